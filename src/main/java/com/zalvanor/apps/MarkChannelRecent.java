/*
 * Inside a Realm transaction, flags a managed channel as recently watched and stamps it with the
 * current time in seconds.
 */
package com.zalvanor.apps;

import com.zalvanor.models.EPGChannel;

import io.realm.Realm;

class MarkChannelRecent implements Realm.Transaction {

    private final EPGChannel channel;

    MarkChannelRecent(EPGChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void execute(Realm realm) {
        // Integer division turns milliseconds into whole seconds and drops the remainder, so 5999
        // ms becomes 5.
        channel.setRecent_pos(System.currentTimeMillis() / 1000);
        channel.setIs_recent(true);
    }
}
