/*
 * Inside a Realm transaction, flips the favorite flag of a managed channel, so running it twice
 * restores the original state.
 */
package com.zalvanor.apps;

import com.zalvanor.models.EPGChannel;

import io.realm.Realm;

class ToggleChannelFavorite implements Realm.Transaction {

    private final EPGChannel channel;

    ToggleChannelFavorite(EPGChannel channel) {
        this.channel = channel;
    }

    @Override
    public final void execute(Realm realm) {
        channel.setIs_favorite(!channel.is_favorite());
    }
}
