/*
 * Inside one Realm transaction, replaces every stored EPG channel with the given list.
 */
package com.zalvanor.apps;

import com.zalvanor.models.EPGChannel;

import io.realm.Realm;

import java.util.List;

class ReplaceChannelsWithList implements Realm.Transaction {

    private final List items;

    ReplaceChannelsWithList(List items) {
        this.items = items;
    }

    @Override
    public final void execute(Realm realm) {
        // Deleting first drops channels that are missing from the new list. Both steps commit
        // together or not at all.
        realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
        realm.insertOrUpdate(items);
    }

}
