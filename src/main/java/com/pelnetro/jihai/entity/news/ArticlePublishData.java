/*
 * Holds every parameter of an article being published and passes it between Android components as
 * a Parcelable. These are the board, the view type, the linked match and lottery data, the
 * recommendation and bet strings, the title, the body and the fee settings. An instance is filled
 * either through setters or in one step by the static convert factory, which copies its nineteen
 * arguments into the matching fields. writeToParcel and the Parcel constructor share a fixed field
 * order, with the two booleans stored as single bytes, so both must change together.
 */
package com.pelnetro.jihai.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文章发布相关的参数实体.
 */

public class ArticlePublishData implements Parcelable {
    private String plateId; //板块id
    private int viewType;
    private String matchId; //关联赛事ID
    private int jc; //是否是竞彩比赛（ 0 非竞彩比赛， 1 是竞彩比赛）
    private String jcId; //竞彩比赛ID
    private String matchVs;
    private String recommendResult;
    private String betOddsString;
    private String betCodeString;
    /**
     * Kept as a String rather than a boolean and parceled with writeString, so whatever text the
     * caller supplies passes through unchanged.
     */
    private String isBetString;
    /**
     * Also a String, written and read like the other text fields rather than as a byte.
     */
    private String isMainString;
    private String betKind;
    private String odds;
    private String title; //标题
    private String mainText; //正文
    private String feeText;
    /**
     * Parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isFree;
    /**
     * Written as an int between the two boolean bytes; moving it in one parcel method but not the
     * other would misread both flags.
     */
    private int feeCount;
    /**
     * Parceled as the last byte, after feeCount.
     */
    private boolean isMatchOverOpen;


    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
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

    public String getMatchVs() {
        return matchVs;
    }

    public void setMatchVs(String matchVs) {
        this.matchVs = matchVs;
    }

    public String getRecommendResult() {
        return recommendResult;
    }

    public void setRecommendResult(String recommendResult) {
        this.recommendResult = recommendResult;
    }

    public String getBetOddsString() {
        return betOddsString;
    }

    public void setBetOddsString(String betOddsString) {
        this.betOddsString = betOddsString;
    }

    public String getBetCodeString() {
        return betCodeString;
    }

    public void setBetCodeString(String betCodeString) {
        this.betCodeString = betCodeString;
    }

    public String getIsBetString() {
        return isBetString;
    }

    public void setIsBetString(String isBetString) {
        this.isBetString = isBetString;
    }

    public String getIsMainString() {
        return isMainString;
    }

    public void setIsMainString(String isMainString) {
        this.isMainString = isMainString;
    }

    public String getBetKind() {
        return betKind;
    }

    public void setBetKind(String betKind) {
        this.betKind = betKind;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getFeeText() {
        return feeText;
    }

    public void setFeeText(String feeText) {
        this.feeText = feeText;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getFeeCount() {
        return feeCount;
    }

    public void setFeeCount(int feeCount) {
        this.feeCount = feeCount;
    }

    public boolean isMatchOverOpen() {
        return isMatchOverOpen;
    }

    public void setMatchOverOpen(boolean matchOverOpen) {
        isMatchOverOpen = matchOverOpen;
    }

    /**
     * The argument order differs from both the field order and the parcel order: title comes
     * third, and isBetString, isMainString and betCodeString come last. Many neighbouring
     * parameters are Strings, so a call that swaps two of them still compiles but stores the
     * values in the wrong fields.
     */
    public static ArticlePublishData convert(String plateId, int viewType, String title, String matchId, String recommendResult, String matchVs,
                                             String betKind, String odds, String betOddsString, int jc, String jcId, String mainText, boolean isFree,
                                             int feeCount, String feeText, boolean isMatchOverOpen, String isBetString, String isMainString, String betCodeString) {
        ArticlePublishData data = new ArticlePublishData();
        data.setPlateId(plateId);
        data.setViewType(viewType);
        data.setTitle(title);
        data.setMatchId(matchId);
        data.setRecommendResult(recommendResult);
        data.setMatchVs(matchVs);
        data.setBetKind(betKind);
        data.setOdds(odds);
        data.setBetOddsString(betOddsString);
        data.setJc(jc);
        data.setJcId(jcId);
        data.setMainText(mainText);
        data.setFree(isFree);
        data.setFeeCount(feeCount);
        data.setFeeText(feeText);
        data.setMatchOverOpen(isMatchOverOpen);
        data.setIsBetString(isBetString);
        data.setIsMainString(isMainString);
        data.setBetCodeString(betCodeString);
        // Returns a new instance on every call; nothing is validated, so null strings and a zero
        // feeCount are stored as given.
        return data;
    }

    @Override
    public int describeContents() {
        // Only strings, ints and bytes are written, so no special content flags are needed.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Wire order: plateId, viewType, matchId, jc and jcId, then the eleven strings from
        // matchVs to feeText, then isFree, feeCount and isMatchOverOpen. The Parcel constructor
        // depends on this exact sequence.
        dest.writeString(this.plateId);
        dest.writeInt(this.viewType);
        dest.writeString(this.matchId);
        dest.writeInt(this.jc);
        dest.writeString(this.jcId);
        dest.writeString(this.matchVs);
        dest.writeString(this.recommendResult);
        dest.writeString(this.betOddsString);
        dest.writeString(this.betCodeString);
        dest.writeString(this.isBetString);
        dest.writeString(this.isMainString);
        dest.writeString(this.betKind);
        dest.writeString(this.odds);
        dest.writeString(this.title);
        dest.writeString(this.mainText);
        dest.writeString(this.feeText);
        // Parcel has no boolean write used here, so the flag is stored as the byte 1 or 0.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.feeCount);
        dest.writeByte(this.isMatchOverOpen ? (byte) 1 : (byte) 0);
    }

    public ArticlePublishData() {
    }

    /**
     * Mirror of writeToParcel, used by CREATOR; each read must match the type and position of its
     * write, because one missing or extra read shifts every later field.
     */
    protected ArticlePublishData(Parcel in) {
        this.plateId = in.readString();
        this.viewType = in.readInt();
        this.matchId = in.readString();
        this.jc = in.readInt();
        this.jcId = in.readString();
        this.matchVs = in.readString();
        this.recommendResult = in.readString();
        this.betOddsString = in.readString();
        this.betCodeString = in.readString();
        this.isBetString = in.readString();
        this.isMainString = in.readString();
        this.betKind = in.readString();
        this.odds = in.readString();
        this.title = in.readString();
        this.mainText = in.readString();
        this.feeText = in.readString();
        // Any nonzero byte reads as true, which matches the 1/0 encoding written above.
        this.isFree = in.readByte() != 0;
        this.feeCount = in.readInt();
        this.isMatchOverOpen = in.readByte() != 0;
    }

    /**
     * Required by the Parcelable contract so instances and arrays can be rebuilt from a Parcel.
     */
    public static final Creator<ArticlePublishData> CREATOR = new Creator<ArticlePublishData>() {
        @Override
        public ArticlePublishData createFromParcel(Parcel source) {
            return new ArticlePublishData(source);
        }

        @Override
        public ArticlePublishData[] newArray(int size) {
            return new ArticlePublishData[size];
        }
    };
}
