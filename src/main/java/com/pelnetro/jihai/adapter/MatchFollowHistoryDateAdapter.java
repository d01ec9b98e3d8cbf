/*
 * Lists history dates as selectable chips, each labeled with its name and match count. Selection
 * lives in each item's selected field: setSelectedPosition2 sets it to 1 at one index and 0
 * everywhere else, then refreshes the list, and getView styles each row from that field. Clicks go
 * through ItemClickListener, using the callback stored by setItemClickListener when there is one.
 * Items are Parcelable, so lists of them can be put in a Bundle or Intent.
 */
package com.pelnetro.jihai.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

public class MatchFollowHistoryDateAdapter extends BaseDataAdapter<MatchFollowHistoryDateAdapter.MatchFollowHistoryItem> {
    
    /**
     * Filled by the overridden setItemClickListener, in place of the inherited itemClickListener.
     */
    private ItemClickListener.ItemClickCallback<MatchFollowHistoryItem> clickListener;

    /**
     * Starts at 0, so a first call with 0 returns without touching the items' selected fields.
     */
    private int selectedPosition2 = 0;
    
    public MatchFollowHistoryDateAdapter(List<MatchFollowHistoryItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_follow_history_item, null);
        }

        MatchFollowHistoryItem item = getItem(position);
        if (item != null) {
            TextView tvDate = (TextView) ViewHelper.findView(convertView, R.id.date);

            // Only the value 1 counts as selected; any other value gets the unselected drawable
            // and a color state list for the text.
            if (item.selected == 1) {
                convertView.setBackgroundResource(R.drawable.corner5_brown_line_white_stroke);
                tvDate.setTextColor(CommonUtils.getColor(R.color.text_brown_color));
            } else {
                convertView.setBackgroundResource(R.drawable.btn_follow_league_match);
                tvDate.setTextColor(CommonUtils.getColorStateList(R.color.text_black_brown));
            } 

            // This handler uses the inherited itemClickListener. The one set below replaces it
            // whenever clickListener is set, because a view holds only one click listener.
            convertView.setOnClickListener(new ItemClickListener<MatchFollowHistoryItem>(
                    position, item, itemClickListener));

            // For example, name "Week 1" with matchCount "8" gives "Week 1 (8场)".
            tvDate.setText(item.name + " (" + item.matchCount + "场)");
        }
        
        if (clickListener != null) {
            convertView.setOnClickListener(new ItemClickListener<MatchFollowHistoryItem>(
                    position, item, clickListener));
        }
        return convertView;
    }
    
    public void setSelectedPosition2(int position) {
        // Passing the index that is already selected does nothing, which avoids a needless
        // refresh.
        if (position != selectedPosition2) {
            int total = getCount();
            MatchFollowHistoryItem item = null;
            // Every item is rewritten, so at most one item ends up marked; an index outside 0 to
            // count minus one leaves all of them at 0.
            for (int i=0;i<total;i++) {
                item = getItem(i);
                if (i == position) {
                    item.selected = 1;
                } else {
                    item.selected = 0;
                }
            }
        
            selectedPosition2 = position;

            // Redraws the list so that getView restyles every row from the new flags.
            notifyDataSetChanged();
        }
    }
    
    @Override
    public void setItemClickListener(ItemClickListener.ItemClickCallback<MatchFollowHistoryItem> listener) {
        this.clickListener = listener;
    }
    
    public static class MatchFollowHistoryItem implements Parcelable {
        public String name;
        public int selected;
        public String matchCount;

        public MatchFollowHistoryItem() {
            super();
        }

        /**
         * Reads the fields in the order writeToParcel writes them (name, selected, matchCount);
         * changing one order without the other mixes up the fields.
         */
        public MatchFollowHistoryItem(Parcel in) {
            name = in.readString();
            selected = in.readInt();
            matchCount = in.readString();
        }

        @Override
        public int describeContents() {
            // The parcel holds no file descriptors, so no content flags are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeInt(selected);
            dest.writeString(matchCount);
        }

        /**
         * Parcelable needs this static CREATOR to build items from a parcel and to allocate typed
         * arrays.
         */
        public static final Creator<MatchFollowHistoryItem> CREATOR = new Creator<MatchFollowHistoryItem>() {
            @Override
            public MatchFollowHistoryItem createFromParcel(Parcel in) {
                return new MatchFollowHistoryItem(in);
            }

            @Override
            public MatchFollowHistoryItem[] newArray(int size) {
                return new MatchFollowHistoryItem[size];
            }
        };
    }
    
}
