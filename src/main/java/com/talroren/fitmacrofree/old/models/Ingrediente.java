/*
 * Ingredient form of Alimento that adds a porcion amount plus comida and id_alimento ints; its
 * constructors fill the inherited nutrient fields either from raw numbers or by copying another
 * Alimento.
 */
package com.talroren.fitmacrofree.old.models;

public class Ingrediente extends Alimento{
private double porcion;
@Override
public String toString() {
	return "Ingrediente [porcion=" + porcion+ ", id_alimento=" + id_alimento + ", id=" + id
			+ ", comentario=" + comentario + ", nombre=" + nombre
			+ ", tipo=" + tipo + ", cantidad=" + cantidad + ", unidad="
			+ unidad + ", marca=" + marca + ", proteina=" + proteina
			+ ", carbos=" + carbos + ", fibra=" + fibra + ", azucar="
			+ azucar + ", grasas=" + grasas + ", saturada=" + saturada
			+ ", mono=" + mono + ", poli=" + poli + ", sodio=" + sodio
			+ ", codigo=" + codigo + "]";
}
private int comida;

private int id_alimento;

// El segundo valor decimal no se utiliza
public Ingrediente(int id, String nombre, String unidad, double porcion,
		double ignorado, double grasas, double proteina, double carbos,
		double fibra, double cantidad
		) {
	// Only porcion and these inherited fields are set; marca, sodio, azucar and the rest keep
	// whatever value Alimento gives them.
	setId(id);
	setNombre(nombre);
	setUnidad(unidad);
	setPorcion(porcion);
	setGrasas(grasas);
	setProteina(proteina);
	setCarbos(carbos);
	setFibra(fibra);
	setCantidad(cantidad);
}

public Ingrediente(String name) {
	setNombre(name);
}

public int getComida() {
	return comida;
}

public void setComida(int comida) {
	this.comida = comida;
}

public int getId_alimento() {
	return id_alimento;
}

public void setId_alimento(int id_alimento) {
	this.id_alimento = id_alimento;
}

public Ingrediente() {
}

/**
 * Copies id, nombre, unidad, marca, cantidad, sodio and four macros from ali, so the ingredient's
 * id is the food's id and id_alimento stays 0; azucar, saturada, mono and poli are not copied.
 */
public Ingrediente(double porcion,Alimento ali) {
	this.porcion=porcion;
	setId(ali.getId());
	setNombre(ali.getNombre());
	setUnidad(ali.getUnidad());
	setMarca(ali.getMarca());
	setPorcion(porcion);
	setGrasas(ali.getGrasas());
	setProteina(ali.getProteina());
	setCarbos(ali.getCarbos());
	setFibra(ali.getFibra());
	setCantidad(ali.getCantidad());
	setSodio(ali.getSodio());
}

public double getPorcion() {
    return porcion;
}


public void setPorcion(double porcion) {
    this.porcion = porcion;
}
}
