/*
 * Parses a reply whose data is a list of MatchMonth entries. Each entry can travel in an Android
 * Parcel carrying m, n, week and the isChecked int.
 */
package com.pelnetro.jihai.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

public class MatchMonthEntity extends BaseEntity {

	private ArrayList<MatchMonth> data;

	@Override
	public IEntity parse(String responseString) {
    	return GsonProvider.getGson().fromJson(responseString, MatchMonthEntity.class);
    }

    public ArrayList<MatchMonth> getData() {
        return data;
    }

    public void setData(ArrayList<MatchMonth> data) {
        this.data = data;
    }

	public static class MatchMonth implements Parcelable {

        private String m;
        private String n;

		/**
		 * These public fields are also written to and read from the Parcel, so the week text and
		 * the selection value survive parceling.
		 */
		public String week;//周几

		public int isChecked;//是否选中

        public MatchMonth() {
        }

		public String getM() {
			return m;
		}

		public void setM(String m) {
			this.m = m;
		}

		public String getN() {
			return n;
		}

		public void setN(String n) {
			this.n = n;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * The write order m, n, week, isChecked must match the read order in the Parcel
		 * constructor; changing one side alone shifts every later value.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(m);
			dest.writeString(n);
			dest.writeString(week);
			dest.writeInt(isChecked);
		}

		public static final Parcelable.Creator<MatchMonth> CREATOR = new Parcelable.Creator<MatchMonth>() {
			@Override
			public MatchMonth createFromParcel(Parcel parcel) {
				return new MatchMonth(parcel);
			}

			@Override
			public MatchMonth[] newArray(int size) {
				return new MatchMonth[size];
			}
		};

		/**
		 * Private, so entries are rebuilt from a Parcel through CREATOR in this class.
		 */
		private MatchMonth(Parcel parcel) {
			m = parcel.readString();
			n = parcel.readString();
			week = parcel.readString();
			isChecked = parcel.readInt();
		}

	}

}
