/*
 * Settings screen with two switches, a logout button and an entry that reopens the guide pages.
 * One switch is the push flag; the other is stored under IsKey and also broadcasts an open or
 * close action. onResume reads both flags from mAppConfig and sets the checkboxes and their on/off
 * labels; onCheckedChanged writes a changed value back and updates the label. setChecked in
 * onResume fires onCheckedChanged whenever it changes a box, so restoring a true IsKey value also
 * sends the open broadcast.
 */
package com.valmetor.helper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.app.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SetActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
	private CheckBox set_push_btn, set_show_btn;
	private Button mg_btn_exit;
	private TextView set_push, set_pop;
	private LinearLayout setting_shop_gps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(mApplication.resource.getLayoutId(this, "set_act"));
		setSearchImgVisble(false);
		setLeftButton(mApplication.resource.getDrawableId(this, "ico_back_default"));
		initView();
		setTitle("设置", Color.rgb(255, 255, 255), 20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Flags are stored as the strings "true" and "false"; any other value, including a missing
		// one, leaves the checkbox and label as they are.
		String PushConf = mApplication.mAppConfig.get("IsPushCheck");
		String isKey = mApplication.mAppConfig.get("IsKey");
		if ("true".equals(PushConf)) {
			set_push_btn.setChecked(true);
			set_push.setText("开");
		} else if ("false".equals(PushConf)) {
			set_push_btn.setChecked(false);
			set_push.setText("关");
		}
		if ("true".equals(isKey)) {
			set_show_btn.setChecked(true);
			set_pop.setText("开");
		} else if ("false".equals(isKey)) {
			set_show_btn.setChecked(false);
			set_pop.setText("关");
		}
		MobclickAgent.onPageStart("SetActivity");
		MobclickAgent.onResume(this);
	}

	private void initView() {
		set_push_btn = (CheckBox) findViewById(mApplication.resource.getId(this, "set_push_btn"));
		set_show_btn = (CheckBox) findViewById(mApplication.resource.getId(this, "set_show_btn"));
		mg_btn_exit = (Button) findViewById(mApplication.resource.getId(this, "mg_btn_exit"));
		set_push = (TextView) findViewById(mApplication.resource.getId(this, "set_push"));
		setting_shop_gps = (LinearLayout) findViewById(mApplication.resource.getId(this, "setting_shop_gps"));
		set_pop = (TextView) findViewById(mApplication.resource.getId(this, "set_pop"));
	}

	private void initListener() {
		set_push_btn.setOnCheckedChangeListener(this);
		set_show_btn.setOnCheckedChangeListener(this);
		mg_btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Logout clears the stored user id, user name and saved password, then closes this
				// screen.
				mApplication.setUserID("");
				mApplication.setUserName("");
				mApplication.mAppConfig.remove("password");
				finish();
			}
		});
		setting_shop_gps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The isFromSet extra makes Welcome close without opening MainActivity, so the
				// user returns here.
				startActivity(new Intent(SetActivity.this, Welcome.class).putExtra("isFromSet", true));
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Both checkboxes share this listener, so the view id is compared with the ids looked up
		// by name to tell them apart.
		int resID = buttonView.getId();
		if (resID == mApplication.resource.getId(this, "set_push_btn")) {
			if (isChecked) {
				mApplication.mAppConfig.set("IsPushCheck", "true");
				set_push.setText("开");
			} else {
				mApplication.mAppConfig.set("IsPushCheck", "false");
				set_push.setText("关");
			}
		} else if (resID == mApplication.resource.getId(this, "set_show_btn")) {
			if (isChecked) {
				set_pop.setText("开");
				mApplication.mAppConfig.set("IsKey", "true");
				Intent intent = new Intent();
				// Both branches send the same myfinsh extra; only the action string differs
				// between on and off.
				intent.putExtra("myfinsh", "myfinsh");
				intent.setAction("com.valmetor.app.service.MainService.open");
				sendBroadcast(intent);
			} else {
				set_pop.setText("关");
				mApplication.mAppConfig.set("IsKey", "false");
				Intent intent = new Intent();
				intent.putExtra("myfinsh", "myfinsh");
				intent.setAction("com.valmetor.app.service.MainService.close");
				sendBroadcast(intent);
			}
		}
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络");
		}
	}
   public void onPause(){
	   super.onPause();
		MobclickAgent.onPageEnd("SetActivity");
		MobclickAgent.onPause(this);
   }
}
