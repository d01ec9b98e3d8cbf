/*
 * Titled expandable group header with four constructors. Only the title-and-boolean constructor
 * takes an expand state; the others start collapsed. subTitle defaults to an empty string rather
 * than null.
 */
package com.pelnetro.jihai.entity;

public class NormalExpandGroup extends BaseExpandGroup {
    public String title;
    public String subTitle = "";

    public NormalExpandGroup(String title) {
        super(false);
        this.title = title;
    }

    public NormalExpandGroup(String title, String subTitle) {
        super(false);
        this.title = title;
        this.subTitle = subTitle;
    }

    public NormalExpandGroup(String title, boolean isExpand) {
        super(isExpand);
        this.title = title;
        this.isExpand = isExpand;
    }

    /**
     * Sets the inherited type field, which the other constructors leave at 0.
     */
    public NormalExpandGroup(String title, int type) {
        super(false);
        this.title = title;
        this.type = type;
    }
}
