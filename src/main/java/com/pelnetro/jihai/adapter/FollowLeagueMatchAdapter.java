/*
 * Binds followed-league rows with the league's short name and a collect icon that reflects its
 * followed state. It sets no click listeners.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.DataBankMatchInfoEntity;
import com.pelnetro.jihai.view.IconTextView;

import java.util.List;

/**
 * 我的赛事关注适配器
 */
public class FollowLeagueMatchAdapter extends BaseListAdapter<DataBankMatchInfoEntity.LeagueMatch> {

    public FollowLeagueMatchAdapter(List<DataBankMatchInfoEntity.LeagueMatch> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // Recycled rows are reused, and every bound field is rewritten below.
            convertView = inflater.inflate(R.layout.item_follow_league_match, parent, false);
        }
        DataBankMatchInfoEntity.LeagueMatch leagueMatch = items.get(position);
        if(leagueMatch != null) {
            ViewHelper.setText(convertView, R.id.league_match_name, leagueMatch.getNameShort());
            IconTextView follow = (IconTextView)ViewHelper.findView(convertView, R.id.follow);
            // Skipped when the layout has no follow view.
            if(follow != null){
                // Only followed == 1 shows the collected icon; every other value shows the
                // uncollected one. Both branches run on recycled rows.
                if(leagueMatch.getFollowed() == 1) {
                    follow.setIconText(R.string.ic_have_collect);
                } else {
                    follow.setIconText(R.string.ic_not_collect);
                }
            }
        }
        return convertView;
    }
}
