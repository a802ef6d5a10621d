/*
 * Per-staff row of the turnaround report's staffData array. Gson fills eleven string fields from
 * JSON keys such as "Worst", "NAME" and "AVG", and Parcelable support lets a row be written to a
 * Parcel and rebuilt from it. The Parcel constructor and writeToParcel handle the same eleven
 * fields in the same order, and parcelling only works while that stays true. No value is parsed or
 * checked; all figures stay as text.
 */
package com.almetor.eposdashboard.models.turnAroundReportResponsePojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffData implements Parcelable {

    /**
     * Required public static creator: Android calls createFromParcel to rebuild a row and newArray
     * to allocate typed arrays of rows, whose slots start null.
     */
    public static final Creator<StaffData> CREATOR = new Creator<StaffData>() {
        @Override
        public StaffData createFromParcel(Parcel in) {
            return new StaffData(in);
        }

        @Override
        public StaffData[] newArray(int size) {
            return new StaffData[size];
        }
    };
    /**
     * Keys are case-sensitive: "Worst", "Best" and "Average" are mixed case while the rest are
     * upper case. Each must match the server's spelling exactly, or the field stays null.
     */
    @SerializedName("Worst")
    @Expose
    private String worst;
    @SerializedName("Best")
    @Expose
    private String best;
    @SerializedName("Average")
    @Expose
    private String average;
    @SerializedName("TOTAL")
    @Expose
    private String tOTAL;
    @SerializedName("NAME")
    @Expose
    private String nAME;
    @SerializedName("TOTREC")
    @Expose
    private String tOTREC;
    @SerializedName("FK_SPACE_ID")
    @Expose
    private String fKSPACEID;
    @SerializedName("SPACE_NAME")
    @Expose
    private String sPACENAME;
    @SerializedName("MAX")
    @Expose
    private String mAX;
    @SerializedName("MIN")
    @Expose
    private String mIN;
    @SerializedName("AVG")
    @Expose
    private String aVG;

    /**
     * The field order here must mirror writeToParcel line for line: worst, best, average, TOTAL,
     * NAME, TOTREC, FK_SPACE_ID, SPACE_NAME, MAX, MIN, AVG. A new field must go at the same
     * position in both methods; otherwise every later value lands one slot off.
     */
    protected StaffData(Parcel in) {
        worst = in.readString();
        best = in.readString();
        average = in.readString();
        tOTAL = in.readString();
        nAME = in.readString();
        tOTREC = in.readString();
        fKSPACEID = in.readString();
        sPACENAME = in.readString();
        mAX = in.readString();
        mIN = in.readString();
        aVG = in.readString();
    }

    /**
     * Writes all eleven strings, nulls included, since writeString accepts null and readString
     * returns it unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(worst);
        dest.writeString(best);
        dest.writeString(average);
        dest.writeString(tOTAL);
        dest.writeString(nAME);
        dest.writeString(tOTREC);
        dest.writeString(fKSPACEID);
        dest.writeString(sPACENAME);
        dest.writeString(mAX);
        dest.writeString(mIN);
        dest.writeString(aVG);
    }

    /**
     * 0 because no file descriptors are among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getWorst() {
        return worst;
    }

    public void setWorst(String worst) {
        this.worst = worst;
    }

    public String getBest() {
        return best;
    }

    public void setBest(String best) {
        this.best = best;
    }

    public String getAverage() {
        return average;
    }

    public void setAverage(String average) {
        this.average = average;
    }

    public String getTOTAL() {
        return tOTAL;
    }

    public void setTOTAL(String tOTAL) {
        this.tOTAL = tOTAL;
    }

    public String getNAME() {
        return nAME;
    }

    public void setNAME(String nAME) {
        this.nAME = nAME;
    }

    public String getTOTREC() {
        return tOTREC;
    }

    public void setTOTREC(String tOTREC) {
        this.tOTREC = tOTREC;
    }

    public String getFKSPACEID() {
        return fKSPACEID;
    }

    public void setFKSPACEID(String fKSPACEID) {
        this.fKSPACEID = fKSPACEID;
    }

    public String getSPACENAME() {
        return sPACENAME;
    }

    public void setSPACENAME(String sPACENAME) {
        this.sPACENAME = sPACENAME;
    }

    public String getMAX() {
        return mAX;
    }

    public void setMAX(String mAX) {
        this.mAX = mAX;
    }

    public String getMIN() {
        return mIN;
    }

    public void setMIN(String mIN) {
        this.mIN = mIN;
    }

    public String getAVG() {
        return aVG;
    }

    public void setAVG(String aVG) {
        this.aVG = aVG;
    }

}
