/*
 * Shows a one-line broadcast ticker that cycles through a list with a ViewFlipper holding two
 * TextViews. setData fills both views with the first two items, and after each outgoing animation
 * the view that has just left the screen gets the next item, so two views serve a list of any
 * length. currentIndex counts the items loaded so far. A tap maps that count back to the item on
 * screen, opens it through JumpRouter and logs an analytics event.
 */
package com.pelnetro.jihai.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.entity.json.FindBroadcastEntity;
import com.pelnetro.jihai.utils.JumpRouter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 滚动广播
 */
public class FindBroadcastView extends FrameLayout {
    private ViewFlipper flipper;
    private TextView textView1;
    private TextView textView2;
    private List<FindBroadcastEntity.FindBroadcastItem> items;
    private int currentIndex;
    private Animation.AnimationListener flipListener;

    public FindBroadcastView(Context context) {
        this(context, null);
    }

    public FindBroadcastView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindBroadcastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.view_find_broadcast_layout, this);
        flipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        textView1 = (TextView) view.findViewById(R.id.tv_flip_text_1);
        textView2 = (TextView) view.findViewById(R.id.tv_flip_text_2);

        flipper.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // A long press stops the ticker and then runs the click handler, which opens the
                // item on screen.
                stopFlipping();
                return v.performClick();
            }
        });
    }

    /**
     * 获取Activity
     *
     * @return
     */

    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof Activity) {
            return (Activity) context;
        }
        // Returns null when the view was created with a context that is not an Activity.
        return null;
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void setData(List<FindBroadcastEntity.FindBroadcastItem> list) {
        items = list;
        // A null or empty list hides the flipper and leaves the earlier texts in place.
        if (items == null || items.size() == 0) {
            flipper.setVisibility(View.GONE);
            return;
        }
        flipper.setVisibility(View.VISIBLE);

        flipper.setFlipInterval(5000);
        // Auto start is set only for more than one item, and startFlipping below also returns
        // early for a single item.
        flipper.setAutoStart(items.size() > 1);
        startFlipping();

        // Animations are removed before the switch to child 0 so the reset shows no animation; the
        // real animations are set afterwards.
        flipper.setInAnimation(null);
        flipper.setOutAnimation(null);
        flipper.setDisplayedChild(0);
        final Animation inAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flip_push_up_in);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.flip_push_up_out);
        flipper.setInAnimation(inAnimation);
        flipper.setOutAnimation(outAnimation);

        textView1.setText(items.get(0).getContent());
        // Items 0 and 1 are loaded, so the count of loaded items starts from 1.
        currentIndex = 1;
        final int size = items.size();
        if (size > 1) {
            textView2.setText(items.get(1).getContent());
        }
        flipListener = new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (items == null || items.size() == 0) {
                    return;
                }
                currentIndex++;
                // With 3 items, after the first flip child 1 shows item 1, currentIndex becomes 2
                // and the hidden first TextView gets item 2. After the next flip child 0 shows
                // item 2 and the second TextView gets item 0.
                int index = currentIndex % size;
                FindBroadcastEntity.FindBroadcastItem item = items.get(index);
                switch (flipper.getDisplayedChild()) {
                    case 0:
                        textView2.setText(item.getContent());
                        break;
                    case 1:
                        textView1.setText(item.getContent());
                        break;

                    default:
                        break;
                }
            }
        };
        // With one item there is nothing to rotate, so no refill listener is attached.
        if (size > 1) {
            outAnimation.setAnimationListener(flipListener);
        }

        flipper.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (items == null || items.size() == 0) {
                    return;
                }
                // 当前显示的是上一条
                int index = (currentIndex % size) - 1;
                // currentIndex is one ahead of the item on screen; with 3 items and currentIndex 3
                // the index is -1, which wraps to item 2.
                if (index == -1) {
                    index = size - 1;
                }
                FindBroadcastEntity.FindBroadcastItem item = items.get(index);
                JumpRouter.openFindBroadcast(getActivity(), item);
                MobclickAgent.onEvent(getActivity(), "find_broadcast");
            }
        });
    }

    /**
     * 开始滚动
     */
    public void startFlipping() {
        if (flipper == null) {
            return;
        }
        // A single item never flips.
        if (items == null || items.size() <= 1) {
            return;
        }
        if (!flipper.isFlipping()) {
            flipper.startFlipping();
        }
    }

    /**
     * 停止滚动
     */
    public void stopFlipping() {
        if (flipper == null) {
            return;
        }
        if (flipper.isFlipping()) {
            flipper.stopFlipping();
        }
    }

}
