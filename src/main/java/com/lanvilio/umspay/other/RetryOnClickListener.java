package com.lanvilio.umspay.other;

import android.content.DialogInterface;

/**
 * Click listener for a TerminalInitTask dialog that closes it and reruns the task's result-code
 * handling.
 */
class RetryOnClickListener implements android.content.DialogInterface.OnClickListener {
    final TerminalInitTask owner;
    private final OrderBean item;

    RetryOnClickListener(TerminalInitTask task, OrderBean orderInfo) {
        owner = task;
        item = orderInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // Uses the OrderBean captured when the listener was made, not the current
        // ServiceLocator.orderInfo.
        owner.handleResultCode(item);
    }
}
