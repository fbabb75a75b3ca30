// Ersatz für IAIK-JCE (iaik.pkcs.PKCSException), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs;

/**
 * Fehler bei der Verarbeitung einer PKCS-Struktur.
 */
public class PKCSException extends Exception {

    private static final long serialVersionUID = 1L;

    public PKCSException(String msg) {
        super(msg);
    }
}
