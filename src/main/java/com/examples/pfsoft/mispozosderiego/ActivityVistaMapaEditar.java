/*
 * Shows a map where the user can set a well's position. onResume loads the well at the list
 * position given by "id_mapa". onMapReady centres the camera on a default point and, if the well
 * has a non-zero position, centres on it and places a green marker there. After a long press and
 * confirmation, nuevomarcador replaces the marker, stores the new position through the well store
 * and closes the screen.
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class ActivityVistaMapaEditar extends FragmentActivity implements OnMapReadyCallback,GoogleMap.OnMapLongClickListener {

    private GoogleMap mapa;
    private Aplicacion app;
    /**
     * List position read from "id_mapa"; -1 when absent.
     */
    private long id;                    // id de edicion
    private InfoPozoRiego pozo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistamapaeditar);
        app=(Aplicacion) getApplication();
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapa2);
        mapFragment.getMapAsync(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        id=getIntent().getLongExtra("id_mapa", -1);
        // Without an id, pozo stays null: the map is still shown, but confirming a long press only
        // closes the screen.
        if (id!=-1) {
            pozo = app.getPozos().elemento((int) id);
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapa=googleMap;
        mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Default centre at zoom 15, used when the well has no stored position.
        LatLng BUR = new LatLng(39.890295, -0.085656);
        mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(BUR, 15));
        if (pozo!=null) {
            InfoGeoPunto p = pozo.getPosicion();
            if (p != null) {
                // A position counts as set unless latitude and longitude are both exactly 0.0;
                // e.g. (0.0, 12.5) still counts.
                if ((p.getLatitud() != 0.0) || (p.getLongitud() != 0.0)) {
                    mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(p.getLatitud(), p.getLongitud()), 15));
                    mapa.addMarker(new MarkerOptions().position(new LatLng(p.getLatitud(), p.getLongitud())).title(pozo.getNombre()).snippet(pozo.getDireccion()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
                }
            }
        }
        // Registered only after the map is ready, so long presses are handled once mapa has been
        // assigned.
        mapa.setOnMapLongClickListener( this);
    }

    @Override
    public void onMapLongClick(final LatLng puntoPulsado) {
        Resources res = getResources();
        new AlertDialog.Builder(this).setTitle(res.getString(R.string.aldialog_06_Titulo))
                .setMessage(res.getString(R.string.aldialog_06_Mensaje))
                .setPositiveButton(res.getString(R.string.txt_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        nuevomarcador(puntoPulsado);
                        // The screen closes after confirmation whether or not a well was loaded.
                        finish() ;
                    }})
                .setNegativeButton(res.getString(R.string.txt_cancel), null).show();

    }

    private void nuevomarcador(final LatLng puntoPulsado){
        if (pozo!=null) {
            // Clearing removes the old marker, so only the new position is marked.
            mapa.clear();
            mapa.addMarker(new MarkerOptions().position(puntoPulsado).title(pozo.getNombre()).snippet(pozo.getDireccion()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN)));
            // The longitude is passed before the latitude.
            InfoGeoPunto newpos = new InfoGeoPunto(puntoPulsado.longitude, puntoPulsado.latitude);
            pozo.setPosicion(newpos);
            // Saved through the store by list position, the same way the edit screen saves.
            app.getPozos().actualiza((int) id, pozo);
            Log.d("[MapaEditar] NuevoPunto", pozo.getNombre() + ". " + pozo.getPosicion().toString());
        }
    }

}
