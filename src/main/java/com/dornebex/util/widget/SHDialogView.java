/*
 * Wraps a dialog's root view and looks children up by id; the setters need that id under the root,
 * since findViewById gives null otherwise.
 */
package com.dornebex.util.widget;

import android.view.View;

// 弹框布局的视图持有者
public class SHDialogView {
	private final View mView;

	public SHDialogView(View view) {
		mView = view;
	}

	public View getView(int id) {
		return mView.findViewById(id);
	}

	public void setInVisible(int id) {
		getView(id).setVisibility(View.INVISIBLE);
	}

	public void setOnClickListener(int id, View.OnClickListener listener) {
		getView(id).setOnClickListener(listener);
	}
}
