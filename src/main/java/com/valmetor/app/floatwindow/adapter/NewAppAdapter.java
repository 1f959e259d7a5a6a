/*
 * Binds ArticlePop items to newapp_item rows with title and update time, and forwards taps on each
 * row's news_hide view to the listener set through onListItemBtnClick. Unlike GiftFloatAdapter and
 * MeHideAdapter, the callback receives only the row position, not the view.
 */
package com.valmetor.app.floatwindow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.app.adapter.BaseAdapter;
import com.valmetor.app.eneity.ArticlePop;

import java.util.List;

public class NewAppAdapter extends BaseAdapter<ArticlePop> {

    public NewAppAdapter(Activity context, List<ArticlePop> mDatas) {
        super(context, mDatas);
    }

    
    private OnListItemBtnClickListener mOnListItemClickListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Inflates a row and caches its views in a ViewHolder tag only when no recycled view is
        // passed in.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mApplication.resource.getLayoutId(mContext, "newapp_item"), null);
            mHolder = new ViewHolder();
            convertView.setTag(mHolder);
            mHolder.Title = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "newapp_title"));
            mHolder.Time = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "newapp_time"));
            mHolder.news_hide = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "news_hide"));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        ArticlePop mInfo = getItem(position);
        mHolder.Title.setText(mInfo.getArticle_title());
        mHolder.Time.setText(mInfo.getUpdate_time());
        // Set on each bind so the captured position is the row's current one; the tap is ignored
        // while no listener is registered.
        mHolder.news_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnListItemClickListener != null) {
                    mOnListItemClickListener.toClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        /*游戏名称*/
        TextView Title;
        /*游戏标题*/
        TextView Time;
        /*添加*/
        TextView news_hide;
    }

    /**
     * 添加按钮监听事件
     * 
     */
    public interface OnListItemBtnClickListener {
        /**
         * Called with the index of the tapped row in the adapter's data list.
         */
        void toClick(int position);
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    public void onListItemBtnClick(OnListItemBtnClickListener onItemBtnClick) {
        mOnListItemClickListener = onItemBtnClick;
    }
}
