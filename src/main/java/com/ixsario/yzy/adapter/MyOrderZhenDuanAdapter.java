/*
 * Binds a list of diagnosis orders to rows of the item_order layout, using the same holder-in-tag
 * recycling as the appointment list. getCount treats a null list as empty. Each call to getView
 * first copies the row's status into a field, then maps it to a label. It then fills the
 * description, formats remainTime with Utils.getTimeOne, and sets the visibility of an extra view
 * that only this holder looks up.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.OrderZhenDuanEntity;
import com.ixsario.yzy.utils.Utils;

import java.util.List;

public class MyOrderZhenDuanAdapter extends BaseAdapter {

    private Context context;
    private List<OrderZhenDuanEntity> orderZhenDuanEntities;
    /**
     * A scratch copy of the current row's status. Every getView call overwrites it, and only
     * getView reads it.
     */
    private int status;

    public MyOrderZhenDuanAdapter(Context context, List<OrderZhenDuanEntity> orderZhenDuanEntities) {
        this.context = context;
        this.orderZhenDuanEntities = orderZhenDuanEntities;
    }

    @Override
    public int getCount() {
        return orderZhenDuanEntities != null ? orderZhenDuanEntities.size()
                : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the index rather than the entity, as the other list adapters here do.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderOrder viewHolder;
        // A new row is inflated and its four views are looked up once. A recycled row takes its
        // holder from the tag set here.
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
            viewHolder.tv_order_zw = (TextView) convertView
                    .findViewById(R.id.tv_order_zw);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderOrder) convertView.getTag();
        }
        // 设置状态
        status = orderZhenDuanEntities.get(position).status;
        // Statuses 1 to 3 share one label and 4 to 5 share another, while 8 and 99 both show the
        // cancelled label. Any value not listed, such as 0 or 11, shows the unknown label instead
        // of keeping a recycled row's text.
        if (status == 1 || status == 2
                || status == 3) {
            viewHolder.tv_order_state.setText("待付款");
        } else if (status == 4 || status == 5) {
            viewHolder.tv_order_state.setText("待接单");
        } else if (status == 6) {
            viewHolder.tv_order_state.setText("待诊断");
        } else if (status == 7) {
            viewHolder.tv_order_state.setText("已诊断");
        } else if (status == 8) {
            viewHolder.tv_order_state.setText("已取消");
        } else if (status == 9) {
            viewHolder.tv_order_state.setText("待回复");
        } else if (status == 10) {
            viewHolder.tv_order_state.setText("已回复");
        } else if (status == 20) {
            viewHolder.tv_order_state.setText("已完成");
        }else if (status == 30) {
            viewHolder.tv_order_state.setText("等待退款");
        }else if (status == 31) {
            viewHolder.tv_order_state.setText("退款完成");
        } else if(status == 99){
            viewHolder.tv_order_state.setText("已取消");
        }else {
            viewHolder.tv_order_state.setText("未知");
        }
        // 设置描述
        viewHolder.tv_order_describe.setText(orderZhenDuanEntities.get(position).desc);
        // 设置时间
        viewHolder.tv_order_time
                .setText(Utils.getTimeOne((orderZhenDuanEntities.get(position).remainTime)));
        if (orderZhenDuanEntities.get(position).isAsk==1) {
            viewHolder.tv_order_zw.setVisibility(View.GONE);
        } else {
            viewHolder.tv_order_zw.setVisibility(View.GONE);
        }
        // The same view object may come back as convertView for another position, which is why
        // every bound field is set on every call.
        return convertView;
    }

    /**
     * Adds tv_order_zw to the three order text views; the holder is filled once per inflated row.
     */
    private final class ViewHolderOrder {
        TextView tv_order_state;
        TextView tv_order_describe;
        TextView tv_order_time;
        TextView tv_order_zw;
    }

}
