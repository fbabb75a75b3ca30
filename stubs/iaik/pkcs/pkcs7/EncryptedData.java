// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.EncryptedData), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.pkcs.PKCSParsingException;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * PKCS#7 EncryptedData, als DER geschrieben.
 */
public class EncryptedData extends EncryptedDataStream {

    public EncryptedData(EncryptedContentInfo encryptedContentInfo) {
        super(encryptedContentInfo, false);
    }

    public EncryptedData(InputStream is) throws IOException, PKCSParsingException {
        super(read(is, "EncryptedData", false, ASN1Integer.class, ASN1Sequence.class), false);
    }

    EncryptedData(ASN1Sequence seq) throws PKCSParsingException {
        super(seq, false);
    }
}
