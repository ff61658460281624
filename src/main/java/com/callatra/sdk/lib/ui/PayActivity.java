/*
 * Runs a checkout screen for the OrderInfo and RoleInfo passed in the intent. A worker thread
 * fetches a preorder for the goods price and posts it to uiHandler, which either reports 1002 and
 * closes or stores the discounts and balance and only then inflates the layout. initView derives
 * the price after discounts and coupon, and applyBalance deducts wallet balance and sets the pay
 * channel, all written into orderInfo before PayHelper.doPay receives it. Results arrive in
 * onActivityResult and are mapped to codes sent to the pay result listener id, while any other
 * request code refreshes the price.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.callatra.sdk.lib.common.OrderInfo;
import com.callatra.sdk.lib.common.RoleInfo;
import com.callatra.sdk.lib.core.transmit.pay.ResponsePayResult;
import com.callatra.sdk.lib.core.transmit.pay.ResponsePreorder;
import com.callatra.sdk.lib.internal.CallbackManager;
import com.callatra.sdk.lib.internal.PayHelper;
import com.callatra.sdk.lib.internal.PlatformSDK;
import com.reyun.sdk.TrackingIO;

public class PayActivity extends Activity implements View.OnClickListener{

	private Context mContext;
	private Activity mActivity;
	/**
	 * Blocks a second doPay while one is pending; only the result branches of onActivityResult
	 * clear it.
	 */
	private boolean mClick = false;
	TextView coupon_tv;
	OrderInfo orderInfo = null;
	RoleInfo roleInfo = null;
	/**
	 * Amount after discounts and coupon but before wallet deduction, and the value every
	 * TrackingIO report passes.
	 */
	float topay=0;
	float balance=0;
	/**
	 * vipdiscount and gamediscount are percentages of the price, so 90 means paying 90 percent; 0
	 * or less means no discount.
	 */
	int vipdiscount;
	int gamediscount;
	/**
	 * Built with the Callback-only constructor while the activity is constructed, so it uses that
	 * thread's looper and handleMessage runs beside the view code.
	 */
	public Handler uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			if(message.what==100){
	    		ResponsePreorder res = (ResponsePreorder) message.obj;
				// A non-zero code ends checkout: the listener gets 1002 with the server info and
				// the layout is never inflated.
				if (res.getCode() != 0) {
					Toast.makeText(mContext, res.getInfo(), Toast.LENGTH_LONG).show();
					CallbackManager.dispatch(PlatformSDK.getInstance().getPayResultListenerId(), 1002, res.getInfo());
					mActivity.finish();
					return false;
				}
				vipdiscount = res.getVipdiscount();
				gamediscount = res.getGamediscount();
				balance = res.getBalance();
				// initLayout has to run first, because initView looks up views that exist only
				// after setContentView.
				initLayout();
				initView();
				
			}
			return false;
		}
	});
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getApplication();
		mActivity = this;
		orderInfo = (OrderInfo) getIntent().getSerializableExtra("orderInfo");
		roleInfo = (RoleInfo) getIntent().getSerializableExtra("roleInfo");
		// Until this message arrives no content view is set. An exception dispatches 1002 and
		// finishes without posting anything.
		new Thread(new Runnable() {
	    	@Override
	    	public void run() {
	    		try {

	    			ResponsePreorder res = PayHelper.requestPreorder(orderInfo.getGoodsPrice());
	    			Message message = new Message();
					message.what = 100;
					message.obj = res;
					uiHandler.sendMessage(message);
	    			
	    		} catch (Exception e) {
	    			e.printStackTrace();
	    			CallbackManager.dispatch(PlatformSDK.getInstance().getPayResultListenerId(), 1002, "支付失败");
	    			mActivity.finish();
	    		}
	    	}}).start();
	
	}
	private void initLayout() {
		
		setContentView(RUtils.layout(mContext, "skl_activity_pay"));
		
		TextView buytools_tv = findViewById(RUtils.id(mContext, "prepay_buytools_tv"));
		buytools_tv.setText(orderInfo.getGoodsName()+"("+orderInfo.getGoodsPrice()+"元)");
		
		TextView toolprice_tv = findViewById(RUtils.id(mContext, "prepay_toolprice_tv"));
		toolprice_tv.setText(orderInfo.getGoodsPrice()+"元");
		
		View viewBtn = findViewById(RUtils.id(mContext, "prepay_ali"));
		viewBtn.setOnClickListener(this);
		
		viewBtn = findViewById(RUtils.id(mContext, "prepay_weixin"));
		viewBtn.setOnClickListener(this);
		
		viewBtn = findViewById(RUtils.id(mContext, "fast_toPay"));
		viewBtn.setOnClickListener(this);
		
		viewBtn = findViewById(RUtils.id(mContext, "imageview_title_left"));
		viewBtn.setVisibility(View.VISIBLE);
		viewBtn.setOnClickListener(this);
		
		coupon_tv = findViewById(RUtils.id(mContext, "prepay_coupon_tv"));
		coupon_tv.setOnClickListener(this);

		CheckBox prepay_topay_chb = findViewById(RUtils.id(mContext, "prepay_topay_chb"));
		prepay_topay_chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {   
		       public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {   
		    	   applyBalance(isChecked);
		       }   
		}); 
	}
	private void initView() {
		// Both values restart from the raw goods price, so a later initView after a coupon change
		// recomputes instead of stacking discounts.
		float toolprice = (float) orderInfo.getGoodsPrice();
		topay = (float) orderInfo.getGoodsPrice();
		String discount_str = "";
		int discount =0;
		if(gamediscount>0){
			discount=gamediscount;
			discount_str +="平台折扣："+(gamediscount/10f)+"折\n";
			
		}
		if(vipdiscount>0){
			// The VIP discount multiplies onto the game discount, or onto 100 if there is none,
			// with integer division: game 90 and VIP 95 give 90*95/100 = 85, and VIP 95 alone
			// gives 95.
			discount =(discount==0?100:discount)*vipdiscount/100;
			discount_str +="VIP折上折："+(vipdiscount/10f)+"折\n";
			
		}
		if(discount>0){
			TextView discount_tv = findViewById(RUtils.id(mContext, "prepay_discount_tv"));
			discount_tv.setText(discount_str.trim());
			// A price of 30 at 85 percent gives round(2550)/100 = 25.5, rounded to cents.
			toolprice=Math.round(discount*toolprice)/100.0f;
		}
		orderInfo.setRealprice(toolprice);

		// A coupon in the static PayHelper.coupon is applied; without one the coupon fields are
		// zeroed and only the count of coupons in PayHelper.res is shown.
		if(PayHelper.coupon!=null){
			coupon_tv.setText("减"+PayHelper.coupon.getValue()+"元 >");
			coupon_tv.setTextColor(Color.parseColor("#ff0000"));
			orderInfo.setCouponid(PayHelper.coupon.getId());
			orderInfo.setCouponval(PayHelper.coupon.getValue());
		}else{
			orderInfo.setCouponid(0);
			orderInfo.setCouponval(0);
			int couponsize = PayHelper.res.getCoupons().size();
			if(couponsize==0){
				coupon_tv.setText("无可用券  >");
				coupon_tv.setTextColor(Color.parseColor("#666666"));
			}else{
				coupon_tv.setText(couponsize+"张可用 >");
				coupon_tv.setTextColor(Color.parseColor("#ff0000"));
			}
		}



		
		TextView toolprice_tv = findViewById(RUtils.id(mContext, "prepay_toolprice_tv"));
		toolprice_tv.setText(toolprice+"元");
		
		
		CheckBox prepay_topay_chb = findViewById(RUtils.id(mContext, "prepay_topay_chb"));
		prepay_topay_chb.setText("优先钱包扣款(余额:"+balance+"元)");
		
		
		// The coupon comes off after the discounts and is clamped at zero: 25.5 less a 5 coupon
		// gives 20.5, and a 30 coupon gives 0.
		topay=Math.max(toolprice -orderInfo.getCouponval(), 0);
		TextView topay_tv = findViewById(RUtils.id(mContext, "prepay_topay_tv"));
		topay_tv.setText(topay+"元");
		
		applyBalance(prepay_topay_chb.isChecked());

	}
	/**
	 * Writes balance and realprice into orderInfo from topay. With the wallet on it deducts
	 * min(topay, balance): topay 20.5 with balance 8 leaves 12.5, and balance 30 covers it all.
	 * Each call that leaves an amount due resets the channel to 1 and its marker, dropping an
	 * earlier channel 2 pick.
	 */
	public void applyBalance(boolean useBalance) {
		float payamount = topay;
		orderInfo.setRealprice(payamount);
		if(useBalance){
			float delbalance =  Math.min(payamount, balance);
			orderInfo.setBalance(delbalance);
			
			payamount = payamount-delbalance;
			orderInfo.setRealprice(payamount);
			// payamount minus an equal delbalance is exactly 0, so this equality holds whenever
			// the balance covers the amount; the channel becomes 0, the pay options hide and the
			// payable label keeps its previous text.
			if(payamount == 0){
				orderInfo.setPayChannel(0);
				View payway = findViewById(RUtils.id(mContext, "act_prepay_allpayway_ll"));
				payway.setVisibility(View.GONE);
				return;
			}
		}else{
			orderInfo.setBalance(0);
		}
		TextView payamount_tv = findViewById(RUtils.id(mContext, "prepay_payamount_tv"));
		payamount_tv.setText("需支付"+payamount+"元");
		View payway = findViewById(RUtils.id(mContext, "act_prepay_allpayway_ll"));
		payway.setVisibility(View.VISIBLE);

		orderInfo.setPayChannel(1);
		findViewById(RUtils.id(mContext, "pay_duigou")).setVisibility(View.VISIBLE);
		findViewById(RUtils.id(mContext, "pay_duigou2")).setVisibility(View.GONE);

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == RUtils.id(mContext, "prepay_ali")) {
			
			orderInfo.setPayChannel(1);
			findViewById(RUtils.id(mContext, "pay_duigou")).setVisibility(View.VISIBLE);
			findViewById(RUtils.id(mContext, "pay_duigou2")).setVisibility(View.GONE);
		} else if(id == RUtils.id(mContext, "prepay_weixin")) {
			orderInfo.setPayChannel(2);
			findViewById(RUtils.id(mContext, "pay_duigou")).setVisibility(View.GONE);
			findViewById(RUtils.id(mContext, "pay_duigou2")).setVisibility(View.VISIBLE);
		} else if (id == RUtils.id(mContext, "fast_toPay")) {
			// Further taps are ignored until an onActivityResult branch clears the flag.
			if (mClick)
				return;
			mClick = true;
			PayHelper.doPay(this, this.orderInfo, this.roleInfo);
			
		} else if (id == RUtils.id(mContext, "imageview_title_left")) {
			// Reuses the back-key path, so the header button also reports 1003 and finishes.
			this.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}else if (id == RUtils.id(mContext, "prepay_coupon_tv")) {
			Intent intent = new Intent(mActivity, SelectCouponActivity.class);
			mActivity.startActivityForResult(intent, 0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so all key presses stop here; only back dispatches 1003 and
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CallbackManager.dispatch(PlatformSDK.getInstance().getPayResultListenerId(), 1003, "支付取消");
			this.finish();
		}
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("pay result:requestCode=" + requestCode + ",resultCode=" + resultCode);
		final int callbackId = PlatformSDK.getInstance().getPayResultListenerId();

		// Only 100, 1000 with data, and 1001 are handled as results; any other request code, and
		// 1000 with null data, reaches the last branch.
		if (requestCode == 100) {
			CallbackManager.dispatch(callbackId, 1001, "支付成功");
			this.mClick = false;
			this.finish();
			if(PlatformSDK.useTrackingIO){
				// All three payment reports pass topay, the amount before wallet deduction.
				TrackingIO.setPayment(orderInfo.getOrderId(), "balance", "RMB", topay);
				
			}
		} else if(requestCode == 1000 && data!=null){
			String memo = data.getExtras().getString("memo");
			String resultStatus = data.getExtras().getString("resultStatus");
			// resultStatus 9000 dispatches 1001 with the memo, 8000 dispatches 1004, 6001
			// dispatches 1003 and anything else 1002.
			if (TextUtils.equals(resultStatus, "9000")) {
				CallbackManager.dispatch(callbackId, 1001, memo);
				if(PlatformSDK.useTrackingIO){
					TrackingIO.setPayment(orderInfo.getOrderId(), "alipay", "RMB", topay);
				}
			} else {
				if (TextUtils.equals(resultStatus, "8000")) {
					CallbackManager.dispatch(callbackId, 1004, memo);
				} else if (TextUtils.equals(resultStatus, "6001")) {
					CallbackManager.dispatch(callbackId, 1003, memo);
				} else {
					CallbackManager.dispatch(callbackId, 1002, memo);
				}
			}
			this.mClick = false;
			this.finish();

		}else if (requestCode == 1001) {
			// The order state is queried on a worker thread while the activity finishes at once,
			// so the listener is told later from that thread: paystate 1 gives 1001, and any other
			// state or an exception gives 1002.
			new Thread(new Runnable() {
		    	@Override
		    	public void run() {
		    		try {

		    			ResponsePayResult res = PayHelper.requestOrderResult();
		    			Log.d("Skyline", "res:"+res);
		    			if(res.getPaystate()==1){
		    				CallbackManager.dispatch(callbackId, 1001, "支付成功");
		    				if(PlatformSDK.useTrackingIO){
		    					TrackingIO.setPayment(orderInfo.getOrderId(), "weixin", "RMB", topay);
		    				
		    				}
		    			}else{
		    				CallbackManager.dispatch(callbackId, 1002, "支付失败");
		    			}
		    			
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    			CallbackManager.dispatch(callbackId, 1002, "支付失败");
		    		}
		    	}}).start();
			
			this.mClick = false;
			this.finish();

		} else {
			super.onActivityResult(requestCode, resultCode, data);
			// Recomputes the price so a change in PayHelper.coupon shows up.
			initView();
		}
	}
}
