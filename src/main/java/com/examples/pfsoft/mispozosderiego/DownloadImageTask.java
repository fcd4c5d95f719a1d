package com.examples.pfsoft.mispozosderiego;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Descarga en segundo plano la imagen de una URL y la muestra en un ImageView.
 * Sin URL (pozo sin foto) la vista queda como está.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
    private ImageView imageView;

    public DownloadImageTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        // At least one URL must be passed, and only the first is used.
        String url = urls[0];
        // A null URL means the pozo has no photo. Returning null makes onPostExecute leave the
        // current image.
        if (url == null) return null;
        try (InputStream entrada = new URL(url).openStream()) {
            return BitmapFactory.decodeStream(entrada);
        } catch (Exception e) {
            Log.e("DownloadImageTask", "Error al descargar " + url, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap imagen) {
        // A null bitmap keeps the previous image. This includes data that BitmapFactory cannot
        // decode.
        if (imagen != null) imageView.setImageBitmap(imagen);
    }
}
