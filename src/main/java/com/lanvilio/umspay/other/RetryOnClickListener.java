package com.lanvilio.umspay.other;

import android.content.DialogInterface;

class RetryOnClickListener implements android.content.DialogInterface.OnClickListener {
    final TerminalInitTask owner;
    private final OrderBean item;

    RetryOnClickListener(TerminalInitTask terminalinittask, OrderBean orderbean) {
        owner = terminalinittask;
        item = orderbean;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        owner.handleResultCode(item);
    }
}
