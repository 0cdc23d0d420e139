/*
 * Hosts two swipeable tabs, minor emergencies and round-the-clock care, under a toolbar whose left
 * menu item closes the screen. onCreate runs its steps in a fixed order: it looks up the views,
 * gives the pager an adapter that shares the tabItems list, and only then calls updateTabs to fill
 * that list and notify the adapter. The adapter keeps a reference to the same list, so adding
 * items here is what gives the pager its pages.
 */
package com.brariZo.mycareschedule;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.brariZo.R;
import com.brariZo.common.BaseActivity;

import java.util.ArrayList;

public class MyCareSchedule extends BaseActivity  {

    TabLayout tabLayout;
    private Toolbar toolbar;
    /**
     * Starts empty and is handed to the adapter by reference, so the adapter's page count follows
     * its size.
     */
    private ArrayList<TabItem> tabItems = new ArrayList<TabItem>();
    private ViewPager viewPager;
    private MyCareSchedulePagerAdapter myCareSchedulePagerAdapter;
    private ArrayList<TabItem> getTabItems(){
        ArrayList<TabItem> tabItems = new ArrayList<TabItem>();
        tabItems.add(new TabItem(TabItem.TabType.MINOR_EMERGENCIES));
        tabItems.add(new TabItem(TabItem.TabType.CARE_24_7));
        return tabItems;
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
    }

    private void initializeActionBarClickListeners() {
        if (getActionBarLeftMenu1() != null) {
            getActionBarLeftMenu1().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void setDefaultTitle() {
        // getTabAt returns null for a missing index, so this must run only after tabs exist at
        // both positions.
        tabLayout.getTabAt(0).setText(getResources().getString(R.string.minor_emergencies));
        tabLayout.getTabAt(1).setText(getResources().getString(R.string.care_24_7));
    }

    private void setupHomeViewPager() {
        viewPager.setOffscreenPageLimit(3);
        myCareSchedulePagerAdapter = new MyCareSchedulePagerAdapter(getSupportFragmentManager(), tabItems,
                getApplicationContext());
        viewPager.setAdapter(myCareSchedulePagerAdapter);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.minor_emergencies)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.care_24_7)));
        // Linking the pager makes the tab layout rebuild its tabs from the adapter, which replaces
        // the two added just above; at this point the shared list is still empty.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateTabs() {
        tabItems.addAll(getTabItems());
        // The tab layout rebuilds from the adapter again, now with two pages, so setDefaultTitle
        // can name them.
        myCareSchedulePagerAdapter.notifyDataSetChanged();
        setDefaultTitle();

        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_care_schedule);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        customizeActionBar(getResources().getString(R.string.my_care_schedule_title), R.drawable.home);
        initializeActionBarClickListeners();
        initViews();
        setupHomeViewPager();
        updateTabs();
    }

}
