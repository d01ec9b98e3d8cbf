/*
 * Lists the live stream sources for a match, one choice_list_item row per MatchLiveAddress, each
 * showing only its memo text.
 */
package com.pelnetro.jihai.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihai.R;
import com.pelnetro.jihai.common.ViewHelper;
import com.pelnetro.jihai.entity.json.MatchLiveAddressEntity;

import java.util.List;

/**
 * 比赛源适配器.
 */
public class MatchLiveAddressAdapter extends BaseDataAdapter<MatchLiveAddressEntity.MatchLiveAddress> {
	
	public MatchLiveAddressAdapter(List<MatchLiveAddressEntity.MatchLiveAddress> dataList) {
		super(dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(convertView == null) {
			v = inflater.inflate(R.layout.choice_list_item, parent, false);
		}
		MatchLiveAddressEntity.MatchLiveAddress item = getItem(position);
		// A null item leaves a recycled row showing the previous memo.
		if(item != null) {
			ViewHelper.setText(v, R.id.address, item.getMemo());
		}
		return v;
	}

}
