// Ersatz für IAIK-JCE (iaik.asn1.ASN), aus den Aufrufen dieses Projekts geschrieben.
package iaik.asn1;

/**
 * Ein universeller ASN.1-Typ, bestimmt durch seine Tag-Nummer.
 */
public class ASN {

    public static final ASN INTEGER = new ASN(2);

    private final int tag;

    ASN(int tag) {
        this.tag = tag;
    }

    public boolean equals(Object o) {
        return o instanceof ASN && ((ASN) o).tag == tag;
    }

    public int hashCode() {
        return tag;
    }
}
