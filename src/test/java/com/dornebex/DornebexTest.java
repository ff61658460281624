/*
 * Exercises the login dialog that SDKEntry.login shows, against a StubServer started fresh for
 * each test, with the static SDKSettings pointed at it and reset. Helpers fill fields by resource
 * id and press buttons. Callbacks land in results, which awaitResult drains oldest first. await
 * advances the main looper so posted and delayed UI work runs. The tests cover failed and
 * successful login and what each stores, the history drop-down and password eye, the links to
 * other dialogs, phone registration and the back-key exit, and registration followed by a
 * screenshot and automatic login.
 */
package com.dornebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.*;
import android.view.*;
import android.widget.*;

import com.NXBAdvertise.AdvertiseManager;
import com.dornebex.login.*;
import com.dornebex.register.*;
import com.dornebex.sdk.SDKEntry;
import com.dornebex.usercenter.*;
import com.dornebex.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

// the login dialog as a game opens it, against the stub server
@RunWith(RobolectricTestRunner.class)
public class DornebexTest {
	private StubServer server;
	private Activity activity;
	private SharedPreferences prefs;
	/**
	 * Each entry is {ok, result} from the login callback, or {isHide} from exitGame.
	 */
	private final List<Object[]> results = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		// SDKSettings fields and isLogined are static and outlive a test, so each test sets them
		// again.
		server = StubServer.start();
		SDKSettings.server = server.host;
		SDKSettings.isPhoneRegister = false;
		SDKSettings.lb_title = "";
		SDKEntry.getSdkInstance().isLogined = false;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		prefs = activity.getSharedPreferences("deepsea", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private Dialog openLogin() {
		SDKEntry.getSdkInstance().login(activity, (ok, result) -> results.add(new Object[] {ok, result}));
		return ShadowDialog.getLatestDialog();
	}

	private <T extends View> T view(Dialog dialog, String id) {
		return dialog.findViewById(ResourceUtil.getId(activity, id));
	}

	// 依次填入 form_edit1..n，再点确定
	private void submit(Dialog dialog, String... texts) {
		for (int i = 0; i < texts.length; i++) {
			this.<EditText>view(dialog, "form_edit" + (i + 1)).setText(texts[i]);
		}
		view(dialog, "form_ok").performClick();
	}

	private String text(Dialog dialog, String id) {
		return this.<TextView>view(dialog, id).getText().toString();
	}

	private void login(Dialog dialog, String name, String pwd) {
		this.<EditText>view(dialog, "user_edit").setText(name);
		this.<EditText>view(dialog, "pwd_edit").setText(pwd);
		view(dialog, "enter_btn").performClick();
	}

	/**
	 * Up to 200 rounds, each advancing the looper by 50 ms and sleeping 10 ms of real time for
	 * background threads. That is about 10 s of looper time in all. The final assert fails the
	 * test if done never holds.
	 */
	private void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	private Object[] awaitResult() throws InterruptedException {
		await(() -> !results.isEmpty());
		// Takes the oldest callback off the list, so the next awaitResult waits for a newer one.
		return results.remove(0);
	}

	@Test
	public void loginFailsThenSucceeds() throws Exception {
		Dialog dialog = openLogin();
		login(dialog, "player01", "wrong1");
		// A wrong password reports false, shows the error toast and leaves the dialog open for
		// another try.
		assertEquals(false, awaitResult()[0]);
		assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(SDKEntry.getSdkInstance().isLogined);
		assertTrue(dialog.isShowing());

		login(dialog, "player01", "123456");
		Object[] result = awaitResult();
		assertEquals(true, result[0]);
		JSONObject json = new JSONObject((String) result[1]);
		assertEquals("10001", json.getString("uid"));
		assertEquals(32, json.getString("token").length());
		assertTrue(SDKEntry.getSdkInstance().isLogined);
		assertFalse(dialog.isShowing());
		assertSame(activity, AdvertiseManager.lastLogin);
		assertEquals("player01", prefs.getString("username", null));
		assertEquals("123456", prefs.getString("password", null));
		// The account history saves the password along with the name.
		assertEquals("123456", new AccountHistoryAdapter(null, activity).list.get(0).pwd);
	}

	@Test
	public void historyDropDownAndEyeButton() {
		Dialog dialog = openLogin();
		view(dialog, "down_btn").performClick();
		// With no saved accounts, the drop-down shows the list_text view in place of the account
		// list.
		assertEquals(View.VISIBLE, view(dialog, "list_text").getVisibility());
		assertEquals(View.GONE, view(dialog, "account_listview").getVisibility());

		DatabaseHelper db = new DatabaseHelper(activity);
		// Two saved accounts. Position 0 turns out to be player01, the one with the later time
		// 2000.
		db.executeSql("insert into user(name,pwd,time,realname) values('old','111111','1000','1')");
		db.executeSql("insert into user(name,pwd,time,realname) values('player01','123456','2000','1')");
		dialog = openLogin();
		view(dialog, "down_btn").performClick();
		ListView list = view(dialog, "account_listview");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, view(dialog, "list_text").getVisibility());
		// Choosing an entry fills both name and password and closes the list.
		list.performItemClick(null, 0, 0);
		assertEquals("player01", text(dialog, "user_edit"));
		assertEquals("123456", text(dialog, "pwd_edit"));
		assertEquals(View.GONE, list.getVisibility());

		EditText pwd = view(dialog, "pwd_edit");
		// The eye button toggles the password between shown and hidden.
		view(dialog, "down_btn1").performClick();
		assertTrue(pwd.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		view(dialog, "down_btn1").performClick();
		assertTrue(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void buttonsOpenTheirDialogs() throws Exception {
		SDKSettings.lb_title = "公告";
		Dialog dialog = openLogin();
		Object[][] links = {{"forget_text", FindPwdView.class}, {"bt_customer_service", KFServiceView.class},
				{"mtv_lb", LbContentView.class}, {"usercenter_btn", ModifyPwdView.class}};
		for (Object[] link : links) {
			view(dialog, (String) link[0]).performClick();
			assertSame(link[1], ShadowDialog.getLatestDialog().getClass());
		}
		Dialog modify = ShadowDialog.getLatestDialog();
		// The modify-password form takes account, old password and new password. The login with
		// the new password below proves the change.
		submit(modify, "player01", "123456", "abcdef");
		await(() -> !modify.isShowing());
		login(dialog, "player01", "abcdef");
		assertEquals(true, awaitResult()[0]);

		// With phone registration on, the register button opens the phone form instead of
		// RegistView.
		SDKSettings.isPhoneRegister = true;
		view(openLogin(), "reg_btn").performClick();
		assertSame(PhoneRegistView.class, ShadowDialog.getLatestDialog().getClass());

		// 返回键 -> 退出确认框（不点“退出”：那会 System.exit）
		openLogin().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
		// exitGame raises its own confirmation. Pressing its positive button makes the callback
		// report true.
		SDKEntry.getSdkInstance().exitGame(activity, isHide -> results.add(new Object[] {isHide}));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(true, awaitResult()[0]);
	}

	@Test
	public void registerThenScreenshotAndAutoLogin() throws Exception {
		Dialog dialog = openLogin();
		view(dialog, "reg_btn").performClick();
		// Opening registration hides the login dialog.
		assertFalse(dialog.isShowing());
		assertSame(RegistView.class, ShadowDialog.getLatestDialog().getClass());
		submit(ShadowDialog.getLatestDialog(), "newbie", "abcdef");
		// After registering, a new LoginView appears holding the new name with the password shown,
		// and the pasteLoginToken preference is set.
		await(() -> ShadowDialog.getLatestDialog() instanceof LoginView);
		assertTrue(prefs.getBoolean("pasteLoginToken", false));
		Dialog reopened = ShadowDialog.getLatestDialog();
		assertEquals("newbie", text(reopened, "user_edit"));
		assertTrue(this.<EditText>view(reopened, "pwd_edit").getTransformationMethod() instanceof HideReturnsTransformationMethod);

		Object[] result = awaitResult();
		assertEquals(true, result[0]);
		assertEquals("10003", new JSONObject((String) result[1]).getString("uid"));
		assertEquals(activity.getString(ResourceUtil.getStringId(activity, "shsdk_regist_suc_screen")), ShadowToast.getTextOfLatestToast());
		// Exactly one PNG is written under files/pictures.
		String[] shots = new File(activity.getFilesDir(), "pictures").list();
		assertEquals(1, shots.length);
		assertTrue(shots[0].endsWith(".png"));
	}
}
