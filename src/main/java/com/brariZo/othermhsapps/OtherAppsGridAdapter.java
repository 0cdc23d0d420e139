/*
 * Binds a list of other-app items to grid cells showing a name, a rounded icon and a favorite
 * marker. A tap opens the item, either as an installed app by package name or as a web link. A
 * long press opens AppDetailsPopup, which reports favorite changes to the AddToFavoriteListener
 * given here. The adapter keeps the caller's list reference, so changes the owner makes to its
 * items show after notifyDataSetChanged.
 */
package com.brariZo.othermhsapps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.listener.AddToFavoriteListener;
import com.brariZo.util.GlideRoundedCornersTransform;
import com.brariZo.util.MHSMEUtils;
import com.dorretro.model.OtherAppDataItem;

import java.util.List;

public class OtherAppsGridAdapter extends RecyclerView.Adapter<OtherAppsGridAdapter.ViewHolder> {

    /**
     * The same list object the creating fragment holds; the fragment changes items in it directly.
     */
    List<OtherAppDataItem> otherAppList;
    Context context;
    private AddToFavoriteListener addToFavoriteListener;


    public OtherAppsGridAdapter(Context context, AddToFavoriteListener addToFavoriteListener,List<OtherAppDataItem> list) {
        this.otherAppList = list;
        this.context = context;
        this.addToFavoriteListener = addToFavoriteListener;
    }

    /**
     * Method To load Image
     *
     * @param url
     * @param imageView
     */

    private void loadImage(String url, final ImageView imageView){
        // Rounds the corners with GlideRoundedCornersTransform instead of the centre crop used in
        // AppDetailsPopup.
        Glide
                .with(context)
                .load(url)
                .bitmapTransform(new GlideRoundedCornersTransform(context, 10, 0))
                .placeholder(R.drawable.other_app)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    @Override
    public int getItemCount() {
        return otherAppList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.appName.setText(otherAppList.get(position).getTitle());
        loadImage(otherAppList.get(position).getIcon(),holder.appIcon);


        // The else branch matters because holders are recycled: without it a reused cell could
        // keep the marker of an item bound to it earlier.
        if (otherAppList.get(position).getFavorite() !=null && "1".equals(otherAppList.get(position).getFavorite())) {
            holder.favIcon.setVisibility(View.VISIBLE);
            // Keeps the marker drawn above the icon in the cell layout.
            holder.favIcon.bringToFront();
            holder.favIcon.setImageResource(R.drawable.favorite);
        } else {
            holder.favIcon.setVisibility(View.GONE);
        }
        // Returning true consumes the long press, so the tap handler does not also run on release.
        holder.outerLayout.setOnLongClickListener(view -> {
            AppDetailsPopup appDetailsPopup = new AppDetailsPopup(context,addToFavoriteListener);
            // position is the value captured at bind time; passing it on lets the fragment update
            // the same list slot after the API call.
            appDetailsPopup.showDialog(otherAppList.get(position),position);
            return true;
        });

        holder.outerLayout.setOnClickListener(view -> {
            MHSMEApplication.getInstance().logEvent("otherMHSApps_Open");
            String appType = otherAppList.get(position).getAppType();
            String UrlORId = otherAppList.get(position).getAndroidLink();
            // A null or empty link makes the tap do nothing beyond logging the event.
            if(UrlORId!=null && !"".equals(UrlORId)){
                // For a link ending in "?id=com.example.app", indexOf finds "id=" and
                // substring(idPos + 3) gives "com.example.app"; if "id=" is absent, indexOf
                // returns -1 and the substring starts at index 2.
                if("native".equals(appType)){
                    // The package name follows "id=" in the store link
                    int idPos = UrlORId.indexOf("id=");
                    MHSMEUtils.openAppForPackage(context,UrlORId.substring(idPos+3));
                }
                else{
                    MHSMEUtils.openUrlInBrowser(context,UrlORId);
                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.other_apps_grid_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView appName;
        private ImageView appIcon;
        private ImageView favIcon;
        private RelativeLayout outerLayout;

        /**
         * The views are looked up once per holder, so onBindViewHolder does no lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            appName = itemView.findViewById(R.id.app_name);
            appIcon = itemView.findViewById(R.id.app_icon);
            favIcon = itemView.findViewById(R.id.fav_icon);
            outerLayout = itemView.findViewById(R.id.outer_layout);
        }
    }
}
