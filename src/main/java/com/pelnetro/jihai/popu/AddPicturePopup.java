/*
 * Shows a full-screen, dimmed popup with a bottom panel offering "take photo" and "pick from
 * album", and animates that panel in and out. The panel slides in when the popup is shown through
 * showAtLocation or showAsDropDown. Dismissing the popup runs the exit animation first and only
 * then removes the window. A tap on either option starts that exit animation and reports the
 * choice to the OnPopupActionListener. Any other way of closing the popup (cancel, a tap on the
 * dimmed area, or dismiss()) goes through the same exit path and ends with onDismiss.
 */
package com.pelnetro.jihai.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.ScreenUtils;

/**
 * 添加图片PopupWindow
 */
public class AddPicturePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Kept so that the show and dismiss animations can load their resources after construction.
     */
    private Context context;
    /**
     * The panel view. It is positioned at the bottom of the container and is the view every show
     * and dismiss animation runs on.
     */
    private View contentView;

    public AddPicturePopup(Context context) {
        this(context, null);
    }

    public AddPicturePopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddPicturePopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Builds the view tree and configures the window. It must run before any show call, because
     * startShowAnimation and startDismissAnimation use contentView and context.
     */
    private void initView(Context context) {
        this.context = context;

        /*容器*/
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout container = new FrameLayout(this.context);
        container.setLayoutParams(containerParams);

        /*内容*/
        contentView = View.inflate(this.context, R.layout.view_menu_add_picture, new FrameLayout(this.context));
        TextView takePhoto = (TextView) contentView.findViewById(R.id.tv_take_photo);
        TextView pickAlbum = (TextView) contentView.findViewById(R.id.tv_photo_album);
        Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sides get the full margin and top and bottom get half, using integer division. For
        // example, 30 px gives 30 left and right and 15 top and bottom, and 31 px also gives 15.
        int margin = ScreenUtils.spToPx(10.0F);
        cancelParams.leftMargin = margin;
        cancelParams.rightMargin = margin;
        cancelParams.topMargin = margin / 2;
        cancelParams.bottomMargin = margin / 2;
        cancel.setLayoutParams(cancelParams);

        takePhoto.setOnClickListener(this);
        pickAlbum.setOnClickListener(this);
        // Cancel uses the same listener as the dimmed area, so it dismisses with animation and
        // notifies onDismiss.
        cancel.setOnClickListener(dismissClickListener);

        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the panel to the bottom of the full-screen container, so the rest of the container
        // is the dimmed area.
        contentViewParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        contentView.setLayoutParams(contentViewParams);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        // A tap on the container outside the panel closes the popup.
        container.setOnClickListener(dismissClickListener);
        container.addView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setContentView(container);
        setAnimationStyle(R.style.PopupStyle);
        // The half-transparent background fills the whole window, because width and height are
        // MATCH_PARENT. This produces the dimmed backdrop.
        setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.half_transparent)));
        update();
    }

    /**
     * Calls the overridden dismiss(), so the exit animation plays and onDismiss fires.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Both options start the exit animation with notifyListener false. The listener therefore gets
     * onTakePhoto or onPickAlbum, but not onDismiss as well.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_take_photo:  //拍照
                startDismissAnimation(false);
                if (listener != null) {
                    listener.onTakePhoto(this);
                }
                break;
            case R.id.tv_photo_album:  //相册
                startDismissAnimation(false);
                if (listener != null) {
                    listener.onPickAlbum(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * May stay null. Every callback site checks for null before calling it.
     */
    private OnPopupActionListener listener;

    public void setOnPopupActionListener(OnPopupActionListener listener) {
        this.listener = listener;
    }

    /**
     * With a MATCH_PARENT window and zero offsets, this covers the screen. The overridden
     * showAtLocation then starts the slide-in.
     */
    public void showAtBottom(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startShowAnimation();
    }

    @Override
    public void showAsDropDown(View anchor) {
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        super.showAsDropDown(anchor, xOff, yOff);
        startShowAnimation();
    }

    /**
     * setFillAfter keeps the panel at its final slid-in position once the animation ends.
     */
    private void startShowAnimation() {
        Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_push_bottom_in);
        showAnimation.setFillAfter(true);
        contentView.setAnimation(showAnimation);
        showAnimation.start();
    }

    /**
     * Replaces the immediate close with an animated one. The real window removal happens later, in
     * startDismissAnimation's end callback.
     */
    @Override
    public void dismiss() {
        startDismissAnimation(true);
    }

    /**
     * Plays the slide-out on the panel and removes the window when it finishes. The notifyListener
     * flag decides whether onDismiss is sent. The anim_push_bottom_out resource must load as an
     * AnimationSet, or the cast fails.
     */
    private void startDismissAnimation(final boolean notifyListener) {
        AnimationSet dismissAnimation = (AnimationSet) AnimationUtils.loadAnimation(context,
                R.anim.anim_push_bottom_out);
        dismissAnimation.setFillAfter(true);
        // Cancels any show animation still running, so the exit animation starts from a clean
        // state.
        contentView.clearAnimation();
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted instead of run inside the animation callback, so the
                // window is torn down after the callback returns.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls PopupWindow.dismiss directly. Calling this.dismiss() here would
                        // start the exit animation again.
                        AddPicturePopup.super.dismiss();
                        if (listener != null && notifyListener) {
                            listener.onDismiss();
                        }
                    }
                });
            }
        });
        // The animation is attached, the panel is invalidated, and then startNow begins it on the
        // next draw.
        contentView.setAnimation(dismissAnimation);
        contentView.invalidate();
        dismissAnimation.startNow();
    }

    /**
     * onTakePhoto and onPickAlbum receive the popup itself. onDismiss fires only for closes that
     * are not one of the two options.
     */
    public interface OnPopupActionListener {
        void onTakePhoto(PopupWindow popupWindow);

        void onPickAlbum(PopupWindow popupWindow);

        void onDismiss();
    }
}
