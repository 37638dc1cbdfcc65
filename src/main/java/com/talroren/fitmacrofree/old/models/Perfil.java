/*
 * Plain profile holder with a getter and a setter for each field and no logic. The macros are
 * doubles while calorias and comidas are ints. calorias is stored on its own rather than derived
 * from proteinas, carbos and grasas, so setting the macros does not change it.
 */
package com.talroren.fitmacrofree.old.models;

/**
 * A profile of the legacy PERFILES table: goal, daily macros, calories and number of meals.
 */
public class Perfil {
    private int id;
    private String nombre;
    private String objetivo;
    private double proteinas;
    private double grasas;
    private double carbos;
    private double fibra;
    private int calorias;
    /**
     * Nothing here checks the number of meals, so 0 or a negative value is kept as given.
     */
    private int comidas;

    public Perfil() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getObjetivo() {
        return objetivo;
    }

    public void setObjetivo(String objetivo) {
        this.objetivo = objetivo;
    }

    public double getProteinas() {
        return proteinas;
    }

    public void setProteinas(double proteinas) {
        this.proteinas = proteinas;
    }

    public double getGrasas() {
        return grasas;
    }

    public void setGrasas(double grasas) {
        this.grasas = grasas;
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

    public int getCalorias() {
        return calorias;
    }

    public void setCalorias(int calorias) {
        this.calorias = calorias;
    }

    public int getComidas() {
        return comidas;
    }

    public void setComidas(int comidas) {
        this.comidas = comidas;
    }
}
