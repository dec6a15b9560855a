// Stand-in for Realm's query type (io.realm.RealmQuery): filters and sorts a copy of one class's stored objects.
package io.realm;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final List<E> matches;

    RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        // The objects are copied when the query is made, so findAll gives a snapshot that later
        // writes don't change. Realm's own results are live and update with the store.
        this.matches = realm.objects(type);
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return keep(object -> Objects.equals(Realm.get(object, field), value));
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return keep(object -> Objects.equals(Realm.get(object, field), value));
    }

    public RealmQuery<E> contains(String field, String value, Case casing) {
        return keep(object -> {
            String text = (String) Realm.get(object, field);
            if (text == null) {
                return false;
            }
            return casing == Case.INSENSITIVE
                    ? text.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))
                    : text.contains(value);
        });
    }

    public RealmQuery<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String field, Sort sort) {
        synchronized (realm.store) {
            matches.sort(Realm.order(field, sort));
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches);
    }

    public E findFirst() {
        return matches.isEmpty() ? null : matches.get(0);
    }

    private RealmQuery<E> keep(Predicate<E> condition) {
        synchronized (realm.store) {
            matches.removeIf(condition.negate());
        }
        return this;
    }
}
