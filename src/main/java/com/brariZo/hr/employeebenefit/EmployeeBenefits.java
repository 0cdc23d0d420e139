/*
 * Shows an employee benefits screen with a back-arrow toolbar and one News tab whose content is an
 * AllNewsFragment filtered by a single fixed category. onCreate builds the category list first. It
 * then sets up the tab layout, which immediately shows the fragment, and only after that fills the
 * adapter's tab items. Every tab selection replaces the container with a new fragment carrying
 * that category list.
 */
package com.brariZo.hr.employeebenefit;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import com.brariZo.R;
import com.brariZo.common.BaseActivity;
import com.brariZo.meet.MeetAdapter;
import com.brariZo.meet.MeetTabItem;
import com.brariZo.news.allnews.AllNewsFragment;
import com.dorretro.model.FilterDataItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeBenefits extends BaseActivity implements TabLayout.OnTabSelectedListener {

    private MeetAdapter meetAdapter;
    private ArrayList<MeetTabItem> tabItems = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Filled by setSelectedCategory and passed to the fragment as its "category" argument; it must
     * be filled before the first onTabSelected call or the fragment receives an empty list.
     */
    private ArrayList<FilterDataItem> selectedCategory = new ArrayList<>();

    private ArrayList<MeetTabItem> getTabItems() {
        ArrayList<MeetTabItem> tabItems = new ArrayList<>();
        tabItems.add(new MeetTabItem(MeetTabItem.TabType.NEWS));
        return tabItems;
    }

    private void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
    }

    private void initializeActionBarClickListeners() {
        if (getActionBarLeftMenu1() != null) {
            getActionBarLeftMenu1().setOnClickListener(view -> finish());
        }
    }
    /**
     * The listener is registered only after the tab is added, so the direct onTabSelected call
     * below is what shows the first fragment.
     */
    private void setupTabLayout() {
        meetAdapter = new MeetAdapter(getSupportFragmentManager(), tabItems, getApplicationContext());
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.news)));
        tabLayout.addOnTabSelectedListener(this);
        onTabSelected(tabLayout.getTabAt(0));
    }
    /**
     * Needs meetAdapter, so it must run after setupTabLayout; each call appends another NEWS item
     * to tabItems.
     */
    private void updateTabs() {
        tabItems.addAll(getTabItems());
        meetAdapter.notifyDataSetChanged();
    }

    public List<FilterDataItem> getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_benefits);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        customizeActionBar(getResources().getString(R.string.employee_benefits),R.drawable.chevron_back);
        initializeActionBarClickListeners();
        initViews();
        // Runs before setupTabLayout because that method calls onTabSelected, which reads
        // selectedCategory.
        setSelectedCategory();
        setupTabLayout();
        updateTabs();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab argument is ignored; any selection builds a new fragment and replaces whatever
        // employee_benefits_container holds.
        AllNewsFragment allNewsFragment = new AllNewsFragment();
        Bundle bundle = new Bundle();
        // The cast holds because getSelectedCategory returns the ArrayList field.
        bundle.putSerializable("category", (Serializable) (getSelectedCategory()));
        allNewsFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.employee_benefits_container,allNewsFragment).commit();

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public void setSelectedCategory(){
        FilterDataItem category  = new FilterDataItem();
        category.setItemId("5");
        category.setMetadata("");
        category.setTitle(getResources().getString(R.string.category_benefits));
        // Each call appends another item with the same id, so calling it twice would pass a
        // duplicate category.
        selectedCategory.add(category);
    }
}
