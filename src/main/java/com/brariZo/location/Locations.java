/*
 * Screen that lists six fixed hospital locations in a vertical RecyclerView. onCreate sets the
 * layout and the action bar, then initView fills the list and attaches LocationAdapter with this
 * activity as click listener. A row's location click opens the address in a map app through a geo
 * URI. Its more click and the show-all view open web pages in a browser, and each action logs an
 * analytics event first.
 */
package com.brariZo.location;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.brariZo.R;
import com.brariZo.application.MHSMEApplication;
import com.brariZo.common.BaseActivity;
import com.brariZo.listener.LocationItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class Locations extends BaseActivity implements LocationItemClickListener {

    private RecyclerView locationList;
    /**
     * Created empty with the field, so initView's indexed adds at 0 through 5 append in order.
     */
    private List<LocationData> location = new ArrayList<>();
    private LocationAdapter locationAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TextView allLocation;

    /**
     * Must run after setContentView, since it looks up views in the inflated layout. The entries
     * are built in display order, and each index decides where its row appears.
     */
    private void initView() {
        locationList = findViewById(R.id.location_list);
        allLocation = findViewById(R.id.all_location);
        LocationData locationData = new LocationData();
        locationData.setName("Regional Hospital");
        locationData.setAddress("100 Main Street, Springfield, FL 00001");
        locationData.setPhone("555-010-0001");
        locationData.setAppointmentPhone("555-010-0100");
        locationData.setLocationLink("https://maps.apple.com/?address=100%20Main%20St,%20Springfield,%20FL%2000001,%20United%20States&amp;q=Regional%20Hospital&amp;t=m");
        locationData.setMoreLink("https://www.hospital.example/locations/regional");
        location.add(0, locationData);
        LocationData locationData1 = new LocationData();
        locationData1.setName("Regional Hospital South");
        locationData1.setAddress("200 Oak Street, Springfield, FL 00001");
        locationData1.setPhone("555-010-0002");
        locationData1.setAppointmentPhone("555-010-0100");
        locationData1.setLocationLink("https://maps.apple.com/?address=200%20Oak%20St,%20Springfield,%20FL%2000001,%20United%20States&amp;q=Regional%20Hospital%20South&amp;t=m");
        locationData1.setMoreLink("https://www.hospital.example/locations/south");
        location.add(1, locationData1);
        LocationData locationData2 = new LocationData();
        locationData2.setName("West Hospital");
        locationData2.setAddress("300 Pine Road, Riverton, FL 00002");
        locationData2.setPhone("555-010-0003");
        locationData2.setAppointmentPhone("555-010-0100");
        locationData2.setLocationLink("https://maps.apple.com/?address=300%20Pine%20Rd,%20Riverton,%20FL%2000002,%20United%20States&amp;q=West%20Hospital&amp;t=m");
        locationData2.setMoreLink("https://www.hospital.example/locations/west");
        location.add(2, locationData2);
        LocationData locationData3 = new LocationData();
        locationData3.setName("Lakeside Hospital");
        locationData3.setAddress("400 Lake Avenue, Lakeside, FL 00003");
        locationData3.setPhone("555-010-0004");
        locationData3.setAppointmentPhone("555-010-0100");
        locationData3.setLocationLink("https://maps.apple.com/?address=400%20Lake%20Ave,%20Lakeside,%20FL%2000003,%20United%20States&amp;q=Lakeside%20Hospital&amp;t=m");
        locationData3.setMoreLink("https://www.hospital.example/locations/lakeside");
        location.add(3, locationData3);
        LocationData locationData4 = new LocationData();
        locationData4.setName("Riverton Hospital");
        locationData4.setAddress("500 Elm Street, Riverton, FL 00002");
        locationData4.setPhone("555-010-0005");
        locationData4.setAppointmentPhone("555-010-0100");
        locationData4.setLocationLink("https://maps.apple.com/?address=500%20Elm%20St,%20Riverton,%20FL%2000002,%20United%20States&amp;q=Riverton%20Hospital&amp;t=m");
        locationData4.setMoreLink("https://www.hospital.example/locations/riverton");
        location.add(4, locationData4);
        LocationData locationData5 = new LocationData();
        locationData5.setName("Children's Hospital");
        locationData5.setAddress("600 Maple Drive, Springfield, FL 00001");
        locationData5.setPhone("555-010-0006");
        // An empty appointment phone here matches LocationViewHolder, which hides the appointment
        // views at position 5.
        locationData5.setAppointmentPhone("");
        locationData5.setLocationLink("https://maps.apple.com/?address=600%20Maple%20Dr,%20Springfield,%20FL%2000001,%20United%20States&amp;q=Children%27s%20Hospital&amp;t=m");
        locationData5.setMoreLink("https://www.hospital.example/locations/childrens-hospital");
        location.add(5, locationData5);

        // The list is complete before the adapter is attached, so the first layout shows all six
        // rows.
        setLocationList();
        allLocation.setOnClickListener((v) -> {
            MHSMEApplication.getInstance().logEvent("location_showAll");
            openWebBrowser("https://www.hospital.example/locations");
        });
    }

    /**
     * The left menu may be absent, hence the null check; when present, it closes the screen.
     */
    private void initializeActionBarListeners() {
        if (getActionBarLeftMenu1() != null) {
            getActionBarLeftMenu1().setOnClickListener((v) -> {
                finish();
            });
        }
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, usually a browser.
     */
    private void openWebBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void setLocationList() {
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        locationList.setLayoutManager(linearLayoutManager);
        // This activity is both the context the adapter casts to Activity and the listener that
        // receives row clicks.
        locationAdapter = new LocationAdapter(this, location, this);
        locationList.setAdapter(locationAdapter);

    }

    private void showAddressinMap(String address) {
        // The 0,0 coordinates act as a neutral centre; the map app searches for the address text
        // passed as the query.
        String data = "geo:0,0?q=" + address;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout first, because customizeActionBar and initView both rely on views that it
        // inflates.
        setContentView(R.layout.activity_locations);
        customizeActionBar(getResources().getString(R.string.locations), R.drawable.home);
        initializeActionBarListeners();
        initView();

    }

    @Override
    public void onLocationClick(int position, String address) {
        // Two events are logged for one click before the map opens.
        MHSMEApplication.getInstance().logEvent("show_Location");
        MHSMEApplication.getInstance().logEvent("open_Map");
        this.showAddressinMap(address);
    }


    @Override
    public void onMoreClick(int position, String link) {
        MHSMEApplication.getInstance().logEvent("location_More");
        // The link comes from the clicked row's moreLink.
        this.openWebBrowser(link);

    }

}
