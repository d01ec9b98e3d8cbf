/*
 * Plain text-live entry filled by Gson as an element of BasketballTextLiveDetailData's list; it
 * has no parse method of its own and no logic beyond getters and setters.
 */
package com.pelnetro.jihai.entity.json;

/**
 * @desc 赛况实体
 */
public class BasketballTextLiveItem {
    /**
     * Scores are ints that default to 0 when missing; type and match_state are numeric codes not
     * interpreted here.
     */
    private int home_score;
    private int away_score;
    private int type;
    private int match_state;
    /**
     * last_time and record_id stay as the raw strings from the JSON and are not parsed into
     * numbers or times.
     */
    private String last_time;
    private String text_live;
    private String record_id;

    public int getMatch_state() {
        return match_state;
    }

    public void setMatch_state(int match_state) {
        this.match_state = match_state;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public int getHome_score() {
        return home_score;
    }

    public void setHome_score(int home_score) {
        this.home_score = home_score;
    }

    public int getAway_score() {
        return away_score;
    }

    public void setAway_score(int away_score) {
        this.away_score = away_score;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText_live() {
        return text_live;
    }

    public void setText_live(String text_live) {
        this.text_live = text_live;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }
}
