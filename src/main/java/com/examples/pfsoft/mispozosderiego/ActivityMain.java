/*
 * Main screen listing one row per well state from the application's shared adapter, and the entry
 * point to the new-well, state, well-list and map screens. onCreate wires everything. The FAB
 * creates a well and its state together before opening the editor. A row click turns the adapter
 * position into a well id for the state screen. On every creation it starts the background service
 * and asks for SMS permission if it is missing. Lists and adapters live in Aplicacion, so this
 * activity keeps no data of its own.
 */
package com.examples.pfsoft.mispozosderiego;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * Pantalla principal: lista de estados de los pozos. Arranca el servicio que registra el receptor
 * de SMS y pide el permiso para recibirlos.
 */
public class ActivityMain extends AppCompatActivity {
    private Aplicacion app;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Every list and adapter used below comes from the application object, which the other
        // screens share.
        app = (Aplicacion) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Igual que en ActivityVistaPozo: el pozo y su estado se preparan con el mismo id
                long id_pozo = app.getPozos().nuevo();
                // The editor gets the new id under "id_new", which tells creation apart from the
                // "id_edit" extra that PozosTest uses for editing an existing well.
                app.getEstadopozos().nuevo((int) id_pozo);
                Intent i = new Intent(ActivityMain.this, ActivityEdicionPozo.class);
                i.putExtra("id_new", id_pozo);
                startActivity(i);
            }
        });

        // El listener se fija antes de que la lista cree sus filas
        app.getAdaptador().setOnItemClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The recyclerView field is only assigned further down, but clicks arrive after
                // onCreate returns, so it is set by then; the position indexes the state list in
                // the adapter's row order.
                int posicion = recyclerView.getChildAdapterPosition(v);
                Intent i = new Intent(ActivityMain.this, ActivityVistaEstadoPozo.class);
                // The extra is the well's own id, not the row position: in ActivityMainTest the
                // first row (position 0) sends id 1.
                i.putExtra("id", (long) app.getEstadopozos().elemento(posicion).getId_pozo());
                startActivity(i);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view2);
        recyclerView.setAdapter(app.getAdaptador());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Runs on every onCreate, including recreation; starting a service that is already running
        // only delivers another start request to it.
        startService(new Intent(this, ServicioPrincipal.class));
        // Only asks when the permission is not yet granted;
        // GLOBALCONST.SOLICITUD_PERMISO_RECEIVE_SMS is the request code that identifies the
        // answer.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS},
                    GLOBALCONST.SOLICITUD_PERMISO_RECEIVE_SMS);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both known items open their screen and consume the event; any other item is left to the
        // superclass.
        switch (item.getItemId()) {
            case R.id.accion_pozos:
                startActivity(new Intent(this, ActivitySeleccionPozo.class));
                return true;
            case R.id.accion_mapa:
                startActivity(new Intent(this, ActivityVistaMapaPozos.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
