/*
 * Holds six strings that callers set one at a time, with no parsing or checks; any value that is
 * never set stays null, so code reading the getters must handle null.
 */
package com.brariZo.location;

/**
 * One row of the Locations list.
 */
public class LocationData {
    private String name;
    private String address;
    private String phone;
    /**
     * Held apart from phone, so one row can carry two different numbers, and either one may be
     * null on its own.
     */
    private String appointmentPhone;
    private String locationLink;
    private String moreLink;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAppointmentPhone() {
        return appointmentPhone;
    }

    public void setAppointmentPhone(String appointmentPhone) {
        this.appointmentPhone = appointmentPhone;
    }

    public void setLocationLink(String locationLink) {
        this.locationLink = locationLink;
    }

    public String getMoreLink() {
        return moreLink;
    }

    public void setMoreLink(String moreLink) {
        this.moreLink = moreLink;
    }
}
