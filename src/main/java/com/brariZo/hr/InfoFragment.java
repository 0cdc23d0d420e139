/*
 * Shows the HR info page as HTML in a WebView and opens the employee benefits screen when its
 * container is tapped. onCreateView inflates the layout and finds the views, then fetchHrInfo
 * runs. When offline, fetchHrInfo loads the copy cached in Preferences; otherwise it asks
 * HRInteractor for fresh data, whose reply arrives in the two listener methods. A successful reply
 * replaces the cache, so the offline path shows whatever was last received.
 */
package com.brariZo.hr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.hr.employeebenefit.EmployeeBenefits;
import com.brariZo.listener.HRInfoListener;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.HRInfoData;
import com.dorretro.model.HRInfoResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

public class InfoFragment extends Fragment implements View.OnClickListener, HRInfoListener {
	private FrameLayout progressIndicator;
	private WebView webView;

	private void fetchHrInfo() {
		// The indicator is hidden again on every path: at once when offline, or in whichever
		// listener callback answers.
		progressIndicator.setVisibility(View.VISIBLE);
		if (!MHSMEUtils.isNetworkAvailable(getActivity())) {
			new MHSToast(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection), Toast.LENGTH_LONG).showMessageAtBottom();
			Preferences preferences = new Preferences(getActivity());
			String hrInfo = preferences.getHrInfo();
			// Nothing is cached before the first successful online load, so until then the WebView
			// stays empty.
			if (hrInfo != null) {
				webView.loadData(hrInfo, "text/html", "UTF-8");
			}
			progressIndicator.setVisibility(View.GONE);
		} else {
			RequestHeader requestHeader = new RequestHeader();
			requestHeader.setHostUrl("portal-ws.example");
			requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
			requestHeader.setAppversion(GeneralConstants.APP_VERSION);
			HRInteractor hrInteractor = new HRInteractor();
			hrInteractor.hrInfo(getActivity(), requestHeader, this);
		}
	}

	private void initViews(View rootView) {
		RelativeLayout employeeBenefitsContainer = rootView.findViewById(R.id.employee_benefits_container);
		progressIndicator = rootView.findViewById(R.id.progressIndicator);
		webView = rootView.findViewById(R.id.hr_info_content);
		employeeBenefitsContainer.setOnClickListener(this);
	}

	@Override
	public void hrInfoFailureListener(ApiError error) {
		progressIndicator.setVisibility(View.GONE);
		// The status code decides how ApiErrorHandling reacts; the WebView keeps whatever it
		// showed before.
		new ApiErrorHandling(getActivity(), error.getStatusCode()).initHandler();
	}

	@Override
	public void hrInfoSuccessListener(HRInfoResponse hrInfoResponse) {
		// Only the first HRInfoData entry is used. An empty list, a null item or null HTML leaves
		// both the WebView and the cache unchanged.
		if (hrInfoResponse != null && hrInfoResponse.getResponse() != null &&
				hrInfoResponse.getResponse().getHrInfoDataList() != null &&
				!hrInfoResponse.getResponse().getHrInfoDataList().isEmpty()) {
			HRInfoData infoData = hrInfoResponse.getResponse().getHrInfoDataList().get(0);
			if (infoData != null) {
				if (infoData.getHtml() != null) {
					webView.loadData(infoData.getHtml(), "text/html", "UTF-8");
					Preferences preferences = new Preferences(getActivity());
					preferences.setHrInfo(infoData.getHtml());
				}
			}
		}
		progressIndicator.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.employee_benefits_container:
				Intent intent = new Intent(getActivity(), EmployeeBenefits.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.hr_info, container, false);
		// The views must exist before fetchHrInfo, which uses the indicator and the WebView
		// straight away.
		initViews(rootView);
		fetchHrInfo();
		return rootView;
	}
}
