/*
 * TextView that reports itself focused at all times; its one constructor is the one layout
 * inflation calls.
 */
package com.dornebex.util.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// 跑马灯：总当作有焦点，ellipsize="marquee" 便一直滚动
public class MarqueeTextView extends TextView {
	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
