/*
 * Builds a dialog from the "ui_custom_bg_dialog" layout, exposing its inner LinearLayout so other
 * code can add views, and its close image, which dismisses the dialog when tapped. Layout and ids
 * are resolved by name through BaseApplication.gApp.resource while the constructor runs, so getLL
 * and getBtn return ready views right after construction.
 */
package com.valmetor.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmetor.app.base.BaseApplication;

public class CustomBGDialogView extends Dialog{
	protected LinearLayout dialogLL;  
	protected ImageView closeBtn;
	
	private Context context;
	public CustomBGDialogView(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initViews();
	}
	private void initViews()  
    { 
		// With cancelable off, Back does not dismiss the dialog; only the close button or a
		// dismiss call from code does.
		setCancelable(false);
		LayoutInflater inflater =  
		    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View view = inflater.inflate(BaseApplication.gApp.resource.getLayoutId(context, "ui_custom_bg_dialog"), null);  
		setContentView(view);
		dialogLL = (LinearLayout)view.findViewById(BaseApplication.gApp.resource.getId(context, "ui_custom_bg_dialog_ll")); 
		closeBtn = (ImageView)view.findViewById(BaseApplication.gApp.resource.getId(context, "ui_custom_bg_close_btn")); 
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				dismiss();
					
			}
		});
    }  
	public LinearLayout getLL(){
		return dialogLL;
	}
	public void setBtnEnabled(boolean flag){
		closeBtn.setEnabled(flag);
	}
	public void setBtnVisibility(boolean flag){
		if( flag ){
			closeBtn.setVisibility(View.VISIBLE);
		}else{
			// Hiding the button also resets the inner layout to fill its parent with zero margins;
			// showing it again does not bring back the earlier params.
			closeBtn.setVisibility(View.GONE);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
					                        RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			
			p.setMargins(0,0,0,0);
			dialogLL.setLayoutParams(p);
		}
	}
	public ImageView getBtn(){
		return closeBtn;
	}
}
