/*
 * Robolectric tests for placing a well on the map and for the map of all wells. The editing screen
 * is opened from the well view and fed long clicks directly, with the confirmation dialog answered
 * both ways. The map screen's GoogleMap is obtained through getMapAsync, and its markers and
 * camera are read by reflection. Only wells with a stored position get a marker, and clicking a
 * marker's info window opens that well's state screen.
 */
package com.examples.pfsoft.mispozosderiego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

/** Trabajos 8 y 9: situar un pozo y mapa de pozos, sobre el sustituto de Google Maps. */
public class MapasTest extends PruebaApp {

    /** Lo que guarda el mapa sustituto (cámara, marcadores), leído de sus campos. */
    private static Object campo(Object objeto, String nombre) throws Exception {
        // getDeclaredField only sees fields declared on the object's own class, not inherited
        // ones; setAccessible allows reading private fields.
        Field f = objeto.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(objeto);
    }

    private static GoogleMap mapa(FragmentActivity activity, int id) {
        // A one-element array lets the anonymous callback hand the map back; if the callback has
        // not run by the time idle() returns, null is returned.
        final GoogleMap[] mapa = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id))
                .getMapAsync(new OnMapReadyCallback() {
                    public void onMapReady(GoogleMap googleMap) { mapa[0] = googleMap; }
                });
        idle();
        return mapa[0];
    }

    private InfoGeoPunto posicionGuardada() {
        return leer(app.getPozosReference().child("P01"), InfoPozoRiego.class).getPosicion();
    }

    @Test
    public void pulsacionLargaConfirmadaGuardaLaPosicion() {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 4, true);
        ActivityVistaPozo vista = lanzar(ActivityVistaPozo.class,
                new Intent(app, ActivityVistaPozo.class).putExtra("id", 0L));
        vista.findViewById(R.id.logo_direccion).performClick();
        ActivityVistaMapaEditar editar = siguiente(vista, ActivityVistaMapaEditar.class);
        idle();

        // Cancelling keeps the screen open and leaves the stored latitude at its default of 0.0.
        editar.onMapLongClick(new LatLng(39.89, -0.08));
        responderDialogo(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editar.isFinishing());
        assertEquals(0.0, posicionGuardada().getLatitud(), 0);

        // Confirming stores latitude 39.89 and longitude -0.08 and closes the screen.
        editar.onMapLongClick(new LatLng(39.89, -0.08));
        responderDialogo(AlertDialog.BUTTON_POSITIVE);
        assertTrue(editar.isFinishing());
        assertEquals(39.89, posicionGuardada().getLatitud(), 0);
        assertEquals(-0.08, posicionGuardada().getLongitud(), 0);

        // Without a well extra, confirming still closes the screen but leaves the stored position
        // untouched.
        ActivityVistaMapaEditar sinPozo = lanzar(ActivityVistaMapaEditar.class,
                new Intent(app, ActivityVistaMapaEditar.class));
        idle();
        sinPozo.onMapLongClick(new LatLng(40.0, -1.0));
        responderDialogo(AlertDialog.BUTTON_POSITIVE);
        assertTrue(sinPozo.isFinishing());
        assertEquals(39.89, posicionGuardada().getLatitud(), 0);
    }

    @Test
    public void mapaMuestraLosPozosSituadosYAbreSuEstado() throws Exception {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 4, true);
        crearPozo("Pozo Sur", "", "", "", 2, false);
        procesar("INFO,01,1,19,2,0,7/05/16,19:16,8,5,4,3.5");
        InfoPozoRiego norte = app.getPozos().elemento(0);
        // Longitude goes first, so this is latitude 39.89 and longitude -0.08; Pozo Sur keeps no
        // position, so only one marker is expected.
        norte.setPosicion(new InfoGeoPunto(-0.08, 39.89));
        app.getPozos().actualiza(0, norte);
        idle();

        ActivityVistaMapaPozos vista = lanzar(ActivityVistaMapaPozos.class,
                new Intent(app, ActivityVistaMapaPozos.class));
        GoogleMap mapa = mapa(vista, R.id.mapa);
        List<?> marcadores = (List<?>) campo(mapa, "markers");
        assertEquals(1, marcadores.size());
        Marker marcador = (Marker) marcadores.get(0);
        Object opciones = campo(marcador, "options");
        assertEquals("Pozo Norte", marcador.getTitle());
        // The snippet carries the state text from the INFO message, and the icon is built from
        // that state's resource.
        assertEquals("EN RIEGO PROGRAMADO", campo(opciones, "snippet"));
        Bitmap icono = (Bitmap) campo(campo(opciones, "icon"), "bitmap");
        assertEquals(R.mipmap.ic_waterdrop_blue, shadowOf(icono).getCreatedFromResId());
        // The camera is centred on the only placed well.
        LatLng camara = (LatLng) campo(campo(mapa, "camera"), "target");
        assertEquals(39.89, camara.latitude, 0);
        assertEquals(-0.08, camara.longitude, 0);

        // The marker leads to the state screen with well id 1.
        vista.onInfoWindowClick(marcador);
        assertEquals(1L, siguienteIntent(vista, ActivityVistaEstadoPozo.class).getLongExtra("id", -1));
    }
}
