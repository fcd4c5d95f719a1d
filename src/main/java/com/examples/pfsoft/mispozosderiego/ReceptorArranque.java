package com.examples.pfsoft.mispozosderiego;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceptorArranque extends BroadcastReceiver {

    public ReceptorArranque() {}
    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs when the device finishes booting.
        Log.d("ReceptorAnuncios BOOT", "intent=" + intent);

        //Cuando el telefono arranca, vamos a ejecutar el servicio que tenemos en la clase extendida de service
        context.startService(new Intent(context, ServicioPrincipal.class));
    }
}
