package com.talroren.fitmacrofree.old.models;

/**
 * A brand of the legacy database with its number of products.
 */
public class Marca {
    private String nombre;
    private int productos;

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setProductos(int productos) {
        this.productos = productos;
    }
}
