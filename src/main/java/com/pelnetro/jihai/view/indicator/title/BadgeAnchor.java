/*
 * The edge of the inner title that a badge offset is measured from.
 */
package com.pelnetro.jihai.view.indicator.title;

/**
 * 角标定位的锚点
 */
public enum BadgeAnchor {
    LEFT,
    TOP
}
