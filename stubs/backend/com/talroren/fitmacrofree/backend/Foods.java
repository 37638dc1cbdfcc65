// Stand-in for the app's REST server: the user's own foods and barcodes (v1/food/codebar, createuser, updateuser, deleteuser, send, similar).
package com.talroren.fitmacrofree.backend;

final class Foods {
    private Foods() {
    }

    static void register(Backend backend) {
    }
}
