// Stand-in for Realm's DynamicRealm: the schema-free view a migration gets.
package io.realm;

public class DynamicRealm {
    private final Realm realm;

    DynamicRealm(Realm realm) {
        this.realm = realm;
    }

    /** The class names stored in the file. */
    public java.util.Set<String> getSchema() {
        return realm.classNames();
    }
}
