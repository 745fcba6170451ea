/*
 * Builds the home screen from CommonData: a background image, an optional update prompt, and a
 * two-column grid of items sorted by position in which landscape items span a full row. A tap
 * routes by the item's fields to the user data screen, to another app or the browser, or to the
 * web view screen, adding the session token for member-area items. The menu icon pushes the menu
 * screen.
 */
package com.dalretix.metropolitan.ui.screens.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalretix.metropolitan.R;
import com.dalretix.metropolitan.entities.Item;
import com.dalretix.metropolitan.entities.Update;
import com.dalretix.metropolitan.main.AppContext;
import com.dalretix.metropolitan.main.CommonData;
import com.dalretix.metropolitan.ui.navigator.ScreenNavigator;
import com.dalretix.metropolitan.ui.screens.home.adapter.SectionViewAdapter;
import com.dalretix.metropolitan.utils.AlertUtils;
import com.dalretix.metropolitan.utils.Fonts;
import com.dalretix.metropolitan.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.screen_home)
public class HomeFragment extends Fragment implements SectionViewAdapter.ItemClickListener
{
    @App
    AppContext app;

    @ViewById
    TextView title;


    @ViewById
    TextView txt_spain;

    @ViewById
    TextView txt_france;

    @ViewById
    ImageView backgroundImage;

    @ViewById
    ImageView menu_icon;
    @ViewById
    RecyclerView recycler_view;
    SectionViewAdapter sectionViewAdapter;
    /**
     * The adapter and onItemClick both index this sorted list, so a clicked position maps to the
     * item shown there; it stays null when CommonData has no items.
     */
    List<Item> sections;

    @AfterInject
    void afterInject()
    {
    }

    public HomeFragment()
    {
        // Keeps this instance across configuration changes, so fields such as sections survive
        // while the views are recreated and afterViews runs again.
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    @AfterViews
    void afterViews()
    {
        loadBackgroundImage();
        initViews();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    void initViews()
    {
        // The update check runs before the list is built and on every view creation, so the prompt
        // can reappear after a rotation.
        showUpdateAlert();

        title.setTypeface(Fonts.TEXT_FUTURA_BOOK);

        sections = CommonData.getInstance().getItems();

        if (sections != null)
        {
            //Sort list
            Collections.sort(sections, new Comparator<Item>()
            {
                @Override
                public int compare(Item p1, Item p2)
                {
                    // Sorts in ascending position order, e.g. positions 3, 1, 2 display as 1, 2,
                    // 3; Collections.sort reorders the list object returned by getItems() itself.
                    return p1.getPosition().compareTo(p2.getPosition());
                }
            });

            sectionViewAdapter = new SectionViewAdapter(getActivity(), sections);
            sectionViewAdapter.setClickListener(this);

            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);

            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup()
            {
                @Override
                public int getSpanSize(int position)
                {
                    // Only a Landscape style that is non-null and true gives 2 of the 2 spans, a
                    // full row; e.g. items [landscape, plain, plain] put the first alone on row
                    // one and the other two side by side on row two.
                    return (sections.get(position).getStyles().getLandscape() != null && sections.get(position).getStyles().getLandscape()) ? 2 : 1;
                }
            });

            recycler_view.setLayoutManager(layoutManager);
            recycler_view.setAdapter(sectionViewAdapter);
        }
    }

    protected void showUpdateAlert()
    {
        final Update update = CommonData.getInstance().getUpdate();
        if (update != null)
        {
            // The minimum build must be a decimal integer string for Integer.parseInt; the prompt
            // shows only when it is above 48, e.g. "49" shows it and "48" does not.
            int minimumVersionCode = Integer.parseInt(update.getMinimumAndroidBuild());
            if (minimumVersionCode > 48)
            {
                // All texts use the selected language; the only click listener passed opens the
                // update's store URL through Utils.openWebIntent.
                AlertUtils.showAlert(getContext(), null, Utils.getStringByLocal(getActivity(), R.string.update_available, CommonData.getInstance().getLangSelected()),
                        Utils.getStringByLocal(getActivity(), R.string.no, CommonData.getInstance().getLangSelected()), null, Utils.getStringByLocal(getActivity(), R.string.yes, CommonData.getInstance().getLangSelected()), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                Utils.openWebIntent(getContext(), update.getPlayStoreUrl());
                            }
                        });
            }
        }
    }

    void loadBackgroundImage()
    {
        Picasso.with(getContext()).load(CommonData.getInstance().getHomeSectionsBg()).into(backgroundImage);
    }


    @Override
    public void onItemClick(View view, int position)
    {
        Item section = sections.get(position);

        Log.d("Section clicked: ", section.getTitle());

        // The card code is checked before every other field and matched case-insensitively, so
        // e.g. "CARD" also opens the user data screen.
        if (section.getCode() != null && section.getCode().equalsIgnoreCase("card"))
        {
            ScreenNavigator.openUserDataActivity(getActivity());
        }
        else
        {
            String url = "";

            // The token is joined with '&', so the section URL is expected to already carry a
            // query, e.g. "/page?id=1" becomes "/page?id=1&token=T".
            if (section.getMemberArea())
            {
                url = section.getUrl() + "&token=" + CommonData.getInstance().getToken();
                // The token is left out of the log
                Log.d("URL final: ", section.getUrl());
            }
            else
            {
                url = section.getUrl();
                Log.d("URL final: ", url);
            }

            // External items use section.getUrl() directly, so the token added above reaches only
            // the in-app web view.
            if (section.getExternal() != null && section.getExternal())
            {
                // Without a callback the URL goes to Utils.openWebIntent; with one, the URL is
                // passed as the package name to launch and the callback's Android value as the
                // fallback address.
                if (section.getCallback() == null)
                    Utils.openWebIntent(getContext(), section.getUrl());
                else
                    checkAppInstalled(section.getUrl(), section.getCallback().getAndroid());

            }
            else
            {
                // The relative URL is appended to a fixed host prefix and shown with the item's
                // title and its center-button and header flags.
                ScreenNavigator.openWebViewFragment(getActivity(), "https://members-portal.example" + url, section.getTitle(), section.getShowCenterButton(), section.getShowHeader());
            }
        }
    }

    /**
     * Starts the package's launcher activity if the package manager returns one, and otherwise
     * opens playStoreUrl through Utils.openWebIntent.
     */
    public void checkAppInstalled(String packageName, String playStoreUrl)
    {
        PackageManager pm = getActivity().getPackageManager();
        Intent appIntent = pm.getLaunchIntentForPackage(packageName);

        if (appIntent != null)
        {
            appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(appIntent);
        }
        else
        {
           Utils.openWebIntent(getContext(), playStoreUrl);
        }
    }

    @Click(R.id.menu_icon)
    public void clickMenuSection()
    {
        ScreenNavigator.openMenuFragment(getActivity());
    }
}
