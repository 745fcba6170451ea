/*
 * A subclass of MainActivity that binds its views and builds intents to start it. onCreate puts
 * its own view-change notifier in place while init_ registers this activity and sets app, then
 * puts the previous notifier back before the layout is set. Each setContentView fires
 * onViewChanged, which looks up fragmentContainer and loaderLayout and then calls afterViews. The
 * nested IntentBuilder_ starts the activity from a Context, a platform Fragment or an AndroidX
 * Fragment.
 */
package com.dalretix.metropolitan.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.dalretix.metropolitan.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MainActivity_ extends MainActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs while this activity's notifier is current, so the listener it registers is
        // attached to onViewChangedNotifier_; the earlier notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after super.onCreate means MainActivity.onCreate, and with it App
        // Center, runs before the views are bound and afterViews starts the login.
        setContentView(R.layout.activity_main);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The view type is not checked here. A wrong one fails with ClassCastException at the
        // assignment in onViewChanged.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = AppContext_.getInstance();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies only after the content is set, so the lookups in onViewChanged
        // find the new views; each further setContentView runs afterViews again.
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

    public static MainActivity_ .IntentBuilder_ intent(Context context) {
        return new MainActivity_ .IntentBuilder_(context);
    }

    public static MainActivity_ .IntentBuilder_ intent(Fragment fragment) {
        return new MainActivity_ .IntentBuilder_(fragment);
    }

    public static MainActivity_ .IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new MainActivity_ .IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both ids must exist in the layout that was set; an id that is not found leaves its field
        // null.
        fragmentContainer = hasViews.internalFindViewById(R.id.fragmentContainer);
        loaderLayout = hasViews.internalFindViewById(R.id.loaderLayout);
        afterViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<MainActivity_ .IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MainActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MainActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), MainActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The AndroidX fragment is tried first, then the platform fragment, then an Activity
            // context; a plain Context cannot receive a result, so it only starts the activity and
            // requestCode is dropped.
            if (fragmentSupport_!= null) {
                // This overload takes no options bundle, so lastOptions is not passed on this
                // path.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
