/*
 * Typed list adapter base that passes its item list unchanged to BaseDataAdapter.
 */
package com.pelnetro.jihai.adapter;

import java.util.List;

/**
 * 列表adapter基类
 */
public abstract class BaseListAdapter<T> extends BaseDataAdapter<T> {

    public BaseListAdapter(List<T> items) {
        super(items);
    }
}
