/*
 * Lists the irrigation history of one well in a RecyclerView backed by a realtime-database
 * listener. onResume finds the well by key, builds a store on that well's node under the
 * irrigation reference, starts its listener and installs a new adapter in the shared Aplicacion
 * object. onPause stops the listener, so it runs only while the screen is visible.
 */
package com.examples.pfsoft.mispozosderiego;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

public class ActivityVistaRiegoHist extends AppCompatActivity {

    private long id;
    private InfoPozoRiego pozo;
    private Aplicacion app;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistariegohist);

        app = (Aplicacion) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar7);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        id = getIntent().getExtras().getLong("id", -1);
        String keyidpozo = app.getStrKeyIdPozo((int) id);
        pozo = app.getPozos().elementoByKey(keyidpozo);

        TextView nombre = (TextView) findViewById(R.id.nompozo4);
        nombre.setText(pozo.getNombre());

        String keypozo = app.getStrKeyIdPozo(pozo.getId_pozo());
        DatabaseReference nodopozo = app.getRiegosReference().child(keypozo);

        Log.d("====> Historico: ", "ON Escuchador");

        // A new store and adapter replace the shared ones on each resume, so onPause must stop the
        // current store's listener before the next resume replaces it.
        app.setRiegos(new AlmacenRiegoHistFBase(this, nodopozo));
        app.getRiegos().activaEscuchadorRiegoHist();
        app.setAdaptadorRiegos(new AdaptadorRiegoHist(this, app.getRiegos()));

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view3);
        recyclerView.setAdapter(app.getAdaptadorRiegos());
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onPause() {
        Log.d("====> Historico: ", "OFF Escuchador");
        // Runs before super.onPause; getRiegos returns the store set in the last onResume.
        this.app.getRiegos().desactivaEscuchadorRiegoHist();
        super.onPause();
    }
}
