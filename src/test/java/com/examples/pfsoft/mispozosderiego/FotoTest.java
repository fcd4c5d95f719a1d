/*
 * Robolectric tests for choosing a well photo from the gallery in ActivityVistaPozo. A local
 * content provider answers the path query and AsyncTasks run inline. Each test clicks the gallery
 * icon and delivers a picked URI as the activity result. It then checks the stored foto field, the
 * image on screen and the information dialog the app opens. The cases are the read permission
 * request, a successful upload, an unreadable file, bad gallery answers and deleting the photo.
 */
package com.examples.pfsoft.mispozosderiego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.Executor;

/** Trabajo 7: foto del pozo desde la galería, subida a Storage, y el diálogo de información. */
public class FotoTest extends PruebaApp {

    /** La galería: responde a la consulta con el cursor que se le dé. */
    public static class Galeria extends ContentProvider {
        /**
         * Static so the test can set the answer before the activity queries it; each call to
         * elegir overwrites it.
         */
        static Cursor respuesta;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] proyeccion, String s, String[] a, String o) {
            return respuesta;
        }
        public String getType(Uri uri) { return "image/png"; }
        public Uri insert(Uri uri, ContentValues valores) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues valores, String s, String[] a) { return 0; }
    }

    private ActivityVistaPozo vista;

    @Before
    public void pozoConPermiso() {
        // Registers the provider under the authority of the content URI that elegir delivers as
        // the picked image.
        Robolectric.setupContentProvider(Galeria.class, "galeria.prueba");
        // Runs every AsyncTask on the calling thread, so uploads and image downloads have finished
        // when the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(new Executor() {
            public void execute(Runnable tarea) { tarea.run(); }
        });
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 4, true);
        // ActivityVistaPozo takes a list position, so 0 opens the only well.
        vista = lanzar(ActivityVistaPozo.class, new Intent(app, ActivityVistaPozo.class).putExtra("id", 0L));
    }

    /** El usuario elige en la galería el fichero de la ruta dada. */
    private void elegirFoto(String ruta) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        cursor.addRow(new Object[]{ruta});
        elegir(cursor);
    }

    /** El usuario elige una imagen y la galería responde con el cursor dado. */
    private void elegir(Cursor respuesta) {
        // With the permission already granted, the click opens the gallery directly instead of
        // asking for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        vista.findViewById(R.id.logo_galeria).performClick();
        ShadowActivity.IntentForResult galeria = shadowOf(vista).getNextStartedActivityForResult();
        // Must be set before receiveResult, because the activity queries the provider while it
        // handles the result.
        Galeria.respuesta = respuesta;
        shadowOf(vista).receiveResult(galeria.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://galeria.prueba/imagenes/1")));
        idle();
    }

    private String fotoGuardada() {
        return leer(app.getPozosReference().child("P01"), InfoPozoRiego.class).getFoto();
    }

    /** Abre el diálogo de información que pidió la aplicación, comprueba su mensaje y lo cierra. */
    private void dialogoDice(String mensaje) {
        // The dialog is started from the application context, so its intent is taken from the
        // app's queue and launched by hand.
        ActivityDialogo dialogo = lanzar(ActivityDialogo.class, siguienteIntent(app, ActivityDialogo.class));
        assertEquals(mensaje, texto(dialogo.getWindow().getDecorView(), R.id.txt_mensaje));
        dialogo.findViewById(R.id.btn_aceptar).performClick();
        assertTrue(dialogo.isFinishing());
    }

    /** Imagen que muestra la vista de la foto, o null. */
    private static Bitmap imagen(Activity activity) {
        // Null when the ImageView has no drawable, which is how the tests see a removed photo.
        BitmapDrawable dibujo = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.foto)).getDrawable();
        return dibujo == null ? null : dibujo.getBitmap();
    }

    private void subirFoto() throws Exception {
        File png = new File(System.getProperty("java.io.tmpdir"), "galeria/foto.png");
        png.getParentFile().mkdirs();
        // Writes the embedded image bytes to a real file so the upload has something to read.
        Files.write(png.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        elegirFoto(png.getPath());
    }

    @Test
    public void permisoDeLecturaSePideYSuRespuestaAbreGaleriaOAvisa() {
        // Without the permission, the click only asks for it, using the read request code.
        vista.findViewById(R.id.logo_galeria).performClick();
        assertEquals(GLOBALCONST.SOLICITUD_PERMISO_READ_EXTERNAL_STORAGE, shadowOf(vista).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE,
                shadowOf(vista).getLastRequestedPermission().requestedPermissions[0]);

        String[] permiso = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The result callback is called by hand: a grant starts an image pick with
        // RESULTADO_GALERIA, and a denial shows a snackbar with aldialog_04_Aviso.
        vista.onRequestPermissionsResult(GLOBALCONST.SOLICITUD_PERMISO_READ_EXTERNAL_STORAGE, permiso,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult galeria = shadowOf(vista).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, galeria.intent.getAction());
        assertEquals("image/*", galeria.intent.getType());
        assertEquals(ActivityVistaPozo.RESULTADO_GALERIA, galeria.requestCode);

        vista.onRequestPermissionsResult(GLOBALCONST.SOLICITUD_PERMISO_READ_EXTERNAL_STORAGE, permiso,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(app.getString(R.string.aldialog_04_Aviso),
                texto(vista.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
    }

    @Test
    public void fotoElegidaSeSubeSeGuardaYSeMuestra() throws Exception {
        subirFoto();
        // The upload copies the file to a name built from the well id (pozo_1) and stores the
        // copy's file URI as the foto.
        File copia = new File(System.getProperty("java.io.tmpdir"), "bucket-agua.example/imgpozos/pozo_1.jpg");
        assertTrue(copia.exists());
        assertEquals(Uri.fromFile(copia).toString(), fotoGuardada());
        // The view shows the uploaded image, recognised by its width of 1 pixel.
        assertEquals(1, imagen(vista).getWidth());
        dialogoDice("Imagen subida correctamente.");
    }

    @Test
    public void fotoIlegibleAvisaDelFalloYNoCambiaElPozo() {
        // A path that does not exist makes the upload fail, and the foto field stays null.
        elegirFoto(new File(System.getProperty("java.io.tmpdir"), "no/existe.png").getPath());
        dialogoDice("Ha ocurrido un error al subir la imagen.");
        assertNull(fotoGuardada());
    }

    @Test
    public void galeriaSinRutaAvisaDelFalloYCierraElProgreso() {
        MatrixCursor sinFilas = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        MatrixCursor sinColumna = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
        sinColumna.addRow(new Object[]{1});
        // No cursor, a cursor without rows and a cursor without the DATA column all end the same
        // way: the progress dialog is closed and the failure dialog is opened.
        for (Cursor respuesta : new Cursor[]{null, sinFilas, sinColumna}) {
            elegir(respuesta);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            dialogoDice("Fallo en subida...");
        }
        assertNull(fotoGuardada());
    }

    @Test
    public void eliminarFotoLaQuitaDelPozoYDeLaVista() throws Exception {
        subirFoto();
        // Deleting clears both the stored foto and the image in the view.
        vista.findViewById(R.id.logo_eliminarfoto).performClick();
        idle();
        assertNull(fotoGuardada());
        assertNull(imagen(vista));

        // A new screen for the same well also shows no image, so the deleted photo is not loaded
        // again.
        ActivityVistaPozo otra = lanzar(ActivityVistaPozo.class,
                new Intent(app, ActivityVistaPozo.class).putExtra("id", 0L));
        idle();
        assertNull(imagen(otra));
    }
}
