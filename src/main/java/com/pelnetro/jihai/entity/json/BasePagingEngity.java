/*
 * Generic response base that holds a typed data payload. getParamMap(int) overloads the inherited
 * String version: it adds a page number to fresh public params (page 3 gives "3") and adds no type
 * key.
 */
package com.pelnetro.jihai.entity.json;

import com.pelnetro.jihai.entity.BaseEntity;

import java.util.HashMap;

public class BasePagingEngity<T> extends BaseEntity {

    private T data;

    public HashMap<String, String> getParamMap(int page) {
        HashMap<String, String> params = createPublicParams();
        params.put("page", "" + page);
        return params;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
