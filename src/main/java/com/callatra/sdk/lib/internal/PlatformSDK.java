/*
 * Singleton that holds the SDK's session and runs every account call. initSDK must come first. It
 * stores the context and settings, loads the last saved account, reads channel ids from an asset,
 * starts the transport on a background thread and schedules a one-minute heartbeat. Each account
 * method builds a request bean, registers callbacks with CallbackManager, posts on a new thread
 * and then dispatches the result to the main thread. Login and access also feed internal listeners
 * that update the shared SkylineUser, and a successful access completes the listener given to
 * doLogin.
 */
package com.callatra.sdk.lib.internal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.callatra.sdk.lib.AppCenterSetting;
import com.callatra.sdk.lib.IAppCenterCallback;
import com.callatra.sdk.lib.common.OrderInfo;
import com.callatra.sdk.lib.common.SkylineUser;
import com.callatra.sdk.lib.core.encode.MD5Helper;
import com.callatra.sdk.lib.core.transmit.TransmitRequest;
import com.callatra.sdk.lib.core.transmit.auth.RequestAccess;
import com.callatra.sdk.lib.core.transmit.auth.RequestCreate;
import com.callatra.sdk.lib.core.transmit.auth.RequestInfo;
import com.callatra.sdk.lib.core.transmit.auth.RequestLogin;
import com.callatra.sdk.lib.core.transmit.auth.RequestLogout;
import com.callatra.sdk.lib.core.transmit.auth.RequestPassword;
import com.callatra.sdk.lib.core.transmit.auth.RequestRegister;
import com.callatra.sdk.lib.core.transmit.data.RequestExchange;
import com.callatra.sdk.lib.ui.DialogActivity;
import com.callatra.sdk.lib.ui.LoginActivity;
import com.callatra.sdk.lib.ui.PayActivity;
import com.callatra.sdk.lib.ui.RegisterActivity;
import com.callatra.sdk.lib.ui.SelectAccountActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PlatformSDK {

    /**
     * Tracks the activity lifecycle for the keep-alive check; initSDK registers it and
     * KeepAliveTask reads it.
     */
    private static SimpleActivityLifecycle simpleActivityLifecycle = null;
    /**
     * Replaced by each method that takes a context, so it holds whatever was passed last;
     * AppCenterSdk casts it to Activity.
     */
    private Context mContext;
    /**
     * Id of the listener given to doLogin, which mAccessListener takes out when access succeeds.
     */
    private long mLoginListenerId = 0;
    /**
     * Id of the listener given to doPay; PayHelper dispatches 1002 to it when an order fails.
     */
    private int mPayListenerId = 0;
    private AppCenterSetting mSetting;
    private SkylineUser mUser;
    /**
     * These fields are volatile because the init thread writes them while other threads read them;
     * getPackageName returns null until that thread finishes.
     */
    private volatile String mPackageName;
    private volatile boolean bInited = false;
    public static int gamestate=0;
    public static int extstate=0;
    public static String sdkname="";
    /**
     * Heartbeat period in minutes; initSDK turns 1 into 60000 ms for both the first delay and the
     * repeat.
     */
    public static final int KEEP_INTERVAL = 1;
    public static String tipmsg="";
    public static boolean useTrackingIO=false;
    public static String keyTrackingIO="";


    public static int hidestate=0;
    /**
     * Holder class: the JVM creates the instance once, when getInstance first touches it, without
     * any locking.
     */
    private static final class Wrap {
        private static final PlatformSDK instance = new PlatformSDK();
    }

    public static final PlatformSDK getInstance() {
        return Wrap.instance;
    }

    private PlatformSDK() {

    }

    public void initSDK(Activity activity, AppCenterSetting setting) {
        // Set before getIPAddress, getImei and setChannelFromAssets, which all read it.
        mContext = activity;
        mSetting = setting;
        // A fresh user is created on each init, so user fields from a previous init are dropped
        // before the saved account loads.
        mUser = new SkylineUser();

        // init db
        SkylineDB.getInstance().init(mContext);

        // 获取最后登录帐号提供自动登录
        ArrayList<HashMap<String, Object>> acs = SkylineDB.getInstance()
                .getAccounts();

        // Only the last entry of the saved list is used; its account and plain password can later
        // feed login(Activity, int).
        if (acs != null) {
            HashMap<String, Object> ac = acs.get(acs.size() - 1);
            mUser.setAccountid((String) ac.get("accountid"));
            mUser.setAccount((String) ac.get("account"));
            mUser.setPassword((String) ac.get("password"));
        }
        // The IP address and device id are read here on the calling thread and captured as finals
        // for the init thread.
        final String ip = getIPAddress();
        final String imei = getImei();
        // 通过assets来设定渠道ID和帐号ID
        setChannelFromAssets();
        // Transport init runs on its own thread. getInited() reports its result once that thread
        // finishes, and it stays false if init throws.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {

                    Log.d("SDK", "init core ...");
                    AppCenterSetting setting = mSetting;
                    
                    boolean ret = TransmitRequest
                            .getInstance()
                            .init(setting.getAppID(),
                                    setting.getHost(),
                                    imei,
                                    ip,
                                    "utf-8", setting.getAppKey(), 0);
                    Log.d("SDK", "init " + (ret ? "success" : "failed"));
                    bInited = ret;
                    // Set after init returns, whether init succeeded or not; an exception skips
                    // it.
                    mPackageName = setting.getPackageName();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Registered on the Application so it receives callbacks for every activity, which
        // KeepAliveTask relies on.
        simpleActivityLifecycle = new SimpleActivityLifecycle();
        activity.getApplication()
                .registerActivityLifecycleCallbacks(simpleActivityLifecycle);
        // A daemon timer, so it does not keep the process alive; the first run comes after one
        // minute, then it repeats every minute.
        new Timer(true).schedule(new KeepAliveTask(), KEEP_INTERVAL * 60 * 1000L,
                KEEP_INTERVAL * 60 * 1000L);


    }
    
    /**
     * Replaces mContext with the given context before opening the login screen.
     */
    public void showLoginUI(Context ctx) {
        mContext = ctx;
        Intent intent = new Intent(mContext, LoginActivity.class);
        mContext.startActivity(intent);
    }

    public void showRegisterUI(Context ctx) {
        mContext = ctx;
        Intent intent = new Intent(mContext, RegisterActivity.class);
        mContext.startActivity(intent);
    }
    
    /**
     * Internal listener for /auth/login. On code 0 it copies the account id, token, phone and
     * idstate into mUser, then saves the account with the remembered name and password. getString
     * throws on a missing key, which skips every later step, while optInt gives 0.
     */
    private IAppCenterCallback<String> mLoginListener = new IAppCenterCallback<String>() {
        @Override
        public void onFinished(int code, String msg) {
            Log.d("SDK", "login response:" + msg);
            try {
                JSONObject obj = new JSONObject(msg);
                if (0 == code) {
                    String accountid = obj.getString("accountid");
                    String accesstoken = obj.getString("accesstoken");
                    String phone = obj.getString("phone");
                    mUser.setAccountid(accountid);
                    mUser.setAccessToken(accesstoken);
                    mUser.setmPhone(phone);
                    mUser.setIdstate(obj.optInt("idstate"));
                    // handle user account
                    SkylineDB.getInstance().insertAccount(accountid,
                            mUser.getAccount(), mUser.getPassword());

                }

            } catch (JSONException e) {

            }
        }
    };

    /**
     * Internal listener for /auth/access_account, run on the main thread after the caller's
     * callback. On success it stores the game account id and token and marks the user logged in.
     * It then passes {accountid, accesstoken} to the doLogin listener, removing that listener so
     * it fires only once.
     */
    private IAppCenterCallback<String> mAccessListener = new IAppCenterCallback<String>() {
        @Override
        public void onFinished(int code, String msg) {
            Log.d("SDK", "access response:" + msg);
            try {
                JSONObject obj = new JSONObject(msg);
                if (0 == code) {
                    String gameaccountid = obj.getString("gameaccountid");
                    String accesstoken = obj.getString("accesstoken");
                    mUser.setGameAccountId(gameaccountid);
                    mUser.setGameAccessToken(accesstoken);

                    mUser.setIsLogged(true);

                    JSONObject jd = new JSONObject();
                    // The doLogin listener sees the game account id under the key accountid, not
                    // the platform id.
                    jd.put("accountid", gameaccountid);
                    jd.put("accesstoken", accesstoken);

                    // 通知doLogin传入的登录回调
                    IAppCenterCallback<String> callback = CallbackManager
                            .removeCallback(mLoginListenerId);
                    // Called directly rather than through dispatch, since this listener already
                    // runs on the main thread.
                    callback.onFinished(0, jd.toString());

                }

            } catch (JSONException e) {

            }
        }
    };

    /**
     * Internal listener for /auth/register. On success it stores the returned account and account
     * id in the shared user, plus the server's pass value when that is not empty.
     */
    private IAppCenterCallback<String> mRegisterListener = new IAppCenterCallback<String>() {

        @Override
        public void onFinished(int code, String msg) {
            Log.d("SDK", "register response:" + msg);
            if (0 == code) {
                // 保存用户信息，供支付使用
                SkylineUser user = PlatformSDK.getInstance().getUser();
                try {
                    JSONObject obj = new JSONObject(msg);
                    // A missing account or accountid key aborts the remaining fields through the
                    // swallowed JSONException.
                    user.setAccount(obj.getString("account"));
                    user.setAccountid(obj.getString("accountid"));

                    String password = obj.getString("pass");
                    if (password != null && password.length() > 0)
                        user.setPassword(password);

                } catch (JSONException e) {

                }
            }
        }
    };

    /**
     * Posts /auth/register with the MD5 of the password. On success, both the internal listener
     * and the caller get the raw reply. On a nonzero code or an exception, the internal listener
     * is dropped unread, and the caller gets the code, or -1 with 'http error!'.
     */
    public void register(String account, String password, int type,
            IAppCenterCallback<String> callback) {

        String imei = getImei();


        final RequestRegister req = new RequestRegister();
        // Stays empty when no password is given, so the request then carries an empty pass.
        String md5 = "";

        try {
            if (password != null && password.length() > 0)
                md5 = MD5Helper.md5Str(password, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        req.setAppid(mSetting.getAppID());
        req.setChannelid(mSetting.getChannelId());
        req.setChannelaccountid(mSetting.getAccountId());
        req.setImei(imei);
        req.setPass(md5);
        req.setAccount(account);
        // The plain password is kept for saving after login; an empty one leaves the previous
        // value.
        if (password != null && password.length() > 0)
            mUser.setPassword(password);

        // Registered in this order and dispatched in the same order on success, so the shared user
        // is updated before the caller's callback runs.
        final int listenerId = CallbackManager.addCallback(mRegisterListener);
        final int listenerId2 = CallbackManager.addCallback(callback);



        new Thread(new Runnable() {

            @Override
            public void run() {
                String resp;
                try {
                    resp = TransmitRequest.getInstance().sendRequest(
                            "/auth/register", req);
                    // Utility.getResponseCode picks the code out of the raw reply; 0 is treated as
                    // success.
                    int code = Utility.getResponseCode(resp);
                    // dispatch to UI.如果成功，则同时返回给内部的注册回调器
                    if (0 == code) {

                        CallbackManager.dispatch(listenerId, code, resp);
                        CallbackManager.dispatch(listenerId2, code, resp);

                    } else {
                        // Removing the internal entry keeps it out of the map, since it is never
                        // dispatched on failure.
                        CallbackManager.removeCallback(listenerId);
                        CallbackManager.dispatch(listenerId2, code, resp);

                    }
                } catch (Exception e) {
                    CallbackManager.removeCallback(listenerId);
                    e.printStackTrace();
                    CallbackManager
                            .dispatch(listenerId2, -1, "http error!");
                }
            }
        }).start();

    }

    /**
     * Clears isLogged at once, which stops the heartbeat, then posts /auth/logout on a new thread
     * and ignores the outcome.
     */
    public void logout() {
        mUser.setIsLogged(false);
        final RequestLogout req = new RequestLogout();
        req.setGameaccesstoken(mUser.getGameAccessToken());
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    TransmitRequest.getInstance().sendRequest(
                            "/auth/logout", req);

                } catch (Exception e) {

                }
            }
        }).start();

    }

    /**
     * Posts /auth/login with the MD5 of the password. The internal listener is registered and
     * dispatched first, so mUser already holds the new token when the caller's callback runs. On
     * failure only the caller hears, with the server code or -1.
     */
    public void login(String account, String password, String notifyUrl,
            IAppCenterCallback<String> callback) {

        String imei = getImei();

        final RequestLogin req = new RequestLogin();
        req.setAppid(mSetting.getAppID());

        // Stays '-' if hashing throws; a null password does throw, since getBytes on null raises
        // NullPointerException.
        String md5 = "-";

        try {
            md5 = MD5Helper.md5Str(password, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        req.setPass(md5);
        req.setAccount(account);
        req.setImei(imei);
        req.setNotifyUrl(notifyUrl);

        // 保存用户信息，供支付使用
        mUser.setAccount(account);
        // Name, digest and plain password are stored before the request so mLoginListener can save
        // them once the reply arrives.
        mUser.setMD5Pass(md5);
        mUser.setPassword(password);

        final int listenerId = CallbackManager.addCallback(mLoginListener);
        final int listenerId2 = CallbackManager.addCallback(callback);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String resp;
                try {
                    resp = TransmitRequest.getInstance().sendRequest(
                            "/auth/login", req);
                    int code = Utility.getResponseCode(resp);
                    // dispatch to UI
                    // 如果成功，则同时返回给内部的登录回调器
                    if (0 == code) {

                        CallbackManager.dispatch(listenerId, code, resp);
                        CallbackManager.dispatch(listenerId2, code, resp);

                    } else {
                        CallbackManager.removeCallback(listenerId);
                        CallbackManager.dispatch(listenerId2, code, resp);

                    }
                } catch (Exception e) {
                    CallbackManager.removeCallback(listenerId);
                    CallbackManager
                            .dispatch(listenerId2, -1, "Http error!");
                }
            }
        }).start();

    }

    /**
     * Changes the password. Both the old and the new one are MD5-hashed, and only the caller's
     * callback receives the server code and reply, or -1 on a transport error. If the first hash
     * throws, neither value is replaced and both stay '-'.
     */
    public void password(String pass, String password,
            IAppCenterCallback<String> callback) {

        final RequestPassword req = new RequestPassword();
        req.setAppid(mSetting.getAppID());

        String md5 = "-";
        String md52 = "-";

        try {
            md5 = MD5Helper.md5Str(pass, "utf-8");
            md52 = MD5Helper.md5Str(password, "utf-8");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        req.setPass(md5);
        req.setPassword(md52);
        req.setAccountid(mUser.getAccountid());

        final int listenerId2 = CallbackManager.addCallback(callback);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String resp;
                try {
                    resp = TransmitRequest.getInstance().sendRequest(
                            "/auth/password", req);
                    int code = Utility.getResponseCode(resp);
                    // dispatch to UI
                    if (0 == code) {
                        CallbackManager.dispatch(listenerId2, code, resp);

                    } else {
                        CallbackManager.dispatch(listenerId2, code, resp);

                    }
                } catch (Exception e) {
                    CallbackManager
                            .dispatch(listenerId2, -1, "Http error!");
                }
            }
        }).start();

    }

    /**
     * Posts /auth/access_account with the stored platform id and token. On success the caller's
     * callback is dispatched before mAccessListener, so it runs before isLogged is set and before
     * the doLogin listener hears. On failure the internal listener is removed unread.
     */
    public void access(String gameaccountid, IAppCenterCallback<String> callback) {
        final RequestAccess req = new RequestAccess();
        req.setAppid(mSetting.getAppID());
        req.setAccountid(mUser.getAccountid());
        req.setAccesstoken(mUser.getAccessToken());
        req.setGameaccountid(gameaccountid);
        final int listenerId = CallbackManager.addCallback(mAccessListener);
        final int listenerId2 = CallbackManager.addCallback(callback);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String resp;
                try {
                    resp = TransmitRequest.getInstance().sendRequest(
                            "/auth/access_account", req);
                    int code = Utility.getResponseCode(resp);
                    // dispatch to UI
                    // 如果成功，则同时返回给内部的授权回调器
                    if (0 == code) {

                        CallbackManager.dispatch(listenerId2, code, resp);
                        CallbackManager.dispatch(listenerId, code, resp);

                    } else {
                        CallbackManager.removeCallback(listenerId);
                        CallbackManager.dispatch(listenerId2, code, resp);

                    }
                } catch (Exception e) {
                    CallbackManager.removeCallback(listenerId);
                    CallbackManager
                            .dispatch(listenerId2, -1, "Http error!");
                }
            }
        }).start();
    }

    /*
     * 用户输入CDKEY兑换
     */
    public void exchange(String cdkey, IAppCenterCallback<String> callback) {

        final RequestExchange req = new RequestExchange();
        req.setAccountid(mUser.getAccountid());
        req.setCdkey(cdkey);
        // The caller receives the server code and reply unchanged, or -1 and 'Http error!' if the
        // request throws.
        final int listenerId2 = CallbackManager.addCallback(callback);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String resp;
                try {
                    resp = TransmitRequest.getInstance().sendRequest(
                            "/auth/exchange", req);
                    int code = Utility.getResponseCode(resp);
                    // dispatch to UI
                    if (0 == code) {

                        CallbackManager.dispatch(listenerId2, code, resp);

                    } else {
                        CallbackManager.dispatch(listenerId2, code, resp);

                    }
                } catch (Exception e) {
                    CallbackManager
                            .dispatch(listenerId2, -1, "Http error!");
                }
            }
        }).start();

    }

    /*
     * 把帐号关联到帐号系统
     */
    public void createAccount(String account,
            IAppCenterCallback<String> callback) {
        // Sends the platform id and token with the game account name; success and failure alike
        // pass straight to the caller.
        final RequestCreate req = new RequestCreate();
        req.setAppid(mSetting.getAppID());
        req.setAccountid(mUser.getAccountid());
        req.setAccesstoken(mUser.getAccessToken());
        req.setGameaccount(account);

        final int listenerId2 = CallbackManager.addCallback(callback);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String resp;
                try {
                    resp = TransmitRequest.getInstance().sendRequest(
                            "/auth/create_account", req);
                    int code = Utility.getResponseCode(resp);
                    // dispatch to UI
                    if (0 == code) {

                        CallbackManager.dispatch(listenerId2, code, resp);

                    } else {
                        CallbackManager.dispatch(listenerId2, code, resp);

                    }
                } catch (Exception e) {
                    CallbackManager
                            .dispatch(listenerId2, -1, "Http error!");
                }
            }
        }).start();
    }

    /**
     * Starts the login flow. The listener waits in CallbackManager under mLoginListenerId until
     * mAccessListener hands it the game account id and token after a successful access.
     */
    public void doLogin(Context ctx, IAppCenterCallback<String> listener) {
        mContext = ctx;
        mLoginListenerId = CallbackManager.addCallback(listener);

        showLoginUI(mContext);
    }

    /**
     * Clears any coupon left from a previous payment and registers the listener that PayHelper
     * reports order failures to. It then opens PayActivity with the order under the key orderInfo.
     */
    public void doPay(Context ctx, OrderInfo orderInfo,
            IAppCenterCallback<String> listener) {
    	PayHelper.coupon=null;
        mContext = ctx;
        mPayListenerId = CallbackManager.addCallback(listener);
            Intent intent = new Intent(mContext, PayActivity.class);
            Bundle bd = new Bundle();
            bd.putSerializable("orderInfo", orderInfo);
            intent.putExtras(bd);
            mContext.startActivity(intent);
    }

    /**
     * On a mobile connection, returns the first non-loopback IPv4 address of any interface. On
     * Wi-Fi, returns the Wi-Fi address. Returns null when not connected, on other network types,
     * when no address is found, or when the interface list cannot be read.
     */
    public String getIPAddress() {
        NetworkInfo info = ((ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (null != info && info.isConnected()) {

            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {

                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements();) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr
                                .hasMoreElements();) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {

                }
            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) mContext
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                String ipAddress = intIP2StringIP(wifiInfo.getIpAddress());
                return ipAddress;
            }

        }
        return null;

    }

    public String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    public int getPayResultListenerId() {
        return mPayListenerId;
    }

    public Context getContext() {
        return mContext;
    }

    public SkylineUser getUser() {
        return mUser;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public void setPackageName(String packageName) {
        mPackageName = packageName;
    }

    /**
     * Prefixes ACCOUNT_PRE, so account id 123 gives skl123 and a null id gives sklnull.
     */
    public String getAccountid() {

        return ACCOUNT_PRE + mUser.getAccountid();
    }

    public static final String ACCOUNT_PRE = "skl";

    // 显示手机号
    public String getPhone() {
        String phone = mUser.getmPhone();
        // Falls back to the 未绑定 text when no phone is stored, which is what the floating button
        // then shows.
        if (phone == null || phone.length() == 0) {
            phone = "未绑定";
        }
        return phone;
    }

    // 绑定手机号
    public void setPhone(String phone) {
        // Changes only the local copy; phone() is what posts the number to /auth/updateinfo.
        mUser.setmPhone(phone);
    }

    /**
     * Returns unknow when the telephony lookup throws, for example when the phone-state permission
     * is missing.
     */
    public String getImei() {
        String imei = "unknow";
        try {
            TelephonyManager tm = (TelephonyManager) mContext
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {

        }
        return imei;
    }

    /**
     * True only after the init thread's TransmitRequest.init has returned true.
     */
    public boolean getInited() {
        return bInited;
    }

    /**
     * Both require initSDK to have stored the settings.
     */
    public int getChannelId() {
        return mSetting.getChannelId();
    }
    
    public int getAccountId(){
    	return mSetting.getAccountId();
    }

    /**
     * Reads yjdsdk_config.xml from assets and joins its lines without separators. It parses the
     * result as XML and copies the text of the first ChannalId and AccountId elements into the
     * settings as integers. Any failure, such as a missing file or non-numeric text, is swallowed
     * and leaves the remaining values as they were, so a bad AccountId still keeps a channel id
     * already set.
     */
    private void setChannelFromAssets() {
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open(
                            "yjdsdk_config.xml")));

            String read = null;
            String config = "";
            while ((read = bufferedReader.readLine()) != null) {
                config = config + read;
            }
            bufferedReader.close();
            System.out.println("配置：" + config);

            DocumentBuilder db = DocumentBuilderFactory.newInstance()
                    .newDocumentBuilder();
            Document doc = db.parse(new ByteArrayInputStream(config.getBytes()));
            // 获取到root节点
            Element root = doc.getDocumentElement();

            NodeList channelIds = root.getElementsByTagName("ChannalId");
            if (channelIds != null && channelIds.getLength() > 0) {

                Element tElement = (Element) root.getElementsByTagName(
                        "ChannalId").item(0);

                String channelId = tElement.getTextContent();
                // Integer.valueOf throws on non-numeric or space-padded text, and the outer catch
                // absorbs it.
                mSetting.setChannelId(Integer.valueOf(channelId));
            }
            NodeList accountIds = root.getElementsByTagName("AccountId");
            if (accountIds != null && accountIds.getLength() > 0) {

                Element tElement = (Element) root.getElementsByTagName(
                        "AccountId").item(0);

                String accountId = tElement.getTextContent();
                mSetting.setAccountId(Integer.valueOf(accountId));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Automatic login with the remembered account and plain password. On success it opens account
     * selection when flag is 0, or otherwise a DialogActivity with code 1, and then closes act.
     */
    public void login(final Activity act, final int flag) {

        SkylineUser user = PlatformSDK.getInstance().getUser();
        String account = user.getAccount();
        String password = user.getPassword();
        Log.d("SDK", "login account:" + account);

        login(account, password, null,
                new IAppCenterCallback<String>() {

                    @Override
                    public void onFinished(int code, String msg) {
                        if (code == 0) {
                            if (flag == 0) {
                                Intent intent = new Intent(act,
                                        SelectAccountActivity.class);
                                act.startActivity(intent);
                            } else {
                                Intent intent = new Intent(act,
                                        DialogActivity.class);
                                intent.putExtra("code", 1);
                                act.startActivity(intent);
                            }
                            // act finishes only on success, so a failed automatic login leaves the
                            // current screen open.
                            act.finish();
                        }
                    }
                });

    }
    /**
     * Posts the phone and the current account id to /auth/verifycode and passes the result
     * straight to the caller.
     */
    public void verifycode(String from, String phone,IAppCenterCallback<String> callback){
    	final RequestInfo req=new RequestInfo();
    	req.setAppid(mSetting.getAppID());
        req.setPhone(phone);
        req.setAccountid(mUser.getAccountid());
    	final int listenerId2 = CallbackManager.addCallback(callback);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String resp;
                try {
                    resp = TransmitRequest.getInstance().sendRequest(
                            "/auth/verifycode", req);
                    int code = Utility.getResponseCode(resp);
                    // dispatch to UI
                    if (0 == code) {

                        CallbackManager.dispatch(listenerId2, code, resp);

                    } else {
                        CallbackManager.dispatch(listenerId2, code, resp);

                    }
                } catch (Exception e) {
                    CallbackManager
                            .dispatch(listenerId2, -1, "Http error!");
                }
            }
        }).start();
    }
    /**
     * Posts the phone and account id to /auth/updateinfo; the local copy changes only through
     * setPhone.
     */
    public void phone(String phone,IAppCenterCallback<String> callback){
    	RequestInfo req=new RequestInfo();
    	req.setAppid(mSetting.getAppID());
    	req.setPhone(phone);
        req.setAccountid(mUser.getAccountid());
    	final int listenerId2 = CallbackManager.addCallback(callback);

        new Thread(new Runnable() {

            @Override
            public void run() {
                String resp;
                try {
                    resp = TransmitRequest.getInstance().sendRequest(
                            "/auth/updateinfo", req);
                    int code = Utility.getResponseCode(resp);
                    // dispatch to UI
                    if (0 == code) {

                        CallbackManager.dispatch(listenerId2, code, resp);

                    } else {
                        CallbackManager.dispatch(listenerId2, code, resp);

                    }
                } catch (Exception e) {
                    CallbackManager
                            .dispatch(listenerId2, -1, "Http error!");
                }
            }
        }).start();
    }

    /***
     * =========================心跳=====================================
     * 
     **/

    // 定时保持，发送检测
    private class KeepAliveTask extends TimerTask {

        /**
         * Runs on the timer thread and sends /auth/keep synchronously with the game token. It
         * sends only when simpleActivityLifecycle reports the app in the foreground and the user
         * is logged in, and it ignores errors.
         */
        @Override
        public void run() {
            // 判断当前是否为前台activity，然后执行保持
            if (simpleActivityLifecycle.isForeground()) {
                if (mUser != null && mUser.isIsLogged()) {
                    // The logout bean is reused because it carries just the game access token that
                    // the heartbeat needs.
                    final RequestLogout req = new RequestLogout();
                    req.setGameaccesstoken(mUser.getGameAccessToken());
                    try {
                        TransmitRequest.getInstance().sendRequest(
                                "/auth/keep", req);
                    } catch (Exception e) {

                    }
                }
            }

        }

    }
}
