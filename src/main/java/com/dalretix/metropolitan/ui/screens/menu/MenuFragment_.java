/*
 * Subclass of MenuFragment that binds its view fields and click handlers and calls its two setup
 * hooks. onCreate registers this object with its own OnViewChangedNotifier and runs afterInject,
 * and onCreateView keeps the inflated root. onViewCreated then fires onViewChanged, which looks up
 * every view, attaches listeners that forward to the parent's click methods, and finally calls
 * afterViews. onDestroyView nulls the root and view fields, so lookups return null until the next
 * onCreateView. Instances come from the nested builder, which attaches the argument bundle.
 */
package com.dalretix.metropolitan.ui.screens.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.AppContext_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuFragment_
    extends MenuFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped in only around init_, so registerOnViewChangedListener
        // attaches this fragment to its own notifier; restoring the previous one leaves other
        // registrations untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so app is set and afterInject has run before the base
        // fragment's creation logic.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MenuFragment_.FragmentBuilder_ builder() {
        return new MenuFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // Before onCreateView or after onDestroyView there is no root, so lookups return null
        // instead of throwing.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView is asked first; only when it returns null is screen_menu
        // inflated, with attachToRoot false so the fragment manager adds it to the container
        // itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_menu, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Notifying here, after the root exists, is what triggers onViewChanged and therefore
        // afterViews; without it no field would be bound.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the root and view references lets the old views be collected while the retained
        // fragment lives on; the next onViewChanged binds them again.
        contentView_ = null;
        close_btn = null;
        logout = null;
        login = null;
        legal = null;
        backgroundImage = null;
        loaderLayout = null;
        loaderView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // app comes from the application-wide singleton accessor, not from the hosting activity.
        app = AppContext_.getInstance();
        afterInject();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        close_btn = hasViews.internalFindViewById(R.id.close_btn);
        logout = hasViews.internalFindViewById(R.id.logout);
        login = hasViews.internalFindViewById(R.id.login);
        legal = hasViews.internalFindViewById(R.id.legal);
        backgroundImage = hasViews.internalFindViewById(R.id.backgroundImage);
        loaderLayout = hasViews.internalFindViewById(R.id.loaderLayout);
        loaderView = hasViews.internalFindViewById(R.id.loaderView);
        // The four link buttons have no fields, so they are looked up as locals only to attach
        // listeners.
        View view_btn_facebook = hasViews.internalFindViewById(R.id.btn_facebook);
        View view_btn_twitter = hasViews.internalFindViewById(R.id.btn_twitter);
        View view_btn_youtube = hasViews.internalFindViewById(R.id.btn_youtube);
        View view_btn_instagram = hasViews.internalFindViewById(R.id.btn_instagram);
        // Each listener is attached only when its view is found, so an id absent from the layout
        // is skipped instead of causing a NullPointerException.
        if (close_btn!= null) {
            close_btn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickCloseMenu();
                }
            });
        }
        if (login!= null) {
            login.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickLoginSection();
                }
            });
        }
        if (logout!= null) {
            logout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickLogoutSection();
                }
            });
        }
        if (legal!= null) {
            legal.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickLegalSection();
                }
            });
        }
        if (view_btn_facebook!= null) {
            view_btn_facebook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickFacebookMenu();
                }
            });
        }
        if (view_btn_twitter!= null) {
            view_btn_twitter.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickTwitterMenu();
                }
            });
        }
        if (view_btn_youtube!= null) {
            view_btn_youtube.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickYoutubeMenu();
                }
            });
        }
        if (view_btn_instagram!= null) {
            view_btn_instagram.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickInstagramMenu();
                }
            });
        }
        // afterViews runs last, after every field and listener is set, because initViews
        // dereferences login, logout and legal directly.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MenuFragment_.FragmentBuilder_, MenuFragment>
    {


        @Override
        public MenuFragment build() {
            // Each build call returns a new MenuFragment_ carrying the builder's argument bundle.
            MenuFragment_ fragment_ = new MenuFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
