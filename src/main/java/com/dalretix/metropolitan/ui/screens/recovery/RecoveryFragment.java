/*
 * Password recovery screen that takes an email address, sends it to the reset endpoint and reports
 * the outcome in alerts. After views are bound it sets fonts and language-specific texts, then
 * loads the login background with a fallback drawable. A send tap with an empty field shows an
 * alert and sends nothing. Otherwise the loader covers the screen until a callback arrives, and
 * both callbacks return early if the fragment is no longer attached. A second button skips
 * recovery and opens the home screen.
 */
package com.dalretix.metropolitan.ui.screens.recovery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.AppContext;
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

@EFragment(R.layout.screen_recovery)
public class RecoveryFragment extends Fragment {

    @App
    AppContext app;

    @ViewById
    TextView title, subtitle, txt_anonimous;

    @ViewById
    EditText edit_email;

    @ViewById
    Button btn_send;

    @ViewById
    ImageView backgroundImage;

    @ViewById
    FrameLayout loaderLayout;

    @ViewById
    View loaderView;

    public RecoveryFragment() {
        // Retaining the instance keeps this object across activity recreation while its views are
        // destroyed and rebuilt.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @AfterInject
    void afterInject() {
    }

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
     * The title keeps its layout text; the subtitle, email hint, button and anonymous label are
     * set from strings chosen by the language in CommonData.
     */
    void initViews() {

        title.setTypeface(Fonts.TEXT_FUTURA_BOOK);
        subtitle.setTypeface(Fonts.TEXT_DIN_FONT_LIGHT);
        edit_email.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
        btn_send.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);

        txt_anonimous.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);

        subtitle.setText(Utils.getStringByLocal(getActivity(), R.string.recovery_text, CommonData.getInstance().getLangSelected()));
        edit_email.setHint(Utils.getStringByLocal(getActivity(), R.string.recovery_email, CommonData.getInstance().getLangSelected()));
        btn_send.setText(Utils.getStringByLocal(getActivity(), R.string.recovery_btn, CommonData.getInstance().getLangSelected()));
        txt_anonimous.setText(Utils.getStringByLocal(getActivity(), R.string.login_anonimous, CommonData.getInstance().getLangSelected()));


    }

    @Click(R.id.btn_send)
    public void clickBtnSend() {
        // Only an empty field is rejected; any non-empty text is sent as typed, with no format
        // check.
        if (edit_email.getText().toString().length() == 0) {
            // The alert's button text here comes from ordinary resources, so it follows the device
            // locale rather than the selected language.
            AlertUtils.showAlert(getContext(), Utils.getStringByLocal(getActivity(), R.string.recovery_fill_all, CommonData.getInstance().getLangSelected()), getResources().getString(R.string.ok), null);
        } else {

            // The loader stays up until one of the two callbacks hides it.
            showLoader();

            Call call = NetworkRestClient.getInstance(getContext()).getApiJson().resetPassword(edit_email.getText().toString());
            call.enqueue(new Callback() {

                @Override
                public void onResponse(Call call, Response response) {
                    // A screen left while the request ran has no views to change.
                    if (!isAdded()) return;
                    hideLoader();

                    // Only a 2xx status shows the confirmation, whose OK button returns to the
                    // previous screen; other status codes just hide the loader.
                    if (response.isSuccessful()) {
                        AlertUtils.showAlert(getContext(), Utils.getStringByLocal(getActivity(), R.string.recovery_sent, CommonData.getInstance().getLangSelected()), Utils.getStringByLocal(getActivity(), R.string.ok, CommonData.getInstance().getLangSelected()), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ScreenNavigator.goBack(getActivity());
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t) {
                    if (!isAdded()) return;
                    hideLoader();
                    // After a transport failure the screen stays open with the typed address, so
                    // the user can try again.
                    AlertUtils.showAlert(getContext(), Utils.getStringByLocal(getActivity(), R.string.recovery_error, CommonData.getInstance().getLangSelected()), Utils.getStringByLocal(getActivity(), R.string.ok, CommonData.getInstance().getLangSelected()), null);
                    Log.e("ContentValues", "Unable to submit post to API.");
                }
            });
        }
    }

    @Click(R.id.btn_anonimous)
    public void clickBtnAnonimous() {
        // Opens home directly without sending anything, matching the anonymous label set in
        // initViews.
        ScreenNavigator.openHomeFragment(getActivity(), true);
    }

    private void loadBackgroundImage() {
        // Placeholder and error image are both bg_recovery_pass, so the view shows that drawable
        // while loading and when the load fails.
        Picasso.with(getContext()).load(CommonData.getInstance().getLoginBg()).placeholder(R.drawable.bg_recovery_pass).error(R.drawable.bg_recovery_pass).into(backgroundImage);
    }

    public void showLoader() {
        // GONE removes the loader from layout; VISIBLE lays it over the form.
        loaderLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoader() {
        loaderLayout.setVisibility(View.GONE);
    }
}
