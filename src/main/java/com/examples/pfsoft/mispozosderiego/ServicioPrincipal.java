package com.examples.pfsoft.mispozosderiego;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

/**
 * Long-lived service that keeps the SMS receiver registered while it runs.
 */
public class ServicioPrincipal extends Service {
    private Aplicacion app;
    private ReceptorSMS receptorSMS;

    public ServicioPrincipal() {
    }

    // Sirve para cargar valores en variables o componentes y que no solo se creen
    @Override
    public void onCreate() {
        // The cast requires the manifest to declare Aplicacion as the application class.
        app = (Aplicacion) getApplication();        // Cargamos la aplicación

        Log.d("[ServicioPRINCIPAL] ", "Servicio Principal CREADO...");
        Toast.makeText(this, "Servicio PRINCIPAL Creado", Toast.LENGTH_SHORT).show();

        // Registrar el receptor de SMS mediante código, así recibiremos todos los SMS
        // y los procesaremos desde el ReceptorSMS
        IntentFilter filtro = new IntentFilter(ReceptorSMS.ACTION_RECIBIR_SMS);
        filtro.addCategory(Intent.CATEGORY_DEFAULT);
        // Only senders holding BROADCAST_SMS, which is the system, can deliver to this receiver.
        // Registered once per service instance, here, and unregistered in onDestroy.
        receptorSMS = new ReceptorSMS();
        registerReceiver(receptorSMS, filtro, android.Manifest.permission.BROADCAST_SMS, null);
    }

    @Override
    public int onStartCommand(Intent intencion, int flags, int idArranque) {
        Log.d("[ServicioPRINCIPAL] ", "Servicio Principal ARRANCADO...");
        Toast.makeText(this, "Servicio PRINCIPAL Arrancado", Toast.LENGTH_SHORT).show();

        // START_STICKY asks the system to recreate the service after it is killed, so the receiver
        // is registered again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receptorSMS);
        Log.d("[ServicioPRINCIPAL] ", "Servicio Principal DETENIDO...");
        Toast.makeText(this, "Servicio PRINCIPAL PARADO", Toast.LENGTH_SHORT).show();
    }

    @Override
    public IBinder onBind(Intent intencion) {
        // Start-only service. Returning null means clients cannot bind.
        return null;        // Este metodo no lo necesitamos
    }
}
