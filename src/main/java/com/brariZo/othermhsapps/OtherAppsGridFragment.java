/*
 * Shows the other-apps list passed in its arguments as a four-column grid and handles favorite
 * changes made from the popup. addToFavoriteListener stores the chosen position and new value in
 * fields, checks the stored favorites count, and calls the favorite API through
 * OtherAppsInteractor with the fragment as listener. The success callback reads those fields in
 * onSuccess to update the item, refresh the grid, write the database and adjust the count, so only
 * the latest request's position and value are kept. A progress overlay is shown while a request
 * runs and hidden in both callbacks.
 */
package com.brariZo.othermhsapps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.AddToFavoriteListener;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSToast;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.AddAppToFavoriteResponse;
import com.dorretro.model.OtherAppDataItem;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OtherAppsGridFragment extends Fragment implements AddToFavoriteListener {

    private RecyclerView recyclerView;
    private FrameLayout progressIndicator;
    private GridLayoutManager gridLayoutManager;
    private OtherAppsGridAdapter recyclerGridAdapter;
    /**
     * The same list object given to the adapter, so changing an item here and calling
     * notifyDataSetChanged updates the grid.
     */
    private ArrayList<OtherAppDataItem> otherAppDataItemsList;
    private int COLUMNS_PER_ROW = 4;
    /**
     * -1 means no item has been chosen yet; onSuccess does nothing while it holds -1.
     */
    private int selectedItemPosition = -1;
    /**
     * The flag, "1" or "0", sent in the latest request; onSuccess reads it again to update the
     * item and the count.
     */
    private String addSelectedItemAsFavorite = "";

    protected static final String TAG = OtherAppsGridFragment.class.getSimpleName();
    private static String APPLICATION_ID_PARAM = "applicationId";
    private static String FAVORITE_PARAM = "favorite";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.other_apps, container, false);
        recyclerView = view.findViewById(R.id.grid_view);
        progressIndicator = view.findViewById(R.id.progressIndicator);
        // The arguments must hold an ArrayList under "other_app_data"; getArguments() returning
        // null here would throw.
        otherAppDataItemsList = (ArrayList<OtherAppDataItem>) getArguments().getSerializable("other_app_data");

        gridLayoutManager = new GridLayoutManager(getActivity(),COLUMNS_PER_ROW);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerGridAdapter = new OtherAppsGridAdapter(getActivity(),this,otherAppDataItemsList);
        recyclerView.setAdapter(recyclerGridAdapter);

        return view;
    }

    @Override
    public void addToFavoriteListener(String isFavorite, String itemId, int position) {
        // Stored before the limit check, so even a refused add overwrites the last chosen position
        // and value.
        selectedItemPosition = position;
        addSelectedItemAsFavorite = isFavorite;
        // Without an attached activity nothing is checked or sent.
        if(getActivity()!=null){
            Preferences preferences = new Preferences(getActivity());
            int addedFavoritesCount = preferences.getFavoritesAppCount();
            // Only adds are refused at the limit: a count of 4 with value "1" shows the toast and
            // sends nothing, while a count of 4 with value "0" goes on to the API so a slot can be
            // freed.
            if(addedFavoritesCount == 4 && "1".equals(addSelectedItemAsFavorite)){
                MHSToast mhsToast = new MHSToast(getActivity(),getResources().getString(R.string.you_can_add_only_4_apps),Toast.LENGTH_LONG);
                mhsToast.showMessageAtBottom();
            }
            else{
                addToFavorites(isFavorite,itemId);
            }

        }
    }

    /**
     * Method to add App To Favorite API call
     *
     * @param isFavorite
     * @param applicationId
     */

    public void addToFavorites (String isFavorite,String applicationId) {

        // Stays visible until one of the two callbacks below hides it.
        progressIndicator.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put(APPLICATION_ID_PARAM, applicationId);
        // The request parameters are the item id and the new flag, under the names held in
        // APPLICATION_ID_PARAM and FAVORITE_PARAM.
        map.put(FAVORITE_PARAM, isFavorite);

        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("ws.healthapp.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);

        OtherAppsInteractor otherAppsInteractor = new OtherAppsInteractor();
        otherAppsInteractor.addToFavorite(getActivity(), requestHeader, map,this);
    }

    @Override
    public void addToFavoriteSuccessListener(AddAppToFavoriteResponse addAppToFavoriteResponse) {
        try {
            progressIndicator.setVisibility(View.GONE);
            // Any result other than "Failure" counts as success; a null meta or result throws, and
            // the catch only logs it after the overlay is already hidden.
            if (!addAppToFavoriteResponse.getMeta().getResult().equals("Failure")) {
                onSuccess();
            } else {
                MHSToast mhsToast = new MHSToast(getActivity(),getResources().getString(R.string.something_went_wrong),Toast.LENGTH_LONG);
                mhsToast.showMessageAtBottom();
            }
        } catch (Exception e) {
            MHSMELog.error(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void addToFavoriteFailureListener(ApiError apiError) {
        MHSMELog.d("## error: " + apiError.getMessage());
        progressIndicator.setVisibility(View.GONE);
        // How the status code is reported to the user is left to ApiErrorHandling.
        ApiErrorHandling apiErrorHandling = new ApiErrorHandling(getActivity(), apiError.getStatusCode());
        apiErrorHandling.initHandler();
    }

    /**
     * Updates the selected item, the local database and the favorites count after a successful call
     */

    private void onSuccess(){
        // Ensures a success only updates state when an item position and flag were recorded by
        // addToFavoriteListener.
        if(selectedItemPosition!=-1 && addSelectedItemAsFavorite!=null){
            Preferences preferences= null;
            // -1 marks a count that could not be read because no activity was attached; the stored
            // count is then left unchanged.
            int addedFavoritesCount = -1;
            if(getActivity()!=null){
                preferences = new Preferences(getActivity());
                addedFavoritesCount = preferences.getFavoritesAppCount();
            }
            // Writes the new flag into the shared list so the grid and any later popup show the
            // changed state.
            otherAppDataItemsList.get(selectedItemPosition).setFavorite(addSelectedItemAsFavorite);
            recyclerGridAdapter.notifyDataSetChanged();
            if(getActivity()!=null){
                DBAdapter dbAdapter = DBAdapter.getInstance();
                // Keeps the local database in step with the list by updating the same item id.
                dbAdapter.updateFavoriteField(getActivity(),otherAppDataItemsList.get(selectedItemPosition).getItemId(),addSelectedItemAsFavorite);
            }
            if("0".equals(addSelectedItemAsFavorite)){
                MHSMEApplication.getInstance().logEvent("unfavorited_App");
                if(preferences!=null && addedFavoritesCount!=-1){
                    // Pre-decrement stores the new value, so a count of 3 becomes 2.
                    preferences.setFavoritesAppCount(--addedFavoritesCount);
                }
                MHSToast mhsToast = new MHSToast(getActivity(),getResources().getString(R.string.removed_from_favorite),Toast.LENGTH_LONG);
                mhsToast.showMessageAtBottom();
            }
            else{
                MHSMEApplication.getInstance().logEvent("favorited_App");
                if(preferences!=null && addedFavoritesCount!=-1){
                    // Pre-increment: a count of 3 becomes 4, which makes the next add stop at the
                    // limit check in addToFavoriteListener.
                    preferences.setFavoritesAppCount(++addedFavoritesCount);
                }
                MHSToast mhsToast = new MHSToast(getActivity(),getResources().getString(R.string.added_to_favorite),Toast.LENGTH_LONG);
                mhsToast.showMessageAtBottom();
            }


        }
    }
}
