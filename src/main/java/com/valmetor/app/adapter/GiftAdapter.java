/*
 * Binds Gift items to rows of the gift_item layout and reuses views through a Holder kept in the
 * row's tag. Each bind shows the game and bag names and a claim label. The label's text and
 * background depend on whether a user id is present and on the item's is_get flag. The
 * remaining/total count appears both as text and as a progress bar, and the icon is loaded through
 * the resource helper.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valmetor.app.eneity.Gift;
import com.valmetor.app.util.StringUtils;

import java.util.List;

public class GiftAdapter extends BaseAdapter<Gift> {

    class Holder {
        ProgressBar bar;

        TextView content;

        TextView content2;

        ImageView mImageView;

        TextView time;

        TextView time2;

        TextView title;
    }

    public GiftAdapter(Activity context, List<Gift> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(this.mContext).inflate(this.mApplication.resource.getLayoutId(this.mContext, "gift_item"), null);
            holder.mImageView = (ImageView) view.findViewById(this.mApplication.resource.getId(this.mContext, "gift_head"));
            holder.title = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "gift_title"));
            holder.content = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "gift_content"));
            holder.content2 = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "gift_content1"));
            holder.time = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "gift_time"));
            holder.time2 = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "gift_time1"));
            holder.bar = (ProgressBar) view.findViewById(this.mApplication.resource.getId(this.mContext, "pb_gift"));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        Gift bean = getItem(position);
        // Null names become empty strings, so setText always gets a value and a recycled row's old
        // text is overwritten.
        String bag_name = bean.getGift_bag_name() == null ? "" : bean.getGift_bag_name();
        String game_name = bean.getGift_bag_game_name() == null ? "" : bean.getGift_bag_game_name();
        holder.title.setText(game_name);
        holder.content.setText(bag_name);
        // Without a user id, every row shows the unclaimed label and background, whatever is_get
        // says.
        if (!StringUtils.isEmptyOrNull(this.mApplication.getUserID())) {
            // The literal comes first, so a null is_get counts as not claimed; any value other
            // than exactly "true" does too.
            if ("true".equals(bean.getIs_get())) {
                holder.content2.setText("\u5df2\u9886\u53d6");
                holder.content2.setBackgroundResource(this.mApplication.resource.getDrawableId(this.mContext, "btn_card_pressed"));
            } else {
                holder.content2.setText("\u9886\u53d6");
                holder.content2.setBackgroundResource(this.mApplication.resource.getDrawableId(this.mContext, "btn_card_received"));
            }
        } else {
            holder.content2.setText("\u9886\u53d6");
            holder.content2.setBackgroundResource(this.mApplication.resource.getDrawableId(this.mContext, "btn_card_received"));
        }
        // For example, 3 unused out of 10 shows the prefix followed by "3/10".
        holder.time.setText("\u5269\u4f59:" + bean.getNo_use_count() + "/" + bean.getTotal());
        holder.time2.setText(bean.getGb_deadline());
        // Max is set before the secondary progress so the value is measured against this item's
        // total; ProgressBar clamps a value above max.
        holder.bar.setMax(bean.getTotal());
        holder.bar.setSecondaryProgress(bean.getNo_use_count());
        this.mApplication.resource.downLoaderImg(bean.getGb_icon(), holder.mImageView, this.mContext, 10);
        return view;
    }
}
