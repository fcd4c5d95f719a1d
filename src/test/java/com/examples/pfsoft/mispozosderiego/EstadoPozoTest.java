/*
 * Robolectric tests for the well state screen, the simple well view, and the riego and alarma
 * history lists, each fed by INFO messages passed to procesar. They check how message fields
 * become screen text: durations in minutes shown as hours and padded minutes, flow and power with
 * one decimal, sector colours, state and alarm texts, and icons. They also check two things about
 * new messages. A resumed screen shows them at once. A paused screen stops adding them to memory,
 * although the database still receives them.
 */
package com.examples.pfsoft.mispozosderiego;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

/** Trabajos 10 a 13: estado del pozo, vista simple e históricos de riegos y alarmas. */
public class EstadoPozoTest extends PruebaApp {

    /**
     * The shared riego message: the assertions below expect programme 1, riego R000019, state text
     * "EN RIEGO PROGRAMADO", start 7/05/16 at 19:16, a duration of 8 minutes, flow 4 and power
     * 3.5.
     */
    private static final String RIEGO_19 = "INFO,01,1,19,2,0,7/05/16,19:16,8,5,4,3.5";

    /**
     * State, simple and history screens take the well id under "id", so 1 opens Pozo Norte;
     * ActivityVistaPozo in other tests takes a list position instead.
     */
    private <T extends Activity> ActivityController<T> abrir(Class<T> clase, long idPozo) {
        Intent i = new Intent(app, clase).putExtra("id", idPozo);
        return Robolectric.buildActivity(clase, i).setup();
    }

    private int color(int id) {
        // Turns a colour resource into the int that getCurrentTextColor returns, so both sides of
        // each colour assertion compare the same kind of value.
        return app.getResources().getColor(id);
    }

    private static int colorTexto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void estadoDelPozoMuestraDatosSectoresYAlarma() {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 4, true);
        procesar(RIEGO_19);
        ActivityController<ActivityVistaEstadoPozo> control = abrir(ActivityVistaEstadoPozo.class, 1);
        ActivityVistaEstadoPozo vista = control.get();
        View v = vista.getWindow().getDecorView();
        // The state key P01 matches well id 1; its stored SMS time builds the expected date text
        // with the default locale's date-time format.
        InfoEstadoPozo estado = app.getEstadopozos().elementoByKey("P01");

        assertEquals("Pozo Norte", texto(v, R.id.nompozo2));
        assertEquals(R.mipmap.ic_wet, icono(v, R.id.logo_esgoteo2));
        assertEquals("4", texto(v, R.id.numsectores2));
        assertEquals(DateFormat.getDateTimeInstance().format(new Date(estado.getFechahora_sms())),
                texto(v, R.id.fechasms));
        assertEquals("EN RIEGO PROGRAMADO", texto(v, R.id.estadopozo));
        assertEquals(R.mipmap.ic_waterdrop_blue, icono(v, R.id.logo_estado2));
        assertEquals(color(R.color.colorBlanco), colorTexto(v, R.id.estadopozo));
        assertEquals(View.GONE, v.findViewById(R.id.tipo_alarma).getVisibility());
        assertEquals("1", texto(v, R.id.programa));
        // All six sector labels exist even for a four-sector well; this message expects sectors 1
        // and 3 green and every other one gray.
        int[] sectores = {R.id.sector1, R.id.sector2, R.id.sector3, R.id.sector4, R.id.sector5, R.id.sector6};
        for (int n = 0; n < 6; n++)
            assertEquals("sector " + (n + 1), color(n == 0 || n == 2 ? R.color.colorVerdeOn : R.color.colorGrisOff),
                    colorTexto(v, sectores[n]));
        assertEquals("7/05/16", texto(v, R.id.fechainicio));
        assertEquals("19:16", texto(v, R.id.horainicio));
        // 8 minutes is shown as 0h 08m: whole hours, then minutes padded to two digits.
        assertEquals("0h 08m", texto(v, R.id.duracion));
        // The message's flow 4 comes back as 4.0, so the screen formats it with one decimal.
        assertEquals("4.0", texto(v, R.id.caudal));
        assertEquals("3.5", texto(v, R.id.potencia));

        // Same riego, now with state 7 and alarm type 1; the screen only shows it after the pause
        // and resume below reload the state.
        procesar("INFO,01,1,19,7,1,7/05/16,19:16,8,5,4,3.5,666683,7/07/15,20:00,59");
        control.pause().resume();
        assertEquals("EN ALARMA", texto(v, R.id.estadopozo));
        assertEquals(color(R.color.colorAlarma1), colorTexto(v, R.id.estadopozo));
        // With no alarm the type label was GONE; now it is VISIBLE, with the alarm text in the
        // second alarm colour.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tipo_alarma).getVisibility());
        assertEquals("FALLO RED ELECTRICA", texto(v, R.id.tipo_alarma));
        assertEquals(color(R.color.colorAlarma2), colorTexto(v, R.id.tipo_alarma));

        // The floating button and both menu items all pass the well id 1 on to the next screen.
        v.findViewById(R.id.fab6).performClick();
        assertEquals(1L, siguienteIntent(vista, ActivityVistaPozoSimple.class).getLongExtra("id", -1));
        shadowOf(vista).clickMenuItem(R.id.accion_riegos);
        assertEquals(1L, siguienteIntent(vista, ActivityVistaRiegoHist.class).getLongExtra("id", -1));
        shadowOf(vista).clickMenuItem(R.id.accion_alarmas);
        assertEquals(1L, siguienteIntent(vista, ActivityVistaAlarmaHist.class).getLongExtra("id", -1));
    }

    @Test
    public void vistaSimpleMuestraDatosYOcultaLosVacios() {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "Junto al río", 4, true);
        crearPozo("Pozo Sur", "", "", "", 2, false);
        // Id 1 is Pozo Norte; id 2 is Pozo Sur, whose empty phone, address and comment are hidden
        // with GONE rather than shown blank.
        View norte = abrir(ActivityVistaPozoSimple.class, 1).get().getWindow().getDecorView();
        assertEquals("Pozo Norte", texto(norte, R.id.nompozo3));
        assertEquals("600111222", texto(norte, R.id.telefono3));
        assertEquals("Camino 1", texto(norte, R.id.direccion3));
        assertEquals("Junto al río", texto(norte, R.id.comentario3));
        assertEquals("4", texto(norte, R.id.numsectores3));

        View sur = abrir(ActivityVistaPozoSimple.class, 2).get().getWindow().getDecorView();
        assertEquals("Pozo Sur", texto(sur, R.id.nompozo3));
        assertEquals(View.GONE, sur.findViewById(R.id.telefono3).getVisibility());
        assertEquals(View.GONE, sur.findViewById(R.id.direccion3).getVisibility());
        assertEquals(View.GONE, sur.findViewById(R.id.comentario3).getVisibility());
    }

    @Test
    public void historicoDeRiegosListaYSigueHastaPausar() {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 4, true);
        procesar(RIEGO_19);
        // Second riego: 135 minutes becomes 2h 15m (135 = 2 * 60 + 15), flow 12.34 is shown as
        // 12.3 and power 0.5 loses its leading zero as .5.
        procesar("INFO,01,2,20,5,0,8/05/16,07:30,135,6,12.34,0.5");
        ActivityController<ActivityVistaRiegoHist> control = abrir(ActivityVistaRiegoHist.class, 1);
        RecyclerView lista = (RecyclerView) control.get().findViewById(R.id.recycler_view3);
        // Lets the list load its rows before they are counted.
        idle();
        assertEquals("Pozo Norte", texto(control.get().getWindow().getDecorView(), R.id.nompozo4));
        assertEquals(2, lista.getChildCount());
        // Rows come in riego order, 19 first and then 20.
        View r19 = lista.getChildAt(0), r20 = lista.getChildAt(1);
        assertEquals("R000019", texto(r19, R.id.id_riego2));
        assertEquals("7/05/16", texto(r19, R.id.fechainicio2));
        assertEquals("19:16", texto(r19, R.id.horainicio2));
        assertEquals("0h 08m", texto(r19, R.id.duracion2));
        assertEquals("1", texto(r19, R.id.programa2));
        assertEquals(color(R.color.colorVerdeOn), colorTexto(r19, R.id.sector2_1));
        assertEquals(color(R.color.colorGrisOff), colorTexto(r19, R.id.sector2_2));
        assertEquals("4.0", texto(r19, R.id.caudal2));
        assertEquals("3.5", texto(r19, R.id.potencia2));
        // The two riegos expect different icons, ic_waterdrop_blue here and ic_regadera_blue for
        // riego 20.
        assertEquals(R.mipmap.ic_waterdrop_blue, icono(r19, R.id.logo_estado3));
        assertEquals("R000020", texto(r20, R.id.id_riego2));
        assertEquals("8/05/16", texto(r20, R.id.fechainicio2));
        assertEquals("2h 15m", texto(r20, R.id.duracion2));
        assertEquals("2", texto(r20, R.id.programa2));
        assertEquals(color(R.color.colorGrisOff), colorTexto(r20, R.id.sector2_1));
        assertEquals(color(R.color.colorVerdeOn), colorTexto(r20, R.id.sector2_3));
        assertEquals("12.3", texto(r20, R.id.caudal2));
        assertEquals(".5", texto(r20, R.id.potencia2));
        assertEquals(R.mipmap.ic_regadera_blue, icono(r20, R.id.logo_estado3));

        // While the screen is resumed, a new message shows up at once as a third row, without
        // reopening the screen.
        procesar("INFO,01,1,21,2,0,9/05/16,19:16,8,5,4,3.5");
        assertEquals(3, lista.getChildCount());
        assertEquals("R000021", texto(lista.getChildAt(2), R.id.id_riego2));

        // After pause the message still reaches the database (4 riegos under P01), but the
        // in-memory list stays at 3, so the screen stops listening while paused.
        control.pause();
        procesar("INFO,01,1,22,2,0,10/05/16,19:16,8,5,4,3.5");
        assertEquals(3, app.getRiegos().tamanyo());
        assertEquals(4, leer(app.getRiegosReference().child("P01"), Map.class).size());
    }

    @Test
    public void historicoDeAlarmasMuestraRiegoEnlazadoSoloSiLoHay() {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 4, true);
        // The first alarma is linked to riego 19 and lasts 59 minutes; the second has riego number
        // 0 and lasts 125 minutes, shown as 2h 05m.
        procesar("INFO,01,1,19,8,2,7/05/16,19:16,8,5,4,3.5,1,7/05/16,19:20,59");
        procesar("INFO,01,0,0,7,4,8/05/16,00:00,0,0,0,0,2,8/05/16,03:10,125");
        ActivityController<ActivityVistaAlarmaHist> control = abrir(ActivityVistaAlarmaHist.class, 1);
        ActivityVistaAlarmaHist vista = control.get();
        idle();
        RecyclerView lista = (RecyclerView) vista.findViewById(R.id.recycler_view4);
        assertEquals("Pozo Norte", texto(vista.getWindow().getDecorView(), R.id.nompozo5));
        assertEquals(2, lista.getChildCount());
        View a1 = lista.getChildAt(0), a2 = lista.getChildAt(1);
        assertEquals("A000001", texto(a1, R.id.id_alarma));
        assertEquals("7/05/16", texto(a1, R.id.fechainicio3));
        assertEquals("19:20", texto(a1, R.id.horainicio3));
        assertEquals("0h 59m", texto(a1, R.id.duracion3));
        assertEquals("PRESOSTATO SEGURIDAD NIVEL MAXIMO", texto(a1, R.id.tipo_alarma2));
        assertEquals(View.VISIBLE, a1.findViewById(R.id.id_riego3).getVisibility());
        assertEquals("R000019", texto(a1, R.id.id_riego3));
        assertEquals(R.mipmap.ic_alarm_blue, icono(a1, R.id.logo_estado4));
        assertEquals("A000002", texto(a2, R.id.id_alarma));
        assertEquals("2h 05m", texto(a2, R.id.duracion3));
        assertEquals("DISPARO TERMICO MOTOR", texto(a2, R.id.tipo_alarma2));
        // Without a linked riego the label is INVISIBLE, so it keeps its space in the row instead
        // of collapsing as GONE would.
        assertEquals(View.INVISIBLE, a2.findViewById(R.id.id_riego3).getVisibility());
        assertEquals(R.mipmap.ic_alarm_red, icono(a2, R.id.logo_estado4));

        // As with riegos, an alarma that arrives while the screen is paused is not added to the
        // in-memory list.
        control.pause();
        procesar("INFO,01,0,0,7,1,9/05/16,00:00,0,0,0,0,3,9/05/16,04:00,5");
        assertEquals(2, app.getAlarmas().tamanyo());
    }
}
