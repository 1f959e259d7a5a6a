/*
 * Lists the user's claimed gifts in float_gift_item rows, showing game name, bag name and card
 * code. Each row has a button that copies the card code to the system clipboard and then shows a
 * confirmation tip. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.valmetor.app.floatwindow.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.app.adapter.BaseAdapter;
import com.valmetor.app.eneity.Gift;
import com.valmetor.app.util.StringUtils;

import java.util.List;

/** 
 * 我的礼包
 * 
 * @ClassName: MyGiftFloatAdapter
 */
public class MyGiftFloatAdapter extends BaseAdapter<Gift> {

    public MyGiftFloatAdapter(Activity context, List<Gift> mDatas) {
        super(context, mDatas);
        mContext = context;
    }
    
    /**
     * This class's own context field, assigned in the constructor after super has run; getView and
     * the copy handler use it to inflate rows, look up ids and reach the clipboard.
     */
    private Context mContext;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mApplication.resource.getLayoutId(mContext, "float_gift_item"), null);
            mHolder = new ViewHolder();
            convertView.setTag(mHolder);
            mHolder.Title = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "gift_name"));
            // Here number is bound to gift_name_name and shows the bag name, while Time is bound
            // to gift_number and shows the card code.
            mHolder.number = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "gift_name_name"));
            mHolder.Time = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "gift_number"));
            mHolder.gift_take = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "gift_take"));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Final so that the click handler can copy this row's code; because the handler is rebuilt
        // on each bind, a recycled row copies the code it currently shows.
        final Gift mInfo = getItem(position);
        mHolder.Title.setText(mInfo.getGift_bag_game_name());
        mHolder.number.setText(mInfo.getGift_bag_name());
        mHolder.Time.setText("卡号:"+mInfo.getGb_code());
        mHolder.gift_take.setText("复制");
        mHolder.gift_take.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Below API level 11 only android.text.ClipboardManager is available; later levels
                // use android.content.ClipboardManager, and SuppressLint silences the lint check
                // on that newer API.
                if (Build.VERSION.SDK_INT < 11) {
                    ClipboardManager cmb = (ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cmb.setText(mInfo.getGb_code());
                    StringUtils.showTips(mContext, "复制成功!");
                } else {
                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) mContext
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(mInfo.getGb_code());
                    StringUtils.showTips(mContext, "复制成功!");
                }
                
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView Title;
        TextView Time;
        TextView number;
        /*领取*/
        TextView gift_take;
    }
}
