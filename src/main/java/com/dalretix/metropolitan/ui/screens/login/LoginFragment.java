/*
 * Login screen that loops an intro video behind localized inputs and sends the entered credentials
 * to the login API. A successful login saves the returned token to CommonData, then fetches the
 * config with that token, saves the config and its download time, and opens home. The token is
 * saved before the config request because that request reads it back from CommonData. The
 * anonymous button opens home with the flag set to true, and the help link opens password
 * recovery. Each callback returns early once the fragment is detached.
 */
package com.dalretix.metropolitan.ui.screens.login;

import static android.content.ContentValues.TAG;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.entities.Config;
import com.dalretix.metropolitan.main.AppContext;
import com.dalretix.metropolitan.main.CommonData;
import com.dalretix.metropolitan.network.NetworkRestClient;
import com.dalretix.metropolitan.ui.navigator.ScreenNavigator;
import com.dalretix.metropolitan.utils.AlertUtils;
import com.dalretix.metropolitan.utils.Fonts;
import com.dalretix.metropolitan.utils.Utils;
import com.google.gson.Gson;

import java.io.IOException;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EFragment(R.layout.screen_login)
public class LoginFragment extends Fragment {

	@App
	AppContext app;

	@ViewById
	FrameLayout loaderLayout;
	@ViewById
	View loaderView;

	@ViewById
	Button btn_login;
	@ViewById
	VideoView videoView;
	@ViewById
	TextView title, txt_anonimous, help;
	@ViewById
	EditText edit_user, edit_pass;

	@AfterInject
	void afterInject() {


	}

	@AfterViews
	void afterViews() {

		// initialization of views
		initViews();
	}

	public LoginFragment() {
		setRetainInstance(true); // retain data on configuration change. ex: device rotation
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the video restarts from the beginning each time the screen comes
		// back.
		loadVideo();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The fonts and hints are set in code because each text is chosen by the language selected in
	 * CommonData.
	 */
	void initViews() {
		//Add Fonts
		title.setTypeface(Fonts.TEXT_FUTURA_BOOK);
		edit_user.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
		edit_pass.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
		txt_anonimous.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
		help.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
		btn_login.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);

		//Set string on Locale language
		edit_user.setHint(Utils.getStringByLocal(getActivity(), R.string.login_user, CommonData.getInstance().getLangSelected()));
		edit_pass.setHint(Utils.getStringByLocal(getActivity(), R.string.login_pass, CommonData.getInstance().getLangSelected()));
		help.setText(Utils.getStringByLocal(getActivity(), R.string.login_help, CommonData.getInstance().getLangSelected()));
		btn_login.setText(Utils.getStringByLocal(getActivity(), R.string.login_btn, CommonData.getInstance().getLangSelected()));
		txt_anonimous.setText(Utils.getStringByLocal(getActivity(), R.string.login_anonimous, CommonData.getInstance().getLangSelected()));
	}

	// Clicks Events
	@Click(R.id.btn_login)
	public void clickBtnLogin() {

		// Both fields must be non-empty; otherwise the fill-all alert appears and no request is
		// sent.
		if (edit_user.getText().toString().length() != 0 && edit_pass.getText().toString().length() != 0) {
			showLoader();
			// The credentials go to getApi, and the login call itself takes only the selected
			// language.
			NetworkRestClient.getInstance(getContext()).getApi(edit_user.getText().toString(), edit_pass.getText().toString())
					.login(CommonData.getInstance().getLangSelected())
					.enqueue(new Callback() {
						@Override
						public void onResponse(Call call, Response response) {
							// A screen left while the request ran has no views to change.
							if (!isAdded()) return;
							hideLoader();
							// A 400 body is only logged. A response that is not successful gets
							// the error alert below.
							if (response.code() == 400) {
								try {
									Log.v("Error code 400", response.errorBody().string());
								} catch (IOException e) {
									Log.v("Exception", e.getLocalizedMessage());
								}
							}
							if (response.isSuccessful()) {

								// These defaults are what a body without both fields leaves
								// behind.
								JSONObject data = null;
								boolean success = false;
								try {
									JSONObject json = new JSONObject(response.body().toString());
									// If the body has no boolean "success" or no "data" object,
									// success is false and the invalid-credentials alert is shown.
									success = json.getBoolean("success");
									data = json.getJSONObject("data");
								} catch (JSONException e) {
									success = false;
									e.printStackTrace();
								}

								if (success) {
									// save token on common data
									CommonData.getInstance().saveToken(data.optString("token"));

									// Chained inside the login success branch so the config is
									// only requested with a freshly saved token.
									NetworkRestClient.getInstance(getContext()).getApiJson().getConfigWithToken(CommonData.getInstance().getLangSelected(), CommonData.getInstance().getToken()).enqueue(
											new Callback() {
												@Override
												public void onResponse(Call call, Response response) {
													if (!isAdded()) return;
													if (response.isSuccessful()) {

														// The loader stays visible on a failed config
														// response; only the error alert is shown.
														hideLoader();
														// Gson maps the config body onto Config before it is
														// stored.
														Config config = new Gson().fromJson(response.body().toString(), Config.class);
														CommonData.getInstance().saveConfig(config);
														// Stored in epoch milliseconds next to the config.
														CommonData.getInstance().saveConfigDownloadTime(System.currentTimeMillis());

														// false marks a signed-in session, unlike the true
														// passed by the anonymous button.
														ScreenNavigator.openHomeFragment(getActivity(), false);

														// Logs the response body.
														Log.i(TAG, "GET submitted to API." + response.body().toString());
													} else {
														showLoginError();
													}
												}

												@Override
												public void onFailure(Call call, Throwable t) {
													if (!isAdded()) return;
													hideLoader();
													showLoginError();
													Log.e(TAG, "Unable to submit post to API.");
												}
											});
								} else {
									AlertUtils.showAlert(getContext(),
											Utils.getStringByLocal(getActivity(), R.string.login_invalid_credentials, CommonData.getInstance().getLangSelected()),
											Utils.getStringByLocal(getActivity(), R.string.ok, CommonData.getInstance().getLangSelected()), null);
								}

								// Logged for any successful HTTP response, whether or not the
								// credentials were accepted.
								Log.i(TAG, "GET submitted to API.");

							} else {
								showLoginError();
							}
						}

						@Override
						public void onFailure(Call call, Throwable t) {
							if (!isAdded()) return;
							hideLoader();
							showLoginError();
							Log.e(TAG, "Unable to submit post to API.");
						}
					});
		} else
			AlertUtils.showAlert(getContext(),
					Utils.getStringByLocal(getActivity(), R.string.login_fill_all, CommonData.getInstance().getLangSelected()),
					Utils.getStringByLocal(getActivity(), R.string.ok, CommonData.getInstance().getLangSelected()), null);
	}

	@Click(R.id.help)
	public void clickBtnHelp() {
		ScreenNavigator.openRecoveryPassFragment(getActivity());
	}

	@Click(R.id.btn_anonimous)
	public void clickBtnAnonimous() {
		// Skips the credential check and the config request completely.
		ScreenNavigator.openHomeFragment(getActivity(), true);
	}

	//Method to start video
	void loadVideo() {
		// Builds an android.resource URI from the package name and the raw resource id, so the
		// video plays from inside the app package.
		String path = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.intro_supercut_live;
		videoView.setVideoURI(Uri.parse(path));
		videoView.start();

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// Set when the player is prepared, so the intro repeats for as long as the view
				// shows.
				mediaPlayer.setLooping(true);
			}
		});
	}

	// The localized alert for a login that could not be completed.
	private void showLoginError() {
		AlertUtils.showAlert(getContext(),
				Utils.getStringByLocal(getActivity(), R.string.login_error, CommonData.getInstance().getLangSelected()),
				Utils.getStringByLocal(getActivity(), R.string.ok, CommonData.getInstance().getLangSelected()), null);
	}

	// LOADER
	public void showLoader() {
		// Only the container's visibility changes; it shows or hides the loader view inside it
		// along with it.
		loaderLayout.setVisibility(View.VISIBLE);
	}

	public void hideLoader() {
		loaderLayout.setVisibility(View.GONE);
	}
}
