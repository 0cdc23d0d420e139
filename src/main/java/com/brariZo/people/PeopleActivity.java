/*
 * Searches a staff directory by last name, by facility or department, or by both, and lists the
 * matches with an alphabet scroll indicator. Typing two or more characters in the
 * facility/department field schedules a delayed suggestion lookup, and its results fill that
 * field's dropdown. A search from the button or the keyboard validates both fields and records the
 * kind of search in searchType. getPeopleList reads searchType back to build the query.
 * PeopleInteractor runs both requests and calls back into this activity, which installs a new list
 * adapter or the empty state. Tapping a row opens the detail screen for that entry.
 */
package com.brariZo.people;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.listener.OnPeopleInteractionListener;
import com.brariZo.listener.PeopleAutoCompleteListListener;
import com.brariZo.listener.PeopleListListener;
import com.brariZo.peopledetail.PeopleDetailActivity;
import com.brariZo.util.ApiErrorHandling;
import com.brariZo.util.MHSMELog;
import com.brariZo.util.MHSMEUtils;
import com.brariZo.util.MHSToast;
import com.dorretro.constants.GeneralConstants;
import com.dorretro.model.EmployeeData;
import com.dorretro.model.EmployeeDataListResponse;
import com.dorretro.model.PeopleAutoCompleteResponse;
import com.dorretro.model.RequestHeader;
import com.dorretro.retrofit.ApiError;
import com.turingtechnologies.materialscrollbar.AlphabetIndicator;
import com.turingtechnologies.materialscrollbar.DragScrollBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeopleActivity extends BaseActivity implements PeopleListListener, OnPeopleInteractionListener {

  protected static final String TAG = PeopleActivity.class.getSimpleName();
  private RelativeLayout emptyLayout;
  private FrameLayout progressIndicator;
  private EditText searchNameField;
  private AutoCompleteTextView searchFacDeptField;
  private FloatingActionButton searchFabBtn;
  private RecyclerView peopleListView;
  /**
   * Replaced by each successful search. The adapter is always built from this same list, so a
   * clicked row position indexes straight into it.
   */
  private List<EmployeeData> peopleList = new ArrayList<>();
  private RelativeLayout peopleListContainer;
  /**
   * Set by doSearch just before getPeopleList, which reads it to choose the request parameters.
   */
  private SEARCH_TYPE searchType;

  private enum SEARCH_TYPE { NAME, FACILITY_OR_DEPARTMENT, NAME_AND_FACILITY_OR_DEPARTMENT }
  /**
   * True once the user picks a suggestion, which stops the pending check from fetching suggestions
   * for the picked text. Any later edit or suggestion reply resets it.
   */
  private boolean isSelectedFromAutoComplete = false;

  long delay = 1800; // wait after the user stops typing before fetching suggestions
  /**
   * Time of the last qualifying edit in the facility/department field, read by inputFinishChecker.
   */
  long lastTextEdit = 0;

  Handler handler = new Handler();
  private String PAGE_NO = "pageNumber";
  private String PAGE_SIZE = "pageSize";
  private String LAST_NAME = "lastname";
  private String DEP_FAC = "depfac";

  /**
   * Runs delay ms after an edit. It fetches suggestions only if the last edit is more than delay -
   * 500 ms old (1300 ms with delay 1800), the field still holds two or more characters, and no
   * suggestion was just picked.
   */
  private Runnable inputFinishChecker = () -> {
    if (System.currentTimeMillis() > (lastTextEdit + delay - 500)) {
      if (!isSelectedFromAutoComplete && getFacDeptFieldValue().length() > 1) {
        getAutoCompleteList(getFacDeptFieldValue());
      }
    }
  };

  private ArrayAdapter<String> autoCompleteListAdapter(List<String> values) {
    return new ArrayAdapter<String> (this, android.R.layout.simple_spinner_dropdown_item, values);
  }

  /**
   * Closes any open suggestion list, validates, then picks the search type from which fields are
   * filled. Validation rules out the case where both are empty.
   */
  private void doSearch() {
    if (searchFacDeptField.isPopupShowing()) {
      searchFacDeptField.dismissDropDown();
    }
    if (validateFields()) {
      if( !"".equals(getNameFieldValue()) && !"".equals(getFacDeptFieldValue()) ){
        // searchType must be set before getPeopleList, because that method reads it, not which
        // arguments are empty, to decide which parameters to send.
        setSearchType(SEARCH_TYPE.NAME_AND_FACILITY_OR_DEPARTMENT);
        getPeopleList(getNameFieldValue(), getFacDeptFieldValue());
      }else if( !"".equals(getNameFieldValue()) && "".equals(getFacDeptFieldValue()) ){
        setSearchType(SEARCH_TYPE.NAME);
        getPeopleList(getNameFieldValue(), "");
      }else if( "".equals(getNameFieldValue()) && !"".equals(getFacDeptFieldValue()) ){
        setSearchType(SEARCH_TYPE.FACILITY_OR_DEPARTMENT);
        getPeopleList("", getFacDeptFieldValue());
      }
    }
  }

  /**
   * Asks the API for suggestions matching the current facility/department text. Both the success
   * and the failure callback clear the picked-from-suggestions flag.
   */
  private void getAutoCompleteList(String query) {
    final String autoCompleteQuery = query;

    RequestHeader requestHeader = new RequestHeader();
    requestHeader.setHostUrl("service.example");
    requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_2);
    requestHeader.setAppversion(GeneralConstants.APP_VERSION);

    PeopleAutoCompleteListListener peopleAutoCompleteListListener = new PeopleAutoCompleteListListener() {
      @Override
      public void peopleAutoCompleteSuccessListener(PeopleAutoCompleteResponse response) {
        // An exception while filling the dropdown is logged, so a bad suggestion response does not
        // crash the screen.
        isSelectedFromAutoComplete = false;
        try {
          onSuccess(response, autoCompleteQuery);
        } catch (Exception e) {
          MHSMELog.error(TAG, e.getMessage(), e);
        }
      }

      @Override
      public void peopleAutoCompleteFailureListener(ApiError response) {
        isSelectedFromAutoComplete = false;
        MHSMELog.d("## Autocomplete Failed: " + response.getErrorStringBody());
      }
    };
    PeopleInteractor peopleInteractor = new PeopleInteractor();
    peopleInteractor.peopleAutoCompleteList(this,requestHeader, query, peopleAutoCompleteListListener);
  }

  /**
   * Trimmed text of the facility/department field, or "" when blank.
   */
  private String getFacDeptFieldValue() {
    String facDeptVal = searchFacDeptField.getText().toString().trim();
    return (facDeptVal == null || "".equals(facDeptVal)) ? "" : facDeptVal;
  }

  /**
   * Returns the part before " (" only when the text contains a digit, e.g. "Radiology (4120)"
   * gives "Radiology". Text with no digit, e.g. a typed "Radiology", is returned as it is.
   */
  private String getFormattedDepFacParam(String dfStr) {
    String tempString = dfStr;
    if (dfStr.matches(".*\\d.*")) {
      String[] q = dfStr.split(" \\(");
      tempString = q[0];
    }
    return tempString;
  }

  /**
   * Trimmed text of the last-name field, or "" when blank.
   */
  private String getNameFieldValue() {
    String lastNameVal = searchNameField.getText().toString().trim();
    return (lastNameVal == null || "".equals(lastNameVal)) ? "" : lastNameVal;
  }

  /**
   * Shows the progress overlay above the list and hides the empty state and the keyboard, then
   * sends one request. The reply arrives in peopleListSuccessListener or
   * peopleListFailureListener.
   */
  private void getPeopleList(String searchQuery, String depFac) {
    final String nameQuery = searchQuery;
    final String facDeptQuery = depFac;
    progressIndicator.setVisibility(View.VISIBLE);
    if (emptyLayout.getVisibility() == View.VISIBLE) {
      emptyLayout.setVisibility(View.GONE);
    }
    progressIndicator.bringToFront();
    MHSMEUtils.dismissKeyboard(this);

    SEARCH_TYPE searchType = getSearchType();

    RequestHeader requestHeader = new RequestHeader();
    requestHeader.setHostUrl("service.example");
    requestHeader.setApiVersion(GeneralConstants.MHS_REQUEST_API_VERSION_1);
    requestHeader.setAppversion(GeneralConstants.APP_VERSION);

    // A NAME search sends only lastname, a FACILITY_OR_DEPARTMENT search sends only depfac, and
    // the combined type sends both. When the text contains a digit, depfac drops everything from "
    // (" onward.
    Map<String, String> params = new HashMap<>();
    if( searchType == SEARCH_TYPE.NAME ){
      params.put(LAST_NAME, nameQuery);
    }else if( searchType == SEARCH_TYPE.FACILITY_OR_DEPARTMENT ){
      params.put(DEP_FAC, getFormattedDepFacParam(facDeptQuery));
    }else if( searchType == SEARCH_TYPE.NAME_AND_FACILITY_OR_DEPARTMENT ){
      params.put(LAST_NAME, nameQuery);
      params.put(DEP_FAC, getFormattedDepFacParam(facDeptQuery));
    }
    // Every search asks for page 1 with a page size of 3000 in this single request.
    params.put(PAGE_NO,"1");
    params.put(PAGE_SIZE,"3000");

    PeopleInteractor peopleInteractor = new PeopleInteractor();
    peopleInteractor.peopleList(this, requestHeader, params, this);
  }

  private void initializeActionBarClickListeners() {
    if (getActionBarLeftMenu1() != null) {
      getActionBarLeftMenu1().setOnClickListener(v -> finish());
    }
  }

  /**
   * Fills the dropdown with the returned values. When the query was "my" (case ignored), it uses
   * only the text between the first "(" and ")" of each value. An empty response leaves the old
   * dropdown as it is.
   */
  private void onSuccess(PeopleAutoCompleteResponse response, String searchQuery) {
    List<PeopleAutoCompleteResponse.Response> responses = response.getResponse();
    if (!responses.isEmpty()) {
      List<String> items = new ArrayList<>();
      for (PeopleAutoCompleteResponse.Response item :
          responses) {
        if ("my".equalsIgnoreCase(searchQuery)) { // keep only the text inside the parentheses
          String value = item.getValue();
          items.add(value.substring(value.indexOf("(") + 1, value.indexOf(")")));
        } else {
          items.add(item.getValue());
        }
      }
      if (!items.isEmpty()) {
        searchFacDeptField.setAdapter(autoCompleteListAdapter(items));
        searchFacDeptField.showDropDown();
      }
    }
  }

  private void setOnClickListeners() {
    searchFabBtn.setOnClickListener(v -> {
      MHSMEApplication.getInstance().logEvent("search_People");
      doSearch();
    });

    // Done, Go, Send and Search keys all run the search. Returning false leaves the action to the
    // field's default handling as well.
    searchFacDeptField.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
          || actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_SEARCH) {
        doSearch();
      }
      return false;
    });

    searchFacDeptField.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change cancels the pending suggestion check, so only the check from the latest edit
        // can run.
        handler.removeCallbacks(inputFinishChecker);
      }

      @Override
      public void afterTextChanged(Editable s) {
        isSelectedFromAutoComplete = false;
        // Text shorter than two characters schedules nothing, so suggestions need at least two
        // characters.
        if (s.length() > 1) {
          lastTextEdit = System.currentTimeMillis();
          handler.postDelayed(inputFinishChecker, delay);
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
    });

    searchFacDeptField.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isSelectedFromAutoComplete = true;
      }
    });
  }

  /**
   * When used, facility/department needs at least 2 characters and last name at least 3. Name ""
   * with facility "R" fails the first check. Name "Li" with an empty facility fails the second.
   * "Smith" with "R" fails the last. "Smith" with an empty facility passes and becomes a NAME
   * search in doSearch.
   */
  private boolean validateFields() {
    boolean validFields = true;

    if (getFacDeptFieldValue().length() < 2 && getNameFieldValue().length() == 0) {
      new MHSToast(this, getResources().getString(R.string.less_than_3_fac_dep), Toast.LENGTH_LONG).showMessageAtBottom();
      validFields = false;
    } else if (getFacDeptFieldValue().length() == 0 && getNameFieldValue().length() < 3) {
      new MHSToast(this, getResources().getString(R.string.less_than_3_name), Toast.LENGTH_LONG).showMessageAtBottom();
      validFields = false;
    } else if (getFacDeptFieldValue().length() == 0 && getNameFieldValue().length() == 0) {
      new MHSToast(this, getResources().getString(R.string.people_search_no_info_entered), Toast.LENGTH_LONG).showMessageAtBottom();
      validFields = false;
    } else if (getFacDeptFieldValue().length() != 0 && getNameFieldValue().length() != 0 &&  (getFacDeptFieldValue().length() < 2 || getNameFieldValue().length()< 3)) {
      new MHSToast(this, getResources().getString(R.string.less_than_3_name_fac_dep), Toast.LENGTH_LONG).showMessageAtBottom();
      validFields = false;
    }
    return validFields;
  }

  public SEARCH_TYPE getSearchType() {
    return searchType;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_people);
    String title = getResources().getString(R.string.people);
    customizeActionBar(title, R.drawable.home);
    initializeActionBarClickListeners();
    searchNameField = findViewById(R.id.search_name);
    searchFacDeptField = findViewById(R.id.search_facility_dept);
    searchFabBtn = findViewById(R.id.fab_search);
    progressIndicator = findViewById(R.id.progressIndicator);
    peopleListView = findViewById(R.id.people_list);
    peopleListContainer = findViewById(R.id.people_list_container);
    emptyLayout = findViewById(R.id.empty_layout);

    // The alphabet indicator gets its letters from PeopleListAdapter.getCharacterForElement.
    DragScrollBar dragScrollBar = findViewById(R.id.drag_scroll_bar);

    AlphabetIndicator alphabetIndicator = new AlphabetIndicator(this);
    dragScrollBar.setIndicator(alphabetIndicator, true);
    setOnClickListeners();
  }

  @Override
  public void onPeopleItemClick(int position, View view) {
    // Passes the row position as a string and the selected EmployeeData itself as extras.
    Intent intent = new Intent(this, PeopleDetailActivity.class);
    intent.putExtra("position", String.valueOf(position));
    intent.putExtra("peopleList", peopleList.get(position));
    startActivity(intent);
  }

  @Override
  public void peopleListFailureListener(ApiError response) {
    progressIndicator.setVisibility(View.GONE);
    ApiErrorHandling apiErrorHandling = new ApiErrorHandling(this, response.getStatusCode());
    apiErrorHandling.initHandler();
    if (response.getErrorStringBody() != null) {
      new MHSToast(this, response.getErrorStringBody(), Toast.LENGTH_SHORT).showMessageAtBottom();
    }
    // Results from the previous successful search stay on screen after a failure. When there are
    // none, the empty state is shown.
    if (!peopleList.isEmpty()) {
      peopleListContainer.setBackgroundColor(getResources().getColor(R.color.white));
      emptyLayout.setVisibility(View.GONE);
      PeopleListAdapter adapter = new PeopleListAdapter(PeopleActivity.this, PeopleActivity.this, peopleList);
      peopleListView.setAdapter(adapter);
    }else{
      peopleListContainer.setBackgroundColor(Color.WHITE);
      emptyLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void peopleListSuccessListener(EmployeeDataListResponse peopleListResponse) {
    progressIndicator.setVisibility(View.GONE);
    // A null employee list changes nothing except hiding the progress overlay. An empty one clears
    // the earlier results and shows the empty state.
    if (peopleListResponse.getEmployees() != null) {
      peopleList = peopleListResponse.getEmployees();
      if (!peopleList.isEmpty()) {
        peopleListContainer.setBackgroundColor(getResources().getColor(R.color.white));
        emptyLayout.setVisibility(View.GONE);
        PeopleListAdapter adapter = new PeopleListAdapter(PeopleActivity.this, PeopleActivity.this, peopleList);
        peopleListView.setAdapter(adapter);
      } else {
        peopleListContainer.setBackgroundColor(Color.WHITE);
        emptyLayout.setVisibility(View.VISIBLE);
        // The adapter is still replaced with the empty list, so rows from the earlier search
        // disappear.
        peopleListView.setAdapter(new PeopleListAdapter(PeopleActivity.this, PeopleActivity.this, peopleList));
      }
    }
  }

  public void setSearchType(SEARCH_TYPE searchType) {
    this.searchType = searchType;
  }
}
