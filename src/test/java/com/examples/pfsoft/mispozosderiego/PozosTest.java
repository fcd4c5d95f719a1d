/*
 * Robolectric tests for creating, listing, viewing, editing and deleting wells, checking both the
 * screens and what is stored in the database. Wells get increasing ids with keys P01, P02 from a
 * stored counter, and their state, riego and alarma data sit under the same key. The well list and
 * ActivityVistaPozo work with list positions, while other screens use the well id. Edits must
 * survive the editor being stopped and restarted and are saved only on confirmation. Deleting a
 * well removes all its data and leaves the other well alone.
 */
package com.examples.pfsoft.mispozosderiego;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Trabajos 2 a 6: crear, listar, ver, editar y borrar pozos. */
public class PozosTest extends PruebaApp {

    private void crearDosPozos() {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "Junto al río", 4, true);
        crearPozo("Pozo Sur", "", "", "", 2, false);
    }

    private InfoPozoRiego pozoGuardado(String clave) {
        return leer(app.getPozosReference().child(clave), InfoPozoRiego.class);
    }

    private ActivityController<ActivityVistaPozo> vistaPozo(long posicion) {
        Intent i = new Intent(app, ActivityVistaPozo.class).putExtra("id", posicion);
        return Robolectric.buildActivity(ActivityVistaPozo.class, i).setup();
    }

    @Test
    public void crearPozoGuardaPozoYEstadoYAvanzaElContador() {
        // With the counter removed, the first well still gets id 1, and the counter then holds the
        // next id, 2.
        app.getNext_idpozoReference().removeValue();      // base de datos nueva, sin contador
        idle();
        ActivityMain main = crearPozo("Pozo Norte", "600111222", "Camino 1", "Junto al río", 4, true);

        InfoPozoRiego pozo = pozoGuardado("P01");
        assertEquals(1, pozo.getId_pozo());
        assertEquals("Pozo Norte", pozo.getNombre());
        assertEquals("600111222", pozo.getTelefono());
        assertEquals("Camino 1", pozo.getDireccion());
        assertEquals("Junto al río", pozo.getComentario());
        assertEquals(4, pozo.getNum_sectores());
        assertTrue(pozo.isEs_goteo());
        // Each new well gets a state with the same id and the state NINGUNO.
        InfoEstadoPozo estado = leer(app.getEstadopozosReference().child("P01"), InfoEstadoPozo.class);
        assertEquals(1, estado.getId_pozo());
        assertEquals(ETipoEstado.NINGUNO, estado.getEnum_estadopozo());
        // After the second well the counter reads 3.
        assertEquals(Integer.valueOf(2), leer(app.getNext_idpozoReference(), Integer.class));

        crearPozo("Pozo Sur", "", "", "", 2, false);
        assertEquals("Pozo Sur", pozoGuardado("P02").getNombre());
        assertEquals(2, leer(app.getEstadopozosReference().child("P02"), InfoEstadoPozo.class).getId_pozo());
        assertEquals(Integer.valueOf(3), leer(app.getNext_idpozoReference(), Integer.class));

        // The main screen's state list and the well adapter both hold two rows now.
        RecyclerView estados = (RecyclerView) main.findViewById(R.id.recycler_view2);
        assertEquals(2, estados.getAdapter().getItemCount());
        assertEquals("Pozo Sur", texto(estados.getChildAt(1), R.id.selNombre2));
        assertEquals(2, app.getAdaptadorpozos().getItemCount());
    }

    @Test
    public void listaDePozosMuestraFilasYAbreElPulsado() {
        crearDosPozos();
        ActivitySeleccionPozo lista = lanzar(ActivitySeleccionPozo.class,
                new Intent(app, ActivitySeleccionPozo.class));
        RecyclerView filas = (RecyclerView) lista.findViewById(R.id.recycler_view);
        assertEquals(2, filas.getChildCount());
        View norte = filas.getChildAt(0), sur = filas.getChildAt(1);
        assertEquals("Pozo Norte", texto(norte, R.id.selNombre));
        assertEquals("Camino 1", texto(norte, R.id.selDireccion));
        assertEquals(R.mipmap.ic_wet, icono(norte, R.id.logo_esgoteo));
        assertEquals("Pozo Sur", texto(sur, R.id.selNombre));
        assertEquals(R.mipmap.ic_waterelement, icono(sur, R.id.logo_esgoteo));

        // The second row sends 1, its position, not Pozo Sur's id 2.
        sur.performClick();
        assertEquals(1L, siguienteIntent(lista, ActivityVistaPozo.class).getLongExtra("id", -1));
    }

    @Test
    public void vistaDePozoMuestraDatosYOcultaLosVacios() {
        crearDosPozos();
        // 0 and 1 are positions, Norte then Sur; Sur's empty fields are hidden with GONE.
        ActivityVistaPozo norte = vistaPozo(0).get();
        assertEquals("Pozo Norte", texto(norte.getWindow().getDecorView(), R.id.nompozo));
        assertEquals("600111222", texto(norte.getWindow().getDecorView(), R.id.telefono));
        assertEquals("Camino 1", texto(norte.getWindow().getDecorView(), R.id.direccion));
        assertEquals("Junto al río", texto(norte.getWindow().getDecorView(), R.id.comentario));
        assertEquals("4", texto(norte.getWindow().getDecorView(), R.id.numsectores));
        assertTrue(((CheckBox) norte.findViewById(R.id.es_goteo)).isChecked());

        ActivityVistaPozo sur = vistaPozo(1).get();
        assertEquals("Pozo Sur", texto(sur.getWindow().getDecorView(), R.id.nompozo));
        assertEquals(View.GONE, sur.findViewById(R.id.telefono).getVisibility());
        assertEquals(View.GONE, sur.findViewById(R.id.direccion).getVisibility());
        assertEquals(View.GONE, sur.findViewById(R.id.comentario).getVisibility());
        assertFalse(((CheckBox) sur.findViewById(R.id.es_goteo)).isChecked());
    }

    @Test
    public void editarGuardaAlConfirmarYNadaAlCancelar() {
        crearDosPozos();
        ActivityController<ActivityVistaPozo> vista = vistaPozo(0);
        shadowOf(vista.get()).clickMenuItem(R.id.accion_editar);
        ActivityController<ActivityEdicionPozo> edicion = Robolectric.buildActivity(ActivityEdicionPozo.class,
                siguienteIntent(vista.get(), ActivityEdicionPozo.class)).setup();
        ActivityEdicionPozo editor = edicion.get();
        ((EditText) editor.findViewById(R.id.editNombre)).setText("Pozo Norte Nuevo");
        // Going to the background and coming back must keep the typed name.
        edicion.pause().stop().restart().start().resume();   // a otra aplicación y de vuelta
        assertEquals("Pozo Norte Nuevo", texto(editor.getWindow().getDecorView(), R.id.editNombre));
        // Pausing the view first lets its resume show the saved data, as when returning from the
        // editor.
        vista.pause();
        rellenarYGuardar(editor, "Pozo Norte Nuevo", "600111222", "Camino 1", "Junto al río", 6, true);
        assertTrue(editor.isFinishing());
        vista.resume();
        assertEquals("Pozo Norte Nuevo", pozoGuardado("P01").getNombre());
        assertEquals(6, pozoGuardado("P01").getNum_sectores());
        assertEquals("Pozo Norte Nuevo", texto(vista.get().getWindow().getDecorView(), R.id.nompozo));
        assertEquals("6", texto(vista.get().getWindow().getDecorView(), R.id.numsectores));

        // Cancelling the save dialog keeps the editor open and the stored name unchanged.
        shadowOf(vista.get()).clickMenuItem(R.id.accion_editar);
        editor = siguiente(vista.get(), ActivityEdicionPozo.class);
        ((EditText) editor.findViewById(R.id.editNombre)).setText("Otro nombre");
        shadowOf(editor).clickMenuItem(R.id.accion_guardar);
        responderDialogo(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        assertEquals("Pozo Norte Nuevo", pozoGuardado("P01").getNombre());
    }

    @Test
    public void borrarQuitaPozoEstadoRiegosYAlarmas() {
        crearDosPozos();
        // One riego and one alarma under P01 and one riego under P02; only the P01 entries must
        // go.
        app.getRiegosReference().child("P01").child("R000001").setValue(new InfoEstadoPozo(1));
        app.getAlarmasReference().child("P01").child("A000001").setValue(new InfoAlarmaHist(1, 1));
        app.getRiegosReference().child("P02").child("R000001").setValue(new InfoEstadoPozo(2));

        ActivityVistaPozo vista = vistaPozo(0).get();
        shadowOf(vista).clickMenuItem(R.id.accion_borrar);
        responderDialogo(AlertDialog.BUTTON_POSITIVE);

        assertTrue(vista.isFinishing());
        assertNull(pozoGuardado("P01"));
        assertNull(leer(app.getEstadopozosReference().child("P01"), InfoEstadoPozo.class));
        assertNull(leer(app.getRiegosReference().child("P01"), Object.class));
        assertNull(leer(app.getAlarmasReference().child("P01"), Object.class));
        assertEquals("Pozo Sur", pozoGuardado("P02").getNombre());
        assertNotNull(leer(app.getEstadopozosReference().child("P02"), InfoEstadoPozo.class));
        assertNotNull(leer(app.getRiegosReference().child("P02"), Object.class));
        // The in-memory lists drop the deleted well and its state too.
        assertEquals(1, app.getPozos().tamanyo());
        assertEquals(1, app.getEstadopozos().tamanyo());
    }

    @Test
    public void sectoresDeCeroASeisIdaYVuelta() {
        // The well's limit equals GLOBALCONST.MAX_SECTORES, and the spinner lists every value from
        // 0 up to it inclusive.
        assertEquals(GLOBALCONST.MAX_SECTORES, new InfoPozoRiego().getMAX_SECTORES());
        crearPozo("Pozo Seis", "", "", "", 6, false);
        crearPozo("Pozo Cero", "", "", "", 0, false);

        // id_edit is a position, so 0 opens Pozo Seis, whose spinner must select position 6, the
        // value 6; Pozo Cero was stored with 0, the bottom of the range.
        Intent i = new Intent(app, ActivityEdicionPozo.class).putExtra("id_edit", 0L);
        ActivityEdicionPozo editor = lanzar(ActivityEdicionPozo.class, i);
        Spinner sectores = (Spinner) editor.findViewById(R.id.editNumSectores);
        String[] opciones = new String[sectores.getCount()];
        for (int n = 0; n < opciones.length; n++) opciones[n] = (String) sectores.getItemAtPosition(n);
        assertArrayEquals(new String[]{"0", "1", "2", "3", "4", "5", "6"}, opciones);
        assertEquals(6, sectores.getSelectedItemPosition());
        assertEquals(0, pozoGuardado("P02").getNum_sectores());

        // Saving without changes keeps 6, the top of the range.
        shadowOf(editor).clickMenuItem(R.id.accion_guardar);
        responderDialogo(AlertDialog.BUTTON_POSITIVE);
        assertEquals(6, pozoGuardado("P01").getNum_sectores());
    }

    @Test
    public void editorSinIdSeCierraConSuAviso() {
        // With no id extra, the editor shows its toast and closes at once.
        ActivityEdicionPozo editor = lanzar(ActivityEdicionPozo.class,
                new Intent(app, ActivityEdicionPozo.class));
        assertTrue(editor.isFinishing());
        assertEquals("Edicion Pozo: id_pozo no existe", ShadowToast.getTextOfLatestToast());
    }
}
