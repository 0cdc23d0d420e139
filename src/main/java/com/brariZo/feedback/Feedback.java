/*
 * Screen where the user picks a one-to-five star rating, types optional text and sends both to the
 * server. Star taps go through onClick to the setNStar methods, which store the rating in rateVal
 * and repaint all five star images. The send button checks rateVal before callFeedbackApi hands
 * the request to FeedbackInteractor, with this activity as the listener. A successful reply swaps
 * the form for the thank-you panel, whose OK button closes the screen; a failure only shows a
 * toast, so the user can send again.
 */
package com.brariZo.feedback;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.listener.FeedbackListener;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.FeedbackResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.HashMap;
import java.util.Map;

public class Feedback extends BaseActivity implements View.OnClickListener, FeedbackListener {
	private ImageView star1;
	private ImageView star2;
	private ImageView star3;
	private ImageView star4;
	private ImageView star5;

	private LinearLayout thankYouLinear;
	private RelativeLayout relative;
	private EditText feedbackText;
	private Button btnOk;
	private FloatingActionButton send;
	/**
	 * 0 means no star has been tapped yet. sendBtnClick refuses to submit while it stays 0, and
	 * each star handler sets it to a value from 1 to 5.
	 */
	private int rateVal = 0;

	/**
	 * Request parameter keys: the rating goes under "rating" and the typed text under
	 * "rating_text".
	 */
	private static String RATE = "rating";
	private static String FEEDBACKTXT = "rating_text";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		customizeActionBar(getResources().getString(R.string.feedback), R.drawable.home);
		initializeActionBarClickListeners();
		initViews();
	}

	/**
	 * Each setNStar method sets rateVal to N, gives the first N stars star_copy and gives the rest
	 * star. Tapping a lower star after a higher one therefore clears the stars above it; for
	 * example, setTwoStar resets stars 3 to 5 to star.
	 */
	private void setTwoStar() {
		rateVal = 2;
		star1.setImageResource(R.drawable.star_copy);
		star2.setImageResource(R.drawable.star_copy);
		star3.setImageResource(R.drawable.star);
		star4.setImageResource(R.drawable.star);
		star5.setImageResource(R.drawable.star);
	}

	private void setOneStar() {
		rateVal = 1;
		star1.setImageResource(R.drawable.star_copy);
		star2.setImageResource(R.drawable.star);
		star3.setImageResource(R.drawable.star);
		star4.setImageResource(R.drawable.star);
		star5.setImageResource(R.drawable.star);
	}

	private void setThreeStar() {
		rateVal = 3;
		star1.setImageResource(R.drawable.star_copy);
		star2.setImageResource(R.drawable.star_copy);
		star3.setImageResource(R.drawable.star_copy);
		star4.setImageResource(R.drawable.star);
		star5.setImageResource(R.drawable.star);
	}

	private void setFourStar() {
		rateVal = 4;
		star1.setImageResource(R.drawable.star_copy);
		star2.setImageResource(R.drawable.star_copy);
		star3.setImageResource(R.drawable.star_copy);
		star4.setImageResource(R.drawable.star_copy);
		star5.setImageResource(R.drawable.star);
	}

	private void setFiveStar() {
		rateVal = 5;
		star1.setImageResource(R.drawable.star_copy);
		star2.setImageResource(R.drawable.star_copy);
		star3.setImageResource(R.drawable.star_copy);
		star4.setImageResource(R.drawable.star_copy);
		star5.setImageResource(R.drawable.star_copy);
	}

	/**
	 * Builds the two-entry parameter map from the current rating and text. The text is sent as
	 * typed, including an empty string when the user wrote nothing; for example, rateVal 4 with no
	 * text gives rating "4" and rating_text "".
	 */
	private void callFeedbackApi() {

		String rateValue = String.valueOf(rateVal);
		String feedbackString = feedbackText.getText().toString();
		Map<String, String> urlParams = new HashMap<>();

		urlParams.put(RATE, rateValue);
		urlParams.put(FEEDBACKTXT, feedbackString);

		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("portal-ws.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);
		FeedbackInteractor interactor = new FeedbackInteractor();
		interactor.feedback(this, requestHeader, urlParams, this);
	}

	@Override
	public void feedbackSuccessListener(FeedbackResponse feedbackResponse) {
		MHSMEApplication.getInstance().logEvent("feedback_Submitted");
		// Hiding the form and showing the thank-you panel leaves btn_ok as the only way forward,
		// and it finishes the activity.
		relative.setVisibility(View.GONE);
		thankYouLinear.setVisibility(View.VISIBLE);
	}

	@Override
	public void feedbackFailureListener(ApiError error) {
		// The form stays visible with the rating and text intact, so pressing send again resubmits
		// the same values.
		Toast.makeText(this, "Unable to submit your feedback. Please try again.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.star1:
				setOneStar();
				break;
			case R.id.star2:
				setTwoStar();
				break;
			case R.id.star3:
				setThreeStar();
				break;
			case R.id.star4:
				setFourStar();
				break;
			case R.id.star5:
				setFiveStar();
				break;
			case R.id.fab_send:
				sendBtnClick();
				break;
			case R.id.btn_ok:
				finish();
				break;
		}
	}

	/**
	 * Finds every view from R.layout.feedback, so it must run after setContentView. All seven
	 * clickable views share this activity's onClick, which tells them apart by id.
	 */
	private void initViews() {
		star1 = findViewById(R.id.star1);
		star2 = findViewById(R.id.star2);
		star3 = findViewById(R.id.star3);
		star4 = findViewById(R.id.star4);
		star5 = findViewById(R.id.star5);
		thankYouLinear = findViewById(R.id.thank_you_linear);
		feedbackText = findViewById(R.id.feedback_text);
		send = findViewById(R.id.fab_send);
		btnOk = findViewById(R.id.btn_ok);
		relative = findViewById(R.id.relative);

		star1.setOnClickListener(this);
		star2.setOnClickListener(this);
		star3.setOnClickListener(this);
		star4.setOnClickListener(this);
		star5.setOnClickListener(this);
		send.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	private void initializeActionBarClickListeners() {
		if (getActionBarLeftMenu1() != null) {
			// The action bar's left item may be absent, hence the null check; when present it
			// closes the screen.
			getActionBarLeftMenu1().setOnClickListener(v -> finish());
		}
	}

	/**
	 * Called from the send button. A rating is required, while the text is optional.
	 */
	private void sendBtnClick() {
		if (rateVal == 0) {
			Toast.makeText(this, "Please rate the app before submit", Toast.LENGTH_SHORT).show();
		} else {
			callFeedbackApi();
		}
	}
}
