package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;
import com.pelnetro.jihai.utils.NewsTypeUtils;

import java.util.List;

public class NewsUserFollowDataEntity extends BaseEntity {
	private NewsUserFollowData data;

	@Override
	public IEntity parse(String jsonString) {
		NewsUserFollowDataEntity entity = GsonProvider.getGson().fromJson(jsonString, NewsUserFollowDataEntity.class);
		if (entity != null) {
			NewsUserFollowData newsUserFollowData = entity.getData();
			if (newsUserFollowData != null) {
				NewsColumnFollowUserEntity.updateUserNewsMessage(newsUserFollowData.getAuthor());
				NewsTypeUtils.assignItemTypes(newsUserFollowData.getNews());
			}
		}
		return entity;
	}

	public NewsUserFollowData getData() {
		return data;
	}

	public void setData(NewsUserFollowData data) {
		this.data = data;
	}

	public static class NewsUserFollowData{
		/***
		 * 用户信息
		 */
		private List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> author;
		/***
		 * 总数
		 */
		private int num;
		/***
		 * 资讯内容
		 */
		private List<NewsListEntity.NewsItem> news;

		public List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> getAuthor() {
			return author;
		}

		public void setAuthor(List<NewsColumnFollowUserEntity.NewsColumnFollowUserItem> author) {
			this.author = author;
		}

		public int getNum() {
			return num;
		}

		public void setNum(int num) {
			this.num = num;
		}

		public List<NewsListEntity.NewsItem> getNews() {
			return news;
		}

		public void setNews(List<NewsListEntity.NewsItem> news) {
			this.news = news;
		}
	}

}
