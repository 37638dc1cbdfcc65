/*
 * Realm migration hook that reads the schema but changes nothing for any version step.
 */
package com.talroren.fitmacrofree.v2.Utils.Database;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

public class Migration implements RealmMigration {
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        realm.getSchema();
    }
}
