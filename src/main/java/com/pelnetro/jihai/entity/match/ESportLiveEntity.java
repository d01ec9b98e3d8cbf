/*
 * Holds one live e-sports match record: id, state, start time, total scores and up to five
 * per-game scores for each side. parse fills it from a single "^"-separated string, turning the
 * time from seconds into milliseconds and building two display strings from it at once. Parcelable
 * support lets a parsed record be passed between Android components, and writeToParcel and the
 * Parcel constructor must read and write the same fields in the same order.
 */
package com.pelnetro.jihai.entity.match;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.DateUtil;

public class ESportLiveEntity extends BaseMatchEntity implements Parcelable {

    /**
     * 比赛Id
     */
    private String matchId;

    /**
     * 比赛状态
     */
    private int matchState;

    /**
     * 赛事时间
     */
    private long matchTime;

    /**
     * 赛事时间字符串
     */
    private String matchTimeStr;

    /**
     * 赛事时间字符串-时分
     */
    private String matchTimeHourMinute;

    /**
     * 主队总得分
     */
    private int homeScore;

    /**
     * 客队总得分
     */
    private int awayScore;

    /**
     * 主队第一局得分
     */
    private int homeSection1;
    /**
     * 主队第二局得分
     */
    private int homeSection2;
    /**
     * 主队第三局得分
     */
    private int homeSection3;
    /**
     * 主队第四局得分
     */
    private int homeSection4;
    /**
     * 主队第五局得分
     */
    private int homeSection5;
    /**
     * 客队第一局得分
     */
    private int awaySection1;
    /**
     * 客队第二局得分
     */
    private int awaySection2;
    /**
     * 客队第三局得分
     */
    private int awaySection3;
    /**
     * 客队第四局得分
     */
    private int awaySection4;
    /**
     * 客队第五局得分
     */
    private int awaySection5;

    /**
     * Fields are read by fixed position: 0 id, 1 state, 2 start time, 3 and 4 totals, 5 to 9 home
     * games one to five, 10 to 14 away games one to five.
     */
    @Override
    public IEntity parse(String content) {
        if (!TextUtils.isEmpty(content)) {
            // "^" is escaped because it is a regex anchor in split.
            String[] matchArray = content.split("\\^");
            int arrayLength = matchArray.length;
            matchId = getString(0, matchArray, arrayLength);
            // State and time use an explicit default of 0 when the position is absent.
            matchState = getInt(1, matchArray, arrayLength, 0);
            // The source gives seconds and the field stores milliseconds, e.g. 90 becomes 90000.
            matchTime = getLong(2, matchArray, arrayLength, 0L) * 1000L;
            // Both display strings are built once here from the millisecond value and are then
            // carried through the parcel rather than rebuilt.
            matchTimeStr = DateUtil.formatCompactCached(matchTime);
            matchTimeHourMinute = DateUtil.formatHourMinute(matchTime);
            // Home total is position 3 and away total is position 4; swapping these indexes would
            // swap the sides shown.
            homeScore = getInt(3, matchArray, arrayLength);
            awayScore = getInt(4, matchArray, arrayLength);
            homeSection1 = getInt(5, matchArray, arrayLength);
            homeSection2 = getInt(6, matchArray, arrayLength);
            homeSection3 = getInt(7, matchArray, arrayLength);
            homeSection4 = getInt(8, matchArray, arrayLength);
            // Home game scores end at position 9 and away game scores start at position 10, so a
            // record has 15 positions in all.
            homeSection5 = getInt(9, matchArray, arrayLength);
            awaySection1 = getInt(10, matchArray, arrayLength);
            awaySection2 = getInt(11, matchArray, arrayLength);
            awaySection3 = getInt(12, matchArray, arrayLength);
            awaySection4 = getInt(13, matchArray, arrayLength);
            awaySection5 = getInt(14, matchArray, arrayLength);

        }
        // For null or empty content no field is touched and the object keeps its earlier values.
        return this;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getMatchState() {
        return matchState;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public String getMatchTimeStr() {
        return matchTimeStr;
    }

    public String getMatchTimeHourMinute() {
        return matchTimeHourMinute;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public int getHomeSection1() {
        return homeSection1;
    }

    public int getHomeSection2() {
        return homeSection2;
    }

    public int getHomeSection3() {
        return homeSection3;
    }

    public int getHomeSection4() {
        return homeSection4;
    }

    public int getHomeSection5() {
        return homeSection5;
    }

    public int getAwaySection1() {
        return awaySection1;
    }

    public int getAwaySection2() {
        return awaySection2;
    }

    public int getAwaySection3() {
        return awaySection3;
    }

    public int getAwaySection4() {
        return awaySection4;
    }

    public int getAwaySection5() {
        return awaySection5;
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor; adding a field means
     * adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.matchId);
        dest.writeInt(this.matchState);
        dest.writeLong(this.matchTime);
        dest.writeString(this.matchTimeStr);
        dest.writeString(this.matchTimeHourMinute);
        dest.writeInt(this.homeScore);
        dest.writeInt(this.awayScore);
        dest.writeInt(this.homeSection1);
        dest.writeInt(this.homeSection2);
        dest.writeInt(this.homeSection3);
        dest.writeInt(this.homeSection4);
        dest.writeInt(this.homeSection5);
        dest.writeInt(this.awaySection1);
        dest.writeInt(this.awaySection2);
        dest.writeInt(this.awaySection3);
        dest.writeInt(this.awaySection4);
        dest.writeInt(this.awaySection5);
    }

    /**
     * Empty constructor used before parse, as in ESportLiveListEntity.
     */
    public ESportLiveEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; the display strings are read
     * back rather than rebuilt from matchTime.
     */
    private ESportLiveEntity(Parcel in) {
        this.matchId = in.readString();
        this.matchState = in.readInt();
        this.matchTime = in.readLong();
        this.matchTimeStr = in.readString();
        this.matchTimeHourMinute = in.readString();
        this.homeScore = in.readInt();
        this.awayScore = in.readInt();
        this.homeSection1 = in.readInt();
        this.homeSection2 = in.readInt();
        this.homeSection3 = in.readInt();
        this.homeSection4 = in.readInt();
        this.homeSection5 = in.readInt();
        this.awaySection1 = in.readInt();
        this.awaySection2 = in.readInt();
        this.awaySection3 = in.readInt();
        this.awaySection4 = in.readInt();
        this.awaySection5 = in.readInt();
    }

    /**
     * Android finds this factory through the static field named CREATOR when unparcelling.
     */
    public static final Parcelable.Creator<ESportLiveEntity> CREATOR = new Parcelable.Creator<ESportLiveEntity>() {
        @Override
        public ESportLiveEntity createFromParcel(Parcel source) {
            return new ESportLiveEntity(source);
        }

        @Override
        public ESportLiveEntity[] newArray(int size) {
            return new ESportLiveEntity[size];
        }
    };
}
