// Stand-in for the app's REST server: paid plans (v2/suscription/*).
package com.talroren.fitmacrofree.backend;

final class Plans {
    private Plans() {
    }

    static void register(Backend backend) {
    }
}
