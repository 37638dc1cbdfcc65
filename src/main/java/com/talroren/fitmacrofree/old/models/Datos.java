package com.talroren.fitmacrofree.old.models;

/**
 * One row of the legacy DATOS table: the day's weight and calories under a profile.
 */
public class Datos {
    private double calorias;
    private double peso;
    private String fecha;
    private int idPerfil;
    private String notas;
    private String unidad;

    public Datos() {
    }

    public void setCalorias(double calorias) {
        this.calorias = calorias;
    }

    public void setPeso(double peso) {
        this.peso = peso;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setIdPerfil(int idPerfil) {
        this.idPerfil = idPerfil;
    }

    public void setNotas(String notas) {
        this.notas = notas;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }
}
