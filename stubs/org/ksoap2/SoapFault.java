// Small replacement for ksoap2-android, written for this project: only what URLsearch uses.
package org.ksoap2;

import java.io.IOException;

/** A soap:Fault in the reply; the message is its faultstring. */
public class SoapFault extends IOException {

    public SoapFault(String faultstring) {
        super(faultstring);
    }
}
