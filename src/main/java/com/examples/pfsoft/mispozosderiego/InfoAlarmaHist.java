/*
 * Data record for one alarm or state history entry of a well, with a no-argument constructor and
 * getter and setter pairs as Firebase deserialization expects. The state and alarm kind are stored
 * as enum ordinals and turned back into ETipoEstado and ETipoAlarma values for text and icon
 * lookup. The duration is rendered as hours and minutes, and both timestamps default to the
 * creation time in epoch milliseconds.
 */
package com.examples.pfsoft.mispozosderiego;

/**
 * Información Histórico de Alarmas y Estados Pozos
 */

public class InfoAlarmaHist {
    private int id_pozo;
    private int id_riego;
    private int id_alarma;
    /**
     * Epoch milliseconds from System.currentTimeMillis() when built by the shorter constructors.
     */
    private long fecha_hora;
    private String fecha_inicio;
    private String hora_inicio;
    private int duracion;
    private long fechahora_sms;
    /**
     * Ordinal of ETipoEstado, not its id_estado code: ALARMA is stored as 7, not 30.
     */
    private int estado_pozo;
    /**
     * Ordinal of ETipoAlarma; FUGA_AGUA is stored as 5.
     */
    private int info_alarma;

    /**
     * No-argument constructor: every id is 0 and both kinds are NINGUNO, which is ordinal 0.
     */
    public InfoAlarmaHist() {
        this.id_pozo = 0;
        this.fecha_hora = System.currentTimeMillis();
        this.id_riego = 0;
        this.id_alarma = 0;
        this.fecha_inicio = "";
        this.hora_inicio = "";
        this.duracion = 0;
        this.fechahora_sms = System.currentTimeMillis();
        this.estado_pozo = ETipoEstado.NINGUNO.ordinal();
        this.info_alarma = ETipoAlarma.NINGUNO.ordinal();
    }

    /**
     * Keeps the well and irrigation ids and sets the rest to the same defaults as the no-argument
     * constructor.
     */
    public InfoAlarmaHist(int id_pozo, int id_riego) {
        this.id_pozo = id_pozo;
        this.id_riego = id_riego;
        this.id_alarma = 0;
        this.fecha_hora = System.currentTimeMillis();
        this.fecha_inicio = "";
        this.hora_inicio = "";
        this.duracion = 0;
        this.fechahora_sms = System.currentTimeMillis();
        this.estado_pozo = ETipoEstado.NINGUNO.ordinal();
        this.info_alarma = ETipoAlarma.NINGUNO.ordinal();
    }

    /**
     * Takes the values as given, so estado_pozo and info_alarma must be ordinals.
     */
    public InfoAlarmaHist(int id_pozo, int id_riego, int id_alarma, long fecha_hora, String fecha_inicio,
                          String hora_inicio, int duracion, long fechahora_sms, int estado_pozo, int info_alarma) {
        this.id_pozo = id_pozo;
        this.id_alarma = id_alarma;
        this.id_riego = id_riego;
        this.fecha_hora = fecha_hora;
        this.fecha_inicio = fecha_inicio;
        this.hora_inicio = hora_inicio;
        this.duracion = duracion;
        this.fechahora_sms = fechahora_sms;
        this.estado_pozo = estado_pozo;
        this.info_alarma = info_alarma;
    }

    public int getId_pozo() {
        return id_pozo;
    }

    public void setId_pozo(int id_pozo) {
        this.id_pozo = id_pozo;
    }

    public int getId_riego() {
        return id_riego;
    }

    public void setId_riego(int id_riego) {
        this.id_riego = id_riego;
    }

    public int getId_alarma() {
        return id_alarma;
    }

    public void setId_alarma(int id_alarma) {
        this.id_alarma = id_alarma;
    }

    public long getFecha_hora() {
        return fecha_hora;
    }

    public void setFecha_hora(long fecha_hora) {
        this.fecha_hora = fecha_hora;
    }

    public String getFecha_inicio() {
        return fecha_inicio;
    }

    public void setFecha_inicio(String fecha_inicio) {
        this.fecha_inicio = fecha_inicio;
    }

    public String getHora_inicio() {
        return hora_inicio;
    }

    public void setHora_inicio(String hora_inicio) {
        this.hora_inicio = hora_inicio;
    }

    public int getDuracion() {
        return duracion;
    }

    public void setDuracion(int duracion) {
        this.duracion = duracion;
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

    public ETipoEstado getEnum_estadopozo(){
        // Indexes values() by the stored ordinal, so the value must lie in 0..12 or an
        // ArrayIndexOutOfBoundsException is thrown.
        return ETipoEstado.values()[this.estado_pozo] ;
    }

    public ETipoAlarma getEnum_infoalarma(){
        // The valid range here is 0..5.
        return ETipoAlarma.values()[this.info_alarma] ;
    }


    @Override
    public String toString() {
        // Prints the enum texts rather than the raw ordinals, so it throws in the same cases as
        // the enum getters.
        return "InfoAlarmaHist{" +
                "id_pozo=" + id_pozo +
                ", id_riego=" + id_riego +
                ", id_alarma=" + id_alarma +
                ", fecha_hora=" + fecha_hora +
                ", fecha_inicio='" + fecha_inicio +
                ", hora_inicio='" + hora_inicio +
                ", duracion=" + duracion +
                ", fechahora_sms=" + fechahora_sms +
                ", estado_pozo=" + this.getEnum_estadopozo().getTexto() +
                ", info_alarma=" + this.getEnum_infoalarma().getTexto() +
                '}';
    }


    public String conversionDuracion() {
        // Integer division splits off whole hours: 125 gives 2 hours and 125 - 120 = 5 minutes.
        int duracion_horas = this.getDuracion()/60;
        int duracion_min = this.getDuracion() - (duracion_horas*60);
        String minutos = Integer.toString(duracion_min);
        // Pads the minutes to two digits, so 125 renders as "2h 05m"; hours are not padded.
        if (duracion_min < 10) minutos = "0" + minutos;
        String horas = Integer.toString(duracion_horas);
        String conversion = horas + "h " + minutos + "m";
        return conversion;
    }

    public int getRecursoIconoEstado(){
        // The switch goes by the state's recurso, not its ordinal. ALM_RIEGO_PROG (recurso 7) gets
        // the blue icon, ALM_RIEGO_MAN (8) orange, FIN_ALARMA (9) grey, and values 0 to 6 give
        // red.
        int idestado = this.getEnum_estadopozo().getRecurso();
        int id;
        switch (idestado) {
            case 0: id = R.mipmap.ic_alarm_red;break;
            case 1: id = R.mipmap.ic_alarm_red;break;
            case 2: id = R.mipmap.ic_alarm_red;break;
            case 3: id = R.mipmap.ic_alarm_red;break;
            case 4: id = R.mipmap.ic_alarm_red;break;
            case 5: id = R.mipmap.ic_alarm_red;break;
            case 6: id = R.mipmap.ic_alarm_red;break;
            case 7: id = R.mipmap.ic_alarm_blue;break;
            case 8: id = R.mipmap.ic_alarm_orange;break;
            case 9: id = R.mipmap.ic_alarm_grey;break;
            // recurso 10, which the last two states share, falls through to here and gets the grey
            // icon.
            default: id =R.mipmap.ic_alarm_grey;
        }
        return id;
    }

}
