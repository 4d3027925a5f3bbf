/*
 * Minimal lease user, an id and a real name, passed between screens as a Parcelable. writeToParcel
 * and the Parcel constructor use the same order, id then realName. CREATOR rebuilds instances and
 * sizes arrays for the platform.
 */
package com.xy.app.network.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 租赁用户
 */
public class User implements Parcelable {

    private String id;
    private String realName;

    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    protected User(Parcel in) {
        // This order must match writeToParcel, or the two strings would swap.
        id = in.readString();
        realName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(realName);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
