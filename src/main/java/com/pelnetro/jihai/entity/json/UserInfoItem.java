/*
 * Holds an author's public profile as embedded in articles and lists; Gson fills it by field name,
 * and mp, mp_rank and level match the arguments of User's badge helpers.
 */
package com.pelnetro.jihai.entity.json;

/**
 * 文章、列表中作者的信息
 */
public class UserInfoItem {

    private String nickname;
    private String avatar;
    private String intro;
    private String level;
    private String mp;
    private int mp_rank;

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntro() {
        return intro;
    }

    public String getLevel() {
        return level;
    }

    public String getMp() {
        return mp;
    }

    public int getMp_rank() {
        return mp_rank;
    }
}
