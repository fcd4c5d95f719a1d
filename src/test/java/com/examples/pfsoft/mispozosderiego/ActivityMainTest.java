/*
 * Robolectric tests of the main screen, started the way the launcher starts it. One test stores a
 * well with a PARADO state. It then checks the first row's texts, the state-screen intent for a
 * row click, the service start, the SMS permission request and both menu items. The other test
 * draws the whole window into a bitmap and writes it as a PNG under target/screenshots.
 */
package com.examples.pfsoft.mispozosderiego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * NATIVE graphics makes draw() produce real pixels, and the qualifiers fix a 360x640dp screen at
 * xhdpi, so the capture has the same size on every run.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ActivityMainTest extends PruebaApp {

    /** Arranca como Android: la intención de lanzamiento del manifiesto. */
    private Activity arrancarDesdeLanzador() throws Exception {
        // Resolving the launcher intent instead of naming ActivityMain makes the test follow
        // whichever activity the manifest marks as the launcher.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so its views exist and are
        // laid out before the assertions.
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();
        idle();
        return activity;
    }

    @Test
    public void muestraEstadosYAbreElDelPozoPulsado() throws Exception {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 3, true);
        InfoEstadoPozo estado = new InfoEstadoPozo(1);
        estado.setEstado_pozo(ETipoEstado.PARADO.ordinal());
        app.getEstadopozosReference().child("P01").setValue(estado);

        Activity main = arrancarDesdeLanzador();
        RecyclerView lista = (RecyclerView) main.findViewById(R.id.recycler_view2);
        View fila = lista.getChildAt(0);
        assertEquals("Pozo Norte", ((TextView) fila.findViewById(R.id.selNombre2)).getText().toString());
        assertEquals("PARADO", ((TextView) fila.findViewById(R.id.selTipoEstado)).getText().toString());

        // Row position 0 must send the well id 1, not its position.
        fila.performClick();
        assertEquals(1L, siguienteIntent(main, ActivityVistaEstadoPozo.class).getLongExtra("id", -1));

        // Robolectric records the started service and the permission request instead of performing
        // them, so both can be read back from the shadows.
        assertEquals(ServicioPrincipal.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(GLOBALCONST.SOLICITUD_PERMISO_RECEIVE_SMS,
                shadowOf(main).getLastRequestedPermission().requestCode);
        shadowOf(main).clickMenuItem(R.id.accion_pozos);
        siguienteIntent(main, ActivitySeleccionPozo.class);
        shadowOf(main).clickMenuItem(R.id.accion_mapa);
        siguienteIntent(main, ActivityVistaMapaPozos.class);
    }

    /** La orden de arranque del README: guarda la primera pantalla en target/screenshots. */
    @Test
    public void capturaPantallaInicial() throws Exception {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 3, true);
        View raiz = arrancarDesdeLanzador().getWindow().getDecorView();
        // The bitmap takes the decor view's measured size, which the qualifiers above fix.
        Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagen));
        File salida = new File("target/screenshots/activity_main.png");
        salida.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(salida)) {
            // compress returns false when encoding fails, so a failed capture fails the test
            // instead of leaving an empty file.
            assertTrue(imagen.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("Captura: " + salida.getAbsolutePath());
    }
}
