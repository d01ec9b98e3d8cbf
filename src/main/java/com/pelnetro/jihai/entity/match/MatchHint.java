/*
 * Carries one scrolling notice about a match event: a card or goal in football, or a basketball or
 * esports item, with league, teams, scores and elapsed time. The int constants give the values
 * that hintType and hintTarget take. The class is Parcelable, with writeToParcel and the Parcel
 * constructor sharing one field order. clone builds a separate copy field by field.
 */
package com.pelnetro.jihai.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

/**
 * 滚动通知实体
 *
 */

public class MatchHint implements Parcelable {
    public static final int TYPE_FOOTBALL_YELLOW_CARD = 0;//足球黄牌事件
    public static final int TYPE_FOOTBALL_RED_CARD = 1;//足球红牌事件
    public static final int TYPE_FOOTBALL_GOAL = 2;//足球进球事件
    public static final int TYPE_BASKETBALL = 3;//篮球
    public static final int TYPE_ESPORT = 4;//电竞

    public static final int TARGET_AWAY = 0;//客队
    public static final int TARGET_HOME = 1;//主队

    /**
     * hintType		int			0-黄牌事件；1-红牌事件；2-进球事件；3-篮球；4-电竞
     * matchId		String		赛事ID
     * hintTarget	int			0：客队；1：主队
     * leagueMatchName	String		赛事名
     * time		String		比赛进行的时间
     * homeTeam		String		主队球队名称
     * awayTeam	    String		客队球队名称
     * homeScore	String		主队比分
     * awayScore	String		客队比分
     * section		String		盘节
     */
    public int hintType;
    public String matchId;
    public int hintTarget;
    public String leagueMatchName;
    public String time;
    public String homeTeam;
    public String awayTeam;
    public String homeScore;
    public String awayScore;
    public String section;

    /**
     * Builds a sample notice. nextInt(3) yields 0, 1 or 2, so hintType is always one of the three
     * football events and never basketball or esports. matchId is left null.
     */
    public static MatchHint getTestInstance() {
        MatchHint hint = new MatchHint();
        hint.hintType = new Random().nextInt(3);
        hint.hintTarget = TARGET_HOME;
        hint.leagueMatchName = "世界大赛";
        hint.time = "90'";
        hint.homeTeam = "中华人民共和国";
        hint.awayTeam = "美利坚合众国";
        hint.homeScore = "9";
        hint.awayScore = "0";
        hint.section = "第1节";
        return hint;
    }

    public MatchHint() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order differs from declaration order: matchId is written after awayScore. The Parcel
     * constructor reads in this same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hintType);
        dest.writeInt(this.hintTarget);
        dest.writeString(this.leagueMatchName);
        dest.writeString(this.time);
        dest.writeString(this.homeTeam);
        dest.writeString(this.awayTeam);
        dest.writeString(this.homeScore);
        dest.writeString(this.awayScore);
        dest.writeString(this.matchId);
        dest.writeString(this.section);
    }

    /**
     * Mirrors writeToParcel read for read; any mismatch would put every later value into the wrong
     * field.
     */
    private MatchHint(Parcel in) {
        this.hintType = in.readInt();
        this.hintTarget = in.readInt();
        this.leagueMatchName = in.readString();
        this.time = in.readString();
        this.homeTeam = in.readString();
        this.awayTeam = in.readString();
        this.homeScore = in.readString();
        this.awayScore = in.readString();
        this.matchId = in.readString();
        this.section = in.readString();
    }

    public static final Creator<MatchHint> CREATOR = new Creator<MatchHint>() {
        @Override
        public MatchHint createFromParcel(Parcel source) {
            return new MatchHint(source);
        }

        @Override
        public MatchHint[] newArray(int size) {
            return new MatchHint[size];
        }
    };

    /**
     * Returns null for null input. Otherwise it copies all ten fields into a new instance. The
     * Strings are shared, which Java String immutability makes harmless, so changing a field on
     * either object does not affect the other.
     */
    public static MatchHint clone(MatchHint hint) {
        if (hint == null) {
            return null;
        }
        MatchHint newHint = new MatchHint();
        newHint.hintType = hint.hintType;
        newHint.hintTarget = hint.hintTarget;
        newHint.leagueMatchName = hint.leagueMatchName;
        newHint.time = hint.time;
        newHint.homeTeam = hint.homeTeam;
        newHint.awayTeam = hint.awayTeam;
        newHint.homeScore = hint.homeScore;
        newHint.awayScore = hint.awayScore;
        newHint.matchId = hint.matchId;
        newHint.section = hint.section;
        return newHint;
    }
}
