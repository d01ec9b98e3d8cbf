/*
 * Parses one page of the author list. The reply is mapped onto the paging base class with
 * NewsAuthorData as its data type, which holds the author items and a _meta paging block. Each
 * NewsAuthorItem keeps profile text, follow and fan counts, flags and mp rank values exactly as
 * the JSON sends them.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 作者列表
 */
public class NewsAuthorEntity extends BasePagingEngity<NewsAuthorEntity.NewsAuthorData> {

    /**
     * Returns a new NewsAuthorEntity built by Gson; the receiving instance is not filled in.
     */
    @Override
    public IEntity parse(String responseString) {
        return GsonProvider.getGson().fromJson(responseString, NewsAuthorEntity.class);
    }

    public static class NewsAuthorData {

        /**
         * Authors of this page in JSON order; null if the reply has no items key.
         */
        private ArrayList<NewsAuthorItem> items;
        /**
         * Gson matches fields by name, so this field must keep the exact name _meta of the JSON
         * key.
         */
        private PagingData _meta;

        public ArrayList<NewsAuthorItem> getItems() {
            return items;
        }

        public void setItems(ArrayList<NewsAuthorItem> items) {
            this.items = items;
        }

        public PagingData get_meta() {
            return _meta;
        }

        public void set_meta(PagingData _meta) {
            this._meta = _meta;
        }
    }

    public static class NewsAuthorItem {

        private String avatar;//作者头像
        private String nickname;//作者名称
        private String intro;//作者简介
        /**
         * Counts and yes/no flags are kept as strings, so callers must parse or compare them as
         * text.
         */
        private String followNum;//关注数
        private String fanNum;//粉丝数
        private String isFollowed;//是否关注
        private String isv;//是否是认证作者
        private String uid;//作者uid
		/**
		 * Int fields, so an absent or null value leaves 0.
		 */
		private int mp_rank;
		private int mp_points;
		private String mp_memo;
		private String mp;

        public String getMp() {
			return mp;
		}

		public void setMp(String mp) {
			this.mp = mp;
		}

		public String getMp_memo() {
			return mp_memo;
		}

		public void setMp_memo(String mp_memo) {
			this.mp_memo = mp_memo;
		}

		public int getMp_rank() {
			return mp_rank;
		}

		public void setMp_rank(int mp_rank) {
			this.mp_rank = mp_rank;
		}

		public int getMp_points() {
			return mp_points;
		}

		public void setMp_points(int mp_points) {
			this.mp_points = mp_points;
		}

		public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getFollowNum() {
            return followNum;
        }

        public void setFollowNum(String followNum) {
            this.followNum = followNum;
        }

        public String getFanNum() {
            return fanNum;
        }

        public void setFanNum(String fanNum) {
            this.fanNum = fanNum;
        }

        public String getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(String isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getIsv() {
            return isv;
        }

        public void setIsv(String isv) {
            this.isv = isv;
        }

    }

}
