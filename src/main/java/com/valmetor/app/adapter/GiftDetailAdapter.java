/*
 * Lists gift codes from the gift_detail_item layout. Each row shows one code and a button that
 * copies that code to the clipboard and then shows a confirmation through showText.
 */
package com.valmetor.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.app.eneity.Gift;

import java.util.List;

public class GiftDetailAdapter extends BaseAdapter<Gift> {

    class Holder {
        TextView mButton;

        TextView title;
    }

    public GiftDetailAdapter(Activity context, List<Gift> datas) {
        super(context, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(this.mContext).inflate(this.mApplication.resource.getLayoutId(this.mContext, "gift_detail_item"), null);
            holder.title = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "gift_detail_title"));
            holder.mButton = (TextView) view.findViewById(this.mApplication.resource.getId(this.mContext, "btn_card_number"));
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }
        // Declared final so the click listener below can capture this row's item.
        final Gift bean = getItem(position);
        holder.title.setText(bean.getGb_code());
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a recycled button copies the current code.
        holder.mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(View v) {
                // Below API 11 only the android.text ClipboardManager exists, so the
                // android.content one is used from 11 on; SuppressLint covers the newer-API call
                // in that branch.
                if (Build.VERSION.SDK_INT < 11) {
                    ((ClipboardManager) GiftDetailAdapter.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setText(bean.getGb_code());
                } else {
                    ((android.content.ClipboardManager) GiftDetailAdapter.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setText(bean.getGb_code());
                }
                GiftDetailAdapter.this.showText("\u590d\u5236\u5361\u53f7\u6210\u529f");
            }
        });
        return view;
    }
}
