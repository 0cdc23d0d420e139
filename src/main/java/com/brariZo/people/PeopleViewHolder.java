/*
 * Binds one EmployeeData item to a people-list row and routes its taps. renderView fills the
 * photo, name and optional fields, and stores the item. onClick then uses that stored item: a tap
 * on the more-options icon opens a MoreOptionPopup for it, and a tap anywhere else on the row goes
 * to the listener with the row's adapter position. The views are looked up once in the constructor
 * and reused each time the holder is rebound to another item.
 */
package com.brariZo.people;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brariZo.R;
import com.brariZo.listener.OnPeopleInteractionListener;
import com.brariZo.util.CircleTransform;
import com.brariZo.util.MHSMEUtils;
import com.dorretro.model.EmployeeData;

/**
 * View holder for people screen items in recycler view
 */
public class PeopleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private View view;
    private Context context;
    private ImageView peoplePhoto;
    private TextView name, title, departmentName, peopleContact;
    private ImageView moreOptions;
    /**
     * Item most recently passed to renderView; the more-options click reads it to fill the popup.
     */
    private EmployeeData employeeData;
    private OnPeopleInteractionListener onPeopleInteractionListener;
    private View bottomSeparator;

    /**
     * context is used for the Glide loads and the popup, and the listener receives row taps.
     */
    public PeopleViewHolder(Context context, OnPeopleInteractionListener onPeopleInteractionListener, View itemView) {
        super(itemView);
        this.view = itemView;
        this.context = context;
        this.onPeopleInteractionListener = onPeopleInteractionListener;
        initView();
    }

    private void initView() {
        peoplePhoto = view.findViewById(R.id.people_photo);
        name = view.findViewById(R.id.name);
        title = view.findViewById(R.id.people_title);
        departmentName = view.findViewById(R.id.people_department_name);
        peopleContact = view.findViewById(R.id.people_contact);
        moreOptions = view.findViewById(R.id.more_options);
        bottomSeparator = view.findViewById(R.id.item_bottom_separator);
        // The overflow icon and the whole row both report to this holder's onClick, which tells
        // them apart by view id.
        moreOptions.setOnClickListener(this);
        view.setOnClickListener(this);
    }

    /**
     * Shows profile_empty until the photo arrives, then center-crops it and clips it to a circle;
     * DiskCacheStrategy.ALL keeps both the source and the transformed result on disk.
     */
    private void loadImage(String peoplePhotoUrl) {
        Glide.with(context).load(peoplePhotoUrl)
                .centerCrop().placeholder(R.drawable.profile_empty)
                .transform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL).crossFade()
                .into(peoplePhoto);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_options:
                new MoreOptionPopup(context).showDialog(employeeData);
                break;
            default:
                // getAdapterPosition is read at tap time, so it reflects the item's current
                // adapter position rather than the position given to renderView.
                onPeopleInteractionListener.onPeopleItemClick(getAdapterPosition(), view);
                break;
        }
    }

    public void renderView(EmployeeData employeeData, int position, int size) {
        this.employeeData = employeeData;

        if (employeeData.getPhotoUrl() != null && !"".equals(employeeData.getPhotoUrl())) {
            loadImage(employeeData.getPhotoUrl());
        } else {
            // Clearing cancels any load still pending from an earlier item bound to this recycled
            // holder, so a late result cannot replace the placeholder.
            Glide.clear(peoplePhoto);
            peoplePhoto.setImageResource(R.drawable.profile_empty);
        }

        name.setText(employeeData.getName());
        // Each optional field is hidden first and shown only for a non-null, non-empty value, so a
        // recycled row never keeps the text or visibility of its previous item.
        title.setVisibility(View.GONE);
        if (employeeData.getTitle() != null && !"".equals(employeeData.getTitle())) {
            title.setVisibility(View.VISIBLE);
            title.setText(employeeData.getTitle());
        }
        departmentName.setVisibility(View.GONE);
        if (employeeData.getDepartmentName() != null && !"".equals(employeeData.getDepartmentName())) {
            departmentName.setVisibility(View.VISIBLE);
            departmentName.setText(employeeData.getDepartmentName());
        }
        peopleContact.setVisibility(View.GONE);
        if (employeeData.getPhoneNumber() != null && !"".equals(employeeData.getPhoneNumber())) {
            peopleContact.setVisibility(View.VISIBLE);
            peopleContact.setText(MHSMEUtils.formatPhoneNumber(employeeData.getPhoneNumber()));
        }

        // With size 5, position 4 gives 4 >= 4 and the separator is hidden, while positions 0 to 3
        // keep it visible.
        bottomSeparator.setVisibility(View.VISIBLE);
        // The last item in the list has no separator below it
        if (position >= size - 1) bottomSeparator.setVisibility(View.GONE);
    }
}
