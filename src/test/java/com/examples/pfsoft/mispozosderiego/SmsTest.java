/*
 * Checks the app's SMS path on Robolectric. A boot broadcast must start ServicioPrincipal. An SMS
 * broadcast built from a hand-encoded GSM PDU must reach ServicioProcesarSMS, but only while
 * ServicioPrincipal exists. INFO messages must update well state, irrigation and alarm history and
 * post notifications, and malformed ones must change nothing. Tests that process messages first
 * create a well through the UI, feed text straight to ServicioProcesarSMS with procesar, and read
 * results with leer, which runs the main looper so the database events arrive.
 */
package com.examples.pfsoft.mispozosderiego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;

/** Trabajos 14 a 16: arranque, recepción y procesado de los SMS de los pozos. */
public class SmsTest extends PruebaApp {

    /** PDU GSM SMS-DELIVER con remitente internacional y texto en el alfabeto de 7 bits. */
    static byte[] pdu(String remitente, String texto) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                          // sin centro de mensajes
        pdu.write(0x04);                          // SMS-DELIVER
        // Address length counts digits, not bytes, so the 11 digits of 34600111222 write 11 here.
        pdu.write(remitente.length());
        pdu.write(0x91);                          // número internacional
        // An odd digit count gets a trailing F filler so the digits split into whole pairs.
        String cifras = remitente.length() % 2 == 0 ? remitente : remitente + "F";
        for (int n = 0; n < cifras.length(); n += 2)
            pdu.write(Integer.parseInt("" + cifras.charAt(n + 1) + cifras.charAt(n), 16));
        pdu.write(0x00);                          // protocolo
        pdu.write(0x00);                          // alfabeto GSM de 7 bits
        pdu.write(new byte[]{0x62, 0x21, 0x21, (byte) 0x80, 0x00, 0x00, 0x00}, 0, 7);
        // For the 7-bit alphabet the length counts characters, not the packed bytes that follow.
        pdu.write(texto.length());
        // Packs 7-bit codes back to back, low bit first: acumulado holds unwritten bits and bits
        // their count, below 8 between characters. For "IN", 'I' (0x49) leaves 7 bits; 'N' (0x4E)
        // shifted by 7 gives 0x2749, so 0x49 is written and 0x27 stays with 6 bits.
        int acumulado = 0, bits = 0;
        for (char c : texto.toCharArray()) {
            // Only the low 7 bits are kept; the capitals, digits, commas, slashes, colons and
            // points sent here have the same codes in ASCII and the GSM default alphabet.
            acumulado |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8, acumulado >>>= 8) pdu.write(acumulado & 0xFF);
        }
        // Writes the leftover 1 to 7 bits as a last zero-padded byte, such as 0x27 in the example
        // above.
        if (bits > 0) pdu.write(acumulado);
        return pdu.toByteArray();
    }

    /**
     * Whole tree as plain maps and values, so two reads compare equal when nothing stored has
     * changed.
     */
    private Object baseDatos() {
        return leer(FirebaseDatabase.getInstance().getReference(), Object.class);
    }

    private NotificationManager notificaciones() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void arranqueDelTelefonoIniciaServicioPrincipal() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(ServicioPrincipal.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void smsRecibidoSePasaAlServicioDeProcesado() {
        // The service is created and started twice before the broadcast.
        ServiceController<ServicioPrincipal> principal =
                Robolectric.buildService(ServicioPrincipal.class).create().startCommand(0, 1).startCommand(0, 2);
        // The app sends the SMS broadcast itself, so it is given BROADCAST_SMS, the permission the
        // system holds when it delivers SMS.
        shadowOf(app).grantPermissions(Manifest.permission.BROADCAST_SMS);
        // The sender is given without '+'; the 0x91 address type in pdu makes it decode as
        // +34600111222.
        Intent sms = new Intent(ReceptorSMS.ACTION_RECIBIR_SMS)
                .putExtra("pdus", new Object[]{pdu("34600111222", "INFO,01,1,19,2,0")})
                .putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        idle();

        Intent procesar = shadowOf(app).getNextStartedService();
        assertEquals(ServicioProcesarSMS.class.getName(), procesar.getComponent().getClassName());
        assertEquals("+34600111222", procesar.getStringExtra("smsnumber"));
        assertEquals("INFO,01,1,19,2,0", procesar.getStringExtra("smsbodytext"));
        assertNull(shadowOf(app).getNextStartedService());       // arrancado dos veces, un receptor

        // After ServicioPrincipal is destroyed, the same broadcast must start nothing.
        principal.destroy();
        app.sendBroadcast(sms);
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void smsDeRiegoYDeAlarmaActualizanEstadoHistoricosYAvisan() {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 4, true);
        // Going by the assertions below, field 2 picks well P01, field 5 = 2 gives RIEGO_PROG, and
        // fields 3, 4, 9, 10, 11 and 12 become programa 1, id_riego 19, duración 8, sectores 2,
        // caudal 4 and potencia 3.5.
        procesar("INFO,01,1,19,2,0,7/05/16,19:16,8,2,4,3.5");

        InfoEstadoPozo estado = leer(app.getEstadopozosReference().child("P01"), InfoEstadoPozo.class);
        assertEquals(ETipoEstado.RIEGO_PROG, estado.getEnum_estadopozo());
        assertEquals(1, estado.getPrograma());
        assertEquals(19, estado.getId_riego());
        assertEquals(2, estado.getSectores());
        assertEquals(8, estado.getDuracion());
        assertEquals(4.0f, estado.getCaudal(), 0.001);
        assertEquals(3.5f, estado.getPot_consumida(), 0.001);
        assertEquals("7/05/16", estado.getFecha_inicio());
        // Irrigation records are keyed by id_riego: 19 is expected under R000019.
        InfoEstadoPozo riego = leer(app.getRiegosReference().child("P01").child("R000019"), InfoEstadoPozo.class);
        assertEquals(19, riego.getId_riego());
        assertEquals(ETipoEstado.RIEGO_PROG, riego.getEnum_estadopozo());

        Notification aviso = shadowOf(notificaciones()).getAllNotifications().get(0);
        assertEquals("Pozo Norte", aviso.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("EN RIEGO PROGRAMADO", aviso.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ActivityMain.class.getName(),
                shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());

        // The same prefix with fields 5 and 6 set to 7 and 1 gives ALARMA and FALLO_RED. Four
        // extra fields, sixteen in all, give alarm 666683 (stored as A666683), its start date and
        // time, and duration 59.
        procesar("INFO,01,1,19,7,1,7/05/16,19:16,8,2,4,3.5,666683,7/07/15,20:00,59");
        InfoAlarmaHist alarma = leer(app.getAlarmasReference().child("P01").child("A666683"), InfoAlarmaHist.class);
        assertEquals(ETipoAlarma.FALLO_RED, alarma.getEnum_infoalarma());
        assertEquals(ETipoEstado.ALARMA, alarma.getEnum_estadopozo());
        assertEquals(59, alarma.getDuracion());
        assertEquals("7/07/15", alarma.getFecha_inicio());
        assertEquals("20:00", alarma.getHora_inicio());
        assertEquals(ETipoEstado.ALARMA,
                leer(app.getEstadopozosReference().child("P01"), InfoEstadoPozo.class).getEnum_estadopozo());
        // The alarm notice is looked up by id 1 with no tag.
        assertEquals("EN ALARMA", shadowOf(notificaciones()).getNotification(1)
                .extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void smsNoValidosNoCambianNadaYParadoNoEscribeRiego() {
        crearPozo("Pozo Norte", "600111222", "Camino 1", "", 4, true);
        // Every message below must leave the tree equal to this snapshot and post no notification.
        Object antes = baseDatos();
        String[] noValidos = {
                "INFO,00,1,19,2,0,7/05/16,19:16,8,2,4,3.5",      // pozo 0
                "INFO,100,1,19,2,0,7/05/16,19:16,8,2,4,3.5",     // pozo 100
                "INFO,01,10,19,2,0,7/05/16,19:16,8,2,4,3.5",     // programa 10
                "INFO,01,1,19,2,0,7/05/16,19:16,8,64,4,3.5",     // máscara de sectores 64
                "INFO,01,1,19,2,0,7/05/16,19:16,ocho,2,4,3.5",   // duración no numérica
                "INFO,02,1,19,2,0,7/05/16,19:16,8,2,4,3.5",      // pozo que no existe
                "INFO,01,1,19,2,0,7/05/16,19:16,8,2,4,3.5,1",    // 13 campos
                "XINFO,01,1,19,2,0,7/05/16,19:16,8,2,4,3.5",     // no empieza por INFO
        };
        for (String mensaje : noValidos) {
            procesar(mensaje);
            // The message is the assertion text, so a failure names the case.
            assertEquals(mensaje, antes, baseDatos());
            assertTrue(mensaje, shadowOf(notificaciones()).getAllNotifications().isEmpty());
        }
        // Valid text from a number other than the well's must be ignored; the default +34600111222
        // of procesar does match the stored 600111222.
        procesar("+34699999999", "INFO,01,1,19,2,0,7/05/16,19:16,8,2,4,3.5");   // otro teléfono
        assertEquals(antes, baseDatos());
        assertTrue(shadowOf(notificaciones()).getAllNotifications().isEmpty());

        // Field 5 = 4 gives PARADO and writes no irrigation record, so the riegos branch stays
        // absent and reads as null.
        procesar("INFO,01,1,19,4,0,7/05/16,19:16,8,2,4,3.5");
        assertEquals(ETipoEstado.PARADO,
                leer(app.getEstadopozosReference().child("P01"), InfoEstadoPozo.class).getEnum_estadopozo());
        assertNull(leer(app.getRiegosReference(), Object.class));
    }
}
