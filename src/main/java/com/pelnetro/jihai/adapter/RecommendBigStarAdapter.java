/*
 * Binds the rows of a recommended-expert list with avatar, level badges, nickname and intro. It
 * also shows a check icon that reflects each item's isChecked field. The two icon strings are
 * resolved once per adapter. This adapter only reads isChecked, so after the field is changed
 * elsewhere, a row shows the new icon the next time getView binds it.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.RecommendBigStarEntity;
import com.pelnetro.jihai.entity.json.User;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.List;

/**
 *          推荐大咖
 */
public class RecommendBigStarAdapter extends BaseDataAdapter<RecommendBigStarEntity.RecommendItem>{

    private final String checkOffIcon = CommonUtils.getString(R.string.ic_cirlce_check_off);
    private final String checkOnIcon = CommonUtils.getString(R.string.ic_cirlce_check_on);

    public RecommendBigStarAdapter(List<RecommendBigStarEntity.RecommendItem> items) {

        super(items);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if(rowView == null){

            rowView = inflater.inflate(R.layout.recommend_big_star_item, parent, false);

        }

        RecommendBigStarEntity.RecommendItem item = getItem(position);
        if(item != null){

            ViewHelper.loadImageWithSize(rowView, R.id.iv_avatar, item.getAvatar(), R.drawable.default_avatar, -1 , 2, false);
            View levelFlag = ViewHelper.findView(rowView, R.id.level_flag);
            ImageView jihaihaoLevel = (ImageView) ViewHelper.findView(rowView, R.id.jihaihao_level);
            View relativeJiHaiHao = ViewHelper.findView(rowView, R.id.ji_hai_hao);
            // This overload passes the item's level along with mp and mp_rank to set the badge
            // views.
            User.setJiHaiHaoAndLevel(relativeJiHaiHao, jihaihaoLevel, levelFlag, item.getMp(), item.getMp_rank(), item.getLevel());

            ViewHelper.setText(rowView, R.id.nickname, item.getNickname());
            ViewHelper.setText(rowView, R.id.intro, item.getIntro());

            // The icon is set on every bind, so a recycled row never keeps the previous item's
            // check state.
            if(item.isChecked){

                ViewHelper.setIconText(rowView, R.id.check, checkOnIcon);

            } else {

                ViewHelper.setIconText(rowView, R.id.check, checkOffIcon);

            }

        }

        return rowView;
    }
}
