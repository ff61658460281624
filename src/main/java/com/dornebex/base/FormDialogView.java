/*
 * Generic form dialog on one shared layout. Subclasses return a text array whose first two items
 * fill the title and message and whose remaining items, at most three, each reveal an input and
 * set its hint. With only two items the OK button is hidden, so the dialog is read-only;
 * subclasses override onOk and read the inputs with text.
 */
package com.dornebex.base;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dornebex.util.ResourceUtil;
import com.dornebex.util.widget.SHDialogView;

// 简单表单弹框（布局 sh_form_dialog）：标题、一行文字、至多三个输入框、确定和关闭
public abstract class FormDialogView extends BaseDialogView<Object, BasePresenter<Object>> {
	public FormDialogView(Context context) {
		super(context, ResourceUtil.getStyleId(context, "sh_dialog"));
	}

	@Override
	protected BasePresenter<Object> createPresenter() {
		return null;
	}

	@Override
	protected int getLayoutResId() {
		return ResourceUtil.getLayoutId(getViewContext(), "sh_form_dialog");
	}

	@Override
	protected void init(SHDialogView viewHolder) {
		String[] texts = getTexts();//标题、文字、各输入框提示
		((TextView) viewHolder.getView(id("form_title"))).setText(texts[0]);
		((TextView) viewHolder.getView(id("form_text"))).setText(texts[1]);
		// Item i goes to input i-2: for five items, items 2, 3 and 4 hint form_edit1, form_edit2
		// and form_edit3, and text(0) later reads form_edit1.
		for (int i = 2; i < texts.length; i++) {
			edit(i - 2).setHint(texts[i]);
			edit(i - 2).setVisibility(View.VISIBLE);
		}
		if (texts.length == 2) {
			viewHolder.setInVisible(id("form_ok"));
		}
		viewHolder.setOnClickListener(id("form_ok"), v -> onOk());
		viewHolder.setOnClickListener(id("form_close"), v -> dismissDialogView());
	}

	protected abstract String[] getTexts();

	protected void onOk() {
	}

	protected String text(int i) {
		return edit(i).getText().toString();
	}

	private EditText edit(int i) {
		return findViewById(id("form_edit" + (i + 1)));
	}

	private int id(String name) {
		return ResourceUtil.getId(getViewContext(), name);
	}
}
