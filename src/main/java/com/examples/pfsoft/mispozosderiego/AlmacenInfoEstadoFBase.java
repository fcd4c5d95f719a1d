/*
 * Mirrors the children of the application's well-status reference in two index-aligned lists of
 * snapshots and keys. ChildEventListener callbacks fill these lists and notify the adapter
 * returned by app.getAdaptador(), and reads by position deserialize the stored snapshot. Writes
 * from borrar, actualiza and actualizaByKey go straight to the database node for a position's key,
 * and the local lists change only when the resulting callback arrives. nuevo prepares an unsaved
 * InfoEstadoPozo that callers reach through getNewEstadoPozo.
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AlmacenInfoEstadoFBase implements AlmacenInfoEstado, ChildEventListener {
    /**
     * Holds the record created by nuevo until a caller fetches it; this record is not in items or
     * keys.
     */
    private InfoEstadoPozo newEstadoPozo;
    private Aplicacion app;
    Context contexto;
    private ArrayList<DataSnapshot> items;
    private ArrayList<String> keys;

    public AlmacenInfoEstadoFBase(Context contexto) {
        this.contexto = contexto;
        app = (Aplicacion) contexto.getApplicationContext();

        keys = new ArrayList<>();
        items = new ArrayList<>();

        // The listener starts in the constructor; calling activaEscuchadorInfoEstado without
        // removing it first adds a second registration that duplicates every child.
        app.getEstadopozosReference().addChildEventListener(this);
    }

    public InfoEstadoPozo getNewEstadoPozo() {
        return newEstadoPozo;
    }

    public void setNewEstadoPozo(InfoEstadoPozo newEstadoPozo) {
        this.newEstadoPozo = newEstadoPozo;
    }


    public DatabaseReference getRef(int id) {
        return items.get(id).getRef();
    }

    public String getItemKey(int id) {

        return keys.get(id);
    }

    // Clave del pozo: "P" seguido del identificador con dos dígitos
    public String getStrKeyIdPozo(int idpozo) {
        DecimalFormat fmt = new DecimalFormat("00");
        // For example, 7 gives "P07", 12 gives "P12" and 123 gives "P123", since "00" sets a
        // minimum of two digits, not a maximum.
        String key = "P" + fmt.format(idpozo);
        Log.d("Key - IDPOZO: ", key);

        return key;
    }

    @Override
    public InfoEstadoPozo elemento(int id) {
        InfoEstadoPozo estadopozo;
        estadopozo = items.get(id).getValue(InfoEstadoPozo.class);
        return estadopozo;
    }

    public InfoEstadoPozo elementoByKey(String key) {
        int index = keys.indexOf(key);

        if (index != -1) {
            return items.get(index).getValue(InfoEstadoPozo.class);
        } else return null;
    }

    @Override
    public void anyade(InfoEstadoPozo estadopozo) {

    }
    @Override
    public int nuevo(int id) {
        // The new id comes from the application's counter rather than from the argument, and the
        // new record is only held in memory.
        int id_pozo = app.getNext_idpozo();
        newEstadoPozo = new InfoEstadoPozo(id_pozo);
        return id_pozo;
    }

    @Override
    public void borrar(int id) {
        DatabaseReference estadopozoRef;
        // The write targets the node named by the key at that position; an out-of-range id throws
        // before any database call is made.
        estadopozoRef = app.getEstadopozosReference().child(getItemKey(id));
        estadopozoRef.removeValue();

    }

    @Override
    public int tamanyo() {
        return items.size();

    }

    @Override
    public void actualiza(int id, InfoEstadoPozo estadopozo) {
        DatabaseReference estadopozoRef;
        estadopozoRef = app.getEstadopozosReference().child(getItemKey(id));

        estadopozoRef.setValue(estadopozo);
    }

    public void actualizaByKey(String key, InfoEstadoPozo estadopozo) {
        // getItemKey(index) returns the same key that was found, so an absent key writes nothing.
        int index = keys.indexOf(key);

        if (index != -1) {
            DatabaseReference estadopozoRef;
            estadopozoRef = app.getEstadopozosReference().child(getItemKey(index));
            estadopozoRef.setValue(estadopozo);
        }
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        Log.d("OnChildAdded Estados: ", Integer.toString(dataSnapshot.getValue(InfoEstadoPozo.class).getId_pozo()));

        items.add(dataSnapshot);

        Log.d("Key - Estados: ", dataSnapshot.getKey());
        keys.add(dataSnapshot.getKey());

        // The notified position is the adapter's count minus one: with three snapshots after the
        // append, it is position 2. This is correct only when that adapter counts this store.
        app.getAdaptador().notifyItemInserted(app.getAdaptador().getItemCount()-1);

    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        String key = dataSnapshot.getKey();
        int index = keys.indexOf(key);

        if (index != -1) {
            items.set(index, dataSnapshot);
            app.getAdaptador().notifyItemChanged(index,
                    dataSnapshot.getValue(InfoEstadoPozo.class));
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();
        int index = keys.indexOf(key);

        // Removing at the same index from both lists keeps keys and items aligned before the
        // adapter is told which row left.
        if (index != -1) {
            keys.remove(index);
            items.remove(index);
            app.getAdaptador().notifyItemRemoved(index);
        }
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }
    public void activaEscuchadorInfoEstado() {
        keys = new ArrayList<>();
        items = new ArrayList<>();
        app.getEstadopozosReference().addChildEventListener(this);
    }
    public void desactivaEscuchadorInfoEstado() {
        app.getEstadopozosReference().removeEventListener(this);
    }
}
