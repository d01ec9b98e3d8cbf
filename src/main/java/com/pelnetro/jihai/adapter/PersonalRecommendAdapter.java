/*
 * Builds the personal recommendation list on top of NewsListAdapter. Single-image and match rows
 * share one layout. Each row binds the author's avatar and nickname through a private bindUserInfo
 * overload, then builds the special-news and match views with base helpers. The flag, position,
 * time and read count are then written directly, not through bindNewsFlags. Taps on the avatar
 * frame or the nickname reach itemClickListener with the row's position and item.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.NewsListEntity;
import com.pelnetro.jihai.entity.json.UserInfoItem;
import com.pelnetro.jihai.listener.ItemClickListener;

import java.util.List;

public class PersonalRecommendAdapter extends NewsListAdapter {

    public PersonalRecommendAdapter(List<NewsListEntity.NewsItem> items) {

        super(items);

    }

    @Override
    protected View buildSingleImageView(int position, View convertview, ViewGroup parent, NewsListEntity.NewsItem item) {

        View rowView = convertview;
        if(rowView == null){

            rowView = inflater.inflate(R.layout.item_personal_recommend_list, parent, false);

        }

        if(item != null){

            // This is the private four-argument overload below, not the base class's
            // bindUserInfo(view, position, item).
            bindUserInfo(position, rowView, parent, item);

            // Only single-image rows hide the tv_jc_text view.
            ViewHelper.setViewVisibility(rowView, R.id.tv_jc_text, View.GONE);

            buildSpecialNewsView(position, rowView, parent, item);
            NewsListEntity.NewsMatchInfoItem matchInfoItem = item.getMatch_info();
            // Match views are built only when match_info exists; when it is null they are not
            // touched here.
            if (matchInfoItem != null) {
                buildMatchInfoView(position, rowView, parent, item, matchInfoItem);
//            赛事信息
                bindMatchInfo(rowView, item, matchInfoItem);
            }

            // The time and read count are set directly after the flag, so the pay and tag handling
            // in bindNewsFlags does not run for these rows.
            bindNewsWithFlag(rowView, item, isLoadingEnabled());
            bindNewsPosition(position, rowView, item, true);
            ViewHelper.setViewVisibility(rowView, R.id.tv_bottom_name, View.GONE);
            ViewHelper.setViewVisibility(rowView, R.id.view_point, View.GONE);
            ViewHelper.setText(rowView, R.id.tv_time, item.getHappened());
            ViewHelper.setText(rowView, R.id.tv_read_count, item.getBrowsenum());

        }


        return rowView;
    }

    @Override
    protected View buildMatchNewsView(int position, View convertview, ViewGroup parent, NewsListEntity.NewsItem item) {

        View rowView = convertview;
        if(rowView == null){

            // Uses the same layout as the single-image row, so both kinds carry the same view ids.
            rowView = inflater.inflate(R.layout.item_personal_recommend_list, parent, false);

        }
        if(item != null){

            bindUserInfo(position, rowView, parent, item);
            // Match rows use the Alt variants of the base builders, and they leave tv_jc_text as
            // it is.
            buildSpecialNewsViewAlt(position, rowView, parent, item);
            // 赛事信息
            NewsListEntity.NewsMatchInfoItem matchInfoItem = item.getMatch_info();
            if (matchInfoItem != null) {
                buildMatchInfoViewAlt(position, rowView, parent, item, matchInfoItem);
                bindMatchInfo(rowView, item, matchInfoItem);
            }

            bindNewsWithFlag(rowView, item, isLoadingEnabled());
            bindNewsPosition(position, rowView, item , true);
            ViewHelper.setViewVisibility(rowView, R.id.tv_bottom_name, View.GONE);
            ViewHelper.setViewVisibility(rowView, R.id.view_point, View.GONE);
            ViewHelper.setText(rowView, R.id.tv_time, item.getHappened());
            ViewHelper.setText(rowView, R.id.tv_read_count, item.getBrowsenum());

        }
        return rowView;
    }
    /**
     * 绑定用户信息
     */
    private void bindUserInfo(final int position, View view, ViewGroup parent, final NewsListEntity.NewsItem item) {

        // Nothing is bound, and no listener is attached, when the item or its user_info is null.
        if(item != null) {

            UserInfoItem userInfo = item.getUser_info();
            if(userInfo != null){

                ViewHelper.loadImageWithSize(view, R.id.iv_avatar, userInfo.getAvatar(), R.drawable.default_avatar, typeCount, 1, false);
                TextView tvNick = (TextView) ViewHelper.findView(view, R.id.tv_nickname);
                tvNick.setText(userInfo.getNickname());
                ViewHelper.setText(view, R.id.tv_nickname, userInfo.getNickname());
                View frameAvatar = ViewHelper.findView(view, R.id.frame_avatar);
                // The avatar frame and the nickname get separate listener objects that carry the
                // same position and item, so both taps report the same row.
                if(itemClickListener != null){

                    frameAvatar.setOnClickListener(new ItemClickListener<NewsListEntity.NewsItem>(position, item, itemClickListener));
                    tvNick.setOnClickListener(new ItemClickListener<NewsListEntity.NewsItem>(position, item, itemClickListener));

                }

            }

        }

    }
}
