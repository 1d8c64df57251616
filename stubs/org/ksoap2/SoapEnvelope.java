// Small replacement for ksoap2-android, written for this project: only what URLsearch uses.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the only version this replacement speaks. */
    public static final int VER11 = 110;
}
