/*
 * A FrameLayout wrapping an inner title view and an optional badge view. Selection and enter/leave
 * events go straight to the inner title. After each layout, the badge is moved to an edge of the
 * inner title plus an offset, following the x and y rules. Content bounds come from the inner
 * title when it can measure them, shifted horizontally by this view's left; otherwise this view's
 * own bounds are used. The badge is always added after the inner title, so it draws on top.
 */
package com.pelnetro.jihai.view.indicator.title;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 带角标（如小红点）的标题：包一个内层标题view，角标按规则定位
 */
public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // With no inner title, events are dropped.
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The inner title and the badge must both be present. Without a rule for an axis, the
        // badge stays where FrameLayout placed it on that axis.
        if (innerPagerTitleView instanceof View && badgeView != null) {
            View inner = (View) innerPagerTitleView;
            // 角标相对内层标题定位：LEFT 以标题左边为起点，TOP 以标题上边为起点
            if (xBadgeRule != null) {
                // An x rule with the TOP anchor measures from the inner title's top coordinate,
                // and any other anchor from its left. With LEFT, an inner left of 0 and an offset
                // of 20, x is 20.
                int x = (xBadgeRule.getAnchor() == BadgeAnchor.TOP ? inner.getTop() : inner.getLeft()) + xBadgeRule.getOffset();
                // The badge is moved by the difference from its current left, so it ends exactly
                // at x.
                badgeView.offsetLeftAndRight(x - badgeView.getLeft());
            }
            if (yBadgeRule != null) {
                // A y rule with the LEFT anchor measures from the inner title's left coordinate,
                // and any other anchor from its top.
                int y = (yBadgeRule.getAnchor() == BadgeAnchor.LEFT ? inner.getLeft() : inner.getTop()) + yBadgeRule.getOffset();
                badgeView.offsetTopAndBottom(y - badgeView.getTop());
            }
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        // The same instance causes no rebuild.
        if (this.innerPagerTitleView == innerPagerTitleView) {
            return;
        }
        this.innerPagerTitleView = innerPagerTitleView;
        // This also removes the badge, which is then re-added after the inner title so it stays on
        // top.
        removeAllViews();
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * null 去掉角标
     */
    public void setBadgeView(View badgeView) {
        if (this.badgeView == badgeView) {
            return;
        }
        if (this.badgeView != null) {
            // The old badge is detached before the new one is stored.
            removeView(this.badgeView);
        }
        this.badgeView = badgeView;
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setXBadgeRule(BadgeRule xBadgeRule) {
        this.xBadgeRule = xBadgeRule;
    }

    public void setYBadgeRule(BadgeRule yBadgeRule) {
        this.yBadgeRule = yBadgeRule;
    }

    @Override
    public int getContentLeft() {
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // The inner title gives its content left in its own coordinates; adding this view's
            // left moves it into the navigator's coordinates. If this view sits at 200 and the
            // text starts 16 px inside, the result is 216.
            return getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentLeft();
        }
        return getLeft();
    }

    @Override
    public int getContentTop() {
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            // Top and bottom are returned as the inner title reports them, with no vertical offset
            // added.
            return ((IMeasurablePagerTitleView) innerPagerTitleView).getContentTop();
        }
        return getTop();
    }

    @Override
    public int getContentRight() {
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return getLeft() + ((IMeasurablePagerTitleView) innerPagerTitleView).getContentRight();
        }
        // The fallback is this view's own right edge, so a plain inner view spans the whole title.
        return getRight();
    }

    @Override
    public int getContentBottom() {
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            return ((IMeasurablePagerTitleView) innerPagerTitleView).getContentBottom();
        }
        return getBottom();
    }
}
