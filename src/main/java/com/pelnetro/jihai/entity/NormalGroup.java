/*
 * Typed group row with a title and an optional subtitle. Both constructors leave isLastInType
 * false, and subTitle is empty rather than null when not given.
 */
package com.pelnetro.jihai.entity;

public class NormalGroup extends BaseTypeItem {
    public String title;
    public String subTitle = "";

    public NormalGroup(int type, String title) {
        super(type);
        this.title = title;
    }

    public NormalGroup(int type, String title, String subTitle) {
        super(type);
        this.title = title;
        this.subTitle = subTitle;
    }
}
