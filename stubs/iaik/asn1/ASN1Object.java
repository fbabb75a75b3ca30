// Ersatz für IAIK-JCE (iaik.asn1.ASN1Object), aus den Aufrufen dieses Projekts geschrieben.
package iaik.asn1;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Primitive;

/**
 * Eine Komponente einer ASN.1-Struktur (über BouncyCastle gelesen).
 */
public class ASN1Object {

    private final ASN1Primitive value;

    ASN1Object(ASN1Primitive value) {
        this.value = value;
    }

    /** @return der Typ der Komponente, aus dem Tag ihrer Kodierung */
    public ASN getAsnType() {
        try {
            return new ASN(value.getEncoded()[0] & 0x1F);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** @return bei INTEGER der Wert als BigInteger, sonst das BouncyCastle-Objekt */
    public Object getValue() {
        return value instanceof ASN1Integer ? ((ASN1Integer) value).getValue() : value;
    }
}
