/*
 * Shows the welcome screen: a looping intro video plus a Spanish and a French button. Tapping a
 * language opens login straight away when a recent config for that same language is cached.
 * Otherwise it shows the loader and fetches the config from the REST API. On success it parses the
 * config with Gson, stores the language, config and download time in CommonData, then opens login.
 * restApi is set in onViewCreated, and the view fields are filled by the generated subclass before
 * afterViews runs.
 */
package com.dalretix.metropolitan.ui.screens.welcome;

import static android.content.ContentValues.TAG;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.entities.Config;
import com.dalretix.metropolitan.main.AppContext;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.main.CommonData;
import com.dalretix.metropolitan.network.NetworkRestApi;
import com.dalretix.metropolitan.network.NetworkRestClient;
import com.dalretix.metropolitan.ui.navigator.ScreenNavigator;
import com.dalretix.metropolitan.utils.Fonts;
import com.google.gson.Gson;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The layout id is used by the generated WelcomeFragment_, which inflates it and binds the
 * annotated fields.
 */
@EFragment(R.layout.screen_welcome)
public class WelcomeFragment extends Fragment {


    @App
    AppContext app;
    /**
     * Not injected: it is assigned in onViewCreated, and both click handlers depend on it being
     * set by then.
     */
    NetworkRestApi restApi;

    @ViewById
    TextView title, txt_spain, txt_france;
    @ViewById
    VideoView videoView;
    @ViewById
    FrameLayout loaderLayout;
    @ViewById
    View loaderView;

    public WelcomeFragment() {
        // Keeps this instance across configuration changes, so restApi and other fields survive.
        // The views are still rebuilt, and the generated subclass clears the old ones in
        // onDestroyView.
        setRetainInstance(true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reassigned every time a view is created; the client is obtained through getInstance.
        restApi = NetworkRestClient.getInstance(getContext()).getApiJson();
    }

    @AfterInject
    void afterInject() {
    }

    /**
     * Called by the generated onViewChanged after the view fields are bound, so initViews can use
     * them.
     */
    @AfterViews
    void afterViews() {
        initViews();

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the video reloads and plays from the beginning each time the
        // screen becomes visible again.
        loadVideo();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Needs the bound TextViews; calling it before view binding would throw a
     * NullPointerException.
     */
    void initViews() {
        title.setTypeface( Fonts.TEXT_FUTURA_BOOK);
        txt_spain.setTypeface( Fonts.TEXT_DIN_FONT_REGULAR);
        txt_france.setTypeface( Fonts.TEXT_DIN_FONT_REGULAR);
    }

    void loadVideo() {

        // Builds an android.resource URI from the app's package name and the raw resource id,
        // which lets VideoView play the bundled clip.
        String uriVideo="android.resource://"+getActivity().getPackageName()+"/"+R.raw.intro_viatge;
        videoView.setVideoURI(Uri.parse(uriVideo));
        videoView.start();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping is switched on once the player is prepared, so the intro repeats until
                // the screen stops.
                mp.setLooping(true);
            }
        });
    }

    /**
     * The cache check multiplies the age constant by 1000L to compare milliseconds. For example, a
     * constant of 3600 gives 3,600,000 ms. Both the age test and a Spanish language match must
     * hold, so a fresh French config still triggers a download here.
     */
    @Click(R.id.btn_spain)
    public void clickBtnSpain() {
        // Only download if the cached config is older than a day or the language changed
        if(System.currentTimeMillis() - CommonData.getInstance().getConfigDownloadTime() < Common.CONFIG_DOWNLOAD_CACHE_AGE_IN_SECONDS * 1000L
                && CommonData.getInstance().getLangSelected()!=null && CommonData.getInstance().getLangSelected().equalsIgnoreCase(Common.LANG_ES)) {
            ScreenNavigator.openLoginFragment(getActivity());
        } else {

            // Shown before the request and hidden in both callbacks, so the overlay covers the
            // screen only while the call is in flight.
            showLoader();
            // Call API
            String lang = Common.LANG_ES;

            restApi.getConfig(lang).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    // A screen left while the request ran has no views to change.
                    if (!isAdded()) return;

                    // Hidden for every answer: an error status also leaves the welcome screen.
                    hideLoader();
                    if (response.isSuccessful()) {
                        // The body is turned into text with toString and parsed again with Gson,
                        // so this relies on the body's toString returning JSON.
                        String resp = response.body().toString();
                        Gson gson = new Gson();
                        Config c = gson.fromJson(resp, Config.class);

                        // The language, config and time are saved together; these are exactly the
                        // values the next tap's cache check reads.
                        CommonData.getInstance().saveLangSelected(lang);
                        CommonData.getInstance().saveConfig(c);
                        CommonData.getInstance().saveConfigDownloadTime(System.currentTimeMillis());
                        ScreenNavigator.openLoginFragment(getActivity());

                        Log.i(TAG, "GET submitted to API." + response.body().toString());
                    }

                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    if (!isAdded()) return;
                    hideLoader();
                    // On a network failure the user stays on the welcome screen and can tap a
                    // language again.
                    Log.e(TAG, "Unable to submit post to API.");
                }
            });
        }


    }

    /**
     * Mirrors clickBtnSpain with the French language code. Both the age test and a French match
     * must hold to skip the download.
     */
    @Click(R.id.btn_france)
    public void clickBtnFrance() {
        // Only download if the cached config is older than a day or the language changed

        if(System.currentTimeMillis() - CommonData.getInstance().getConfigDownloadTime() < Common.CONFIG_DOWNLOAD_CACHE_AGE_IN_SECONDS * 1000L
                && CommonData.getInstance().getLangSelected()!=null && CommonData.getInstance().getLangSelected().equalsIgnoreCase(Common.LANG_FR)) {
            ScreenNavigator.openLoginFragment(getActivity());
        } else {

        showLoader();
        //Call API
        String lang = Common.LANG_FR;

        // Each callback first checks isAdded, so a response arriving after the screen was left
        // changes nothing.
        restApi.getConfig(lang).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (!isAdded()) return;

                hideLoader();
                if (response.isSuccessful()) {
                    String resp = response.body().toString();
                    Gson gson = new Gson();
                    Config c = gson.fromJson(resp, Config.class);

                    CommonData.getInstance().saveLangSelected(lang);
                    CommonData.getInstance().saveConfig(c);
                    CommonData.getInstance().saveConfigDownloadTime(System.currentTimeMillis());

                    ScreenNavigator.openLoginFragment(getActivity());

                    Log.i(TAG, "GET submitted to API." + response.body().toString());
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                if (!isAdded()) return;
                hideLoader();
                Log.e(TAG, "Unable to submit post to API.");
            }
        });
    }

    }

    /**
     * loaderLayout is null before the views are bound and after onDestroyView, so callers must
     * only run while the view exists.
     */
    public void showLoader() {
        loaderLayout.setVisibility(View.VISIBLE);
    }


    public void hideLoader() {

        loaderLayout.setVisibility(View.GONE);
    }



}
