// Stand-in for the app's REST server: profiles, user and weights (v2/profile/*, v1/user/update, v1/weight/*) and the most used foods (v1/food/moreused).
package com.talroren.fitmacrofree.backend;

final class Profiles {
    private Profiles() {
    }

    static void register(Backend backend) {
    }
}
