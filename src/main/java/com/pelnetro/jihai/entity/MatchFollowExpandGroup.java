/*
 * Expandable group with a title and dayAndWeek text. isHaveMatchNotStart starts false, and nothing
 * in this class sets it.
 */
package com.pelnetro.jihai.entity;

public class MatchFollowExpandGroup extends NormalExpandGroup {
    public boolean isHaveMatchNotStart = false;
    public String dayAndWeek;

    public MatchFollowExpandGroup(String title, boolean isExpand, String dayAndWeek) {
        super(title, isExpand);
        this.dayAndWeek = dayAndWeek;
    }
}
