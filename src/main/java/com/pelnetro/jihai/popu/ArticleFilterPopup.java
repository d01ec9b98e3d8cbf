/*
 * A filter panel that drops down below an anchor. It holds two grids of toggleable items, article
 * statuses and plates. The lists are supplied by setData and shared with the grid adapters. Taps
 * flip each item's isChecked flag. setSelectedIds restores earlier selections from comma-separated
 * strings, and the confirm and reset buttons turn the checked items back into such strings for
 * OnFilterConfirmListener. Tapping the dimmed area outside the panel closes the popup without
 * reporting.
 */
package com.pelnetro.jihai.popu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.adapter.ArticleFilterPlateAdapter;
import com.pelnetro.jihai.adapter.FilterStatusAdapter;
import com.pelnetro.jihai.entity.json.ArticleFilterEntity;
import com.pelnetro.jihai.utils.CommonUtils;
import com.pelnetro.jihai.utils.TextFormatUtils;
import com.pelnetro.jihai.view.NoScrollGridView;

import java.util.List;

public class ArticleFilterPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private View contentView;
    /**
     * Null until setData runs. Every reader checks for null or empty first.
     */
    private List<ArticleFilterEntity.ArticleFilterStatusItem> statusItems;
    private List<ArticleFilterEntity.ArticleFilterPlateItem> plateItems;
    private OnFilterConfirmListener listener;
    private FilterStatusAdapter statusAdapter;
    private ArticleFilterPlateAdapter plateAdapter;
    /**
     * The most recent selection strings, either passed to setSelectedIds or built on confirm or
     * reset.
     */
    private String statusIds;
    private String plateIds;

    public ArticleFilterPopup(Context context) {
        this(context, null);
    }

    public ArticleFilterPopup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleFilterPopup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        ViewGroup.LayoutParams containerParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(containerParams);

        // Passing a root makes View.inflate return that FrameLayout with the layout attached
        // inside. contentView is that wrapper.
        contentView = View.inflate(context, R.layout.view_article_filter_popup, new FrameLayout
                (context));
        NoScrollGridView statusGrid = (NoScrollGridView) contentView.findViewById(R.id.grid_article_status);
        NoScrollGridView plateGrid = (NoScrollGridView) contentView.findViewById(R.id.grid_article_plate);
        Button reset = (Button) contentView.findViewById(R.id.btn_reset);
        Button confirm = (Button) contentView.findViewById(R.id.btn_confirm);
        statusGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps when no data is set or the position is outside the list.
                if (statusItems == null || position >= statusItems.size()) {
                    return;
                }
                ArticleFilterEntity.ArticleFilterStatusItem item = statusItems.get(position);
                item.isChecked = !item.isChecked;
                if (statusAdapter != null) {
                    statusAdapter.notifyDataSetChanged();
                }
            }
        });
        plateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (plateItems == null || position >= plateItems.size()) {
                    return;
                }
                ArticleFilterEntity.ArticleFilterPlateItem item =
                        plateItems.get(position);
                item.isChecked = !item.isChecked;
                if (plateAdapter != null) {
                    plateAdapter.notifyDataSetChanged();
                }
            }
        });
        reset.setOnClickListener(this);
        confirm.setOnClickListener(this);
        {
            // The adapters start empty. setData and later calls fill them through replaceAll.
            statusAdapter = new FilterStatusAdapter(null);
            statusGrid.setAdapter(statusAdapter);
            plateAdapter = new ArticleFilterPlateAdapter(null);
            plateGrid.setAdapter(plateAdapter);
        }

        FrameLayout.LayoutParams contentViewParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top gravity places the panel right under the anchor, and the container below it shows
        // the dimmed background.
        contentViewParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        contentView.setLayoutParams(contentViewParams);
        // Gives the panel its own click handler, so taps inside it are handled there and do not
        // reach the container's dismiss listener. Its id matches no case in onClick.
        contentView.setOnClickListener(this);

        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        // A tap on the container outside the panel closes the popup without calling the confirm
        // listener.
        container.setOnClickListener(dismissClickListener);
        container.addView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setContentView(container);
        setAnimationStyle(R.style.PopupStyle);
        setBackgroundDrawable(new ColorDrawable(CommonUtils.getColor(R.color
                .half_transparent)));
        update();
    }

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Reset checks every item and reports the full selection at once, without the empty checks.
     * Confirm requires at least one status and one plate. If either is missing, it shows a toast
     * and leaves the popup open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                selectAll();  //全选
                statusIds = getSelectedStatusIds();
                plateIds = getSelectedPlateIds();
                dismiss();
                if (listener != null) {
                    listener.onConfirm(statusIds, plateIds);
                }
                break;
            case R.id.btn_confirm:
                statusIds = getSelectedStatusIds();
                if (TextUtils.isEmpty(statusIds)) {
                    CommonUtils.showToast((CharSequence) "请选择文章状态");
                    return;
                }
                plateIds = getSelectedPlateIds();
                if (TextUtils.isEmpty(plateIds)) {
                    CommonUtils.showToast((CharSequence) "请选择文章类型");
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onConfirm(statusIds, plateIds);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only this overload is overridden to start the slide-in. Other show methods that do not reach
     * it show the panel without the animation.
     */
    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        super.showAsDropDown(anchor, xOff, yOff);
        startShowAnimation();
    }

    private void startShowAnimation() {
        Animation showAnimation = AnimationUtils.loadAnimation(context, R.anim
                .anim_push_top_in);
        showAnimation.setFillAfter(true);
        contentView.setAnimation(showAnimation);
        showAnimation.start();
    }

    /**
     * Closes at once, with no exit animation.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Joins the status of each checked item with commas and drops the trailing comma. For example,
     * checked statuses 1 and 3 give "1,3". No data or nothing checked gives an empty string.
     */
    public String getSelectedStatusIds() {
        StringBuilder builder = new StringBuilder();
        if (statusItems != null && statusItems.size() > 0) {
            for (ArticleFilterEntity.ArticleFilterStatusItem item : statusItems) {
                if (item.isChecked) {
                    builder.append("").append(item.getStatus()).append(",");
                }
            }
            if (builder.length() > 0) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /**
     * Works the same way as getSelectedStatusIds, but uses the plate ids, which are compared as
     * strings elsewhere.
     */
    public String getSelectedPlateIds() {
        StringBuilder builder = new StringBuilder();
        if (plateItems != null && plateItems.size() > 0) {
            for (ArticleFilterEntity.ArticleFilterPlateItem item : plateItems) {
                if (item.isChecked) {
                    builder.append("").append(item.getId()).append(",");
                }
            }
            if (builder.length() > 0) {
                builder = builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /**
     * Checks every item in both lists and refreshes both grids. The plate grid is refreshed by
     * handing the list to replaceAll again.
     */
    private void selectAll() {
        if (statusItems != null && statusItems.size() > 0) {
            for (ArticleFilterEntity.ArticleFilterStatusItem item : statusItems) {
                item.isChecked = true;
            }
            if (statusAdapter != null) {
                statusAdapter.notifyDataSetChanged();
            }
        }
        if (plateItems != null && plateItems.size() > 0) {
            for (ArticleFilterEntity.ArticleFilterPlateItem item : plateItems) {
                item.isChecked = true;
            }
            if (plateAdapter != null) {
                plateAdapter.replaceAll(plateItems);
            }
        }
    }

    /**
     * True when either list is missing or empty, because the panel needs both to make a valid
     * selection.
     */
    public boolean hasNoData() {
        return statusItems == null || statusItems.isEmpty()
                || plateItems == null || plateItems.isEmpty();
    }

    /**
     * Stores the lists and gives the same list objects to the adapters. Toggles made here through
     * isChecked therefore show up in the grids once they are refreshed.
     */
    public void setData(List<ArticleFilterEntity.ArticleFilterStatusItem> statusItems, List<ArticleFilterEntity
            .ArticleFilterPlateItem> plateItems) {
        this.statusItems = statusItems;
        this.plateItems = plateItems;
        if (statusAdapter != null) {
            statusAdapter.replaceAll(this.statusItems);
        }
        if (plateAdapter != null) {
            plateAdapter.replaceAll(this.plateItems);
        }
    }

    /**
     * 设置已经选中的状态和板块ID
     */
    public void setSelectedIds(String statusIds, String plateIds) {
        // Only the strings are stored if setData has not yet been called, so call setData first
        // for the checkmarks to apply.
        this.statusIds = statusIds;
        this.plateIds = plateIds;
        if (statusItems != null && statusItems.size() > 0) {
            // An empty or null string means no filter, so every status is checked.
            if (TextUtils.isEmpty(this.statusIds)) {
                for (ArticleFilterEntity.ArticleFilterStatusItem item : statusItems) {
                    item.isChecked = true;
                }
            } else {
                // Each item is checked only if its status equals one of the ids after parsing. For
                // example, "1,3" against statuses 1, 2 and 3 checks 1 and 3.
                String[] array = statusIds.split(",");
                for (ArticleFilterEntity.ArticleFilterStatusItem item : statusItems) {
                    item.isChecked = false;
                    for (String id : array) {
                        if (item.getStatus() == TextFormatUtils.parseIntOrZero(id)) {
                            item.isChecked = true;
                        }
                    }
                }
            }
            if (statusAdapter != null) {
                statusAdapter.notifyDataSetChanged();
            }
        }
        if (plateItems != null && plateItems.size() > 0) {
            if (TextUtils.isEmpty(this.plateIds)) {
                for (ArticleFilterEntity.ArticleFilterPlateItem item : plateItems) {
                    item.isChecked = true;
                }
            } else {
                String[] array = plateIds.split(",");
                for (ArticleFilterEntity.ArticleFilterPlateItem item : plateItems) {
                    item.isChecked = false;
                    for (String id : array) {
                        // Plate ids are compared as strings, and empty pieces are skipped. For
                        // example, "12,,15" checks plates "12" and "15".
                        if (!TextUtils.isEmpty(id) && id.equals(item.getId())) {
                            item.isChecked = true;
                        }
                    }
                }
            }
            if (plateAdapter != null) {
                plateAdapter.replaceAll(plateItems);
            }
        }
    }

    public void setOnFilterConfirmListener(OnFilterConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the comma-joined status string first and the plate id string second.
     */
    public interface OnFilterConfirmListener {
        void onConfirm(String articleIds, String plateIds);
    }
}
