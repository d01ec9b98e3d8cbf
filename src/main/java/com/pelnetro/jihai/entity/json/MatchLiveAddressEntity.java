/*
 * Holds the video source addresses of one match. getParamMap adds the match id to the shared
 * public parameters, and parse turns the reply into a new entity whose data list holds
 * MatchLiveAddress items. Each item can be passed through an Android Parcel.
 */
package com.pelnetro.jihai.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class MatchLiveAddressEntity extends BaseEntity {
	/**
	 * 赛事视频源地址
	 */
	private ArrayList<MatchLiveAddress> data;

	@Override
	public IEntity parse(String responseString) {
		return GsonProvider.getGson()
				.fromJson(responseString, MatchLiveAddressEntity.class);
	}

	/**
	 * The single argument is sent as match_id; a null id is put into the map as a null value.
	 */
	@Override
	public HashMap<String, String> getParamMap(String matchId) {
		HashMap<String, String> params = BaseEntity.createPublicParams();
		params.put("match_id", matchId);
		return params;
	}

	public ArrayList<MatchLiveAddress> getData() {
		return data;
	}

	public void setData(ArrayList<MatchLiveAddress> data) {
		this.data = data;
	}

	/**
	 * The Parcel write and read orders must match field by field: four strings, then the int
	 * jumptype. Adding a field means changing writeToParcel and the Parcel constructor together.
	 */
	public static class MatchLiveAddress implements Parcelable {

		// 比赛id
		private String matchID;
		private String url;
		private String memo;
		private String over;
		private int jumptype;

		/**
		 * No-argument constructor for building an item by hand or through Gson; the Parcel
		 * constructor serves CREATOR.
		 */
		public MatchLiveAddress() {
		}

		public String getMatchID() {
			return matchID;
		}

		public void setMatchID(String matchID) {
			this.matchID = matchID;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;

		}

		public String getMemo() {
			return memo;
		}

		public void setMemo(String memo) {
			this.memo = memo;

		}

		public String getOver() {
			return over;
		}

		public void setOver(String over) {
			this.over = over;
		}

		public int getJumptype() {
			return jumptype;
		}

		public void setJumptype(int jumptype) {
			this.jumptype = jumptype;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(matchID);
			dest.writeString(url);
			dest.writeString(memo);
			dest.writeString(over);
			dest.writeInt(jumptype);
		}

		/**
		 * Android reads this static field by name to rebuild items from a Parcel, so it must stay
		 * public, static and named CREATOR.
		 */
		public static final Parcelable.Creator<MatchLiveAddress> CREATOR = new Parcelable.Creator<MatchLiveAddress>() {
			@Override
			public MatchLiveAddress createFromParcel(Parcel parcel) {
				return new MatchLiveAddress(parcel);
			}

			@Override
			public MatchLiveAddress[] newArray(int size) {
				return new MatchLiveAddress[size];
			}
		};

		protected MatchLiveAddress(Parcel parcel) {
			matchID = parcel.readString();
			url = parcel.readString();
			memo = parcel.readString();
			over = parcel.readString();
			jumptype = parcel.readInt();
		}
	}
}
