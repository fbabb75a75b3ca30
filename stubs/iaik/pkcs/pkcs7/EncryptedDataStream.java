// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.EncryptedDataStream), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;
import iaik.pkcs.PKCSException;
import iaik.pkcs.PKCSParsingException;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * PKCS#7 EncryptedData in Stream-Form: mit einem vereinbarten Schlüssel
 * verschlüsselte Daten.
 */
public class EncryptedDataStream extends PKCS7Content {

    private EncryptedContentInfoStream encryptedContentInfo;

    public EncryptedDataStream(EncryptedContentInfoStream encryptedContentInfo) {
        this(encryptedContentInfo, true);
    }

    EncryptedDataStream(EncryptedContentInfoStream encryptedContentInfo, boolean stream) {
        super(stream);
        this.encryptedContentInfo = encryptedContentInfo;
    }

    /**
     * Unlike the IAIK stream classes, which deliver the content as it is read, this stub uses read
     * to decode the whole input into memory before anything else happens.
     */
    public EncryptedDataStream(InputStream is) throws IOException, PKCSParsingException {
        this(read(is, "EncryptedData", true, ASN1Integer.class, ASN1Sequence.class), true);
    }

    EncryptedDataStream(ASN1Sequence seq, boolean stream) throws PKCSParsingException {
        super(stream);
        try {
            encryptedContentInfo = EncryptedContentInfoStream.of(
                    org.bouncycastle.asn1.cms.EncryptedData.getInstance(seq).getEncryptedContentInfo(), stream);
        } catch (RuntimeException e) {
            throw new PKCSParsingException("Ungültige EncryptedData: " + e.getMessage());
        }
    }

    public EncryptedContentInfoStream getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public ObjectID getContentType() {
        return ObjectID.pkcs7_encryptedData;
    }

    ASN1Encodable toASN1() throws IOException, PKCSException {
        return new org.bouncycastle.asn1.cms.EncryptedData(encryptedContentInfo.toASN1());
    }
}
