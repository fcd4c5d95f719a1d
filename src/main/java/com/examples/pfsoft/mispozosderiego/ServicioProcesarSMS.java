/*
 * Android service that turns an SMS from a well controller into an updated well state.
 * onStartCommand copies the sender and body from the intent extras into two fields, and
 * ProcesarSMS then reads them, so the fields must be set before it runs. ProcesarSMS splits the
 * body on commas and parses the status part with ExtraerSMS_InfoEstado; for the longer alarm form
 * it also parses the alarm part with ExtraerSMS_InfoAlarma. When parsing succeeds and the sender
 * matches the well's stored phone, it posts a notification and writes the state to the database.
 * EsActualizaInfoRiego and EsActualizaInfoAlarma pick from the state's enum whether the irrigation
 * and alarm records are written too.
 */
package com.examples.pfsoft.mispozosderiego;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.google.firebase.database.DatabaseReference;

public class ServicioProcesarSMS extends Service {
    private Aplicacion app;
    /**
     * Every notify call uses this one id, so each new well state replaces the notification left by
     * the previous SMS.
     */
    private static final int ID_NOTIFICACION_CREAR = 1;

    /**
     * Sender and body of the SMS being handled, written by onStartCommand and read by ProcesarSMS;
     * there is one pair per service instance, so each start overwrites the previous values.
     */
    private String sms_telefono;
    private String sms_mensaje;

    public void onCreate() {
        // app supplies the well list, the key builders and the database references that
        // ProcesarSMS uses.
        app = (Aplicacion)this.getApplication();
        Log.d("[ServicioProcesarSMS] ", "Servicio Procesamiento SMS creado...");

    }

    public int onStartCommand(Intent intencion, int flags,
                              int idArranque) {
        // Reads the extras "smsnumber" and "smsbodytext" and stores them in the fields that
        // ProcesarSMS reads. START_REDELIVER_INTENT asks the system to deliver this intent again
        // if the process dies before stopSelf is called for this start.
        Bundle extras = intencion.getExtras();
        sms_telefono = extras.getString("smsnumber");
        sms_mensaje = extras.getString("smsbodytext");

        ProcesarSMS(idArranque);
        return START_REDELIVER_INTENT;
    }

    public void onDestroy() {
        Log.d("[ServicioProcesarSMS] ", "Servicio Procesamiento SMS detenido...");
    }

    /**
     * Returning null means clients cannot bind, so the service works only when started.
     */
    public IBinder onBind(Intent intencion) {
        return null;
    }


    /**
     * Validates the stored SMS, checks that the sender owns the well, notifies and updates the
     * database. It ends with stopSelf whether or not the message was valid.
     */
    public void ProcesarSMS(int idArranque) {
        Log.d("[ProcesarSMS]", "SMS Recibido- Telefono: "+sms_telefono + " - Mensaje: "+ sms_mensaje);
        SystemClock.sleep(1500);
        String[] sms_items;
        boolean sms_valid = false;
        boolean sms_alarma = false;
        InfoEstadoPozo estado_pozo = new InfoEstadoPozo();
        InfoAlarmaHist infoalarma =  new InfoAlarmaHist();
        // A cheap first filter. The exact first-token check comes later, so a body such as
        // "XINFO,..." passes here but fails contentEquals below.
        if (sms_mensaje.contains("INFO") && sms_mensaje.contains(",")) {
            sms_items = sms_mensaje.split(",");

            // The two length checks are independent. The status form reads items 0 to 11, and the
            // alarm form also reads items 12 to 15.
            if (sms_items.length == GLOBALCONST.MAX_ITEMS_SMSINFO) {
                Log.d("SMS_items ", Integer.toString(sms_items.length));
                if (sms_items[0].contentEquals("INFO")) {
                    sms_valid = ExtraerSMS_InfoEstado(sms_items, estado_pozo);
                    if (sms_valid) {
                        Log.d("ProcesarSMS ", "Formato VALIDO...");
                        Log.d("===> estado_pozo ", estado_pozo.toString());
                    } else {
                        Log.d("ProcesarSMS ", "Formato NO VALIDO...");
                    }
                }
            }
            if (sms_items.length == GLOBALCONST.MAX_ITEMS_SMSALM) {
                Log.d("SMS_items ", Integer.toString(sms_items.length));
                if (sms_items[0].contentEquals("INFO")) {
                    sms_valid = ExtraerSMS_InfoEstado(sms_items, estado_pozo);
                    if (sms_valid) {
                        // The alarm part is parsed only after the status part succeeds, because
                        // ExtraerSMS_InfoAlarma copies the well id, irrigation id and state from
                        // estado_pozo.
                        sms_alarma = ExtraerSMS_InfoAlarma(sms_items, estado_pozo, infoalarma);
                        Log.d("ProcesarSMS ", "InfoEstado Formato VALIDO");
                        Log.d("===>estado_pozo ", estado_pozo.toString());
                    } else {
                        Log.d("ProcesarSMS ", "InfoEstado Formato NO VALIDO");
                    }
                    if (sms_alarma) {
                        Log.d("ProcesarSMS ", "InfoAlarma Formato VALIDO");
                        Log.d("===>info_alarma ", infoalarma.toString());
                    } else {
                        Log.d("ProcesarSMS ", "InfoAlarma Formato NO VALIDO");
                    }
                }
            }
        }
        if (sms_valid) {
            // The same key is used to look up the well locally and as the node name for every
            // database write below. pozo is null when no well has that key, and then nothing is
            // notified or written.
            String keyidpozo = app.getStrKeyIdPozo(estado_pozo.getId_pozo());
            InfoPozoRiego pozo = app.getPozos().elementoByKey(keyidpozo);
            // Only the well's own controller, the phone stored in the well, may change its state.
            if (pozo != null && PhoneNumberUtils.compare(sms_telefono, pozo.getTelefono())) {
                // The large notification icon is the resource that the parsed state selects.
                int idres = estado_pozo.getRecursoIconoEstado();

                Log.d("[Notificacion] IDPOZO", Integer.toString(pozo.getId_pozo()));
                NotificationCompat.Builder notific = new NotificationCompat.Builder(ServicioProcesarSMS.this)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), idres))
                        .setWhen(System.currentTimeMillis())
                        .setContentInfo(sms_telefono)
                        .setTicker("Por implementar...")
                        .setContentTitle(pozo.getNombre())
                        .setSmallIcon(R.mipmap.ic_pozoriego)
                        .setContentText(estado_pozo.getEnum_estadopozo().getTexto())
                        .setDefaults(NotificationCompat.DEFAULT_SOUND);

                Intent i = new Intent(ServicioProcesarSMS.this, ActivityMain.class);
                // Tapping the notification opens ActivityMain.
                PendingIntent intencionPendiente = PendingIntent.getActivity(ServicioProcesarSMS.this, 0, i, 0);
                notific.setContentIntent(intencionPendiente);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.notify(ID_NOTIFICACION_CREAR, notific.build());

                // SE ACTUALIZA BASE DATOS
                app.getEstadopozos().actualizaByKey(keyidpozo, estado_pozo);
                Log.d("===>[Firebase]", "Actualiza Nodo estadopozo[" + keyidpozo + "] ");
                // The irrigation record is stored under the well key, then under the irrigation
                // key, and only for the irrigation states listed in EsActualizaInfoRiego.
                if (EsActualizaInfoRiego(estado_pozo)) {
                    InfoBasicaRiego inforiego = estado_pozo;
                    String keyidriego = app.getStrKeyIdRiego(estado_pozo.getId_riego());
                    DatabaseReference riegoRef = app.getRiegosReference().child(keyidpozo).child(keyidriego);
                    riegoRef.setValue(inforiego);
                    Log.d("===>[Firebase]", "Actualiza Nodo riego[" + keyidpozo + "][" + keyidriego + "] ");
                }
                // An alarm record is written only when the SMS had the alarm form and parsed
                // fully, and the state is one of those in EsActualizaInfoAlarma.
                if (sms_alarma) {
                    if (EsActualizaInfoAlarma(estado_pozo)){
                        String keyidalarma = app.getStrKeyIdAlarma(infoalarma.getId_alarma());
                        app.getAlarmasReference().child(keyidpozo).child(keyidalarma).setValue(infoalarma);
                        Log.d("===>[Firebase]", "Actualiza Nodo alarma[" + keyidpozo + "][" + keyidalarma + "] ");
                    }
                }
            }
        }
        if (sms_valid == false) {
            Log.d("ProcesarSMS ", "SIN Info de Estado Riego...");
        }
        // stopSelf with the start id stops the service only if no later start request has arrived,
        // so an SMS still pending is not lost.
        stopSelf(idArranque);

    }
    /**
     * Fills estado_pozo field by field from items 1 to 11 and returns false at the first bad
     * field, leaving earlier fields already set. Integer.valueOf throws NumberFormatException on
     * an empty or non-numeric item, and that is caught as a parse failure.
     */
    private boolean ExtraerSMS_InfoEstado(String[] sms_items, InfoEstadoPozo estado_pozo) {
        boolean resultado = true;
        int valorInt;
        float  valorFloat;

        Log.d("1.- SMS_IDPOZO ", sms_items[1]);

        try {
            // Leading zeros are accepted: "01" parses to 1.
            valorInt = Integer.valueOf(sms_items[1]);
        } catch (Exception e) {
            Log.d("IDPOZO Error", e.toString());
            return false;
        }
        // The well id must be from 1 to MAX_IDPOZO, so 0 is rejected, while programa and the
        // irrigation id below accept 0.
        if (valorInt > 0 && valorInt <= GLOBALCONST.MAX_IDPOZO) {
            estado_pozo.setId_pozo(valorInt);
        } else {
            Log.d("IDPOZO Error", "Fuera del Rango permitido");
            return false;
        }

        Log.d("2.- SMS_PROGRAMA ", sms_items[2]);
        try {
            valorInt = Integer.valueOf(sms_items[2]);
        } catch (Exception e) {
            Log.d("PROGRAMA Error", e.toString());
            return false;
        }
        if (valorInt >= 0 && valorInt <= GLOBALCONST.MAX_PROGRAMAS) {
            estado_pozo.setPrograma(valorInt);
        } else {
            Log.d("PROGRAMA Error", "Fuera del Rango permitido");
            return false;
        }

        Log.d("3.- SMS_IDRIEGO ", sms_items[3]);
        try {
            valorInt = Integer.valueOf(sms_items[3]);
        } catch (Exception e) {
            Log.d("IDRIEGO Error", e.toString());
            return false;
        }
        if (valorInt >= 0 && valorInt <= GLOBALCONST.MAX_IDRIEGO) {
            estado_pozo.setId_riego(valorInt);
        } else {
            Log.d("IDRIEGO Error", "Fuera del Rango permitido");
            return false;
        }

        Log.d("4.- SMS_ESTADO ", sms_items[4]);
        try {
            valorInt = Integer.valueOf(sms_items[4]);
        } catch (Exception e) {
            Log.d("ESTADO Error", e.toString());
            return false;
        }
        // The state and alarm codes are stored without a range check, so any integer is accepted
        // here.
        estado_pozo.setEstado_pozo(valorInt);

        Log.d("5.- SMS_ALARMA ", sms_items[5]);
        try {
            valorInt = Integer.valueOf(sms_items[5]);
        } catch (Exception e) {
            Log.d("ALARMA Error", e.toString());
            return false;
        }
        estado_pozo.setInfo_alarma(valorInt);

        Log.d("6.- SMS_FINICIO ", sms_items[6]);
        // The start date and time are kept as raw text, with no format check.
        estado_pozo.setFecha_inicio(sms_items[6]);

        Log.d("7.- SMS_HINICIO ", sms_items[7]);
        estado_pozo.setHora_inicio(sms_items[7]);

        Log.d("8.- SMS_DURACION ", sms_items[8]);
        try {
            valorInt = Integer.valueOf(sms_items[8]);
        } catch (Exception e) {
            Log.d("DURACION Error", e.toString());
            return false;
        }
        estado_pozo.setDuracion(valorInt);

        Log.d("9.- SMS_SECTORES ", sms_items[9]);
        try {
            valorInt = Integer.valueOf(sms_items[9]);
        } catch (Exception e) {
            Log.d("SECTORES Error", e.toString());
            return false;
        }
        // With n sectors, 2^n − 1 is the largest value that fits in n bits. For example, n = 4
        // gives 15, so 15 passes and 16 is rejected. The sample value 2 passes for any n of 2 or
        // more.
        double maxcod = Math.pow(2.0, GLOBALCONST.MAX_SECTORES) - 1.0;
        if (valorInt >= 0 && valorInt <= maxcod) {
            estado_pozo.setSectores(valorInt);
        } else {
            Log.d("SECTORES Error", "Fuera del Rango permitido - MAXCOD: "+Double.toString(maxcod));
            return false;
        }

        Log.d("10.- SMS_CAUDAL ", sms_items[10]);
        try {
            // Float.valueOf accepts both "4" and "3.5", as in the sample flow and power items.
            valorFloat = Float.valueOf(sms_items[10]);
        } catch (Exception e) {
            Log.d("CAUDAL Error", e.toString());
            return false;
        }
        estado_pozo.setCaudal(valorFloat);

        Log.d("11.- SMS_POT ", sms_items[11]);
        try {
            valorFloat = Float.valueOf(sms_items[11]);
        } catch (Exception e) {
            Log.d("POT Error", e.toString());
            return false;
        }
        estado_pozo.setPot_consumida(valorFloat);
        return resultado;
    }

    /**
     * Builds the alarm record from the shared fields of estado_pozo plus items 12 to 15, and
     * returns true only when every alarm field parses.
     */
    private boolean ExtraerSMS_InfoAlarma(String[] sms_items, InfoEstadoPozo estado_pozo, InfoAlarmaHist infoalarma) {
        boolean resultado = false;
        int valorInt;

        //INFO,01,1,19,1,0,7/05/16,19:16,8,2,4,3.5,666683,7/07/15,20:00,59,
        infoalarma.setId_pozo(estado_pozo.getId_pozo());
        infoalarma.setId_riego(estado_pozo.getId_riego());
        infoalarma.setInfo_alarma(estado_pozo.getInfo_alarma());
        infoalarma.setFechahora_sms(estado_pozo.getFechahora_sms());
        infoalarma.setEstado_pozo(estado_pozo.getEstado_pozo());

        Log.d("12.- SMS_ID_ALARMA ", sms_items[12]);
        try {
            valorInt = Integer.valueOf(sms_items[12]);
        } catch (Exception e) {
            Log.d("ID_ALARMA Error", e.toString());
            return resultado;
        }
        // The alarm id must be from 1 to MAX_IDALARMA, so 0 or a negative value fails the alarm
        // part.
        if (valorInt > 0 && valorInt <= GLOBALCONST.MAX_IDALARMA) {
            infoalarma.setId_alarma(valorInt);
        } else {
            Log.d("ID_ALARMA Error", "Fuera del Rango permitido");
            return resultado;
        }

        Log.d("13.- SMS_FINICIO_ALM ", sms_items[13]);
        infoalarma.setFecha_inicio(sms_items[13]);

        Log.d("14.- SMS_HINICIO_ALM ", sms_items[14]);
        infoalarma.setHora_inicio(sms_items[14]);

        Log.d("15.- SMS_DURACION_ALM ", sms_items[15]);
        try {
            valorInt = Integer.valueOf(sms_items[15]);
        } catch (Exception e) {
            Log.d("DURACION_ALM Error", e.toString());
            return resultado;
        }
        infoalarma.setDuracion(valorInt);
        resultado = true;
        return resultado;
    }

    /**
     * True for manual or programmed irrigation that is starting, finishing or in alarm, which are
     * the states whose irrigation record is rewritten.
     */
    private boolean EsActualizaInfoRiego (InfoEstadoPozo estado_pozo) {
        boolean resultado = false;
        if (estado_pozo.getEnum_estadopozo() == ETipoEstado.RIEGO_MAN ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.RIEGO_PROG ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.FIN_RIEGO_MAN ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.FIN_RIEGO_PROG ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.ALM_RIEGO_MAN ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.ALM_RIEGO_PROG){
            resultado = true;
        }
        return resultado;
    }
    /**
     * ALM_RIEGO_MAN and ALM_RIEGO_PROG appear in both this set and the irrigation set, so an
     * alarm-form SMS in either state writes both the irrigation and the alarm records.
     */
    private boolean EsActualizaInfoAlarma (InfoEstadoPozo estado_pozo) {
        boolean resultado = false;
        if (estado_pozo.getEnum_estadopozo() == ETipoEstado.ALARMA ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.ALM_RIEGO_MAN ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.ALM_RIEGO_PROG ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.FIN_ALARMA ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.FINALM_RIEGO_MAN ||
                estado_pozo.getEnum_estadopozo() == ETipoEstado.FINALM_RIEGO_PROG){
            resultado = true;
        }
        return resultado;
    }
}
