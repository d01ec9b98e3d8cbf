/*
 * Parses a user-info response with Gson into this class, whose data field holds the User. It
 * defines no request parameters of its own.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class GetUserInfoEntity extends BaseEntity {

    private User data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, GetUserInfoEntity.class);
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
