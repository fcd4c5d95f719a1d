/*
 * Holds one irrigation record for a well: a creation time in milliseconds, start date and time as
 * text, program number, a bitmask of active sectors, duration in minutes, flow and consumed power.
 * Besides plain getters and setters, it tests single sectors against the bitmask and formats the
 * duration as hours and minutes. The constructors differ in what they fill: the no-argument and
 * four-argument ones leave the two strings null, while the one taking only the well id sets them
 * to empty text.
 */
package com.examples.pfsoft.mispozosderiego;

public class InfoBasicaRiego {
    private int id_pozo;
    private long fecha_hora;
    private String fecha_inicio;
    private String hora_inicio;
    private int programa;
    private int sectores;
    private int duracion;
    private float caudal;
    private float pot_consumida;
    private int id_riego;

    /**
     * Stamps the record with the current clock time; the strings stay null and the numeric fields
     * keep their Java default of zero.
     */
    public InfoBasicaRiego() {
        this.id_pozo = 0;
        this.fecha_hora = System.currentTimeMillis();
        this.id_riego = 0;
    }

    public InfoBasicaRiego(int id_pozo) {
        this.id_pozo = id_pozo;
        this.fecha_hora = System.currentTimeMillis();
        this.fecha_inicio = "";
        this.hora_inicio = "";
        this.programa = 0;
        this.sectores = 0;
        this.duracion = 0;
        this.caudal = 0;
        this.pot_consumida = 0;
        this.id_riego = 0;
    }

    /**
     * Programa, sectores, duracion, caudal and pot_consumida are left at zero here; subclasses set
     * them afterwards through the setters.
     */
    public InfoBasicaRiego(int id_pozo, long fecha_hora, String fecha_inicio, String hora_inicio) {
        this.id_pozo = id_pozo;
        this.fecha_hora = fecha_hora;
        this.fecha_inicio = fecha_inicio;
        this.hora_inicio = hora_inicio;
    }

    public int getId_pozo() {
        return id_pozo;
    }

    public void setId_pozo(int id_pozo) {
        this.id_pozo = id_pozo;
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

    public int getPrograma() {
        return programa;
    }

    public void setPrograma(int programa) {
        this.programa = programa;
    }

    public int getSectores() {
        return sectores;
    }

    public void setSectores(int sectores) {
        this.sectores = sectores;
    }

    public int getDuracion() {
        return duracion;
    }

    public void setDuracion(int duracion) {
        this.duracion = duracion;
    }

    public float getCaudal() {
        return caudal;
    }

    public void setCaudal(float caudal) {
        this.caudal = caudal;
    }

    public float getPot_consumida() {
        return pot_consumida;
    }

    public void setPot_consumida(float pot_consumida) {
        this.pot_consumida = pot_consumida;
    }

    public int getId_riego() {
        return id_riego;
    }

    public void setId_riego(int id_riego) {
        this.id_riego = id_riego;
    }

    @Override
    public String toString() {
        return "InfoEstadoPozo{" +
                "id_pozo=" + id_pozo +
                ", fecha_hora=" + fecha_hora +
                ", fecha_inicio='" + fecha_inicio + '\'' +
                ", hora_inicio='" + hora_inicio + '\'' +
                ", programa=" + programa +
                ", sectores=" + sectores +
                ", duracion=" + duracion +
                ", caudal=" + caudal +
                ", pot_consumida=" + pot_consumida +
                ", id_riego=" + id_riego +
                '}';
    }

    // Devolver TRUE si el sector "sector" está activo en la máscara Sectores
    // Devolver FALSE si el sector "sector" NO está activo en la máscara Sectores
    // El parámetro 'sector' es el número del sector para comprobar si está activo o no
    public boolean esSectorActivo(int sector){
        int sectoresActivos = this.getSectores();
        // Sector numbers start at 1, so sector n maps to bit n-1: sector 1 gives mask 1, sector 3
        // gives mask 4, sector 6 gives mask 32.
        long mascara = Math.round(Math.pow(2,(sector - 1)));    // Sector "sector" en formato potencia de 2
        // Example: sectores 5 (binary 101) with sector 3 gives 5 & 4 = 4, so the sector is active;
        // with sector 2 it gives 5 & 2 = 0, so it is not.
        long aux = sectoresActivos & mascara;           // 0 -> Sector NO activo; >0 -> Sector SI activo

        // The mask has a single bit, so this equality is the same test as a nonzero result.
        if (aux == mascara){
            return true;
        } else {
            return false;
        }
    }

    // Obtener duración de riego en formato 'Xh PPm'
    public String conversionDuracion(){
        // Integer division splits the total minutes, for example 125 gives 2 hours and 5 minutes
        // remaining.
        int duracion_horas = this.getDuracion() / 60;
        int duracion_min = (this.getDuracion() - (duracion_horas * 60));       // Obtener los minutos

        String minutos = Integer.toString(duracion_min);    // Convertir entero a String
        if (duracion_min < 10){                              // Añadir un "0" antes de los minutos
            minutos = "0" + minutos;                        // para que tengan dos dígitos
        }
        String horas = Integer.toString(duracion_horas);

        // With 125 minutes the result is "2h 05m"; hours get no padding, so 600 minutes gives "10h
        // 00m".
        String conversion = horas + "h " + minutos + "m";
        return conversion;
    }
}
