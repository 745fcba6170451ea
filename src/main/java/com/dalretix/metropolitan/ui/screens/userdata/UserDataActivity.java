/*
 * Shows the signed-in member's card. On first view setup it requests the profile with the stored
 * token, then fills in the name, member number and centre from the reply, along with the current
 * date. Picasso loads the blurred background and the avatar. The loader frame covers the screen
 * while the request runs and is hidden by either callback. UserDataActivity_ binds the annotated
 * fields and then calls afterViews, so no view field may be touched before afterViews.
 */
package com.dalretix.metropolitan.ui.screens.userdata;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.entities.UserData;
import com.dalretix.metropolitan.main.AppContext;
import com.dalretix.metropolitan.main.CommonData;
import com.dalretix.metropolitan.network.NetworkRestApi;
import com.dalretix.metropolitan.network.NetworkRestClient;
import com.dalretix.metropolitan.utils.Fonts;
import com.dalretix.metropolitan.utils.Utils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@EActivity(R.layout.screen_userdata)
public class UserDataActivity extends AppCompatActivity
 {
    
     /**
      * Makes initViews send the profile request only on its first call. It is set as soon as the
      * request is queued, not when the reply arrives, so a failed request is not repeated by a
      * later initViews call.
      */
     boolean isDataLoaded = false;
     NetworkRestApi restApi;
     /**
      * Assigned in UserDataActivity_.init_, before afterInject and before any view is bound.
      */
     @App
    AppContext app;
    
    /**
     * Overlay whose visibility is the screen's only busy indicator. showLoader and hideLoader
     * toggle it.
     */
    @ViewById
    FrameLayout loaderLayout;
    @ViewById
    View loaderView;
    
    @ViewById
    ImageView close_btn;
     @ViewById
    TextView title;
     @ViewById
     ImageView backgroundImage;
     
     @ViewById
    CircleImageView profile_image;
     
     @ViewById
    TextView user_name;
     @ViewById
     TextView socio_number;
     @ViewById
     TextView center_name;
     @ViewById
     TextView socio_date;
     @ViewById
     TextView text_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        initViews();
        loadBackgroundImage();
    }
     
     @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }
    
     @SuppressLint("SourceLockedOrientationActivity")
    void initViews() {
        if(!isDataLoaded)
        {
            // The request is asynchronous. The fonts below are applied before any reply can
            // arrive.
            getUserProfile();
            isDataLoaded = true;
        }
        
        title.setTypeface(Fonts.TEXT_FUTURA_BOOK);
        user_name.setTypeface(Fonts.TEXT_DIN_FONT_BOLD);
        socio_number.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
        center_name.setTypeface(Fonts.TEXT_DIN_FONT_BOLD);
        text_date.setTypeface(Fonts.TEXT_DIN_FONT_REGULAR);
        socio_date.setTypeface(Fonts.TEXT_DIN_FONT_BOLD);
    }
    
    /**
     * Queues the profile request with Retrofit's enqueue, so this returns at once and one of the
     * two callbacks runs later. The loader stays visible until then.
     */
    public void getUserProfile()
    {
        showLoader();
        NetworkRestClient.getInstance(this).getApiJson().getUserProfile(CommonData.getInstance().getToken()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                // The loader is hidden before the status is checked, so an unsuccessful reply also
                // clears it and leaves every text field as it was.
                hideLoader();
                if(response.isSuccessful())
                {
                    Gson gson = new Gson();
                    // The body is turned into its string form and parsed again by Gson into
                    // UserData. The member part supplies picture, names and id, and the center
                    // part supplies the centre name.
                    UserData userData = gson.fromJson(response.body().toString(), UserData.class);
                    loadUserImage(userData.getMember().getPicture());
                    
                    user_name.setText(userData.getMember().getName() + " " + userData.getMember().getSurname());
                    // The label is looked up for the selected language, then a space and the id
                    // are appended, giving "label 1234" for id 1234.
                    socio_number.setText(Utils.getStringByLocal(getActivity(), R.string.userdata_number,CommonData.getInstance().getLangSelected())+" "+ userData.getMember().getProvisId());
                    center_name.setText(userData.getCenter().getName());
                    
                    // The date is the device's current date at the moment the reply is handled,
                    // not a value from the reply. It is written as two-digit day and month and
                    // four-digit year, separated by slashes.
                    Date cDate = Calendar.getInstance().getTime();
                        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    socio_date.setText(formatter.format(cDate));
                    
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                hideLoader();
                // Reached on network or conversion errors. Only the loader changes, so the fields
                // stay empty.
                Log.e("ContentValues", "Unable to submit post to API.");
            }
        });
    }
     
      private void loadBackgroundImage() {
        Picasso.with(this).load(CommonData.getInstance().getBlurredSectionsBg()).into(backgroundImage);
    }

    
    /**
     * The avatar drawable shows while the picture loads and stays if loading fails.
     */
    void loadUserImage(String image) {
        Picasso.with(this)
            .load(image)
            .placeholder(R.drawable.ic_avatar)
            .error(R.drawable.ic_avatar)
            .into(profile_image);
    }
    
    @Click(R.id.close_btn)
    public void clickCloseMenu() {
        this.finish();
    }
    
    public void showLoader() {
        
        loaderLayout.setVisibility(View.VISIBLE);
    }
    
    public void hideLoader() {
        loaderLayout.setVisibility(View.GONE);
    }

    @AfterInject
    void afterInject() {
    }

    /**
     * Lets the anonymous Callback pass the activity itself where a context is needed.
     */
    public UserDataActivity getActivity() {
        return this;
    }
}
