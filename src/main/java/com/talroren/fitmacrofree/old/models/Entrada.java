/*
 * Holds the fields of one joined diary row: entrada is the entry's id and alimento is the food's
 * id. The class declares only setters, so nothing in it reads the values back. Unlike Alimento,
 * calorias here is a stored field set by the caller, not worked out from the macros.
 */
package com.talroren.fitmacrofree.old.models;

/**
 * One diary entry of the legacy database joined with its food; the values are for the portion.
 */
public class Entrada {
    private int entrada;
    private int alimento;
    private String nombre;
    private String marca;
    private String unidad;
    private float cantidad;
    private float proteina;
    private float grasas;
    private float carbos;
    private float fibra;
    private float calorias;

    public void setEntrada(int entrada) {
        this.entrada = entrada;
    }

    public void setAlimento(int alimento) {
        this.alimento = alimento;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public void setCantidad(float cantidad) {
        this.cantidad = cantidad;
    }

    public void setProteina(float proteina) {
        this.proteina = proteina;
    }

    public void setGrasas(float grasas) {
        this.grasas = grasas;
    }

    public void setCarbos(float carbos) {
        this.carbos = carbos;
    }

    public void setFibra(float fibra) {
        this.fibra = fibra;
    }

    public void setCalorias(float calorias) {
        this.calorias = calorias;
    }
}
