/*
 * Handles account login, registration and third-party sign-in, then routes the user to the screen
 * the launching intent asked for. A ScrollLayout holds two screens, login at index 0 and
 * registration at index 1, switched by the two tab labels in onClick. Each action validates its
 * input and runs the Ansy task with a request code of Login, Register or OtherLogin plus string
 * parameters. doInBackground builds a request map, hashing passwords with MD5, and onResult stores
 * the user id and name on the application object. A successful registration starts a Login task
 * with the same credentials, and a successful login ends in IntentOther, which picks the next
 * screen from the intent extras and finishes.
 */
package com.valmetor.helper.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetor.app.base.AppException;
import com.valmetor.app.base.AsyncTask;
import com.valmetor.app.base.BaseActivity;
import com.valmetor.app.base.HeaderUtil;
import com.valmetor.app.eneity.Gift;
import com.valmetor.app.eneity.ResponseTo;
import com.valmetor.app.eneity.UserTO;
import com.valmetor.app.util.MD5;
import com.valmetor.app.util.StringUtils;
import com.valmetor.app.wedget.ScrollLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ScrollLayout.OnViewChangeListener {
	private ScrollLayout mScrollLayout;
	private TextView login_info, register_good;
	private EditText username, password;
	private Button mg_btn_login, tecent_qq_login, sina_weibo_login,
			mg_btn_register_comm;
	private EditText mg_account_input_edit_register,
			mg_pwd_input_edit_register;
	/**
	 * Request codes for Ansy; each selects the loading message, the request built in
	 * doInBackground and the result type cast in onResult.
	 */
	private final static int Login = 1;
	private final static int Register = 2;
	private final static int OtherLogin = 3;
	private String usertxt, pwd;
	public static final int REGISTER_CODE = 1384;
	/**
	 * Registration inputs are kept in fields so onResult can prefill the login form and chain a
	 * Login task with them.
	 */
	private String reg_user, reg_txt;
	String text;
	private LinearLayout login_act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setLayout(mApplication.resource.getLayoutId(LoginActivity.this,
				"login_act"));
		this.setTitle("蘑菇登录", Color.rgb(255, 255, 255), 20);
		mSettingLinearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.setLeftButton(mApplication.resource.getDrawableId(
				LoginActivity.this, "ico_back_default"));
		this.setSearchImgVisble(false);
		this.initView();
		// Starts on the login screen with its tab selected; after this, tab state changes only
		// through the tab clicks in onClick.
		mScrollLayout.snapToScreen(0);
		login_info.setSelected(true);
		this.initListener();
		this.initData();
	}

	@Override
	public void isNetAvailable(boolean isWork) {
		if (!isWork) {
			showText("网络关闭,请打开网络");
		}
	}

	void initView() {
		mScrollLayout = (ScrollLayout) findViewById(mApplication.resource
				.getId(LoginActivity.this, "seller_ScrollLayout"));
		login_info = (TextView) findViewById(mApplication.resource.getId(
				LoginActivity.this, "login_info"));
		register_good = (TextView) findViewById(mApplication.resource.getId(
				LoginActivity.this, "register_good"));
		username = (EditText) findViewById(mApplication.resource.getId(
				LoginActivity.this, "mg_account_input_edit"));
		password = (EditText) findViewById(mApplication.resource.getId(
				LoginActivity.this, "mg_pwd_input_edit"));
		mg_btn_login = (Button) findViewById(mApplication.resource.getId(
				LoginActivity.this, "mg_btn_login"));
		tecent_qq_login = (Button) findViewById(mApplication.resource.getId(
				LoginActivity.this, "tecent_qq_login"));
		sina_weibo_login = (Button) findViewById(mApplication.resource.getId(
				LoginActivity.this, "sina_weibo_login"));
		login_act = (LinearLayout) findViewById(mApplication.resource.getId(
				LoginActivity.this, "login_act"));
		mg_account_input_edit_register = (EditText) findViewById(mApplication.resource
				.getId(LoginActivity.this, "mg_account_input_edit_register"));
		mg_pwd_input_edit_register = (EditText) findViewById(mApplication.resource
				.getId(LoginActivity.this, "mg_pwd_input_edit_register"));
		mg_btn_register_comm = (Button) findViewById(mApplication.resource
				.getId(LoginActivity.this, "mg_btn_register_comm"));
	}

	void initListener() {
		mScrollLayout.setOnViewChangeListener(this);
		login_info.setOnClickListener(this);
		register_good.setOnClickListener(this);
		mg_btn_login.setOnClickListener(this);
		tecent_qq_login.setOnClickListener(this);
		sina_weibo_login.setOnClickListener(this);
		mg_btn_register_comm.setOnClickListener(this);
	}

	void initData() {
		// Prefills the last username saved in app config by a successful login or registration.
		username.setText(mApplication.mAppConfig.get("username"));
	}

	@Override
	public void OnViewChange(int whichScreen) {

	}

	@Override
	public void onClick(View v) {
		int resID = v.getId();
		if (resID == mApplication.resource.getId(LoginActivity.this,
				"login_info")) {
			setTitle("蘑菇登陆", Color.rgb(255, 255, 255), 20);
			login_info.setSelected(true);
			register_good.setSelected(false);
			login_act.setBackgroundResource(mApplication.resource
					.getDrawableId(LoginActivity.this, "tab02"));
			mScrollLayout.snapToScreen(0);
			// Re-read from config, so a name saved by a registration earlier in this session
			// appears here.
			username.setText(mApplication.mAppConfig.get("username"));
		} else if (resID == mApplication.resource.getId(LoginActivity.this,
				"register_good")) {
			setTitle("蘑菇注册", Color.rgb(255, 255, 255), 20);
			register_good.setSelected(true);
			login_info.setSelected(false);
			login_act.setBackgroundResource(mApplication.resource
					.getDrawableId(LoginActivity.this, "tab01"));
			mScrollLayout.snapToScreen(1);
		} else if (resID == mApplication.resource.getId(LoginActivity.this,
				"mg_btn_register_comm")) {
			reg_user = mg_account_input_edit_register.getText().toString()
					.trim();
			reg_txt = mg_pwd_input_edit_register.getText().toString().trim();
			if (StringUtils.isEmptyOrNull(reg_user)) {
				showText("用户名不能为空!");
			} else if (StringUtils.isEmptyOrNull(reg_txt)) {
				showText("密码不能为空!");
			} else if (!StringUtils.CheckPassword(reg_txt)) {
				showText("请输入6-16位数字或密码!");
			} else {
				new Ansy().execute(Register, reg_user, reg_txt);
			}
		} else if (resID == mApplication.resource.getId(LoginActivity.this,
				"mg_btn_login")) {
			usertxt = username.getText().toString().trim();
			pwd = password.getText().toString().trim();
			if (StringUtils.isEmptyOrNull(usertxt)) {
				showText("用户名不能为空!");
			} else if (StringUtils.isEmptyOrNull(pwd)) {
				showText("密码不能为空!");
			} else {
				// The password is passed as typed here and hashed in doInBackground.
				new Ansy().execute(Login, usertxt, pwd);
			}
		} else if (resID == mApplication.resource.getId(LoginActivity.this,
				"tecent_qq_login")) {
			// The QZONE flow sends the returned uid with type "tencent"; a missing or empty uid
			// shows an authorization-failure toast instead of calling the server.
			mUmengLoginService.doOauthVerify(this, SHARE_MEDIA.QZONE,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
						}

						@Override
						public void onComplete(Bundle value, SHARE_MEDIA platform) {
							String uid = value.getString("uid");
							if (uid != null && !TextUtils.isEmpty(uid)) {
								new Ansy().execute(OtherLogin,
										value.getString("uid"), "tencent");
							} else {
								Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT)
										.show();
							}
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}
					});
		} else if (resID == mApplication.resource.getId(LoginActivity.this,
				"sina_weibo_login")) {
			// The SINA flow shows the exception message on error and, on completion, sends the uid
			// with type "sina".
			mUmengLoginService.doOauthVerify(this, SHARE_MEDIA.SINA,
					new SocializeListeners.UMAuthListener() {
						@Override
						public void onStart(SHARE_MEDIA platform) {
						}

						@Override
						public void onError(SocializeException e,
								SHARE_MEDIA platform) {
							showText("登录异常" + e.getMessage());
						}

						@Override
						public void onComplete(Bundle value, SHARE_MEDIA platform) {
							new Ansy().execute(OtherLogin,
									value.getString("uid"), "sina");
						}

						@Override
						public void onCancel(SHARE_MEDIA platform) {
						}
					});
		}
	}

	/**
	 * Sets result code 300; it is called only after a successful login and before IntentOther, so
	 * the code is already set when that method finishes this activity.
	 */
	private void setBackCode() {
		setResult(300);
	}

	class Ansy extends AsyncTask<String, Object> {
		@Override
		protected void onPreExecute(int what) {
			// Login and OtherLogin share one loading message; the dialog is closed in onPreResult.
			switch (what) {
			case Login:
				showLoadingDialog(LoginActivity.this, "正在登陆,请稍后...");
				break;
			case Register:
				showLoadingDialog(LoginActivity.this, "正在注册,请稍后...");
				break;
			case OtherLogin:
				showLoadingDialog(LoginActivity.this, "正在登陆,请稍后...");
				break;
			}

			super.onPreExecute(what);

		}

		@Override
		protected Object doInBackground(int what, String... params)
				throws AppException {
			switch (what) {
			case Login:
				// Login and Register both send the MD5 hash of the password under the same keys,
				// so a Register followed by its chained Login sends the same hash twice.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("username", params[0]);
				map.put("password", MD5.toMD5(params[1]));
				return mApplication.mHttpTask.Login_Task(HeaderUtil
						.buildRequestData(map, LoginActivity.this));
			case Register:
				Map<String, Object> map_reg = new HashMap<String, Object>();
				map_reg.put("username", params[0]);
				map_reg.put("password", MD5.toMD5(params[1]));
				return mApplication.mHttpTask.register(HeaderUtil
						.buildRequestData(map_reg, LoginActivity.this));
			case OtherLogin:
				Map<String, Object> map_other = new HashMap<String, Object>();
				map_other.put("uid", params[0]);
				map_other.put("type", params[1]);
				return mApplication.mHttpTask.loginOther(HeaderUtil
						.buildRequestData(map_other, LoginActivity.this));
			}
			return null;
		}

		@Override
		protected void onPreResult(boolean isSuccess, int what) {
			super.onPreResult(isSuccess, what);
			// The dialog is closed in both outcomes; only a failure adds the generic server-error
			// message.
			if (!isSuccess) {
				closeLoadingDialog();
				showText("服务器出错");
			} else {
				closeLoadingDialog();
			}
		}

		@Override
		protected void onResult(int what, Object result) {
			super.onResult(what, result);
			switch (what) {
			case Login:
				if (result != null) {
					UserTO user = (UserTO) result;
					// Codes "50001" and "50002" get their own error messages; every other code is
					// handled as success and shows the server's message.
					if ("50001".equals(user.getCode())) {
						showText("登陆错误的用户名或用户名不存在");
					} else if ("50002".equals(user.getCode())) {
						showText("登陆系统错误的密码！");
					} else {
						showText(user.getMsg());
						mApplication.setUserID(user.getUserId());
						mApplication.setUserName(user.getUsername());
						// The username is saved as typed and the password as its MD5 hash, so
						// initData can prefill the name next time.
						mApplication.mAppConfig.set("username", username
								.getText().toString().trim());
						mApplication.mAppConfig.set("password", MD5.toMD5(password
								.getText().toString().trim()));
						setBackCode();
						IntentOther();
					}
				} else {
					showText("登录失败请重试");
				}
				break;
			case Register:
				// Codes other than "50003" and "00000" leave the screen unchanged and show no
				// message.
				ResponseTo to = (ResponseTo) result;
				if ("50003".equals(to.getResponse_code())) {
					showText("用户名已存在,请重新填写！");
				} else if ("00000".equals(to.getResponse_code())) {
					// Fills the login form and saves the credentials, then logs in at once with
					// the raw password, which doInBackground hashes for the request.
					username.setText(reg_user);
					password.setText(reg_txt);
					mApplication.mAppConfig.set("username", reg_user);
					mApplication.mAppConfig.set("password", MD5.toMD5(reg_txt));
					new Ansy().execute(
							Login,
							reg_user,
							reg_txt);
				}
				break;
			case OtherLogin:
				// Same code handling as Login, except nothing is written to app config because
				// this flow has no password to store.
				UserTO t_Other = (UserTO) result;
				if ("50001".equals(t_Other.getCode())) {
					showText("登陆错误的用户名或用户名不存在");
				} else if ("50002".equals(t_Other.getCode())) {
					showText("登陆系统错误的密码！");
				} else {
					showText(t_Other.getMsg());
					mApplication.setUserID(t_Other.getUserId());
					mApplication.setUserName(t_Other.getUsername());
					setBackCode();
					IntentOther();
				}
				break;
			}
		}

	}

	/**
	 * Checks the launching intent's extras in a fixed order and acts on the first one present, so
	 * an intent carrying several follows only the earliest branch; with none, the activity just
	 * finishes.
	 */
	private void IntentOther() {
		if (!StringUtils.isEmptyOrNull(getIntent().getStringExtra("ArticalInfo"))) {
			// For "ArticalInfo", the comment screen is opened with the article id and with the
			// ArticalInfo value sent as "title".
			startActivity(new Intent(LoginActivity.this,
					LeaveCommentActivity.class).putExtra("title",
					getIntent().getStringExtra("ArticalInfo")).putExtra(
					"articleId", getIntent().getStringExtra("articleId")));
		} else if (!StringUtils.isEmptyOrNull(getIntent().getStringExtra("Main"))) {
			startActivity(new Intent(LoginActivity.this, MainActivity.class));
		} else if (!StringUtils.isEmptyOrNull(getIntent().getStringExtra("Main_Collect"))) {
			startActivity(new Intent(LoginActivity.this, MeHideActivity.class));
		} else if (!StringUtils.isEmptyOrNull(getIntent().getStringExtra("MyGift"))) {
			startActivity(new Intent(LoginActivity.this, MyGiftActivity.class)
					.putExtra("isGift", "isGift"));
		}else if (!StringUtils.isEmptyOrNull(getIntent().getStringExtra("Artical_Connect"))) {
			startActivity(new Intent(LoginActivity.this,ArticleInfoDetail.class).putExtra("titleName", getIntent().getStringExtra("Artical_Connect"))
					.putExtra("articleID", getIntent().getStringExtra("articleId"))
					.putExtra("article", getIntent().getStringExtra("ArticalUrl")));
		}else if ((Gift) getIntent().getParcelableExtra("mGift")!=null) {
			// For a Gift extra, no screen is started; result code 20 carries the gift back to the
			// caller and replaces the result set by setBackCode.
			setResult(20,new Intent().putExtra("mGift", getIntent().getSerializableExtra("mGift")));
		}else if(!StringUtils.isEmptyOrNull(getIntent().getStringExtra("leaveComment"))){
			// Completes the round trip started in LeaveCommentActivity.onClick, returning the
			// article id and the unsent text.
			startActivity(new Intent(LoginActivity.this,
					LeaveCommentActivity.class).putExtra("articleId", getIntent().getStringExtra("articleId"))
					.putExtra("content", getIntent().getStringExtra("content")));
		}
		// Runs in every case, after any startActivity call above.
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the result of the third-party authorization screen to the SSO handler registered
		// for this request code; request codes with no handler are ignored.
		UMSsoHandler ssoHandler = mUmengLoginService.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause so the analytics library
		// measures time spent on this screen.
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

}
