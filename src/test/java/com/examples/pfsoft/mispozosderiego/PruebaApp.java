package com.examples.pfsoft.mispozosderiego;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * Base de las pruebas: la aplicación arrancada por Robolectric sobre la base de datos inicial de
 * stubs/, y las acciones del usuario que varias pruebas repiten.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PruebaApp {
    protected Aplicacion app;

    /**
     * The stub database delivers events through main-looper posts. Idling here lets what the
     * application registered on start get its first values before the test acts.
     */
    @Before
    public void arrancar() {
        app = (Aplicacion) RuntimeEnvironment.getApplication();
        idle();
    }

    /** Robolectric conserva los campos estáticos: la siguiente prueba parte de database.json. */
    @After
    public void reiniciarBaseDatos() throws Exception {
        // This relies on the stub's private static field named instance. With it cleared, the next
        // getInstance reads database.json again.
        Field instancia = FirebaseDatabase.class.getDeclaredField("instance");
        instancia.setAccessible(true);
        instancia.set(null, null);
    }

    /**
     * Runs the tasks queued on the main looper, such as stub database events and dialog clicks.
     * Without it, their effects stay pending.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Valor guardado en la base de datos, leído como lo lee la aplicación. */
    static <T> T leer(DatabaseReference ref, Class<T> tipo) {
        // A one-slot array lets the listener hand its value out. If the listener fires more than
        // once during idle, the last value wins.
        final Object[] valor = new Object[1];
        ValueEventListener escuchador = new ValueEventListener() {
            public void onDataChange(DataSnapshot dataSnapshot) { valor[0] = dataSnapshot.getValue(tipo); }
            public void onCancelled(DatabaseError databaseError) { }
        };
        ref.addValueEventListener(escuchador);
        idle();
        // Removed so that later writes cannot overwrite the result. A path with no value returns
        // null.
        ref.removeEventListener(escuchador);
        return tipo.cast(valor[0]);
    }

    static <T extends Activity> T lanzar(Class<T> clase, Intent intent) {
        // setup() runs create, start and resume and makes the activity visible, so its views and
        // menu can be clicked.
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    /** Intención de la siguiente actividad abierta desde origen, que ha de ser de la clase dada. */
    static Intent siguienteIntent(ContextWrapper origen, Class<?> clase) {
        // Takes the intent off the queue, so each call sees the next one. With none started it is
        // null, and the next line throws NullPointerException.
        Intent intent = shadowOf(origen).getNextStartedActivity();
        org.junit.Assert.assertEquals(clase.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Siguiente actividad que abre la dada, ya lanzada. */
    static <T extends Activity> T siguiente(Activity origen, Class<T> clase) {
        return lanzar(clase, siguienteIntent(origen, clase));
    }

    static void responderDialogo(int boton) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        idle();
    }

    static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    static int icono(View raiz, int id) {
        return shadowOf(((ImageView) raiz.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Un SMS recibido, procesado por ServicioProcesarSMS como lo arranca ReceptorSMS. */
    void procesar(String mensaje) {
        // SmsTest pairs this sender with a pozo created with teléfono 600111222.
        procesar("+34600111222", mensaje);
    }

    void procesar(String telefono, String mensaje) {
        Intent i = new Intent(app, ServicioProcesarSMS.class)
                .putExtra("smsnumber", telefono).putExtra("smsbodytext", mensaje);
        // Only create and one start command run; the service is never destroyed here.
        Robolectric.buildService(ServicioProcesarSMS.class, i).create().startCommand(0, 1);
        idle();
    }

    /** Rellena el editor, guarda y confirma. */
    static void rellenarYGuardar(ActivityEdicionPozo editor, String nombre, String telefono,
                                 String direccion, String comentario, int sectores, boolean goteo) {
        ((EditText) editor.findViewById(R.id.editNombre)).setText(nombre);
        ((EditText) editor.findViewById(R.id.editTelefono)).setText(telefono);
        ((EditText) editor.findViewById(R.id.editDireccion)).setText(direccion);
        ((EditText) editor.findViewById(R.id.editComentario)).setText(comentario);
        ((Spinner) editor.findViewById(R.id.editNumSectores)).setSelection(sectores);
        ((CheckBox) editor.findViewById(R.id.editEsGoteo)).setChecked(goteo);
        shadowOf(editor).clickMenuItem(R.id.accion_guardar);
        // Saving asks for confirmation, and this answers yes.
        responderDialogo(AlertDialog.BUTTON_POSITIVE);
    }

    /** Crea un pozo como el usuario: botón flotante de la pantalla principal, editor, confirmar. */
    ActivityMain crearPozo(String nombre, String telefono, String direccion, String comentario,
                           int sectores, boolean goteo) {
        ActivityMain main = lanzar(ActivityMain.class, new Intent(app, ActivityMain.class));
        main.findViewById(R.id.fab).performClick();
        rellenarYGuardar(siguiente(main, ActivityEdicionPozo.class),
                nombre, telefono, direccion, comentario, sectores, goteo);
        return main;
    }
}
