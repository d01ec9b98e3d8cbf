/*
 * Carries the parameters for one e-sports event (id, status, team names and logos, game type and a
 * forced follow flag) as public fields. It implements Parcelable so the values can be passed
 * between Android components.
 */
package com.pelnetro.jihai.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * desc   : 电竞赛事参数模型entity
 */

public class ESportParams implements Parcelable {
    /**
     * 赛事id
     */
    public String eventId;

    /**
     * 赛事状态
     */
    public int eventStatus;

    /**
     * 主队名字
     */
    public String homeName;

    /**
     * 客队名字
     */
    public String awayName;

    /**
     * 主队logo
     */
    public String homeLogo;

    /**
     * 客队logo
     */
    public String awayLogo;

    /***
     * 比赛类型
     */
    public int gameType;

    /**
     * 是否强制显示订阅
     */
    public boolean isForcedShowFollow;

    /**
     * No-arg constructor for callers who set the public fields directly.
     */
    public ESportParams() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order written here must match the read order in the Parcel constructor, or later
     * fields get mismatched values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventId);
        dest.writeInt(this.eventStatus);
        dest.writeString(this.homeName);
        dest.writeString(this.awayName);
        dest.writeString(this.homeLogo);
        dest.writeString(this.awayLogo);
        dest.writeInt(this.gameType);
        // Parcel has no boolean writer in this code path, so the flag is stored as one byte: 1 for
        // true, 0 for false.
        dest.writeByte(this.isForcedShowFollow ? (byte) 1 : (byte) 0);
    }

    protected ESportParams(Parcel in) {
        this.eventId = in.readString();
        this.eventStatus = in.readInt();
        this.homeName = in.readString();
        this.awayName = in.readString();
        this.homeLogo = in.readString();
        this.awayLogo = in.readString();
        this.gameType = in.readInt();
        // Any nonzero byte reads back as true.
        this.isForcedShowFollow = in.readByte() != 0;
    }

    /**
     * Android locates this factory through the static CREATOR field to rebuild instances from a
     * parcel.
     */
    public static final Parcelable.Creator<ESportParams> CREATOR = new Parcelable.Creator<ESportParams>() {
        @Override
        public ESportParams createFromParcel(Parcel source) {
            return new ESportParams(source);
        }

        @Override
        public ESportParams[] newArray(int size) {
            return new ESportParams[size];
        }
    };
}
