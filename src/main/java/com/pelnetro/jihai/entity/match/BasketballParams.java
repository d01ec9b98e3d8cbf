/*
 * Carries a basketball match's event id and status, team ids, names and logos, league and a
 * follow-display flag as plain public fields. It moves them between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must list the fields in the same order, and
 * CREATOR is the entry point the framework uses to rebuild an instance.
 */
package com.pelnetro.jihai.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 篮球比赛参数实体
 */

public class BasketballParams implements Parcelable {
    public String eventId;
    public int eventStatus;
    public String homeId;
    public String awayId;
    public String homeName;
    public String awayName;
    public String homeLogo;
    public String awayLogo;
    public String leagueId;
    public String leagueName;
    public String homeNameShort;
    public String awayNameShort;
    public boolean isForcedShowFollow;


    /**
     * Needed alongside the Parcel constructor so that callers can build an empty instance and then
     * assign the public fields directly.
     */
    public BasketballParams() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eventId);
        dest.writeInt(this.eventStatus);
        dest.writeString(this.homeId);
        dest.writeString(this.awayId);
        dest.writeString(this.homeName);
        dest.writeString(this.awayName);
        dest.writeString(this.homeLogo);
        dest.writeString(this.awayLogo);
        dest.writeString(this.leagueId);
        dest.writeString(this.leagueName);
        dest.writeString(this.homeNameShort);
        dest.writeString(this.awayNameShort);
        // The boolean is written as one byte, 1 for true and 0 for false. The constructor reads
        // any non-zero byte as true.
        dest.writeByte(this.isForcedShowFollow ? (byte) 1 : (byte) 0);
    }

    /**
     * Protected, so a subclass can call it from its own Parcel constructor before reading its own
     * fields.
     */
    protected BasketballParams(Parcel in) {
        this.eventId = in.readString();
        this.eventStatus = in.readInt();
        this.homeId = in.readString();
        this.awayId = in.readString();
        this.homeName = in.readString();
        this.awayName = in.readString();
        this.homeLogo = in.readString();
        this.awayLogo = in.readString();
        this.leagueId = in.readString();
        this.leagueName = in.readString();
        this.homeNameShort = in.readString();
        this.awayNameShort = in.readString();
        this.isForcedShowFollow = in.readByte() != 0;
    }

    public static final Parcelable.Creator<BasketballParams> CREATOR = new Parcelable.Creator<BasketballParams>() {
        @Override
        public BasketballParams createFromParcel(Parcel source) {
            return new BasketballParams(source);
        }

        @Override
        public BasketballParams[] newArray(int size) {
            return new BasketballParams[size];
        }
    };
}
