/*
 * Lists the coupons from PayHelper's stored preorder response as discount labels built from each
 * coupon's value. A tap stores the chosen coupon in PayHelper.coupon and returns RESULT_OK to the
 * caller. PayHelper.res must be set before this screen starts.
 */
package com.callatra.sdk.lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callatra.sdk.lib.core.transmit.pay.ResponsePreorder;
import com.callatra.sdk.lib.internal.PayHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(RUtils.layout(this, "skl_activity_coupon"));
		final List<ResponsePreorder.Coupon> coupons = PayHelper.res.getCoupons();
		List<String> items = new ArrayList<String>();
		// Labels are added in coupon order, so list position i maps back to coupons.get(i) in the
		// click handler.
		for (ResponsePreorder.Coupon c : coupons) {
			items.add("减" + c.getValue() + "元");
		}
		ListView lv = findViewById(RUtils.id(this, "coupon_lv"));
		lv.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选中的券由PayActivity重新计算价格
				PayHelper.coupon = coupons.get(position);
				// The result is set before finish, so the calling activity receives RESULT_OK.
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
