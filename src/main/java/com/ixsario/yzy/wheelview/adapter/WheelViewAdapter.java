/*
 * Contract for supplying views to a wheel view: an item count, a view per index that may reuse
 * convertView, a view for empty slots, and observer registration for data changes.
 */
package com.ixsario.yzy.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 为数据改变跳的观察者
     *
     * @param observer
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 反注册数据跳动观察者
     *
     * @param observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
