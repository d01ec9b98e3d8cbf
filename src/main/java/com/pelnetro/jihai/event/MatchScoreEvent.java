/*
 * Carries one match's id, state, both scores and actual start time; there are no setters, so
 * values stay as the constructor set them.
 */
package com.pelnetro.jihai.event;

/**
 * 比赛详情页比分和状态变化的消息
 */
public class MatchScoreEvent {
    private String matchId;
    private int matchState;
    private String homeScore;
    private String guestScore;
    private long actualStartTime;

    /**
     * Both scores are strings in the order home then guest, so swapping the arguments compiles and
     * silently flips the score.
     */
    public MatchScoreEvent(String matchId, int matchState, String homeScore, String guestScore, long actualStartTime) {
        this.matchId = matchId;
        this.matchState = matchState;
        this.homeScore = homeScore;
        this.guestScore = guestScore;
        this.actualStartTime = actualStartTime;
    }

    public String getMatchId() {
        return matchId;
    }

    public int getMatchState() {
        return matchState;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public String getGuestScore() {
        return guestScore;
    }

    public long getActualStartTime() {
        return actualStartTime;
    }
}
