/*
 * Shows each irrigation well that has a stored position as a marker on a Google map, and opens
 * that well's status screen when its marker's info window is tapped. onCreate asks the map
 * fragment for the map asynchronously. When the map arrives, onMapReady centres the camera and
 * adds one marker per well, taking data from the well list and the well-status list held by the
 * shared Aplicacion object. It then registers this activity as the info-window listener.
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class ActivityVistaMapaPozos extends FragmentActivity implements OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener {
    /**
     * Set only in onMapReady, so it is null until the map fragment delivers the map.
     */
    private GoogleMap mapa;
    private Aplicacion app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistamapapozos);
        app = (Aplicacion) getApplication();

        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.mapa);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mapa = googleMap;
        mapa.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The camera moves to the first well's position at zoom level 12; with no wells the map
        // keeps its default view.
        if (app.getPozos().tamanyo() > 0) {
            InfoGeoPunto p = app.getPozos().elemento(0).getPosicion();
            mapa.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(p.getLatitud(), p.getLongitud()),
                    12));
        }

        for (int n = 0; n < app.getPozos().tamanyo(); n++) {
            InfoPozoRiego pozo = app.getPozos().elemento(n);
            // Status entry n is paired with well n, so both lists must hold the same wells in the
            // same order and be at least as long.
            InfoEstadoPozo estadopozo = app.getEstadopozos().elemento(n);
            InfoGeoPunto p = pozo.getPosicion();
            // Wells without a position, or with a latitude of exactly 0, get no marker. Each
            // marker's title is the well name, its snippet is the status text, and its icon is the
            // bitmap of the status resource.
            if (p!=null && p.getLatitud()!= 0) {
                int idres = estadopozo.getRecursoIconoEstado();
                BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(idres);
                Bitmap icono = bitmapdraw.getBitmap();
                mapa.addMarker(new MarkerOptions()
                        .position(new LatLng(p.getLatitud(), p.getLongitud()))
                        .title(pozo.getNombre())
                        .snippet(estadopozo.getEnum_estadopozo().getTexto())
                        .icon(BitmapDescriptorFactory.fromBitmap(icono)));
            }
        }
        mapa.setOnInfoWindowClickListener(this);

    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // The marker is matched back to a well by its title, which is the well name, so with
        // duplicate names the first well in list order is opened.
        for(int id=0; id<app.getPozos().tamanyo(); id++) {
            if(app.getPozos().elemento(id).getNombre().equals(marker.getTitle())) {
                Intent i = new Intent(this, ActivityVistaEstadoPozo.class);
                i.putExtra("id", (long) app.getPozos().elemento(id).getId_pozo());
                startActivity(i);
                break;
            }
        }
    }
}
