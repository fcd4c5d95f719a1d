/*
 * Creates a new well or edits an existing one through a form. onResume reads two intent extras:
 * "id_new" selects creation, with a fresh well and status taken from the application's stores, and
 * "id_edit" selects editing of the well at that list position. The form and the sector spinner are
 * filled from the well. Saving asks for confirmation before copying the form back into the well. A
 * new well and its status are then written to the database under the next-id key and the counter
 * is advanced, while an edited well is handed to the store's actualiza.
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;

public class ActivityEdicionPozo extends AppCompatActivity {
    private Aplicacion app;
    /**
     * List position of the well being edited, read from "id_edit"; -1 when the extra is absent.
     */
    private long id;                    // id de edicion

    /**
     * Value of "id_new"; anything other than -1 puts the screen in creation mode, and saving then
     * writes id_pozo + 1 as the next counter.
     */
    private long id_pozo;               // id_pozo a crear

    /**
     * Stays null until onResume loads it, which lets later resumes skip reloading and keep the
     * user's unsaved input.
     */
    private InfoPozoRiego pozo;
    private InfoEstadoPozo estado_pozo;

    private EditText nombre;
    private EditText telefono;
    private Spinner numsectores;
    private CheckBox esgoteo;
    /**
     * Static so the static getListaSectores can read it; it must be set before the spinner adapter
     * is built.
     */
    private static int maxsectores;
    private EditText direccion;
    private EditText comentario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edicionpozo);
        app=(Aplicacion) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar3);
        setSupportActionBar(toolbar);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once loaded, the well and the user's unsaved edits stay when the screen comes back.
        if (pozo != null) return;
        id=getIntent().getLongExtra("id_edit", -1);
        // "id_new" is checked first, so when both extras are present the screen creates rather
        // than edits.
        id_pozo=getIntent().getLongExtra("id_new", -1);
        if (id_pozo!=-1){
            // A new well gets a matching new status record, and the two are saved together.
            pozo=app.getPozos().getNewPozo();
            estado_pozo=app.getEstadopozos().getNewEstadoPozo();
        }
        else {
            if (id != -1) {
               pozo = app.getPozos().elemento((int) id);
            }
            else{
                // With neither extra there is nothing to edit: the user is told, the activity
                // finishes, and return stops the setup below from using a null well.
                Log.d("EdicionPozo: ", "id no existe");
                Toast aviso = Toast.makeText(this, "Edicion Pozo: id_pozo no existe", Toast.LENGTH_LONG);
                aviso.show();
                finish();
                return;
            }
        }

        // Must run before getListaSectores, because the spinner's size depends on this value.
        maxsectores = pozo.getMAX_SECTORES();


        nombre=(EditText) findViewById(R.id.editNombre);
        telefono=(EditText) findViewById(R.id.editTelefono);
        esgoteo=(CheckBox) findViewById(R.id.editEsGoteo);
        direccion=(EditText) findViewById(R.id.editDireccion);
        comentario=(EditText) findViewById(R.id.editComentario);
        numsectores=(Spinner) findViewById(R.id.editNumSectores);

        // Spinner entries are "0" to maxsectores, so an entry's position equals its sector count;
        // e.g. with a maximum of 6 there are 7 entries, and position 3 means 3 sectors.
        ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, getListaSectores());
        adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        numsectores.setAdapter(adaptador);


        // Runs after the adapter is set, because setSelection needs the spinner's entries to
        // exist.
        LoadEdicionPozo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_editapozo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        boolean consumido=true;

        switch (item.getItemId()){
            case R.id.accion_guardar:
                // Only opens the confirmation dialog; nothing is written until the user confirms.
                SaveEdicionPozo();
                break;
            case R.id.accion_cancelar:
                // Cancelling discards the edits, since form values reach the well only on
                // confirmed save.
                finish ();
                break;
            default:
                consumido=super.onOptionsItemSelected(item);
        }

        return consumido;
    }

    /**
     * Copies the well into the widgets; the spinner is selected by sector count, which is valid
     * because positions match counts.
     */
    void LoadEdicionPozo(){
        nombre.setText(pozo.getNombre());
        telefono.setText(pozo.getTelefono());
        numsectores.setSelection(pozo.getNum_sectores());
        esgoteo.setChecked(pozo.isEs_goteo());
        direccion.setText(pozo.getDireccion());
        comentario.setText(pozo.getComentario());
    }

    void SaveEdicionPozo() {
        Resources res = getResources();
        // The negative button has a null listener, so it only closes the dialog and leaves the
        // well untouched.
        new AlertDialog.Builder(this).setTitle(R.string.aldialog_03_Titulo)
                .setMessage(R.string.aldialog_03_Mensaje)
                .setPositiveButton(res.getString(R.string.txt_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        pozo.setNombre(nombre.getText().toString());
                        pozo.setTelefono(telefono.getText().toString());
                        // The selected position is stored directly as the number of sectors.
                        pozo.setNum_sectores(numsectores.getSelectedItemPosition());
                        pozo.setEs_goteo(esgoteo.isChecked());
                        pozo.setDireccion(direccion.getText().toString());
                        pozo.setComentario(comentario.getText().toString());
                        if (id_pozo != -1){
                            //creamos uno nuevo y cambiamos la Next_id
                            DatabaseReference pozoRef = app.getPozosReference().child(app.getStrNextidpozo()); // esto crea una nueva entrada en el nodo y nos dá la referencia para el puntero de escritura
                            pozoRef.setValue(pozo);
                            DatabaseReference estadopozoRef = app.getEstadopozosReference().child(app.getStrNextidpozo()); // esto crea una nueva entrada en el nodo y nos dá la referencia para el puntero de escritura
                            estadopozoRef.setValue(estado_pozo);
                            // Advances the shared counter past the key just used; e.g. id_pozo 4
                            // stores 5.
                            app.getNext_idpozoReference().setValue(id_pozo + 1);
                        }
                        else if (id != -1)
                            app.getPozos().actualiza((int) id, pozo);
                        else {
                            Log.d("EdicionPozo: ", "id no existe");
                            finish();
                        }
                        // Closes the editor once the well has been saved.
                        finish() ;
                   }})
                .setNegativeButton(res.getString(R.string.txt_cancel), null).show();
    }


    /**
     * Builds the spinner labels from the static maxsectores, so onResume must have set it first;
     * e.g. 6 gives {"0","1",…,"6"}.
     */
    public static String[] getListaSectores() {

        String[] resultado = new String[maxsectores+1];

        for (int cont = 0; cont < resultado.length; cont++) {
            resultado[cont] = Integer.toString(cont);
        }
        return resultado;
    }

}
