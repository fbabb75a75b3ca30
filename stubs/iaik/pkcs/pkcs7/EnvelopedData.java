// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.EnvelopedData), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.pkcs.PKCSParsingException;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;

/**
 * PKCS#7 EnvelopedData, als DER geschrieben.
 */
public class EnvelopedData extends EnvelopedDataStream {

    public EnvelopedData(RecipientInfo[] recipientInfos, EncryptedContentInfo encryptedContentInfo) {
        super(recipientInfos, encryptedContentInfo, false);
    }

    public EnvelopedData(InputStream is) throws IOException, PKCSParsingException {
        super(read(is, "EnvelopedData", false, ASN1Integer.class, ASN1Set.class), false);
    }

    EnvelopedData(ASN1Sequence seq) throws PKCSParsingException {
        super(seq, false);
    }
}
