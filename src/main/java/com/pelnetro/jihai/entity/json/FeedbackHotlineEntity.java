/*
 * Holds the list of feedback hotline numbers from a JSON response; parse builds a new
 * FeedbackHotlineEntity whose data wraps a list of strings.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

import java.util.ArrayList;

/**
 * 反馈热线列表
 */
public class FeedbackHotlineEntity extends BaseEntity {
    private FeedbackHotlineData data;

    @Override
    public IEntity parse(String jsonStr) {
        return GsonProvider.getGson().fromJson(jsonStr, FeedbackHotlineEntity.class);
    }

    public FeedbackHotlineData getData() {
        return data;
    }

    public void setData(FeedbackHotlineData data) {
        this.data = data;
    }


    public static class FeedbackHotlineData {
        /**
         * Declared as ArrayList, so Gson creates an ArrayList here. It stays null when the key is
         * absent.
         */
        private ArrayList<String> mobile;

        public ArrayList<String> getMobile() {
            return mobile;
        }

        public void setMobile(ArrayList<String> mobile) {
            this.mobile = mobile;
        }
    }
}
