/*
 * Binds Article items to hideapp_item rows, showing each article's title and append time. A tap on
 * a row's news_hide view is passed with that view and its position to the listener set through
 * onClickMeHideBtnClick, and is ignored while none is set.
 */
package com.valmetor.app.floatwindow.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetor.app.adapter.BaseAdapter;
import com.valmetor.app.eneity.Article;

import java.util.List;

public class MeHideAdapter extends BaseAdapter<Article> {

    public MeHideAdapter(Activity context, List<Article> mDatas) {
        super(context, mDatas);
    }

    private OnMeHideBtnClickListener mOnMeHideClickListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        // Inflates a row and caches its views in a ViewHolder only for new rows; recycled rows get
        // their holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mApplication.resource.getLayoutId(mContext, "hideapp_item"), null);
            mHolder = new ViewHolder();
            convertView.setTag(mHolder);
            mHolder.Title = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "newapp_title"));
            mHolder.Time = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "newapp_time"));
            mHolder.news_hide = (TextView) convertView.findViewById(mApplication.resource.getId(mContext, "news_hide"));
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        Article mInfo = getItem(position);
        mHolder.Title.setText(mInfo.getArticle_title());
        mHolder.Time.setText(mInfo.getAppend_time());
        // Set again on each bind so that a recycled row reports the position it now shows.
        mHolder.news_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnMeHideClickListener != null) {
                    mOnMeHideClickListener.toMeHideClick(v, position);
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
    public interface OnMeHideBtnClickListener {
        /**
         * Receives the tapped view and the index of its row in the adapter's list.
         */
        void toMeHideClick(View v, int position);
    }

    /**
     * Replaces any earlier listener; passing null stops clicks from being forwarded.
     */
    public void onClickMeHideBtnClick(OnMeHideBtnClickListener onItemBtnClick) {
        mOnMeHideClickListener = onItemBtnClick;
    }
}
