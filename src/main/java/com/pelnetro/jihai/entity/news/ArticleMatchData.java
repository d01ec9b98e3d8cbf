/*
 * Carries the match that a published article is tied to: its id, start time, team and league
 * names, and lottery flag and id. It moves between Android components as a Parcelable. Two static
 * convert overloads build it, one from a FootballEntity and one from the match detail page's
 * state, and both return null for null input. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, so a field added to one must be added to the other at the same
 * position.
 */
package com.pelnetro.jihai.entity.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihai.activity.match.MatchDetailActivity;
import com.pelnetro.jihai.entity.match.FootballEntity;
import com.pelnetro.jihai.utils.DateUtil;

/**
 * 文章发布相关的参数实体.
 */

public class ArticleMatchData implements Parcelable {
    private String matchId; //赛事ID
    private String matchTime; //赛事开始时间
    private String homeTeamName; //主队名称
    private String awayTeamName; //客队名称
    private String leagueName; //联赛名称
    /**
     * Defaults to 0 when never set; the page-state convert sets it to 1 only when a lottery issue
     * is present.
     */
    private int jc; //是否是竞彩比赛（ 0 非竞彩比赛， 1 是竞彩比赛）
    /**
     * Stays null when the page-state convert finds no lottery issue.
     */
    private String jcId; //竞彩比赛ID


    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public int getJc() {
        return jc;
    }

    public void setJc(int jc) {
        this.jc = jc;
    }

    public String getJcId() {
        return jcId;
    }

    public void setJcId(String jcId) {
        this.jcId = jcId;
    }

    @Override
    public int describeContents() {
        // The fields are only strings and an int, with no file descriptors, so no content flags
        // are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor reads the same seven values
        // back in this exact sequence, and swapping two string writes would silently swap their
        // values on the receiving side.
        dest.writeString(this.matchId);
        dest.writeString(this.matchTime);
        dest.writeString(this.homeTeamName);
        dest.writeString(this.awayTeamName);
        dest.writeString(this.leagueName);
        dest.writeInt(this.jc);
        dest.writeString(this.jcId);
    }

    public ArticleMatchData() {
    }

    /**
     * Restores a parceled instance for CREATOR; the reads must mirror writeToParcel, with jc read
     * as an int between leagueName and jcId.
     */
    protected ArticleMatchData(Parcel in) {
        this.matchId = in.readString();
        this.matchTime = in.readString();
        this.homeTeamName = in.readString();
        this.awayTeamName = in.readString();
        this.leagueName = in.readString();
        this.jc = in.readInt();
        this.jcId = in.readString();
    }

    /**
     * Required by the Parcelable contract so Parcel and Bundle can rebuild single instances and
     * arrays of this type.
     */
    public static final Creator<ArticleMatchData> CREATOR = new Creator<ArticleMatchData>() {
        @Override
        public ArticleMatchData createFromParcel(Parcel source) {
            return new ArticleMatchData(source);
        }

        @Override
        public ArticleMatchData[] newArray(int size) {
            return new ArticleMatchData[size];
        }
    };

    /**
     * Copies a FootballEntity field by field: the league name comes from getLeagueMatchName, and
     * jc and jcId come from the match lottery flag and session. The time is copied unchanged.
     * Returns null rather than an empty object when entity is null, so callers must null-check.
     */
    public static ArticleMatchData convert(FootballEntity entity) {
        ArticleMatchData articleMatchData = null;
        if (entity != null) {
            articleMatchData = new ArticleMatchData();
            articleMatchData.setMatchId(entity.getMatchId());
            articleMatchData.setMatchTime(entity.getMatchTime());

            articleMatchData.setHomeTeamName(entity.getHomeTeamName());
            articleMatchData.setAwayTeamName(entity.getAwayTeamName());
            articleMatchData.setLeagueName(entity.getLeagueMatchName());

            articleMatchData.setJc(entity.getMatchLottery());
            articleMatchData.setJcId(entity.getMatchLotterySession());
        }
        return articleMatchData;
    }

    public static ArticleMatchData convert(MatchDetailActivity.MatchPageState entity) {
        ArticleMatchData articleMatchData = null;
        if (entity != null) {
            articleMatchData = new ArticleMatchData();
            articleMatchData.setMatchId(entity.getMatchId());
            // Reformats the page's "yyyy-MM-dd HH:mm:ss" text into the compact "yyyyMMddHHmmss"
            // form, so the stored time has no separators; what unparsable text yields is decided
            // by DateUtil.
            articleMatchData.setMatchTime(DateUtil.convertDateFormat(entity.getMatchTimeText(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));

            articleMatchData.setHomeTeamName(entity.getHomeName());
            articleMatchData.setAwayTeamName(entity.getAwayName());
            // The sub-league name from the page state becomes the league name.
            articleMatchData.setLeagueName(entity.getSubLeague());

            // Lottery status is inferred from whether an issue string is present. A null or empty
            // issue leaves jc at 0 and jcId null; any non-empty issue sets jc to 1 and reuses the
            // issue text as jcId.
            if (!TextUtils.isEmpty(entity.getJcIssue())) {
                articleMatchData.setJc(1);
                articleMatchData.setJcId(entity.getJcIssue());
            }
        }
        return articleMatchData;
    }
}
