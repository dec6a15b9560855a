/*
 * A stateless transaction that wipes every table of the open Realm, so the single shared instance
 * serves all callers.
 */
package com.zalvanor.apps;

import io.realm.Realm;

/**
 * Clear all data from realm database
 */
class DeleteAllRealm implements Realm.Transaction {

    static final DeleteAllRealm INSTANCE = new DeleteAllRealm();

    private DeleteAllRealm() {
    }

    @Override
    public final void execute(Realm realm) {
        realm.deleteAll();
    }
}
