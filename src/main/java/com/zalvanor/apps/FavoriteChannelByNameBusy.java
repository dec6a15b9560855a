package com.zalvanor.apps;

import com.zalvanor.models.EPGChannel;

import io.realm.Realm;

class FavoriteChannelByNameBusy implements Realm.Transaction {

    private final String name;

    FavoriteChannelByNameBusy(String name) {
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        // Marks the first matching channel as favorite; it never clears the flag, and unknown
        // names are skipped.
        EPGChannel channel = realm.where(EPGChannel.class).equalTo("name", name).findFirst();
        if (channel != null) {
            channel.setIs_favorite(true);
        }
    }
}
