package com.examples.pfsoft.mispozosderiego;

// Interface del almacén de alarmas en el historico
public interface AlmacenAlarmaHist {
    /**
     * Position-based store of history alarms used by AdaptadorAlarmaHist.
     */
    public InfoAlarmaHist elemento(int id);
    public void anyade(InfoAlarmaHist infoalarma);
    // Devuelve el identificador del nuevo elemento
    public int nuevo(int id);
    public void borrar(int id);
    public int tamanyo();
    public void actualiza(int id, InfoAlarmaHist infoalarma);
}
