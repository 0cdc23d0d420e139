/*
 * Runs a three-tab events screen whose first two tabs load fragments filtered by categories picked
 * in a right-side drawer. onCreate sets up the drawer and action bar, then initViews builds the
 * tabs and starts a load chain: the category list is fetched unless the application records an
 * earlier success, then the saved "Events" and "Facility" settings are fetched or read from cache,
 * and every path ends in setFilterAdapterAndLaunchTabs, which marks the saved or default
 * categories, binds the list and opens tab 0. Selection lives in each FilterDataItem's selected
 * flag. prevSelectedCategory snapshots those flags so a closed drawer can detect and undo unsaved
 * changes.
 */
package com.brariZo.events;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.account.AccountInteractor;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.events.EventsConstant.EVENTS_TYPE;
import com.brariZo.events.allevents.AllEventsFragment;
import com.brariZo.events.mostpopular.MostPopularEventsFragment;
import com.brariZo.events.myevents.MyEventsFragment;
import com.brariZo.listener.ConfirmPopupListener;
import com.brariZo.listener.EventsFilterListener;
import com.brariZo.listener.SettingsListener;
import com.brariZo.news.CategoryFilterAdapter;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.FilterDataItem;
import com.dorretro.model.FilterResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.SettingData;
import com.dorretro.model.SettingsResponse;
import com.dorretro.retrofit.ApiError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EventsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, EventsFilterListener,
        ConfirmPopupListener, SettingsListener {

    /**
     * Shown while filter data loads; hidden by setFilterAdapterAndLaunchTabs or by the filter
     * failure callback.
     */
    private FrameLayout progressIndicator;
    TabLayout tabLayout;
    /**
     * Raw saved settings: the Events value is a ";"-separated list of category ids, and the
     * Facility value is passed unchanged to the fragments under "facility".
     */
    private String savedEventsSettingsFilters, savedFacilitySettingsFilters;
    private ActionBarDrawerToggle toggle;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private ListView filterList;
    /**
     * Replaced by the cached list in setFilterAdapterAndLaunchTabs; the adapter renders each
     * item's own selected flag.
     */
    private List<FilterDataItem> categoryFilterArrayList = new ArrayList<>();
    private CategoryFilterAdapter eventsCategoryFilterAdapter;
    /**
     * Items the fragments filter by; setSelectedCategory only appends, and only setEventFilters
     * clears it before rebuilding.
     */
    private ArrayList<FilterDataItem> selectedCategory = new ArrayList<FilterDataItem>();
    /**
     * One flag per index of categoryFilterArrayList, in the same order; checkIfSelectionChanged
     * and retainPrevFilterSelection pair the two lists by position.
     */
    private ArrayList<Boolean> prevSelectedCategory = new ArrayList<>();
    /**
     * Index of the "All" item, or -1 until setDefaultFilterDataItem finds it.
     */
    private int defaultFilterItemPosition = -1;
    private EVENTS_TYPE eventsType;
    /**
     * Set before finish() so a network callback that arrives later does not open the tabs.
     */
    private boolean activityFinished = false;

    /**
     * The snapshot's size bounds the loop. Example: snapshot [true, false, false] against current
     * flags [false, true, false] differs at index 0, so the result is true.
     */
    private boolean checkIfSelectionChanged() {
        boolean isChanged = false;
        for (int i = 0; i < getPrevSelectedCategory().size(); i++) {
            if (categoryFilterArrayList.get(i).getSelected() != getPrevSelectedCategory().get(i)) {
                isChanged = true;
                break;
            }
        }
        return isChanged;
    }

    /**
     * position indexes categoryFilterArrayList, the header already subtracted. Tapping "All" flips
     * the All item and clears every other item; tapping any other item clears All first. Titles
     * match R.string.category_all case-insensitively, and noItemSelectionCheck runs last so the
     * list never ends with nothing selected.
     */
    private void doFilterItemSelection(int position) {
        FilterDataItem filterDataItem = categoryFilterArrayList.get(position);
        if (filterDataItem.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
            for (FilterDataItem filteDataItem : categoryFilterArrayList) {
                if (!filteDataItem.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
                    filteDataItem.setSelected(false);
                } else {
                    filteDataItem.setSelected(!filteDataItem.getSelected());
                }
            }
        } else {
            for (FilterDataItem filteDataItem : categoryFilterArrayList) {
                if (filteDataItem.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
                    filteDataItem.setSelected(false);
                } else {
                    if (filterDataItem.getItemId().equalsIgnoreCase(filteDataItem.getItemId()))
                        filteDataItem.setSelected(!filteDataItem.getSelected());
                }
            }
        }
        noItemSelectionCheck();
    }

    /**
     * Marks the settings request IS_STARTED; the reply arrives in settingsSuccessListener or
     * settingsFailureListener, and both end in setFilterAdapterAndLaunchTabs.
     */
    private void fetchSavedFilters() {
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("services.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        AccountInteractor accountInteractor = new AccountInteractor();
        accountInteractor.checkSettings(EventsActivity.this, requestHeader, this);
    }

    /**
     * Lazily resolves the drawer in case setNavigationDrawerView has not stored it yet.
     */
    private DrawerLayout getDrawerLayout() {
        if (drawer == null) {
            drawer = findViewById(R.id.drawer_layout);
        }
        return drawer;
    }

    private void getSettingsFilters() {
        // Fetches only when online and no earlier settings request has succeeded application-wide;
        // otherwise the cached strings are used and the tabs open right away.
        if (MHSMEUtils.isNetworkAvailable(EventsActivity.this) && MHSMEApplication.getInstance().getCheckSettingsStatus() != MHSMEApplication.ServicesStatus.IS_SUCCESS) {
            fetchSavedFilters();
        } else {
            savedEventsSettingsFilters = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("Events");
            savedFacilitySettingsFilters = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("Facility");
            setFilterAdapterAndLaunchTabs();
        }
    }

    private void initCategorySelection() {
        // An empty or single-space string counts as no saved choice, so "All" is selected instead.
        if (savedEventsSettingsFilters != null && !"".equals(savedEventsSettingsFilters) && !" ".equals(savedEventsSettingsFilters)) {
            setSelectedFilterDataItem();
        } else {
            setDefaultFilterDataItem();
        }
        // Snapshot taken after the initial marks, so the first save compares against the state the
        // screen loaded with.
        updatePrevSelectedFilterList();
    }

    private void initFilterClickListener() {
        filterList.setOnItemClickListener((parent, view, position, id) -> {
            // position 0 is the header view
            doFilterItemSelection(position - 1);
            // Redraws the rows so the toggled flags show at once.
            eventsCategoryFilterAdapter.notifyDataSetChanged();
        });
    }

    private void initFilters() {
        progressIndicator.setVisibility(View.VISIBLE);
        // Category list is requested unless an earlier request succeeded; otherwise the cached
        // list is used via getSettingsFilters.
        MHSMEApplication.ServicesStatus eventsFilterServicesStatus = MHSMEApplication.getInstance().getEventsFilterServicesStatus();
        if (MHSMEUtils.isNetworkAvailable(EventsActivity.this) && eventsFilterServicesStatus != MHSMEApplication.ServicesStatus.IS_SUCCESS) {
            getEventsFilterData();
        } else {
            getSettingsFilters();
        }
    }

    private void initViews() {
        progressIndicator = findViewById(R.id.progressIndicator);
        filterList = findViewById(R.id.navigation_drawer_list);
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.category_filter_header, filterList, false);
        // Header is added here, before setFilterAdapterAndLaunchTabs sets any adapter; it is not
        // selectable and occupies position 0.
        filterList.addHeaderView(headerView, null, false);
        tabLayout = findViewById(R.id.events_tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The order of these three tabs matters: onTabSelected chooses a fragment by position 0, 1
        // or 2.
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.all_events)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.most_popular)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.my_events)));
        final ImageView closeFilter = headerView.findViewById(R.id.close_filter);
        final ImageView saveFilter = headerView.findViewById(R.id.save_filter);
        // Registered after the tabs are added, so adding them fires no selection; launchTabs loads
        // the first fragment itself.
        tabLayout.addOnTabSelectedListener(this);

        closeFilter.setOnClickListener(view -> {
            // Uses the drawer field, which onCreate sets via setNavigationDrawerView before
            // initViews runs.
            if (drawer.isDrawerOpen(Gravity.RIGHT)) {
                drawer.closeDrawer(Gravity.RIGHT);
            }
        });

        saveFilter.setOnClickListener(view -> onFilterSave());
        // Tab strip stays hidden until launchTabs runs after the filters load.
        tabLayout.setVisibility(View.GONE);

        // May finish synchronously from cache and call launchTabs, so the tabs and listeners above
        // must exist first.
        initFilters();
        initFilterClickListener();
    }

    private void initializeActionBarClickListeners() {
        // Right action bar icon toggles the filter drawer; the left one leaves the screen.
        if (getActionBarRightMenu1Hamburger() != null)
            getActionBarRightMenu1Hamburger().setOnClickListener(view -> showHideFilterMenu());

        if (getActionBarLeftMenu1() != null)
            getActionBarLeftMenu1().setOnClickListener(view -> {
                activityFinished = true;
                finish();
            });
    }

    private void launchTabs() {
        // Skipped once the user has left, since this can run from a late network callback; tab 0's
        // fragment is loaded by calling onTabSelected directly.
        if (!activityFinished) {
            tabLayout.setVisibility(View.VISIBLE);
            setEvetsType(EVENTS_TYPE.ALL_EVENTS);
            onTabSelected(tabLayout.getTabAt(0));
        }
    }

    private void noItemSelectionCheck() {
        boolean isEmpty = true;
        for (FilterDataItem filterDataItem : categoryFilterArrayList) {
            if (filterDataItem.getSelected()) {
                isEmpty = false;
                break;
            }
        }
        // With no item selected, "All" is reselected at its known index and appended to
        // selectedCategory, or searched for if its index is still unknown.
        if (isEmpty) {
            if (defaultFilterItemPosition != -1) {
                setSelectedCategory(categoryFilterArrayList.get(defaultFilterItemPosition));
                categoryFilterArrayList.get(defaultFilterItemPosition).setSelected(true);
            } else {
                setDefaultFilterDataItem();
            }
        }
    }

    private void onFilterClose() {
        // Runs on every drawer close. If flags differ from the snapshot, cancel restores them; a
        // save that applied a change already refreshed the snapshot, so a close after it finds
        // nothing to undo.
        if (checkIfSelectionChanged()) {
            cancel();
        } else if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        }
    }

    private void onFilterSave() {
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        }
        // Rebuilds selectedCategory from the flags before the fragment is reloaded with it.
        setEventFilters();
        if (checkIfSelectionChanged()) {
            // ALL_EVENTS reloads tab 0; any other type reloads tab 1.
            if (getEventsType() == EVENTS_TYPE.ALL_EVENTS)
                onTabSelected(tabLayout.getTabAt(0));
            else
                onTabSelected(tabLayout.getTabAt(1));
            // Snapshot refreshed only after a change is applied.
            updatePrevSelectedFilterList();
        }
    }

    private void retainPrevFilterSelection() {
        for (int i = 0; i < categoryFilterArrayList.size(); i++) {
            // Requires the snapshot to be the same size as the list.
            categoryFilterArrayList.get(i).setSelected(getPrevSelectedCategory().get(i));
        }
    }

    private void setDefaultFilterDataItem() {
        String defaultString = getResources().getString(R.string.category_all);

        // Scans the whole list; for each title equal to "All", it records the index, marks the
        // item and appends it to selectedCategory.
        for (int i = 0; i < categoryFilterArrayList.size(); i++) {
            if (categoryFilterArrayList.get(i).getTitle().equalsIgnoreCase(defaultString)) {
                defaultFilterItemPosition = i;
                setSelectedCategory(categoryFilterArrayList.get(defaultFilterItemPosition));
                categoryFilterArrayList.get(defaultFilterItemPosition).setSelected(true);
                // The adapter is still null during the first selection, because
                // setFilterAdapterAndLaunchTabs creates it afterwards.
                if (eventsCategoryFilterAdapter != null)
                    eventsCategoryFilterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Rebuilds selectedCategory in list order. Example: flags [false, true, true] yield items 1
     * and 2; all false falls back to "All".
     */
    private void setEventFilters() {
        getSelectedCategory().clear();
        for (FilterDataItem categoryFilterItem : categoryFilterArrayList) {
            if (categoryFilterItem.getSelected()) {
                setSelectedCategory(categoryFilterItem);
            }
        }
        if (getSelectedCategory().isEmpty()) {
            if (defaultFilterItemPosition != -1) {
                setSelectedCategory(categoryFilterArrayList.get(defaultFilterItemPosition));
                categoryFilterArrayList.get(defaultFilterItemPosition).setSelected(true);
                eventsCategoryFilterAdapter.notifyDataSetChanged();
            } else
                setDefaultFilterDataItem();
        }
    }

    private void setFilterAdapterAndLaunchTabs() {
        FilterResponse.Response eventsFilterDataFromCache = MHSMEApplication.getInstance().getEventsFilterDataFromCache();
        // Reads the category list stored by eventsFilterSuccessListener or an earlier run; the
        // no-internet toast shows only when that cache is empty and the device is offline.
        if (eventsFilterDataFromCache != null && eventsFilterDataFromCache.getFilterItemList() != null) {
            categoryFilterArrayList = eventsFilterDataFromCache.getFilterItemList();

        } else if (!MHSMEUtils.isNetworkAvailable(EventsActivity.this)) {
            new MHSToast(EventsActivity.this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
        }
        // With an empty list nothing is bound and the tabs stay hidden, but the indicator is still
        // hidden below.
        if (categoryFilterArrayList != null && !categoryFilterArrayList.isEmpty()) {
            initCategorySelection();
            // Adapter is created after initCategorySelection so the first render already shows the
            // saved marks.
            eventsCategoryFilterAdapter = new CategoryFilterAdapter(this, categoryFilterArrayList);
            filterList.setAdapter(eventsCategoryFilterAdapter);

            launchTabs();
        }
        progressIndicator.setVisibility(View.GONE);
    }

    private void setNavigationDrawerView() {
        // The null checks let repeated calls reuse the existing toolbar, drawer and toggle.
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }

        if (drawer == null) {
            drawer = findViewById(R.id.drawer_layout);
            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // Routes every drawer close, swipe or button, through the unsaved-change
                    // check.
                    onFilterClose();
                }

            };

            drawer.addDrawerListener(toggle);
            toggle.syncState();
        }
        // Hamburger indicator turned off; the drawer is opened from the action bar filter icon
        // instead.
        toggle.setDrawerIndicatorEnabled(false);
    }

    private void setSelectedFilter(String[] ids) {
        // Each saved id marks the first item with an exactly equal id and appends it; ids with no
        // match are ignored. Example: "12;40" selects the items with ids "12" and "40".
        for (int i = 0; i < ids.length; i++) {
            for (int j = 0; j < categoryFilterArrayList.size(); j++) {
                if (categoryFilterArrayList.get(j).getItemId().equals(ids[i])) {
                    categoryFilterArrayList.get(j).setSelected(true);
                    setSelectedCategory(categoryFilterArrayList.get(j));
                    break;
                }
            }
        }
    }

    private void setSelectedFilterDataItem() {
        // Example: "3;7" splits into ["3", "7"]; a single empty id falls back to "All".
        String[] ids = savedEventsSettingsFilters.split(";");
        if ((ids.length == 1) && ("".equals(ids[0])))
            setDefaultFilterDataItem();
        else
            setSelectedFilter(ids);
    }

    private void showFilterBadge() {
        // Plain filter icon when nothing or only "All" is selected, the applied-filter icon
        // otherwise.
        setActionBarRightHamburgerIcon(R.drawable.filter);
        if (getSelectedCategory() != null && !getSelectedCategory().isEmpty()) {
            if (getSelectedCategory().size() == 1 && getSelectedCategory().get(0).getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all))) {
                setActionBarRightHamburgerIcon(R.drawable.filter);
            } else {
                setActionBarRightHamburgerIcon(R.drawable.filter_applied);
            }
        }
    }

    private void showHideFilterMenu() {
        drawer = getDrawerLayout();
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            drawer.openDrawer(Gravity.RIGHT);
        }
    }

    private void updatePrevSelectedFilterList() {
        // Rebuilds the snapshot in the same order as categoryFilterArrayList.
        getPrevSelectedCategory().clear();
        for (FilterDataItem updateFilterDataItem : categoryFilterArrayList) {
            setPrevSelectedCategory(updateFilterDataItem.getSelected());
        }
    }

    /**
     * Also reached from onFilterClose. Only the flags are restored; selectedCategory is untouched,
     * since the fragments were last loaded from it.
     */
    @Override
    public void cancel() {
        retainPrevFilterSelection();
        eventsCategoryFilterAdapter.notifyDataSetChanged();
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        }
    }

    @Override
    public void eventsFilterFailureListener(ApiError apiError) {
        MHSMELog.d("## eventsFilterFailureListener() in Events: " + apiError.getMessage());
        // IS_FAILED lets a later initFilters retry while online; the tabs are not opened on this
        // path.
        MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
        progressIndicator.setVisibility(View.GONE);
        new ApiErrorHandling(EventsActivity.this, apiError.getStatusCode()).initHandler();
    }

    @Override
    public void eventsFilterSuccessListener(FilterResponse filterResponse) {
        MHSMELog.d("## eventsFilterSuccessListener() in Events");
        // IS_SUCCESS makes later openings use the cache, and the chain continues with the
        // settings.
        MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
        FilterResponse.Response eventsResponse = filterResponse.getResponse();
        MHSMEApplication.getInstance().saveEventsFilterDataToCache(eventsResponse);
        getSettingsFilters();
    }

    /**
     * Marks the request IS_STARTED; the reply arrives in eventsFilterSuccessListener or
     * eventsFilterFailureListener.
     */
    public void getEventsFilterData() {
        progressIndicator.setVisibility(View.VISIBLE);
        MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("services.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        EventsInteractor fetchEvents = new EventsInteractor();
        fetchEvents.eventsFilter(EventsActivity.this, requestHeader, this);
    }

    public EVENTS_TYPE getEventsType() {
        return eventsType;
    }

    /**
     * Returns the field itself, so changes through it alter the activity's snapshot.
     */
    public List<Boolean> getPrevSelectedCategory() {
        return prevSelectedCategory;
    }

    /**
     * Returns the field itself; it is the same list passed to the fragments in onTabSelected.
     */
    public List<FilterDataItem> getSelectedCategory() {
        return selectedCategory;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events);
        // Must run before initViews, whose listeners and onTabSelected use the drawer field.
        setNavigationDrawerView();
        customizeActionBar(getResources().getString(R.string.events), R.drawable.home, R.drawable.filter);
        initializeActionBarClickListeners();
        initViews();
        initFilterClickListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter drawer first; otherwise the screen finishes, with
        // activityFinished set so late callbacks skip launchTabs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (drawer.isDrawerOpen(Gravity.RIGHT))
                drawer.closeDrawer(Gravity.RIGHT);
            else {
                activityFinished = true;
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Guard needed because this is also reached from network callbacks, which can arrive after
        // the activity is destroyed.
        if (!isDestroyed()) {
            hideActionBarRightHamburgerIcon(false);
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            if (tab.getPosition() == 0) {
                setEvetsType(EVENTS_TYPE.ALL_EVENTS);
                MHSMEApplication.getInstance().logEvent("events_AllEvents");
                AllEventsFragment allEvents = new AllEventsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("facility", savedFacilitySettingsFilters);
                // The cast holds because the field is an ArrayList.
                bundle.putSerializable("category", (Serializable) getSelectedCategory());
                allEvents.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.events_container, allEvents).commit();

            } else if (tab.getPosition() == 1) {
                setEvetsType(EVENTS_TYPE.MOST_POPULAR);
                MHSMEApplication.getInstance().logEvent("events_MostPopular");
                MostPopularEventsFragment mostPopular = new MostPopularEventsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("facility", savedFacilitySettingsFilters);
                bundle.putSerializable("category", (Serializable) getSelectedCategory());
                mostPopular.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.events_container, mostPopular).commit();

            } else {
                // My Events takes no category filter, so the filter icon is hidden and the drawer
                // locked closed.
                hideActionBarRightHamburgerIcon(true);
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                setEvetsType(EVENTS_TYPE.MY_EVENTS);
                MHSMEApplication.getInstance().logEvent("events_MyEvents");
                MyEventsFragment myEvents = new MyEventsFragment();
                getSupportFragmentManager().beginTransaction().replace(R.id.events_container, myEvents).commit();
            }
            // Reflects the current selectedCategory in the filter icon.
            showFilterBadge();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void save() {
        // The confirm popup's save takes the same path as the drawer's save button.
        onFilterSave();
    }

    public void setEvetsType(EVENTS_TYPE type) {
        eventsType = type;
    }

    /**
     * Appends one flag rather than replacing the list; updatePrevSelectedFilterList clears first.
     */
    public void setPrevSelectedCategory(boolean prevSelectedCategory) {
        this.prevSelectedCategory.add(prevSelectedCategory);
    }

    /**
     * Appends rather than replacing; setEventFilters clears the list before rebuilding it.
     */
    public void setSelectedCategory(FilterDataItem categoryFilterItem) {
        this.selectedCategory.add(categoryFilterItem);
    }

    @Override
    public void settingsFailureListener(ApiError apiError) {
        // IS_FAILED lets a later getSettingsFilters retry while online.
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
        new ApiErrorHandling(EventsActivity.this, apiError.getStatusCode()).initHandler();
        // The last saved filters are used, as when offline, so the tabs still open.
        savedEventsSettingsFilters = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("Events");
        savedFacilitySettingsFilters = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("Facility");
        setFilterAdapterAndLaunchTabs();
    }

    @Override
    public void settingsSuccessListener(SettingsResponse settings) {
        // Each recognised name, matched exactly, is cached under its key; the News value is only
        // cached, not used here.
        ArrayList<SettingData> settingsList = (ArrayList<SettingData>) settings.getSettings();
        if (settingsList != null && !settingsList.isEmpty()) {
            for (SettingData setting : settingsList) {
                if (setting.getName().equals("NewsSettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("News", setting.getValue());
                } else if (setting.getName().equals("EventSettings")) {
                    savedEventsSettingsFilters = setting.getValue();
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("Events", setting.getValue());
                } else if (setting.getName().equals("FacilitySettings")) {
                    savedFacilitySettingsFilters = setting.getValue();
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("Facility", setting.getValue());
                }
            }
        }
        // Marked successful even when the list is empty, so later openings read the cache.
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
        setFilterAdapterAndLaunchTabs();
    }
}
