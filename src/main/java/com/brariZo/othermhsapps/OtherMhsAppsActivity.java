/*
 * Shows a paged grid of other apps, with one grid fragment for each block of up to APPS_PER_PAGE
 * items and a row of dots marking the current page. On create it draws the list cached in the
 * database, then asks OtherAppsInteractor for a fresh list, passing itself as the
 * OtherAppsListener. A successful response replaces the list, saves it, discards the old fragments
 * and adapter, and rebuilds the pages. Each rebuild also counts the items marked favorite and
 * stores that count in Preferences. The otherAppsList, currentPage and isActivityFinished fields
 * carry state between the cached and network passes.
 */
package com.brariZo.othermhsapps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.brariZo.R;
import com.brariZo.common.BaseActivity;
import com.brariZo.db.DBAdapter;
import com.brariZo.listener.OtherAppsListener;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.CustomViewPager;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.Preferences;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.OtherAppDataItem;
import com.dorretro.model.OtherAppsResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;

import java.util.ArrayList;
import java.util.List;

public class OtherMhsAppsActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, OtherAppsListener {

	/** The Constant TAG. */
	protected static final String TAG = OtherMhsAppsActivity.class
			.getSimpleName();

	/** The view pager. */
	private CustomViewPager viewPager;

	/** The pager indicator. */
	private LinearLayout pagerIndicator;

	/** The m adapter. */
	private OtherAppsPagerAdapter mAdapter;

	/**
	 * Page size used by getPages; for example 45 apps give pages of 20, 20 and 5.
	 */
	private static int APPS_PER_PAGE = 20;

	/**
	 * Holds one dot for each page, and is rebuilt by initCircularIndicator only when there is more
	 * than one page.
	 */
	private ImageView[] dots;
	private int dotsCount;

	/** The view. */
	protected View view;

	/**
	 * Holds the cached list first and is then replaced by the network list; getPages slices it
	 * into pages.
	 */
	private List<OtherAppDataItem> otherAppsList = new ArrayList<OtherAppDataItem>();

	/**
	 * Tracks every grid fragment added so that removeViewPagerFragments can remove them before a
	 * refresh.
	 */
	List<Fragment> gridFragmentList = new ArrayList<Fragment>();

	/**
	 * Set on back press or the action-bar button, so that a network response arriving later does
	 * not rebuild the views.
	 */
	private boolean isActivityFinished = false;

	/**
	 * Kept across rebuilds so that a refresh can return the user to the page they were viewing.
	 */
	private int currentPage = 0;

	private FrameLayout progressIndicator;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_apps_view_pager);
		customizeActionBar(getResources().getString(R.string.other_apps),
				R.drawable.home);
		initializeActionBarListeners();

		setView();

		// Must follow setView, because loading reads progressIndicator, viewPager and mAdapter,
		// which setView assigns.
		getOtherAppsList();

	}

	/**
	 * Initialize action bar listeners.
	 */
	private void initializeActionBarListeners() {
		if (getActionBarLeftMenu1() != null) {
			getActionBarLeftMenu1().setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							isActivityFinished = true;
							finish();
						}
					});

		}
	}

	/**
	 * Sets the view.
	 */
	public void setView() {

		viewPager = findViewById(R.id.view_pager);
		pagerIndicator = findViewById(R.id.view_pager_count_dots);

		progressIndicator = findViewById(R.id.progressIndicator);

		// Raises the progress overlay so it draws above the pager.
		progressIndicator.bringToFront();

		initViewPager();

	}

	/**
	 * Inits the view pager.
	 */
	private void initViewPager() {

		// A new adapter is created on each call, so a refresh starts from an empty set of pages
		// rather than adding to the old ones.
		mAdapter = new OtherAppsPagerAdapter(getSupportFragmentManager());

		viewPager.setAdapter(mAdapter);

		viewPager.setCurrentItem(currentPage);
		viewPager.addOnPageChangeListener(this);

	}

	/**
	 * Inits the circular indicator.
	 */
	private void initCircularIndicator() {
		try {
			if (pagerIndicator != null) {
				pagerIndicator.removeAllViews();
			}
			// One dot per page; with zero or one page the row stays empty and no dots are created.
			dotsCount = mAdapter.getCount();
			if (dotsCount > 1) {
				dots = new ImageView[dotsCount];

				for (int i = 0; i < dotsCount; i++) {
					dots[i] = new ImageView(this);
					dots[i].setImageDrawable(getResources().getDrawable(
							R.drawable.non_selected_item_dot));

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);

					params.setMargins(4, 0, 4, 0);

					pagerIndicator.addView(dots[i], params);
				}

				// The first dot starts selected, and onPageSelected moves the highlight
				// afterwards.
				dots[0].setImageDrawable(getResources().getDrawable(
						R.drawable.selected_item_dot));
			}

		} catch (Exception e) {
			MHSMELog.error("Error: ", e.getMessage(), e);
		}

	}

	/**
	 * Gets the other apps list: shows the cached list first, then requests
	 * the current one.
	 */
	public void getOtherAppsList() {

		progressIndicator.setVisibility(View.VISIBLE);
		otherAppsList = DBAdapter.getInstance().getOtherAppsData(this);
		// Passing true skips the database save and the adapter rebuild, so the cached list is only
		// drawn.
		loadView(true);

		RequestHeader requestHeader = new RequestHeader();
		requestHeader.setHostUrl("webservice.example");
		requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
		requestHeader.setAppversion(GeneralConstants.APP_VERSION);

		OtherAppsInteractor app = new OtherAppsInteractor();
		// This activity serves as both context and listener, so the result comes back through
		// otherAppsSuccessListener or otherAppsFailureListener.
		app.otherAppsList(this, requestHeader, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The flag is set before finish so that a response arriving later is ignored; the key
			// is still passed to super.
			isActivityFinished = true;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}



	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
	 */
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
	 */
	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		// Resets every dot and then highlights only the selected position.
		for (int i = 0; i < dotsCount; i++) {
			dots[i].setImageDrawable(getResources().getDrawable(
					R.drawable.non_selected_item_dot));
		}

		dots[position].setImageDrawable(getResources().getDrawable(
				R.drawable.selected_item_dot));

	}

	@Override
	public void otherAppsFailureListener(ApiError error) {

		// On failure only the overlay is hidden, so any pages already drawn from the cache stay
		// visible.
		progressIndicator.setVisibility(View.GONE);
		ApiErrorHandling apiErrorHandling = new ApiErrorHandling(OtherMhsAppsActivity.this, error.getStatusCode());
		apiErrorHandling.initHandler();
		MHSMELog.d("## otherAppsFailureListener Error: " + error.getMessage());
		MHSMELog.d("## otherAppsFailureListener Error Body: " + error.getErrorStringBody());
	}

	@Override
	public void otherAppsSuccessListener(OtherAppsResponse otherAppsResponse) {

		// Skips the rebuild once the user has left by back or the action-bar button.
		if (!isActivityFinished){
			otherAppsList.clear();
			otherAppsList = otherAppsResponse.getResponse().getDataItemList();
			loadView(false);
		}
	}

	/**
	 * Load view.
	 * 
	 * @param resultsFromCache
	 *            the results from cache
	 */
	private void loadView(boolean resultsFromCache) {

		try {

			// Save response data to the db if the response is not from the cache
			if (!resultsFromCache) {
				DBAdapter.getInstance().saveOtherAppsData(this, otherAppsList);
				// Old fragments are removed and a new adapter is set before the pages are
				// repopulated, so pages from the cached pass do not stay next to the new ones.
				removeViewPagerFragments();
				initViewPager();
			}

			// Initialize the total number of favorite apps
			initFavoriteAppsCount();

			populateGridViews();

			initCircularIndicator();

			// Restores the previous page if it still exists; for example, with currentPage 2 and
			// only 2 new pages, the pager goes to page 0.
			if (mAdapter != null && mAdapter.getCount() > currentPage) {
				viewPager.setCurrentItem(currentPage);
			} else {
				viewPager.setCurrentItem(0);
			}

		} catch (Exception e) {
			MHSMELog.error(TAG, e.getMessage(), e);
		}

		// Runs after the try block, so the overlay is hidden even when building the views throws.
		progressIndicator.setVisibility(View.GONE);

	}

	/**
	 * Removes the view pager fragments.
	 */
	private void removeViewPagerFragments() {

		FragmentManager fragmentManager = getSupportFragmentManager();
		List<Fragment> fragmentsList = fragmentManager.getFragments();
		if (fragmentsList != null) {
			// All tracked fragments are removed in one transaction; commitAllowingStateLoss lets
			// it commit even after the activity state has been saved.
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			for (Fragment fragment : gridFragmentList) {
				transaction.remove(fragment);
			}

			transaction.commitAllowingStateLoss();

		}
	}

	/**
	 * Inits the favorite apps count.
	 */
	private void initFavoriteAppsCount() {

		// Initialize the total number of favorite apps
		int totalCount = 0;

		// Counts only non-null items whose favorite value is exactly "1".
		for (OtherAppDataItem otherAppDataItem : otherAppsList) {
			if (otherAppDataItem != null
					&& otherAppDataItem.getFavorite() != null
					&& "1"
							.equals(otherAppDataItem.getFavorite())) {
				totalCount++;
			}
		}

		setTotalFavoriteCount(totalCount);

	}

	private void populateGridViews() {

		try {

			getPages();
			// getPages has only added fragments to the adapter, and this notify makes the pager
			// show them.
			mAdapter.notifyDataSetChanged();

		} catch (Exception e) {
			MHSMELog.error(TAG, e.getMessage(), e);
		}

	}

	private void addAppsToFragment(ArrayList<OtherAppDataItem> appsList) {

		OtherAppsGridFragment fragment = new OtherAppsGridFragment();
		gridFragmentList.add(fragment);
		Bundle bundle = new Bundle();
		// The page's items travel as a Serializable argument under this key.
		bundle.putSerializable("other_app_data", appsList);
		fragment.setArguments(bundle);
		mAdapter.addFragment(fragment);
	}

	private void getPages() {

		float totalCount = otherAppsList.size();

		float maxItemCount = APPS_PER_PAGE;

		float pages = totalCount / maxItemCount;

		// Rounds up: 45 / 20 = 2.25 gives 3 pages, 40 / 20 = 2.0 gives 2, and an empty list gives
		// 0.
		int numOfPages = pages > (int) pages ? (int) (pages + 1) : (int) pages;

		float start = 0;
		float end = 0;
		// Each pass starts where the last one ended and caps the end at the list size; for 45
		// items this gives the ranges [0,20), [20,40) and [40,45).
		for (float i = 1; i < numOfPages + 1; i++) {
			start = end;
			end = maxItemCount * i;
			if (end >= totalCount) {
				end = totalCount;
			}

			addAppsToFragment(getSubList((int) start, (int) end));

		}

	}

	private ArrayList<OtherAppDataItem> getSubList(int start, int end) {
		// subList returns a view backed by otherAppsList, so the items are copied into a separate
		// ArrayList that can be put in the Bundle.
		ArrayList<OtherAppDataItem> subList = new ArrayList<OtherAppDataItem>(
				otherAppsList.subList(start, end));
		return subList;
	}

	/**
	 * Sets the total favorite count.
	 * 
	 * @param total
	 *            the total
	 */
	public void setTotalFavoriteCount(int total) {
		// The count goes into Preferences, so it is written again on each cached and network pass.
		Preferences p = new Preferences(this);
		p.setFavoritesAppCount(total);
	}

}
