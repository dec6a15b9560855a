/*
 * Writes a whole list of Realm objects in one transaction, inserting new rows and updating rows
 * whose primary key already exists.
 */
package com.zalvanor.apps;

import io.realm.Realm;

import java.util.List;

class InsertList implements Realm.Transaction {

    private final List items;

    InsertList(List items) {
        this.items = items;
    }

    @Override
    public final void execute(Realm realm) {
        realm.insertOrUpdate(items);
    }
}
