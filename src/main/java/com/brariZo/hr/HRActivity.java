/*
 * Builds the HR screen's toolbar, its three tabs and the category lists that are passed to the
 * news and events fragments. onCreate must call its helpers in this order: views, then the two
 * category lists, then setupTabLayout, which creates the tabs and shows the info fragment.
 * updateTabs comes last; it fills the shared tab item list and retitles the tabs. Tab changes come
 * back through onTabSelected, which builds a new fragment each time.
 */
package com.brariZo.hr;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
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
 * HR screen with three tabs: info, news and events. Selecting a tab replaces the fragment in
 * hr_container with that tab's fragment.
 */
public class HRActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
	private TabLayout tabLayout;
	/**
	 * Shared with hrAdapter, which keeps this same list object, so filling it in updateTabs is
	 * what gives the adapter its three items.
	 */
	private ArrayList<HRInfoTabItem> tabItems = new ArrayList<>();
	private HRAdapter hrAdapter;
	/**
	 * Each list holds one category item built in onCreate. The list is handed to every newly
	 * created news or events fragment under the key "category".
	 */
	private List<FilterDataItem> selectedNewsCategory = new ArrayList<>();
	private List<FilterDataItem> selectedEventsCategory = new ArrayList<>();
	/**
	 * Set only by the back key; once it is true, setupTabLayout does nothing.
	 */
	private boolean activityFinished = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hr);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		customizeActionBar(getResources().getString(R.string.hr), R.drawable.home);
		initializeActionBarClickListeners();
		initViews();
		setNewsCategory();
		setEventsCategory();
		setupTabLayout();
		updateTabs();
	}

	private ArrayList<HRInfoTabItem> getTabItems() {
		ArrayList<HRInfoTabItem> hrInfoTabItems = new ArrayList<>();
		hrInfoTabItems.add(new HRInfoTabItem(HRInfoTabItem.TabType.INFO));
		hrInfoTabItems.add(new HRInfoTabItem(HRInfoTabItem.TabType.NEWS));
		hrInfoTabItems.add(new HRInfoTabItem(HRInfoTabItem.TabType.EVENTS));
		return hrInfoTabItems;
	}

	private void initViews() {
		tabLayout = findViewById(R.id.tab_layout);
	}

	private void initializeActionBarClickListeners() {
		if (getActionBarLeftMenu1() != null) {
			getActionBarLeftMenu1().setOnClickListener(v -> finish());
		}
	}

	/**
	 * Assumes setupTabLayout has already added three tabs. getTabAt returns null for a missing
	 * index, and the setText call would then throw.
	 */
	private void setDefaultTitle() {
		tabLayout.getTabAt(0).setText(getResources().getString(R.string.hr_info));
		tabLayout.getTabAt(1).setText(getResources().getString(R.string.news));
		tabLayout.getTabAt(2).setText(getResources().getString(R.string.events));
	}

	/**
	 * The adapter is built while tabItems is still empty; updateTabs fills it afterwards.
	 */
	private void setupTabLayout() {
		if (!activityFinished) {
			hrAdapter = new HRAdapter(getSupportFragmentManager(), tabItems, getApplicationContext());
			tabLayout.addTab(tabLayout.newTab().setText(this.getString(R.string.hr_info)));
			tabLayout.addTab(tabLayout.newTab().setText(this.getString(R.string.news)));
			tabLayout.addTab(tabLayout.newTab().setText(this.getString(R.string.events)));
			tabLayout.addOnTabSelectedListener(this);
			// TabLayout selects the first tab as it is added, before this listener is attached, so
			// that selection never reaches onTabSelected. Calling it directly loads InfoFragment
			// into hr_container.
			this.onTabSelected(tabLayout.getTabAt(0));
		}
	}

	private void updateTabs() {
		tabItems.addAll(getTabItems());
		// The adapter reads the same list object, so after this call it reports three items
		// instead of zero.
		hrAdapter.notifyDataSetChanged();
		setDefaultTitle();
	}

	public List<FilterDataItem> getEventsCategory() {
		return selectedEventsCategory;
	}

	public List<FilterDataItem> getNewsCategory() {
		return selectedNewsCategory;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activityFinished = true;
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTabReselected(TabLayout.Tab arg0) {
		// Ignore this Event
	}

	/**
	 * Position 0 loads InfoFragment, position 1 loads AllNewsFragment and any other position loads
	 * AllEventsFragment. Because replace drops whatever fragment was there, switching away from a
	 * tab and back builds its fragment again from scratch.
	 */
	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		if (tab.getPosition() == 0) {
			InfoFragment fragment = new InfoFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.hr_container, fragment).commit();
		} else if (tab.getPosition() == 1) {
			AllNewsFragment fragment = new AllNewsFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("category", (Serializable) getNewsCategory());
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.hr_container, fragment).commit();
		} else {
			AllEventsFragment fragment = new AllEventsFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("category", (Serializable) getEventsCategory());
			fragment.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().replace(R.id.hr_container, fragment).commit();
		}
	}

	@Override
	public void onTabUnselected(TabLayout.Tab arg0) {
		// Ignore this Event
	}

	/**
	 * Adds one item with id "10", empty metadata and the events title. It is called once from
	 * onCreate; a second call would add a duplicate item to the list.
	 */
	public void setEventsCategory() {
		FilterDataItem categoryItem = new FilterDataItem();
		categoryItem.setItemId("10");
		categoryItem.setMetadata("");
		categoryItem.setTitle(getResources().getString(R.string.events));
		selectedEventsCategory.add(categoryItem);
	}

	/**
	 * Same as setEventsCategory, but with id "6" and the HR title, for the news tab.
	 */
	public void setNewsCategory() {
		FilterDataItem categoryItem = new FilterDataItem();
		categoryItem.setItemId("6");
		categoryItem.setMetadata("");
		categoryItem.setTitle(getResources().getString(R.string.hr));
		selectedNewsCategory.add(categoryItem);
	}
}
