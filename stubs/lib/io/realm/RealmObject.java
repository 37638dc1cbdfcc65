// Stand-in for Realm's RealmObject: the base of the objects the Realm stand-in keeps.
package io.realm;

public abstract class RealmObject {
}
