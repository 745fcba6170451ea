/*
 * Subclass of RecoveryFragment that binds its view fields and click handlers and calls its two
 * setup hooks. onCreate registers it with its own OnViewChangedNotifier and runs afterInject,
 * onCreateView keeps the inflated root, and onViewCreated fires onViewChanged. That method looks
 * up every view, wires the two buttons to the parent's click methods and then calls afterViews.
 * onDestroyView nulls the root and fields, and the nested builder creates instances with arguments
 * attached.
 */
package com.dalretix.metropolitan.ui.screens.recovery;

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

public final class RecoveryFragment_
    extends RecoveryFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the static notifier only around init_ registers this fragment with its own
        // notifier and restores the previous one for other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RecoveryFragment_.FragmentBuilder_ builder() {
        return new RecoveryFragment_.FragmentBuilder_();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        View view = contentView_;
        // With no root, before onCreateView or after onDestroyView, lookups yield null rather than
        // throwing.
        if (view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // screen_recovery is inflated only when the parent returns no view; attachToRoot is false
        // because the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_recovery, container, false);
        }
        return contentView_;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call is what binds every field and then runs afterViews; it must come after the
        // root exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the root and view references frees the old views while the retained fragment
        // survives.
        contentView_ = null;
        title = null;
        subtitle = null;
        txt_anonimous = null;
        edit_email = null;
        btn_send = null;
        backgroundImage = null;
        loaderLayout = null;
        loaderView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = AppContext_.getInstance();
        afterInject();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        title = hasViews.internalFindViewById(R.id.title);
        subtitle = hasViews.internalFindViewById(R.id.subtitle);
        txt_anonimous = hasViews.internalFindViewById(R.id.txt_anonimous);
        edit_email = hasViews.internalFindViewById(R.id.edit_email);
        btn_send = hasViews.internalFindViewById(R.id.btn_send);
        backgroundImage = hasViews.internalFindViewById(R.id.backgroundImage);
        loaderLayout = hasViews.internalFindViewById(R.id.loaderLayout);
        loaderView = hasViews.internalFindViewById(R.id.loaderView);
        // The anonymous button has no field, so it is found as a local only to receive its
        // listener.
        View view_btn_anonimous = hasViews.internalFindViewById(R.id.btn_anonimous);
        // Listeners are attached only to views actually found, so a missing id is skipped without
        // a NullPointerException.
        if (btn_send!= null) {
            btn_send.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickBtnSend();
                }
            });
        }
        if (view_btn_anonimous!= null) {
            view_btn_anonimous.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickBtnAnonimous();
                }
            });
        }
        // afterViews comes last because initViews dereferences title, subtitle, edit_email,
        // btn_send and txt_anonimous.
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RecoveryFragment_.FragmentBuilder_, RecoveryFragment>
    {


        @Override
        public RecoveryFragment build() {
            // Each build returns a fresh RecoveryFragment_ carrying the builder's argument bundle.
            RecoveryFragment_ fragment_ = new RecoveryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
