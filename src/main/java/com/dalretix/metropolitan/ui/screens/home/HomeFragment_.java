/*
 * Wires HomeFragment's annotated members. onCreate injects app and registers this instance for
 * view notification, and onCreateView inflates R.layout.screen_home. onViewCreated then triggers
 * onViewChanged, which looks up each view field by id, attaches the menu click and finally calls
 * afterViews. onDestroyView clears every view reference, so a retained instance holds nothing from
 * the old view. Instances come from builder().build().
 */
package com.dalretix.metropolitan.ui.screens.home;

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

public final class HomeFragment_
    extends HomeFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public HomeFragment_() {
        super();
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so that the registration in init_ attaches to it, then
        // restores the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout itself when the superclass supplies no view, and keeps the result
        // for internalFindViewById.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens only once the view exists, which is what lets afterViews see the bound
        // views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This matters because setRetainInstance keeps the object alive after its view is
        // destroyed.
        contentView_ = null;
        title = null;
        txt_spain = null;
        txt_france = null;
        backgroundImage = null;
        menu_icon = null;
        recycler_view = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = AppContext_.getInstance();
        afterInject();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = hasViews.internalFindViewById(R.id.title);
        txt_spain = hasViews.internalFindViewById(R.id.txt_spain);
        txt_france = hasViews.internalFindViewById(R.id.txt_france);
        backgroundImage = hasViews.internalFindViewById(R.id.backgroundImage);
        menu_icon = hasViews.internalFindViewById(R.id.menu_icon);
        recycler_view = hasViews.internalFindViewById(R.id.recycler_view);
        // A view missing from the layout leaves its field null, so the click listener is attached
        // only if menu_icon was found.
        if (menu_icon != null) {
            menu_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    HomeFragment_.this.clickMenuSection();
                }
            }
            );
        }
        // afterViews runs last, once every field above has been assigned.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, HomeFragment>
    {


        @Override
        public HomeFragment build() {
            HomeFragment_ fragment_ = new HomeFragment_();
            // The builder's args bundle is attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
