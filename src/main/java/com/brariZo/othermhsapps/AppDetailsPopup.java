/*
 * Shows a dialog with one app's icon, title, optional description and a favorite toggle, and
 * reports a toggle to an AddToFavoriteListener. showDialog inflates the layout, shows the dialog
 * and then fills its views. Tapping the star or the bottom bar closes the dialog and passes the
 * flipped favorite value, the item id and the list position to the listener. The context must be
 * an Activity, because showDialog casts it to get a layout inflater.
 */
package com.brariZo.othermhsapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brariZo.R;
import com.brariZo.listener.AddToFavoriteListener;
import com.dorretro.model.OtherAppDataItem;

public class AppDetailsPopup {

    private Context context;
    private AddToFavoriteListener addToFavoriteListener;

    public AppDetailsPopup(Context context,AddToFavoriteListener addToFavoriteListener){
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
        // Centre-crops the icon, caches it on disk in every form and shows a placeholder drawable
        // while it loads.
        Glide
                .with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.other_app)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .into(imageView);
    }

    public void showDialog(final OtherAppDataItem currentObj, final int position){
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.other_app_detail_popup,null);
        alertBuilder.setView(view);
        alertBuilder.setCancelable(true);

        // show() builds and displays the dialog at once; the views below are still filled
        // afterwards because they belong to the view already set on the builder.
        final AlertDialog alertDialog = alertBuilder.show();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RelativeLayout bottomLayout = view.findViewById(R.id.bottom_layout);
        ImageView appIcon = view.findViewById(R.id.app_icon);
        TextView title = view.findViewById(R.id.title);
        TextView subtitle = view.findViewById(R.id.sub_title);
        ImageView favIcon = view.findViewById(R.id.fav_icon);
        TextView favText = view.findViewById(R.id.fav_text);
        loadImage(currentObj.getIcon(),appIcon);
        title.setText(currentObj.getTitle());

        // Hidden by default and shown only for a non-null, non-empty description, so an item
        // without one leaves no empty text line.
        subtitle.setVisibility(View.GONE);
        if(currentObj.getDescription()!=null && !"".equals(currentObj.getDescription())){
            subtitle.setVisibility(View.VISIBLE);
            subtitle.setText(currentObj.getDescription());
        }

        favText.setText(context.getResources().getString(R.string.add_to_favorite));
        favIcon.setImageResource(R.drawable.favorite_star_icon);

        // Only the exact string "1" counts as a favorite; null or any other value keeps the add
        // label and icon set just above.
        if("1".equals(currentObj.getFavorite())){
            favText.setText(context.getResources().getString(R.string.remove_from_favorite));
            favIcon.setImageResource(R.drawable.favorite);
        }
        favIcon.setOnClickListener(v->{
            alertDialog.dismiss();
            // Flips the flag: "1" becomes "0", and anything else, null included, becomes "1".
            String updatedFavoriteValue = "1".equals(currentObj.getFavorite()) ? "0" : "1";
            addToFavoriteListener.addToFavoriteListener(updatedFavoriteValue,currentObj.getItemId(),position);
        });
        // Does the same as the star, so the whole bottom bar also acts as the toggle.
        bottomLayout.setOnClickListener(v->{
            alertDialog.dismiss();
            String updatedFavoriteValue = "1".equals(currentObj.getFavorite()) ? "0" : "1";
            addToFavoriteListener.addToFavoriteListener(updatedFavoriteValue,currentObj.getItemId(),position);
        });

    }
}
