/*
 * Base for filter screens where the user picks which groups of matches stay visible, shown as a
 * grid of toggle items with running totals of shown and hidden matches. initParams reads the full
 * item list, the current selection and a list type from the intent. Subclasses fill the adapter
 * through setItems, react to select-all in onSelectAllChanged and deliver the result in onConfirm.
 * Each item's checkState is the shared state: item taps, select-all and updateCounts all read or
 * write it, and the select-all box is kept in step with it. join and split turn selections into a
 * comma-separated string and back.
 */
package com.pelnetro.jihai.activity.match;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.activity.BaseFragmentActivity;
import com.pelnetro.jihai.adapter.MatchFilterAdapter;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事比分列表筛选界面
 */
public abstract class BaseFilterActivity extends BaseFragmentActivity {

    protected MatchFilterAdapter adapter;

    protected GridView gridView;

    protected TextView showCountText;

    protected TextView hideCountText;

    /**
     * Item list from the intent; it is null when the extra is missing, and it is not handed to the
     * adapter here.
     */
    protected ArrayList<MatchFilterItem> items;

    /**
     * Current selection as sent by the caller; null when the extra is missing.
     */
    protected List<String> selectedList;

    protected CheckedTextView selectAllBox;

    protected View selectAllText;

    protected RadioGroup matchTypeGroup;

    protected ImageView emptyImage;

    protected int matchMode;

    /**
     * Defaults to 1 when absent; value 6 hides the match type group in setupViews.
     */
    protected int listType;

    /**
     * Intent extra keys; the protected ones are read when the screen opens, the public ones below
     * can also be used by other classes.
     */
    protected static String allListExtra = "all_list";
    protected static String curFilterListExtra = "cur_filter_list";
    protected static String filterTitleExtra = "filter_title";
    protected static String filterModeExtra = "filter_mode";

    public static String filterExtra = "filter";
    public static String listTypeExtra = "list_type";
    public static String isCheckAllExtra = "is_check_all";

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        items = intent.getParcelableArrayListExtra(allListExtra);
        selectedList = intent.getStringArrayListExtra(curFilterListExtra);
        listType = intent.getIntExtra(listTypeExtra, 1);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        setupViews();
    }

    protected void setupViews() {
        setContentView(R.layout.match_filter);
        String titleString = getIntent().getStringExtra(filterTitleExtra);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText(titleString);
        gridView = (GridView) findViewById(R.id.grid);
        View emptyView = findViewById(R.id.empty_view);
        gridView.setEmptyView(emptyView);
        // The adapter starts with no items; a subclass supplies them through setItems.
        adapter = new MatchFilterAdapter(null);
        gridView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener.ItemClickCallback<MatchFilterItem>() {
            @Override
            public void onItemClick(View view, MatchFilterItem matchFilterItem, int position) {
                // Any state other than 0 counts as checked, so a tap turns 0 into 1 and every
                // other value into 0.
                if (matchFilterItem.checkState == 0) {
                    matchFilterItem.checkState = 1;
                } else {
                    matchFilterItem.checkState = 0;
                }
                // The background shows the item's state; checking an item re-evaluates select-all
                // over every item, while unchecking any item clears it directly.
                if (matchFilterItem.checkState == 1) {
                    view.setBackgroundResource(R.drawable.corner5_brown_stroke_solid);
                    selectAllBox.setChecked(isAllChecked());
                } else {
                    view.setBackgroundResource(R.drawable.corner5_brown_stroke);
                    selectAllBox.setChecked(false);
                }
                updateCounts();
            }
        });
        selectAllBox = (CheckedTextView) findViewById(R.id.select_all);
        selectAllBox.setOnClickListener(this);
        selectAllText = findViewById(R.id.select_all_text);
        selectAllText.setOnClickListener(this);
        showCountText = (TextView) findViewById(R.id.match_show_count);
        hideCountText = (TextView) findViewById(R.id.match_hide_count);
        findViewById(R.id.confirm).setOnClickListener(this);
        // The group is hidden before the field is looked up, so for list type 6 matchTypeGroup
        // still points at the hidden view.
        if (listType == 6) {
            findViewById(R.id.filter_match_type).setVisibility(View.GONE);
        }
        matchTypeGroup = (RadioGroup) findViewById(R.id.filter_match_type);
        emptyImage = (ImageView) findViewById(R.id.iv_empty_view);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                onConfirm();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.select_all:
            case R.id.select_all_text:
                // Box and label share one handler: the new state is the opposite of the box, and
                // it is set before the subclass updates the items so the recount sees the change.
                boolean checked = !selectAllBox.isChecked();
                selectAllBox.setChecked(checked);
                onSelectAllChanged(checked);
                updateCounts();
                break;
            default:
                break;
        }
    }

    /**
     * 判断是否全部选中了
     */
    protected boolean isAllChecked() {
        // An empty or null item list gives false, so select-all stays unchecked; a missing adapter
        // gives true.
        if (adapter != null) {
            List<MatchFilterItem> items = adapter.getItems();
            if (items == null || items.size() == 0) {
                return false;
            }
            for (MatchFilterItem matchFilterItem : items) {
                if (matchFilterItem.checkState == 0) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    /**
     * 获取选中项目的名称。
     */
    public ArrayList<String> getSelectedNames() {
        // Returns null when there is no adapter or no items, and an empty list when items exist
        // but none is checked; only state 1 counts as selected.
        ArrayList<String> names = null;
        if (adapter != null) {
            List<MatchFilterItem> items = adapter.getItems();
            if (items != null && items.size() > 0) {
                names = new ArrayList<String>();
                for (MatchFilterItem item : items) {
                    if (item.checkState == 1) {
                        names.add(item.name);
                    }
                }
            }
        }
        return names;
    }

    /**
     * 更新显示和隐藏的比赛场数
     */
    protected void updateCounts() {
        // Totals add up each item's count field, not the number of items: counts 3 and 2 checked
        // with 5 unchecked show 5 and hide 5. Nothing changes if the adapter or either text view
        // is missing.
        if (adapter != null && showCountText != null && hideCountText != null) {
            List<MatchFilterItem> items = adapter.getItems();
            int showCount = 0;
            int hideCount = 0;
            if (items != null && items.size() > 0) {
                for (MatchFilterItem matchFilterItem : items) {
                    if (matchFilterItem.checkState == 1) {
                        showCount += matchFilterItem.count;
                    } else {
                        hideCount += matchFilterItem.count;
                    }
                }
                showCountText.setText(showCount + "");
                hideCountText.setText(hideCount + "");
            } else {
                // An empty item list shows zero for both totals.
                showCountText.setText("0");
                hideCountText.setText("0");
            }
        }

    }

    protected void onIntent(Intent intent) {

    }

    /**
     * Sets the state only; views and totals are not refreshed here, and a null or empty list is
     * left as it is.
     */
    protected void setItemsChecked(boolean checked, ArrayList<MatchFilterItem> items) {
        if (items != null && items.size() > 0) {
            for (MatchFilterItem matchFilterItem : items) {
                if (checked) {
                    matchFilterItem.checkState = 1;
                } else {
                    matchFilterItem.checkState = 0;
                }
            }
        }
    }

    /**
     * Joins with commas and drops the final comma, e.g. [12, 7] becomes "12,7"; a null or empty
     * list returns null, not an empty string.
     */
    public static String join(List<String> list) {
        String ids = null;
        if (list != null && list.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (String id : list) {
                builder.append(id).append(",");
            }
            if (list.size() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            ids = builder.toString();
        }
        return ids;
    }

    /**
     * Empty parts are dropped, so "12,,7," gives [12, 7]; an empty input, or one made only of
     * commas, returns null, not an empty list.
     */
    public static ArrayList<String> split(String value) {
        ArrayList<String> stringList = null;
        if (!TextUtils.isEmpty(value)) {
            String[] strings = value.split(",");
            ArrayList<String> tempList = new ArrayList<String>();
            if (strings != null && strings.length > 0) {
                for (String item : strings) {
                    if (!TextUtils.isEmpty(item)) {
                        tempList.add(item);
                    }
                }
            }
            if (tempList.size() > 0) {
                stringList = tempList;
            }
        }
        return stringList;
    }

    protected abstract void setItems(ArrayList<MatchFilterItem> items);

    protected abstract void onSelectAllChanged(boolean isChecked);

    protected abstract void onConfirm();

    /**
     * 赛事筛选列表项数据
     */
    public static class MatchFilterItem implements Parcelable {

        /**
         * Parcelable row of the filter grid; checkState is the selection flag that every method
         * above reads or writes.
         */
        public int id;

        public String name;

        public String initials;

        public int count;

        /*
         * 1:表示选中，0表示没有选中
         */
        public int checkState;

        public float weight = -1;

        public byte flag1;

        public byte flag2;

        public byte flag3;

        public int type;

        /**
         * Same as the full constructor with type 0.
         */
        public MatchFilterItem(String pinyin, String name, int count, float weight, int id) {
            this(pinyin, name, count, weight, id, 0);
        }

        public MatchFilterItem(String pinyin, String name, int count, float weight, int id,
                int type) {
            super();
            this.name = name;
            // initials are derived from name through PinyinUtils.
            this.initials = PinyinUtils.getInstance().toInitials(this.name);
            this.count = count;
            // New items start checked, so a fresh list shows every match until the user deselects
            // some.
            this.checkState = 1;
            this.weight = weight;
            this.id = id;
            this.type = type;
        }

        /**
         * Leaves weight at -1 and every other field at its default, which means unchecked.
         */
        public MatchFilterItem() {

        }

        /**
         * Reads fields in exactly the order writeToParcel writes them (id, name, count,
         * checkState, weight, three flags, type, initials); adding or moving a field in one method
         * must be mirrored in the other, or values shift.
         */
        private MatchFilterItem(Parcel in) {
            id = in.readInt();
            name = in.readString();
            count = in.readInt();
            checkState = in.readInt();
            weight = in.readFloat();
            flag1 = in.readByte();
            flag2 = in.readByte();
            flag3 = in.readByte();
            type = in.readInt();
            initials = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(count);
            dest.writeInt(checkState);
            dest.writeFloat(weight);
            dest.writeByte(flag1);
            dest.writeByte(flag2);
            dest.writeByte(flag3);
            dest.writeInt(type);
            dest.writeString(initials);
        }

        /**
         * Needed by Parcelable so getParcelableArrayListExtra in initParams can rebuild the items.
         */
        public static final Creator<MatchFilterItem> CREATOR = new Creator<BaseFilterActivity.MatchFilterItem>() {
            @Override
            public MatchFilterItem createFromParcel(Parcel in) {
                return new MatchFilterItem(in);
            }

            @Override
            public MatchFilterItem[] newArray(int size) {
                return new MatchFilterItem[size];
            }
        };
    }

}
