/*
 * Parses the recommended-authors block: Gson fills a memo holding a prompt and the id used for the
 * next batch, plus a list of RecommendItem authors. Each item also has a public isChecked flag
 * with no getter, which other code sets and reads directly.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 推荐大咖
 */
public class RecommendBigStarEntity extends BaseEntity {

    private RecommendBigStar data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, RecommendBigStarEntity.class);
    }

    public RecommendBigStar getData() {
        return data;
    }

    public static class RecommendBigStar {

        private Memo memo;
        /**
         * Null when the list key is absent, so callers check before iterating.
         */
        private ArrayList<RecommendItem> list;

        public Memo getMemo() {
            return memo;
        }

        public ArrayList<RecommendItem> getList() {
            return list;
        }
    }

    public static class Memo {

        private String id;//换一批用的id
        private String name;//提示

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class RecommendItem {

        private String uid;
        private String avatar;
        private String nickname;
        private String intro;
        private String mp;
        private int mp_rank;
        private String level;
        /**
         * Gson fills this too if the JSON has an isChecked key; otherwise it starts false.
         */
        public boolean isChecked;

        public String getUid() {
            return uid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntro() {
            return intro;
        }

        public String getMp() {
            return mp;
        }

        public int getMp_rank() {
            return mp_rank;
        }

        public String getLevel() {
            return level;
        }
    }
}
