/*
 * Callback with one method, onDismiss, for code to run after a dismissal.
 */
package com.lanvilio.umspay.other;

public interface DismissCallback {
	public void onDismiss();
}
