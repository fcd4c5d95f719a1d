/*
 * Lists the alarm kinds, each with a numeric code, a display text and an icon index. The codes
 * group by tens, while recurso runs from 0 to 5 in declaration order.
 */
package com.examples.pfsoft.mispozosderiego;

/**
 * Enum Tipos de Alarmas
 */

public enum ETipoAlarma {
    NINGUNO (0, "NINGUNO", 0),
    FALLO_RED (10, "FALLO RED ELECTRICA", 1),
    PRESOSTATO_MAX (11, "PRESOSTATO SEGURIDAD NIVEL MAXIMO", 2),
    FALLO_VARIADOR (12, "FALLO VARIADOR", 3),
    TERMICO_MOTOR (13, "DISPARO TERMICO MOTOR", 4),
    FUGA_AGUA (20, "FUGA AGUA RED GOTEO", 5);

    /**
     * Numeric code, which differs from the ordinal: FALLO_RED has code 10 but ordinal 1, and
     * InfoAlarmaHist stores the ordinal.
     */
    private final int id_estado;
    private final String texto;
    private final int recurso;

    ETipoAlarma(int id_estado, String texto, int recurso){
        this.id_estado = id_estado;
        this.texto  = texto;
        this.recurso = recurso;
    }

    public int getId_estado() {
        return this.id_estado;
    }

    public String getTexto() { return this.texto; }

    public int getRecurso() { return this.recurso; }

}
