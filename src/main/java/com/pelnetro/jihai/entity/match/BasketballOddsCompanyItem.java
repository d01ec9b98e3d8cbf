/*
 * Parcelable list item for a basketball odds company: name, odds id and a selected flag, sent
 * through a Parcel in the fixed order name, oddsId, selected.
 */
package com.pelnetro.jihai.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 篮球赔率详情页左侧的赔率公司
 */
public class BasketballOddsCompanyItem implements Parcelable {

    private String name;
    private String oddsId;
    private boolean selected;

    public BasketballOddsCompanyItem() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering one side without the
     * other shifts every value.
     */
    protected BasketballOddsCompanyItem(Parcel in) {
        name = in.readString();
        oddsId = in.readString();
        // The flag travels as one byte: 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        selected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild items from a Parcel; newArray only allocates an array of nulls.
     */
    public static final Creator<BasketballOddsCompanyItem> CREATOR = new Creator<BasketballOddsCompanyItem>() {
        @Override
        public BasketballOddsCompanyItem createFromParcel(Parcel in) {
            return new BasketballOddsCompanyItem(in);
        }

        @Override
        public BasketballOddsCompanyItem[] newArray(int size) {
            return new BasketballOddsCompanyItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOddsId() {
        return oddsId;
    }

    public void setOddsId(String oddsId) {
        this.oddsId = oddsId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(oddsId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
