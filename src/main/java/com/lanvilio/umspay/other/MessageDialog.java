/*
 * Shows a custom dialog whose layout is given as a resource id. On creation it finds its button,
 * title and content views by resource name through CommonUtil.getStaticIntField and wires the
 * button to DialogButtonListener. setTitleAndContent must run after onCreate, which happens when
 * the dialog is first shown, because the text views are only found there.
 */
package com.lanvilio.umspay.other;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends Dialog {
	Context context;
	int layoutId;
	String action;
	TextView contentView;
	TextView titleView;
	int flag;

	public MessageDialog(Context context, int theme, int layout,
			String action, int flag) {
		super(context, theme);
		this.context = context;
		layoutId = layout;
		this.action = action;
		this.flag = flag;
	}

	public void setTitleAndContent(String title, String content) {
		contentView.setText(content);
		titleView.setText(title);
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(layoutId);
		((Button) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "bt_dysj_apply")))
				.setOnClickListener(new DialogButtonListener(this));
		// Views are looked up by name in the class named by CommonUtil.resourceClassName, so the
		// layout must define bt_dysj_apply, dialog_content and dialog_title.
		contentView = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "dialog_content"));
		titleView = (TextView) findViewById(CommonUtil.getStaticIntField(
				CommonUtil.resourceClassName, "id", "dialog_title"));
	}
}
