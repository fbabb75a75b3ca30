// Ersatz für IAIK-JCE (iaik.asn1.ASN1), aus den Aufrufen dieses Projekts geschrieben.
package iaik.asn1;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;

/**
 * Liest ein ASN.1-Objekt (DER/BER) aus einem Stream und gibt Zugriff auf
 * seine Komponenten, wenn es eine SEQUENCE oder ein SET ist.
 */
public class ASN1 {

    private final ASN1Encodable[] components;

    public ASN1(InputStream is) throws IOException {
        ASN1Primitive obj = new ASN1InputStream(is).readObject();
        if (obj == null) {
            throw new EOFException("Keine ASN.1-Daten vorhanden");
        }
        components = obj instanceof ASN1Sequence ? ((ASN1Sequence) obj).toArray()
                : obj instanceof ASN1Set ? ((ASN1Set) obj).toArray() : new ASN1Encodable[0];
    }

    public int countComponents() {
        return components.length;
    }

    public ASN1Object getComponentAt(int index) {
        return new ASN1Object(components[index].toASN1Primitive());
    }
}
