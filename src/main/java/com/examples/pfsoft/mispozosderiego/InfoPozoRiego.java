/*
 * Describes a single well: owner id, name, address, map position, phone, drip-irrigation flag,
 * sector count, comment and photo. Each constructor builds an InfoGeoPunto for the position, so
 * getPosicion returns an object unless setPosicion is given null. The sector limit is offered to
 * callers through an instance getter, while num_sectores is stored exactly as passed.
 */
package com.examples.pfsoft.mispozosderiego;

public class InfoPozoRiego {
    /**
     * With sectors numbered from 1, six sectors use mask values 1 to 32 as tested by
     * InfoBasicaRiego.esSectorActivo.
     */
    private static final int MAX_SECTORES = 6;

    private int id_pozo;
    private int id_propietario;
    private String nombre;
    private String direccion;
    private InfoGeoPunto posicion;
    private String telefono;
    private boolean es_goteo;
    private int num_sectores;   // MÁXIMO=MAX_SECTORES
    private String comentario;
    private String foto;

    /**
     * String fields stay null, es_goteo false and num_sectores zero until set.
     */
    public InfoPozoRiego() {
        this.id_pozo = 0;
        this.id_propietario = 0;
        // The default position is (0,0), so callers can read coordinates without a null check.
        this.posicion = new InfoGeoPunto(0,0);
    }

    public InfoPozoRiego(int id_pozo){
        this.id_pozo = id_pozo;
        this.id_propietario = 0;
        this.posicion = new InfoGeoPunto(0,0);
    }

    public InfoPozoRiego(int id_pozo, int id_propietario, String nombre, String direccion
            , double longitud, double latitud, String telefono, boolean es_goteo, int num_sectores
            , String comentario) {
        this.id_pozo = id_pozo;
        this.id_propietario = id_propietario;
        this.nombre = nombre;
        this.direccion = direccion;
        // The longitude is passed first and the latitude second, in the same order as this
        // constructor's parameters.
        this.posicion = new InfoGeoPunto(longitud,latitud);
        this.telefono = telefono;
        this.es_goteo = es_goteo;
        this.num_sectores = num_sectores;
        this.comentario = comentario;
    }

    /**
     * Instance method returning the static limit; callers must still check num_sectores against it
     * themselves.
     */
    public int getMAX_SECTORES(){
        return MAX_SECTORES;
    }

    public int getId_pozo() {
        return id_pozo;
    }

    public void setId_pozo(int id_pozo) {
        this.id_pozo = id_pozo;
    }

    public int getId_propietario() {
        return id_propietario;
    }

    public void setId_propietario(int id_propietario) {
        this.id_propietario = id_propietario;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public InfoGeoPunto getPosicion() {
        return posicion;
    }

    /**
     * Replaces the position object itself, so later changes to the passed object show through this
     * well.
     */
    public void setPosicion(InfoGeoPunto posicion) {
        this.posicion = posicion;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    public boolean isEs_goteo() {
        return es_goteo;
    }

    public void setEs_goteo(boolean es_goteo) {
        this.es_goteo = es_goteo;
    }

    public int getNum_sectores() {
        return num_sectores;
    }

    public void setNum_sectores(int num_sectores) {
        this.num_sectores = num_sectores;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    @Override
    public String toString() {
        return "InfoPozoRiego{" +
                "id_pozo=" + id_pozo +
                ", id_propietario=" + id_propietario +
                ", nombre='" + nombre + '\'' +
                ", direccion='" + direccion + '\'' +
                ", posicion=" + posicion +
                ", telefono='" + telefono + '\'' +
                ", es_goteo=" + es_goteo +
                ", num_sectores=" + num_sectores +
                ", comentario='" + comentario + '\'' +
                ", foto='" + foto + '\'' +
                '}';
    }
}
