/*
 * Parses a paged news-list response with Gson, then prepares each news item for display. After
 * Gson fills data, parse walks data.items in order. For each item it sets the read flag from
 * NewsPrefs by the item's id, and it picks a layout type from which picture fields are filled.
 * getParamMap builds the request for one page. The _meta paging block arrives in the same data
 * object as items.
 */
package com.pelnetro.jihai.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihai.NewsPrefs;
import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.HashMap;
import java.util.List;


public class FindNewsEntity extends BaseEntity {
	private FindNewsItem data;

	public static class FindNewsItem {
		PagingData _meta;
		private List<NewsListEntity.NewsItem> items; 
		
		public List<NewsListEntity.NewsItem> getItems() {
			return items;
		}

		public void setItems(List<NewsListEntity.NewsItem> items) {
			this.items = items;
		}

		public PagingData get_meta() {
			return _meta;
		}

		public void set_meta(PagingData _meta) {
			this._meta = _meta;
		}
	}

	@Override
	public IEntity parse(String jsonString) {
		FindNewsEntity entity = GsonProvider.getGson().fromJson(jsonString, FindNewsEntity.class);
		if (entity != null) {
			FindNewsItem dataItem = entity.getData();
			if (dataItem != null) {
				List<NewsListEntity.NewsItem> items = dataItem.getItems();
				if (items != null) {
					if (items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							NewsListEntity.NewsItem newsItem = items.get(i);
							// The read flag is looked up once per item id during parsing, so a
							// flag set in NewsPrefs afterwards only shows up on the next parse.
							newsItem.isReaded = NewsPrefs.getFlag(newsItem.getId());
							// item type: 0 = no picture, 1 = one or two pictures, 2 = three pictures
							if (!TextUtils.isEmpty(newsItem.getPicture_1())) {
								if (!TextUtils.isEmpty(newsItem.getPicture_2())) {
									if (!TextUtils.isEmpty(newsItem.getPicture_3())) {
										newsItem.itemType = 2;
									} else {
										newsItem.itemType = 1;
									}
								} else {
									newsItem.itemType = 1;
								}
							} else {
								newsItem.itemType = 0;
							}
						}
					}
				}
			}
		}
		// Returns whatever Gson produced, including null. A missing data object or a null or empty
		// items list is passed through untouched.
		return entity;
	}
	
	public HashMap<String, String> getParamMap(int page) {
		HashMap<String, String> params = createPublicParams();
		// The page is sent as decimal text, so page 2 becomes "2".
		params.put("page", page + "");
		return params;
	}

	public FindNewsItem getData() {
		return data;
	}

	public void setData(FindNewsItem data) {
		this.data = data;
	}

}
