/*
 * Keeps a local mirror of the wells node in Firebase and exposes it by position to the wells
 * adapter. A ChildEventListener fills two parallel lists, one of snapshot keys and one of
 * snapshots, so that index i in both refers to the same child. Each added, changed or removed
 * child is passed on to the adapter held by Aplicacion with the matching notify call. Writes from
 * actualiza and borrar go straight to the database by key, and they reach the lists only when
 * Firebase reports them back.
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
 * Almacén de Pozos en Firebase
 */

public class AlmacenPozosFBase implements AlmacenPozos, ChildEventListener {

    /**
     * Application object that supplies the wells reference and the adapter that the callbacks
     * notify.
     */
    private Aplicacion app;

    private Context contexto;
    /**
     * Parallel to items: keys.get(i) is items.get(i).getKey(), and both lists change together.
     */
    private ArrayList<String> keys;
    private ArrayList<DataSnapshot> items;

    /**
     * Well prepared by nuevo() before it is stored; it is held here only in memory.
     */
    private InfoPozoRiego newPozo;

    // Constructor
    public AlmacenPozosFBase(Context contexto) {
        this.contexto = contexto;
        app = (Aplicacion) contexto.getApplicationContext();

        keys = new ArrayList<>();
        items = new ArrayList<>();

        // Attaching the listener makes Firebase call onChildAdded once for each existing child, so
        // the lists fill from the start.
        app.getPozosReference().addChildEventListener(this);
    }

    public InfoPozoRiego getNewPozo() {
        return newPozo;
    }

    public void setNewPozo(InfoPozoRiego newPozo) {
        this.newPozo = newPozo;
    }

    public DatabaseReference getRef(int id) {
        return items.get(id).getRef();
    }

    public String getItemKey(int id) {
        return keys.get(id);
    }

    @Override
    public InfoPozoRiego elemento(int id) {
        // Deserializes on each call, so the caller gets a fresh object; id is a list position, not
        // the well number.
        InfoPozoRiego pozo = items.get(id).getValue(InfoPozoRiego.class);
        return pozo;
    }

    public InfoPozoRiego elementoByKey(String key) {
        // Linear search; returns null when the key is not mirrored.
        int index = keys.indexOf(key);
        if (index != -1) {
            InfoPozoRiego pozo = items.get(index).getValue(InfoPozoRiego.class);
            return pozo;
        }
        return null;
    }


    @Override
    public void anyade(InfoPozoRiego pozo) {
    }

    @Override
    public int nuevo() {
        // Uses the counter last read by Aplicacion's listener on next_idpozo; nothing is written
        // to the database or incremented here.
        int id_pozo = app.getNext_idpozo();
        newPozo = new InfoPozoRiego(id_pozo);

        return id_pozo;
    }

    @Override
    public void borrar(int id) {
        // Maps position to key to child reference; the lists shrink only when onChildRemoved
        // arrives.
        DatabaseReference pozoRef = app.getPozosReference().child(getItemKey(id));
        pozoRef.removeValue();
    }

    @Override
    public int tamanyo() {
        return items.size();
    }

    @Override
    public void actualiza(int id, InfoPozoRiego pozo) {
        DatabaseReference pozoRef = app.getPozosReference().child(getItemKey(id));
        // setValue replaces the whole child node with the given object.
        pozoRef.setValue(pozo);
    }

    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        Log.d("OnChildAdded", dataSnapshot.getKey());
        // Appending keeps both lists aligned and puts the new child at the last position, which is
        // the position passed to notifyItemInserted.
        items.add(dataSnapshot);
        keys.add(dataSnapshot.getKey());
        Log.d("Key: ", dataSnapshot.getKey());
        app.getAdaptadorpozos().notifyItemInserted(app.getAdaptadorpozos().getItemCount() -1);
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        String key = dataSnapshot.getKey();
        // Unknown keys are ignored, so a change to a child that is not mirrored does nothing.
        int index = keys.indexOf(key);
        if (index != -1) {
            items.set(index, dataSnapshot);
            app.getAdaptadorpozos().notifyItemChanged(index, dataSnapshot.getValue(InfoPozoRiego.class));
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();
        int index = keys.indexOf(key);
        if (index != -1) {
            // Both lists lose the same index before the adapter is told, which keeps the positions
            // aligned.
            keys.remove(index);
            items.remove(index);
            app.getAdaptadorpozos().notifyItemRemoved(index);
        }
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    public void activaEscuchadorPozos() {
        // Fresh lists are needed because re-attaching replays onChildAdded for every existing
        // child; keeping the old lists would duplicate them.
        keys = new ArrayList<>();
        items = new ArrayList<>();
        app.getPozosReference().addChildEventListener(this);
    }

    public void desactivaEscuchadorPozos() {
        // After removal the lists keep their last contents but no longer follow the database.
        app.getPozosReference().removeEventListener(this);
    }
}
