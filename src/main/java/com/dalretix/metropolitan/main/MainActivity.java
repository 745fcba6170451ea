/*
 * Start-up screen: when a token is stored it logs in again with that token, then downloads the
 * config and opens home; with no token it opens the welcome screen at once. The two requests are
 * chained, since the config call is queued only inside a successful login callback and sends the
 * token that login just saved. On success the config and its download time are stored through
 * CommonData, and every failure hides the loader and returns to the welcome screen.
 */
package com.dalretix.metropolitan.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.entities.Config;
import com.dalretix.metropolitan.network.NetworkRestApi;
import com.dalretix.metropolitan.network.NetworkRestClient;
import com.dalretix.metropolitan.ui.navigator.ScreenNavigator;
import com.dalretix.metropolitan.utils.AlertUtils;
import com.google.gson.Gson;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;
import com.microsoft.appcenter.distribute.Distribute;
import com.microsoft.appcenter.distribute.UpdateTrack;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.activity_main)
public class MainActivity extends AppCompatActivity {

    private static final String TAG = "ContentValues";

    @App
    AppContext app;

    @ViewById
    FrameLayout fragmentContainer;

    @ViewById
    FrameLayout loaderLayout;

    public MainActivity() {
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //start APPCenter (private update track)
        Distribute.setUpdateTrack(UpdateTrack.PRIVATE);
        // Starts App Center with analytics, crash reporting and distribution, using the key from
        // resources; the update track set just before applies to distribution, and automatic
        // update checks are then switched off, so none starts on its own.
        AppCenter.start(getApplication(), getString(R.string.app_center_key), Analytics.class, Crashes.class, Distribute.class);
        Distribute.disableAutomaticCheckForUpdate();
    }

    @AfterViews
    void afterViews() {
        // A token is present after an earlier login; it is null when there was none or after
        // removeAllData.
        if (CommonData.getInstance().getToken() != null) {
            // The loader stays visible until a callback below hides it, on success or through
            // backToWelcome.
            showLoader();
            NetworkRestApi networkRestApi = NetworkRestClient.getInstance(MainActivity.this).getApiJson();
            Call<String> loginCall = networkRestApi.loginWithToken(CommonData.getInstance().getLangSelected(), CommonData.getInstance().getToken());

            // Retrofit on Android delivers these callbacks on the main thread, so they may change
            // views and open fragments.
            loginCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> result) {

                    // Only 400 responses have their error body logged.
                    if (result.code() == 400) {
                        try {
                            Log.v("Error code 400", result.errorBody().string());
                        } catch (IOException e) {
                            Log.v("Exception", e.getLocalizedMessage());
                        }
                    }

                    // Callback
                    if (result.isSuccessful()) {
                        // success starts false, so a body that fails to parse ends in the
                        // rejection branch.
                        boolean success = false;
                        JSONObject data = null;
                        try {
                            JSONObject object = new JSONObject(result.body().toString());
                            success = object.getBoolean("success");
                            data = object.getJSONObject("data");
                        } catch (JSONException e) {
                            // Reset because getBoolean may already have set it true before
                            // getJSONObject("data") threw; without this, a reply with no data
                            // object would reach data.optString while data is null.
                            success = false;
                            e.printStackTrace();
                        }

                        if (success) {
                            // optString returns "" when the token key is missing, and that empty
                            // string is then saved as the token.
                            CommonData.getInstance().saveToken(data.optString("token"));
                            Log.i(TAG, "TOKEN saved");
                            //then send config
                            Call<String> configCall = networkRestApi.getConfigWithToken(CommonData.getInstance().getLangSelected(), CommonData.getInstance().getToken());
                            // The config request reads the token back from CommonData, so it sends
                            // the token saved just above, not the one the login started with.
                            configCall.enqueue(new Callback<String>() {
                                @Override
                                public void onResponse(Call<String> call, Response<String> result) {
                                    // Callback
                                    if (result.isSuccessful()) {
                                        hideLoader();
                                        Gson gson = new Gson();
                                        // Gson maps the same body into Config, and saveConfig
                                        // writes it back out as JSON for CommonData's readers.
                                        Config config = gson.fromJson(result.body().toString(), Config.class);
                                        CommonData.getInstance().saveConfig(config);
                                        // Stored in milliseconds, while Common's config cache age
                                        // is in seconds, so a comparison needs the age times 1000:
                                        // 86400 s is 86,400,000 ms.
                                        CommonData.getInstance().saveConfigDownloadTime(System.currentTimeMillis());

                                        ScreenNavigator.openHomeFragment(MainActivity.this.getActivity(), false);

                                        Log.i(TAG, "GET submitted to API." + result.body().toString());
                                    } else {
                                        backToWelcome();
                                    }
                                }

                                @Override
                                public void onFailure(Call<String> call, Throwable t) {
                                    // A failed config request falls back to the welcome screen.
                                    backToWelcome();
                                    Log.e(TAG, "Unable to submit post to API.");
                                }
                            });
                        } else {
                            // The server rejected the token. Its message, when the reply has
                            // one, is shown over the welcome screen.
                            if (data != null) {
                                AlertUtils.showAlert(MainActivity.this, data.optString("message"), getResources().getString(R.string.ok),
                                        null);
                            }
                            backToWelcome();
                        }

                        Log.i(TAG, "GET submitted to API.");
                    } else {
                        // An error status, such as 401 for an expired token, falls back to the
                        // welcome screen as no answer does.
                        backToWelcome();
                    }

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // Reached when no response arrives at all, and handled the same way as an
                    // error status.
                    backToWelcome();
                    Log.e(TAG, "Unable to submit post to API.");
                }
            });

        } else {
            ScreenNavigator.openWelcomeFragment(getActivity());
        }
    }

    /**
     * Hides the loader and opens the welcome screen, where every failed start ends.
     */
    private void backToWelcome() {
        // The loader is hidden first so it does not cover the welcome screen.
        hideLoader();
        ScreenNavigator.openWelcomeFragment(getActivity());
    }

    public void showLoader() {
        loaderLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        loaderLayout.setVisibility(View.GONE);
    }

    public MainActivity getActivity() {
        return MainActivity.this;
    }

}
