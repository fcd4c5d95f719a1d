/*
 * Lists the wells in a RecyclerView using the adapter held by the application object. The click
 * listener is set on that shared adapter on each resume. Tapping a row opens ActivityVistaPozo,
 * passing the row's adapter position as the long extra "id".
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActivitySeleccionPozo extends AppCompatActivity {
    private Aplicacion app;

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleccionpozo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar4);
        setSupportActionBar(toolbar);

        app = (Aplicacion) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter belongs to the application, so this list shows the same data held for other
        // screens.
        recyclerView.setAdapter(app.getAdaptadorpozos());

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Setting the listener on the shared adapter replaces any earlier one, so clicks open from
        // this activity.
        app.getAdaptadorpozos().setOnItemClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // hago algo con el elemento identificado.
                Intent i = new Intent(ActivitySeleccionPozo.this, ActivityVistaPozo.class);  //constructor de activity intent
                // Passes the row's position in the adapter, not a stored well id.
                i.putExtra("id", (long) recyclerView.getChildAdapterPosition(v));
                startActivity(i);
            }
        });

    }
}
