/*
 * A keypad dialog that edits a text buffer, seeded from the target view's current text and cut to
 * maxLength, and copies every change back to that view. onCreate resolves each key's id by name
 * through CommonUtil.getStaticIntField, wires the digit keys and, only when allowLetters, the
 * letter keys, hiding them otherwise. Each click either dismisses on enter, removes the last
 * character on backspace, or appends the key's label while the buffer is below maxLength, and
 * showText then refreshes both the target and the in-dialog window.
 */
package com.lanvilio.umspay.other;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 说明:安全密码键盘。输入写入 view，最多 maxLength 位；allowLetters 为 false 时只能输入数字。
 */
public class InputDialog extends Dialog implements View.OnClickListener {
	int layoutId;
	boolean hideInput;
	boolean allowLetters;
	int maxLength;
	TextView target;
	String hint;
	TextView pswWindow;
	StringBuilder text = new StringBuilder();

	/**
	 * view is cast straight to TextView, so any other View type throws ClassCastException; a null
	 * view leaves the buffer empty.
	 */
	public InputDialog(Context context, int theme, int layout, boolean hideInput, boolean allowLetters, int maxLength,
			View view, int viewId, EditText dianpu, Button button, String hint) {
		super(context, theme);
		this.layoutId = layout;
		this.hideInput = hideInput;
		this.allowLetters = allowLetters;
		this.maxLength = maxLength;
		this.target = (TextView) view;
		this.hint = hint;
		if (target != null && target.getText() != null) {
			text.append(target.getText());
			// E.g. target text "1234567" with maxLength 6 leaves the buffer as "123456".
			if (text.length() > maxLength)
				text.setLength(maxLength);
		}
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Clears the shared reference on every dismissal, whether from enter or from
				// outside.
				CommonUtil.inputDialog = null;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId);
		pswWindow = (TextView) findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "et_psw_window"));
		pswWindow.setHint(hint);
		// The layout must define btn_key0 to btn_key9, btn_backspace, btn_enter and all 26
		// btn_keyA to btn_keyZ, because letter keys are looked up and used even when they are only
		// being hidden.
		for (int i = 0; i <= 9; i++) {
			findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_key" + i)).setOnClickListener(this);
		}
		for (char c = 'A'; c <= 'Z'; c++) {
			View key = findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_key" + c));
			if (allowLetters) {
				key.setOnClickListener(this);
			} else {
				key.setVisibility(View.GONE);
			}
		}
		findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_backspace")).setOnClickListener(this);
		findViewById(CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_enter")).setOnClickListener(this);
		showText();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_enter")) {
			dismiss();
			return;
		}
		if (v.getId() == CommonUtil.getStaticIntField(CommonUtil.resourceClassName, "id", "btn_backspace")) {
			// Backspace on an empty buffer does nothing.
			if (text.length() > 0)
				text.deleteCharAt(text.length() - 1);
		} else if (text.length() < maxLength) {
			// The button's own label is appended, so each key's text must be exactly the character
			// it enters.
			text.append(((Button) v).getText());
		}
		showText();
	}

	private void showText() {
		if (target != null)
			target.setText(text.toString());
		// Only the in-dialog window is masked; the target view always gets the plain text, e.g.
		// "1234" shows as four dots in the window and 1234 in the target.
		if (hideInput) {
			StringBuilder dots = new StringBuilder();
			for (int i = 0; i < text.length(); i++)
				dots.append('●');
			pswWindow.setText(dots.toString());
		} else {
			pswWindow.setText(text.toString());
		}
	}
}
