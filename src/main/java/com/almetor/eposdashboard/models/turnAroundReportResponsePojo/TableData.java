/*
 * Per-table row of the turnaround report's tableData array, shaped like StaffData but keyed by
 * "TABLE_NAME" instead of "NAME". Gson fills eleven string fields, and the Parcelable methods copy
 * the same eleven fields to and from a Parcel in one fixed order. All figures, including MAX, MIN
 * and AVG, stay as raw text with no parsing, so callers convert them and handle null when a key is
 * absent.
 */
package com.almetor.eposdashboard.models.turnAroundReportResponsePojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TableData implements Parcelable {

    /**
     * Public static creator that Android uses to rebuild rows from a Parcel; newArray only
     * allocates the typed array and leaves every slot null.
     */
    public static final Creator<TableData> CREATOR = new Creator<TableData>() {
        @Override
        public TableData createFromParcel(Parcel in) {
            return new TableData(in);
        }

        @Override
        public TableData[] newArray(int size) {
            return new TableData[size];
        }
    };
    /**
     * The mixed-case keys "Worst", "Best" and "Average" sit beside upper-case ones. JSON matching
     * is exact, so a spelling mismatch leaves the field null without any error.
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
    @SerializedName("TABLE_NAME")
    @Expose
    private String tABLENAME;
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
     * Reads in the order writeToParcel writes: worst, best, average, TOTAL, TABLE_NAME, TOTREC,
     * FK_SPACE_ID, SPACE_NAME, MAX, MIN, AVG. Because Parcel stores values by position only, a
     * field inserted in one method but not the other puts every later value into the wrong field.
     */
    protected TableData(Parcel in) {
        worst = in.readString();
        best = in.readString();
        average = in.readString();
        tOTAL = in.readString();
        tABLENAME = in.readString();
        tOTREC = in.readString();
        fKSPACEID = in.readString();
        sPACENAME = in.readString();
        mAX = in.readString();
        mIN = in.readString();
        aVG = in.readString();
    }

    /**
     * writeString accepts null, so rows with absent keys still parcel and come back with the same
     * nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(worst);
        dest.writeString(best);
        dest.writeString(average);
        dest.writeString(tOTAL);
        dest.writeString(tABLENAME);
        dest.writeString(tOTREC);
        dest.writeString(fKSPACEID);
        dest.writeString(sPACENAME);
        dest.writeString(mAX);
        dest.writeString(mIN);
        dest.writeString(aVG);
    }

    /**
     * No file descriptors are written, hence 0.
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

    public String getTABLENAME() {
        return tABLENAME;
    }

    public void setTABLENAME(String tABLENAME) {
        this.tABLENAME = tABLENAME;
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
