/*
 * Groups HelperContents entries into pairs, so that a list shows two tappable images per row, and
 * opens a screen for whichever image is tapped. The constructor builds the pair list once from the
 * given data. getCount and getView read only that pair list, and clear empties it. Each bound
 * image carries its entry as a view tag, and the shared click listener reads that tag back to
 * choose between the feedback screen and the article list.
 */
package com.valmetor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valmetor.app.eneity.HelperContents;
import com.valmetor.helper.ui.ArticalListActivity;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;

public class MainListAdapter extends BaseAdapter<HelperContents> {
	/**
	 * Typed as a plain Context but set from the Activity passed in, because it is used both to
	 * inflate rows and to start activities.
	 */
	private Context mActivity;

	/**
	 * One row of the list: mode1 is always set, and mode2 is null only on the last row when the
	 * data has an odd count.
	 */
	public class Item {
		public HelperContents mode1;
		public HelperContents mode2;
	}

	private List<Item> mData;

	public MainListAdapter(Activity context, List<HelperContents> data) {
		super(context, data);
		mActivity = context;
		mData = new ArrayList<Item>();
		// Two entries per row
		int nLine = data.size() % 2 == 0 ? data.size() / 2 : (data.size() / 2 + 1);
		// nLine rounds up. Five entries give 5 / 2 + 1 = 3 rows, paired (0,1), (2,3) and (4,
		// none), and an empty list gives 0 rows.
		for (int i = 0; i < nLine; i++) {
			Item item = new Item();
			item.mode1 = data.get(2 * i);
			if (2 * i + 1 < data.size()) {
				item.mode2 = data.get(2 * i + 1);
			}
			mData.add(item);
		}
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public void clear(){
		// Only the pair list is emptied; getCount reports that list, so the view shows no rows
		// after the refresh.
		mData.clear();
		notifyDataSetChanged();
	}


	@Override
	public View getView(int position, View view, ViewGroup parent) {
		Holder holder = null;
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(mApplication.resource.getLayoutId(mActivity, "item_gonglv"), null);
			holder = new Holder();
			holder.left_Img = (ImageView) view.findViewById(mApplication.resource.getId(mActivity, "left_img"));
			holder.right_Img = (ImageView) view.findViewById(mApplication.resource.getId(mActivity, "right_img"));
			view.setTag(holder);
		} else {
			holder = (Holder) view.getTag();
		}
		Item item = mData.get(position);
		// One listener per bind serves both images, and it holds no row state because each image
		// carries its own entry in its tag.
		OnClick onClick = new OnClick();
		// Both images use the left_img id as their tag key, and OnClick reads with that same key.
		holder.left_Img.setTag(mApplication.resource.getId(mActivity, "left_img"), item.mode1);
		holder.left_Img.setOnClickListener(onClick);
		// Only the first three rows get a fixed background here; later positions set none.
		switch (position) {
		case 0:
			holder.left_Img.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, "a1"));
			break;
		case 1:
			holder.left_Img.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, "b1"));
			break;
		case 2:
			holder.left_Img.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, "c1"));
			break;
		default:
			break;
		}
		if (item.mode2 != null) {
			holder.right_Img.setTag(mApplication.resource.getId(mActivity, "left_img"), item.mode2);
			holder.right_Img.setOnClickListener(onClick);
			holder.right_Img.setVisibility(View.VISIBLE);
			switch (position) {
			case 0:
				holder.right_Img.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, "a2"));
				break;
			case 1:
				holder.right_Img.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, "b2"));
				break;
			case 2:
				holder.right_Img.setBackgroundResource(mApplication.resource.getDrawableId(mActivity, "c2"));
				break;
			default:
				break;
			}
		} else {
			// INVISIBLE rather than GONE keeps the right slot's space, so a lone last entry stays
			// in the left position.
			holder.right_Img.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public class OnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			HelperContents bean = (HelperContents) v.getTag(mApplication.resource.getId(mActivity, "left_img"));
			// A jump way of 3 syncs and then opens the feedback screen. Any other value opens
			// ArticalListActivity with the entry's display layout id as a string extra named ID.
			if (bean.getJump_way() == 3) {
				FeedbackAgent agent = new FeedbackAgent(mActivity);
				agent.sync();
				agent.startFeedbackActivity();
			} else {
				mActivity.startActivity(new Intent(mActivity, ArticalListActivity.class).putExtra("ID", String.valueOf(bean.getDisplay_layout_id())));
			}

		}

	}

	class Holder {
		ImageView left_Img;
		ImageView right_Img;
	}
}
