/*
 * Plain holder of ten float nutrient values for a day, such as proteina, carbos, grasas, sodio and
 * calorias; each is read and written only through its own getter and setter, and toString prints
 * them all.
 */
package com.talroren.fitmacrofree.old.models;

public class DatosDelDia {

    /**
     * All ten fields start at 0 until a setter runs, so a freshly built object reads as a day with
     * nothing recorded; no setter checks for negative values.
     */
    private float proteina;

    private float carbos;

    private float fibra;

    private float azucar;

    private float grasas;

    private float saturada;

    private float mono;

    private float poli;

    private float sodio;

    private float calorias;

    /**
     * Lists every field in declaration order for logging; float values print in Java's default
     * form, e.g. 12.5 or 0.0.
     */
    @Override
    public String toString() {
        return "DatosDelDia [proteina=" + proteina + ", carbos=" + carbos + ", fibra=" + fibra + ", azucar=" + azucar + ", grasas=" + grasas + ", saturada=" + saturada + ", mono=" + mono + ", poli=" + poli
                + ", sodio=" + sodio + ", calorias=" + calorias + "]";
    }

    public float getProteina() {
        return proteina;
    }

    public void setProteina(float proteina) {
        this.proteina = proteina;
    }

    public float getCarbos() {
        return carbos;
    }

    public void setCarbos(float carbos) {
        this.carbos = carbos;
    }

    public float getFibra() {
        return fibra;
    }

    public void setFibra(float fibra) {
        this.fibra = fibra;
    }

    public float getAzucar() {
        return azucar;
    }

    public void setAzucar(float azucar) {
        this.azucar = azucar;
    }

    public float getGrasas() {
        return grasas;
    }

    public void setGrasas(float grasas) {
        this.grasas = grasas;
    }

    public float getSaturada() {
        return saturada;
    }

    public void setSaturada(float saturada) {
        this.saturada = saturada;
    }

    public float getMono() {
        return mono;
    }

    public void setMono(float mono) {
        this.mono = mono;
    }

    public float getPoli() {
        return poli;
    }

    public void setPoli(float poli) {
        this.poli = poli;
    }

    public float getSodio() {
        return sodio;
    }

    public void setSodio(float sodio) {
        this.sodio = sodio;
    }

    public float getCalorias() {
        return calorias;
    }

    public void setCalorias(float calorias) {
        this.calorias = calorias;
    }

}
