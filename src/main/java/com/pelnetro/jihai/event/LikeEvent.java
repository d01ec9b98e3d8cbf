package com.pelnetro.jihai.event;

/**
 * 网页中点赞后通知列表
 */
public class LikeEvent {
    private String board;
    private String id;
    private int like;

    public LikeEvent(String board, String id, int like) {
        this.board = board;
        this.id = id;
        this.like = like;
    }
}
