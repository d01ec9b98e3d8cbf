/*
 * Plain row for one entry in a big-star list, filled by Gson and carrying ids, a follow count, a
 * follow flag and a nested UserInfoItem.
 */
package com.pelnetro.jihai.entity.json;

/**
 * @desc 大神列表数据项
 */
public class BigStarItem {
    private String userid;//用户id
    private String isv; //认证用户id
    private int follownum; //跟买增量
    /**
     * An int, not a boolean, so callers compare it against a number; it is 0 when the key is
     * absent.
     */
    private int isFollowed;//是否关注
    private UserInfoItem user_info;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getIsv() {
        return isv;
    }

    public void setIsv(String isv) {
        this.isv = isv;
    }

    public int getFollownum() {
        return follownum;
    }

    public void setFollownum(int follownum) {
        this.follownum = follownum;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public UserInfoItem getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoItem user_info) {
        this.user_info = user_info;
    }
}
