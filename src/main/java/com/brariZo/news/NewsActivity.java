package com.brariZo.news;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.account.AccountInteractor;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.listener.ConfirmPopupListener;
import com.brariZo.listener.NewsFilterListener;
import com.brariZo.listener.SettingsListener;
import com.brariZo.news.allnews.AllNewsFragment;
import com.brariZo.news.likednews.LikedNewsFragment;
import com.brariZo.news.mostpopular.MostPopularFragment;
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
import java.util.Iterator;
import java.util.List;

/**
 * Covers the unchecked cast of the settings list in settingsSuccessListener.
 */
@SuppressWarnings("unchecked")
public class NewsActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, NewsFilterListener,
        SettingsListener, ConfirmPopupListener
{
    /*
     * To handle the Drawer layout of the application.
     */
    private DrawerLayout drawer;

    /*
     * Toggle bound to the Drawer and the Toolbar.
     */
    private ActionBarDrawerToggle toggle;

    /*
     * Toolbar on the activity.
     */
    private Toolbar toolbar;

    /*
     * TabLayout for News Tabs
     */
    TabLayout tabLayout;

    private ListView filterList;

    private FrameLayout progressIndicator;

    private CategoryFilterAdapter newsCategoryFilterAdapter;

    /**
     * Replaced by the cached category list. Each item's selected flag is the checkbox state shown
     * in the drawer, which may differ from what was saved.
     */
    private List<FilterDataItem> categoryFilterArrayList = new ArrayList<>();

    /**
     * The applied selection passed to the fragments. It is only appended to, and is cleared and
     * rebuilt when filters are saved.
     */
    private ArrayList<FilterDataItem> selectedCategory = new ArrayList<>();

    /**
     * Snapshot of the checkbox flags at the last load or save, aligned by index with
     * categoryFilterArrayList.
     */
    private ArrayList<Boolean> prevSelectedCategory = new ArrayList<>();

    /*
     * Set when the Activity is finishing so that the Tabs are not launched afterwards.
     */
    private boolean activityFinished = false;

    /**
     * Index of the <ALL> item, or -1 until it is found.
     */
    private int defaultFilterItemPosition = -1;

    /**
     * Saved settings values; the news value is a ";"-separated list of category ids.
     */
    private String savedNewsSettingsFilters, savedFacilitySettingsFilters;

    /*
     * Type of the currently selected News tab.
     */
    private NewsConstant.NEWS_TYPE newsType;

    /**
     * Checks if Selection is changed inorder to compare the Last Selection with the latest one.
     *
     * To check whether the previous selection has changed or any new Selection has made.
     *
     * @return - {@code Boolean true}   - signifies that there has been a change in the previous selection.
     *         - {@code Boolean false}  - signifies that there has been NO change in the previous selection.
     */
    private boolean checkIfSelectionChanged()
    {
        boolean isPrevSelectionChanged = false;
        // Compares by index, so the snapshot must come from this same list in the same order. An
        // empty snapshot reports no change.
        for (int index = 0; index < getPrevSelectedCategory().size(); index++)
        {
            if (categoryFilterArrayList.get(index).getSelected() != getPrevSelectedCategory().get(index))
            {
                isPrevSelectionChanged = true;
                break;
            }
        }

        return isPrevSelectionChanged;
    }

    /**
     * Based on the list item selected, updates the UI and works on the filtering.
     *
     * @param position - Position of the filter item that was selected.
     */
    private void doFilterItemSelection(int position)
    {
        FilterDataItem currentItem;

        currentItem = (categoryFilterArrayList.get(position));

        if (currentItem.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all)))
        {
            for (FilterDataItem item : categoryFilterArrayList)
            {
                /*
                 * If selection is made on <ALL> item, then we need to toggle its
                 * selection along with deselecting all child items.
                 *
                 */
                if (item.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all)))
                {
                    item.setSelected(!item.getSelected());
                } else
                {
                    item.setSelected(false);
                }
            }
        }
        else
        {
            for (FilterDataItem item : categoryFilterArrayList)
            {
                /*
                 * If selection is made on any other item, then we need to deselect
                 * the <ALL> item and toggle the selection of the chosen item.
                 *
                 */
                if (item.getTitle().equalsIgnoreCase(getResources().getString(R.string.category_all)))
                {
                    item.setSelected(false);
                } else
                {
                    // Items are matched by id, ignoring case, so every item sharing the chosen id
                    // toggles together.
                    if (currentItem.getItemId().equalsIgnoreCase(item.getItemId()))
                        item.setSelected(!item.getSelected());
                }
            }
        }

        // Keeps at least one item checked: an empty selection falls back to the <ALL> item.
        noItemSelectionCheck();
    }

    private void fetchSavedFilters()
    {
        /*
         * Update the CheckSettings services call status flag to started.
         */
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_STARTED);

        RequestHeader requestHeader = new RequestHeader();

        requestHeader.setHostUrl("ws.healthnews.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        AccountInteractor accountInteractor = new AccountInteractor();

        accountInteractor.checkSettings(this, requestHeader, this);
    }

    private DrawerLayout getDrawerLayout()
    {
        if (drawer == null)
            drawer = findViewById(R.id.drawer_layout);

        return drawer;
    }

    private void getSettingsFilters()
    {
        // The network is asked only until one call succeeds in this app session. Offline, or after
        // a success, the cached values are used, and they may be null.
        if(MHSMEUtils.isNetworkAvailable(this) &&  MHSMEApplication.getInstance().getCheckSettingsStatus() != MHSMEApplication.ServicesStatus.IS_SUCCESS)
            fetchSavedFilters();
        else
        {
            /*
             * Get the saved News Filters
             */
            savedNewsSettingsFilters = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("News");

            /*
             * Get the saved Facility Filters
             */
            savedFacilitySettingsFilters = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("Facility");

            setFilterAdapterAndLaunchTabs();
        }
    }

    private void initCategorySelection()
    {
        /*
         * To initialize the Category filter selection by comparing the Settings.
         */
        if (savedNewsSettingsFilters == null || ("".equals(savedNewsSettingsFilters)) || (" ".equals(savedNewsSettingsFilters)))
        {
            setDefaultFilterDataItem();
        } else
        {
            setSelectedFilterDataItem();

        }
        // This snapshot is used by checkIfSelectionChanged and retainPrevFilterSelection to detect
        // and undo unsaved changes.
        updatePrevSelectedFilterList();
    }

    private void initFilterClickListener()
    {
        /*
         *
         * Handle the click event on the items of the Navigation Drawer.
         * Will check for the position and toggle the updation of the checkBox.
         *
         */
        filterList.setOnItemClickListener((parent, view, position, id) -> {
            //** get the list view count with offset of 1 for the header
            doFilterItemSelection(position - 1);

            newsCategoryFilterAdapter.notifyDataSetChanged();

        });
    }

    private void initFilters()
    {
        progressIndicator.setVisibility(View.VISIBLE);

        MHSMEApplication.ServicesStatus newsFilterStatus = MHSMEApplication.getInstance().getNewsFilterServicesStatus();

        // Categories are loaded before settings, because the saved settings hold category ids that
        // are matched against these items.
        if(MHSMEUtils.isNetworkAvailable(this) && newsFilterStatus != MHSMEApplication.ServicesStatus.IS_SUCCESS)
        /*
         *  Get news filter category data, this will basically fetch the categories seen on the left FilterPane.
         */
            getNewsFilterData();
        else
            getSettingsFilters();
    }

    private void initViews()
    {
        progressIndicator = findViewById(R.id.progressIndicator);
        filterList = findViewById(R.id.navigation_drawer_list);

        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.category_filter_header, filterList, false);

        //set false for header and footer selection
        filterList.addHeaderView(header, null, false);

        tabLayout = findViewById(R.id.news_tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.all_news)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.most_popular)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.liked_news)));

        //Add the ImageViews for the Filter Close and Save on the filter slider.
        final ImageView closeFilter, saveFilter;
        closeFilter = header.findViewById(R.id.close_filter);
        saveFilter = header.findViewById(R.id.save_filter);


        //* Used for the Tab selection listener
        tabLayout.addOnTabSelectedListener(this);

        //** Adds a listener to handle the Close event on the Filter Panel
        closeFilter.setOnClickListener(view ->
        {
            // Only closes the drawer; onDrawerClosed then decides whether unsaved changes are
            // reverted.
            if(drawer.isDrawerOpen(Gravity.RIGHT))
                drawer.closeDrawer(Gravity.RIGHT);
        });

        //** Adds a listener to handle the Save event on the Filter Panel
        saveFilter.setOnClickListener(view -> onFilterSave());

        // Hidden until the categories are loaded; launchTabs shows it.
        tabLayout.setVisibility(View.GONE);

        //** To get the records for the Filter slider.
        initFilters();

        //** Triggers listeners on checkBox
        initFilterClickListener();
    }

    private void initializeActionBarClickListeners()
    {
        //** ActionBar menu Hamburger
        if (getActionBarRightMenu1Hamburger() != null)
        {
            getActionBarRightMenu1Hamburger().setOnClickListener(v -> showHideFilterMenu());
        }

        //** ActionBar menu Left icon => Home
        if (getActionBarLeftMenu1() != null)
        {
            getActionBarLeftMenu1().setOnClickListener(view ->
            {
                // Set before finish so that a network callback arriving later does not launch the
                // tabs.
                activityFinished = true;
                finish();
            });
        }
    }

    private void launchTabs()
    {
        //** If activity is not Finished launch the Top Tabs.
        if(!activityFinished)
        {
            //** Top Tabs
            tabLayout.setVisibility(View.VISIBLE);
            setNewsType(NewsConstant.NEWS_TYPE.ALL_NEWS);

            //** Launch the ALL NEWS
            onTabSelected(tabLayout.getTabAt(0));
        }
    }

    private void noItemSelectionCheck()
    {
        boolean isNoItemSelected = true;
        /*
         * To check if no item has been selected and deselected and to select <All> item.
         */
        for (FilterDataItem filterDataItem : categoryFilterArrayList)
        {
            if (filterDataItem.getSelected())
            {
                isNoItemSelected = false;
                break;
            }
        }
        if (isNoItemSelected)
        {
            // Only the checkbox changes here: what is appended to the applied selection is dropped
            // again, since that selection changes on save alone.
            int appliedCount = getSelectedCategory().size();
            if (defaultFilterItemPosition != -1)
            {
                setSelectedCategory(categoryFilterArrayList.get(defaultFilterItemPosition));
                categoryFilterArrayList.get(defaultFilterItemPosition).setSelected(true);
            } else
            {
                setDefaultFilterDataItem();
            }
            getSelectedCategory().subList(appliedCount, getSelectedCategory().size()).clear();
        }
    }

    private void onFilterClose()
    {
        if (checkIfSelectionChanged())
        {
            cancel();
        } else
        {
            if (drawer.isDrawerOpen(Gravity.RIGHT))
            {
                drawer.closeDrawer(Gravity.RIGHT);
            }
        }
    }

    private void onFilterSave()
    {
        // The drawer closes with an animation, so onDrawerClosed runs onFilterClose later. By then
        // updatePrevSelectedFilterList below has made the snapshot match the checkboxes, so the
        // saved choice is not reverted.
        if (drawer.isDrawerOpen(Gravity.RIGHT))
        {
            drawer.closeDrawer(Gravity.RIGHT);
        }

        setNewFilters();

        if (checkIfSelectionChanged())
        {
            /*
             * Based on his on which tab user is reside on update the list
             */
            if (getNewsType() == NewsConstant.NEWS_TYPE.ALL_NEWS)
            {
                onTabSelected(tabLayout.getTabAt(0));
            } else
            {
                onTabSelected(tabLayout.getTabAt(1));
            }
            // This must run in this call, before the close animation ends. Otherwise onFilterClose
            // would see a change and roll the selection back.
            updatePrevSelectedFilterList();
        }
    }

    private void retainPrevFilterSelection()
    {
        // Restores the flags by index, so the snapshot must be as long as the category list.
        for (int index = 0; index < categoryFilterArrayList.size(); index++)
        {
            categoryFilterArrayList.get(index).setSelected(getPrevSelectedCategory().get(index));
        }
    }

    private void setDefaultFilterDataItem()
    {
        String filterTitle = getResources().getString(R.string.category_all);
        int filterCounts = categoryFilterArrayList.size();
        // The loop does not stop at a match, so the last <ALL> item wins. Without one, the
        // position stays -1 and nothing is selected.
        for (int count = 0; count < filterCounts; count++)
        {
            if (categoryFilterArrayList.get(count).getTitle().equalsIgnoreCase(filterTitle)) {
                defaultFilterItemPosition = count;
                setSelectedCategory(categoryFilterArrayList.get(count));
                categoryFilterArrayList.get(defaultFilterItemPosition).setSelected(true);
                // The adapter is still null on the first setup, when this runs before the adapter
                // is created.
                if (newsCategoryFilterAdapter != null)
                    newsCategoryFilterAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setFilterAdapterAndLaunchTabs()
    {
        FilterResponse.Response filterResponse = MHSMEApplication.getInstance().getNewsFilterDataFromCache();

        // Categories are read from the cache filled by newsFilterSuccessListener. If the cache is
        // empty, the current list is kept.
        if(filterResponse != null && filterResponse.getFilterItemList() != null)
            categoryFilterArrayList = filterResponse.getFilterItemList();
        else
        {
            if(!MHSMEUtils.isNetworkAvailable(this))
            {
                // Show the Toast message if there is no Internet Connection.
                new MHSToast(this,getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
            }
        }

        // Without categories the tabs are never launched, but the progress indicator is still
        // hidden.
        if (categoryFilterArrayList != null && !categoryFilterArrayList.isEmpty())
        {
            //** Select the Categories depending on the user's Setting.
            initCategorySelection();

            //** Initialize the News Category filter Adapter to use the options.
            newsCategoryFilterAdapter = new CategoryFilterAdapter(this, categoryFilterArrayList);
            filterList.setAdapter(newsCategoryFilterAdapter);

            //** Launch the Tabs
            launchTabs();
        }

        progressIndicator.setVisibility(View.GONE);
    }

    private void setNavigationDrawerView()
    {
        if (toolbar == null)
        {
            toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
        }
        if (drawer == null)
        {
            drawer = findViewById(R.id.drawer_layout);

            toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open,
                    R.string.navigation_drawer_close)
            {
                @Override
                public void onDrawerClosed(View drawerView)
                {
                    // Every way of closing the drawer ends here: swipe, the close icon, the back
                    // key or save. Unsaved checkbox changes are therefore checked and reverted in
                    // one place.
                    super.onDrawerClosed(drawerView);
                    // what to do when the drawer closes...
                    onFilterClose();
                }

            };
            drawer.addDrawerListener(toggle);
            toggle.syncState();
        }
        // Hide the Drawer indicator icon on the Toolbar
        toggle.setDrawerIndicatorEnabled(false);
    }

    private void setNewFilters()
    {
        // Rebuilds the applied selection from the checkbox flags. If none are checked, <ALL> is
        // checked and applied.
        getSelectedCategory().clear();

        for (FilterDataItem item : categoryFilterArrayList)
        {
            if(item.getSelected())
            setSelectedCategory(item);
        }
        if (getSelectedCategory().isEmpty())
        {
            if (defaultFilterItemPosition != -1)
            {
                setSelectedCategory(categoryFilterArrayList.get(defaultFilterItemPosition));
                categoryFilterArrayList.get(defaultFilterItemPosition).setSelected(true);
                newsCategoryFilterAdapter.notifyDataSetChanged();
            } else
                setDefaultFilterDataItem();
        }
    }

    private void setSelectedFilter(String[] selectedIds)
    {
        // Each id selects the first item whose id matches exactly, case sensitive. Ids that match
        // no item are skipped, and if none match, nothing is selected here.
        for (String mSelectedId : selectedIds)
        {
            for (int index = 0; index < categoryFilterArrayList.size(); index++)
            {
                if (categoryFilterArrayList.get(index).getItemId().equals(mSelectedId))
                {
                    categoryFilterArrayList.get(index).setSelected(true);
                    setSelectedCategory(categoryFilterArrayList.get(index));
                    break;
                }
            }
        }
    }

    private void setSelectedFilterDataItem()
    {
        // The saved value is a list of item ids joined by ";". For example, "12;40" selects the
        // items with ids 12 and 40.
        String[] selectedIDs = savedNewsSettingsFilters.split(";");

        // A value holding no id still splits into one empty element, and that case falls back to
        // <ALL>.
        if (selectedIDs.length == 1 && ("".equals(selectedIDs[0])))
        {
            setDefaultFilterDataItem();
        } else
        {
            setSelectedFilter(selectedIDs);
        }
    }

    private void showFilterBadge()
    {
        setActionBarRightHamburgerIcon(R.drawable.filter);

        // The plain icon shows when nothing or only <ALL> is applied; any other selection shows
        // filter_applied.
        if (getSelectedCategory() != null && !getSelectedCategory().isEmpty())
        {
            if (getSelectedCategory().size() == 1 && (getSelectedCategory().get(0).getTitle()
                    .equalsIgnoreCase(getResources().getString(R.string.category_all))))
            {
                setActionBarRightHamburgerIcon(R.drawable.filter);
            } else
            {
                setActionBarRightHamburgerIcon(R.drawable.filter_applied);
            }
        }
    }

    private void showHideFilterMenu()
    {
        drawer = getDrawerLayout();

        //** Based on the State for the drawer view open/close
        if (drawer.isDrawerOpen(Gravity.RIGHT))
        {
            drawer.closeDrawer(Gravity.RIGHT);
        } else
        {
            drawer.openDrawer(Gravity.RIGHT);
        }
    }

    private void updatePrevSelectedFilterList()
    {
        // One flag per category, in list order, so the indexes line up with
        // categoryFilterArrayList.
        getPrevSelectedCategory().clear();

        for(FilterDataItem item : categoryFilterArrayList)
        {
            setPrevSelectedCategory(item.getSelected());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsroom);

        // This must run before initViews, whose listeners and onTabSelected use the drawer field.
        setNavigationDrawerView();

        //** To set the ActionBar Title
        customizeActionBar(getResources().getString(R.string.news_room), R.drawable.home, R.drawable.filter);

        //** To handle the click listeners of the ActionBar.
        initializeActionBarClickListeners();

        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // An open drawer consumes the back key. Otherwise the activity is marked finished
            // before it closes.
            if (drawer.isDrawerOpen(Gravity.RIGHT))
            {
                drawer.closeDrawer(Gravity.RIGHT);
                return true;
            }
            activityFinished = true;
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab)
    {

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onTabSelected(TabLayout.Tab tab)
    {
        // Tabs can be selected from network callbacks that arrive after the activity is gone.
        if(!isDestroyed()) {

            /*
             * Show the Right Hamburger
             */
            hideActionBarRightHamburgerIcon(false);

            /*
             * Unlock the Navigation Drawer
             */
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

            /*
            Create Fragment based on  selected tab
             */
            if (tab.getPosition() == 0) {
                setNewsType(NewsConstant.NEWS_TYPE.ALL_NEWS);

                MHSMEApplication.getInstance().logEvent("news_AllNews");

                AllNewsFragment allNewsFragment = new AllNewsFragment();
                Bundle extras = new Bundle();
                // The facility filter may still be null when no settings were cached or loaded.
                extras.putString("facility", savedFacilitySettingsFilters);
                extras.putSerializable("category", (Serializable) getSelectedCategory());
                allNewsFragment.setArguments(extras);
                // Each selection replaces the fragment in the container. The categories and settings
                // can arrive in the background after the state was saved, so that state loss is allowed.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.news_container, allNewsFragment).commitAllowingStateLoss();
            } else if (tab.getPosition() == 1) {
                setNewsType(NewsConstant.NEWS_TYPE.MOST_POPULAR);

                MHSMEApplication.getInstance().logEvent("news_MostPopular");

                if (getSelectedCategory() != null)
                {
                    //Add the MostPopularFragment to the container.
                    MostPopularFragment mostPopularFragment = new MostPopularFragment();
                    Bundle extras = new Bundle();
                    extras.putString("facility", savedFacilitySettingsFilters);
                    extras.putSerializable("category", (Serializable) getSelectedCategory());
                    mostPopularFragment.setArguments(extras);
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.news_container, mostPopularFragment).commit();
                }
            } else {
                /*
                 * Hide the Right Hamburger
                 */
                hideActionBarRightHamburgerIcon(true);

                /*
                 * Lock the Navigation Drawer
                 */
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

                setNewsType(NewsConstant.NEWS_TYPE.LIKED_NEWS);
                MHSMEApplication.getInstance().logEvent("news_LikedNews");
                LikedNewsFragment likedNewsFragment = new LikedNewsFragment();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.news_container, likedNewsFragment).commit();
            }

            showFilterBadge();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab)
    {

    }

    @Override
    public void cancel()
    {
        // Closing the drawer below fires onFilterClose again. The restored flags now match the
        // snapshot, so it finds no change and does not call cancel again.
        retainPrevFilterSelection();
        newsCategoryFilterAdapter.notifyDataSetChanged();
        if (drawer.isDrawerOpen(Gravity.RIGHT))
        {
            drawer.closeDrawer(Gravity.RIGHT);
        }
    }

    public void getNewsFilterData()
    {
        progressIndicator.setVisibility(View.VISIBLE);

        /*
         * Update the NewsFilter services call status flag to started.
         */
        MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_STARTED);

        RequestHeader requestHeader = new RequestHeader();

        requestHeader.setHostUrl("ws.healthnews.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        NewsInteractor newsInteractor = new NewsInteractor();
        newsInteractor.newsFilter(this, requestHeader, this);
    }

    public NewsConstant.NEWS_TYPE getNewsType()
    {
        return newsType;
    }

    public void setNewsType(NewsConstant.NEWS_TYPE newsType)
    {
        this.newsType = newsType;
    }

    public List<FilterDataItem> getSelectedCategory()
    {
        return selectedCategory;
    }

    public void setSelectedCategory(FilterDataItem selectedCategory)
    {
        this.selectedCategory.add(selectedCategory);
    }

    public List<Boolean> getPrevSelectedCategory()
    {
        return prevSelectedCategory;
    }

    public void setPrevSelectedCategory(boolean isSelected)
    {
        this.prevSelectedCategory.add(isSelected);
    }

    @Override
    public void save()
    {
        onFilterSave();
    }

    @Override
    public void newsFilterFailureListener(ApiError apiError)
    {
        MHSMELog.d("## newsFilterFailureListener() in News: " + apiError.getMessage());

        /*
         * Update the NewsFilter services call status flag to error.
         */
        MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_FAILED);

        // The chain stops here: settings are not fetched and the tabs stay hidden.
        progressIndicator.setVisibility(View.GONE);
    }

    @Override
    public void newsFilterSuccessListener(FilterResponse newsFilterResponse)
    {
        MHSMELog.d("## newsFilterSuccessListener() in News");

        /*
         * Update the NewsFilter services call status flag to success.
         */
        MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);

        /*
         * Save the NewsFilterData to the cache
         */
        MHSMEApplication.getInstance().saveNewsFilterDataToCache(newsFilterResponse.getResponse());

        /*
         * Get the Saved filters to fetch the News according to the settings.
         */
        getSettingsFilters();
    }

    @Override
    public void settingsFailureListener(ApiError apiError)
    {
        /*
         * Update the CheckSettings services call status flag to error.
         */
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_FAILED);

        // As offline, the cached settings are used and the tabs are launched.
        ApiErrorHandling mApiErrorHandling = new ApiErrorHandling(this, apiError.getStatusCode());
        mApiErrorHandling.initHandler();
        savedNewsSettingsFilters = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("News");
        savedFacilitySettingsFilters = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("Facility");
        setFilterAdapterAndLaunchTabs();
    }

    @Override
    public void settingsSuccessListener(SettingsResponse settingsResponse)
    {
        ArrayList<SettingData> list = (ArrayList<SettingData>) settingsResponse.getSettings();

        if (list != null && !list.isEmpty())
        {
            for (SettingData item : list) // cache each known setting
            {
                // Known setting names map to cache keys, with "EventSettings" stored as "Events".
                // Other names are ignored.
                if(item.getName().equals("NewsSettings"))
                {
                    savedNewsSettingsFilters = item.getValue();
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("News",item.getValue());

                }
                else if(item.getName().equals("EventSettings"))
                {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("Events",item.getValue());
                }
                else if(item.getName().equals("FacilitySettings"))
                {
                    savedFacilitySettingsFilters = item.getValue();
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("Facility",item.getValue());
                }
            }
        }

        /*
         * Update the CheckSettings services call status flag to success.
         */
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);

        setFilterAdapterAndLaunchTabs();
    }
}
