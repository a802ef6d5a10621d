/*
 * Holds one franchiser sales row, filled by Gson from the JSON keys and also passable between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor must
 * handle the same six values in the same order, because a Parcel is read back in sequence. CREATOR
 * is the hook Android uses to rebuild instances and arrays from a parcel.
 */
package com.almetor.eposdashboard.models.franchiserSalesReport;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FranchiserSalesReportData implements Parcelable{

@SerializedName("GROSS_SALES")
@Expose
private String gROSSSALES;
@SerializedName("NET_SALES")
@Expose
private String nETSALES;
@SerializedName("GST_AMT")
@Expose
private String gSTAMT;
@SerializedName("BILL_DATE")
@Expose
private String bILLDATE;
@SerializedName("SPACE_NAME")
@Expose
private String sPACENAME;
private boolean isHeader;

protected FranchiserSalesReportData(Parcel in) {
    this.gROSSSALES = in.readString();
    this.nETSALES = in.readString();
    this.gSTAMT = in.readString();
    this.bILLDATE = in.readString();
    this.sPACENAME = in.readString();
    // A byte of 1 becomes true and 0 becomes false, mirroring the write in writeToParcel.
    this.isHeader = in.readByte() !=0;
}

public String getGROSSSALES() {
return gROSSSALES;
}

public void setGROSSSALES(String gROSSSALES) {
this.gROSSSALES = gROSSSALES;
}

public String getNETSALES() {
return nETSALES;
}

public void setNETSALES(String nETSALES) {
this.nETSALES = nETSALES;
}

public String getGSTAMT() {
return gSTAMT;
}

public void setGSTAMT(String gSTAMT) {
this.gSTAMT = gSTAMT;
}

public String getBILLDATE() {
return bILLDATE;
}

public void setBILLDATE(String bILLDATE) {
this.bILLDATE = bILLDATE;
}

public String getSPACENAME() {
return sPACENAME;
}

public void setSPACENAME(String sPACENAME) {
this.sPACENAME = sPACENAME;
}

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.gROSSSALES);
        dest.writeString(this.nETSALES);
        dest.writeString(this.gSTAMT);
        dest.writeString(this.bILLDATE);
        dest.writeString(this.sPACENAME);
        // Written last, so it must stay the last value read in the constructor, or every later
        // read shifts.
        dest.writeByte((byte) (this.isHeader ? 1:0));
    }

    public static final Parcelable.Creator<FranchiserSalesReportData> CREATOR = new Parcelable.Creator<FranchiserSalesReportData>() {
        @Override
        public FranchiserSalesReportData createFromParcel(Parcel in) {
            return new FranchiserSalesReportData(in);
        }

        @Override
        public FranchiserSalesReportData[] newArray(int size) {
            return new FranchiserSalesReportData[size];
        }
    };
}
