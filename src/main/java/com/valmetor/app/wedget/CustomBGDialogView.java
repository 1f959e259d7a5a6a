/*
 * Non-cancelable dialog whose layout, found by resource name, holds a content LinearLayout and a
 * close image that dismisses it. Subclasses add their views through getLL. They can hide the close
 * image with setBtnVisibility, which also resets the content area's size and margins.
 */
package com.valmetor.app.wedget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmetor.app.base.BaseApplication;

public class CustomBGDialogView extends Dialog {
	
	private Context context;
	protected LinearLayout dialogLL;
	protected ImageView closeBtn;
	
	
	public CustomBGDialogView(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}
	
	private void initViews() {
		// The back key does not close the dialog; only dismiss calls, such as the one from the
		// close image, do.
		setCancelable(false);//设置不可取消
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(BaseApplication.gApp.resource.getLayoutId(context, "ui_custom_bg_dialog"), null);
        setContentView(view);
        dialogLL = (LinearLayout)view.findViewById(BaseApplication.gApp.resource.getId(context, "ui_custom_bg_dialog_ll"));
        closeBtn = (ImageView)view.findViewById(BaseApplication.gApp.resource.getId(context, "ui_custom_bg_close_btn"));
        closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	public LinearLayout getLL()
	{
		return this.dialogLL;
	}
	
	public void setBtnEnabled(boolean flag)
	{
		closeBtn.setEnabled(flag);
	}
	
	public void setBtnVisibility(boolean visibility)
	{
		if(visibility)
		{
			this.closeBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			// Hiding uses GONE and gives dialogLL RelativeLayout params with zero margins that
			// fill the parent, so dialogLL's parent must be a RelativeLayout. Showing the image
			// again does not restore the old params.
			this.closeBtn.setVisibility(View.GONE);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			p.setMargins(0, 0, 0, 0);
			dialogLL.setLayoutParams(p);
		}
	}
	
	public ImageView getBtn()
	{
		return this.closeBtn;
	}
}
