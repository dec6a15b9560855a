// Stand-in for Realm's query results (io.realm.RealmResults): a read-only list of the stored objects a query matched.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    RealmResults(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = objects;
    }

    @Override
    public E get(int index) {
        return objects.get(index);
    }

    @Override
    public int size() {
        return objects.size();
    }

    /** Sets the field on every object of these results. */
    public void setValue(String field, Object value) {
        synchronized (realm.store) {
            for (E object : objects) {
                Realm.set(object, field, value);
            }
        }
    }

    /** Removes these objects from the store; the results are empty afterwards. */
    public void deleteAllFromRealm() {
        realm.remove(objects);
        objects.clear();
    }

    public RealmResults<E> sort(String field, Sort sort) {
        List<E> sorted = new ArrayList<>(objects);
        synchronized (realm.store) {
            sorted.sort(Realm.order(field, sort));
        }
        return new RealmResults<>(realm, sorted);
    }
}
