/*
 * Top-level turnaround report response. Gson fills a status string and the nested SALESDATA
 * object, and Parcelable support writes both, passing SALESDATA through its own writeToParcel.
 */
package com.almetor.eposdashboard.models.turnAroundReportResponsePojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TurnAroundReportResponsePojo implements Parcelable {

    public static final Creator<TurnAroundReportResponsePojo> CREATOR = new Creator<TurnAroundReportResponsePojo>() {
        @Override
        public TurnAroundReportResponsePojo createFromParcel(Parcel in) {
            return new TurnAroundReportResponsePojo(in);
        }

        @Override
        public TurnAroundReportResponsePojo[] newArray(int size) {
            return new TurnAroundReportResponsePojo[size];
        }
    };
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("SALESDATA")
    @Expose
    private SALESDATA sALESDATA;

    /**
     * Reads status first and then the nested object, matching writeToParcel. The SALESDATA class
     * loader lets readParcelable find that class's CREATOR, and a null written on the other side
     * comes back as null.
     */
    protected TurnAroundReportResponsePojo(Parcel in) {
        status = in.readString();
        sALESDATA = in.readParcelable(SALESDATA.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        // writeParcelable records the class name before the object's own data and forwards the
        // flags unchanged.
        dest.writeParcelable(sALESDATA, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SALESDATA getSALESDATA() {
        return sALESDATA;
    }

    public void setSALESDATA(SALESDATA sALESDATA) {
        this.sALESDATA = sALESDATA;
    }

}
