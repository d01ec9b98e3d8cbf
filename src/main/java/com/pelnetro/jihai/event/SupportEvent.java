/*
 * Immutable event with final board, id, support and against values, set once in the constructor.
 */
package com.pelnetro.jihai.event;

/**
 * 网页中支持、反对数变化后发出：板块、内容 id、支持数与反对数。各页面用不同的名字读取同一个值。
 */
public class SupportEvent {

    private final String board;
    private final String id;
    private final int support;
    private final int against;

    public SupportEvent(String board, String id, int support, int against) {
        this.board = board;
        this.id = id;
        this.support = support;
        this.against = against;
    }

    public String getBoard() {
        return board;
    }

    public String getModule() {
        return board;
    }

    /**
     * Unlike LikeEvent.getType, this returns the board string, not a number.
     */
    public String getType() {
        return board;
    }

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return id;
    }

    public int getSupport() {
        return support;
    }

    /**
     * Returns the support count; against is only available through getAgainst.
     */
    public int getValue() {
        return support;
    }

    public int getAgainst() {
        return against;
    }
}
