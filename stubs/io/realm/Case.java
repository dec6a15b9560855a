// Stand-in for Realm's string-matching option (io.realm.Case).
package io.realm;

public enum Case {
    SENSITIVE,
    INSENSITIVE
}
