/*
 * Immutable event: board, id and like are final and set once by the constructor.
 */
package com.pelnetro.jihai.event;

/**
 * 网页中点赞（1）或踩（2）后发出：板块、内容 id 与类型。各页面用不同的名字读取同一个值。
 */
public class LikeEvent {

    private final String board;
    private final String id;
    private final int like;

    public LikeEvent(String board, String id, int like) {
        this.board = board;
        this.id = id;
        this.like = like;
    }

    public String getBoard() {
        return board;
    }

    public String getModule() {
        return board;
    }

    public String getId() {
        return id;
    }

    public String getMsgId() {
        return id;
    }

    /**
     * getLikeType, getType, getState and getValue all return this one int; the constructor does no
     * range check, so any value passed in comes back as is.
     */
    public int getLikeType() {
        return like;
    }

    public int getType() {
        return like;
    }

    public int getState() {
        return like;
    }

    public int getValue() {
        return like;
    }
}
