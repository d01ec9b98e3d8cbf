package com.pelnetro.jihai.event;

/**
 * 网页中支持、反对后通知列表
 */
public class SupportEvent {
    private String board;
    private String id;
    private int support;
    private int against;

    public SupportEvent(String board, String id, int support, int against) {
        this.board = board;
        this.id = id;
        this.support = support;
        this.against = against;
    }
}
