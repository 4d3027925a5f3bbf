/*
 * Holds one row of the rental report and carries it between screens as a Parcelable. writeToParcel
 * and the Parcel constructor must handle the five fields in the same order: id, networkName,
 * realName, nowRent, number. CREATOR is the hook the platform uses to rebuild instances from a
 * parcel.
 */
package com.xy.app.agent.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One network's row in the agent's rental report: the network, its person in charge, today's
 * rentals (nowRent) and all rentals so far (number). It is handed to the detail screen as a
 * Parcelable argument.
 */
public class RentalReportNetworkSubItem implements Parcelable {

    /**
     * id : 201
     * networkName : 人民路网点
     * realName : 张三
     * nowRent : 1
     * number : 48
     */

    private String id;
    private String networkName;
    private String realName;
    private int nowRent;
    private int number;

    public RentalReportNetworkSubItem() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A new field must go at the
     * same position in both methods, or every later field would be read from the wrong bytes.
     */
    protected RentalReportNetworkSubItem(Parcel in) {
        id = in.readString();
        networkName = in.readString();
        realName = in.readString();
        nowRent = in.readInt();
        number = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getNowRent() {
        return nowRent;
    }

    public void setNowRent(int nowRent) {
        this.nowRent = nowRent;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(networkName);
        dest.writeString(realName);
        dest.writeInt(nowRent);
        dest.writeInt(number);
    }

    /**
     * Parcelable readers look up this public static final field by its name CREATOR, so it must
     * keep that name.
     */
    public static final Creator<RentalReportNetworkSubItem> CREATOR = new Creator<RentalReportNetworkSubItem>() {
        @Override
        public RentalReportNetworkSubItem createFromParcel(Parcel in) {
            return new RentalReportNetworkSubItem(in);
        }

        @Override
        public RentalReportNetworkSubItem[] newArray(int size) {
            return new RentalReportNetworkSubItem[size];
        }
    };
}
