/*
 * Holds the entry id, date, meal, portion and food id of one ENTRADAS row, through setters only,
 * with no getters declared here.
 */
package com.talroren.fitmacrofree.old.models;

/**
 * One raw row of the legacy ENTRADAS table.
 */
public class EntradaAux {
    private int idEntrada;
    private String fecha;
    private String comida;
    private float porcion;
    private int idAlimento;

    public void setIdEntrada(int idEntrada) {
        this.idEntrada = idEntrada;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public void setComida(String comida) {
        this.comida = comida;
    }

    public void setPorcion(float porcion) {
        this.porcion = porcion;
    }

    public void setIdAlimento(int idAlimento) {
        this.idAlimento = idAlimento;
    }
}
