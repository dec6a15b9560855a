// Stand-in for Realm's Android database (io.realm), which can't run on a JVM: an in-memory store with the calls this app makes.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * A handle on one named store. The store keeps the objects it is given, per class; handles of the
 * same configuration name share it. Every access to a store is synchronized on it.
 */
public class Realm {

    private static final Map<String, Map<Class<?>, List<Object>>> stores = new HashMap<>();

    final Map<Class<?>, List<Object>> store;

    private Realm(Map<Class<?>, List<Object>> store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Nothing to load: the store lives in memory. */
    public static void init(Context context) {
    }

    /** Nothing here opens a default instance, so the default configuration is not kept. */
    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (stores) {
            return new Realm(stores.computeIfAbsent(configuration.name, name -> new HashMap<>()));
        }
    }

    /** Runs the transaction at once on the calling thread, holding the store. */
    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            transaction.execute(this);
        }
    }

    /**
     * Replaces the stored object whose @PrimaryKey field holds the same value, as Realm does;
     * an object without a stored match, or of a class without a primary key, is added.
     */
    public void copyToRealmOrUpdate(Iterable<?> objects) {
        synchronized (store) {
            for (Object object : objects) {
                List<Object> stored = store.computeIfAbsent(object.getClass(), type -> new ArrayList<>());
                String key = primaryKey(object.getClass());
                int at = -1;
                for (int i = 0; key != null && at < 0 && i < stored.size(); i++) {
                    if (Objects.equals(get(stored.get(i), key), get(object, key))) {
                        at = i;
                    }
                }
                if (at < 0) {
                    stored.add(object);
                } else {
                    stored.set(at, object);
                }
            }
        }
    }

    private static String primaryKey(Class<?> type) {
        for (; type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    return field.getName();
                }
            }
        }
        return null;
    }

    public void insertOrUpdate(Collection<?> objects) {
        copyToRealmOrUpdate(objects);
    }

    public void deleteAll() {
        synchronized (store) {
            store.clear();
        }
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    @SuppressWarnings("unchecked")
    <E> List<E> objects(Class<E> type) {
        synchronized (store) {
            return new ArrayList<>((List<E>) store.getOrDefault(type, Collections.emptyList()));
        }
    }

    void remove(Collection<?> objects) {
        Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
        gone.addAll(objects);
        synchronized (store) {
            for (List<Object> stored : store.values()) {
                stored.removeIf(gone::contains);
            }
        }
    }

    static Object get(Object object, String field) {
        try {
            return field(object, field).get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Object object, String field, Object value) {
        try {
            field(object, field).set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Object object, String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' not found in " + object.getClass().getName());
    }

    /** Orders by a Comparable field, nulls first; DESCENDING reverses the whole order. */
    static <E> Comparator<E> order(String field, Sort sort) {
        Comparator<E> ascending = (a, b) -> compare(get(a, field), get(b, field));
        return sort == Sort.DESCENDING ? ascending.reversed() : ascending;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
