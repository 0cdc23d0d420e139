/*
 * Lets the user choose which event categories to follow and saves that choice to the server. On
 * start it takes the category list from the application cache when offline or after an earlier
 * successful fetch, and otherwise requests it through EventsInteractor. It then adds one
 * unselected SettingsSelection per category and applies the saved selection, read from cache or
 * refreshed by a settings check through AccountInteractor, before building the list adapter. Taps
 * toggle entries; back or the done action compares against the previous selection and saves, and
 * the save callbacks cache the result and close the screen. Status flags and caches live in the
 * shared MHSMEApplication instance, and the category and selection lists are held by the base
 * activity.
 */
package com.brariZo.account.eventsettings;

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
import com.brariZo.events.EventsInteractor;
import com.brariZo.listener.ConfirmPopupListener;
import com.brariZo.listener.EventsFilterListener;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Passes itself as the listener to every popup and interactor call, so all network results and
 * save/cancel choices come back into this activity's callback methods.
 */
public class EventSettings extends SettingsBaseActivity implements AdapterView.OnItemClickListener,
        EventsFilterListener, SettingsListener, SaveSettingsListener, ConfirmPopupListener {


    protected static final String TAG = EventSettings.class.getSimpleName();
    private static final String APPLICATION_ID = "applicationId";
    private static final String SETTINGS = "settings";
    /**
     * The saved value is this prefix followed directly by whatever getSelectedItems returns.
     */
    private static final String EVENT_SETTINGS_PARAM = "EventSettings:";
    private FrameLayout progressIndicator;
    private ListView eventSettingsList;
    private SettingsFilterAdapter eventSettingsAdapter;
    /**
     * Set just before a save request and read in saveSettingsSuccessListener to update the
     * "Events" cache entry; stays null until a save is sent.
     */
    private String selectedItemIds;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_settings);
        customizeActionBar(getResources().getString(R.string.event_settings), R.drawable.chevron_back,
                0, R.drawable.done_tick, 0);
        initializeActionBarClickListeners();
        initViews();
        initEventFilters();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key sends it through backPressed, so unsaved changes can trigger the
        // save prompt instead of the activity closing directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backPressed() {
        // The prompt needs both a network and a changed selection; offline the screen closes and
        // any changes are dropped.
        if (MHSMEUtils.isNetworkAvailable(this) && isPrevSelectionChanged()) {
            new MHSPopup(this, this)
                    .showSaveCancelAlert(getResources().getString(R.string.save_changes));
        } else {
            finish();
        }
    }

    private void initViews() {
        eventSettingsList = findViewById(R.id.event_settings_list);
        progressIndicator = findViewById(R.id.progressIndicator);
        eventSettingsList.setOnItemClickListener(this);
    }

    private void initializeActionBarClickListeners() {
        // The null checks skip wiring when the base activity supplies no such menu view.
        if (getActionBarLeftMenu1() != null) {
            getActionBarLeftMenu1().setOnClickListener(view -> backPressed());
        }

        if (getActionBarRightMenu2() != null) {
            getActionBarRightMenu2().setOnClickListener(view -> saveSettings());
        }
    }

    private void saveSettings() {
        // An unchanged selection closes the screen without any request.
        if (isPrevSelectionChanged()) {
            MHSMEApplication.getInstance().logEvent("eventSettings_Updated");
            progressIndicator.setVisibility(View.VISIBLE);
            selectedItemIds = getSelectedItems();
            Map<String, String> input = new HashMap<>();
            input.put(APPLICATION_ID, "5");
            input.put(SETTINGS, EVENT_SETTINGS_PARAM + selectedItemIds);
            RequestHeader requestHeader = new RequestHeader();
            requestHeader.setHostUrl("api.clinic.example");
            requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
            requestHeader.setAppversion(GeneralConstants.APP_VERSION);
            // The outcome arrives in saveSettingsSuccessListener or saveSettingsFailureListener,
            // and either one hides the indicator shown above.
            new AccountInteractor().saveSettings(this, requestHeader, input, this);
        } else {
            finish();
        }
    }

    private void initEventFilters() {
        if (!MHSMEUtils.isNetworkAvailable(this)) {
            new MHSToast(this, getResources().getString(R.string.no_internet_connection),
                    Toast.LENGTH_LONG).showMessageAtBottom();
            this.setCategoryFilterArrayList(MHSMEApplication.getInstance().getEventsFilterDataFromCache()
                    .getFilterItemList());
            // The list is built only when the cache yields categories; an empty or null list
            // leaves the screen empty, and no fetch is tried while offline.
            if (getCategoryFilterArrayList() != null && !getCategoryFilterArrayList().isEmpty()) {
                updateFilterSelection(true);
                getSavedFilter();
            }
        } else if (MHSMEApplication.getInstance().getEventsFilterServicesStatus() == MHSMEApplication.ServicesStatus.IS_SUCCESS) {
            this.setCategoryFilterArrayList(MHSMEApplication.getInstance().getEventsFilterDataFromCache()
                    .getFilterItemList());
            updateFilterSelection(true);

            getSavedFilter();
        } else {
            // Any other status, such as failed or still started, triggers a fresh request.
            fetchFilterData();
        }
    }

    private void getSavedFilter() {
        if (!MHSMEUtils.isNetworkAvailable(this)) {
            // "Events" is the same cache key written by settingsSuccessListener and
            // saveSettingsSuccessListener.
            String eventsSelectedItems = MHSMEApplication.getInstance()
                    .getSettingsFilterDataFromCache("Events");
            if (eventsSelectedItems != null) {
                this.setSavedSelection(eventsSelectedItems);
                loadList();
            }
        } else if (MHSMEApplication.getInstance().getCheckSettingsStatus() == MHSMEApplication.ServicesStatus.IS_SUCCESS) {
            // Show the cached selection right away, then refresh it from the server
            String eventsSelectedItems = MHSMEApplication.getInstance()
                    .getSettingsFilterDataFromCache("Events");
            // The cached selection shows at once. The indicator stays up until
            // settingsSuccessListener reloads the list with the server value, or the failure
            // listener with the cached one.
            this.setSavedSelection(eventsSelectedItems);
            loadList();
            progressIndicator.setVisibility(View.VISIBLE);
            fetchSavedEventFilters();
        } else {
            // No list is built here; settingsSuccessListener or settingsFailureListener calls
            // loadList once the check finishes.
            fetchSavedEventFilters();
        }
    }

    private void fetchFilterData() {
        progressIndicator.setVisibility(View.VISIBLE);
        // Only IS_SUCCESS skips the request in initEventFilters, so reopening the screen while
        // this is IS_STARTED sends another request.
        MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
        final RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.clinic.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        EventsInteractor eventsInteractor = new EventsInteractor();
        eventsInteractor.eventsFilter(this, requestHeader, this);
    }

    private void fetchSavedEventFilters() {
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_STARTED);
        final RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.clinic.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        AccountInteractor accountInteractor = new AccountInteractor();
        accountInteractor.checkSettings(this, requestHeader, this);
    }

    private void loadList() {
        initPrevSelectedFilterList();
        // The adapter holds the same selection list that onItemClick changes, so
        // notifyDataSetChanged is enough to redraw the check states.
        eventSettingsAdapter = new SettingsFilterAdapter(this, getCategoryFilterArrayList(),
                getSettingsSelectionList(), "events");
        eventSettingsList.setAdapter(eventSettingsAdapter);
        // Every path that reaches loadList hides the indicator, which ends the loading state.
        progressIndicator.setVisibility(View.GONE);
    }

    private void updateFilterSelection(boolean isFirstTime) {
        // Selection i must line up with category i because onItemClick uses one position for both
        // lists; for example, 4 categories append 4 unselected entries at indexes 0 to 3.
        if (isFirstTime) {
            for (int i = 0; i < this.getCategoryFilterArrayList().size(); i++) {
                SettingsSelection settingsSelection = new SettingsSelection();
                settingsSelection.setItemSelected(false);
                this.getSettingsSelectionList().add(settingsSelection);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Tapping the "all" entry first clears every selection and then toggles it, and because
        // the flag is read after clearing it always ends up selected. Tapping any other entry
        // removes "all" first, so "all" and single categories are not both selected.
        if (getCategoryFilterArrayList().get(position).getTitle()
                .equals(getResources().getString(R.string.category_all))) {
            clearAllSelection();

        } else {

            removeItemFromFilter(getResources().getString(R.string.category_all));
        }
        boolean itemSelected = getSettingsSelectionList().get(position).getItemSelected();
        getSettingsSelectionList().get(position).setItemSelected(!itemSelected);

        noSelectionCheck();
        eventSettingsAdapter.notifyDataSetChanged();
    }


    @Override
    public void eventsFilterSuccessListener(FilterResponse response) {
        // The list is read back from the cache only when both the cached data and its item list
        // are non-null; otherwise the previous category list stays.
        MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
        MHSMEApplication.getInstance().saveEventsFilterDataToCache(
                response.getResponse());
        if (MHSMEApplication.getInstance().getEventsFilterDataFromCache() != null && MHSMEApplication
                .getInstance().getEventsFilterDataFromCache().getFilterItemList() != null) {
            this.setCategoryFilterArrayList(MHSMEApplication.getInstance()
                    .getEventsFilterDataFromCache().getFilterItemList());
        }
        updateFilterSelection(true);
        // loadList then runs right away, so the adapter is built even while the saved selection is
        // still being fetched.
        getSavedFilter();
        loadList();
    }


    @Override
    public void eventsFilterFailureListener(ApiError error) {
        // IS_FAILED makes the next initEventFilters fetch again instead of reading the cache.
        MHSMEApplication.getInstance().setEventsFilterServicesStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
        progressIndicator.setVisibility(View.GONE);
        ApiErrorHandling apiErrorHandler = new ApiErrorHandling(this, error.getStatusCode());
        apiErrorHandler.initHandler();

    }

    @Override
    public void save() {
        saveSettings();
    }

    @Override
    public void cancel() {
        finish();
    }

    @Override
    public void saveSettingsSuccessListener(ResponseResult response) {

        progressIndicator.setVisibility(View.GONE);
        // Only a result of "ok" updates the cache and closes the screen; any other response hides
        // the indicator and leaves the screen open with no message.
        if (response != null && response.getResult() != null && response.getResult().equals("ok")) {
            if (selectedItemIds != null) {
                MHSMEApplication.getInstance().saveSettingsFilterToCache("Events", selectedItemIds);
            }
            new MHSToast(this, getResources().getString(R.string.settings_saved),
                    Toast.LENGTH_LONG).showMessageAtBottom();
            finish();
        }
    }

    @Override
    public void saveSettingsFailureListener(ApiError error) {
        progressIndicator.setVisibility(View.GONE);
        ApiErrorHandling apiErrorHandler = new ApiErrorHandling(this, error.getStatusCode());
        apiErrorHandler.initHandler();
    }

    @Override
    public void settingsSuccessListener(SettingsResponse response) {
        // The result is cast to ArrayList, so getSettings must return that type. The loop copies
        // three named settings into their cache keys and ignores any other names.
        ArrayList<SettingData> settingsList = (ArrayList<SettingData>) response.getSettings();
        if (settingsList != null && !settingsList.isEmpty()) {
            for (SettingData data : settingsList) {
                if (data.getName().equals("NewsSettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("News", data.getValue());
                } else if (data.getName().equals("FacilitySettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("Facility", data.getValue());
                } else if (data.getName().equals("EventSettings")) {
                    MHSMEApplication.getInstance().saveSettingsFilterToCache("Events", data.getValue());
                }
            }
        }
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_SUCCESS);
        // Clearing first stops earlier toggles from mixing with the server value before the
        // "Events" selection is applied again.
        clearAllSelection();
        setSavedSelection(MHSMEApplication.getInstance().getSettingsFilterDataFromCache("Events"));
        loadList();
    }

    @Override
    public void settingsFailureListener(ApiError error) {
        MHSMEApplication.getInstance().setCheckSettingsStatus(MHSMEApplication.ServicesStatus.IS_FAILED);
        // The cached selection is shown, as offline, and loadList hides the indicator.
        clearAllSelection();
        setSavedSelection(MHSMEApplication.getInstance().getSettingsFilterDataFromCache("Events"));
        loadList();
        new ApiErrorHandling(this, error.getStatusCode()).initHandler();
    }
}
