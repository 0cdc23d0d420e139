/*
 * Shows a small dialog with a transparent background for one employee. It displays the employee's
 * name, a round photo when one exists, and three actions: call, email and add to contacts. The
 * stored context is cast to Activity to inflate the layout, so the popup must be built from an
 * Activity. Each action first dismisses the dialog and then passes the employee's data to the
 * phone or email helpers. The same formatted phone number is used both for dialing and for saving
 * the contact.
 */
package com.brariZo.people;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.brariZo.application.MHSMEApplication;
import com.brariZo.util.CircleTransform;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.PhoneUtil;
import com.dorretro.model.EmployeeData;

public class MoreOptionPopup {

  /**
   * Used to inflate the dialog, and passed to Glide and to the call, email and contact helpers.
   */
  private Context context;

  public MoreOptionPopup(Context context) {
    this.context = context;
  }

  /**
   * Glide fetches the URL, center-crops it and rounds it with CircleTransform. It shows the
   * empty-profile drawable until the image arrives and caches the image on disk.
   */
  private void loadImage(String imageUrl, ImageView profileIconImage) {
    Glide.with(context)
        .load(imageUrl)
        .centerCrop()
        .placeholder(R.drawable.profile_empty)
        .transform(new CircleTransform(context))
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .crossFade()
        .into(profileIconImage);
  }

  public void showDialog(final EmployeeData employeeData) {

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    View layout = inflater.inflate(R.layout.more_option_popup, null);
    builder.setView(layout);
    builder.setCancelable(true);
    // show() builds and displays the dialog at once, so the views below are looked up on the
    // inflated layout object rather than through the dialog.
    final Dialog dialog = builder.show();
    dialog.setCanceledOnTouchOutside(true);
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    RelativeLayout callLayout = layout.findViewById(R.id.call_layout);
    RelativeLayout emailLayout = layout.findViewById(R.id.email_layout);
    RelativeLayout photoContainer = layout.findViewById(R.id.people_photo_container);
    RelativeLayout addToContactLayout = layout.findViewById(R.id.add_to_contact_layout);
    ImageView peopleImage = layout.findViewById(R.id.people_photo);
    TextView title = layout.findViewById(R.id.title);

    // Both photo views start hidden and are shown only for a non-null, non-empty URL, so a missing
    // photo leaves no blank space.
    photoContainer.setVisibility(View.GONE);
    peopleImage.setVisibility(View.GONE);
    if (employeeData.getPhotoUrl() != null && !"".equals(employeeData.getPhotoUrl())) {
      photoContainer.setVisibility(View.VISIBLE);
      peopleImage.setVisibility(View.VISIBLE);
      loadImage(employeeData.getPhotoUrl(), peopleImage);
    }

    title.setText(employeeData.getName());

    // Dismissing first closes the popup before the dialer, email or contact screen opens.
    callLayout.setOnClickListener(v -> {
      dialog.dismiss();
      MHSMEApplication.getInstance().logEvent("called_Person");
      PhoneUtil.dialNumber(MHSMEUtils.formatPhoneNumber(employeeData.getPhoneNumber()), context);
    });

    emailLayout.setOnClickListener(v -> {
      dialog.dismiss();
      MHSMEApplication.getInstance().logEvent("emailed_Person");
      MHSMEUtils.sendEmail(employeeData.getEmail(), context);
    });

    addToContactLayout.setOnClickListener(v -> {
      dialog.dismiss();
      PhoneUtil.addToContact(employeeData.getName(), MHSMEUtils.formatPhoneNumber(employeeData.getPhoneNumber()), context);
    });
  }

}
