package com.almetor.eposdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One bar of a dashboard or hourly sales bar list: its value and label as text, its colour, an id
 * and whether the list is shown in reverse (bottom ten). Parcelable, so a list of them can be handed
 * to a DashboardBarChartFragment through its arguments.
 */
public class BarChartViewModel implements Parcelable {

    private String value;
    private String label;
    private int color;
    private String id;
    private boolean reverse;

    /**
     * id and reverse stay null and false until their setters run.
     */
    public BarChartViewModel(String value, String label, int color) {
        this.value = value;
        this.label = label;
        this.color = color;
    }

    /**
     * This reads in the same order writeToParcel writes: value, label, color, id, reverse. Both
     * methods must change together, or the fields shift.
     */
    protected BarChartViewModel(Parcel in) {
        value = in.readString();
        label = in.readString();
        color = in.readInt();
        id = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false.
        reverse = in.readByte() != 0;
    }

    public static final Creator<BarChartViewModel> CREATOR = new Creator<BarChartViewModel>() {
        @Override
        public BarChartViewModel createFromParcel(Parcel in) {
            return new BarChartViewModel(in);
        }

        @Override
        public BarChartViewModel[] newArray(int size) {
            return new BarChartViewModel[size];
        }
    };

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(label);
        dest.writeInt(color);
        dest.writeString(id);
        dest.writeByte((byte) (reverse ? 1 : 0));
    }
}
