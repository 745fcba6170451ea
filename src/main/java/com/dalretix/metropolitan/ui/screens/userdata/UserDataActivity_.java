/*
 * Subclass of UserDataActivity that performs the injection and view binding its annotations
 * declare. onCreate swaps in this instance's notifier around init_, so the activity registers as a
 * view-change listener, gets app assigned and runs afterInject. It then restores the previous
 * notifier and sets the layout. Each setContentView variant fires onViewChanged, which looks up
 * every view by id, attaches the close click and finally calls afterViews. IntentBuilder_ starts
 * this class from a context or from either fragment type.
 */
package com.dalretix.metropolitan.ui.screens.userdata;

import android.app.Activity;
import android.content.Context;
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

public final class UserDataActivity_
    extends UserDataActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. Only listeners registered while it is the current notifier are called
     * when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current. Swapping makes the registration
        // in init_ attach to this instance. Restoring it afterwards leaves the shared static state
        // as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged. Views are therefore bound only after
        // super.onCreate has returned.
        setContentView(R.layout.screen_userdata);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lookup used by onViewChanged for every field, delegating to the activity's own
        // findViewById.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = AppContext_.getInstance();
        afterInject();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so views are looked up again whenever the content view is
        // replaced.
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

    public static UserDataActivity_.IntentBuilder_ intent(Context context) {
        return new UserDataActivity_.IntentBuilder_(context);
    }

    public static UserDataActivity_
            .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UserDataActivity_.IntentBuilder_(fragment);
    }

    public static UserDataActivity_
            .IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new UserDataActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets the view with the matching id. An id missing from the layout leaves that
        // field null.
        close_btn = hasViews.internalFindViewById(R.id.close_btn);
        title = hasViews.internalFindViewById(R.id.title);
        backgroundImage = hasViews.internalFindViewById(R.id.backgroundImage);
        profile_image = hasViews.internalFindViewById(R.id.profile_image);
        user_name = hasViews.internalFindViewById(R.id.user_name);
        socio_number = hasViews.internalFindViewById(R.id.socio_number);
        center_name = hasViews.internalFindViewById(R.id.center_name);
        socio_date = hasViews.internalFindViewById(R.id.socio_date);
        text_date = hasViews.internalFindViewById(R.id.text_date);
        loaderLayout = hasViews.internalFindViewById(R.id.loaderLayout);
        loaderView = hasViews.internalFindViewById(R.id.loaderView);
        {
            // The click listener is attached only if the close button exists, and it forwards to
            // clickCloseMenu.
            View view = hasViews.internalFindViewById(R.id.close_btn);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        clickCloseMenu();
                    }

                });
            }
        }
        // Called last, so afterViews sees every field already assigned.
        afterViews();
    }

    /**
     * Builds the intent for UserDataActivity_ and picks how to start it. The constructor used
     * decides which fragment field, if any, is set.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UserDataActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, UserDataActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // The fragment's activity becomes the context for the intent. The fragment is kept so
            // the result goes back to it.
            super(fragment.getActivity(), UserDataActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserDataActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The starter wraps the same context that launched the activity.
            return new PostActivityStarter(context);
        }

    }

}
