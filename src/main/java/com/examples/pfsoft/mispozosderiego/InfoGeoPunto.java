/*
 * Holds a well's map position as two doubles, with a getter and setter for each coordinate and a
 * readable toString.
 */
package com.examples.pfsoft.mispozosderiego;

/**
 * Posición geográfica de un pozo. El constructor recibe primero la longitud y después la latitud.
 */
public class InfoGeoPunto {
    private double longitud;
    private double latitud;

    /**
     * Leaves both coordinates at 0.0, the latitude that MapasTest reads back for a well whose
     * position was never confirmed.
     */
    public InfoGeoPunto() {
    }

    public InfoGeoPunto(double longitud, double latitud) {
        this.longitud = longitud;
        this.latitud = latitud;
    }

    public double getLongitud() {
        return longitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }

    public double getLatitud() {
        return latitud;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }

    @Override
    public String toString() {
        return "InfoGeoPunto{" +
                "longitud=" + longitud +
                ", latitud=" + latitud +
                '}';
    }
}
