/*
 * Shows the alarm history of one well. onResume turns the "id" extra into a well key, loads the
 * well and shows its name. It then builds a new alarm store bound to that well's child of the
 * alarms node, registers it and a new adapter on the application object, and starts the store's
 * listener. onPause stops that listener, so updates arrive only while the screen is visible.
 */
package com.examples.pfsoft.mispozosderiego;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;

public class ActivityVistaAlarmaHist extends AppCompatActivity {
    private Aplicacion app;
    private long id;
    private InfoPozoRiego pozo;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistaalarmahist);
        app = (Aplicacion) getApplication();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar8);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle extras = getIntent().getExtras();
        // Reads the well id, or -1 if it is missing; the extras bundle itself is expected to be
        // present.
        id = extras.getLong("id", -1);
        // The numeric id is converted to the string key under which wells are stored.
        String keyidpozo = app.getStrKeyIdPozo((int) id);
        pozo = app.getPozos().elementoByKey(keyidpozo);
        TextView nombre = (TextView) findViewById(R.id.nompozo5);
        nombre.setText(pozo.getNombre());

        // The alarm node key comes from the loaded well's own id.
        String keypozo = app.getStrKeyIdPozo(pozo.getId_pozo());
        DatabaseReference nodopozo = app.getAlarmasReference().child(keypozo);
        // Each resume replaces the application's alarm store, so the adapter and listener follow
        // the well shown here.
        app.setAlarmas(new AlmacenAlarmaHistFBase( ActivityVistaAlarmaHist.this, nodopozo));
        // Started here and stopped in onPause, so each resume opens one listener and each pause
        // closes it.
        app.getAlarmas().activaEscuchadorAlarmaHist();

        // The adapter is built after the store it reads from has been registered.
        app.setAdaptadorAlarmas( new AdaptadorAlarmaHist(ActivityVistaAlarmaHist.this, app.getAlarmas()));


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view4);
        recyclerView.setAdapter(app.getAdaptadorAlarmas());

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onPause() {
        // As in ActivityVistaRiegoHist: the listener started in onResume stops here.
        app.getAlarmas().desactivaEscuchadorAlarmaHist();
        super.onPause();
    }
}
