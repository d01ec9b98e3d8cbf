/*
 * Builds a share entity that announces a match video from the two team names, with the message
 * text chosen by the video source.
 */
package com.pelnetro.jihai.utils;

import android.text.TextUtils;

import com.pelnetro.jihai.entity.BaseShareEntity;

/**
 * 分享工具类
 */
public class ShareUtils {
	
	/**
	 * 创建基础分享实体
	 * @param homeTeam 主队
	 * @param guestTeam 客队
	 * @param videoSource 视频源
	 * @return
	 */
	public static BaseShareEntity createShareEntity(String homeTeam, String guestTeam, int videoSource)
	{
		BaseShareEntity shareEntity = null;
		
		// Null is returned when either team name is empty.
		if(!TextUtils.isEmpty(homeTeam) && !TextUtils.isEmpty(guestTeam))
		{
			String content = "";
			switch (videoSource) 
			{
				case 1: 
					content="即嗨无广告比分直播，独家赛事爆料，全面赔率数据，更有大咖深度解盘，快快下载！";
					break;
				case 2: 
					content="即嗨无广告比分直播，全面赔率数据，快快下载！";
					break;
				case 3: 
					content="即嗨无广告比分直播，快快下载！";
					break;
			}
			
			// A source other than 1, 2 or 3 leaves the text empty, so no entity is created and
			// null is returned.
			if(!TextUtils.isEmpty(content))
			{
				shareEntity = new BaseShareEntity();
				shareEntity.setTitle("我在即嗨看 "+homeTeam+" VS "+guestTeam+" 的视频直播");
				shareEntity.setContent(content);
				shareEntity.setUrl("http://h5.app.example/page/share?down=1");
				shareEntity.setImageUrl("");
			}
		}
		
		return shareEntity;
	}

}
