/*
 * Shows one irrigation well's details and lets the user edit, delete, locate or add a well, and
 * attach or remove its photo. onResume reads the well id from the launching intent each time the
 * screen comes back, so SetVistaPozo redraws any changes made in the editor. A gallery pick goes
 * through a storage-permission check, then the picker result in onActivityResult, then
 * subirAFirebaseStorage. That method uploads the file, stores its download URL on the well through
 * actualizaPozo and reloads the image. Deleting removes the well, its status entry, and its
 * irrigation and alarm nodes in the realtime database.
 */
package com.examples.pfsoft.mispozosderiego;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.OnPausedListener;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;

public class ActivityVistaPozo extends AppCompatActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult only checks
     * RESULTADO_GALERIA and RESULTADO_FOTO.
     */
    static final int RESULTADO_EDITAR = 1;
    static final int RESULTADO_GALERIA = 2;
    static final int RESULTADO_FOTO = 3;
    final int SOLICITUD_SUBIR_PUTFILE = 4;
    final int SOLICITUD_SELECCION_PUTFILE = 101;

    /**
     * Value of the "id" extra, used both to fetch the well and to update or delete it in the
     * shared well list.
     */
    private long id;
    private InfoPozoRiego pozo;
    private Aplicacion app;
    private ImageView imgLogoDireccion;
    private ImageView imgLogoGaleria;
    private ImageView imgLogoEliminarFoto;
    private ImageView imageView;
    private Uri uriFoto;
    private boolean esSelpozo;
    private View vista;
    private Context contexto;
    private ProgressDialog progresoSubida;
    /**
     * True once the progress dialog has been re-shown for a running upload, so onProgress shows it
     * only once; it is reset on success and on pause.
     */
    Boolean subiendoDatos = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vistapozo);
        vista = findViewById(R.id.activity_vistapozo);
        contexto = this;
        final Resources res = getResources();

        app = (Aplicacion) getApplication();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar2);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab2);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh well and its status entry are created under the same id before the
                // editor opens, which keeps the status list aligned with the well list. The editor
                // receives that id as "id_new".
                long id_pozo = app.getPozos().nuevo();
                app.getEstadopozos().nuevo((int) id_pozo);
                Intent i = new Intent(ActivityVistaPozo.this,  ActivityEdicionPozo.class);
                i.putExtra("id_new", id_pozo);
                startActivity(i);
            }
        });

        imgLogoDireccion = (ImageView) findViewById(R.id.logo_direccion);
        imgLogoDireccion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                verMapa(null);
            }
        });

        imgLogoGaleria = (ImageView) findViewById(R.id.logo_galeria);
        imgLogoGaleria.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The gallery opens directly when read access to storage is already granted.
                // Otherwise the request goes through solicitarPermiso, and the gallery opens from
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(ActivityVistaPozo.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED)
                    galeria(null);
                else
                    solicitarPermiso(Manifest.permission.READ_EXTERNAL_STORAGE,
                        res.getString(R.string.aldialog_04_Aviso),
                            GLOBALCONST.SOLICITUD_PERMISO_READ_EXTERNAL_STORAGE);
            }
        });

        imgLogoEliminarFoto = (ImageView) findViewById(R.id.logo_eliminarfoto);
        imgLogoEliminarFoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                eliminarFoto(null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read here rather than in onCreate, so the well is fetched again and the view redrawn
        // every time the screen returns from the editor or the map. A missing extra gives -1.
        id = getIntent().getExtras().getLong("id", -1);
        pozo = app.getPozos().elemento((int) id);
        SetVistaPozo();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vistapozo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean resultado = true;
        // Delete passes the id narrowed to int; any other item goes to the default handling, and
        // its result is returned.
        switch (item.getItemId())
        {
            case R.id.accion_editar:
                lanzarEditaLugar(null);
                break;
            case R.id.accion_borrar:
                borrarPozo((int) id);
                break;
            case R.id.accion_llegar:
                verMapa(null);
                break;
            default:
                resultado = super.onOptionsItemSelected(item);
        }
        return resultado;
    }

    void SetVistaPozo() {
        Log.d("ID POZO", pozo.getNombre() + ": " + pozo.getId_pozo());

        TextView nombre = (TextView) findViewById(R.id.nompozo);
        nombre.setText(pozo.getNombre());

        TextView telefono = (TextView) findViewById(R.id.telefono);
        // Each optional text field is hidden with GONE when empty and explicitly made VISIBLE
        // otherwise. This method runs on every resume, so without that a view hidden earlier would
        // stay hidden after the field is filled in.
        if(pozo.getTelefono().isEmpty())
            telefono.setVisibility(View.GONE);
        else {
            telefono.setVisibility(View.VISIBLE);
            telefono.setText(pozo.getTelefono());
        }

        TextView direccion = (TextView) findViewById(R.id.direccion);
        if(pozo.getDireccion().isEmpty())
            direccion.setVisibility(View.GONE);
        else {
            direccion.setVisibility(View.VISIBLE);
            direccion.setText(pozo.getDireccion());
        }

        TextView comentario = (TextView) findViewById(R.id.comentario);
        if(pozo.getComentario().isEmpty())
            comentario.setVisibility(View.GONE);
        else {
            comentario.setVisibility(View.VISIBLE);
            comentario.setText(pozo.getComentario());
        }

        TextView numsectores = (TextView) findViewById(R.id.numsectores);
        numsectores.setText(Integer.toString(pozo.getNum_sectores()));

        CheckBox esgoteo = (CheckBox) findViewById(R.id.es_goteo);
        esgoteo.setChecked(pozo.isEs_goteo());

        imageView = (ImageView) findViewById(R.id.foto);
        // The photo is loaded from the URL stored on the well by a DownloadImageTask bound to
        // imageView.
        new DownloadImageTask(imageView).execute(pozo.getFoto());
    }

    public void borrarPozo(final int id) {
        final Resources res = getResources();
        // Nothing is removed until the user confirms; cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(res.getString(R.string.aldialog_02_Titulo))
                .setMessage(res.getString(R.string.aldialog_02_Mensaje))
                .setPositiveButton(res.getString(R.string.txt_confirm), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Read the pozo before deleting it so its own nodes are removed
                        InfoPozoRiego pozo_aux = app.getPozos().elemento(id);
                        app.getPozos().borrar(id);
                        app.getEstadopozos().borrar(id);
                        // The database key comes from the well's own id_pozo, so the irrigation
                        // history and alarms stored under that key are removed with it. finish
                        // then closes a screen whose well no longer exists.
                        String keyidpozo = app.getStrKeyIdPozo(pozo_aux.getId_pozo());
                        DatabaseReference riegosRef = app.getRiegosReference().child(keyidpozo);
                        riegosRef.removeValue();
                        DatabaseReference alarmasRef = app.getAlarmasReference().child(keyidpozo);
                        alarmasRef.removeValue();
                        finish();
                    }})
                .setNegativeButton(res.getString(R.string.txt_cancel), null)
                .show();
    }

    /**
     * Writes the in-memory well back to the shared list at the current id; it is called after
     * every photo change.
     */
    void actualizaPozo() {
        app.getPozos().actualiza((int) id, pozo);
    }

    public void lanzarEditaLugar(View vista) {
        Intent i = new Intent(this, ActivityEdicionPozo.class);
        i.putExtra("id_edit", id);
        startActivity(i);
    }

    public void verMapa(View view)
    {
        Intent i = new Intent(this, ActivityVistaMapaEditar.class);
        i.putExtra("id_mapa", id);
        startActivity(i);
    }

    public void galeria(View view) {
        // ACTION_PICK with an image MIME type lets the user choose one image, and the result
        // returns to onActivityResult under RESULTADO_GALERIA.
        Intent seleccionFotografiaIntent = new Intent(Intent.ACTION_PICK);
        seleccionFotografiaIntent.setType("image/*");
        startActivityForResult(seleccionFotografiaIntent, RESULTADO_GALERIA);
    }


    public void eliminarFoto(View view) {
        // Only the stored photo reference and the displayed bitmap are cleared; then the change is
        // persisted.
        pozo.setFoto(null);
        imageView.setImageBitmap(null);
        actualizaPozo();
    }

    public void subirAFirebaseStorage(String ficheroDispositivo) {

        // Shown at once as an indeterminate dialog. This local variable shadows the field of the
        // same name, so the dialog is dismissed only by the listeners and the catch below.
        final ProgressDialog progresoSubida = ProgressDialog.show(this, "Espere ...",
                "Subiendo ...", true);

        // Each well has one fixed object name, for example well 7 uploads to pozo_7.jpg, so a new
        // photo replaces the previous one at that storage path.
        String fichero ="pozo_" + Integer.toString(pozo.getId_pozo()) + ".jpg";
        StorageReference imagenRef =
                Aplicacion.getStorageReference().child(fichero);
        try {
            // A null path makes the File constructor throw NullPointerException, which the catch
            // below turns into the failure dialog.
            Uri file = Uri.fromFile(new File(ficheroDispositivo));

            UploadTask uploadTask = imagenRef.putFile(file);

            uploadTask.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    progresoSubida.dismiss();
                    Aplicacion.mostrarDialogo(app.getApplicationContext(),
                            "Ha ocurrido un error al subir la imagen.");
                }
            }).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                    // On success the download URL becomes the well's photo, is saved to the list
                    // and is loaded into the view before the dialog closes.
                    String urlfoto = taskSnapshot.getDownloadUrl().toString();
                    pozo.setFoto(urlfoto);
                    actualizaPozo();
                    new DownloadImageTask(imageView).execute(urlfoto);
                    progresoSubida.dismiss();
                    subiendoDatos = false;
                    Aplicacion.mostrarDialogo(app.getApplicationContext(),
                            "Imagen subida correctamente.");
                }
            }).addOnProgressListener(new OnProgressListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onProgress(UploadTask.TaskSnapshot taskSnapshot) {
                    // Progress events arrive repeatedly; the flag lets only the first one after a
                    // start or a resume show the dialog again.
                    if(!subiendoDatos) {
                        progresoSubida.show();
                        subiendoDatos = true;
                    }
                }
            }).addOnPausedListener(new OnPausedListener<UploadTask.TaskSnapshot>() {
                @Override
                public void onPaused(UploadTask.TaskSnapshot taskSnapshot) {
                    // Dismissing on pause and clearing the flag lets the next progress event show
                    // the dialog again when the upload resumes.
                    progresoSubida.dismiss();
                    subiendoDatos = false;
                }
            });
        } catch (Exception ex) {
            progresoSubida.dismiss();
            Aplicacion.mostrarDialogo(app.getApplicationContext(),
                    "Fallo en subida...");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled picks, and any result other than RESULT_OK, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULTADO_GALERIA) {
                Uri ficheroSeleccionado = data.getData();
                String[] proyeccionFile = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(
                        ficheroSeleccionado, proyeccionFile, null, null, null);
                // With no cursor, no row or no DATA column the path stays null and the upload
                // reports its failure.
                String rutaImagen = null;
                if (cursor != null) {
                    int columna = cursor.getColumnIndex(proyeccionFile[0]);
                    if (cursor.moveToFirst() && columna != -1) rutaImagen = cursor.getString(columna);
                    cursor.close();
                }

                subirAFirebaseStorage(rutaImagen);
            } else if (requestCode == RESULTADO_FOTO) {
                // The camera branch uploads only when a well is loaded and uriFoto has been set;
                // its string form is passed on as the file path.
                if (pozo != null && uriFoto != null) {
                    String rutaImagen = uriFoto.toString();

                    subirAFirebaseStorage(rutaImagen);
                }
            }
        }
    }

    public void solicitarPermiso(final String permiso, String justificacion, final int requestCode) {
        final Resources res = getResources();
        // When the system says an explanation is due, the justification dialog comes first and the
        // request is made from its OK button; otherwise the request is made straight away. Either
        // way, the answer arrives in onRequestPermissionsResult with the same requestCode.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permiso)) {
            new AlertDialog.Builder(this).setTitle(R.string.aldialog_04_Titulo)
                    .setMessage(justificacion)
                    .setPositiveButton(res.getString(R.string.txt_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            ActivityCompat.requestPermissions(ActivityVistaPozo.this,
                                    new String[]{permiso}, requestCode);
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{permiso},
                    requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        if (requestCode == GLOBALCONST.SOLICITUD_PERMISO_READ_EXTERNAL_STORAGE) {
            // The gallery opens only when exactly one result came back and it is a grant. A
            // denial, or an empty result as happens when the request is interrupted, shows the
            // notice instead.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                galeria(null);
            else {
                Snackbar.make(vista, R.string.aldialog_04_Aviso, Snackbar.LENGTH_SHORT).show();
            }
        }
    }
}
