/*
 * Builds the web view screen, which is launched as an activity through the nested intent builder.
 * onCreate points the shared notifier at this instance's own notifier, then registers for view
 * changes, injects the app context and the four intent extras, and runs afterInject; after that it
 * sets the screen_webview layout. Every setContentView call notifies the listener, so
 * onViewChanged binds the views and click handlers and only then calls afterViews. setIntent
 * re-reads the extras whenever a new intent replaces the current one.
 */
package com.dalretix.metropolitan.ui.screens.webview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.AppContext_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebviewFragment_ extends WebviewFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Extra keys shared by the builder's setters, which write them, and injectExtras_, which reads
     * them back; renaming one side alone silently drops that value.
     */
    public static final String SHOW_CENTER_BUTTON_EXTRA = "showCenterButton";
    public static final String SHOW_HEADER_EXTRA = "showHeader";
    public static final String TITLE_EXTRA = "title";
    public static final String URL_EXTRA = "url";
    /**
     * Notifier owned by this instance; onViewChanged is registered on it, and the setContentView
     * overrides fire it directly.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration goes to whichever notifier is current, so this instance's notifier is
        // swapped in first and the previous one restored afterwards, leaving other screens'
        // listeners untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so url, title and the flags already hold their extras when
        // the base class's onCreate and afterInject use them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; this still works because the override
        // notifies the instance field directly, which binds the views and runs afterViews.
        setContentView(R.layout.screen_webview);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked: the type the caller assigns to must match the view declared in the
        // layout, or a ClassCastException is thrown at the assignment.
        return findViewById(id);
    }

    /**
     * Order matters: extras are injected before afterInject, so that hook sees the values passed
     * in the intent.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = AppContext_.getInstance();
        injectExtras_();
        afterInject();
    }

    /**
     * Each setContentView overload notifies after the layout changes, so view fields and click
     * handlers are bound again for whatever layout is now shown.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Each intent factory picks a builder constructor, and that choice later decides how
     * startForResult launches the screen.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field is left null when the current layout has no view with that id.
        back_btn = hasViews.internalFindViewById(R.id.back_btn);
        tx_title = hasViews.internalFindViewById(R.id.tx_title);
        webView = hasViews.internalFindViewById(R.id.webView);
        tx_home = hasViews.internalFindViewById(R.id.tx_home);
        tx_right = hasViews.internalFindViewById(R.id.tx_right);
        center_btn = hasViews.internalFindViewById(R.id.center_btn);
        rightIcon = hasViews.internalFindViewById(R.id.rightIcon);
        backgroundImage = hasViews.internalFindViewById(R.id.backgroundImage);
        homeButton = hasViews.internalFindViewById(R.id.homeButton);
        rightButton = hasViews.internalFindViewById(R.id.rightButton);
        topbar = hasViews.internalFindViewById(R.id.topbar);
        loaderLayout = hasViews.internalFindViewById(R.id.loaderLayout);
        {
            // back_btn is looked up again as a plain View, because only setOnClickListener is
            // needed here.
            View view = hasViews.internalFindViewById(R.id.back_btn);
            if (view != null) {
                view.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View clickedView) {
                                WebviewFragment_.this.backButtonClicked();
                            }
                        });
            }
        }
        if (homeButton != null) {
            homeButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            WebviewFragment_.this.homeButtonClicked();
                        }
                    });
        }
        if (center_btn != null) {
            center_btn.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            WebviewFragment_.this.centerButtonClicked();
                        }
                    });
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            WebviewFragment_.this.rightButtonClicked();
                        }
                    });
        }
        // Called last, so afterViews runs with every view field and click handler already set.
        afterViews();
    }

    /**
     * A field is overwritten only when its key is present, so a missing extra keeps the field's
     * existing value. For example, an intent with only url set leaves title and both flags
     * unchanged.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(URL_EXTRA)) {
                url = extras_.getString(URL_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
            if (extras_.containsKey(SHOW_CENTER_BUTTON_EXTRA)) {
                showCenterButton = extras_.getBoolean(SHOW_CENTER_BUTTON_EXTRA);
            }
            if (extras_.containsKey(SHOW_HEADER_EXTRA)) {
                showHeader = extras_.getBoolean(SHOW_HEADER_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are refreshed; afterInject and afterViews are not run again for the new
        // intent.
        injectExtras_();
    }

    /**
     * Remembers which kind of caller built it: none for a plain context, or a platform or androidx
     * fragment, so a result can go back to the caller that asked.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, WebviewFragment_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), WebviewFragment_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), WebviewFragment_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch priority: an androidx fragment first (no options passed), then a platform
            // fragment with lastOptions, then an Activity context. Any other context falls back to
            // startActivity, so no result comes back for requestCode.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the builder's context and gives access to follow-up calls
            // after launch.
            return new PostActivityStarter(context);
        }

        /**
         * The url to visit when this screen is shown
         */
        public IntentBuilder_ url(String url) {
            return super.extra(URL_EXTRA, url);
        }

        /**
         * Stored under TITLE_EXTRA, which injectExtras_ reads into title.
         */
        public IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        /**
         * Shows a center button
         */
        public IntentBuilder_ showCenterButton(boolean showCenterButton) {
            return super.extra(SHOW_CENTER_BUTTON_EXTRA, showCenterButton);
        }

        /**
         * Shows the header of the screen
         */
        public IntentBuilder_ showHeader(boolean showHeader) {
            return super.extra(SHOW_HEADER_EXTRA, showHeader);
        }

    }

}
