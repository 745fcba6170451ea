/*
 * Changes screens either by replacing the fragment in R.id.fragmentContainer with a new one,
 * tagged with a Common constant and faded in and out, or by starting a separate activity through
 * an Intent. Each method is static and takes the hosting FragmentActivity. Commits run
 * asynchronously, so the new fragment is not attached yet when a method returns. Login, recovery
 * and menu always push a back-stack entry named like their tag, home does so only when asked, and
 * welcome never does.
 */
package com.dalretix.metropolitan.ui.navigator;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.main.Common;
import com.dalretix.metropolitan.ui.screens.home.HomeFragment;
import com.dalretix.metropolitan.ui.screens.home.HomeFragment_;
import com.dalretix.metropolitan.ui.screens.login.LoginFragment;
import com.dalretix.metropolitan.ui.screens.login.LoginFragment_;
import com.dalretix.metropolitan.ui.screens.menu.MenuFragment;
import com.dalretix.metropolitan.ui.screens.menu.MenuFragment_;
import com.dalretix.metropolitan.ui.screens.recovery.RecoveryFragment;
import com.dalretix.metropolitan.ui.screens.recovery.RecoveryFragment_;
import com.dalretix.metropolitan.ui.screens.userdata.UserDataActivity_;
import com.dalretix.metropolitan.ui.screens.webview.WebviewFragment_;
import com.dalretix.metropolitan.ui.screens.welcome.WelcomeFragment;
import com.dalretix.metropolitan.ui.screens.welcome.WelcomeFragment_;

public class ScreenNavigator
{
    /**
     * Pops only the newest back-stack entry, asynchronously, and reverses its replace with the pop
     * animations; with an empty stack it does nothing.
     */
    public static void goBack(FragmentActivity activity)
    {
        activity.getSupportFragmentManager().popBackStack();
    }

    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry, which leaves whatever was placed
     * without one; e.g. welcome, then login, then recovery clears back to welcome.
     */
    public static void clearBackStack(FragmentActivity activity)
    {
        activity.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public static void openWelcomeFragment(FragmentActivity activity)
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        WelcomeFragment welcomeFragment = WelcomeFragment_.builder().build();
        FragmentTransaction ft = fm.beginTransaction();
        // The four ids are the enter, exit, pop-enter and pop-exit animations, so going back fades
        // the same way as going forward.
        ft.setCustomAnimations(R.anim.screen_fade_in, R.anim.screen_fade_out, R.anim.screen_fade_in, R.anim.screen_fade_out);
        ft.replace(R.id.fragmentContainer, welcomeFragment, Common.FRAGMENT_TAG_WELCOME);
        // Runs asynchronously. Allowing state loss lets a reply that arrives after the activity
        // saved its state (the app sent to the background) still change the screen.
        ft.commitAllowingStateLoss();
    }

    public static void openLoginFragment(FragmentActivity activity)
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        LoginFragment loginFragment = LoginFragment_.builder().build();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.screen_fade_in, R.anim.screen_fade_out, R.anim.screen_fade_in, R.anim.screen_fade_out);
        ft.replace(R.id.fragmentContainer, loginFragment, Common.FRAGMENT_TAG_LOGIN);
        // Recording the replace lets goBack remove login and restore the fragment it replaced.
        ft.addToBackStack(Common.FRAGMENT_TAG_LOGIN);
        ft.commitAllowingStateLoss();
    }

    public static void openRecoveryPassFragment(FragmentActivity activity)
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        RecoveryFragment recoveryFragment = RecoveryFragment_.builder().build();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.screen_fade_in, R.anim.screen_fade_out, R.anim.screen_fade_in, R.anim.screen_fade_out);
        ft.replace(R.id.fragmentContainer, recoveryFragment, Common.FRAGMENT_TAG_RECOVERY);
        ft.addToBackStack(Common.FRAGMENT_TAG_RECOVERY);
        // Plain commit throws IllegalStateException if the activity has already saved its state,
        // which commitAllowingStateLoss on the other screens tolerates.
        ft.commit();
    }

    /**
     * addToBackStack decides whether goBack can later undo this replace; with false, nothing
     * records it.
     */
    public static void openHomeFragment(FragmentActivity activity, boolean addToBackStack)
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        HomeFragment homeFragment = HomeFragment_.builder().build();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.screen_fade_in, R.anim.screen_fade_out, R.anim.screen_fade_in, R.anim.screen_fade_out);
        ft.replace(R.id.fragmentContainer, homeFragment, Common.FRAGMENT_TAG_HOME);
        if (addToBackStack)
        {
            ft.addToBackStack(Common.FRAGMENT_TAG_HOME);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Leaves the fragment container alone: WebviewFragment_ is started with startActivity and gets
     * the four values as extras under its own key constants, so it opens above this activity
     * instead of being pushed onto the fragment back stack.
     */
    public static void openWebViewFragment(FragmentActivity activity, String url, String title, boolean showCenterButton, boolean showHeader)
    {
        Intent myIntent = new Intent(activity, WebviewFragment_.class);
        myIntent.putExtra(WebviewFragment_.URL_EXTRA, url);
        myIntent.putExtra(WebviewFragment_.TITLE_EXTRA, title);
        myIntent.putExtra(WebviewFragment_.SHOW_CENTER_BUTTON_EXTRA, showCenterButton);
        myIntent.putExtra(WebviewFragment_.SHOW_HEADER_EXTRA, showHeader);

        activity.startActivity(myIntent);
    }

    public static void openMenuFragment(FragmentActivity activity)
    {
        FragmentManager fm = activity.getSupportFragmentManager();
        MenuFragment menuFragment = MenuFragment_.builder().build();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.screen_fade_in, R.anim.screen_fade_out, R.anim.screen_fade_in, R.anim.screen_fade_out);
        ft.replace(R.id.fragmentContainer, menuFragment, Common.FRAGMENT_TAG_MENU);
        ft.addToBackStack(Common.FRAGMENT_TAG_MENU);
        // Same plain commit as recovery, so this must run before the activity saves its state.
        ft.commit();
    }

    public static void openUserDataActivity(FragmentActivity activity)
    {
        Intent myIntent = new Intent(activity, UserDataActivity_.class);
        activity.startActivity(myIntent);
    }
}
