/*
 * Parses a response that adds no fields of its own, so only what BaseEntity declares gets filled.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.common.GsonProvider;
import com.pelnetro.jihai.entity.BaseEntity;
import com.pelnetro.jihai.entity.IEntity;

public class PhotoCodeEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonProvider.getGson().fromJson(jsonString, PhotoCodeEntity.class);
    }

}
