/*
 * Sorts integer news type codes into groups and gives each list item a layout item type. The
 * is...Type checks are plain switches on the code. assignItemTypes maps codes 2, 9, 11 and 12
 * directly; for any other code it decides from the ad flag and from how many of the three picture
 * fields are filled. It then sets each item's read flag from NewsPrefs.
 */
package com.pelnetro.jihai.utils;

import android.text.TextUtils;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.entity.json.NewsListEntity;

import java.util.List;

/**
 * 新闻的数据方法
 */
public class NewsTypeUtils {
	
	public static boolean isSpecialType(int type) {
		return type == 5;
	}
	
	public static boolean isImageType(int type) {
		boolean isImage = false;
		switch (type) {
		case 2:
		case 9:
			isImage = true;
			break;
		}
		return isImage;
	}
	
	public static boolean isVideoType(int type) {
		boolean isVideo = false;
		switch (type) {
		case 11:
		case 12:
			isVideo = true;
			break;
		}
		return isVideo;
	}
	
	public static boolean isImageOrVideoType(int type) {
		return isImageType(type) || isVideoType(type);
	}
	
	public static boolean isOtherType(int type) {
		// Starts as true, so every code outside the eight listed ones, negatives included, counts
		// as other.
		boolean isOtherType = true;
		switch (type) {
		case 1:
		case 2:
		case 6:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
			isOtherType = false;
			break;
		}
		return isOtherType;
	}
	/**判断是否是专题,图片或视频*/
	public static boolean isSpecialOrMediaType(int type){
		return NewsTypeUtils.isSpecialType(type) || NewsTypeUtils.isImageOrVideoType(type);
	}
	
	/**为数据新闻条目分配条目类型（ItemType）*/
	public static void assignItemTypes(List<NewsListEntity.NewsItem> newsList) {
		if (!CommonUtils.isListEmpty(newsList)) {
			for (NewsListEntity.NewsItem newsItem : newsList) {
				switch (newsItem.getType()) {
				case 2:
					newsItem.itemType = 3;
					break;
				case 9:
					newsItem.itemType = 5;
					break;
				case 11:
					newsItem.itemType = 11;
					break;
				case 12:
					newsItem.itemType = 10;
					break;
				default:
					// The ad check comes first, so an ad item never gets the non-ad item types 0,
					// 1 or 2, even when it has the same pictures.
					if("1".equals(newsItem.getAd())){
					//注意要先判断是否为广告类型的图片
						if(!TextUtils.isEmpty(newsItem.getPicture_1()) && !TextUtils.isEmpty(newsItem.getPicture_2())
								&& !TextUtils.isEmpty(newsItem.getPicture_3())){
							// An ad needs all three pictures to get 8; with one or two pictures it
							// falls to 7.
							newsItem.itemType = 8;
						}else{
							newsItem.itemType = 7;
						}
					}else{
						if (!TextUtils.isEmpty(newsItem.getPicture_1())
											&& !TextUtils.isEmpty(newsItem.getPicture_2())
											&& !TextUtils.isEmpty(newsItem.getPicture_3())) {
							newsItem.itemType = 2;
						} else if (TextUtils.isEmpty(newsItem.getPicture_1())
								&& TextUtils.isEmpty(newsItem.getPicture_2())
								&& TextUtils.isEmpty(newsItem.getPicture_3())) {
							newsItem.itemType = 0;
						} else {
							// Reached when one or two pictures are filled; for example, only
							// picture_1 gives 1.
							newsItem.itemType = 1;
						}
					}
					break;
				}
				// Runs for every item, whichever branch chose its item type.
				newsItem.isReaded = NewsPrefs.getFlag(newsItem.getId());

			}
		}
	}
}
