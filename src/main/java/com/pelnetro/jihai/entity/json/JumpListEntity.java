/*
 * Fetches the jump entries for a given type and parses them with Gson. Each JumpItem carries a
 * title, an image, a link and jump settings, and it can pass between Android components as a
 * Parcelable. getParamMap overrides the BaseEntity method and adds the type to the public
 * parameters. data stays null if the JSON has no data array.
 */
package com.pelnetro.jihai.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;


public class JumpListEntity extends BaseEntity {
	private ArrayList<JumpItem> data;

	@Override
	public IEntity parse(String jsonString) {
		return GsonProvider.getGson().fromJson(jsonString, JumpListEntity.class);
	}

	@Override
	public HashMap<String, String> getParamMap(String type) {
		HashMap<String, String> params = createPublicParams();
		params.put("type", type);
		return params;
	}

	public ArrayList<JumpItem> getData() {
		return data;
	}

	public void setData(ArrayList<JumpItem> data) {
		this.data = data;
	}

	public static class JumpItem implements Parcelable {
		private String id;
		private String title;
		private String imgurl;
		private String url;
		private String brief;
		private String sort;
		/**
		 * jumptype and is_show are ints, so they read as 0 when the JSON leaves them out; the
		 * string fields stay null.
		 */
		private int jumptype;
		private String code;
		private String params;
		private int is_show;
		
		public int getIs_show() {
			return is_show;
		}

		public void setIs_show(int is_show) {
			this.is_show = is_show;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getBrief() {
			return brief;
		}

		public void setBrief(String brief) {
			this.brief = brief;
		}

		public String getSort() {
			return sort;
		}

		public void setSort(String sort) {
			this.sort = sort;
		}

		public int getJumptype() {
			return jumptype;
		}

		public void setJumptype(int jumptype) {
			this.jumptype = jumptype;
		}

		public String getParams() {
			return params;
		}

		public void setParams(String params) {
			this.params = params;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Seven strings around one int, jumptype, then the int is_show, in this exact order. The Parcel constructor must
		 * read the same sequence. A field added or moved on only one side shifts every later value
		 * without error.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(title);
			dest.writeString(imgurl);
			dest.writeString(url);
			dest.writeString(brief);
			dest.writeString(sort);
			dest.writeInt(jumptype);
			dest.writeString(code);
			dest.writeString(params);
			dest.writeInt(is_show);
		}
		
		/**
		 * Android locates this through the static field name CREATOR, so renaming it breaks
		 * unparceling at run time.
		 */
		public static final Parcelable.Creator<JumpItem> CREATOR = new Parcelable.Creator<JumpListEntity.JumpItem>() {

			@Override
			public JumpItem createFromParcel(Parcel source) {
				return new JumpItem(source);
			}

			@Override
			public JumpItem[] newArray(int size) {
				return new JumpItem[size];
			}
			
		};

		/**
		 * The private Parcel constructor removes the implicit default constructor, so this public
		 * one is what keeps new JumpItem() available.
		 */
		public JumpItem() {
			
		}

		/**
		 * Reads in the same order writeToParcel writes. For example, jumptype is the seventh
		 * value, read right after sort and before code.
		 */
		private JumpItem(Parcel dest) {
			id = dest.readString();
			title = dest.readString();
			imgurl = dest.readString();
			url = dest.readString();
			brief = dest.readString();
			sort = dest.readString();
			jumptype =  dest.readInt();
			code = dest.readString();
			params = dest.readString();
			is_show = dest.readInt();
		}

		@Override
		public String toString() {
			return "JumpItem [id=" + id + ", title=" + title + ", imgurl="
					+ imgurl + ", url=" + url + ", brief=" + brief + ", sort="
					+ sort + ", jumptype=" + jumptype + ", code=" + code
					+ ", params=" + params + "]";
		}
		
	}
}
