// Ersatz für IAIK-JCE (iaik.utils.Base64OutputStream), aus den Aufrufen dieses Projekts geschrieben.
package iaik.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Schreibt Base64-Text in CRLF-Zeilen (MIME) über den Base64-Kodierer des JDK.
 * Erst {@link #close()} schreibt die letzte Gruppe samt Auffüllung und
 * schließt den Stream darunter; {@link #flush()} beendet keine Gruppe.
 */
public class Base64OutputStream extends FilterOutputStream {

    public Base64OutputStream(OutputStream os) {
        super(Base64.getMimeEncoder().wrap(os));
    }

    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
    }
}
