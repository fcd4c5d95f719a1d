/*
 * Handles incoming SMS broadcasts by rebuilding each message from the "pdus" extra. It then starts
 * ServicioProcesarSMS with the sender and body in the extras "smsnumber" and "smsbodytext".
 */
package com.examples.pfsoft.mispozosderiego;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class ReceptorSMS extends BroadcastReceiver {
    /**
     * Standard system SMS broadcast action; ServicioPrincipal builds its intent filter from this
     * constant.
     */
    public static final String ACTION_RECIBIR_SMS = "android.provider.Telephony.SMS_RECEIVED";

    public ReceptorSMS() {}

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("ReceptorAnuncios SMS", "intent=" + intent);

        // Start as empty strings, so if the intent has no extras the service is still started with
        // empty values.
        String smsnumber = "", smsbodytext = "";
        Bundle bundle = intent.getExtras();     // Obtener contenido del mensaje (SMS)
        SmsMessage[] messages = null;
        if(bundle != null){
            Object[] pdusObj = (Object[])bundle.get("pdus");     // Obtener el PDU del mensaje
            messages = new SmsMessage[pdusObj.length];      // Array de tamaño =PDU
            for(int i=0; i < pdusObj.length; i++){
                // Each raw PDU is a byte array that SmsMessage decodes into a message.
                messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
            }
            // Each pass overwrites both values, so what is forwarded comes from the last PDU in
            // the array.
            for (SmsMessage currentMessage : messages) {
                smsnumber = currentMessage.getDisplayOriginatingAddress();
                smsbodytext = currentMessage.getDisplayMessageBody();
            }
        }
        Log.d("[ReceptorAnuncios SMS]", "SMS Recibido- Telefono: "+smsnumber+" - Mensaje: "+smsbodytext);
        // Arrancar desde este Receiver el servicio encargado de procesar el SMS recibido
        Intent i = new Intent(context, ServicioProcesarSMS.class);
        i.putExtra("smsnumber", smsnumber);
        i.putExtra("smsbodytext", smsbodytext);
        context.startService(i);
    }
}
