/*
 * Shows the Meet screen as two tabs, Events and News, and on each tab selection replaces the
 * fragment in meet_container with a new one that receives a single-item category list. onCreate
 * depends on its order: setSelectedCategory fills the category list before setupTabLayout selects
 * the first tab, and setupTabLayout must create meetAdapter before updateTabs notifies it.
 * updateTabs fills tabItems, which the adapter holds by reference, so the adapter sees the same
 * two items.
 */
package com.brariZo.meet;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;

import com.brariZo.R;
import com.brariZo.common.BaseActivity;
import com.brariZo.events.allevents.AllEventsFragment;
import com.brariZo.news.allnews.AllNewsFragment;
import com.dorretro.model.FilterDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is the landing screen after clicking menu option "Meet"
 */
public class Meet extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private TabLayout tabLayout;
    private MeetAdapter meetAdapter;
    private ArrayList<MeetTabItem> tabItems = new ArrayList<>();
    private ArrayList<FilterDataItem> selectedCategory = new ArrayList<>();
    /**
     * Set to true only by the back key in onKeyDown; setupTabLayout skips building tabs and the
     * adapter once it is true.
     */
    private boolean activityFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meet);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        customizeActionBar(getResources().getString(R.string.meet), R.drawable.home);
        initializeActionBarClickListeners();
        initViews();
        setSelectedCategory();
        setupTabLayout();
        updateTabs();
    }

    /**
     * Returns a new list in the fixed order Events then News, matching position 0 as Events in
     * onTabSelected and in setDefaultTitle.
     */
    private ArrayList<MeetTabItem> getTabItems() {

        MeetTabItem eventItem = new MeetTabItem(MeetTabItem.TabType.EVENTS);
        MeetTabItem newsItem = new MeetTabItem(MeetTabItem.TabType.NEWS);
        ArrayList<MeetTabItem> tabItems = new ArrayList<>();
        tabItems.add(eventItem);
        tabItems.add(newsItem);
        return tabItems;
    }

    /**
     * This function is used to initialize the tab layout view.
     */
    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
    }

    /**
     * Sets the left menu icon click listener
     */
    private void initializeActionBarClickListeners() {
        if(getActionBarLeftMenu1() != null) {
            getActionBarLeftMenu1().setOnClickListener(v -> finish());
        }
    }


    /**
     * Needs two tabs already added by setupTabLayout; getTabAt returns null for a missing index,
     * so calling this earlier would throw a NullPointerException.
     */
    private void setDefaultTitle() {
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.events));
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.news));
    }

    private void setupTabLayout() {
        if (!activityFinished) {

            // tabItems is still empty at this point; it gets its entries later in updateTabs.
            meetAdapter = new MeetAdapter(getSupportFragmentManager(), tabItems,
                    getApplicationContext());
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.events)));
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.news)));
            tabLayout.setOnTabSelectedListener(this);
            // The listener is registered after the tabs are added, so the first tab's automatic
            // selection never reaches onTabSelected; this direct call places the first events
            // fragment.
            onTabSelected(tabLayout.getTabAt(0));
        }
    }

    /**
     * Relies on setupTabLayout having created meetAdapter. Each call appends both items again, so
     * a second call would leave four entries.
     */
    private void updateTabs() {
        tabItems.addAll(getTabItems());
        meetAdapter.notifyDataSetChanged();
        setDefaultTitle();
    }

    @Override public void onTabSelected(TabLayout.Tab tab) {

        // Position 0 is Events and every other position is News. Each selection replaces the
        // fragment in meet_container with a new one.
        if (tab.getPosition() == 0) {
            AllEventsFragment fragment = new AllEventsFragment();
            Bundle bundle = new Bundle();
            // The cast works because the list is an ArrayList; both tab fragments get the same
            // list object under the key "category".
            bundle.putSerializable("category", (Serializable)getSelectedCategory());
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.meet_container, fragment).commit();
        } else {
            AllNewsFragment fragment = new AllNewsFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("category", (Serializable)getSelectedCategory());
            fragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.meet_container, fragment).commit();
        }
    }

    @Override public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * After marking the activity finished, the key event still goes to super, so the default back
     * handling also runs.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            activityFinished = true;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public List<FilterDataItem> getSelectedCategory() {
        return selectedCategory;
    }

    /**
     * Adds one item per call with id "4", title "MEET" and empty metadata; it runs once in
     * onCreate, so the list holds exactly one item.
     */
    public void setSelectedCategory() {

        FilterDataItem item = new FilterDataItem();
        item.setItemId("4");
        item.setMetadata("");
        item.setTitle("MEET");
        selectedCategory.add(item);
    }
}
