/*
 * Shows a dialog with four slots filled by apps flagged as favorites. showDialog inflates the
 * layout, binds each slot's views, attaches the four click listener classes and calls
 * getOtherAppsList. That method fills the slots from the database cache at once, then requests the
 * list from the network, and the success callback refills the slots and saves the reply to the
 * cache. The view fields are set only in showDialog, so it must run before any loading method.
 */
package com.brariZo.favourites;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brariZo.R;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.OtherAppsListener;
import com.brariZo.othermhsapps.OtherAppsInteractor;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.GlideRoundedCornersTransform;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.OtherAppDataItem;
import com.dorretro.model.OtherAppsResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;
import java.util.List;

public class FavoritesPopup implements OtherAppsListener {
    private Context context;
    private FrameLayout progressIndicator;
    /**
     * Holds the latest list loaded, first from the database cache and then replaced by the network
     * reply.
     */
    private List<OtherAppDataItem> otherAppsList = new ArrayList<>();
    private ImageView appIcon1, appIcon2, appIcon3, appIcon4;
    private TextView appName1, appName2, appName3, appName4;
    /**
     * The item shown in each slot, or null when the slot is empty; openApp reads it when the slot
     * is tapped.
     */
    private OtherAppDataItem app1, app2, app3, app4;
    /**
     * Set in showDialog. loadImage checks that it is showing, and loadData dismisses it when the
     * network reply has no favorites.
     */
    private Dialog dialog;


    public FavoritesPopup(Context context) {
        this.context = context;
    }

    /**
     * Package-private so the four listener classes in this package can call them; each one opens
     * whatever item its slot holds.
     */
    void onFavoriteApp1Click(View view) {
        openApp(app1);
    }

    void onFavoriteApp2Click(View view) {
        openApp(app2);
    }

    void onFavoriteApp3Click(View view) {
        openApp(app3);
    }

    void onFavoriteApp4Click(View view) {
        openApp(app4);
    }

    public void showDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // The context is cast to Activity to get its inflater, so the popup needs an Activity
        // context.
        LayoutInflater inflater = ((Activity) context).
                getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.favorites_popup, null);

        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        // The dialog is shown before any data loads, so the showing check in loadImage also passes
        // for the cached list.
        dialog = dialogBuilder.show();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressIndicator = dialogView.findViewById(R.id.progressIndicator);

        RelativeLayout appLayout1 = dialogView.findViewById(R.id.layout_app_1);
        RelativeLayout appLayout2 = dialogView.findViewById(R.id.layout_app_2);
        RelativeLayout appLayout3 = dialogView.findViewById(R.id.layout_app_3);
        RelativeLayout appLayout4 = dialogView.findViewById(R.id.layout_app_4);

        appIcon1 = dialogView.findViewById(R.id.fav_app_icon_1);
        appIcon2 = dialogView.findViewById(R.id.fav_app_icon_2);
        appIcon3 = dialogView.findViewById(R.id.fav_app_icon_3);
        appIcon4 = dialogView.findViewById(R.id.fav_app_icon_4);

        appName1 = dialogView.findViewById(R.id.fav_app_name_1);
        appName2 = dialogView.findViewById(R.id.fav_app_name_2);
        appName3 = dialogView.findViewById(R.id.fav_app_name_3);
        appName4 = dialogView.findViewById(R.id.fav_app_name_4);

        progressIndicator.setVisibility(View.VISIBLE);

        appLayout1.setOnClickListener(new FavoriteAppClickListener1(this));
        appLayout2.setOnClickListener(new FavoriteAppClickListener2(this));
        appLayout3.setOnClickListener(new FavoriteAppClickListener3(this));
        appLayout4.setOnClickListener(new FavoriteAppClickListener4(this));

        getOtherAppsList();
    }

    private void initAppIcons() {
        appIcon1.setImageResource(R.drawable.other_app);
        appIcon2.setImageResource(R.drawable.other_app);
        appIcon3.setImageResource(R.drawable.other_app);
        appIcon4.setImageResource(R.drawable.other_app);

        appName1.setText("");
        appName2.setText("");
        appName3.setText("");
        appName4.setText("");
        app1 = app2 = app3 = app4 = null;
    }

    /**
     * Only network data is saved back to the cache. Icons, names and apps are reset before
     * refilling, so slots without a favorite show the placeholder, no title and open nothing.
     */
    private void loadData(List<OtherAppDataItem> dataItems, boolean isFromCache) {
        if (!isFromCache) {
            DBAdapter.getInstance().saveOtherAppsData(context, dataItems);
        }

        appIcon1.setVisibility(View.VISIBLE);
        appIcon2.setVisibility(View.VISIBLE);
        appIcon3.setVisibility(View.VISIBLE);
        appIcon4.setVisibility(View.VISIBLE);

        initAppIcons();

        int i = 0;


        // setFavorite takes the running count of favorites and returns it, raised by one when this
        // item is a favorite.
        for (OtherAppDataItem app : dataItems) {
            i = setFavorite(i, app);
        }

        // With no favorites, the cached pass leaves the dialog open to wait for the network. A
        // network reply with none closes the dialog and asks the user to add one.
        if (i == 0) {
            // No favorite items
            if ((!isFromCache) && (dialog != null)) {
                dialog.dismiss();

            }

            if (!isFromCache) {
                new MHSToast(context, context.getResources().getString(R.string.please_add_an_app_to_favorites),
                        Toast.LENGTH_LONG).
                        showMessageAtCenter();

            }
        }
    }

    /**
     * Only items whose favorite flag is the string "1" are counted. The first four favorites fill
     * slots 1 to 4 in list order, and later ones still raise the count but are not shown. For
     * example, favorites at list positions 0 and 3 fill slots 1 and 2 and return 2.
     */
    private int setFavorite(int i, OtherAppDataItem app) {
        if ("1".equals(app.getFavorite())) {
            i++;

            if (i == 1) {
                app1 = app;
                loadImage(app.getIcon(), appIcon1);
                appName1.setText(app.getTitle());
            } else if (i == 2) {
                app2 = app;
                loadImage(app.getIcon(), appIcon2);
                appName2.setText(app.getTitle());
            } else if (i == 3) {
                app3 = app;
                loadImage(app.getIcon(), appIcon3);
                appName3.setText(app.getTitle());
            } else if (i == 4) {
                app4 = app;
                loadImage(app.getIcon(), appIcon4);
                appName4.setText(app.getTitle());
            }
        }
        return i;
    }

    /**
     * Does nothing for an empty slot or for a null or empty link. A native app is opened by the
     * package name that follows the first "id=" in the link, and any other type opens the link in
     * the browser.
     */
    private void openApp(OtherAppDataItem app) {
        if (app != null) {
            String appType = app.getAppType();
            String link = app.getAndroidLink();

            if ((link != null) && (!"".equals(link))) {
                if ("native".equals(appType)) {
                    int index = link.indexOf("id=");
                    String packageName = link.substring(index + 3);
                    MHSMEUtils.openAppForPackage(context, packageName);
                } else {
                    MHSMEUtils.openUrlInBrowser(context, link);
                }
            }
        }
    }

    private void loadImage(String url, ImageView appIcon) {
        // Images load only while the dialog is showing, so a reply that arrives after it closes
        // leaves the placeholders. Glide shows the placeholder icon while loading and on error,
        // and caches on disk.
        if ((context != null) && (dialog != null) && (dialog.isShowing())) {
            Glide.with(context).load(url).
                    bitmapTransform(new GlideRoundedCornersTransform(context, 10, 0)).
                    placeholder(R.drawable.other_app).
                    diskCacheStrategy(
                            DiskCacheStrategy.ALL).
                    crossFade().
                    error(R.drawable.other_app).
                    into(appIcon);
        }
    }

    public void getOtherAppsList() {
        // Cached data is shown at once, then a network request is sent, and the progress indicator
        // stays visible until one of the two callbacks hides it.
        otherAppsList = DBAdapter.getInstance().getOtherAppsData(context);

        loadData(otherAppsList, true);

        progressIndicator.setVisibility(View.VISIBLE);

        RequestHeader requestHeader = new RequestHeader();
        requestHeader.setHostUrl("api.example");
        requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
        requestHeader.setAppversion(GeneralConstants.APP_VERSION);
        new OtherAppsInteractor().otherAppsList(context, requestHeader, this);

    }

    public void initView() {
        showDialog();
    }

    @Override
    public void otherAppsFailureListener(ApiError error) {
        progressIndicator.setVisibility(View.GONE);
        new ApiErrorHandling(context, error.getStatusCode()).initHandler();
        MHSMELog.d("## Favorites Error: " + error.getMessage());
        MHSMELog.d("## Favorites Error Body: " + error.getErrorStringBody());
    }

    @Override
    public void otherAppsSuccessListener(OtherAppsResponse response) {
        otherAppsList = response.getResponse().getDataItemList();
        loadData(otherAppsList, false);
        progressIndicator.setVisibility(View.GONE);
    }
}
