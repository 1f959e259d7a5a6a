/*
 * Supplies rows for ResponseCode items from the comment_item layout. The picture, name, content
 * and time views are looked up once and kept in a Holder tag for reuse. getView binds no item
 * data; it only returns the inflated or recycled row.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.app.eneity.ResponseCode;

import java.util.List;

public class CommentAdapter extends BaseAdapter<ResponseCode> {

    class Holder {
        TextView content;

        ImageView mImageView;

        TextView time;

        TextView title;
    }

    public CommentAdapter(Activity context, List<ResponseCode> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(this.mContext).inflate(this.mApplication.resource.getLayoutId(this.mContext, "comment_item"), null);
            holder.mImageView = (ImageView) view.findViewById(this.mApplication.resource.getId(this.mContext, "comm_pic"));
            // Ids are resolved by name at runtime, so these strings must match the layout's ids
            // exactly, including case such as comm_Name.
            holder.title = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "comm_Name"));
            holder.content = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "comm_Conent"));
            holder.time = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "comm_Time"));
            view.setTag(holder);
        } else {
            view = convertView;
            // Recycled views are assumed to carry the Holder set when they were inflated.
            holder = (Holder) view.getTag();
        }
        return view;
    }
}
