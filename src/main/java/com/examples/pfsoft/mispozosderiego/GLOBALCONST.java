/*
 * Holds app-wide constants: request codes for permission prompts, kept distinct so a result can be
 * matched to its request, and upper limits for ids and counts.
 */
package com.examples.pfsoft.mispozosderiego;

/**
 * Variables de Configuración
 */
public class GLOBALCONST {

    public static final int SOLICITUD_PERMISO_READ_EXTERNAL_STORAGE = 1;
    public static final int SOLICITUD_PERMISO_RECEIVE_SMS = 2;
    public static final int SOLICITUD_PERMISO_READ_SMS = 3;
    public static final int SOLICITUD_PERMISO_ENVIO_SMS = 4;

    /**
     * 99 is the largest id that fits the two-digit well key, as in "P99".
     */
    public static final int MAX_IDPOZO = 99;
    public static final int MAX_SECTORES = 6;
    public static final int MAX_PROGRAMAS = 9;
    /**
     * Matches the six-digit width of the irrigation and alarm keys.
     */
    public static final int MAX_IDRIEGO = 999999;
    public static final int MAX_IDALARMA = 999999;
    public static final int MAX_ITEMS_SMSINFO = 12;
    public static final int MAX_ITEMS_SMSALM = 16;
}
