/*
 * Settings screen that lets the user pick facility filter categories and sends the chosen ones to
 * the server. On creation it gets the category list in one of two ways: from the application-wide
 * cache, or, when online and no earlier fetch succeeded, through a facilityFilter request. It then
 * applies the user's saved selection, read from the "Facility" cache entry and refreshed through a
 * checkSettings request while online. Selection state lives in base-class lists indexed by the
 * same position as the category list, which both the adapter and item clicks rely on. Saving from
 * the done button or the back-key popup sends the chosen ids, and only a server answer of "ok"
 * caches them and closes the screen.
 */
package com.brariZo.account.facilitysettings;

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
import com.brariZo.application.MHSMEApplication.ServicesStatus;
import com.brariZo.listener.ConfirmPopupListener;
import com.brariZo.listener.FacilityFilterListener;
import com.brariZo.listener.SaveSettingsListener;
import com.brariZo.listener.SettingsListener;
import com.brariZo.model.SettingsSelection;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for each request it sends and for its own save/cancel popup, so every
 * result returns through the callback methods below.
 */
public class FacilitySettings extends SettingsBaseActivity implements
        FacilityFilterListener,
        AdapterView.OnItemClickListener,
        SaveSettingsListener, SettingsListener, ConfirmPopupListener {
    protected static final String TAG = FacilitySettings.class
            .getSimpleName();
    private FrameLayout progressIndicator;
    private ListView facilitySettingsList;
    private SettingsFilterAdapter facilitySettingsAdapter;
    private static final String APPLICATION_ID = "applicationId";
    private static final String SETTINGS = "settings";
    private static final String FACILITY_SETTINGS_PARAM = "FacilitySettings:";
    /**
     * Ids sent by the most recent save; null until saveSettings runs, and read back in
     * saveSettingsSuccessListener to update the cache.
     */
    private String selectedItemIds;

    /**
     * The save/cancel popup appears only when online and isPrevSelectionChanged reports a change;
     * the popup answers through save() and cancel(). Without network, unsaved changes are dropped
     * and the screen closes at once.
     */
    private void backPressed() {
        if (MHSMEUtils.isNetworkAvailable(this)) {
            if (isPrevSelectionChanged()) {
                MHSPopup popUp = new MHSPopup(this, this);
                popUp.showSaveCancelAlert(getResources().getString(R.string.save_changes));
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            // Returning true consumes the key, so the default back handling does not close the
            // screen before the prompt can appear.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * onItemClick listener for selecting items in the list
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position,
            long id) {
        String categoryName = getCategoryFilterArrayList()
                .get(position).getTitle();
        // Picking the entry titled category_all first clears the current selection; picking any
        // other entry first removes the all entry from the filter.
        if (categoryName.equals(getResources().getString(
                R.string.category_all))) {
            clearAllSelection();
        } else {
            removeItemFromFilter(getResources().getString(
                    R.string.category_all));
        }
        // The selection list is indexed like the category list, so the tapped position flips its
        // own entry, for example selection 2 going from false to true when row 2 is tapped.
        boolean itemSelected = getSettingsSelectionList().get(position)
                .getItemSelected();
        getSettingsSelectionList().get(position).setItemSelected(
                !itemSelected);
        // noSelectionCheck runs after the toggle, so it sees the new state before the adapter
        // redraws.
        noSelectionCheck();
        facilitySettingsAdapter.notifyDataSetChanged();
    }

    /**
     * initialize click listeners on action bar
     */
    private void initializeActionBarClickListeners() {
        // Either action bar item may be absent, hence the null checks; the left item runs the same
        // back logic as the hardware key, and the right item saves.
        if (getActionBarLeftMenu1() != null)
            getActionBarLeftMenu1().setOnClickListener(view -> backPressed());
        if (getActionBarRightMenu2() != null)
            getActionBarRightMenu2().setOnClickListener(view -> saveSettings());
    }

    /**
     * list initialization
     */
    private void initViews() {
        facilitySettingsList = findViewById(R.id.facility_settings_list);
        progressIndicator = findViewById(R.id.progressIndicator);
        facilitySettingsList.setOnItemClickListener(this);
    }

    /**
     * method to check with saved preference for showing correct item
     * selection on filter
     */
    private void getSavedFilter() {
        // Offline, the list is rebuilt only when a cached Facility value exists; otherwise it is
        // left as it was.
        if (!MHSMEUtils.isNetworkAvailable(FacilitySettings.this)) {
            String savedConfig = MHSMEApplication.getInstance()
                    .getSettingsFilterDataFromCache("Facility");
            if (savedConfig != null) {
                setSavedSelection(savedConfig);
                loadList();
            }

        } else {
            // After an earlier checkSettings call succeeded, the cached selection is shown at once
            // while a fresh call still runs; otherwise the list waits for that call, whose
            // callbacks build it.
            if (MHSMEApplication.getInstance().getCheckSettingsStatus() == ServicesStatus.IS_SUCCESS) {
                setSavedSelection(MHSMEApplication.getInstance()
                        .getSettingsFilterDataFromCache("Facility"));
                loadList();
                // Shown again after loadList hid it, so the indicator stays up until the refresh
                // callback calls loadList once more.
                progressIndicator.setVisibility(View.VISIBLE);
                fetchSavedFacilityFilters();
            } else {
                fetchSavedFacilityFilters();
            }

        }
    }

    /**
     * prepare list for display
     */
    private void loadList() {
        // Each call builds a new adapter over the current lists, and the indicator is hidden even
        // when the category list is null and no adapter is set.
        initPrevSelectedFilterList();
        if (getCategoryFilterArrayList() != null) {
            facilitySettingsAdapter = new SettingsFilterAdapter(this,
                    getCategoryFilterArrayList(),
                    getSettingsSelectionList(), "facility");
            facilitySettingsList.setAdapter(facilitySettingsAdapter);
        }
        progressIndicator.setVisibility(View.GONE);
    }

    /**
     * adds an unselected entry for each filter item
     * 
     * @param: boolean, true
     */
    private void updateFilterSelection(boolean isAddSelector) {
        // Appends one unselected entry per category without clearing the list first; for example,
        // four categories add four false entries.
        if (isAddSelector) {
            for (int i = 0; i < getCategoryFilterArrayList().size(); i++) {
                SettingsSelection selections = new SettingsSelection();
                selections.setItemSelected(false);
                getSettingsSelectionList().add(selections);
            }

        }
    }

    /**
     * main method to save the user selection and update user preference
     */
    private void saveSettings() {
        // With no change, done simply closes the screen and nothing is sent.
        if (isPrevSelectionChanged()) {
            MHSMEApplication.getInstance().logEvent("facilitySettings_Updated");
            progressIndicator.setVisibility(View.VISIBLE);
            // Kept in the field so the success callback can cache exactly what was sent.
            selectedItemIds = getSelectedItems();
            Map<String, String> mParam = new HashMap<String, String>();
            mParam.put(APPLICATION_ID, "5");
            // The value sent is FACILITY_SETTINGS_PARAM with the selected ids appended directly
            // after the colon.
            mParam.put(SETTINGS, FACILITY_SETTINGS_PARAM + selectedItemIds);
            RequestHeader requestHeader = new RequestHeader();
            requestHeader
                    .setHostUrl("settings.clinic-portal.example");
            requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
            requestHeader.setAppversion(GeneralConstants.APP_VERSION);
            AccountInteractor accountInteractor = new AccountInteractor();
            accountInteractor.saveSettings(FacilitySettings.this, requestHeader,
                    mParam, this);
        } else {
            finish();
        }
    }

    /**
     * Facility Filter Success Listener
     * 
     * @param: FilterResponse
     */
    @Override
    public void facilityFilterSuccessListener(FilterResponse filterResponse) {
        // Marks the fetch done and caches the response, so later openings read categories from the
        // cache in initFacilityFilters instead of calling the server.
        MHSMEApplication.getInstance().setFacilityFilterServicesStatus(
                ServicesStatus.IS_SUCCESS);
        MHSMEApplication.getInstance().saveFacilityFilterDataToCache(
                filterResponse.getResponse());

        // The category list is replaced only when the cached response holds an item list;
        // otherwise the previous list stays.
        if (MHSMEApplication.getInstance().getFacilityFilterDataFromCache() != null
                && MHSMEApplication.getInstance()
                        .getFacilityFilterDataFromCache().getFilterItemList() != null) {
            setCategoryFilterArrayList(MHSMEApplication.getInstance()
                    .getFacilityFilterDataFromCache().getFilterItemList());
        }
        // Selection entries are created before getSavedFilter applies saved choices to them.
        updateFilterSelection(true);
        getSavedFilter();
        // Builds the list even when getSavedFilter has only started a checkSettings request; that
        // request's callback rebuilds it again.
        loadList();
    }

    /**
     * Facility Filter Failure Listener
     * 
     * @param: ApiError
     */
    @Override
    public void facilityFilterFailureListener(ApiError error) {
        // Recording the failure means the next opening of the screen sends the request again
        // instead of using the cache.
        MHSMEApplication.getInstance().setFacilityFilterServicesStatus(
                ServicesStatus.IS_FAILED);
        progressIndicator.setVisibility(View.GONE);
        new ApiErrorHandling(this, error.getStatusCode()).initHandler();

    }

    /**
     * initialize facility filter list data
     */
    private void initFacilityFilters() {
        progressIndicator.setVisibility(View.VISIBLE);
        // Offline, categories come straight from the cache; the saved selection is applied only
        // when that list is non-empty, and the indicator is hidden either way.
        if (!MHSMEUtils.isNetworkAvailable(this)) {
            new MHSToast(
                    FacilitySettings.this,
                    getResources().getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG).showMessageAtBottom();
            setCategoryFilterArrayList(MHSMEApplication.getInstance()
                    .getFacilityFilterDataFromCache().getFilterItemList());
            if (getCategoryFilterArrayList() != null
                    && !getCategoryFilterArrayList().isEmpty()) {
                updateFilterSelection(true);
                getSavedFilter();
            }
            progressIndicator.setVisibility(View.GONE);
        } else {
            // Online, a successful earlier fetch lets the cache stand in for the request; any
            // other status, including IS_STARTED or IS_FAILED, sends a new facilityFilter request.
            if (MHSMEApplication.getInstance().getFacilityFilterServicesStatus() == ServicesStatus.IS_SUCCESS) {
                setCategoryFilterArrayList(MHSMEApplication.getInstance()
                        .getFacilityFilterDataFromCache().getFilterItemList());
                updateFilterSelection(true);
                getSavedFilter();
            } else {
                fetchFilterData();
            }

        }
    }

    /**
     * to get facility listing from API server
     */
    private void fetchFilterData() {
        progressIndicator.setVisibility(View.VISIBLE);
        // Status is IS_STARTED until the facilityFilter callbacks set it to IS_SUCCESS or
        // IS_FAILED.
        MHSMEApplication.getInstance().setFacilityFilterServicesStatus(
                ServicesStatus.IS_STARTED);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("settings.clinic-portal.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);

        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        (new AccountInteractor()).facilityFilter(this, requestHeader, this);
    }

    private void fetchSavedFacilityFilters() {
        // The result comes back in settingsSuccessListener or settingsFailureListener, and both
        // rebuild the list.
        MHSMEApplication.getInstance().setCheckSettingsStatus(
                ServicesStatus.IS_STARTED);
        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("settings.clinic-portal.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        (new AccountInteractor()).checkSettings(this, requestHeader, this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facility_settings);

        customizeActionBar(
                getResources().getString(R.string.facility_settings),
                R.drawable.chevron_back, 0, R.drawable.done_tick, 0);
        initializeActionBarClickListeners();
        // Views must be bound before initFacilityFilters, which uses the progress indicator and
        // may build the list right away.
        initViews();
        initFacilityFilters();
    }

    @Override
    public void cancel() {
        // Popup cancel discards the changes and closes the screen.
        finish();
    }

    @Override
    public void save() {
        // Popup save takes the same path as the done button, including the no-change check.
        saveSettings();
    }

    @Override
    public void saveSettingsSuccessListener(ResponseResult response) {
        progressIndicator.setVisibility(View.GONE);
        // Only a result of ok updates the cache and closes the screen; a null response or any
        // other result leaves the screen open with the indicator hidden.
        if (response != null) {
            if (response.getResult() != null
                    && response.getResult().equals("ok")) {

                // selectedItemIds is set in saveSettings before the request, and this check guards
                // the cache write.
                if (selectedItemIds != null) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache(
                            "Facility", selectedItemIds);
                }

                new MHSToast(FacilitySettings.this, getResources().getString(
                        R.string.settings_saved), Toast.LENGTH_LONG)
                        .showMessageAtBottom();

                finish();

            }
        }

    }

    @Override
    public void saveSettingsFailureListener(ApiError error) {
        progressIndicator.setVisibility(View.GONE);
        // The screen stays open with the user's choices untouched, so the save can be tried again.
        new ApiErrorHandling(this, error.getStatusCode()).initHandler();
    }

    @Override
    public void settingsSuccessListener(SettingsResponse settingsResponse) {

        List<SettingData> settings = settingsResponse.getSettings();
        if (settings != null && !settings.isEmpty()) {
            // Each server setting is cached under a short key: NewsSettings as News, EventSettings
            // as Events, FacilitySettings as Facility; any other name is ignored.
            for (SettingData settingData : settings) {
                if (settingData.getName().equals("NewsSettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache(
                            "News", settingData.getValue());
                } else if (settingData.getName().equals("EventSettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache(
                            "Events", settingData.getValue());
                } else if (settingData.getName().equals("FacilitySettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache(
                            "Facility", settingData.getValue());
                }

            }
        }
        MHSMEApplication.getInstance().setCheckSettingsStatus(ServicesStatus.IS_SUCCESS);
        // The selection is cleared and the refreshed Facility value applied, then loadList
        // rebuilds the list and hides the indicator shown earlier.
        clearAllSelection();
        setSavedSelection(MHSMEApplication.getInstance()
                    .getSettingsFilterDataFromCache("Facility"));
        loadList();
    }

    @Override
    public void settingsFailureListener(ApiError error) {
        // The cached selection is shown, as offline, and loadList hides the indicator.
        MHSMEApplication.getInstance().setCheckSettingsStatus(
                ServicesStatus.IS_FAILED);
        clearAllSelection();
        setSavedSelection(MHSMEApplication.getInstance()
                    .getSettingsFilterDataFromCache("Facility"));
        loadList();
        // The error is reported only after the list has been rebuilt from the cached value.
        new ApiErrorHandling(this, error.getStatusCode()).initHandler();
    }

}
