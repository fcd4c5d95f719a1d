/*
 * Application object that builds the shared Firebase handles once per process and hands them to
 * the rest of the app. In onCreate it turns on offline persistence and derives one reference for
 * each top-level node. It then starts a listener that keeps the next well id in memory, and
 * creates the wells and state stores along with the two adapters that those stores notify. The
 * irrigation and alarm stores and adapters are not created here; they are injected later through
 * setters and stay null until then. It also formats the string keys used for wells, irrigations
 * and alarms.
 */
package com.examples.pfsoft.mispozosderiego;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.text.DecimalFormat;

/**
 * Almacén Aplicación Firebase
 */

public class Aplicacion extends Application {
    private FirebaseAuth auth;
    private FirebaseStorage storage;
    /**
     * Static so getStorageReference can be called without the Application instance; it is set in
     * onCreate.
     */
    private static StorageReference storageRef;
    private DatabaseReference pozosReference;
    private DatabaseReference next_idpozoReference;
    private DatabaseReference estadopozosReference;
    private DatabaseReference riegosReference;
    private DatabaseReference alarmasReference;

    /**
     * Static copy of the application context, assigned first thing in onCreate.
     */
    private static Context context;
    private static final String POZOS_CHILD = "pozos";
    private static final String NEXTIDPOZO_CHILD = "next_idpozo";
    private static final String ESTADOPOZOS_CHILD = "estadopozos";
    private static final String RIEGOS_CHILD = "riegos";
    private static final String ALARMAS_CHILD = "alarmas";

    private static final String FBSTORAGE_URL = "gs://bucket-agua.example";
    private static final String FBSTORAGE_CHILD = "imgpozos";

    /**
     * Stays 0 until the first onDataChange from the next_idpozo listener arrives.
     */
    private int next_idpozo;

    private AdaptadorEstadoPozos adaptador;
    private AdaptadorPozos adaptadorpozos;
    private AdaptadorRiegoHist adaptadorRiegos;
    private AdaptadorAlarmaHist adaptadorAlarmas;

    private AlmacenInfoEstadoFBase estadopozos;
    private AlmacenPozosFBase pozos;
    private AlmacenRiegoHistFBase riegos;
    private AlmacenAlarmaHistFBase alarmas;

    @Override
    public void onCreate() {
        super.onCreate();

        context = getApplicationContext();

        // Autenticación
        auth = FirebaseAuth.getInstance();

        // Base de datos
        FirebaseDatabase bdfirebase =  FirebaseDatabase.getInstance();
        // Firebase requires setPersistenceEnabled before any other use of this database instance,
        // so this call must stay ahead of the getReference calls.
        bdfirebase.setPersistenceEnabled(true);
        pozosReference = bdfirebase.getReference().child(POZOS_CHILD);
        estadopozosReference = bdfirebase.getReference().child(ESTADOPOZOS_CHILD);
        riegosReference = bdfirebase.getReference().child(RIEGOS_CHILD);
        alarmasReference = bdfirebase.getReference().child(ALARMAS_CHILD);
        next_idpozoReference = bdfirebase.getReference().child(NEXTIDPOZO_CHILD);
        // A value listener keeps running, so every later change to the counter in the database
        // also updates next_idpozo.
        next_idpozoReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // With no node yet (a new database) there is no well, so the first id is 1.
                Integer value = dataSnapshot.getValue(Integer.class);
                if (value == null) value = 1;
                Log.d("Ejemplo Firebase", "Valor: " + value);
                // The counter is only read here; this listener never writes it back.
                setNext_idpozo(value);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                Log.w("Ejemplo Firebase", "Error al leer.", databaseError.toException());
            }
        });

        // Almacenes de datos
        pozos = new AlmacenPozosFBase(this);
        // The stores are built before the adapters because each adapter is given its stores.
        estadopozos = new AlmacenInfoEstadoFBase(this);

        // Adaptador con la información de pozos y estados
        adaptador = new AdaptadorEstadoPozos(this, estadopozos, pozos); // se necesita el contexto
        // The wells store attaches its listener in its constructor, and its callbacks use this
        // adapter. Firebase delivers callbacks on the main thread, which is busy in onCreate, so
        // the adapter exists before the first onChildAdded runs.
        adaptadorpozos = new AdaptadorPozos(this, pozos); // se necesita el contexto

        // Storage
        storage = FirebaseStorage.getInstance();
        // Firebase storage reference 'imgpozos'
        storageRef = storage.getReferenceFromUrl(FBSTORAGE_URL).child(FBSTORAGE_CHILD);
    }

    public FirebaseAuth getAuth() { return auth; }

    /**
     * Returns null if called before onCreate has run.
     */
    public static StorageReference getStorageReference() { return storageRef; }

    public AlmacenInfoEstadoFBase getEstadopozos() { return estadopozos; }

    public AlmacenPozosFBase getPozos() { return pozos; }

    /**
     * riegos is null until a caller sets it here; getRiegos returns whatever was set last.
     */
    public void setRiegos(AlmacenRiegoHistFBase riegos){ this.riegos = riegos; }

    public AlmacenRiegoHistFBase getRiegos() { return riegos; }

    public void setAlarmas(AlmacenAlarmaHistFBase alarmas){ this.alarmas = alarmas; }

    public AlmacenAlarmaHistFBase getAlarmas() { return alarmas; }

    public AdaptadorEstadoPozos getAdaptador() { return adaptador; }

    public AdaptadorPozos getAdaptadorpozos() { return adaptadorpozos; }

    /**
     * Must be set before an AlmacenRiegoHistFBase starts listening, because its callbacks notify
     * this adapter.
     */
    public void setAdaptadorRiegos(AdaptadorRiegoHist adaptadorRiegos) { this.adaptadorRiegos = adaptadorRiegos;}

    public AdaptadorRiegoHist getAdaptadorRiegos() { return adaptadorRiegos; }

    public void setAdaptadorAlarmas(AdaptadorAlarmaHist adaptadorAlarmas) { this.adaptadorAlarmas = adaptadorAlarmas;}

    public AdaptadorAlarmaHist getAdaptadorAlarmas() { return adaptadorAlarmas; }

    public DatabaseReference getPozosReference() { return pozosReference; }

    public DatabaseReference getNext_idpozoReference() { return next_idpozoReference; }

    public DatabaseReference getEstadopozosReference() { return estadopozosReference; }

    public DatabaseReference getRiegosReference() { return riegosReference; }

    public DatabaseReference getAlarmasReference() { return alarmasReference; }

    /**
     * Value used by AlmacenPozosFBase.nuevo(); it may lag the database until the listener has
     * fired.
     */
    public int getNext_idpozo() {
        return next_idpozo;
    }

    public void setNext_idpozo(int next_idpozo) {
        this.next_idpozo = next_idpozo;
    }

    /**
     * Gives the same key as getStrKeyIdPozo(next_idpozo): with next_idpozo 3 it returns "P03".
     */
    public String getStrNextidpozo() {
        DecimalFormat fmt = new DecimalFormat("00");
        String key = "P" + fmt.format(next_idpozo);
        Log.d("Key - NEXT_IDPOZO: ", key);
        return key;
    }

    public String getStrKeyIdPozo(int idpozo) {
        // The pattern "00" pads to at least two digits, so 7 gives "P07" and 42 gives "P42".
        // Larger numbers simply grow, so 123 gives "P123".
        DecimalFormat fmt = new DecimalFormat("00");
        String key = "P" + fmt.format(idpozo);
        Log.d("Key - IDPOZO: ", key);
        return key;
    }

    public String getStrKeyIdRiego(int idriego) {
        // Six-digit padding: 42 gives "R000042", and MAX_IDRIEGO 999999 is the largest value that
        // fits the width.
        DecimalFormat fmt = new DecimalFormat("000000");
        String key = "R" + fmt.format(idriego);
        Log.d("Key - IDRIEGO: ", key);
        return key;
    }

    public String getStrKeyIdAlarma(int idalarma) {
        // Same padding with the prefix A: 5 gives "A000005".
        DecimalFormat fmt = new DecimalFormat("000000");
        String key = "A" + fmt.format(idalarma);
        Log.d("Key - IDALARMA: ", key);
        return key;
    }

    // MOSTRAR DIALOGO DE INFORMACION
    static void mostrarDialogo(Context context, String mensaje) {

        /// DIALOGO pantalla completa
        Intent intent = new Intent(context, ActivityDialogo.class);
        // Required because the context may be the application context, which has no task of its
        // own; starting an activity from outside an Activity without this flag throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The text is passed under the extra key "mensaje" for ActivityDialogo to read.
        intent.putExtra("mensaje", mensaje);
        context.startActivity(intent);
        /// FIN DIALOGO pantalla completa
    }
}
