/*
 * Enumerates the well states, each with a numeric code, a display text and an icon index. The
 * codes group by tens, and where a units digit appears, 1 goes with the programmed texts and 2
 * with the manual ones. recurso does not follow the ordinal: PARADO reuses 0 with NINGUNO, and the
 * last two entries share 10.
 */
package com.examples.pfsoft.mispozosderiego;

/**
 * Enum Tipos de Estados
 */

public enum ETipoEstado {
    NINGUNO (0, "NINGUNO", 0),
    RIEGO (10, "EN RIEGO", 1),
    RIEGO_PROG (11, "EN RIEGO PROGRAMADO", 2),
    RIEGO_MAN (12, "EN RIEGO MANUAL", 3),
    PARADO (20, "PARADO", 0),
    FIN_RIEGO_PROG (21, "FIN RIEGO PROGRAMADO", 4),
    FIN_RIEGO_MAN (22, "FIN RIEGO MANUAL", 5),
    ALARMA (30, "EN ALARMA", 6),
    ALM_RIEGO_PROG (31, "ALARMA EN RIEGO PROGRAMADO", 7),
    ALM_RIEGO_MAN (32, "ALARMA EN RIEGO MANUAL", 8),
    FIN_ALARMA (40, "FIN ALARMA", 9),
    FINALM_RIEGO_PROG (41, "FIN ALARMA RIEGO PROGRAMADO", 10),
    FINALM_RIEGO_MAN (42, "FIN ALARMA RIEGO MANUAL", 10);

    private final int id_estado;
    private final String texto;
    /**
     * Index that InfoAlarmaHist.getRecursoIconoEstado reads to pick an icon; its values run from 0
     * to 10.
     */
    private final int recurso;

    ETipoEstado(int id_estado, String texto, int recurso){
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
