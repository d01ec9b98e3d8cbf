/*
 * Row item carrying a type code and a last-in-type flag. The one-argument constructor sets that
 * flag to false.
 */
package com.pelnetro.jihai.entity;

public class BaseTypeItem {
    public int type;
    public boolean isLastInType;

    public BaseTypeItem(int type, boolean isLastInType) {
        this.type = type;
        this.isLastInType = isLastInType;
    }

    public BaseTypeItem(int type) {
        this.type = type;
        this.isLastInType = false;
    }
}
