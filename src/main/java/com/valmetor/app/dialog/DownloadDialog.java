/*
 * Shows a download prompt inside the CustomBGDialogView frame. onCreate inflates the given layout
 * into the frame's inner LinearLayout and hides the close button. It wires a cancel button that
 * dismisses, and a download button that opens uri with an ACTION_VIEW intent and then dismisses.
 * The title goes into a text view whose text size, and the top margin of the download button's
 * grandparent layout, scale with the screen width passed in. The constructor only stores values;
 * all views are found in onCreate.
 */
package com.valmetor.app.dialog;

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
	private Context context;
	private int layout;
	private String uri;
	private String title;
	private int screenW, screenH;
	private Button returnBtn;
    private Button downloadBtn;
    private TextView downloadTv;
    private Resources res;
	/**
	 * Height comes before width in this parameter list, the reverse of the field declaration.
	 */
	public DownloadDialog(Context context, int theme, int layout,String uri, int screenH, int screenW, String title) { 
		super(context, theme);
		this.context = context;
		this.layout = layout;
		res = context.getResources();
		this.screenH = screenH;
		this.screenW = screenW;
		this.uri = uri;	
		this.title = title;
	}
	 @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        View view = View.inflate(context, layout, null);  
	        getWindow().getAttributes().gravity = Gravity.CENTER;
	         
	        ((RelativeLayout)getLL().getParent()).setLayoutParams(new LinearLayout.LayoutParams(screenW-100, screenH*3/10));
	        getLL().addView(view);
	        
	        // The frame's size is already set, so the fill-parent params this applies touch only
	        // the inner layout.
	        setBtnVisibility(false);
	        returnBtn = (Button)view.findViewById(BaseApplication.gApp.resource.getId(context, "download_cancel_btn"));
	        returnBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					DownloadDialog.this.dismiss();
						
				}
			});
	        downloadBtn = (Button)view.findViewById(BaseApplication.gApp.resource.getId(context, "download_btn"));
	        downloadBtn.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));   
					context.startActivity(intent);  
					DownloadDialog.this.dismiss();
						
				}
			});
	        downloadTv = (TextView)view.findViewById(BaseApplication.gApp.resource.getId(context, "download_tv"));
	        downloadTv.setText(title);
	        setDownloadSize(screenW);
	 }
	private void setDownloadSize(int screenW){
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ((LinearLayout)downloadBtn.getParent().getParent()).getLayoutParams();
		// Bands are tested in rising order, so 480 takes the second branch. Widths from 721 to
		// 1080 change only the text size, and wider screens change nothing.
		if(screenW <= 320){
			downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			lp.setMargins(0, 30, 0, 0);
			((LinearLayout)downloadBtn.getParent().getParent()).setLayoutParams(lp);
		}else if(screenW <= 480){
			downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
			lp.setMargins(0, 40, 0, 0);
			((LinearLayout)downloadBtn.getParent().getParent()).setLayoutParams(lp);
		}else if(screenW <= 720){
			lp.setMargins(0, 45, 0, 0);
			((LinearLayout)downloadBtn.getParent().getParent()).setLayoutParams(lp);
			downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		}else if(screenW <= 1080){
			downloadTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		}
	}
}
