/*
 * Side menu screen that, once its views are bound, sets fonts and language-specific labels and
 * loads a blurred background with Picasso. Whether CommonData holds a login token decides how it
 * behaves. Without a token the login entry is shown and the logout entry is relabelled. A logout
 * tap either asks for confirmation and calls the logout endpoint, or goes straight to the welcome
 * screen. The logout request shows the loader first; on response or failure it hides the loader,
 * resets navigation to the welcome screen and wipes stored data if a token is still present.
 */
package com.dalretix.metropolitan.ui.screens.menu;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.AppContext;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.main.CommonData;
import com.dalretix.metropolitan.network.NetworkRestClient;
import com.dalretix.metropolitan.ui.navigator.ScreenNavigator;
import com.dalretix.metropolitan.utils.AlertUtils;
import com.dalretix.metropolitan.utils.Fonts;
import com.dalretix.metropolitan.utils.Utils;
import com.squareup.picasso.Picasso;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.screen_menu)
public class MenuFragment extends Fragment {

    @App
    AppContext app;

    @ViewById
    ImageView close_btn, backgroundImage;

    @ViewById
    TextView logout, login, legal;

    @ViewById
    FrameLayout loaderLayout;

    @ViewById
    View loaderView;

    /**
     * Retaining the instance keeps this fragment object across activity recreation, so its fields
     * outlive the views, which are rebuilt each time.
     */
    public MenuFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @AfterInject
    void afterInject() {
    }

    /**
     * Runs only after the views are bound, because both steps below dereference view fields that
     * are null until then.
     */
    @AfterViews
    void afterViews() {
        initViews();
        loadBackgroundImage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
     * Label texts come from Utils with the language held in CommonData rather than the device
     * locale, so a change of selected language shows the next time the menu is built.
     */
    void initViews() {
        login.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
        logout.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
        legal.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);

        login.setText(Utils.getStringByLocal(getActivity(), R.string.menu_login, CommonData.getInstance().getLangSelected()));
        logout.setText(Utils.getStringByLocal(getActivity(), R.string.menu_logout, CommonData.getInstance().getLangSelected()));
        legal.setText(Utils.getStringByLocal(getActivity(), R.string.menu_legal, CommonData.getInstance().getLangSelected()));

        //Modify for Anonimous user
        if (CommonData.getInstance().getToken() == null) {
            // This branch is the only place the login entry is made visible; with a token it keeps
            // its layout visibility.
            login.setVisibility(View.VISIBLE);
            // Overwrites the logout text set just above, so for a user without a token the same
            // view carries the anonymous wording.
            logout.setText(Utils.getStringByLocal(getActivity(), R.string.menu_logout_anonimous, CommonData.getInstance().getLangSelected()));
        }
    }

    @Click(R.id.close_btn)
    public void clickCloseMenu() {
        ScreenNavigator.goBack(getActivity());
    }

    @Click(R.id.login)
    public void clickLoginSection() {
        // Clearing the back stack before opening login means going back from the login screen does
        // not return to this menu or the screens beneath it.
        ScreenNavigator.clearBackStack(getActivity());
        ScreenNavigator.openLoginFragment(getActivity());
    }

    @Click(R.id.logout)
    public void clickLogoutSection() {
        // A token means a signed-in session, so the user must confirm with the yes button before
        // doLogout runs; the no button is given no listener.
        if (CommonData.getInstance().getToken() != null) {
            AlertUtils.showAlert(getContext(), null, Utils.getStringByLocal(getActivity(), R.string.menu_exitQuestion, CommonData.getInstance().getLangSelected()),
                    Utils.getStringByLocal(getActivity(), R.string.no, CommonData.getInstance().getLangSelected()), null,
                    Utils.getStringByLocal(getActivity(), R.string.yes, CommonData.getInstance().getLangSelected()), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            doLogout();
                        }
                    });
        } else {
            // Without a token there is no server session to end, so the user goes straight to the
            // welcome screen with an empty back stack.
            ScreenNavigator.clearBackStack(getActivity());
            ScreenNavigator.openWelcomeFragment(getActivity());
        }

    }

    public void doLogout() {

        // The loader is shown before the request is queued and hidden in both callbacks, so it
        // stays up while the request is pending.
        showLoader();

        // enqueue runs the request asynchronously; Retrofit on Android delivers the callbacks on
        // the main thread, which the view and navigation changes in both branches rely on.
        Call call = NetworkRestClient.getInstance(getContext()).getApiJson().logout();

        call.enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) {
                // Retrofit calls onResponse for any completed HTTP exchange, whatever the status
                // code, so an error status ends the session locally just like a success.
                hideLoader();
                //Go back to the welcome screen
                ScreenNavigator.clearBackStack(getActivity());
                ScreenNavigator.openWelcomeFragment(getActivity());

                // The wipe runs after navigation has been started, and is skipped when no token is
                // stored.
                if (CommonData.getInstance().getToken() != null) {
                    CommonData.getInstance().removeAllData();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure is handled exactly like a response: the user is logged out
                // locally and sent to the welcome screen.
                hideLoader();
                //Go back to the welcome screen
                ScreenNavigator.clearBackStack(getActivity());
                ScreenNavigator.openWelcomeFragment(getActivity());

                if (CommonData.getInstance().getToken() != null) {
                    CommonData.getInstance().removeAllData();
                }
            }
        });
    }

    private void loadBackgroundImage() {
        Picasso.with(getContext()).load(CommonData.getInstance().getBlurredSectionsBg()).into(backgroundImage);
    }

    @Click(R.id.legal)
    public void clickLegalSection() {

        // Only French selects the French legal page; every other language uses the Spanish page
        // path appended to the same base address.
        if (CommonData.getInstance().getLangSelected().equals(Common.LANG_FR)) {
            Utils.openWebIntent(getContext(), "https://members.example" + getResources().getString(R.string.url_legal_fr));
        } else {
            Utils.openWebIntent(getContext(), "https://members.example" + getResources().getString(R.string.url_legal_es));
        }
    }


    @Click(R.id.btn_facebook)
    public void clickFacebookMenu() {
        // Each of the four link buttons opens a URL held in string resources, so the targets
        // change without code edits.
        Utils.openWebIntent(getContext(), getResources().getString(R.string.url_facebook));
    }

    @Click(R.id.btn_twitter)
    public void clickTwitterMenu() {
        Utils.openWebIntent(getContext(), getResources().getString(R.string.url_twitter));
    }

    @Click(R.id.btn_youtube)
    public void clickYoutubeMenu() {
        Utils.openWebIntent(getContext(), getResources().getString(R.string.url_youtube));
    }

    @Click(R.id.btn_instagram)
    public void clickInstagramMenu() {
        Utils.openWebIntent(getContext(), getResources().getString(R.string.url_instagram));
    }

    public void showLoader() {
        // GONE removes the loader from layout entirely, while VISIBLE lays it over the menu.
        loaderLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        loaderLayout.setVisibility(View.GONE);
    }
}
