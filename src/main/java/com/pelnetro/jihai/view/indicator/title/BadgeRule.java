/*
 * Holds a badge anchor and an integer offset from it, both set once in the constructor and only
 * read afterwards.
 */
package com.pelnetro.jihai.view.indicator.title;

/**
 * 角标定位规则：相对锚点的偏移
 */
public class BadgeRule {
    private BadgeAnchor anchor;
    private int offset;

    public BadgeRule(BadgeAnchor anchor, int offset) {
        this.anchor = anchor;
        this.offset = offset;
    }

    public BadgeAnchor getAnchor() {
        return anchor;
    }

    public int getOffset() {
        return offset;
    }
}
