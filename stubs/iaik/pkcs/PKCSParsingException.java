// Ersatz für IAIK-JCE (iaik.pkcs.PKCSParsingException), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs;

/**
 * Die PKCS-Struktur ist vorhanden, ein Feld darin aber ungültig.
 */
public class PKCSParsingException extends PKCSException {

    private static final long serialVersionUID = 1L;

    public PKCSParsingException(String msg) {
        super(msg);
    }
}
