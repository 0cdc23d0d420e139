/*
 * Feeds a list of LocationData into a RecyclerView. Each row inflates location_layout into a
 * LocationViewHolder. Every holder receives the same list and click listener, so that a click can
 * look up its item by the holder's bound position.
 */
package com.brariZo.location;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brariZo.R;
import com.brariZo.listener.LocationItemClickListener;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LocationData> locationDatas;
    private LocationItemClickListener locationItemClickListener;
    private Context context;
    private Activity activity;

    /**
     * The context is cast to Activity, so callers must pass an Activity.
     */
    public LocationAdapter(Context context, List<LocationData> locationDatas,
                           LocationItemClickListener locationItemClickListener) {
        this.context = context;
        this.activity = (Activity) context;
        this.locationDatas = locationDatas;
        this.locationItemClickListener = locationItemClickListener;

    }

    @Override
    public int getItemCount() {
        return locationDatas.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((LocationViewHolder) holder).renderView(getItemCount(), locationDatas.get(position),
                position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.location_layout, parent,
                false);
        return new LocationViewHolder(context, view, locationDatas, locationItemClickListener);
    }
}
