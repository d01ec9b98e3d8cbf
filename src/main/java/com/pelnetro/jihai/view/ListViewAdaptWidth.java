/*
 * A ListView whose width, when not fixed by its parent, is set to the widest item plus horizontal
 * padding.
 */
package com.pelnetro.jihai.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 宽度随最宽列表项变化的ListView（弹窗中的铃声列表）.
 */
public class ListViewAdaptWidth extends ListView {

    public ListViewAdaptWidth(Context context) {
        super(context);
    }

    public ListViewAdaptWidth(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first so the height it found is kept.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ListAdapter adapter = getAdapter();
        if (adapter != null && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int maxWidth = 0;
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each item view is created fresh and measured without limits, so the cost grows
                // with the item count.
                View item = adapter.getView(i, null, this);
                item.measure(spec, spec);
                maxWidth = Math.max(maxWidth, item.getMeasuredWidth());
            }
            int width = maxWidth + getPaddingLeft() + getPaddingRight();
            // Under AT_MOST the parent's limit still applies, e.g. widest 180 with padding 10 and
            // 10 gives 200, capped to 150 when the limit is 150; under UNSPECIFIED it stays 200.
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
            setMeasuredDimension(width, getMeasuredHeight());
        }
    }
}
