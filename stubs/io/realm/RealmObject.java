// Stand-in for Realm's model base class (io.realm.RealmObject): empty, so the models keep only their own (Gson-written) fields.
package io.realm;

public abstract class RealmObject {
}
