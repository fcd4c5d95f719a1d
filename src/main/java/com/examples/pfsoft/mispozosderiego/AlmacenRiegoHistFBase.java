/*
 * Mirrors the irrigation history children under one database node chosen by the caller, in the
 * same way as the wells store. It keeps parallel lists of keys and snapshots, which
 * ChildEventListener callbacks fill and keep in step while also notifying the irrigation adapter
 * held by Aplicacion. Unlike the wells store, the constructor does not attach the listener, so
 * activaEscuchadorRiegoHist must be called first. The adapter must already be set through
 * setAdaptadorRiegos, because every callback reaches it. The mirrored data changes only through
 * the listener callbacks.
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

/**
 * Almacén de Histórico de Riegos en Firebase
 */

public class AlmacenRiegoHistFBase implements AlmacenInfoEstado, ChildEventListener {

    /**
     * Node whose children are the history entries; this node is listened to, not the root riegos
     * reference.
     */
    private DatabaseReference nodopozo;

    Context contexto;
    private ArrayList<String> keys;
    /**
     * Aligned with keys by index.
     */
    private ArrayList<DataSnapshot> items;
    private Aplicacion app;
    private InfoEstadoPozo newEstadoPozo;

    // Constructor
    public AlmacenRiegoHistFBase(Context contexto, DatabaseReference nodopozo) {
        this.contexto = contexto;
        app = (Aplicacion) contexto.getApplicationContext();

        // The lists start empty and stay empty until activaEscuchadorRiegoHist attaches the
        // listener.
        this.nodopozo = nodopozo;

        keys = new ArrayList<>();
        items = new ArrayList<>();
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

    @Override
    public InfoEstadoPozo elemento(int id) {
        InfoEstadoPozo estadopozo = items.get(id).getValue(InfoEstadoPozo.class);
        return estadopozo;
    }

    public InfoEstadoPozo elementoByKey(String key) {
        int index = keys.indexOf(key);
        if (index != -1) {
            // Returns null when the key is absent.
            InfoEstadoPozo estadopozo = items.get(index).getValue(InfoEstadoPozo.class);
            return estadopozo;
        }
        return null;
    }

    @Override
    public void anyade(InfoEstadoPozo estadopozo) {
    }

    @Override
    public int nuevo(int id_pozo) {
        // Returns the given well id unchanged; no entry is created.
        return (id_pozo);
    }

    @Override
    public void borrar(int id) {
    }

    @Override
    public int tamanyo() {
        return items.size();
    }

    @Override
    public void actualiza(int id, InfoEstadoPozo estadopozo) {
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        // Deserializes the child only for the log line; the raw snapshot is what gets stored.
        Log.d("OnChildAdded Riegos ", Integer.toString(dataSnapshot.getValue(InfoEstadoPozo.class).getId_pozo()));

        items.add(dataSnapshot);
        Log.d("Key - Riegos ", dataSnapshot.getKey());
        keys.add(dataSnapshot.getKey());
        // The new entry sits at the last position, which is the index passed to
        // notifyItemInserted.
        app.getAdaptadorRiegos().notifyItemInserted(app.getAdaptadorRiegos().getItemCount() -1);
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        String key = dataSnapshot.getKey();
        int index = keys.indexOf(key);
        if (index != -1) {
            items.set(index, dataSnapshot);
            // The deserialized object goes to the adapter as the change payload.
            app.getAdaptadorRiegos().notifyItemChanged(index, dataSnapshot.getValue(InfoEstadoPozo.class));
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();
        int index = keys.indexOf(key);
        if (index != -1) {
            // Removing the same index from both lists keeps them aligned before the adapter is
            // notified.
            keys.remove(index);
            items.remove(index);
            app.getAdaptadorRiegos().notifyItemRemoved(index);
        }
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    public void activaEscuchadorRiegoHist() {
        // Re-attaching replays onChildAdded for all existing children, so the lists are reset to
        // avoid duplicates.
        keys = new ArrayList<>();
        items = new ArrayList<>();
        nodopozo.addChildEventListener(this);
    }

    public void desactivaEscuchadorRiegoHist() {
        // Stops the callbacks; entries already mirrored stay in the lists.
        nodopozo.removeEventListener(this);
    }
}
