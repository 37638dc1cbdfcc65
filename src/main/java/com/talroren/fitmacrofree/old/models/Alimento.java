/*
 * Plain data holder for a legacy food row, filled through setters and read through getters. The
 * fields are protected, so subclasses and classes in this package can set them directly; this
 * includes codigo, which has a getter but no setter here. setMacros writes the three energy-giving
 * nutrients in one call. getCalorias works the calories out from exactly those three on every
 * call, so no stored calorie value can fall out of step with them.
 */
package com.talroren.fitmacrofree.old.models;

/**
 * A food of the legacy database (ALIMENTOS). Nutrient values are per cantidad of unidad. The
 * calories are worked out from the macros (4 kcal/g protein and carbs, 9 kcal/g fat).
 */
public class Alimento {
    protected int id;
    protected String comentario;
    protected String nombre;
    protected String tipo;
    protected double cantidad;
    protected String unidad;
    protected String marca;
    protected double proteina;
    protected double carbos;
    protected double fibra;
    protected double azucar;
    protected double grasas;
    protected double saturada;
    protected double mono;
    protected double poli;
    protected double sodio;
    protected String codigo;
    protected int eliminado;
    protected int receta;

    public Alimento() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public double getCantidad() {
        return cantidad;
    }

    public void setCantidad(double cantidad) {
        this.cantidad = cantidad;
    }

    public String getUnidad() {
        return unidad;
    }

    public void setUnidad(String unidad) {
        this.unidad = unidad;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public double getProteina() {
        return proteina;
    }

    public void setProteina(double proteina) {
        this.proteina = proteina;
    }

    public double getCarbos() {
        return carbos;
    }

    public void setCarbos(double carbos) {
        this.carbos = carbos;
    }

    public double getFibra() {
        return fibra;
    }

    public void setFibra(double fibra) {
        this.fibra = fibra;
    }

    public double getAzucar() {
        return azucar;
    }

    public void setAzucar(double azucar) {
        this.azucar = azucar;
    }

    public double getGrasas() {
        return grasas;
    }

    public void setGrasas(double grasas) {
        this.grasas = grasas;
    }

    public double getSaturada() {
        return saturada;
    }

    public void setSaturada(double saturada) {
        this.saturada = saturada;
    }

    public double getMono() {
        return mono;
    }

    public void setMono(double mono) {
        this.mono = mono;
    }

    public double getPoli() {
        return poli;
    }

    public void setPoli(double poli) {
        this.poli = poli;
    }

    public double getSodio() {
        return sodio;
    }

    public void setSodio(double sodio) {
        this.sodio = sodio;
    }

    public String getCodigo() {
        return codigo;
    }

    /**
     * eliminado and receta have setters but no getters in this class.
     */
    public void setEliminado(int eliminado) {
        this.eliminado = eliminado;
    }

    public void setReceta(int receta) {
        this.receta = receta;
    }

    public void setMacros(double proteina, double carbos, double grasas) {
        this.proteina = proteina;
        this.carbos = carbos;
        this.grasas = grasas;
    }

    /**
     * Fiber, sugar and the fat subtypes are not added. Example: proteina 20, carbos 30 and grasas
     * 10 give 80 + 120 + 90 = 290. The result is for cantidad of unidad, like the fields it is
     * built from.
     */
    public double getCalorias() {
        return proteina * 4 + carbos * 4 + grasas * 9;
    }
}
