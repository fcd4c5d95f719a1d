/*
 * Adds well status to the irrigation record: a second millisecond timestamp, the well state and
 * the alarm type. State and alarm are kept as int ordinals of ETipoEstado and ETipoAlarma and
 * turned back into constants by indexing values(). The icon lookup reads the state constant's
 * getRecurso code, not its ordinal, and maps it to an icon resource.
 */
package com.examples.pfsoft.mispozosderiego;

public class InfoEstadoPozo extends InfoBasicaRiego{
    private long fechahora_sms;
    private int estado_pozo;
    private int info_alarma;

    public InfoEstadoPozo() {
        super();
        fechahora_sms = System.currentTimeMillis();
        // Both defaults are ordinals of NINGUNO, so a fresh object always decodes to valid
        // constants.
        estado_pozo = ETipoEstado.NINGUNO.ordinal();
        info_alarma = ETipoAlarma.NINGUNO.ordinal();
    }

    public InfoEstadoPozo(int id_pozo){
        super(id_pozo);
        fechahora_sms = System.currentTimeMillis();
        estado_pozo = ETipoEstado.NINGUNO.ordinal();
        info_alarma = ETipoAlarma.NINGUNO.ordinal();
    }

    public InfoEstadoPozo(int id_pozo, long fecha_hora, String fecha_inicio, String hora_inicio
            , long fechahora_sms, int estado_pozo, int info_alarma
            , int programa, int sectores, int duracion) {
        // The parent's fields are private, so programa, sectores and duracion are stored through
        // the inherited setters.
        super(id_pozo, fecha_hora, fecha_inicio, hora_inicio);
        this.fechahora_sms = fechahora_sms;
        this.estado_pozo = estado_pozo;
        this.info_alarma = info_alarma;
        this.setPrograma(programa);
        this.setSectores(sectores);
        this.setDuracion(duracion);
    }

    public long getFechahora_sms() {
        return fechahora_sms;
    }

    public void setFechahora_sms(long fechahora_sms) {
        this.fechahora_sms = fechahora_sms;
    }

    public int getEstado_pozo() {
        return estado_pozo;
    }

    public void setEstado_pozo(int estado_pozo) {
        this.estado_pozo = estado_pozo;
    }

    public int getInfo_alarma() {
        return info_alarma;
    }

    public void setInfo_alarma(int info_alarma) {
        this.info_alarma = info_alarma;
    }

    @Override
    public String toString() {
        // Goes through the enum decoders, so a stored ordinal outside the enum's range makes
        // toString throw as well.
        return super.toString() + "{ "+
                "fechahora_sms=" + fechahora_sms +
                ", estado_pozo=" + getEnum_estadopozo().getTexto() +
                ", tipo_alarma=" + getEnum_infoalarma().getTexto() +
                '}';
    }

    public ETipoEstado getEnum_estadopozo() {
        // The stored int must be a valid ordinal, or values() indexing throws
        // ArrayIndexOutOfBoundsException; reordering the enum's constants changes what existing
        // stored values mean.
        return ETipoEstado.values()[estado_pozo];
    }

    public ETipoAlarma getEnum_infoalarma() {
        return ETipoAlarma.values()[info_alarma];
    }

    // Obtener el ID del recurso del icono para mostrar en el mapa o en el menú lateral
    public int getRecursoIconoEstado(){
        int idestado = this.getEnum_estadopozo().getRecurso();
        int id;

        // Switches on the getRecurso code, so the icon depends on that code and not on the
        // constant's position in the enum.
        switch (idestado){
            case 0:     // INACTIVO
                id = R.mipmap.ic_waterdrop_grey;
                break;
            case 1:     // RIEGO PREVISTO
                id = R.mipmap.ic_waterdrop_green;
                break;
            case 2:     // RIEGO EN CURSO
                id = R.mipmap.ic_waterdrop_blue;
                break;
            case 3:     // RIEGO FINALIZADO
                id = R.mipmap.ic_waterdrop_orange;
                break;
            case 4:     // RIEGO MANUAL
                id = R.mipmap.ic_regadera_blue;
                break;
            case 5:     // RIEGO MANUAL - FINALIZADO
                id = R.mipmap.ic_regadera_orange;
                break;
            case 6:     // ALARMA
                id = R.mipmap.ic_alarm_red;
                break;
            case 7:     // RIEGO ASPERSION - EN CURSO
                id = R.mipmap.ic_alarm_blue;
                break;
            case 8:     // RIEGO ASPERSION - FINALIZADO
                id = R.mipmap.ic_alarm_orange;
                break;
            case 9:     // BAJO PRESION                 // CAMBIAR ICONO
                // Codes 9 and 10 both resolve to the grey alarm icon.
                id = R.mipmap.ic_alarm_grey;
                break;
            case 10:    // BAJA MOTORIZACION            // CAMBIAR ICONO
                id = R.mipmap.ic_alarm_grey;
                break;
            default:
                // Any code outside 0 to 10 falls back to the same grey drop used for code 0.
                id = R.mipmap.ic_waterdrop_grey;
        }

        return id;
    }

}
