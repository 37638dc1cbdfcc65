/*
 * Realm-stored record of an id, a profile id, a days string and protein, carbos and fat integers;
 * the constructor zeroes the numbers and empties days.
 */
package com.talroren.fitmacrofree.v2.Realm;

import io.realm.RealmObject;

import java.io.Serializable;

public class WProfile extends RealmObject implements Serializable {
    private int id;
    private int idProfile;
    private String days;
    private int protein;
    private int carbos;
    private int fat;

    public WProfile(){
        this.id = 0;
        this.idProfile = 0;
        this.days = "";
        this.protein = 0;
        this.carbos = 0;
        this.fat = 0;
    }
}
