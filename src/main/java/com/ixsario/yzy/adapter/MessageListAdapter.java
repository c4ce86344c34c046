/*
 * Fills rows of the item_message_list layout from a list of Message items, showing a type label, a
 * time from Utils.getTimeStr and the message text. getView reuses recycled rows through a
 * ViewHolder tag. The label comes from source, falling back to type, and isRead picks the color of
 * the label and the time.
 */
package com.ixsario.yzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsario.yzy.R;
import com.ixsario.yzy.entity.Message;
import com.ixsario.yzy.utils.Utils;

import java.util.List;

/**
 * 消息中心Adapter
 * 
 * 
 */
public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<Message> msgLists;

    public MessageListAdapter(Context context, List<Message> msgLists) {
        this.context = context;
        this.msgLists = msgLists;
    }

    @Override
    public int getCount() {
        // The list is used without a null check, so it must be non-null.
        return msgLists.size();
    }

    @Override
    public Object getItem(int position) {
        return msgLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_message_list, null);
            holder.tv_item_msg_type = (TextView) convertView
                    .findViewById(R.id.tv_item_msg_type);
            holder.tv_item_msg_time = (TextView) convertView
                    .findViewById(R.id.tv_item_msg_time);
            holder.tv_item_msg_content = (TextView) convertView
                    .findViewById(R.id.tv_item_msg_content);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // source is checked first. The type test runs only when source is not 1, 2 or 3. A message
        // matching neither gets an empty type label.
        if(msgLists.get(position).source==1){
            holder.tv_item_msg_type.setText("》系统消息");
        }else if(msgLists.get(position).source==2){
            holder.tv_item_msg_type.setText("》诊断订单");
        }else if(msgLists.get(position).source==3){
            holder.tv_item_msg_type.setText("》预约订单");
        }else if(msgLists.get(position).type==4||msgLists.get(position).type==5||msgLists.get(position).type==6){
            holder.tv_item_msg_type.setText("》文章回复");
        }else{
            holder.tv_item_msg_type.setText("");
        }

        holder.tv_item_msg_time.setText(Utils.getTimeStr(msgLists.get(position).time));
        holder.tv_item_msg_content.setText(msgLists.get(position).message);
        // isRead 2 and isRead 1 each set a fixed color on the label and the time. Any other value
        // sets no color, so the views keep whatever colors they already had.
        if(msgLists.get(position).isRead==2){
            holder.tv_item_msg_type.setTextColor(0xFFF3B950);
            holder.tv_item_msg_time.setTextColor(0xFFF3B950);
        }else if(msgLists.get(position).isRead==1){
            holder.tv_item_msg_type.setTextColor(0xFF9C9C9C);
            holder.tv_item_msg_time.setTextColor(0xFF9C9C9C);
        }
        return convertView;
    }

    /**
     * Caches the three TextViews looked up once when a row is inflated.
     */
    public class ViewHolder {
        private TextView tv_item_msg_type, tv_item_msg_time, tv_item_msg_content;
    }
}
