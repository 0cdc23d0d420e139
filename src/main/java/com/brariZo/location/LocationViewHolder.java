/*
 * Holds the views of one location row and turns clicks on its location and more views into
 * listener callbacks. renderView fills the texts and records the row index. onClick then uses that
 * index to fetch the address or the more link from the list shared with the adapter.
 */
package com.brariZo.location;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brariZo.R;
import com.brariZo.listener.LocationItemClickListener;

import java.util.List;

public class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private View view;
    private List<LocationData> locationDatas;
    private LocationItemClickListener locationItemClickListener;
    private TextView name, address, phone, appoinment, appointmentPhone, location, more;
    /**
     * Updated on each bind so that a recycled holder reports the row it currently shows, not the
     * one it was created for.
     */
    private int position;

    public LocationViewHolder(Context context, View view, List<LocationData> locationDatas,
                              LocationItemClickListener locationItemClickListener) {
        super(view);
        this.view = view;
        this.locationDatas = locationDatas;
        this.locationItemClickListener = locationItemClickListener;
        initView();
    }

    private void initView() {
        name = view.findViewById(R.id.loc_name);
        address = view.findViewById(R.id.loc_address);
        phone = view.findViewById(R.id.phone_val);
        appoinment = view.findViewById(R.id.appoinment_phone);
        appointmentPhone = view.findViewById(R.id.appoinment_phone_val);
        location = view.findViewById(R.id.location);
        more = view.findViewById(R.id.more);

        // Only these two views react to clicks; the text fields have no listener.
        location.setOnClickListener(this);
        more.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id fall through and do nothing.
        switch (view.getId()) {
            case R.id.location:
                locationItemClickListener.onLocationClick(position, locationDatas.get(position).getAddress());
                break;
            case R.id.more:
                locationItemClickListener.onMoreClick(position, locationDatas.get(position).getMoreLink());
                break;
        }
    }

    public void renderView(int getItemCount, LocationData locationData, int position) {
        this.position = position;
        name.setText(locationData.getName());
        address.setText(locationData.getAddress());
        phone.setText(locationData.getPhone());
        appointmentPhone.setText(locationData.getAppointmentPhone());
        // Index 5 is the sixth entry built in Locations, whose appointment phone is empty, so both
        // the label and the value are hidden there. The else branch restores them because holders
        // are reused for other rows.
        if (position == 5) {
            appointmentPhone.setVisibility(View.GONE);
            appoinment.setVisibility(View.GONE);
        } else {
            appointmentPhone.setVisibility(View.VISIBLE);
            appoinment.setVisibility(View.VISIBLE);
        }

    }
}
