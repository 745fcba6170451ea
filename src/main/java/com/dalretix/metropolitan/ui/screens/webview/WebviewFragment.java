/*
 * Shows a web page in a WebView, with a header and a footer bar around it. Intent extras give the
 * URL, the title, whether the centre button appears and whether the header shows. Footer texts and
 * paths come from CommonData. Pages drive the app through a JavaScript bridge named
 * "Metropolitan": go back, open the member card, or log out. Phone links, WhatsApp links and links
 * to another host open in outside apps. The header back button asks the page's getReferer() where
 * to go before falling back to leaving the screen.
 */
package com.dalretix.metropolitan.ui.screens.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.entities.Footer;
import com.dalretix.metropolitan.main.AppContext;
import com.dalretix.metropolitan.main.CommonData;
import com.dalretix.metropolitan.ui.navigator.ScreenNavigator;
import com.dalretix.metropolitan.utils.Fonts;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.screen_webview)
public class WebviewFragment extends FragmentActivity {

    /**
     * Loaded unchanged by initViews. Footer buttons later replace the page but not this field.
     */
    @Extra("url")
    String url;
    
    @Extra("title")
    String title;
    
    /**
     * Read once in initViews. False hides the centre button with GONE, so it takes no space.
     */
    @Extra("showCenterButton")
    boolean showCenterButton;
    
    @Extra("showHeader")
    boolean showHeader;

     @App
    AppContext app;
     
     @ViewById
     ImageView back_btn;
     
     @ViewById
    RelativeLayout homeButton;
    
     @ViewById
     TextView tx_home;
     
     @ViewById
    Button center_btn;
    
    @ViewById
    RelativeLayout rightButton;
    
    @ViewById
    ImageView rightIcon;
    
     @ViewById
     TextView tx_right;
     
     @ViewById
     RelativeLayout topbar;
     
      @ViewById
      TextView tx_title;

    @ViewById
    WebView webView;
     
     @ViewById
     ImageView backgroundImage;
     
     @ViewById
    FrameLayout loaderLayout;
     
     /**
      * Set at the start of initViews and read again by the centre and right button clicks.
      */
     private Footer footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs once all view fields are bound. initViews also starts the page load.
     */
    @AfterViews
    void afterViews() {
        initViews();
        loadBackgroundImage();
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Footer must already be stored in CommonData. Its texts label the footer, and its paths are
     * used later by the button clicks.
     */
    void initViews() {
        footer = CommonData.getInstance().getFooter();
        tx_title.setTypeface(Fonts.TEXT_DIN_FONT_LIGHT);
        tx_title.setText(title);
        
        tx_home.setTypeface(Fonts.TEXT_DIN_FONT_LIGHT);
        tx_home.setText(footer.getLeftText());
        
        center_btn.setTypeface(Fonts.TEXT_DIN_FONT_LIGHT);
        center_btn.setText(footer.getCenterText());
        if(showCenterButton)
        {
            center_btn.setVisibility(View.VISIBLE);
        }
        else
        {
            center_btn.setVisibility(View.GONE);
        }
        
        // The header is only ever hidden here. When showHeader is true it keeps the layout's own
        // visibility.
        if(!showHeader)
        {
            topbar.setVisibility(View.GONE);
        }
        
        tx_right.setTypeface(Fonts.TEXT_DIN_FONT_LIGHT);
        tx_right.setText(footer.getRightText());

        // A stored token shows the user icon, otherwise the sign-up icon. Either one is then
        // tinted white.
        if(CommonData.getInstance().getToken() != null)
        {
            rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_user));
        }
        else
        {
            rightIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_alta));
        }
        rightIcon.setColorFilter(ContextCompat.getColor(this, R.color.white));
        
        webView.loadUrl(url);
        webView.setBackgroundColor(getResources().getColor(R.color.menu_transparent));
        
        // This listener consumes BACK while the WebView has focus. In that case the history step
        // in onKeyDown does not run, and BACK goes to backButtonClicked instead.
        webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The back key is answered once, when it is released, and not passed on.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        backButtonClicked();
                    }
                    return true;
                }
                return false;
            }
        });
        
        // add the interface
        WebViewJavaScriptInterface jsInterface = new WebViewJavaScriptInterface(this);
        // Pages reach the bridge as window.Metropolitan. Only methods marked @JavascriptInterface
        // are callable from script.
        webView.addJavascriptInterface(jsInterface, "Metropolitan");
        
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets page media start playing without a tap.
        settings.setMediaPlaybackRequiresUserGesture(false);
        
        webView.setWebChromeClient(new WebChromeClient() {
                
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result)  {
                  // The dialog cannot be cancelled, so OK is the only way to answer the alert. The
                  // page waits until result.confirm is called.
                  new AlertDialog.Builder(WebviewFragment.this.getActivity())
                      .setTitle("Atención")
                      .setMessage(message)
                      .setPositiveButton(android.R.string.ok,
                          new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                              result.confirm();
                            }
                          })
                      .setCancelable(false)
                      .create()
                      .show();
        
                  // Returning true tells the WebView the alert is handled here and its own dialog
                  // must not show.
                  return true;
                };
        
                // Cancelar answers the page's confirm() with false and Aceptar with true.
                public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                            .setTitle("Confirmar") 
                            .setMessage(message) 
                            .setNegativeButton("Cancelar",new DialogInterface.OnClickListener() {  
                                 public void onClick(DialogInterface dialog, int which) {  
                                     result.cancel();  
                                 }  
                             })  
                             .setPositiveButton("Aceptar",new DialogInterface.OnClickListener() {  
                                 public void onClick(DialogInterface dialog, int which) {  
                                     result.confirm(); 
                                 }  
                             });  
                    
                    builder.create().show();
                    
                    return true;
                }
                
             });
        
        webView.setWebViewClient(new WebViewClient() {
            
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Pages of another host than the one shown open outside the app too, so that
                // only the club's pages reach the bridge. Before any page shows, links stay here.
                String shown = view.getUrl();
                // A link is sent out in three cases: tel:, the WhatsApp API, or a host that
                // differs from the current page's host. A link to another path on the same host
                // stays in the WebView.
                if (url.startsWith("tel:") || url.startsWith("https://api.whatsapp.com/")
                        || (shown != null && !Objects.equals(Uri.parse(url).getHost(), Uri.parse(shown).getHost())))
                {
                   Intent intent = new Intent(Intent.ACTION_VIEW);
                   intent.setData(Uri.parse(url));
                   // If no installed app takes the link, it is only logged. The WebView still does
                   // not load it, because true is returned.
                   try {
                       startActivity(intent);
                   } catch (ActivityNotFoundException e) {
                       Log.e("Webview", "No app opens " + url);
                   }
                   return true;
                }
                // False lets the WebView load the link itself.
                return false;
                
            }
            
            @Override
            public void onPageFinished(WebView view, String urlStr) 
            {
                // Runs after every finished page. The loader is shown only once, in initViews, so
                // later navigations show no loader.
                if(loaderLayout!=null)
                {
                    hideLoader();
                }
            }
        });
        
        
        // Long presses are swallowed, so the WebView's text selection and context menu never open.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
   
            @Override
            public boolean onLongClick(View v) {
               return true;
            }
   
       });
       webView.setLongClickable(false);
       
       // Shown after the load has been requested. onPageFinished hides it again.
       showLoader();
    }
    
    private void loadBackgroundImage() {
        Picasso.with(this).load(CommonData.getInstance().getBlurredSectionsBg()).into(backgroundImage);
    }

    /**
     * When BACK reaches the activity, it first steps back through the page history. Only with no
     * history left does it get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())  {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onBackPressed() {
       super.onBackPressed();
    }
    
    /**
     * Runs from the header back button and from a released BACK key. getReferer() returns a JSON
     * value. Stripping every double quote turns "\"/page\"" into /page, which is loaded. A null
     * result comes back as the text null, and the screen is then left through onBackPressed.
     */
    @Click(R.id.back_btn)
    public void backButtonClicked() 
    {
        
        webView.evaluateJavascript("getReferer()", new ValueCallback<String>() 
        {
            @Override
            public void onReceiveValue(String s) 
            {
                Log.d("LogName", s);
                
                String backStr = s.replace("\"", "");
                if(!backStr.equals("null"))
                {
                    webView.loadUrl(backStr);
                }
                else
                {
                    onBackPressed(); 
                }
            }
        });
        
         
    }
    
     /**
      * Leaves this screen the same way the system back press does.
      */
     @Click(R.id.homeButton)
    public void homeButtonClicked() 
    {
        WebviewFragment.this.onBackPressed(); 
    }
     
    @Click(R.id.center_btn)
    public void centerButtonClicked() 
    {
        // The footer path is appended to the fixed site base. A stored token is added with "&", so
        // a path like "/p?x=1" becomes "/p?x=1&token=T".
        String newUrl = "https://clubmetropolitan.net"+footer.getCenterUrl();
        if( CommonData.getInstance().getToken() != null)
        {
            newUrl += "&token="+CommonData.getInstance().getToken();

        }
        webView.loadUrl(newUrl);
    }
    
    @Click(R.id.rightButton)
    public void rightButtonClicked() 
    {
        // Built the same way as the centre URL, using the footer's right-hand path.
        String newUrl = "https://clubmetropolitan.net"+footer.getRightUrl();
        if( CommonData.getInstance().getToken() != null)
        {
            newUrl += "&token="+CommonData.getInstance().getToken();

        }
        webView.loadUrl(newUrl);
    }
    
    public void showLoader() {
        
        loaderLayout.setVisibility(View.VISIBLE);
    }
    
    public void hideLoader() {
        loaderLayout.setVisibility(View.GONE);
    }
    
    /**
     * Lets the inner classes and anonymous handlers refer to this activity.
     */
    private WebviewFragment getActivity() {
        return this;
    }

    /**
     * Object exposed to page scripts. Its methods are called on a WebView background thread, not
     * on the UI thread.
     */
    public class WebViewJavaScriptInterface {
 
        private Context context;
 
        public WebViewJavaScriptInterface(Context context){
            this.context = context;
        }
 
        @JavascriptInterface
        public void goToHomeHandler() {
            Log.d("Webview", "Go To Home Clicked");
            // Moved to the UI thread because onBackPressed changes the activity stack.
            Objects.requireNonNull(WebviewFragment.this.getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebviewFragment.this.onBackPressed();
                }});
        }
        
       @JavascriptInterface
        public void goToMemberCardHandler() {
           Log.d("Webview", "Go To Members CLicked");
            // Opens the member card screen through ScreenNavigator, using this activity as the
            // starting point.
            ScreenNavigator.openUserDataActivity(WebviewFragment.this.getActivity());
        }
        
        @JavascriptInterface
        public void logoutSuccessHandler() {
            Log.d("Webview", "Logout CLicked");
           // On the UI thread, in this order: clear the back stack, drop stored data only when a
           // token exists, then open the welcome screen.
           Objects.requireNonNull(WebviewFragment.this.getActivity()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ScreenNavigator.clearBackStack(WebviewFragment.this.getActivity());
                    if(CommonData.getInstance().getToken()!=null)
                    {
                        CommonData.getInstance().removeAllData();
                    }
                    ScreenNavigator.openWelcomeFragment(WebviewFragment.this.getActivity());
                }});
        }
    }


    @AfterInject
    void afterInject() {
    }
}
