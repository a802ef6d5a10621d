package com.almetor.eposdashboard.models;

import java.util.Date;

/**
 * A date that sorts by time, oldest first, so a list of them can be put in date order.
 */
public class DateObjectModel implements Comparable<DateObjectModel> {

    private Date dateTime;

    public Date getDateTime() {
        return dateTime;
    }

    public void setDateTime(Date dateTime) {
        this.dateTime = dateTime;
    }

    @Override
    public int compareTo(DateObjectModel other) {
        // This throws NullPointerException if either date was never set.
        return dateTime.compareTo(other.dateTime);
    }
}
