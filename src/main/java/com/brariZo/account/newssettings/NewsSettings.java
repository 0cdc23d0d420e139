/*
 * Lets the user choose which news categories to follow and saves that choice to the account
 * service. On create, the category list comes from the application cache or from a news filter
 * request. One unselected entry per category is then added to a selection list, and the saved
 * choice is read from the cache or from an account settings request. loadList binds both lists to
 * the adapter. Status flags held in the application decide whether cached data is used directly or
 * fetched again; leaving with an unsaved change while online prompts to save, and a save closes
 * the screen on an "ok" result.
 */
package com.brariZo.account.newssettings;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.account.AccountInteractor;
import com.brariZo.account.SettingsBaseActivity;
import com.brariZo.account.SettingsFilterAdapter;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.listener.ConfirmPopupListener;
import com.brariZo.listener.NewsFilterListener;
import com.brariZo.listener.SaveSettingsListener;
import com.brariZo.listener.SettingsListener;
import com.brariZo.model.SettingsSelection;
import com.brariZo.news.NewsInteractor;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSPopup;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.FilterResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.model.ResponseResult;
import com.dorretro.model.SettingData;
import com.dorretro.model.SettingsResponse;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own listener for list taps, popup answers and every network callback, so each
 * asynchronous result lands back in one of this activity's methods.
 */
public class NewsSettings extends SettingsBaseActivity implements NewsFilterListener, AdapterView.OnItemClickListener, SaveSettingsListener, SettingsListener, ConfirmPopupListener {

    protected static final String TAG = NewsSettings.class.getSimpleName();

    /**
     * Prefix placed before the selected ids, so the settings value posted reads NewsSettings:
     * followed by whatever getSelectedItems returns.
     */
    private static final String NEWS_SETTINGS_PARAM = "NewsSettings:";
    private static final String APPLICATION_ID = "applicationId";
    private static final String SETTINGS = "settings";

    private SettingsFilterAdapter newsSettingsAdapter;
    private ListView newsSettingsList;
    private FrameLayout progressIndicator;
    /**
     * Keeps the ids sent by the last save so that the success callback caches the same value that
     * was posted.
     */
    private String selectedItemIds;

    /**
     * Offline, the screen closes at once with no prompt. Online, only a changed selection raises
     * the save/cancel popup, whose answers come back through save and cancel.
     */
    private void backPressed() {
        if (MHSMEUtils.isNetworkAvailable(this)) {
            if (isPrevSelectionChanged()) {
                new MHSPopup(this, NewsSettings.this).showSaveCancelAlert(getResources().getString(R.string.save_changes));
            } else {
                finish();
            }
        } else {
            finish();
        }

    }

    /**
     * Marks the filter service as started before the request so the shared status shows a call in
     * flight; the result arrives in newsFilterSuccessListener or newsFilterFailureListener.
     */
    private void fetchFilterData() {
        progressIndicator.setVisibility(View.VISIBLE);
        MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        NewsInteractor newsInteractor = new NewsInteractor();
        newsInteractor.newsFilter(this, requestHeader, this);
    }

    /**
     * Requests the saved account settings; the answer arrives in settingsSuccessListener or
     * settingsFailureListener, which apply the news part.
     */
    private void fetchSavedNewsFilters() {
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        AccountInteractor accountInteractor = new AccountInteractor();
        accountInteractor.checkSettings(this, requestHeader, this);

    }

    private void getSavedNewsFilter() {
        // Offline, the list is bound only when a cached news choice exists; with none, nothing is
        // bound here.
        if (!MHSMEUtils.isNetworkAvailable(this)) {
            String prevSetting = MHSMEApplication.getInstance().getSettingsFilterDataFromCache("News");
            if (prevSetting != null) {
                setSavedSelection(prevSetting);
                loadList();
            }
        } else {
            // After an earlier successful check, the cached choice is shown at once, then the
            // spinner is shown again and the settings are fetched to refresh it; without one, the
            // list waits for the fetch.
            if (MHSMEApplication.getInstance().getCheckSettingsStatus() == MHSMEApplication.ServicesStatus.IS_SUCCESS) {
                setSavedSelection(MHSMEApplication.getInstance().getSettingsFilterDataFromCache("News"));
                loadList();
                progressIndicator.setVisibility(View.VISIBLE);
                fetchSavedNewsFilters();
            } else {
                fetchSavedNewsFilters();
            }
        }
    }

    private void initNewsFilters() {
        // Offline, the cached category list is used after a no-connection toast, and selection
        // entries are built only if that list is non-empty.
        if (!MHSMEUtils.isNetworkAvailable(this)) {
            new MHSToast(this, getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
            setCategoryFilterArrayList(MHSMEApplication.getInstance().getNewsFilterDataFromCache().getFilterItemList());
            if (getCategoryFilterArrayList() != null && !getCategoryFilterArrayList().isEmpty()) {
                updateFilterSelection(true);
                getSavedNewsFilter();
            }
        } else {
            // Once the shared status records a successful filter request, the cached list is
            // reused and no new request is made.
            if (MHSMEApplication.getInstance().getNewsFilterServicesStatus() == MHSMEApplication.ServicesStatus.IS_SUCCESS) {
                setCategoryFilterArrayList(MHSMEApplication.getInstance().getNewsFilterDataFromCache().getFilterItemList());
                updateFilterSelection(true);
                getSavedNewsFilter();
            } else {
                fetchFilterData();
            }
        }
    }

    private void initViews() {
        newsSettingsList = findViewById(R.id.news_settings_list);
        progressIndicator = findViewById(R.id.progressIndicator);
        newsSettingsList.setOnItemClickListener(this);
    }

    private void initializeActionBarClickListeners() {
        if (getActionBarLeftMenu1() != null) {
            getActionBarLeftMenu1().setOnClickListener(view -> backPressed());
        }
        if (getActionBarRightMenu2() != null) {
            getActionBarRightMenu2().setOnClickListener(view -> saveSettings());
        }
    }

    /**
     * Rebuilds the adapter over the category list and the index-aligned selection list after
     * initPrevSelectedFilterList runs; the spinner is hidden even when there is no category list.
     */
    private void loadList() {
        initPrevSelectedFilterList();
        if (getCategoryFilterArrayList() != null) {
            newsSettingsAdapter = new SettingsFilterAdapter(this, getCategoryFilterArrayList(), getSettingsSelectionList(), "news");
            newsSettingsList.setAdapter(newsSettingsAdapter);
        }
        progressIndicator.setVisibility(View.GONE);
    }

    /**
     * An unchanged selection just closes the screen without any request.
     */
    private void saveSettings() {
        if (isPrevSelectionChanged()) {
            MHSMEApplication.getInstance().logEvent("newsSettings_Updated");
            progressIndicator.setVisibility(View.VISIBLE);
            selectedItemIds = getSelectedItems();
            Map<String, String> params = new HashMap<>();
            params.put(APPLICATION_ID, "5");
            // For example, if getSelectedItems returns the string S, the settings value sent is
            // NewsSettings:S.
            params.put(SETTINGS, NEWS_SETTINGS_PARAM + selectedItemIds);
            RequestHeader requestHeader = new RequestHeader();
            requestHeader.setHostUrl("api.example");
            requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
            requestHeader.setAppversion(GeneralConstants.APP_VERSION);
            new AccountInteractor().saveSettings(this, requestHeader, params, this);
        } else {
            finish();
        }
    }

    /**
     * Appends one unselected entry per category, so entry i of the selection list belongs to
     * category i, which onItemClick and the adapter rely on. Entries are appended, not replaced,
     * and nothing happens when isFirstTime is false.
     */
    private void updateFilterSelection(boolean isFirstTime) {
        if (isFirstTime) {
            if (getCategoryFilterArrayList() != null) {
                for (int i = 0; i < getCategoryFilterArrayList().size(); i++) {
                    SettingsSelection settings = new SettingsSelection();
                    settings.setItemSelected(false);
                    getSettingsSelectionList().add(settings);
                }
            }
        }
    }

    @Override
    public void cancel() {
        finish();
    }

    /**
     * The status becomes failed, so a later visit requests the filters again; the list stays
     * unbound.
     */
    @Override
    public void newsFilterFailureListener(ApiError apiError) {
        MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
        progressIndicator.setVisibility(View.GONE);
        new ApiErrorHandling(this, apiError.getStatusCode()).initHandler();
    }

    @Override
    public void newsFilterSuccessListener(FilterResponse filterResponse) {
        MHSMEApplication.getInstance().setNewsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
        // The response is cached and then read back from the cache, so this screen and later
        // visits use the same data; the category list is replaced only when the cache holds a
        // filter list.
        MHSMEApplication.getInstance().saveNewsFilterDataToCache(filterResponse.getResponse());
        if (MHSMEApplication.getInstance().getNewsFilterDataFromCache() != null && MHSMEApplication.getInstance().getNewsFilterDataFromCache().getFilterItemList() != null) {
            setCategoryFilterArrayList(MHSMEApplication.getInstance().getNewsFilterDataFromCache().getFilterItemList());
        }
        // getSavedNewsFilter may already bind the list; the extra loadList ensures the categories
        // appear even while the saved choice is still being fetched.
        updateFilterSelection(true);
        getSavedNewsFilter();
        loadList();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.news_settings);
        customizeActionBar(getResources().getString(R.string.news_settings), R.drawable.chevron_back, 0, R.drawable.done_tick, 0);
        initializeActionBarClickListeners();
        initViews();
        initNewsFilters();

    }

    /**
     * The position indexes both the category list and the selection list. Tapping the All category
     * clears every mark first, while any other category first has All removed through
     * removeItemFromFilter. Then the entry at that position flips, so a second tap on the same row
     * restores its state, before noSelectionCheck and a redraw.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filterName = getCategoryFilterArrayList().get(position).getTitle();
        if (filterName.equals(getResources().getString(R.string.category_all))) {
            clearAllSelection();
        } else {
            removeItemFromFilter(getResources().getString(R.string.category_all));
        }
        boolean isSelected = getSettingsSelectionList().get(position).getItemSelected();
        getSettingsSelectionList().get(position).setItemSelected(!isSelected);
        noSelectionCheck();
        newsSettingsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A handled back key is not passed to super, which would finish the screen on key up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Choosing save in the confirm popup follows the same path as the done button.
     */
    @Override
    public void save() {
        saveSettings();
    }

    /**
     * The screen stays open with the selection untouched, so the save can be tried again.
     */
    @Override
    public void saveSettingsFailureListener(ApiError apiError) {
        progressIndicator.setVisibility(View.GONE);
        new ApiErrorHandling(this, apiError.getStatusCode()).initHandler();
    }


    @Override
    public void saveSettingsSuccessListener(ResponseResult response) {
        progressIndicator.setVisibility(View.GONE);
        // Only a result of exactly ok caches, toasts and closes the screen; any other result just
        // hides the spinner and leaves the screen open.
        if (response != null && response.getResult() != null && response.getResult().equals("ok")) {
            if (selectedItemIds != null) {
                MHSMEApplication.getInstance().saveSettingsFilterToCache("News", selectedItemIds);
            }
            new MHSToast(this, getResources().getString(R.string.settings_saved), Toast.LENGTH_LONG).showMessageAtBottom();
            finish();
        }
    }


    @Override
    public void settingsFailureListener(ApiError apiError) {
        // Marks the check as failed so a later visit fetches it again. The cached choice is shown,
        // as offline, and loadList hides the spinner.
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
        clearAllSelection();
        setSavedSelection(MHSMEApplication.getInstance().getSettingsFilterDataFromCache("News"));
        loadList();
        new ApiErrorHandling(this, apiError.getStatusCode()).initHandler();
    }

    @Override
    public void settingsSuccessListener(SettingsResponse response) {
        // The cast expects getSettings to return an ArrayList. The response carries settings for
        // several screens, so event and facility values are cached under their own keys too, and
        // unknown names are ignored.
        ArrayList<SettingData> filterSettings = (ArrayList<SettingData>) response.getSettings();
        if (filterSettings != null && !filterSettings.isEmpty()) {
            for (SettingData setting : filterSettings) {
                if (setting.getName().equals("NewsSettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("News", setting.getValue());
                } else if (setting.getName().equals("EventSettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("Events", setting.getValue());
                } else if (setting.getName().equals("FacilitySettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("Facility", setting.getValue());
                }
            }
        }
        // A success status lets the next visit show the cached choice at once before refreshing.
        // clearAllSelection removes marks left by the cache-first pass, so the server value
        // replaces them rather than adding to them.
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
        clearAllSelection();
        setSavedSelection(MHSMEApplication.getInstance().getSettingsFilterDataFromCache("News"));
        loadList();
    }
}
