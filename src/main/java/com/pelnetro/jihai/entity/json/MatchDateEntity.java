/*
 * Represents a list of match dates parsed from JSON with the shared Gson instance; each MatchDate
 * can also travel between Android components as a Parcelable.
 */
package com.pelnetro.jihai.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihai.gson.GsonHelper;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 比赛日期列表响应entity
 * 
 */
public class MatchDateEntity extends BaseEntity {
	
	private ArrayList<MatchDate> data;
	
    @Override
    public IEntity parse(String json) {
        return GsonHelper.getGson().fromJson(json, MatchDateEntity.class);
    }
    
    public ArrayList<MatchDate> getData() {
		return data;
	}
	public void setData(ArrayList<MatchDate> data) {
		this.data = data;
	}



    public static class MatchDate implements Parcelable{
    	private String day;
    	private String num;
    	public String week;
        public int isChecked;//0为未勾选，1为勾选
    	public MatchDate() {
			super();
		}
		public String getDay() {
			return day;
		}
		public void setDay(String day) {
			this.day = day;
		}
		public String getNum() {
			return num;
		}
		public void setNum(String num) {
			this.num = num;
		}

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel destination, int flags) {
            // Writes day, num, week and isChecked in that order; the Parcel constructor reads them
            // back in the same order, so adding or moving a field must change both places
            // together.
            destination.writeString(day);
            destination.writeString(num);
            destination.writeString(week);
            destination.writeInt(isChecked);
        }
        /**
         * Android looks up this public static CREATOR to rebuild MatchDate objects from a Parcel,
         * both single items and arrays.
         */
        public static final Creator<MatchDate> CREATOR =new Creator<MatchDate>() {
            @Override
            public MatchDate createFromParcel(Parcel source) {
                return new MatchDate(source);
            }
            @Override
            public MatchDate[] newArray(int size) {
                return new MatchDate[size];
            }
        };

        /**
         * Private, so only CREATOR rebuilds from a Parcel; the public no-argument constructor
         * remains for ordinary creation and JSON binding.
         */
        private MatchDate(Parcel in){
            day=in.readString();
            num=in.readString();
            week=in.readString();
            isChecked=in.readInt();
        }
    }
}
