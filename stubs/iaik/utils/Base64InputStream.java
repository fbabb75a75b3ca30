// Ersatz für IAIK-JCE (iaik.utils.Base64InputStream), aus den Aufrufen dieses Projekts geschrieben.
package iaik.utils;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Liest Base64-Text und liefert die dekodierten Bytes. CR, LF, Leerzeichen
 * und Tabulator werden übergangen; jedes andere Zeichen außerhalb des
 * Alphabets ist eine IOException.
 */
public class Base64InputStream extends FilterInputStream {

    private static final String ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    private final byte[] group = new byte[3];
    private int pos = 0;
    private int len = 0;

    public Base64InputStream(InputStream is) {
        super(is);
    }

    public int read() throws IOException {
        if (pos == len && !nextGroup()) {
            return -1;
        }
        return group[pos++] & 0xFF;
    }

    /** Liefert vor dem Ende mindestens ein Byte, nie 0. */
    public int read(byte[] b, int off, int n) throws IOException {
        int i = 0;
        for (int c; i < n && (c = read()) >= 0; i++) {
            b[off + i] = (byte) c;
        }
        return (i == 0 && n > 0) ? -1 : i;
    }

    /** Setzt den Stream darunter zurück und verwirft, was gepuffert war. */
    public void reset() throws IOException {
        in.reset();
        pos = len = 0;
    }

    /** Dekodiert die nächste Gruppe von vier Zeichen; false am Ende. */
    private boolean nextGroup() throws IOException {
        int bits = 0;
        int count = 0;
        int pad = 0;
        while (count < 4) {
            int c = in.read();
            if (c < 0) {
                if (count == 0) {
                    return false;
                }
                throw new IOException("Base64: unvollständige Gruppe am Ende");
            }
            if (c == '\r' || c == '\n' || c == ' ' || c == '\t') {
                continue;
            }
            int v = ALPHABET.indexOf(c);
            if (c == '=' && count >= 2) {
                pad++;
                v = 0;
            } else if (v < 0 || pad > 0) {
                throw new IOException("Base64: ungültiges Zeichen 0x" + Integer.toHexString(c));
            }
            bits = (bits << 6) | v;
            count++;
        }
        group[0] = (byte) (bits >> 16);
        group[1] = (byte) (bits >> 8);
        group[2] = (byte) bits;
        pos = 0;
        len = 3 - pad;
        return true;
    }
}
