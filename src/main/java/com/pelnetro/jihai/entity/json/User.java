/*
 * Holds the signed-in user's profile as Gson fills it from the server, plus static helpers that
 * show or hide the JiHaiHao badge, its rank icon and the level flag for any user data. The helpers
 * all go through isJiHaiHao, which treats an mp that is empty or "-1" as not JiHaiHao, and through
 * show, which skips null views. The setJiHaiHaoAndLevel overloads build on one another, each
 * adding one more view, so they keep the same visibility rules.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 登录用户，Gson 按字段名读取接口返回的用户信息
 */
public class User {

    private String uid;
    private String nickname;
    private String avatar;
    private String intro;
    private String sex;
    private String mobile;
    /**
     * bindMobile and mobile have no setters, so they only change when a new profile is parsed.
     */
    private int bindMobile;
    private String JH;
    private String mp;
    private int mp_points;
    private int mp_rank;
    private String mp_memo;
    private String level;
    private String regtime;
    private String balance;
    private String coupon_num;
    private String usertype;
    private String lastlogintime;
    private String src;
    /**
     * The three bound accounts are nested objects that stay null when their key is absent, so
     * callers check before calling getNickname.
     */
    private ThirdAccount qq;
    private ThirdAccount wb;
    private ThirdAccount wx;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public int getBindMobile() {
        return bindMobile;
    }

    public String getJH() {
        return JH;
    }

    public void setJH(String JH) {
        this.JH = JH;
    }

    public String getMp() {
        return mp;
    }

    public int getMp_points() {
        return mp_points;
    }

    public int getMp_rank() {
        return mp_rank;
    }

    public String getMp_memo() {
        return mp_memo;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getBalance() {
        return balance;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    /**
     * usertype, lastlogintime and src have setters but no getters in this class, so code here can
     * write them but not read them back.
     */
    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setLastlogintime(String lastlogintime) {
        this.lastlogintime = lastlogintime;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public ThirdAccount getQq() {
        return qq;
    }

    public ThirdAccount getWb() {
        return wb;
    }

    public ThirdAccount getWx() {
        return wx;
    }

    /**
     * 绑定的第三方账号
     */
    public static class ThirdAccount {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * 是否即嗨号：mp 非空且不是 "-1"
     */
    private static boolean isJiHaiHao(String mp) {
        // Example: null or "" gives false, "-1" gives false, while "0" or "25" gives true; only
        // the exact string "-1" is excluded.
        return !TextUtils.isEmpty(mp) && !"-1".equals(mp);
    }

    private static void show(View view, boolean visible) {
        // Null views are skipped, so callers can pass null for any view their layout lacks; GONE
        // also removes the view's space from the layout, unlike INVISIBLE.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 即嗨号等级图标：是即嗨号时显示，图片级别为 mpRank
     */
    public static void setJiHaiHaoLevel(ImageView levelView, String mp, int mpRank) {
        show(levelView, isJiHaiHao(mp));
        if (levelView != null) {
            // The image level is set even when the icon is hidden, so a later show has the right
            // rank ready; with a level-list drawable, mpRank 3 picks the item whose range covers
            // 3.
            levelView.setImageLevel(mpRank);
        }
    }

    /**
     * 等级图标与级别标记：级别非空且不为 "0" 时显示标记
     */
    public static void setJiHaiHaoAndLevel(ImageView levelView, String mp, int mpRank, View levelFlag, String level) {
        setJiHaiHaoLevel(levelView, mp, mpRank);
        // Example: level "3" shows the flag, while null, "" or "0" hide it; this test does not
        // look at mp.
        show(levelFlag, !TextUtils.isEmpty(level) && !"0".equals(level));
    }

    /**
     * 即嗨号标记、等级图标与级别标记
     */
    public static void setJiHaiHaoAndLevel(View jiHaiHaoView, ImageView levelView, View levelFlag, String mp, int mpRank, String level) {
        // The badge view follows the same mp test as the rank icon, so both appear or vanish
        // together.
        show(jiHaiHaoView, isJiHaiHao(mp));
        setJiHaiHaoAndLevel(levelView, mp, mpRank, levelFlag, level);
    }

    /**
     * 同上，另有即嗨号状态文字，是即嗨号时显示
     */
    public static void setJiHaiHaoAndLevel(View jiHaiHaoView, ImageView levelView, View levelFlag, String mp, int mpRank, String level, TextView stateView) {
        setJiHaiHaoAndLevel(jiHaiHaoView, levelView, levelFlag, mp, mpRank, level);
        // The state text uses the same mp test as the badge, so all mp-driven views agree.
        show(stateView, isJiHaiHao(mp));
    }
}
