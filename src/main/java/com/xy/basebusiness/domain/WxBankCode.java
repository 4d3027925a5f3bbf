/*
 * Bank entry with an id and a name, parceled as two strings in a fixed order. equals and hashCode
 * both use both fields and treat null safely, so entries with equal id and name match in sets and
 * map keys. toString returns only the bank name, which is null if unset.
 */
package com.xy.basebusiness.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class WxBankCode implements Parcelable {

    private String id;

    private String bankName;

    public WxBankCode() {
    }

    /**
     * Reads id then bankName, the order writeToParcel writes them.
     */
    protected WxBankCode(Parcel in) {
        id = in.readString();
        bankName = in.readString();
    }

    public static final Creator<WxBankCode> CREATOR = new Creator<WxBankCode>() {
        @Override
        public WxBankCode createFromParcel(Parcel in) {
            return new WxBankCode(in);
        }

        @Override
        public WxBankCode[] newArray(int size) {
            return new WxBankCode[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bankName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WxBankCode)) return false;

        WxBankCode that = (WxBankCode) o;

        // Two null ids count as equal; a null id against a non-null one does not.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return bankName != null ? bankName.equals(that.bankName) : that.bankName == null;

    }

    @Override
    public int hashCode() {
        // Null fields contribute 0. With id "a" (hash 97) and a null name, the result is 31 × 97 +
        // 0 = 3007.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (bankName != null ? bankName.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return bankName;
    }
}
