/*
 * Logs a user in either with a username, password and image captcha, or through a third-party
 * account authorized with UMShareAPI. init fetches a server timestamp and a captcha image. Their
 * callbacks, getTimeStamp and getTestCodePic, store an AES-encrypted timestamp and a random key,
 * which login() sends to LoginAPI along with the form fields. The social path runs doOauthVerify,
 * then getUserInfo, then LoginSnsLoginAPI, then getSnsLogin. On success both paths save the user's
 * fields under "USERINFO" preferences and finish the activity.
 */
package com.dralaro.smart_agriculture.activitys;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dralaro.smart_agriculture.APIs.LoginAPI;
import com.dralaro.smart_agriculture.APIs.LoginSnsLoginAPI;
import com.dralaro.smart_agriculture.APIs.LoginTextCodeAPI;
import com.dralaro.smart_agriculture.APIs.LoginTimestampAPI;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.activitys.Iview.ILoginView;
import com.dralaro.smart_agriculture.beans.UserInfo;
import com.dralaro.smart_agriculture.tolls.AesUtilForApp;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.dralaro.smart_agriculture.tolls.LoadingProgressDialog;
import com.dralaro.smart_agriculture.tolls.Mlog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginActivity extends CaiTongJiActivity implements ILoginView {
	private EditText et_userName;
	private EditText et_password;
	private EditText et_code;
	private ImageView iv_code;
	private ProgressBar pb;
	/**
	 * Set by getTestCodePic so it matches the captcha image currently shown; login() sends it with
	 * the typed code.
	 */
	private String randomKey;
	/**
	 * ServerTime holds the encrypted timestamp sent to both login APIs, and ServerTime1 holds the
	 * raw value saved as "time" after a successful login.
	 */
	private String ServerTime;
	private String ServerTime1;
	private LoadingProgressDialog lpd;
	private Context mContext;
	UMShareAPI umShareAPI;
	/**
	 * Passed through to getUserInfo, where they pick which profile-map keys are read for each
	 * platform.
	 */
	private final int TYPE_SINA = 1,TYPE_QQ = 2,TYPE_WEIXIN = 3;
	/**
	 * When this is "detail", a successful social login returns result 1 instead of opening
	 * WodeActivity; the equals check there also copes with a missing extra.
	 */
	private String inputType = "";

	@Override
	public int layoutResID() {
		return R.layout.activity_login;
	}

	@Override
	public void init() {
		mContext = this;
		umShareAPI = UMShareAPI.get(this);
		inputType = getIntent().getStringExtra("inputType");
		lpd = new LoadingProgressDialog();
		lpd.create(mContext, ProgressDialog.STYLE_SPINNER);
		// Both requests are issued without waiting; their results come back through getTimeStamp
		// and getTestCodePic.
		new LoginTimestampAPI(this).request();
		new LoginTextCodeAPI(this).request();
	}

	@Override
	public void findView() {
		ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
		et_userName = (EditText) findViewById(R.id.et_userName);
		et_password = (EditText) findViewById(R.id.et_password);
		et_code = (EditText) findViewById(R.id.et_code);
		TextView tv_zhuche = (TextView) findViewById(R.id.tv_zhuche);
		TextView tv_denglu = (TextView) findViewById(R.id.tv_denglu);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		pb = (ProgressBar) findViewById(R.id.pb);
		LinearLayout ll_qq_loging = (LinearLayout) findViewById(R.id.ll_qq_loging);
		LinearLayout ll_sina_loging = (LinearLayout) findViewById(R.id.ll_sina_loging);
		LinearLayout ll_weixin_loging = (LinearLayout) findViewById(R.id.ll_weixin_loging);// 初始化view

		ib_back.setOnClickListener(this);
		tv_zhuche.setOnClickListener(this);
		tv_denglu.setOnClickListener(this);
		ll_qq_loging.setOnClickListener(this);
		ll_sina_loging.setOnClickListener(this);
		ll_weixin_loging.setOnClickListener(this);// 设置监听
		iv_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ib_back:
			finish();
			overridePendingTransition(R.anim.activity_yuandian,
					R.anim.activity_close_exit);
			break;
		case R.id.iv_code:// 点击刷新验证码
			// The spinner stays visible and the image hidden until getTestCodePic swaps them back;
			// the timestamp is fetched again along with the new captcha.
			pb.setVisibility(View.VISIBLE);
			iv_code.setVisibility(View.GONE);
			new LoginTextCodeAPI(this).request();
			new LoginTimestampAPI(this).request();
			break;
		case R.id.tv_zhuche:// 点击跳到注册页面
			startActivity(new Intent(mContext, RegistActivity.class));
			break;
		case R.id.tv_denglu:// 点击登录
			login();
			break;
		case R.id.ll_sina_loging:
			login(SHARE_MEDIA.SINA,TYPE_SINA);
			break;
		case R.id.ll_qq_loging:
			login(SHARE_MEDIA.QQ,TYPE_QQ);
			break;
		case R.id.ll_weixin_loging:
			login(SHARE_MEDIA.WEIXIN,TYPE_WEIXIN);
			break;
		default:
			break;

		}
	}

	/**
	 * Only the username and password are checked for emptiness; an empty captcha is still sent and
	 * left to the server to judge.
	 */
	private void login() {
		String userName = et_userName.getText().toString().trim();// 用户名
		if (userName.equals("")) {
			Toast.makeText(mContext, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		String password = et_password.getText().toString().trim();// 密码
		if (password.equals("")) {
			Toast.makeText(mContext, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		String code = et_code.getText().toString().trim();// 验证码
		// 请求登录接口
		Mlog.d("----------------------ServerTime------------------", ServerTime);
		Mlog.d("----------------------randomKey------------------", randomKey);
		// The response is delivered to getlogin.
		new LoginAPI(userName, password, code, ServerTime, randomKey, this)
				.request();
	}
	
	/**
	 * 授权
	 * @param platform 授权平台的类型
	 * @param type 第三方登录的类型
	 */
	private void login(final SHARE_MEDIA platform,final int type) {
		// The dialog is cancelled in getSnsLogin, or where authorization or the profile fails.
		lpd.show();
		// On success the uid and access_token from the authorization map are forwarded to
		// getUserInfo to fetch the profile.
		umShareAPI.doOauthVerify(LoginActivity.this, platform, new UMAuthListener() {
			
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				Mlog.d("----------------------onStart------------------", "doOauthVerify");
			}
			
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				lpd.cancel();
				Toast.makeText(LoginActivity.this, "onError..." + throwable.toString(), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				String uid = map.get("uid");
				// An empty or missing uid is treated as a failed authorization, and the dialog is
				// closed here.
				if(!TextUtils.isEmpty(uid)){
					Toast.makeText(LoginActivity.this, "授权成功...", Toast.LENGTH_SHORT).show();
					getUserInfo(platform,type,map.get("uid"),map.get("access_token"));
				}else{
					lpd.cancel();
					Toast.makeText(LoginActivity.this, "授权失败...", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				lpd.cancel();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the platform's activity result to UMShareAPI so it can finish the pending
		// authorization or profile request and invoke the listeners.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 获取授权平台的用户信息
	 */
	private void getUserInfo(final SHARE_MEDIA platform,final int type,final String uid,final String token) {
		// Maps each platform's profile fields to LoginSnsLoginAPI arguments. Sina reads uid and
		// access_token from the profile map, while QQ and Weixin use the values passed in from
		// authorization.
		umShareAPI.getPlatformInfo(LoginActivity.this, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {
				Toast.makeText(LoginActivity.this, "onStart...", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				if(map!=null){
					Toast.makeText(LoginActivity.this, map.toString(), Toast.LENGTH_SHORT).show();
					Mlog.d(map.toString());
					switch (type) {
					//新浪
					case TYPE_SINA:
						String gender = "";
						// A gender of "1" maps to 男 and any other value maps to 女; for example,
						// "0" gives 女.
						if(map.get("gender").toString().equals("1")){
							gender = "男";
						}else{
							gender = "女";
						}
						new LoginSnsLoginAPI(LoginActivity.this.ServerTime,"sina","",map.get("screen_name").toString(),
								gender,map.get("profile_image_url").toString(),map.get("uid").toString(),
								map.get("access_token").toString(),"false",
								LoginActivity.this).request();
						break;
					//qq
					case TYPE_QQ:
						// QQ's gender value is passed through unchanged, unlike the Sina and
						// Weixin branches.
						new LoginSnsLoginAPI(LoginActivity.this.ServerTime,"qq","",map.get("screen_name").toString(),
								map.get("gender").toString(),map.get("profile_image_url").toString(),uid,token,"false",
								LoginActivity.this).request();
						break;
					//微信
					case TYPE_WEIXIN:
						String sex = "";
						// Weixin reports gender under "sex", with the same "1" means 男 rule.
						if(map.get("sex").toString().equals("1")){
							sex = "男";
						}else{
							sex = "女";
						}
						new LoginSnsLoginAPI(LoginActivity.this.ServerTime,"weixin","",map.get("nickname").toString(),
								sex,map.get("headimgurl").toString(),uid,token,"false",
								LoginActivity.this).request();
						break;
					default:
						break;
					}
				}else{
					// A null profile goes straight to getSnsLogin(null), which closes the dialog
					// and shows result_err.
					getSnsLogin(null);
				}
			}
			
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				lpd.cancel();
				Toast.makeText(LoginActivity.this, "onError..." + throwable.toString(), Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				lpd.cancel();
			}
		});
	}


	@Override
	public void onBackPressed() {// 手机返回
		super.onBackPressed();
		overridePendingTransition(R.anim.activity_yuandian,
				R.anim.activity_close_exit);
	}

	@Override
	public void getTimeStamp(String result) {
		ServerTime1 = result;
		// The raw value is kept for saving, and only the encrypted form goes to the login
		// requests.
		ServerTime = AesUtilForApp.aesEncrypt(ServerTime1,
				"YOUR_AES_KEY");
		Mlog.d("time = " + ServerTime);
	}

	@Override
	public void getTestCodePic(Bitmap bitmap, String randomKey) {
		this.randomKey = randomKey;
		iv_code.setImageBitmap(bitmap);
		// Reverses the visibility swap made when the captcha was refreshed.
		pb.setVisibility(View.GONE);
		iv_code.setVisibility(View.VISIBLE);
	}

	@Override
	public void getlogin(UserInfo result) {
		// A null result means the request produced no parsable response.
		if (result != null) {
			Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG)
					.show();
			if (result.isSuccess()) {
				CCM_SharePreference sp = new CCM_SharePreference(mContext,
						"USERINFO");// 保存登录用户信息
				sp.saveBoolean("isLogin", true);
				sp.saveString("time", ServerTime1);
				sp.saveString("id", result.getId());
				sp.saveString("name", result.getName());
				sp.saveString("loginName", result.getLoginName());
				sp.saveString("mphone", result.getMphone());
				// Result code 1 tells the calling activity that the login succeeded.
				setResult(1);
				finish();
			} else {
				// After a rejected login the form is cleared and a new captcha is requested, which
				// also replaces randomKey.
				et_userName.setText("");
				et_password.setText("");
				et_code.setText("");
				new LoginTextCodeAPI(this).request();
			}
		} else {
			Toast.makeText(mContext, R.string.result_err, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void getSnsLogin(UserInfo result) {
		// Cancelled first so that the dialog shown in login(platform, type) closes on every
		// outcome, including a null result.
		lpd.cancel();
		if (result != null) {
			Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG)
					.show();
			if (result.isSuccess()) {
				CCM_SharePreference sp = new CCM_SharePreference(mContext,
						"USERINFO");// 保存登录用户信息
				sp.saveBoolean("isLogin", true);
				sp.saveString("time", ServerTime1);
				sp.saveString("id", result.getId());
				sp.saveString("name", result.getName());
				sp.saveString("loginName", result.getLoginName());
				sp.saveString("mphone", result.getMphone());
				if("detail".equals(inputType)){
					setResult(1);
					finish();
				}else{
					// Without the "detail" input type, the user is taken to WodeActivity, and this
					// screen is closed.
					startActivity(new Intent(LoginActivity.this,WodeActivity.class));
					finish();
				}
			} else {
				// Mirrors getlogin's reset by clearing the form and fetching a fresh captcha
				// image.
				et_userName.setText("");
				et_password.setText("");
				et_code.setText("");
				new LoginTextCodeAPI(this).request();
			}
		} else {
			Toast.makeText(mContext, R.string.result_err, Toast.LENGTH_SHORT)
					.show();
		}
	}

}
