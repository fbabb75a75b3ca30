// Teil des Ersatzes für IAIK-JCE (iaik.pkcs.pkcs7), aus den Aufrufen dieses Projekts geschrieben:
// gemeinsame Grundlage der PKCS#7-Typen, die ASN.1-Arbeit tut BouncyCastle.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;
import iaik.pkcs.PKCSException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1InputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.BERSequence;

/**
 * Ein PKCS#7-Inhalt (RFC 2315). Die Stream-Typen schreiben und lesen BER mit
 * unbestimmter Länge, die übrigen schreiben DER und lesen beide Formen.
 */
public abstract class PKCS7Content {

    /** Stream-Form (BER, unbestimmte Länge) statt DER */
    final boolean stream;

    PKCS7Content(boolean stream) {
        this.stream = stream;
    }

    /** @return der PKCS#7-Inhaltstyp */
    public abstract ObjectID getContentType();

    /** Baut die ASN.1-Struktur; beim Aufbau wird hier verschlüsselt. */
    abstract ASN1Encodable toASN1() throws IOException, PKCSException;

    /**
     * Schreibt die Struktur in den Stream.
     */
    public void writeTo(OutputStream os) throws IOException, PKCSException {
        os.write(toASN1().toASN1Primitive().getEncoded(stream ? ASN1Encoding.BER : ASN1Encoding.DER));
    }

    static ASN1ObjectIdentifier oid(ObjectID id) {
        return new ASN1ObjectIdentifier(id.getID());
    }

    /**
     * Liest eine SEQUENCE, deren erste Komponenten die Typen aus
     * <code>shape</code> haben.
     *
     * @throws IOException wenn die Daten nicht diese Struktur (in dieser Form) sind
     */
    static ASN1Sequence read(InputStream is, String name, boolean stream, Class<?>... shape)
            throws IOException {
        ASN1Primitive obj;
        try {
            obj = new ASN1InputStream(is).readObject();
        } catch (RuntimeException e) {
            throw new IOException("Keine ASN.1-Daten: " + e.getMessage(), e);
        }
        if (obj instanceof ASN1Sequence && (!stream || obj instanceof BERSequence)) {
            ASN1Sequence seq = (ASN1Sequence) obj;
            int i = 0;
            while (i < shape.length && i < seq.size() && shape[i].isInstance(seq.getObjectAt(i))) {
                i++;
            }
            if (i == shape.length) {
                return seq;
            }
        }
        throw new IOException("Die Eingabedaten sind kein " + name
                + (stream ? " in Stream-Form (unbestimmte Länge)" : ""));
    }
}
