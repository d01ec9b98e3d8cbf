/*
 * Mutable share data (title, content, url, image url) that is Parcelable so it can be put in an
 * Intent or Bundle; the Parcel constructor and writeToParcel must agree on field order, and
 * CREATOR is how the framework rebuilds it.
 */
package com.pelnetro.jihai.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容，经 Intent 传给浏览页
 */
public class BaseShareEntity implements Parcelable {

    private String title;
    private String content;
    private String url;
    private String imageUrl;

    public BaseShareEntity() {
    }

    /**
     * Reads title, content, url and imageUrl in the order writeToParcel writes them; a new field
     * must go in the same slot in both, or later fields shift.
     */
    protected BaseShareEntity(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<BaseShareEntity> CREATOR = new Creator<BaseShareEntity>() {
        @Override
        public BaseShareEntity createFromParcel(Parcel in) {
            return new BaseShareEntity(in);
        }

        @Override
        public BaseShareEntity[] newArray(int size) {
            return new BaseShareEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset fields survive the
        // round trip.
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(imageUrl);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
