/*
 * A Handler bound to the given Looper that ignores every message it receives.
 */
package com.af.fo2.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class MainLooperHandler extends Handler {
    public MainLooperHandler(final Looper looper) { super(looper); }

    @Override public final void handleMessage(final Message message) {
    }
}
