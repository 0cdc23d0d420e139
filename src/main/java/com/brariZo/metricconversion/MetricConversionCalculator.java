/*
 * Hosts four conversion tabs in a ViewPager linked to a scrollable TabLayout. onCreate sets up the
 * action bar and views, builds the adapter over homeTabItems while that list is still empty, and
 * only then fills it and notifies the adapter. The adapter keeps that same list, so it sees the
 * change. Tab titles are set only after this, once the tabs exist. The home view and the action
 * bar's left menu both finish the activity.
 */
package com.brariZo.metricconversion;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.brariZo.R;
import com.brariZo.common.BaseActivity;

import java.util.ArrayList;

public class MetricConversionCalculator extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView home;
    private ArrayList<HomeTabItem> homeTabItems = new ArrayList<>();
    private MetricViewPagerStateAdapter mViewPagerAdapter;
    private int currentTabPosition = 0;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_metric_conversion);
        customizeActionBar(getResources().getString(R.string.metric_calculator), R.drawable.home);
        initializeActionBarListeners();
        initViews();

        setupHomeViewPager();
        updateMetricTabs();
    }

    private void initViews() {
       home = findViewById(R.id.home);
        viewPager = findViewById(R.id.id_viewpager);
        tabLayout = findViewById(R.id.metrc_tab_layout);
        home.setOnClickListener(this);
    }

    private void initializeActionBarListeners() {
        // The left menu view may be absent, so the listener is attached only when it exists.
        if (getActionBarLeftMenu1() != null)
            getActionBarLeftMenu1().setOnClickListener(view -> finish());
    }

    private ArrayList<HomeTabItem> getHomeTabItems() {
        ArrayList<HomeTabItem> tabItems = new ArrayList<>();
        tabItems.add(new HomeTabItem(HomeTabItem.TabType.WEIGHT));
        tabItems.add(new HomeTabItem(HomeTabItem.TabType.HEIGHT));
        tabItems.add(new HomeTabItem(HomeTabItem.TabType.TEMPERATURE));
        tabItems.add(new HomeTabItem(HomeTabItem.TabType.VOLUME));
        return tabItems;
    }

    private void setDefaultTitle() {

        // getTabAt returns null for positions that don't exist, so this depends on the four tabs
        // created after updateMetricTabs notified the adapter.
        tabLayout.getTabAt(0).setText("   Weight   ");
        tabLayout.getTabAt(1).setText("   Height   ");
        tabLayout.getTabAt(2).setText("Temperature");
        tabLayout.getTabAt(3).setText("   Volume   ");
    }


    private void setupHomeViewPager() {
        // With four pages, a limit of 3 keeps every page within range of the current one, so
        // fragments and their typed input survive tab switching once created.
        viewPager.setOffscreenPageLimit(3);
        // The adapter receives homeTabItems itself, not a copy, so the addAll in updateMetricTabs
        // changes its count.
        mViewPagerAdapter = new MetricViewPagerStateAdapter(getSupportFragmentManager(), homeTabItems, getApplicationContext());
        viewPager.setAdapter(mViewPagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setupWithViewPager(viewPager);
    }

    private void updateMetricTabs() {
        // Filling the list and notifying the adapter must happen before setDefaultTitle, because
        // the linked TabLayout rebuilds its tabs from the adapter when the data changes.
        homeTabItems.addAll(getHomeTabItems());
        mViewPagerAdapter.notifyDataSetChanged();
        setDefaultTitle();
        onViewPagerTabSelected(currentTabPosition);
        // Subclassing ViewPagerOnTabSelectedListener and calling super keeps tab taps moving the
        // pager, while also recording the selected position.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                currentTabPosition = tab.getPosition();
                onViewPagerTabSelected(currentTabPosition);
            }
        });
    }

    public void onViewPagerTabSelected(int currentTabPosition) {
        homeTabItems.get(currentTabPosition).getTabType();
    }
}
