/*
 * Holds one basketball match's live score, fills its fields from a caret-separated record, and can
 * be passed between Android components as a Parcelable. parse reads every field from a fixed
 * position in the record. writeToParcel and the Parcel constructor write and read the same fields
 * in the same order, and CREATOR connects that constructor to the framework. liveText has a getter
 * but no setter, so only parse and unparcelling assign it.
 */
package com.pelnetro.jihai.entity.match;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;

/**
 * 比赛实时比分
 */

public class BasketballLiveEntity extends BaseMatchEntity implements Parcelable {
    public static final String LIVE_TEXT_SPLIT = ";"; // 解析文字时的分隔符

    private String matchId; // 赛事id
    private int matchState; // 赛事状态
    private String leftMatchTime; // 剩余时间
    private int homeScore; // 主队得分
    private int awayScore; // 客队得分
    private int homeFirstScore; // 主队第一节得分
    private int awayFirstScore; // 客队第一节得分
    private int homeSecondScore; // 主队第二节得分
    private int awaySecondScore; // 客队第二节得分
    private int homeThirdScore; // 主队第三节得分
    private int awayThirdScore; // 客队第三节得分
    private int homeFourthScore; // 主队第四节得分
    private int awayFourthScore; // 客队第四节得分
    private int matchRules; // 赛事赛制
    private int extraTimeNum; // 加时赛数
    private int homeExtraScore; // 主队加时赛得分
    private int awayExtraScore; // 客队加时赛得分
    private String liveText; // 直播文字

    @Override
    public IEntity parse(String string) {
        if (!TextUtils.isEmpty(string)) {
            // "^" is escaped because String.split takes a regular expression, in which a bare
            // caret is an anchor.
            String[] items = string.split("\\^");
            int length = items.length;
            // Positions: 0 id, 1 state, 2 remaining time, 3–4 totals, 5–12 the four quarters as
            // home/away pairs, 13 overtime count, 14 rules, 15–16 overtime scores, 17 live text.
            matchId = getString(0, items, length);
            // matchState and matchRules use the four-argument getInt and pass 0 explicitly; the
            // other integers use the three-argument form.
            matchState = getInt(1, items, length, 0);
            leftMatchTime = getString(2, items, length);
            homeScore = getInt(3, items, length);
            awayScore = getInt(4, items, length);
            homeFirstScore = getInt(5, items, length);
            awayFirstScore = getInt(6, items, length);
            homeSecondScore = getInt(7, items, length);
            awaySecondScore = getInt(8, items, length);
            homeThirdScore = getInt(9, items, length);
            awayThirdScore = getInt(10, items, length);
            homeFourthScore = getInt(11, items, length);
            awayFourthScore = getInt(12, items, length);
            // Position 13 is the overtime count and 14 the rules, which is the reverse of the
            // order these two fields are declared and parcelled in.
            extraTimeNum = getInt(13, items, length);
            matchRules = getInt(14, items, length, 0);
            homeExtraScore = getInt(15, items, length);
            awayExtraScore = getInt(16, items, length);
            liveText = getString(17, items, length);
        }
        return this;
    }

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

    public String getLeftMatchTime() {
        return leftMatchTime;
    }

    public void setLeftMatchTime(String leftMatchTime) {
        this.leftMatchTime = leftMatchTime;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public int getHomeFirstScore() {
        return homeFirstScore;
    }

    public void setHomeFirstScore(int homeFirstScore) {
        this.homeFirstScore = homeFirstScore;
    }

    public int getAwayFirstScore() {
        return awayFirstScore;
    }

    public void setAwayFirstScore(int awayFirstScore) {
        this.awayFirstScore = awayFirstScore;
    }

    public int getHomeSecondScore() {
        return homeSecondScore;
    }

    public void setHomeSecondScore(int homeSecondScore) {
        this.homeSecondScore = homeSecondScore;
    }

    public int getAwaySecondScore() {
        return awaySecondScore;
    }

    public void setAwaySecondScore(int awaySecondScore) {
        this.awaySecondScore = awaySecondScore;
    }

    public int getHomeThirdScore() {
        return homeThirdScore;
    }

    public void setHomeThirdScore(int homeThirdScore) {
        this.homeThirdScore = homeThirdScore;
    }

    public int getAwayThirdScore() {
        return awayThirdScore;
    }

    public void setAwayThirdScore(int awayThirdScore) {
        this.awayThirdScore = awayThirdScore;
    }

    public int getHomeFourthScore() {
        return homeFourthScore;
    }

    public void setHomeFourthScore(int homeFourthScore) {
        this.homeFourthScore = homeFourthScore;
    }

    public int getAwayFourthScore() {
        return awayFourthScore;
    }

    public void setAwayFourthScore(int awayFourthScore) {
        this.awayFourthScore = awayFourthScore;
    }

    public int getMatchRules() {
        return matchRules;
    }

    public void setMatchRules(int matchRules) {
        this.matchRules = matchRules;
    }

    public int getExtraTimeNum() {
        return extraTimeNum;
    }

    public void setExtraTimeNum(int extraTimeNum) {
        this.extraTimeNum = extraTimeNum;
    }

    public int getHomeExtraScore() {
        return homeExtraScore;
    }

    public void setHomeExtraScore(int homeExtraScore) {
        this.homeExtraScore = homeExtraScore;
    }

    public int getAwayExtraScore() {
        return awayExtraScore;
    }

    public void setAwayExtraScore(int awayExtraScore) {
        this.awayExtraScore = awayExtraScore;
    }

    public String getLiveText() {
        return liveText;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so this write order must match the read order in the
        // Parcel constructor exactly. Adding, removing or reordering a field means changing both
        // places; otherwise every later field is read from the wrong slot.
        dest.writeString(matchId);
        dest.writeInt(matchState);
        dest.writeString(leftMatchTime);
        dest.writeInt(homeScore);
        dest.writeInt(awayScore);
        dest.writeInt(homeFirstScore);
        dest.writeInt(awayFirstScore);
        dest.writeInt(homeSecondScore);
        dest.writeInt(awaySecondScore);
        dest.writeInt(homeThirdScore);
        dest.writeInt(awayThirdScore);
        dest.writeInt(homeFourthScore);
        dest.writeInt(awayFourthScore);
        dest.writeInt(matchRules);
        dest.writeInt(extraTimeNum);
        dest.writeInt(homeExtraScore);
        dest.writeInt(awayExtraScore);
        dest.writeString(liveText);
    }

    /**
     * Declared explicitly because the Parcel constructor exists. Without it, the new
     * BasketballLiveEntity() calls used before parse would not compile.
     */
    public BasketballLiveEntity() {

    }

    /**
     * Private, so outside this class an instance can be rebuilt from a Parcel only through
     * CREATOR.
     */
    private BasketballLiveEntity(Parcel in) {
        // Reads follow writeToParcel exactly, including matchRules before extraTimeNum.
        matchId = in.readString();
        matchState = in.readInt();
        leftMatchTime = in.readString();
        homeScore = in.readInt();
        awayScore = in.readInt();
        homeFirstScore = in.readInt();
        awayFirstScore = in.readInt();
        homeSecondScore = in.readInt();
        awaySecondScore = in.readInt();
        homeThirdScore = in.readInt();
        awayThirdScore = in.readInt();
        homeFourthScore = in.readInt();
        awayFourthScore = in.readInt();
        matchRules = in.readInt();
        extraTimeNum = in.readInt();
        homeExtraScore = in.readInt();
        awayExtraScore = in.readInt();
        liveText = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel, and
     * calls newArray to create typed arrays of them.
     */
    public static final Creator<BasketballLiveEntity> CREATOR = new Creator<BasketballLiveEntity>() {
        @Override
        public BasketballLiveEntity createFromParcel(Parcel in) {
            return new BasketballLiveEntity(in);
        }

        @Override
        public BasketballLiveEntity[] newArray(int size) {
            return new BasketballLiveEntity[size];
        }
    };
}
