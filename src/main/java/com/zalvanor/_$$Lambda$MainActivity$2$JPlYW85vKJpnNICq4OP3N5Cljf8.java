package com.zalvanor;

public final class _$$Lambda$MainActivity$2$JPlYW85vKJpnNICq4OP3N5Cljf8 implements Runnable
{
    public final MainActivity$2 listener;

    @Override
    public final void run() {
        // Runs showNextLayout on the activity that owns the MainActivity$2 listener.
        this.listener.this$0.showNextLayout();
    }

    public _$$Lambda$MainActivity$2$JPlYW85vKJpnNICq4OP3N5Cljf8(MainActivity$2 listener) {
        this.listener = listener;
    }
}
