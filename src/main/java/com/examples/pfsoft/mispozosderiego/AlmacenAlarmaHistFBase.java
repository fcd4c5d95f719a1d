/*
 * Keeps a local, position-indexed mirror of the children under the DatabaseReference given to the
 * constructor. As a ChildEventListener it appends, replaces or removes DataSnapshot entries in two
 * parallel lists and tells the application's alarm adapter which position changed, while elemento
 * and tamanyo serve that adapter. Nothing is received until activaEscuchadorAlarmaHist registers
 * the listener, and desactivaEscuchadorAlarmaHist stops the updates.
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;

import java.util.ArrayList;

public class AlmacenAlarmaHistFBase implements AlmacenAlarmaHist, ChildEventListener {
    private DatabaseReference nodopozo;
    private Aplicacion app;

    /**
     * items and keys stay index-aligned: position i holds a snapshot and that snapshot's key, so
     * every add or remove must touch both lists.
     */
    private ArrayList<DataSnapshot> items;
    private ArrayList<String> keys;
    Context contexto;

    public AlmacenAlarmaHistFBase(Context contexto, DatabaseReference ruta) {
        this.contexto = contexto;
        this.app = (Aplicacion) contexto.getApplicationContext();
        this.nodopozo = ruta;
        keys = new ArrayList<>();
        items = new ArrayList<>();
    }

    public DatabaseReference getRef(int id) {
        return items.get(id).getRef();
    }

    public String getItemKey(int id) {
        return keys.get(id);
    }

    @Override
    public InfoAlarmaHist elemento(int id) {
        InfoAlarmaHist alarmahist;
        // Each call deserializes the stored snapshot again, and an id outside 0..size-1 throws
        // IndexOutOfBoundsException from the list.
        alarmahist = items.get(id).getValue(InfoAlarmaHist.class);
        return alarmahist;
    }

    public InfoAlarmaHist elementoByKey(String key) {
        int index = keys.indexOf(key);

        // An unknown key gives null rather than an exception.
        if (index != -1) {
            return items.get(index).getValue(InfoAlarmaHist.class);
        } else return null;
    }

    @Override
    public void anyade(InfoAlarmaHist infoalarma) {

    }
    @Override
    public int nuevo(int id) {
        return id;
    }

    @Override
    public void borrar(int id) {

    }

    @Override
    public int tamanyo() {
        return items.size();

    }

    @Override
    public void actualiza(int id, InfoAlarmaHist infoalarma) {
    }


    @Override
    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
        Log.d("OnChildAdded Alarmas ", Integer.toString(dataSnapshot.getValue(InfoAlarmaHist.class).getId_pozo()));
        items.add(dataSnapshot);
        Log.d("Key - Alarmas ", dataSnapshot.getKey());
        keys.add(dataSnapshot.getKey());
        // The adapter is told that the last position is new. This matches the snapshot just
        // appended only if the adapter's count reads this store's size.
        app.getAdaptadorAlarmas().notifyItemInserted(app.getAdaptadorAlarmas().getItemCount()-1);
    }

    @Override
    public void onChildChanged(DataSnapshot dataSnapshot, String s) {
        String key = dataSnapshot.getKey();
        int index = keys.indexOf(key);

        if (index != -1) {

            items.set(index, dataSnapshot);
            app.getAdaptadorAlarmas().notifyItemChanged(index,
                    dataSnapshot.getValue(InfoAlarmaHist.class));
        }
    }

    @Override
    public void onChildRemoved(DataSnapshot dataSnapshot) {
        String key = dataSnapshot.getKey();
        int index = keys.indexOf(key);

        if (index != -1) {
            keys.remove(index);
            items.remove(index);
            app.getAdaptadorAlarmas().notifyItemRemoved(index);
        }
    }

    @Override
    public void onChildMoved(DataSnapshot dataSnapshot, String s) {

    }

    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

    public void activaEscuchadorAlarmaHist() {
        // Starting from empty lists lets the children that Firebase replays on registration fill
        // the mirror from scratch instead of being appended after older entries.
        keys = new ArrayList<>();
        items = new ArrayList<>();

        nodopozo.addChildEventListener(this);
    }
    public void desactivaEscuchadorAlarmaHist() {
        nodopozo.removeEventListener(this);
    }
}
