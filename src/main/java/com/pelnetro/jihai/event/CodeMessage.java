/*
 * Immutable holder of an int code and an optional text message.
 */
package com.pelnetro.jihai.event;

/**
 * 包含code和message的对象。
 */
public class CodeMessage {
    private int code;//回调code
    private String message;//回调消息

    /**
     * The message stays null when only a code is given.
     */
    public CodeMessage(int code) {
        this.code = code;
    }

    public CodeMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
