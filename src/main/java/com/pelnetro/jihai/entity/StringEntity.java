/*
 * Entity that keeps the response body as raw text. parse stores the text on the receiver and
 * returns it, so a second call overwrites the first.
 */
package com.pelnetro.jihai.entity;

public class StringEntity implements IEntity {

    protected String text;

    @Override
    public IEntity parse(String text) {
        this.text = text;
        return this;
    }

    public String getText() {
        return text;
    }
}
