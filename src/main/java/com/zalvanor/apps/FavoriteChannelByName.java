/*
 * Inside a Realm transaction, marks the first stored EPG channel whose name matches the given one
 * as a favorite.
 */
package com.zalvanor.apps;

import com.zalvanor.models.EPGChannel;

import io.realm.Realm;

class FavoriteChannelByName implements Realm.Transaction {

    private final String name;

    FavoriteChannelByName(String name) {
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", name).findFirst();
        // An unknown name leaves the database unchanged. The flag is set rather than flipped, so
        // repeat calls are harmless.
        if (channel != null) {
            channel.setIs_favorite(true);
        }
    }
}
