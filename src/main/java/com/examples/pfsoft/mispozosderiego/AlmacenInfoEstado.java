/*
 * Position-based contract for a store of InfoEstadoPozo records, which the adapters read through
 * elemento and tamanyo.
 */
package com.examples.pfsoft.mispozosderiego;

public interface AlmacenInfoEstado {
    public InfoEstadoPozo elemento(int id);
    public void anyade(InfoEstadoPozo estadopozo);
    // Devuelve el identificador del nuevo elemento
    public int nuevo(int id);
    public void borrar(int id);
    public int tamanyo();
    public void actualiza(int id, InfoEstadoPozo estadopozo);
}
