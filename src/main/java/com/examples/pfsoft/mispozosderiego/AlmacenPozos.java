/*
 * Position-based contract for a store of InfoPozoRiego records; its nuevo takes no argument,
 * unlike the other two stores.
 */
package com.examples.pfsoft.mispozosderiego;

public interface AlmacenPozos {
    public InfoPozoRiego elemento(int id);
    public void anyade(InfoPozoRiego pozo);
    // Devuelve el identificador del nuevo elemento
    public int nuevo();
    public void borrar(int id);
    public int tamanyo();
    public void actualiza(int id, InfoPozoRiego pozo);
}
