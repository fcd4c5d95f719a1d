/*
 * Shows a read-only summary of one well: its name, optional phone, address and comment, its sector
 * count, the drip-irrigation flag and its photo. Unlike the full view, it finds the well by its
 * database key, which is built from the "id" extra with getStrKeyIdPozo, and it offers no editing
 * actions.
 */
package com.examples.pfsoft.mispozosderiego;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ActivityVistaPozoSimple extends AppCompatActivity {

    private long id;
    private InfoPozoRiego pozo;
    private Aplicacion app;
    private ImageView imgLogoDireccion;
    private ImageView imageView;
    private Uri uriFoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistapozosimple);

        app = (Aplicacion) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar9);
        setSupportActionBar(toolbar);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read on every resume so the summary follows changes made elsewhere; a missing extra
        // yields -1 before the key is built.
        id = getIntent().getExtras().getLong("id", -1);
        String keyidpozo = app.getStrKeyIdPozo((int) id);
        pozo = app.getPozos().elementoByKey(keyidpozo);

        SetVistaPozo();
    }

    void SetVistaPozo() {

        TextView nombre = (TextView) findViewById(R.id.nompozo3);
        nombre.setText(pozo.getNombre());

        TextView telefono = (TextView) findViewById(R.id.telefono3);
        // Empty fields are hidden and filled ones are explicitly shown again, because this method
        // runs on each resume and a view hidden earlier would otherwise stay hidden.
        if(pozo.getTelefono().isEmpty())
            telefono.setVisibility(View.GONE);
        else {
            telefono.setVisibility(View.VISIBLE);
            telefono.setText(pozo.getTelefono());
        }

        TextView direccion = (TextView) findViewById(R.id.direccion3);
        if(pozo.getDireccion().isEmpty())
            direccion.setVisibility(View.GONE);
        else {
            direccion.setVisibility(View.VISIBLE);
            direccion.setText(pozo.getDireccion());
        }

        TextView comentario = (TextView) findViewById(R.id.comentario3);
        if(pozo.getComentario().isEmpty())
            comentario.setVisibility(View.GONE);
        else {
            comentario.setVisibility(View.VISIBLE);
            comentario.setText(pozo.getComentario());
        }

        TextView numsectores = (TextView) findViewById(R.id.numsectores3);
        numsectores.setText(Integer.toString(pozo.getNum_sectores()));

        CheckBox esgoteo = (CheckBox) findViewById(R.id.es_goteo3);
        esgoteo.setChecked(pozo.isEs_goteo());

        // The photo comes from the URL stored on the well, through a DownloadImageTask bound to
        // this view.
        imageView = (ImageView) findViewById(R.id.foto3);
        new DownloadImageTask(imageView).execute(pozo.getFoto());
    }
}
