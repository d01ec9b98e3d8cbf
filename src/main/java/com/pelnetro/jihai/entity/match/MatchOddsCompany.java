/*
 * Parcelable list item for a football odds company, carrying an id, name, odds id and a selected
 * flag; it mirrors the basketball item, with the extra id written first.
 */
package com.pelnetro.jihai.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 足球赔率详情页左侧的赔率公司
 */
public class MatchOddsCompany implements Parcelable {

    private String id;
    private String name;
    private String oddsId;
    private boolean selected;

    public MatchOddsCompany() {
    }

    /**
     * The read order id, name, oddsId, selected must match writeToParcel exactly, since a Parcel
     * holds values by position, not by name.
     */
    protected MatchOddsCompany(Parcel in) {
        id = in.readString();
        name = in.readString();
        oddsId = in.readString();
        // Any non-zero byte restores as true; writeToParcel writes 1 or 0.
        selected = in.readByte() != 0;
    }

    /**
     * Android uses this to recreate instances; newArray returns an array of nulls of the given
     * size.
     */
    public static final Creator<MatchOddsCompany> CREATOR = new Creator<MatchOddsCompany>() {
        @Override
        public MatchOddsCompany createFromParcel(Parcel in) {
            return new MatchOddsCompany(in);
        }

        @Override
        public MatchOddsCompany[] newArray(int size) {
            return new MatchOddsCompany[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(oddsId);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
