/*
 * Binds Article items to list rows. A row's layout is inflated by resource name only once, and its
 * child views are cached in a Holder kept as the view's tag, so recycled rows skip the lookups.
 * Each bind writes the title, text, four counts, date and picture. Counts above 1000 are shown as
 * "1000+", and the picture is loaded through the application's image loader.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.app.eneity.Article;
import com.valmetor.app.util.StringUtils;

import java.util.List;

public class ArticleAdapter extends BaseAdapter<Article> {

	public ArticleAdapter(Activity context, List<Article> datas) {
		super(context, datas);
	}

	/**
	 * Per-row cache of the child views, filled once at inflation and recovered from the tag when
	 * the row is reused.
	 */
	class Holder {

		TextView article_title_tv;

		TextView article_text_tv;

		TextView article_look_tv;

		TextView article_pinglun_tv;

		TextView article_time_tv;

		TextView article_dz_tv;

		TextView article_bs_tv;

		ImageView artical_img;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		final Holder holder;
		if (convertView == null) {
			holder = new Holder();
			// Inflated with a null parent, so the root's layout parameters from the XML are not
			// applied against the list.
			view = LayoutInflater.from(mContext).inflate(
					mApplication.resource.getLayoutId(mContext,
							"artical_item_act"), null);
			holder.article_title_tv = (TextView) view
					.findViewById(mApplication.resource.getId(mContext,
							"article_title_tv"));
			holder.article_text_tv = (TextView) view
					.findViewById(mApplication.resource.getId(mContext,
							"article_text_tv"));
			holder.article_look_tv = (TextView) view
					.findViewById(mApplication.resource.getId(mContext,
							"article_look_tv"));
			holder.article_pinglun_tv = (TextView) view
					.findViewById(mApplication.resource.getId(mContext,
							"article_pinglun_tv"));
			holder.article_time_tv = (TextView) view
					.findViewById(mApplication.resource.getId(mContext,
							"article_time_tv"));
			holder.article_dz_tv = (TextView) view
					.findViewById(mApplication.resource.getId(mContext,
							"article_dz_tv"));
			holder.article_bs_tv = (TextView) view
					.findViewById(mApplication.resource.getId(mContext,
							"article_bs_tv"));
			holder.artical_img = (ImageView) view
					.findViewById(mApplication.resource.getId(mContext,
							"artical_img"));
			view.setTag(holder);
		} else {
			view = convertView;
			// Relies on every recycled view having been created in the branch above with its
			// Holder tag set.
			holder = (Holder) view.getTag();
		}
		Article bean = getItem(position);
		holder.article_title_tv.setText(bean.getArticle_title());
		holder.article_text_tv.setText(bean.getArticle_text());
		// Strictly greater: a count of 1000 shows as 1000, and 1001 shows as "1000+".
		if (bean.getVisit_count() > 1000) {
			holder.article_look_tv.setText(String.valueOf("1000+"));
		} else {
			holder.article_look_tv.setText(String.valueOf(bean.getVisit_count()));
		}
		if (bean.getComment_count() > 1000) {
			holder.article_pinglun_tv.setText(String.valueOf("1000+"));
		} else {
			holder.article_pinglun_tv.setText(String.valueOf(bean.getComment_count()));
		}
		// Keeps the first ten characters and swaps dashes for slashes, turning a yyyy-MM-dd prefix
		// into yyyy/MM/dd; a value shorter than ten characters throws.
		holder.article_time_tv.setText(bean.getAppend_time().substring(0, 10).replace("-", "/"));
		if (bean.getDz_count() > 1000) {
			holder.article_dz_tv.setText("1000+");
		} else {
			holder.article_dz_tv.setText(String.valueOf(bean.getDz_count()));
		}
		if (bean.getBs_count() > 1000) {
			holder.article_bs_tv.setText("1000+");
		} else {
			holder.article_bs_tv.setText(String.valueOf(bean.getBs_count()));
		}
		// Without a path the row drops any load still pending for it and shows the layout's
		// placeholder, so a recycled row never keeps the previous article's image.
		if (!StringUtils.isEmptyOrNull(bean.getPath())) {
            mApplication.mImageLoader.displayImage(bean.getPath(), holder.artical_img);
        } else {
			mApplication.mImageLoader.cancelDisplayTask(holder.artical_img);
			holder.artical_img.setImageResource(mApplication.resource.getDrawableId(mContext, "bg_picture"));
		}
		return view;
	}

}
