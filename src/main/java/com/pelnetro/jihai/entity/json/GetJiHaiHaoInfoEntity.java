/*
 * Parses a response whose data is a JiHaiHaoInfo profile record, and lets that record travel
 * between Android components as a Parcelable. Gson fills the record from JSON through parse.
 * writeToParcel and the private Parcel constructor copy the same eighteen fields in one fixed
 * order, and CREATOR is the hook Android uses to rebuild the record. The nested constants are
 * codes for callers to compare against; the record stores its values exactly as received.
 */
package com.pelnetro.jihai.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class GetJiHaiHaoInfoEntity extends BaseEntity {
	private JiHaiHaoInfo data;

	@Override
	public IEntity parse(String jsonString) {
		return GsonProvider.getGson().fromJson(jsonString, GetJiHaiHaoInfoEntity.class);
	}

	public JiHaiHaoInfo getData() {
		return data;
	}

	public void setData(JiHaiHaoInfo data) {
		this.data = data;
	}

	public static class JiHaiHaoInfo implements Parcelable {
		/**
		 * The ADDIT_ codes are Strings and must be compared with equals. The CLOSE_TYPE_ codes are
		 * ints and compare with ==.
		 */
		public static final String ADDIT_WAIT_CHECK = "0";
		public static final String ADDIT_REJECT = "2";
		public static final String ADDIT_CANCEL = "3";
		public static final int CLOSE_TYPE_NORMAL = 0;
		public static final int CLOSE_TYPE_CLOSURE = 1;
		public static final int CLOSE_TYPE_AUDIT = 2;
		/**
		 * Fourteen of the eighteen fields are Strings and stay null when absent. mp_rank,
		 * mp_points and close_type are ints and default to 0; close_time is a String.
		 */
		private String apply_time;
		private String real_name;
		private String real_id;
		private String real_phone;
		private String check_phone;
		private String real_img_url;
		private String real_img_name;
		private String nickname;
		private String avatar;
		private String intro;
		private String status;
		private String audit;
		private String modify;
		private String err_msg;
		private int mp_rank;
		private int mp_points;
		private String close_time;
		private int close_type;
		
		/**
		 * Declaring the private Parcel constructor removes the implicit default constructor, so
		 * this public no-arg one is what allows plain new JiHaiHaoInfo() calls.
		 */
		public JiHaiHaoInfo() {
			
		}
		
		@Override
		public int describeContents() {
			// Returning 0 declares that the parcel holds no file descriptors.
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(apply_time);
			dest.writeString(real_name);
			dest.writeString(real_id);
			dest.writeString(real_phone);
			dest.writeString(check_phone);
			dest.writeString(real_img_url);
			dest.writeString(real_img_name);
			dest.writeString(nickname);
			dest.writeString(avatar);
			dest.writeString(intro);
			dest.writeString(status);
			dest.writeString(audit);
			dest.writeString(modify);
			dest.writeString(err_msg);
			dest.writeInt(mp_rank);
			dest.writeInt(mp_points);
			dest.writeString(close_time);
			dest.writeInt(close_type);
		}
		
		/**
		 * Android finds this through a static field that must be named CREATOR, so renaming it
		 * breaks unparceling at run time.
		 */
		public static final Parcelable.Creator<JiHaiHaoInfo> CREATOR = new Parcelable.Creator<GetJiHaiHaoInfoEntity.JiHaiHaoInfo>() {

			@Override
			public JiHaiHaoInfo createFromParcel(Parcel source) {
				return new JiHaiHaoInfo(source);
			}

			@Override
			public JiHaiHaoInfo[] newArray(int size) {
				return new JiHaiHaoInfo[size];
			}

		};
		
		/**
		 * Mirrors writeToParcel read for read. Swapping the mp_rank and mp_points reads here would
		 * silently exchange their values, because both are ints and the parcel records no names.
		 */
		private JiHaiHaoInfo(Parcel dest) {
			apply_time = dest.readString();
			real_name = dest.readString();
			real_id = dest.readString();
			real_phone = dest.readString();
			check_phone = dest.readString();
			real_img_url = dest.readString();
			real_img_name = dest.readString();
			nickname = dest.readString();
			avatar = dest.readString();
			intro = dest.readString();
			status = dest.readString();
			audit = dest.readString();
			modify = dest.readString();
			err_msg = dest.readString();
			mp_rank = dest.readInt();
			mp_points = dest.readInt();
			close_time = dest.readString();
			close_type = dest.readInt();
		}

		public String getApply_time() {
			return apply_time;
		}

		public void setApply_time(String apply_time) {
			this.apply_time = apply_time;
		}

		public String getReal_name() {
			return real_name;
		}

		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}

		public String getReal_id() {
			return real_id;
		}

		public void setReal_id(String real_id) {
			this.real_id = real_id;
		}

		public String getReal_phone() {
			return real_phone;
		}

		public void setReal_phone(String real_phone) {
			this.real_phone = real_phone;
		}

		public String getCheck_phone() {
			return check_phone;
		}

		public void setCheck_phone(String check_phone) {
			this.check_phone = check_phone;
		}

		public String getReal_img_url() {
			return real_img_url;
		}

		public void setReal_img_url(String real_img_url) {
			this.real_img_url = real_img_url;
		}

		public String getReal_img_name() {
			return real_img_name;
		}

		public void setReal_img_name(String real_img_name) {
			this.real_img_name = real_img_name;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getAudit() {
			return audit;
		}

		public void setAudit(String audit) {
			this.audit = audit;
		}

		public String getModify() {
			return modify;
		}

		public void setModify(String modify) {
			this.modify = modify;
		}

		public String getErr_msg() {
			return err_msg;
		}

		public void setErr_msg(String err_msg) {
			this.err_msg = err_msg;
		}

		public int getMp_rank() {
			return mp_rank;
		}

		public void setMp_rank(int mp_rank) {
			this.mp_rank = mp_rank;
		}

		public int getMp_points() {
			return mp_points;
		}

		public void setMp_points(int mp_points) {
			this.mp_points = mp_points;
		}

		public String getClose_time() {
			return close_time;
		}

		public void setClose_time(String close_time) {
			this.close_time = close_time;
		}

		public int getClose_type() {
			return close_type;
		}

		public void setClose_type(int close_type) {
			this.close_type = close_type;
		}
		
		@Override
		public String toString() {
			return "JiHaiHaoInfo{" +
					"apply_time='" + apply_time + '\'' +
					", real_name='" + real_name + '\'' +
					", real_id='" + real_id + '\'' +
					", real_phone='" + real_phone + '\'' +
					", check_phone='" + check_phone + '\'' +
					", real_img_url='" + real_img_url + '\'' +
					", real_img_name='" + real_img_name + '\'' +
					", nickname='" + nickname + '\'' +
					", avatar='" + avatar + '\'' +
					", intro='" + intro + '\'' +
					", status='" + status + '\'' +
					", audit='" + audit + '\'' +
					", modify='" + modify + '\'' +
					", err_msg='" + err_msg + '\'' +
					", mp_rank=" + mp_rank +
					", mp_points=" + mp_points +
					", close_time='" + close_time + '\'' +
					", close_type=" + close_type +
					'}';
		}
	}
	
}
