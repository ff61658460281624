/*
 * Runs the SDK's login dialog. init fills the account and password fields from the "deepsea"
 * preferences, wires the buttons, the history list and the back key, and may log in by itself
 * after a short delay. The enter button hands the typed values to the presenter's userLogin, and
 * the answer returns through receiveUserLogin. On success, it saves the credentials, records them
 * in the user table, closes the dialog and reports uid and token to the game callback, but only
 * inside the under-age check's callback. The other buttons open the registration, password,
 * customer-service or notice dialogs.
 */
package com.dornebex.login;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.NXBAdvertise.AdvertiseManager;
import com.dornebex.base.BaseDialogView;
import com.dornebex.manager.SHDialogManager;
import com.dornebex.register.PhoneRegistView;
import com.dornebex.register.RegistView;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.sdk.callback.ExitCallback;
import com.dornebex.underAgeHealth.ILoginUnderAge;
import com.dornebex.underAgeHealth.UnderAgeRequest;
import com.dornebex.usercenter.FindPwdView;
import com.dornebex.usercenter.KFServiceView;
import com.dornebex.usercenter.LbContentView;
import com.dornebex.usercenter.ModifyPwdView;
import com.dornebex.util.DatabaseHelper;
import com.dornebex.util.ResourceUtil;
import com.dornebex.util.SDKSettings;
import com.dornebex.util.SHLog;
import com.dornebex.util.ScreenShotUtil;
import com.dornebex.util.ToastUtil;
import com.dornebex.util.Utils;
import com.dornebex.util.widget.MarqueeTextView;
import com.dornebex.util.widget.SHDialogView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面 
 */
public class LoginView extends BaseDialogView<ILoginView, LoginPresent> implements ILoginView,View.OnClickListener{
	
	/**
	 * Set only from the account field when the enter button is clicked.
	 */
	private String account;//登陆账号
	//登陆密码，初始时从共享首选项中取得
	private String pwd;
	private int loginFailCount = 0;
	/**
	 * Obtained in init and obtained again for each successful login response.
	 */
	private UnderAgeRequest underAgeRequest;
	
	//标志弹出框是否被打开
	private boolean isShowList = false;
	/**
	 * Tracks whether the password field shows plain text; it starts false, matching the masked
	 * field.
	 */
	private boolean isShowPwd = false;
	private EditText accountEdit,pwdEdit;
	private ListView listView;
	private ImageView showListView;
	private ImageView showPwd;
	//从共享首选项中取得账号
	private String name;
	//提供listView数据
	private AccountHistoryAdapter adapter;
	//listView为空的提示语
	private TextView listTextView;
	/**
	 * Looked up with the same "pwd_edit" id as pwdEdit; the show/hide toggle works through this
	 * reference.
	 */
	private EditText etLoginPwd;
	/**
	 * Stays null until a login succeeds.
	 */
	private AdvertiseManager advertiseManager = null;

	public LoginView(Context context) {
		// Every view id, layout and style here is resolved by name through ResourceUtil, so the
		// names must exist in the host app's resources.
		super(context, ResourceUtil.getStyleId(context, "sh_dialog"));
	}

	@Override
	protected LoginPresent createPresenter() {
		return new LoginPresent();
	}

	@Override
	protected int getLayoutResId() {
		return ResourceUtil.getLayoutId(getViewContext(), "sh_login_dialog");
	}

	@Override
	protected void init(final SHDialogView viewHolder) {
		Button registButton = (Button) viewHolder.getView(ResourceUtil.getId(getViewContext(), "reg_btn"));
		accountEdit = (EditText) viewHolder.getView(ResourceUtil.getId(getViewContext(), "user_edit"));
		listView = (ListView) viewHolder.getView(ResourceUtil.getId(getViewContext(), "account_listview"));
		showListView = (ImageView) viewHolder.getView(ResourceUtil.getId(getViewContext(), "down_btn"));
		pwdEdit = (EditText) viewHolder.getView(ResourceUtil.getId(getViewContext(), "pwd_edit"));
		final Button forgotPwd = (Button) viewHolder.getView(ResourceUtil.getId(getViewContext(), "forget_text"));
		final Button tvTouch = (Button) viewHolder.getView(ResourceUtil.getId(getViewContext(), "bt_customer_service"));
		listTextView = (TextView) viewHolder.getView(ResourceUtil.getId(getViewContext(), "list_text"));
		final MarqueeTextView mtv_lb = (MarqueeTextView)viewHolder.getView(ResourceUtil.getId(getViewContext(), "mtv_lb"));
		
		showPwd = (ImageView) viewHolder.getView(ResourceUtil.getId(getViewContext(), "down_btn1"));
		etLoginPwd = (EditText) viewHolder.getView(ResourceUtil.getId(getViewContext(), "pwd_edit"));
		//初始化文本框显示的用户名和密码
		//这里可以从本地文件中读取最后登录的用户名密码
		SharedPreferences sp = getViewContext().getSharedPreferences("deepsea", Context.MODE_PRIVATE);
		// The empty-string defaults leave both fields blank on first run.
		name = sp.getString("username", "");
		pwd = sp.getString("password", "");	
		
		//如果需手机注册，则设置注册按钮文本并改变按钮的背景
		if (SDKSettings.isPhoneRegister) {
			registButton.setText(getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "sh_phone_register")));
			registButton.setBackgroundResource(ResourceUtil.getDrawableId(getViewContext(), "sh_radius_rect_btn"));
		}

		if(!SDKSettings.isShowLogo){
			viewHolder.setInVisible(ResourceUtil.getId(getViewContext(), "iv_logo"));
		}
		// An empty title hides the marquee; otherwise it shows lb_content, not the title, and a
		// click opens the notice dialog.
		if(SDKSettings.lb_title.equals("")){
			mtv_lb.setVisibility(View.GONE);
		}else{
			mtv_lb.setText(SDKSettings.lb_content);
			mtv_lb.setOnClickListener(this);
		}
		if(!SDKSettings.isShowKF){
			tvTouch.setVisibility(View.GONE);
		}
		

		accountEdit.setText(name);
		pwdEdit.setText(pwd);
		
		// When the pasteLoginToken flag is set, the password is shown in plain text. A message is
		// posted 300 ms later, so it runs after init returns; it captures the dialog as a
		// screenshot, shows a toast if that worked, and logs in.
		if(Utils.getSharedPreferencesBoolean(getViewContext(), "deepsea", "pasteLoginToken")){
			etLoginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (ScreenShotUtil.shotByDialog(getViewContext(), getDialogView())) {
	            		String tip = getViewContext().getString(ResourceUtil.getStringId(getViewContext(), "shsdk_regist_suc_screen"));
	            		ToastUtil.show(getViewContext(), tip);
	            	}
					// Logs in with the name and password read from preferences, not with the
					// current field text, and leaves the account field unchanged.
					mPresenter.userLogin(getViewContext(), name, pwd);
				}
			}.sendMessageDelayed(Message.obtain(), 300);
		}
		
		//给忘记密码，客服服务添加下划线
		forgotPwd.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG );
		forgotPwd.getPaint().setAntiAlias(true);
		tvTouch.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.UNDERLINE_TEXT_FLAG );
		tvTouch.getPaint().setAntiAlias(true);
		
		adapter = new AccountHistoryAdapter(listTextView,getViewContext());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						// Fills both fields from the chosen history entry, then collapses the
						// list. It also resets isShowList and the arrow icon, so the next arrow
						// click opens the list again.
						accountEdit.setText(adapter.list.get(position).uname);
						pwdEdit.setText(adapter.list.get(position).pwd);
						listView.setVisibility(View.GONE);
						listTextView.setVisibility(View.GONE);
						isShowList = false;
						showListView.setImageResource(ResourceUtil.getDrawableId(getViewContext(), "sh_down_account"));
					}
				});
		viewHolder.setOnClickListener(ResourceUtil.getId(getViewContext(), "enter_btn"), this);
		viewHolder.setOnClickListener(ResourceUtil.getId(getViewContext(), "usercenter_btn"), this);
		showPwd.setOnClickListener(this);
		showListView.setOnClickListener(this);
		registButton.setOnClickListener(this);//弹出输入框
		forgotPwd.setOnClickListener(this);//弹出输入框
		tvTouch.setOnClickListener(this);//客服服务
		
		// Back and outside touches cannot close the dialog; the back key is handled only by the
		// key listener below.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Only the key-up of back calls exitGame, so one press makes one call; the
				// key-down and other keys return false and pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_UP) {
					SDKEntry.getSdkInstance().exitGame((Activity) getViewContext(), new ExitCallback() {
						
						@Override
						public void onExit(boolean isHide) {
							// If exitGame reports true, the dialog is closed and the process ends;
							// if false, the login dialog stays.
							if(isHide){
								 dismissDialogView();
								 System.exit(0);
							}
						}
					});
					return true;
				} else {
					return false; // 默认返回 false
				}
			}
		});
		
		underAgeRequest = UnderAgeRequest.getInstance((Activity)getViewContext());
	}
	
	@Override
	public void receiveUserLogin(int code, String response) {
		SHLog.i("receiveUserLogin==code=="+code+"===response=="+response);
		 // Code 0 means success and the response is JSON; any other code treats the response as a
		 // message, shown in a toast and passed to the callback as a failure.
		 if (code == 0) {
			try {
				final JSONObject jsonObject = new JSONObject(response);
				final String uid = jsonObject.getString("uid");
				// Taken in milliseconds when the response arrives and stored as text in the
				// history row.
				final String timeStamp = System.currentTimeMillis()+"";
				final String token = jsonObject.getString("tokenid");
				final String uname = jsonObject.getString("uname");
				// These are set before the under-age request, which is given SDKSettings.uid.
				SDKSettings.uid = uid;
				SDKSettings.token = token;
				underAgeRequest = UnderAgeRequest.getInstance((Activity)getViewContext());
				// Nothing below runs unless the under-age check calls back. The isLoginLimit value
				// is not read, so any callback completes the login.
				underAgeRequest.requestShowUnderAgeView(SDKSettings.uid, new ILoginUnderAge() {
					public void isLoginLimit(boolean isLoginLimit) {
						SDKEntry.getSdkInstance().isLogined = true;
						//登陆成功，而后保存用户名和密码，以便下次文本框显示，本案例以本地共享首选项存储
						SharedPreferences sp = getViewContext().getSharedPreferences("deepsea", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("username", uname);
						// Saves the pwd field as it is when the response arrives. That is the
						// stored value for the delayed login in init, or the typed value after an
						// enter click.
						editor.putString("password", pwd);
						editor.putString("isPush", "true");
						editor.commit();
						
						// The realname flag is always "1" here.
						executeSql(uname, pwd, timeStamp, "1");
						dismissDialogView();
						
						advertiseManager = AdvertiseManager.defaultManager(getViewContext());
						advertiseManager.login((Activity)getViewContext());
						// The callback gets {"uid":…, "token":…}; the token comes from the
						// response's "tokenid" key.
						JSONObject json = new JSONObject();
						try {
							json.put("uid", uid);
							json.put("token", token);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						SDKEntry.getSdkInstance().getCallBack().onLoginCallback(true, json.toString());
					}
				}, true);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		} else {
			// 登陆失败，显示msg
			ToastUtil.show(getViewContext(), response);
			SDKEntry.getSdkInstance().getCallBack().onLoginCallback(false, response);
			SDKEntry.getSdkInstance().isLogined = false;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each branch resolves its id by name on every click and compares it with the clicked
		// view.
		int view_id = v.getId();
		if (view_id == ResourceUtil.getId(getViewContext(), "enter_btn")) {
			account = accountEdit.getText().toString();// 返回String
			pwd = pwdEdit.getText().toString();
			mPresenter.userLogin(getViewContext(), account,pwd);// 网络请求
		} else if (view_id == ResourceUtil.getId(getViewContext(), "reg_btn")) {
			// Both registration paths open the new dialog and then close this one. The other
			// dialogs opened below appear without closing the login dialog.
			if (SDKSettings.isPhoneRegister) {
				SHDialogManager.getInstance().startDialogView(
						getViewContext(), PhoneRegistView.class);
				dismissDialogView();
			} else {
				SHDialogManager.getInstance().startDialogView(getViewContext(),
						RegistView.class);
				dismissDialogView();
			}
		} else if (view_id == ResourceUtil.getId(getViewContext(), "usercenter_btn")) {
			SHDialogManager.getInstance().startDialogView(getViewContext(), ModifyPwdView.class);
		} else if (view_id == ResourceUtil.getId(getViewContext(), "down_btn")){// 点击下拉箭头
			// The arrow toggles between showing the history and hiding it, and switches its icon
			// to match.
			if (!isShowList){
				showListView.setImageResource(ResourceUtil.getDrawableId(getViewContext(), "sh_account_up"));
				// With no saved accounts, only the hint text appears and the list stays hidden.
				if (adapter.list.size() == 0){//如果数据为空则显示提示语
					listTextView.setVisibility(View.VISIBLE);
				}else{
					listView.setVisibility(View.VISIBLE);
					listTextView.setVisibility(View.GONE);
				}
				isShowList = true;
			}else {
				showListView.setImageResource(ResourceUtil.getDrawableId(getViewContext(), "sh_down_account"));
				listView.setVisibility(View.GONE);
				listTextView.setVisibility(View.GONE);
				isShowList = false;
			}
		} else if (view_id == ResourceUtil.getId(getViewContext(), "forget_text")){// 忘记密码界面
			SHDialogManager.getInstance().startDialogView(getViewContext(), FindPwdView.class);
		} else if (view_id == ResourceUtil.getId(getViewContext(), "bt_customer_service")){// 客服界面
			SHDialogManager.getInstance().startDialogView(getViewContext(), KFServiceView.class);
		}else if (view_id == ResourceUtil.getId(getViewContext(), "down_btn1")){// 点击密码箭头
			// The first click shows the password as plain text and the next masks it again, with
			// the icon switched each time.
			if (!isShowPwd){
				isShowPwd = true;
				etLoginPwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				showPwd.setImageResource(ResourceUtil.getDrawableId(
						getViewContext(), "sh_show_pwd"));
			} else {
				isShowPwd = false;
				etLoginPwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				showPwd.setImageResource(ResourceUtil.getDrawableId(
						getViewContext(), "sh_hide_pwd"));
			}
		}else if (view_id == ResourceUtil.getId(getViewContext(), "mtv_lb")) {// 公告界面
			SHDialogManager.getInstance().startDialogView(getViewContext(), LbContentView.class);
		}
	}
	
	/**
	 * 存入用户名登陆信息存入到数据库
	 * @param username 用户名
	 * @param pwd 密码
	 * @param time 保存当前时间
	 * @param realname 区分用户是否是实名
	 */
	private void executeSql(String username, String pwd, String time, String realname) {
		// Deletes any row with the same name before inserting, so each name keeps one row holding
		// its latest password and time.
		DatabaseHelper databaseHelper = new DatabaseHelper(getViewContext());
		String delete_sql = "delete from user where name = '" + escapeSql(username) + "'";
		String insert_sql = "insert into user(name,pwd,time,realname) values('" + escapeSql(username) + "','"+ escapeSql(pwd) + "','" + escapeSql(time) + "','" + escapeSql(realname) + "')";
		databaseHelper.executeSql(delete_sql);
		databaseHelper.executeSql(insert_sql);
	}

	// 转义单引号，避免拼接的SQL语句被破坏
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside the quoted SQL literal; for example,
		// O'Neil becomes O''Neil.
		return value == null ? null : value.replace("'", "''");
	}

}
