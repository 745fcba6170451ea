/*
 * Extends LoginFragment to inject the app context, bind the layout's views and route their clicks
 * to the click methods. onCreate installs its own notifier and registers itself, so the later
 * onViewCreated call reaches onViewChanged. onViewChanged then finds each view, attaches the
 * listeners and calls afterViews, so initViews always runs on bound fields. onDestroyView clears
 * the view references. Instances come from builder(), which passes on the arguments.
 */
package com.dalretix.metropolitan.ui.screens.login;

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

@SuppressWarnings("unused")
public final class LoginFragment_
		extends LoginFragment
		implements HasViews, OnViewChangedListener {

	private View contentView_;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		// Returns null before the view is created and after it is destroyed.
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Inflates screen_login when the superclass gives no view.
			contentView_ = inflater.inflate(R.layout.screen_login, container, false);
		}
		return contentView_;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping these references means no view of a destroyed layout stays reachable through
		// this fragment.
		contentView_ = null;
		title = null;
		txt_anonimous = null;
		edit_user = null;
		edit_pass = null;
		help = null;
		btn_login = null;
		videoView = null;
		loaderLayout = null;
		loaderView = null;
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// The app field is set before afterInject runs.
		app = AppContext_.getInstance();
		afterInject();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Triggers onViewChanged once the layout exists.
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		title = hasViews.internalFindViewById(R.id.title);
		txt_anonimous = hasViews.internalFindViewById(R.id.txt_anonimous);
		edit_user = hasViews.internalFindViewById(R.id.edit_user);
		edit_pass = hasViews.internalFindViewById(R.id.edit_pass);
		help = hasViews.internalFindViewById(R.id.help);
		btn_login = hasViews.internalFindViewById(R.id.btn_login);
		videoView = hasViews.internalFindViewById(R.id.videoView);
		loaderLayout = hasViews.internalFindViewById(R.id.loaderLayout);
		loaderView = hasViews.internalFindViewById(R.id.loaderView);
		// Only a local, since the anonymous button needs a click listener and no field.
		View view_btn_anonimous = hasViews.internalFindViewById(R.id.btn_anonimous);
		// Each listener is attached only if its view is in the layout.
		if (btn_login != null) {
			btn_login.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.clickBtnLogin();
				}
			});
		}
		if (help != null) {
			help.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.clickBtnHelp();
				}
			});
		}
		if (view_btn_anonimous != null) {
			view_btn_anonimous.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View view) {
					LoginFragment_.this.clickBtnAnonimous();
				}
			});
		}
		// Called last so that initViews finds every field already bound.
		afterViews();
	}

	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, LoginFragment> {

		@Override
		public LoginFragment build() {
			// Builds this subclass, not LoginFragment, so the injection and binding happen.
			LoginFragment_ fragment_ = new LoginFragment_();
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
