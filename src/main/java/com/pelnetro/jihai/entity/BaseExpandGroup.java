/*
 * Mutable group header state: the expand flag is set at construction, and type stays 0 until
 * assigned.
 */
package com.pelnetro.jihai.entity;

public class BaseExpandGroup {
    public boolean isExpand;
    public int type;

    public BaseExpandGroup(boolean isExpand) {
        this.isExpand = isExpand;
    }
}
