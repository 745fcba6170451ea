/*
 * Generated subclass that wires WelcomeFragment into the Android lifecycle. onCreate registers
 * this instance on its own notifier and runs afterInject. onCreateView inflates screen_welcome
 * unless the base class supplies a view. onViewCreated fires the notifier, so onViewChanged binds
 * six views, attaches the two language buttons' click handlers and calls afterViews. onDestroyView
 * drops every view reference.
 */
package com.dalretix.metropolitan.ui.screens.welcome;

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

public final class WelcomeFragment_ extends WelcomeFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Root view used for every lookup; it is null before onCreateView and after onDestroyView, and
     * lookups then return null.
     */
    private View contentView;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView == null) {
            return null;
        }
        return contentView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            // The base Fragment supplies no view here, so the layout is inflated with attachToRoot
            // false; the fragment manager adds it to the container itself.
            contentView = inflater.inflate(R.layout.screen_welcome, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The instance is retained across configuration changes, so clearing these references
        // stops it from holding views of a destroyed layout.
        contentView = null;
        title = null;
        txt_spain = null;
        txt_france = null;
        videoView = null;
        loaderLayout = null;
        loaderView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = AppContext_.getInstance();
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first so restApi is assigned before binding triggers afterViews.
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = hasViews.internalFindViewById(R.id.title);
        txt_spain = hasViews.internalFindViewById(R.id.txt_spain);
        txt_france = hasViews.internalFindViewById(R.id.txt_france);
        videoView = hasViews.internalFindViewById(R.id.videoView);
        loaderLayout = hasViews.internalFindViewById(R.id.loaderLayout);
        loaderView = hasViews.internalFindViewById(R.id.loaderView);
        // The two language buttons are looked up only to attach their listeners; they are not kept
        // in fields.
        View view_btn_spain = hasViews.internalFindViewById(R.id.btn_spain);
        View view_btn_france = hasViews.internalFindViewById(R.id.btn_france);
        if (view_btn_spain!= null) {
            view_btn_spain.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            WelcomeFragment_.this.clickBtnSpain();
                        }
                    });
        }
        if (view_btn_france!= null) {
            view_btn_france.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View clickedView) {
                            WelcomeFragment_.this.clickBtnFrance();
                        }
                    });
        }
        afterViews();
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, WelcomeFragment> {

        @Override
        public WelcomeFragment build() {
            // Builds the generated subclass rather than WelcomeFragment, so view binding and click
            // wiring take place; the builder's collected arguments are attached.
            WelcomeFragment_ fragment_ = new WelcomeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
