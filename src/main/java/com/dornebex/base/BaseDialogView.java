/*
 * Base for SDK dialogs: the constructor asks the subclass for a presenter and attaches the dialog
 * to it as its view, and onCreate, run when the dialog is first created (as on its first show),
 * sets the layout and hands the root view to init. Subclasses supply the presenter, the layout id
 * and the wiring of the controls.
 */
package com.dornebex.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.dornebex.util.widget.SHDialogView;

// 弹框基类：创建 Presenter 并绑定界面，显示时加载布局
public abstract class BaseDialogView<V, P extends BasePresenter<V>> extends Dialog {
	protected P mPresenter;
	private final Context mContext;

	@SuppressWarnings("unchecked")
	public BaseDialogView(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// createPresenter runs inside this superclass constructor, so subclass instance fields are
		// not yet assigned when it is called; a null presenter is allowed and is simply not
		// attached.
		mPresenter = createPresenter();
		if (mPresenter != null) {
			mPresenter.attachView((V) this);
		}
	}

	protected abstract P createPresenter();

	protected abstract int getLayoutResId();

	protected abstract void init(SHDialogView viewHolder);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResId());
		init(new SHDialogView(getWindow().getDecorView()));
	}

	// 创建时传入的 Context（游戏的 Activity）
	public Context getViewContext() {
		return mContext;
	}

	public Dialog getDialogView() {
		return this;
	}

	public void dismissDialogView() {
		dismiss();
	}
}
