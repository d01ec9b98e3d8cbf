/*
 * Generic list adapter that keeps its rows in a List and answers count and item lookups for the
 * list widget. Its add, insert, remove, replace and clear methods change that list and then call
 * notifyDataSetChanged so the widget redraws. The constructor and the adding paths go through
 * sort(), which reorders only when a subclass returns a comparator from getComparator(). Removals
 * skip sorting, since removing rows cannot break an existing order. Subclasses supply getView and
 * read the shared inflater, click callback and selected position.
 */
package com.pelnetro.jihai.adapter;

import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.pelnetro.jihai.listener.ItemClickListener;
import com.pelnetro.jihai.listener.Task;
import com.pelnetro.jihai.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * adapter 基类
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {

    /**
     * Starts at -1 until setSelectedPosition stores a row index; subclasses read it.
     */
    protected int selectedPosition = -1;
    protected List<T> items;
    protected LayoutInflater inflater;
    protected ItemClickListener.ItemClickCallback<T> itemClickListener;
    private Task dataChangeListener;

    /**
     * A null list becomes an empty ArrayList; otherwise the caller's list is kept by reference, so
     * later changes made through the adapter show up in it. sort() runs here, inside the
     * superclass constructor, so a getComparator override is called before the subclass's field
     * initializers have run.
     */
    public BaseDataAdapter(List<T> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        inflater = CommonUtils.getLayoutInflater();
        sort();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        T value = null;
        // Out-of-range positions, such as 5 in a 5-item list or -1, return null instead of
        // throwing.
        if (getCount() > 0 && position >= 0 && position < getCount()) {
            value = items.get(position);
        }
        return value;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        return items == null ? true : items.isEmpty();
    }

    /**
     * 添加多条数据并刷新
     *
     * @param datas 一组数据
     */
    public void addAll(List<T> datas) {
        if (datas != null) {
            this.items.addAll(datas);
            sort();
            notifyDataSetChanged();
        }
    }

    /**
     * 对源数据的指定位置插入多条数据并刷新
     *
     * @param datas 一组数据
     */
    public void insertAll(int start, List<T> datas) {
        if (datas != null) {
            // Because sort() runs after the insert, the new rows stay at start only when
            // getComparator returns null. A start beyond the list size throws from List.addAll.
            this.items.addAll(start, datas);
            sort();
            notifyDataSetChanged();
        }
    }

    /**
     * 添加一条数据并刷新
     *
     * @param item 数据
     */
    public void add(T item) {
        if (item != null) {
            items.add(item);
            sort();
            notifyDataSetChanged();
        }
    }

    /**
     * 删除指定位置数据
     *
     * @param position 位置
     */
    public void removeAt(int position) {
        if (position >= 0 && position < getCount()) {
            items.remove(position);
            if(dataChangeListener != null) {
                dataChangeListener.execute();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 删除已添加的一条数据
     *
     * @param item 已添加的一条数据
     */
    public void remove(T item) {
        if (item != null && items.contains(item)) {
            items.remove(item);
            if(dataChangeListener != null) {
                dataChangeListener.execute();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 替换整组数据并刷新
     *
     * @param newList 新数据，为 null 时清空
     */
    public void replaceAll(List<T> newList) {
        if (newList != null) {
            items.clear();
            items.addAll(newList);
            sort();
            notifyDataSetChanged();
        } else {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 清空源数据，并刷新
     */
    public void clear() {
        // Nothing is notified when the list is already empty.
        if (!isEmpty()) {
            items.clear();
            if(dataChangeListener != null) {
                dataChangeListener.execute();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list, not a copy, so changes made to it skip both sorting and
     * notification.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * 按 getComparator() 返回的比较器对数据排序
     */
    public void sort() {
        Comparator<T> comparator = getComparator();
        if (getCount() > 0 && comparator != null) {
            Collections.sort(items, comparator);
            if(dataChangeListener != null) {
                dataChangeListener.execute();
            }
        }
    }

    /**
     * The default of null keeps insertion order; an override makes every adding path sort.
     */
    public Comparator<T> getComparator() {
        return null;
    }

    public void setItemClickListener(ItemClickListener.ItemClickCallback<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
