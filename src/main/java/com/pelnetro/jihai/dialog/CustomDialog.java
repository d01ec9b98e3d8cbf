/*
 * Builds a fixed-width alert dialog from an inflated layout with a title, a content frame, a check
 * box and two buttons. The title and both buttons start hidden until a setter shows them. One
 * shared click listener sends a tap on either button to the DialogInterface listener stored for
 * it, with BUTTON_POSITIVE or BUTTON_NEGATIVE. The message setters lazily create a single
 * scrolling TextView in the content frame: the first call fixes its padding and gravity, and later
 * calls only change the text. showAlert keeps a weak reference to the last dialog it showed and
 * dismisses that dialog before showing a new one.
 */
package com.pelnetro.jihai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class CustomDialog extends Dialog {

    /**
     * A static set of tags shared by every instance. dismiss removes this dialog's tag from it if
     * the tag is there.
     */
    private static HashSet<String> activeKeys = new HashSet<String>();

    /**
     * The last dialog shown by showAlert. It is held weakly, so this static field does not by
     * itself keep the dialog reachable.
     */
    private static WeakReference<CustomDialog> currentDialog;

    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private TextView messageView;
    private FrameLayout contentFrame;
    private TextView positiveButton;
    private TextView negativeButton;
    private TextView titleView;
    private View splitLine;
    private CheckedTextView checkBox;
    private String tag;

    private boolean pendingDismiss = false;
    /**
     * Both buttons use this listener. It dispatches on view id and does nothing when the matching
     * listener is null. A tap only closes the dialog if the stored listener dismisses it.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_positive && positiveListener != null) {
                positiveListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
            }

            if (v.getId() == R.id.btn_negative && negativeListener != null) {
                negativeListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
            }
        }
    };
    /**
     * A ready-made listener that dismisses whatever dialog it is called for.
     */
    private static DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    private CustomDialog(Context context) {
        super(context);
        initView(context);
    }

    /**
     * The constructor is private, so this is the only way to create an instance.
     */
    public static synchronized CustomDialog newInstance(Context context) {
        return new CustomDialog(context);
    }

    private final void initView(Context context) {
        View customDialog = (View)CommonUtils.getLayoutInflater().inflate(R.layout.custom_dialog, null);
        getContext().setTheme(R.style.JiHiDialog);
        setContentView(customDialog);
        // Touches outside the window do not close the dialog.
        setCanceledOnTouchOutside(false);

        titleView = (TextView)findViewById(R.id.title);
        // The title row stays hidden until a setTitle overload makes it visible.
        setTitleVisibility(View.GONE);
        checkBox = (CheckedTextView) findViewById(R.id.check);
        // The check mark is toggled by hand on each tap, because a standalone CheckedTextView does
        // not flip its state on click.
        checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean tmpChecked = !checkBox.isChecked();
                checkBox.setChecked(tmpChecked);
            }
        });
        contentFrame = (FrameLayout)findViewById(R.id.content);
        positiveButton = (TextView)findViewById(R.id.btn_positive);
        positiveButton.setOnClickListener(buttonClickListener);
        // Both buttons start hidden. The setPositiveButton and setNegativeButton overloads reveal
        // them.
        positiveButton.setVisibility(View.GONE);
        splitLine = (View)findViewById(R.id.split_line);
        negativeButton = (TextView)findViewById(R.id.btn_negative);
        negativeButton.setOnClickListener(buttonClickListener);
        negativeButton.setVisibility(View.GONE);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is 72% of the screen's shorter side, truncated. For example, a short side
            // of 720 px gives 518 px (518.4).
            lp.width = (int) (ScreenUtils.getShortSide()*0.72f);
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
    }

    @Override
    public void setTitle(int resId) {
        setTitleVisibility(View.VISIBLE);
        titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null or empty title hides the title row instead of showing a blank one.
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            setTitleVisibility(View.GONE);
        }
    }

    /**
     * Unlike setTitle(CharSequence), an empty title here leaves the visibility, text and gravity
     * as they were.
     */
    public void setTitleWithGravity(CharSequence title, int gravity) {
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setGravity(gravity);
        }
    }

    /**
     * Resolves the string through CommonUtils, then follows the same path as setMessage.
     */
    public void setMessageRes(int resid) {
        CharSequence message = CommonUtils.getString(resid);
        setMessage(message);
    }

    /**
     * A line spacing of zero selects the default padding branch in showMessage.
     */
    public void setMessage(CharSequence message) {
    	showMessage(message, 0.0f);
    }
    
    /**
     * The message area is built only once. messageView is shared with setMessageGravity and
     * setHtmlMessage, so whichever of them runs first decides the padding, spacing and gravity.
     */
    public void showMessage(CharSequence message, float lineSpace) {
        if (messageView == null) {
            final ScrollView scrollView = new ScrollView(getContext());
            scrollView.setBackgroundDrawable(null);
            scrollView.setVerticalScrollBarEnabled(false);
            final int padding = CommonUtils.getDimensionPixelOffset(R.dimen.ui_16px);
            scrollView.setPadding(0, padding, 0, padding);
            scrollView.setClipToPadding(false);
            // -2 is WRAP_CONTENT, so the scroll view wraps its text in both directions.
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));

            messageView = new TextView(getContext());
            messageView.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
            messageView.setTextSize(14);
            
            if (lineSpace > 0.0f) {    // 指定行间距
            	// Adds lineSpace pixels between lines with a multiplier of 1, so the spacing is
            	// purely additive.
            	messageView.setLineSpacing(lineSpace, 1.0f);
            	messageView.setPadding(padding * 2, padding, padding * 2, padding);
            } else {
                // The padding depends on whether a title is visible at this moment, so setTitle
                // has to come before the first message call. With a padding of 16 px, a visible
                // title gives 32, 16, 32, 48 (left, top, right, bottom); otherwise all four sides
                // are 32.
                if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                    messageView.setPadding(padding * 2, padding, padding * 2, padding*3);
                } else {
                    messageView.setPadding(padding * 2, padding * 2, padding * 2, padding * 2);
                }
            }

            scrollView.addView(messageView);
            contentFrame.addView(scrollView);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            // Posted so it runs after layout, when getHeight returns the measured height. Anything
            // taller than half the screen's long side is capped, so a long side of 1920 px limits
            // the area to 960 px and the rest scrolls.
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    int maxHeight = (int) (ScreenUtils.getLongSide() * .5f);
                    if (scrollView.getHeight() > maxHeight) {
                        params.height = maxHeight;
                    }
                    scrollView.setLayoutParams(params);
                }
            });
        }
        // toString is called on message directly, so a null message throws NullPointerException.
        messageView.setText(message.toString());
    }

    /**
     * Uses the same lazy build as showMessage, but with spacing_large padding on every side and
     * the caller's gravity on the scroll view. If the message view already exists, gravity is
     * ignored and only the text changes.
     */
    public void setMessageGravity(CharSequence message, int gravity) {
        if (messageView == null) {
            final ScrollView scrollView = new ScrollView(getContext());
            scrollView.setBackgroundDrawable(null);
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            final int padding = CommonUtils.getDimensionPixelOffset(R.dimen.spacing_large);
            messageView = new TextView(getContext());
            messageView.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
            messageView.setTextSize(14);
            messageView.setPadding(padding, padding, padding, padding);
            scrollView.addView(messageView);
            contentFrame.addView(scrollView);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            params.gravity = gravity;
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    int maxHeight = (int) (ScreenUtils.getLongSide() * .5f);
                    if (scrollView.getHeight() > maxHeight) {
                        params.height = maxHeight;
                    }
                    scrollView.setLayoutParams(params);
                }
            });
        }
        messageView.setText(message.toString());
    }


    public void setHtmlMessage(CharSequence message) {
        if (messageView == null) {
            final ScrollView scrollView = new ScrollView(getContext());
            scrollView.setBackgroundDrawable(null);
            // -1 is MATCH_PARENT, so this scroll view fills the content frame instead of wrapping
            // its text.
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            final int padding = CommonUtils.getDimensionPixelOffset(R.dimen.spacing_large);
            messageView = new TextView(getContext());
            messageView.setTextColor(getContext().getResources().getColor(R.color.text_black_color));
            messageView.setTextSize(14);
            messageView.setPadding(padding, padding, padding, padding);
            scrollView.addView(messageView);
            contentFrame.addView(scrollView);
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            scrollView.post(new Runnable() {

                @Override
                public void run() {
                    int maxHeight = (int) (ScreenUtils.getLongSide() * .5f);
                    if (scrollView.getHeight() > maxHeight) {
                        params.height = maxHeight;
                    }
                    scrollView.setLayoutParams(params);
                }
            });
        }
        // The string is parsed as HTML, so markup in it becomes styled spans.
        messageView.setText(Html.fromHtml(message.toString()));
    }

    public void setCheckBoxText(int resId) {
        if (checkBox != null) {
            checkBox.setText(resId);
            // The check box becomes visible only when its text is set here.
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reports false when the layout has no check box view.
     */
    public boolean isChecked() {
        if (checkBox == null) {
            return false;
        }
        return checkBox.isChecked();
    }

    /**
     * A null listener still shows the button, but its taps then do nothing.
     */
    public void setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
        positiveButton.setText(resId);
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        positiveListener = listener;
    }

    /**
     * Hides the divider between the buttons and gives the positive button the single-button
     * background. showAlert calls this after setting only the positive button.
     */
    public void useSingleButton() {
        splitLine.setVisibility(View.GONE);
        positiveButton.setBackgroundDrawable(CommonUtils.getDrawable(R.drawable.dialog_one_btn));
    }

    public void setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
        negativeButton.setText(resId);
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeListener = listener;
    }

    @Override
    public void dismiss() {
        // Only a non-empty tag that is present in activeKeys is removed. The superclass dismiss
        // runs in every case.
        if (!TextUtils.isEmpty(tag) && activeKeys.contains(tag)) {
            activeKeys.remove(tag);
        }
        super.dismiss();
    }

    /**
     * Synchronized on the class, so the steps of dismissing the old dialog and recording the new
     * one cannot interleave across threads.
     */
    public static synchronized CustomDialog showAlert(Context context, String title,
                                                      String message, String ok, DialogInterface.OnClickListener listener) {
        // A dialog from an earlier showAlert that is still reachable is dismissed first, even when
        // context is null and nothing new is shown.
        if (currentDialog != null && currentDialog.get() != null) {
            currentDialog.get().dismiss();
        }
        if (context == null) {
            return null;
        }
        CustomDialog dialog = CustomDialog.newInstance(context);
        // The reference is replaced before show, so the next showAlert call dismisses this dialog.
        currentDialog = new WeakReference<CustomDialog>(dialog);
        // A null or empty title leaves the title row hidden.
        dialog.setTitle(title);
        // The message goes through the HTML setter, so it may contain markup.
        dialog.setHtmlMessage(message);
        dialog.setPositiveButton(ok, listener);
        dialog.useSingleButton();
        dialog.show();
        return dialog;
    }
}
