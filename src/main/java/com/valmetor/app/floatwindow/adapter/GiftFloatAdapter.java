/*
 * Binds Gift items to float_gift_item rows for the gift centre, showing game name, remaining and
 * total count, bag name and a claim button. Button clicks are passed with the row position to the
 * listener set through onGiftClickBtnClick, and do nothing while no listener is set.
 */
package com.valmetor.app.floatwindow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.app.adapter.BaseAdapter;
import com.valmetor.app.eneity.Gift;

import java.util.List;

/** 
 * 礼包中心
 * 
 * @ClassName: GiftFloatAdapter
 */
public class GiftFloatAdapter extends BaseAdapter<Gift> {
    /**
     * getView sets this to "1" or "2" from the claimed state of each row, so it holds the state of
     * whichever row was bound last.
     */
    private String Flag="0";

    public GiftFloatAdapter(Activity context, List<Gift> mDatas) {
        super(context, mDatas);
    }
    
    /*礼包中心领取的监听*/
    private OnGiftCenterBtnClickListener mOnGiftClickListener;



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Rows are recycled: a row is inflated and its views cached in a ViewHolder tag only when
        // convertView is null; otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mApplication.resource.getLayoutId(mContext, "float_gift_item"), null);
            mHolder = new ViewHolder();
            convertView.setTag(mHolder);
            mHolder.Title = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "gift_name"));
            mHolder.number = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "gift_number"));
            mHolder.Time = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "gift_name_name"));
            mHolder.gift_take = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "gift_take"));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Gift mInfo = getItem(position);
        mHolder.Title.setText(mInfo.getGift_bag_game_name());
        // Shows unused over total; e.g. 3 unused of 10 gives "剩余:3/10".
        mHolder.number.setText("剩余:"+mInfo.getNo_use_count()+"/"+mInfo.getTotal());
        mHolder.Time.setText(mInfo.getGift_bag_name());
        // Only the exact string "true" marks the gift as claimed; any other value, null included,
        // shows the claim label.
        if ("true".equals(mInfo.getIs_get())) {
            mHolder.gift_take.setText("已领取");
            Flag = "1";
        } else {
            mHolder.gift_take.setText("领取");
            Flag = "2";
        }
        // The listener is replaced on every bind so that a recycled row reports its current
        // position and not the one it was created for.
        mHolder.gift_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnGiftClickListener != null) {
                    mOnGiftClickListener.toGiftClick(v, position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        /*游戏名称*/
        TextView Title;
        /*礼包游戏标题*/
        TextView Time;
        /*领取*/
        TextView gift_take;
        /*剩余礼包数*/
        TextView number;
    }

    /**
     * 添加按钮监听事件
     * 
     */
    public interface OnGiftCenterBtnClickListener {
        void toGiftClick(View v, int position);
    }

    public void onGiftClickBtnClick(OnGiftCenterBtnClickListener onItemBtnClick) {
        mOnGiftClickListener = onItemBtnClick;
    }
}
