/*
 * Decodes a reply whose data is a single int count. parse returns a new object from the shared
 * Gson instance, and data stays 0 when the key is absent.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

/**
 * 内容：关注订阅号内容的数量实体接口
 */

public class UserFollowAuthorNewsCountEntity extends BaseEntity {
    private int data;

    @Override
    public IEntity parse(String jsonText) {
        return GsonProvider.getGson().fromJson(jsonText, UserFollowAuthorNewsCountEntity.class);
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
