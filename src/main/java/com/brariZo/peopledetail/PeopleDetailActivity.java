/*
 * Shows one employee's details on a full screen and offers call, email and add-to-contact actions.
 * onCreate reads the EmployeeData from the launching intent, sets the layout, wires the views, and
 * fills them through setEmployeeDetail. setEmployeeDetail then starts the photo loads. Every later
 * step, including click handling, reads the single employeeData field set at startup. A sharp
 * photo and a blurred copy of the same URL are loaded separately, and failure callbacks swap in a
 * no-image view.
 */
package com.brariZo.peopledetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.PhoneUtil;
import com.dorretro.model.EmployeeData;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * To display the people detail.
 */
public class PeopleDetailActivity extends BaseActivity implements View.OnClickListener {

  private TextView empName, department, phone, email, location;
  private ImageView backNavButton, empNoImage, empProfilePic;
  private EmployeeData employeeData;
  private ImageView call, sendMail;
  private FloatingActionButton addToContact;
  private RelativeLayout departmentLayout, phoneLayout, emailLayout, locationLayout;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This must run before setEmployeeDetail. The item is expected as a serialized EmployeeData
    // under the key peopleList.
    employeeData = (EmployeeData) getIntent().getExtras().getSerializable("peopleList");
    // The layout must be set before initViews, because findViewById searches the content view it
    // installs.
    setContentView(R.layout.activity_employee_detail);
    initViews();
    setEmployeeDetail();
  }

  private void initViews() {
    backNavButton = findViewById(R.id.back_img);
    empName = findViewById(R.id.emp_name);
    empNoImage = findViewById(R.id.emp_no_image);
    empProfilePic = findViewById(R.id.emp_profile_pic);
    department = findViewById(R.id.emp_department);
    phone = findViewById(R.id.emp_phone);
    email = findViewById(R.id.emp_email);
    location = findViewById(R.id.emp_location);
    call = findViewById(R.id.img_call);
    sendMail = findViewById(R.id.img_send_mail);
    addToContact = findViewById(R.id.add_to_contact);
    departmentLayout = findViewById(R.id.department_layout);
    phoneLayout = findViewById(R.id.phone_layout);
    emailLayout = findViewById(R.id.email_layout);
    locationLayout = findViewById(R.id.location_layout);
    call.setOnClickListener(this);
    sendMail.setOnClickListener(this);
    addToContact.setOnClickListener(this);
    backNavButton.setOnClickListener(this);
    // Raises the back button above overlapping siblings in its parent so it stays drawn and
    // tappable on top.
    backNavButton.bringToFront();
  }

  /**
   * Loads the same URL twice: once through BlurTransformation into blur_image as a backdrop, and
   * once untransformed into the profile view.
   */
  private void loadImageUsingGlide() {
    Glide.with(this)
        .load(employeeData.getPhotoUrl())
        .bitmapTransform(new BlurTransformation(this))
        .into((ImageView) findViewById(R.id.blur_image));

    // SOURCE keeps the original download on disk rather than a resized copy, and dontAnimate shows
    // the image without a fade.
    Glide.with(this)
        .load(employeeData.getPhotoUrl())
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .dontAnimate()
        .into(new GlideDrawableImageViewTarget(empProfilePic) {
          // On failure the profile view is hidden and empNoImage takes its place; onResourceReady
          // below reverses this when an image does arrive.
          @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            empProfilePic.setVisibility(View.GONE);
            empNoImage.setVisibility(View.VISIBLE);
          }

          @Override
          public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
            super.onResourceReady(resource, animation);
            empProfilePic.setVisibility(View.VISIBLE);
            empNoImage.setVisibility(View.GONE);
          }
        });
  }

  private void setEmployeeDetail() {
    String departmentEmp = employeeData.getDepartmentName();
    String phoneEmp = employeeData.getPhoneNumber();
    String emailEmp = employeeData.getEmail();
    String facility = employeeData.getFacility();
    empName.setText(employeeData.getName());
    // Only an exact empty string hides a row. Any other value, including null, leaves the row
    // visible and passes the value to setText.
    if ("".equals(departmentEmp))
      departmentLayout.setVisibility(View.GONE);
    else {
      departmentLayout.setVisibility(View.VISIBLE);
      department.setText(departmentEmp);
    }
    if ("".equals(phoneEmp))
      phoneLayout.setVisibility(View.GONE);
    else {
      phoneLayout.setVisibility(View.VISIBLE);
      phone.setText(MHSMEUtils.formatPhoneNumber(phoneEmp));
    }

    if ("".equals(emailEmp))
      emailLayout.setVisibility(View.GONE);
    else {
      emailLayout.setVisibility(View.VISIBLE);
      email.setText(emailEmp);
    }

    if ("".equals(facility))
      locationLayout.setVisibility(View.GONE);
    else {
      locationLayout.setVisibility(View.VISIBLE);
      location.setText(facility);
    }
    // Called after the text fields are filled. The image requests complete asynchronously and
    // update the views through the Glide targets.
    loadImageUsingGlide();
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.back_img:
        finish();
        break;
      case R.id.img_call:
        // The event is logged before dialing, and the number goes through the same formatting used
        // for display.
        MHSMEApplication.getInstance().logEvent("called_Person");
        PhoneUtil.dialNumber(MHSMEUtils.formatPhoneNumber(employeeData.getPhoneNumber()), PeopleDetailActivity.this);
        break;
      case R.id.img_send_mail:
        MHSMEApplication.getInstance().logEvent("emailed_Person");
        MHSMEUtils.sendEmail(employeeData.getEmail(), PeopleDetailActivity.this);
        break;
      case R.id.add_to_contact:
        // Unlike the call action, this passes the raw phone number without formatting.
        PhoneUtil.addToContact(employeeData.getName(), employeeData.getPhoneNumber(),
            PeopleDetailActivity.this);
        break;
    }
  }
}
