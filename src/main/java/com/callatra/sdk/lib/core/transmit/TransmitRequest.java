/*
 * Runs signed HTTP exchanges with the SDK server through one shared instance. init must succeed
 * first: it posts device and channel fields to the connect endpoint, checks the reply's RSA
 * signature with the given secret key, RC4-decrypts the payload, and stores the returned client
 * key and several flags on PlatformSDK. getResponse then fills the common fields into a request,
 * signs its JSON with that client key and posts it. sendRequest calls getResponse and verifies the
 * reply's signature before returning its payload. The config and both keys set by init are shared
 * by every later call.
 */
package com.callatra.sdk.lib.core.transmit;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.callatra.sdk.lib.core.SkylineSDKChannel;
import com.callatra.sdk.lib.core.SkylineSDKCode;
import com.callatra.sdk.lib.core.SkylineSDKParams;
import com.callatra.sdk.lib.core.encode.RC4Helper;
import com.callatra.sdk.lib.core.encode.RSAHelper;
import com.callatra.sdk.lib.core.transmit.conn.ResponseConnect;
import com.callatra.sdk.lib.internal.PlatformSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供请求与响应交互通信的处理类
 */
public class TransmitRequest implements SkylineSDKCode,SkylineSDKParams,SkylineSDKChannel {
	
    /**
     * 交互通信的私有构造函数
     */
	private TransmitRequest (){  }
	
	/**
	 * 获取{@link TransmitRequest}单例模式的实例对象
	 */
	public static final TransmitRequest getInstance() {
		return Wrap.request;
	}
	
	/**
	 * 静态包裹类，用于存储{@link TransmitRequest}的实例对象
	 */
	private final static class Wrap{
		/**
		 * The holder class is initialized on the first getInstance call, so the single instance is
		 * created lazily and exactly once.
		 */
		private final static TransmitRequest request = new TransmitRequest();
	}
	
	/**
	 * Stays null until init runs, and getResponse refuses to work while it is null.
	 */
	private TransmitConfig config;
	
	/**
	 * This is the client key from the connect reply. It signs outgoing requests and changes only
	 * after a successful init.
	 */
	private String signKey;
	/**
	 * This is the secret key passed to init. It verifies the signature on every server reply.
	 */
	private String verifyKey;
	
	/**
	 * 通信初始化
	 * 主要用于连接前的配置以及连接服务器，进行连接服务器验证
	 * @param appId 游戏应用ID
	 * @param host 服务器主机
	 * @param imei 设备信息
	 * @param ip 设备IP 
	 * @param charset 字符集
	 * @param secretKey 加密key
	 * @param channelType 渠道类型{@link PlatformSDK}
	 * @throws Exception 通信异常
	 */
	public boolean init (String appId,String host,String imei,String ip,String charset,String secretKey,int channelType) throws Exception {
		this.config = new TransmitConfig(appId, channelType, charset, host);
		this.verifyKey = secretKey;
		
		String url = this.config.getHost() + "/service/connect" ;
		Map<String,String> content = new HashMap<String, String>();
		content.put("appid", this.config.getAppId());
		content.put("channeltype", String.valueOf(config.getChannelType()));
		content.put("channelid", String.valueOf(PlatformSDK.getInstance().getChannelId()));
		content.put("channelaccountid", String.valueOf(PlatformSDK.getInstance().getAccountId()));
		content.put("imei", imei);
		content.put("ip", ip);
		//使用http发送数据
		HttpResponse response = new HttpRequest().sendPost(url, content);
		Log.d("SDK", "response.getContent():" + response.getContent());
		Log.d("SDK", "response.getCode():" + response.getCode());
		if (response == null || 200 != response.getCode()) {
			Log.d("SDK", "server response error.");
			throw new Exception("server response error.");
		}
		JSONObject jsonObject = JSON.parseObject(response.getContent());
		TransmitProtocol msg = JSON.toJavaObject(jsonObject, TransmitProtocol.class);
		// The signature covers the transdata text as received, before any decryption.
		boolean valid = RSAHelper.verify(msg.getTransdata(), msg.getSign(), verifyKey, config.getCharset());
		if(!valid) {
			throw new Exception(" verify sign failure .");
		}
		// 用 appcenter+appId 作为解密key
		String token = RC4Helper.decryStr(msg.getTransdata(),"appcenter"+config.getAppId());
		Log.d("SDK", "response result received.");
		ResponseConnect result = JSON.toJavaObject(JSON.parseObject(token), ResponseConnect.class);
		// On a nonzero code, the server's info is shown through PlatformSDK.tipmsg and thrown.
		// signKey keeps its earlier value.
		if(result.getCode() != 0) {
			PlatformSDK.tipmsg = result.getInfo();
			throw new Exception(result.getInfo() );
		}		
		signKey = result.getClientKey();
		PlatformSDK.gamestate = result.getGamestate() ;
		PlatformSDK.extstate = result.getExtstate();
		PlatformSDK.sdkname = result.getSdkname();
		PlatformSDK.hidestate = result.getHidestate();
		// Any nonzero reyunstate turns tracking on.
		PlatformSDK.useTrackingIO = result.getReyunstate() != 0;
		PlatformSDK.keyTrackingIO = result.getReyunkey(); 
		Log.d("SDK", "signKey received.");
		return true;
	}

	/**
	 * <p>
	 * 获取返回数据
	 * <p>
	 * @param api 协议接口
	 * @param request 请求参数对象 继承与{@link SDKRequest}
	 * @return 返回请求数据
	 */
	public <T extends SDKRequest> String sendRequest(String api, T request) throws Exception {
		HttpResponse response = getResponse(api, request);
		if(response == null || 200 != response.getCode()) {
			throw new Exception(" response failure .");
		}
		JSONObject jsonObject = JSON.parseObject(response.getContent());
		TransmitProtocol msg = JSON.toJavaObject(jsonObject, TransmitProtocol.class);
		boolean valid = RSAHelper.verify(msg.getTransdata(), msg.getSign(), verifyKey, config.getCharset());
		if(!valid) {
			throw new Exception(" verify sign failure .");
		}
		// The transdata is returned exactly as received, without the RC4 decryption that init
		// applies.
		return msg.getTransdata();
	}
	
	/**
	 * <p>
	 * 获取服务器返回数据 
	 * <p>
	 * @param api 协议接口
	 * @param request 请求参数对象 继承与{@link SDKRequest}
	 * @return 返回请求数据
	 * @throws Exception 网络异常、序列化失败
	 */
	public <T extends SDKRequest> HttpResponse getResponse(String api, T request) throws Exception {
		if(this.config == null) {
			throw new NullPointerException("TransmitConfig is null.");
		}
		
		Map<String, String> params = new HashMap<String, String>();
		// Sets the common fields directly on the caller's request object before it is serialized.
		request.setAppid(this.config.getAppId());
		request.setImei(PlatformSDK.getInstance().getImei());
		request.setChannelid(PlatformSDK.getInstance().getChannelId());
		request.setChannelaccountid(PlatformSDK.getInstance().getAccountId());
		String content = JSON.toJSONString(request);
		// Signs the exact JSON string that is sent as transdata, so the server can check the same
		// text.
		String sign = RSAHelper.sign(content, signKey, config.getCharset());
		params.put("transdata", content);
		params.put("sign", sign);
		params.put("signtype", "RSA");
		
		// The api path is appended to the host with no separator, so it needs its own leading
		// slash, as "/service/connect" has.
		String url = this.config.getHost() + api;
		return new HttpRequest().sendPost(url, params);
	}

}
