/*
 * Binds a list of appointment orders to rows of the item_order layout. getCount treats a null list
 * as empty. getView inflates a row only when no recycled view is passed in, and it keeps the row's
 * three TextViews in a holder stored as the view's tag. Each bind maps the numeric status to a
 * label, turns the time range into one line of text, and shows the address or a placeholder.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.OrderYuYueEntity;
import com.ixsario.yzy.utils.Utils;

import java.util.List;

/**
 * 我的预约
 *
 */
public class MyOrderYuYueAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference, so changes to it show up after the adapter is told its
     * data changed.
     */
    private List<OrderYuYueEntity> orderYuYueEntities;

    public MyOrderYuYueAdapter(Context context, List<OrderYuYueEntity> orderYuYueEntities) {
        this.context = context;
        this.orderYuYueEntities = orderYuYueEntities;
    }

    @Override
    public int getCount() {
        return orderYuYueEntities != null ? orderYuYueEntities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entity, so getItem yields an Integer equal
        // to the index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderOrder viewHolder;
        // Only a new row is inflated and searched with findViewById. A recycled row reuses the
        // holder saved in its tag, so the tag has to be set whenever a row is created.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_order, null);
            viewHolder = new ViewHolderOrder();
            viewHolder.tv_order_state = (TextView) convertView
                    .findViewById(R.id.tv_order_state);
            viewHolder.tv_order_describe = (TextView) convertView
                    .findViewById(R.id.tv_order_describe);
            viewHolder.tv_order_time = (TextView) convertView
                    .findViewById(R.id.tv_order_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderOrder) convertView.getTag();
        }
        // 设置状态
        int iStatus = orderYuYueEntities.get(position).status;
        // Statuses 2, 3 and 4 share one label. Any unlisted value clears the text, so a recycled
        // row does not keep the previous order's state.
        if (iStatus == 1) {
            viewHolder.tv_order_state.setText("等待导师确认");
        } else if (iStatus == 2 || iStatus == 3 || iStatus == 4) {
            viewHolder.tv_order_state.setText("等待付款");
        } else if (iStatus == 5) {
            viewHolder.tv_order_state.setText("付款完成，等待约见");
        } else if (iStatus == 20) {
            viewHolder.tv_order_state.setText("已完成");
        } else if (iStatus == 99) {
            viewHolder.tv_order_state.setText("已取消");
        } else {
            viewHolder.tv_order_state.setText("");
        }
        // 设置描述
        String strTime = "";
        // Expects time as two parts joined by '~'. The start drops the last three characters of
        // its getTimeOne result, and the end drops its first ten and last three. For 19-character
        // formatted values, the text is start characters 0 to 15, a dash, then end characters 10
        // to 15.
        if (Utils.isNotEmpty(orderYuYueEntities.get(position).time)) {
            String[] timeStrings = orderYuYueEntities.get(position).time
                    .split("~");
            String startTime = Utils.getTimeOne(timeStrings[0]);
            String endTiem = Utils.getTimeOne(timeStrings[1]);
            strTime = startTime.substring(0, startTime.length() - 3) + "-"
                    + endTiem.substring(10, endTiem.length() - 3);
        } else {
            strTime = "未知";
        }
        viewHolder.tv_order_describe.setText(strTime);
        // 设置时间
        if (Utils.isNotEmpty(orderYuYueEntities.get(position).address)) {
            viewHolder.tv_order_time.setText(orderYuYueEntities.get(position).address);
        } else {
            viewHolder.tv_order_time.setText("导师未确定");
        }
        return convertView;
    }

    /**
     * Caches one row's text views so a recycled row skips the findViewById lookups.
     */
    private final class ViewHolderOrder {
        TextView tv_order_state;
        TextView tv_order_describe;
        TextView tv_order_time;
    }

}
