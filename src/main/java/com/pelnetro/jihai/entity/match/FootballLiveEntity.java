/*
 * Holds one live football match update and turns it into display strings. parse splits a
 * "^"-separated record into fields by fixed position, with fallbacks where a field is missing,
 * then builds the half-time, full-time and corner strings from those fields. The class is
 * Parcelable: writeToParcel and the Parcel constructor share one field order. The derived strings
 * travel in the Parcel, so a received copy needs no re-parse.
 */
package com.pelnetro.jihai.entity.match;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.MatchUtils;

/**
 * 足球实时实体，数据以 ^ 分隔
 *
 */

public class FootballLiveEntity extends BaseMatchEntity implements Parcelable {
    private String matchId;//赛事id
    private int matchState;//实时状态
    private String matchTimeHourMinute;//比赛时间，时分
    private String matchTimeMonthDay;//比赛时间，月日
    private String matchStartTime;//比赛开始时间
    private String homeScore;//主队比分，默认："0"
    private String awayScore;//客队比分，默认："0"
    private String homeHalfScore;//主队半场比分,默认："0"
    private String awayHalfScore;//客队半场比分,默认："0"
    private String homeRedCount;//主队红牌数
    private String awayRedCount;//客队红牌数
    private String homeYellowCount;//主队黄牌数
    private String awayYellowCount;//客队黄牌数
    private String homeCornerBall;//主队角球数，默认："0"
    private String awayCornerBall;//客队角球数，默认："0"
    private int disclose;//放单状态，不写入 Parcel
    private int zhenRong;//阵容
    private String matchDesc;//比赛描述

    //下边是临时字段，为了处理数据和页面显示方便，由解析时计算得出
    private String halfScore;//格式：半 1:2，“半 ” + homeHalfScore + “:” + awayHalfScore
    private String score;//比分
    private String cornerBallScore;//”1-2”形式

    //测试数据
    String str = "FootballLiveEntity{matchId='\ufeff1416233', matchState=2, matchTimeHourMinute='10:05', matchTimeMonthDay='7-18', matchStartTime='20170718100500', homeScore='0', awayScore='0', homeHalfScore='0', awayHalfScore='0', homeRedCount='0', awayRedCount='0', homeYellowCount='1', awayYellowCount='1', homeCornerBall='1', awayCornerBall='2', disclose=0, zhenRong=0, matchDesc='', halfScore='\u534a 0:0', score='0:0', cornerBallScore='1-2'}";
    String m = "FootballLiveEntity{matchId='\ufeff1416233', matchState=3, matchTimeHourMinute='10:05', matchTimeMonthDay='7-18', matchStartTime='20170718110657', homeScore='1', awayScore='2', homeHalfScore='1', awayHalfScore='2', homeRedCount='0', awayRedCount='0', homeYellowCount='0', awayYellowCount='0', homeCornerBall='4', awayCornerBall='0', disclose=0, zhenRong=1, matchDesc='', halfScore='\u534a 1:2', score='1:2', cornerBallScore='4-0'}";

    /**
     * Record positions: 0 matchId, 1 matchState, 2-3 full-time scores, 4-5 half-time scores, 6-7
     * red cards, 8 hour-minute, 9 start time, 10 zhenRong, 11-12 yellow cards, 13 month-day, 14
     * description, 15-16 corners, 17 disclose. This is not the declaration order. Empty or null
     * data leaves every field as it was and still returns this.
     */
    @Override
    public IEntity parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            // split takes a regex, so "^" must be escaped; unescaped it would only match the start
            // of the string. Trailing empty fields are dropped by split, so a record ending in
            // empty fields gives fewer than 18 parts.
            String[] dataString = data.split("\\^");
            int length = dataString.length;
            matchId = getString(0, dataString, length);
            matchState = getInt(1, dataString, length, 0);
            // Scores and corners pass "0" as their fallback, while cards, times and the
            // description pass none.
            homeScore = getString(2, dataString, length, "0");
            awayScore = getString(3, dataString, length, "0");
            homeHalfScore = getString(4, dataString, length, "0");
            awayHalfScore = getString(5, dataString, length, "0");
            homeRedCount = getString(6, dataString, length);
            awayRedCount = getString(7, dataString, length);
            matchTimeHourMinute = getString(8, dataString, length);
            matchStartTime = getString(9, dataString, length);
            // zhenRong and disclose are read as ints with fallback 0; the card and corner counts
            // stay strings.
            zhenRong = getInt(10, dataString, length, 0);
            homeYellowCount = getString(11, dataString, length);
            awayYellowCount = getString(12, dataString, length);
            matchTimeMonthDay = getString(13, dataString, length);
            matchDesc = getString(14, dataString, length);
            homeCornerBall = getString(15, dataString, length, "0");
            awayCornerBall = getString(16, dataString, length, "0");
            disclose = getInt(17, dataString, length, 0);

            // These three lines must run after the raw fields are set, since they read them. For
            // example, fields 4 and 5 of "1" and "0" give "半 1:0".
            halfScore = "半 " + homeHalfScore + ":" + awayHalfScore;
            // Unlike the other two strings, the full score also depends on matchState;
            // MatchUtils.getScoreOrVs picks the text from the state and both scores.
            score = MatchUtils.getScoreOrVs(matchState, homeScore, awayScore);
            // Fields 15 and 16 of "3" and "5" give "3-5".
            cornerBallScore = homeCornerBall + "-" + awayCornerBall;
        }
        return this;
    }

    /**
     * Returns 0 because the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 20 values in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a write here without the same change there shifts every later
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.matchId);
        dest.writeInt(this.matchState);
        dest.writeString(this.matchTimeHourMinute);
        dest.writeString(this.matchTimeMonthDay);
        dest.writeString(this.matchStartTime);
        dest.writeString(this.homeScore);
        dest.writeString(this.awayScore);
        dest.writeString(this.homeHalfScore);
        dest.writeString(this.awayHalfScore);
        dest.writeString(this.homeRedCount);
        dest.writeString(this.awayRedCount);
        dest.writeString(this.homeYellowCount);
        dest.writeString(this.awayYellowCount);
        dest.writeString(this.homeCornerBall);
        dest.writeString(this.awayCornerBall);
        dest.writeInt(this.zhenRong);
        dest.writeString(this.matchDesc);
        dest.writeString(this.halfScore);
        dest.writeString(this.score);
        dest.writeString(this.cornerBallScore);
    }

    /**
     * Empty instance for parse to fill.
     */
    public FootballLiveEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote, so a received copy always has disclose 0.
     */
    private FootballLiveEntity(Parcel in) {
        this.matchId = in.readString();
        this.matchState = in.readInt();
        this.matchTimeHourMinute = in.readString();
        this.matchTimeMonthDay = in.readString();
        this.matchStartTime = in.readString();
        this.homeScore = in.readString();
        this.awayScore = in.readString();
        this.homeHalfScore = in.readString();
        this.awayHalfScore = in.readString();
        this.homeRedCount = in.readString();
        this.awayRedCount = in.readString();
        this.homeYellowCount = in.readString();
        this.awayYellowCount = in.readString();
        this.homeCornerBall = in.readString();
        this.awayCornerBall = in.readString();
        this.zhenRong = in.readInt();
        this.matchDesc = in.readString();
        this.halfScore = in.readString();
        this.score = in.readString();
        this.cornerBallScore = in.readString();
    }

    /**
     * Needed by the Parcelable contract; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<FootballLiveEntity> CREATOR = new Creator<FootballLiveEntity>() {
        @Override
        public FootballLiveEntity createFromParcel(Parcel source) {
            return new FootballLiveEntity(source);
        }

        @Override
        public FootballLiveEntity[] newArray(int size) {
            return new FootballLiveEntity[size];
        }
    };


    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public String getMatchTimeHourMinute() {
        return matchTimeHourMinute;
    }

    public void setMatchTimeHourMinute(String matchTimeHourMinute) {
        this.matchTimeHourMinute = matchTimeHourMinute;
    }

    public String getMatchTimeMonthDay() {
        return matchTimeMonthDay;
    }

    public void setMatchTimeMonthDay(String matchTimeMonthDay) {
        this.matchTimeMonthDay = matchTimeMonthDay;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public String getHomeScore() {
        return homeScore;
    }

    /**
     * Setters change only their own field. score, halfScore and cornerBallScore are rebuilt only
     * by parse, so after a raw score is set they keep their last parsed values unless they are set
     * directly too.
     */
    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public String getHomeHalfScore() {
        return homeHalfScore;
    }

    public void setHomeHalfScore(String homeHalfScore) {
        this.homeHalfScore = homeHalfScore;
    }

    public String getAwayHalfScore() {
        return awayHalfScore;
    }

    public void setAwayHalfScore(String awayHalfScore) {
        this.awayHalfScore = awayHalfScore;
    }

    public String getHomeRedCount() {
        return homeRedCount;
    }

    public void setHomeRedCount(String homeRedCount) {
        this.homeRedCount = homeRedCount;
    }

    public String getAwayRedCount() {
        return awayRedCount;
    }

    public void setAwayRedCount(String awayRedCount) {
        this.awayRedCount = awayRedCount;
    }

    public String getHomeYellowCount() {
        return homeYellowCount;
    }

    public void setHomeYellowCount(String homeYellowCount) {
        this.homeYellowCount = homeYellowCount;
    }

    public String getAwayYellowCount() {
        return awayYellowCount;
    }

    public void setAwayYellowCount(String awayYellowCount) {
        this.awayYellowCount = awayYellowCount;
    }

    public String getHomeCornerBall() {
        return homeCornerBall;
    }

    public void setHomeCornerBall(String homeCornerBall) {
        this.homeCornerBall = homeCornerBall;
    }

    public String getAwayCornerBall() {
        return awayCornerBall;
    }

    public void setAwayCornerBall(String awayCornerBall) {
        this.awayCornerBall = awayCornerBall;
    }

    public int getZhenRong() {
        return zhenRong;
    }

    public void setZhenRong(int zhenRong) {
        this.zhenRong = zhenRong;
    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public void setMatchDesc(String matchDesc) {
        this.matchDesc = matchDesc;
    }

    public String getHalfScore() {
        return halfScore;
    }

    public void setHalfScore(String halfScore) {
        this.halfScore = halfScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCornerBallScore() {
        return cornerBallScore;
    }

    public void setCornerBallScore(String cornerBallScore) {
        this.cornerBallScore = cornerBallScore;
    }

    /**
     * Prints disclose, which the Parcel does not carry, so an original and its Parcel copy can
     * print different values.
     */
    @Override
    public String toString() {
        return "FootballLiveEntity{" +
                "matchId='" + matchId + '\'' +
                ", matchState=" + matchState +
                ", matchTimeHourMinute='" + matchTimeHourMinute + '\'' +
                ", matchTimeMonthDay='" + matchTimeMonthDay + '\'' +
                ", matchStartTime='" + matchStartTime + '\'' +
                ", homeScore='" + homeScore + '\'' +
                ", awayScore='" + awayScore + '\'' +
                ", homeHalfScore='" + homeHalfScore + '\'' +
                ", awayHalfScore='" + awayHalfScore + '\'' +
                ", homeRedCount='" + homeRedCount + '\'' +
                ", awayRedCount='" + awayRedCount + '\'' +
                ", homeYellowCount='" + homeYellowCount + '\'' +
                ", awayYellowCount='" + awayYellowCount + '\'' +
                ", homeCornerBall='" + homeCornerBall + '\'' +
                ", awayCornerBall='" + awayCornerBall + '\'' +
                ", disclose=" + disclose +
                ", zhenRong=" + zhenRong +
                ", matchDesc='" + matchDesc + '\'' +
                ", halfScore='" + halfScore + '\'' +
                ", score='" + score + '\'' +
                ", cornerBallScore='" + cornerBallScore + '\'' +
                '}';
    }
}
