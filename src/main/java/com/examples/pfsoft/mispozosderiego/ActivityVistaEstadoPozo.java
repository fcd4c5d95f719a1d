/*
 * Shows the current status of one well. The well and its status record are looked up by the same
 * key, derived from the "id" extra. SetVistaEstadoPozo fills every widget from these two records
 * each time the screen resumes. The floating button and the two menu entries open the simple well
 * view and the irrigation and alarm histories, each passing the well's own id as "id".
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;

public class ActivityVistaEstadoPozo extends AppCompatActivity {
    private Aplicacion app;

    /**
     * Well id from the "id" extra; -1 if absent.
     */
    private long id;
    private InfoPozoRiego pozo;
    private InfoEstadoPozo estadopozo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistaestadopozo);
        app=(Aplicacion) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar6);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab6);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the simple view of the well currently shown.
                lanzarVistaPozosSimple(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bundle extras=getIntent().getExtras();

        id=extras.getLong("id", -1);
        // The same key addresses both the well and its status, so the two records must share it.
        String keyidpozo = app.getStrKeyIdPozo((int) id);
        pozo = app.getPozos().elementoByKey(keyidpozo);
        // Both lookups are expected to succeed, because SetVistaEstadoPozo calls methods on both
        // records without checks.
        estadopozo=app.getEstadopozos().elementoByKey(keyidpozo);

        // Rebuilt on every resume, so coming back to this screen shows the latest data.
        SetVistaEstadoPozo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_vistaestadopozo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean consumido=true;

        switch (item.getItemId()){
            case R.id.accion_riegos:
                // Opens the irrigation history of this well.
                lanzarRiegosHist(null);
                break;
            case R.id.accion_alarmas:
                lanzarAlarmasHist(null);
                break;
            default:
                consumido=super.onOptionsItemSelected(item);
        }
        return consumido;
    }

    /**
     * Writes the well's fixed data, then its current status, into the view's widgets.
     */
    void SetVistaEstadoPozo(){
        Resources res = getResources();

        TextView nombre = (TextView) findViewById(R.id.nompozo2);
        nombre.setText(pozo.getNombre());

        ImageView imgLogoEsGoteo= (ImageView)findViewById(R.id.logo_esgoteo2);
        // This local id shadows the field; a well without drip irrigation gets ic_waterelement,
        // and one with it gets ic_wet.
        int id = (!pozo.isEs_goteo()) ? R.mipmap.ic_waterelement : R.mipmap.ic_wet; //Poner un if en una linea como en C
        imgLogoEsGoteo.setImageResource(id);

        TextView numsectores = (TextView) findViewById(R.id.numsectores2);
        numsectores.setText(Integer.toString(pozo.getNum_sectores()));

        TextView telefono = (TextView) findViewById(R.id.telefono2);
        telefono.setText(pozo.getTelefono());

        TextView fechasms = (TextView) findViewById(R.id.fechasms);
        // The SMS timestamp is used as epoch milliseconds and formatted in the device's default
        // locale.
        fechasms.setText(DateFormat.getDateTimeInstance().format(new Date(estadopozo.getFechahora_sms())));

        ImageView imgLogoEstado= (ImageView)findViewById(R.id.logo_estado2);
        imgLogoEstado.setImageResource(estadopozo.getRecursoIconoEstado());

        TextView txtestado = (TextView) findViewById(R.id.estadopozo);
        txtestado.setText(estadopozo.getEnum_estadopozo().getTexto());

        TextView infoalarma = (TextView) findViewById(R.id.tipo_alarma);
        // Status ids 30, 31 and 32 colour the status as an alarm and show the alarm info; any
        // other id hides it with GONE, so it takes no space.
        switch (estadopozo.getEnum_estadopozo().getId_estado()){
            case 30:
            case 31:
            case 32:
                txtestado.setTextColor(res.getColor(R.color.colorAlarma1));
                infoalarma.setVisibility(View.VISIBLE);
                infoalarma.setText(estadopozo.getEnum_infoalarma().getTexto());
                infoalarma.setTextColor(res.getColor(R.color.colorAlarma2));
                break;
            default:
                txtestado.setTextColor(res.getColor(R.color.colorBlanco));
                infoalarma.setVisibility(View.GONE);
        }

        TextView numprog = (TextView) findViewById(R.id.programa);
        numprog.setText(Integer.toString(estadopozo.getPrograma()));

        // Sectors 1 to 6 follow one rule: active ones are made visible and green, inactive ones
        // are greyed, and their visibility is left as the layout sets it.
        TextView sector1 = (TextView) findViewById(R.id.sector1);
        if (estadopozo.esSectorActivo(1)) {
            sector1.setVisibility(View.VISIBLE);
            sector1.setTextColor(res.getColor(R.color.colorVerdeOn));
        }
        else
            sector1.setTextColor(res.getColor(R.color.colorGrisOff));

        TextView sector2 = (TextView) findViewById(R.id.sector2);
        if (estadopozo.esSectorActivo(2)) {
            sector2.setVisibility(View.VISIBLE);
            sector2.setTextColor(res.getColor(R.color.colorVerdeOn));
        }
        else
            sector2.setTextColor(res.getColor(R.color.colorGrisOff));

        TextView sector3 = (TextView) findViewById(R.id.sector3);
        if (estadopozo.esSectorActivo(3)) {
            sector3.setVisibility(View.VISIBLE);
            sector3.setTextColor(res.getColor(R.color.colorVerdeOn));
        }
        else
            sector3.setTextColor(res.getColor(R.color.colorGrisOff));

        TextView sector4 = (TextView) findViewById(R.id.sector4);
        if (estadopozo.esSectorActivo(4)) {
            sector4.setVisibility(View.VISIBLE);
            sector4.setTextColor(res.getColor(R.color.colorVerdeOn));
        }
        else
            sector4.setTextColor(res.getColor(R.color.colorGrisOff));

        // Only sectors 1 to 6 have widgets on this screen.
        TextView sector5 = (TextView) findViewById(R.id.sector5);
        if (estadopozo.esSectorActivo(5)) {
            sector5.setVisibility(View.VISIBLE);
            sector5.setTextColor(res.getColor(R.color.colorVerdeOn));
        }
        else
            sector5.setTextColor(res.getColor(R.color.colorGrisOff));

        TextView sector6 = (TextView) findViewById(R.id.sector6);
        if (estadopozo.esSectorActivo(6)) {
            sector6.setVisibility(View.VISIBLE);
            sector6.setTextColor(res.getColor(R.color.colorVerdeOn));
        }
        else
            sector6.setTextColor(res.getColor(R.color.colorGrisOff));

        TextView fechainicio = (TextView) findViewById(R.id.fechainicio);
        fechainicio.setText(estadopozo.getFecha_inicio());

        TextView horainicio = (TextView) findViewById(R.id.horainicio);
        horainicio.setText(estadopozo.getHora_inicio());

        TextView duracion = (TextView) findViewById(R.id.duracion);
        // conversionDuracion supplies the duration already as display text.
        duracion.setText(estadopozo.conversionDuracion());

        // One decimal place; e.g. 12.34 shows as "12.3" and 7 shows as "7.0".
        DecimalFormat fmt = new DecimalFormat( "0.0" );

        TextView caudal = (TextView) findViewById(R.id.caudal);
        caudal.setText(fmt.format(estadopozo.getCaudal()));

        TextView potencia = (TextView) findViewById(R.id.potencia);
        potencia.setText(fmt.format(estadopozo.getPot_consumida()));

    }


    /**
     * Takes a View so it can serve as a click handler; here it is called with null.
     */
    public void lanzarVistaPozosSimple(View view) {

        Intent i = new Intent(this, ActivityVistaPozoSimple.class);  //constructor de activity intent
        i.putExtra("id", (long) pozo.getId_pozo());
        startActivity(i);
    }

    public void lanzarRiegosHist(View view) {
        Intent i = new Intent(this, ActivityVistaRiegoHist.class);  //constructor de activity intent
        // Passes the well's stored id, not a list position, unlike the selection list.
        i.putExtra("id", (long) pozo.getId_pozo());
        startActivity(i);
    }

    public void lanzarAlarmasHist(View view) {
        Intent i = new Intent(this, ActivityVistaAlarmaHist.class);  //constructor de activity intent
        // The alarm history screen turns this id into the well's key.
        i.putExtra("id", (long) pozo.getId_pozo());
        startActivity(i);
    }


}
