/*
 * Download prompt built on CustomBGDialogView. onCreate inflates the given layout into the content
 * area, sizes the surrounding container from the screen size passed in, hides the close image, and
 * wires a cancel button and a download button. Download opens the stored uri with an ACTION_VIEW
 * intent and dismisses, and setDownloadSize scales text and top margin by screen width. The layout
 * must contain download_cancel_btn, download_btn and download_tv, and the download button's
 * grandparent must be a LinearLayout inside a RelativeLayout.
 */
package com.valmetor.app.wedget;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetor.app.base.BaseApplication;

public class DownloadDialog extends CustomBGDialogView{
    private  Context context;
	private TextView downloadTv;
	private Button downloadBtn;
	private Button returnBtn;
	private final int Ansy_download_Log = 20;
	private Resources res;
	private int screenH;
	private int screenW;
	/*存储网址信息*/
	private String uri;
	private String title;
	/**设置弹出框的布局*/
	private int layout;
	/**
	 * Only stores its arguments; the views are built in onCreate when the dialog is first created.
	 */
	public DownloadDialog(Context context, int theme, int layout, String uri, int screenH, int screenW,String title) {
		super(context, theme);
		this.context = context;
		this.layout = layout;
		this.res = context.getResources();
		this.screenH = screenH;
		this.screenW = screenW;
		this.uri = uri;
		this.title = title;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		View view = View.inflate(context, layout, null);
		// Centres the window, then sizes getLL's RelativeLayout parent. Example: screenW 480 and
		// screenH 800 give 380 by 240 pixels, since the width loses 100 and the height is 3/10.
		this.getWindow().getAttributes().gravity= Gravity.CENTER ;

		((RelativeLayout)getLL().getParent()).setLayoutParams(new LinearLayout.LayoutParams(
				this.screenW-100, this.screenH*3/10));
		getLL().addView(view);
		setBtnVisibility(false);

		returnBtn = (Button) view.findViewById(BaseApplication.gApp.resource.getId(context, "download_cancel_btn"));
			returnBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					
				}
			});

		downloadBtn = (Button) view.findViewById(BaseApplication.gApp.resource.getId(context, "download_btn"));
			downloadBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The uri is parsed at click time, and the activity is started from the
					// dialog's context.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					context.startActivity(intent);
					dismiss();
				}
			});

        downloadTv = (TextView) view.findViewById(BaseApplication.gApp.resource.getId(context, "download_tv"));
        downloadTv.setText(title);
        setDownloadSize(this.screenW);

	}
	private void setDownloadSize(int screenW) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((LinearLayout) 
				downloadBtn.getParent().getParent()).getLayoutParams();
		// Buckets by width: up to 320 gives 10dip text and a 30-pixel top margin, up to 480 gives
		// 15 and 40, and up to 720 gives 18 and 45. Up to 1080 gives 22 with the margin unchanged,
		// and wider screens keep the layout's own values.
		if (screenW <=320) {
			 downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			 lp.setMargins(0, 30, 0, 0);
			 ((LinearLayout) downloadBtn.getParent().getParent()).setLayoutParams(lp);
		} else if (screenW <= 480) {
			 downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			 lp.setMargins(0, 40, 0, 0);
			 ((LinearLayout) downloadBtn.getParent().getParent()).setLayoutParams(lp);

		} else if (screenW <= 720) {
			 lp.setMargins(0, 45, 0, 0);
			 ((LinearLayout) downloadBtn.getParent().getParent()).setLayoutParams(lp);
			 downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		} else if (screenW <= 1080) {
			 downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		}

	}




}
