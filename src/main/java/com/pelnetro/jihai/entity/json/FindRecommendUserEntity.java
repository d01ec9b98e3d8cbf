/*
 * Model for the recommended-user lists. getParams builds the request from a bet kind and a scene.
 * parse fills a RecommendUserList through Gson, and getRecommendUsers flattens its four ranking
 * lists into one list. Each entry is a RecommendUserItem that wraps a RecommendUser profile.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;


public class FindRecommendUserEntity extends BaseEntity {
	
	public static final String BET_KIND_JC = "jc";
	public static final String BET_KIND_RQSF = "rqsf";
	public static final String BET_KIND_DXQ = "dxq";
	
	/**
	 * These are plain int codes. Nothing in this class assigns them to RecommendUserItem.type,
	 * which takes whatever value the JSON holds.
	 */
	public static final int TYPE_NULL = -1;
	public static final int TYPE_RETURN_RATE = 1;
	public static final int TYPE_HIT_RATE = 2;
	public static final int TYPE_CONTINUOUS_RED = 3;
	public static final int TYPE_CONTINUOUS_BLACK = 4;
	public static final int TYPE_RECENT_HIT = 5;

	private RecommendUserList data;

	@Override
	public IEntity parse(String jsonString) {
		return GsonProvider.getGson().fromJson(jsonString, FindRecommendUserEntity.class);
	}

	/**
	 * Both values go into the map exactly as given, null included, on top of the public
	 * parameters.
	 */
	public HashMap<String, String> getParams(String betKind, String scene) {
		HashMap<String, String> params = createPublicParams();
		params.put("betKind", betKind);
		params.put("scene", scene);
		return params;
	}
	
	/**
	 * Profile block nested inside each list entry. mp_points and mp_rank are ints, so they read as
	 * 0 when the JSON leaves them out; the string fields stay null.
	 */
	public static class RecommendUser {
		private String nickname;
		private String avatar;
		private String sex;
		private String intro;
		private String level;
		private String mp;
		private String mp_memo;
		private int mp_points;
		private int mp_rank;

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

		public String getNickname() {
			return nickname;
		}
		
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		
		public String getAvatar() {
			return avatar;
		}
		
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		
		public String getSex() {
			return sex;
		}
		
		public void setSex(String sex) {
			this.sex = sex;
		}
		
		public String getIntro() {
			return intro;
		}
		
		public void setIntro(String intro) {
			this.intro = intro;
		}
		
		public String getLevel() {
			return level;
		}
		
		public void setLevel(String level) {
			this.level = level;
		}
		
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
		
	}
	
	/**
	 * One entry in a ranking list. user_info carries the profile, and type is read from the JSON,
	 * defaulting to 0 when absent.
	 */
	public static class RecommendUserItem {
		private String id;
		private String uid;
		private String v;
		private RecommendUser user_info;
		private int type;
		
		public String getId() {
			return id;
		}
		
		public void setId(String id) {
			this.id = id;
		}
		
		public String getUid() {
			return uid;
		}
		
		public void setUid(String uid) {
			this.uid = uid;
		}
		
		public String getV() {
			return v;
		}
		
		public void setV(String v) {
			this.v = v;
		}
		
		public RecommendUser getUser_info() {
			return user_info;
		}
		
		public void setUser_info(RecommendUser user_info) {
			this.user_info = user_info;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
	
	/**
	 * Holds the four ranking lists, named after their JSON keys. A list whose key is missing stays
	 * null.
	 */
	public static class RecommendUserList {
		private List<RecommendUserItem> return_rate;
		private List<RecommendUserItem> hit_rate;
		private List<RecommendUserItem> hit;
		private List<RecommendUserItem> several_win;

		public List<RecommendUserItem> getReturn_rate() {
			return return_rate;
		}

		public void setReturn_rate(List<RecommendUserItem> return_rate) {
			this.return_rate = return_rate;
		}

		public List<RecommendUserItem> getHit_rate() {
			return hit_rate;
		}

		public void setHit_rate(List<RecommendUserItem> hit_rate) {
			this.hit_rate = hit_rate;
		}

		public List<RecommendUserItem> getHit() {
			return hit;
		}

		public void setHit(List<RecommendUserItem> hit) {
			this.hit = hit;
		}

		public List<RecommendUserItem> getSeveral_win() {
			return several_win;
		}

		public void setSeveral_win(List<RecommendUserItem> several_win) {
			this.several_win = several_win;
		}

	}
	

	public RecommendUserList getData() {
		return data;
	}

	public void setData(RecommendUserList data) {
		this.data = data;
	}
	
	/**
	 * Concatenates the lists in the order return_rate, hit_rate, several_win, then hit, which is
	 * not their declaration order. For example, lists of sizes 2, 0, 1 and 3 give six entries,
	 * with hit's three at the end. The method returns null when data is null and an empty list
	 * when every list is null or empty. Each call builds a new list, but the item objects inside
	 * it are shared with data.
	 */
	public List<RecommendUserItem> getRecommendUsers() {
		if (data != null) {
			List<RecommendUserItem> recommendUsers = new ArrayList<FindRecommendUserEntity.RecommendUserItem>();
			List<RecommendUserItem> return_rate = data.getReturn_rate();
			// A null or empty list is skipped, so the missing lists simply contribute nothing.
			if (return_rate != null && return_rate.size() > 0) {
				recommendUsers.addAll(return_rate);
			}
			List<RecommendUserItem> hit_rate = data.getHit_rate();
			if (hit_rate != null && hit_rate.size() > 0) {
				recommendUsers.addAll(hit_rate);
			}
			List<RecommendUserItem> several_win = data.getSeveral_win();
			if (several_win != null && several_win.size() > 0) {
				recommendUsers.addAll(several_win);
			}
			List<RecommendUserItem> recent_hit = data.getHit();
			if (recent_hit != null && recent_hit.size() > 0) {
				recommendUsers.addAll(recent_hit);
			}
			return recommendUsers;
		} else {
			return null;
		}
	}
	
}
