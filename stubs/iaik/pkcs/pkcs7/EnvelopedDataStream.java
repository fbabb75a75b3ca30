// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.EnvelopedDataStream), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;
import iaik.pkcs.PKCSException;
import iaik.pkcs.PKCSParsingException;
import iaik.x509.X509Certificate;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;

/**
 * PKCS#7 EnvelopedData in Stream-Form: die verschlüsselten Daten und je
 * Empfänger der mit seinem öffentlichen Schlüssel verschlüsselte Session-Key.
 */
public class EnvelopedDataStream extends PKCS7Content {

    private RecipientInfo[] recipientInfos;
    private EncryptedContentInfoStream encryptedContentInfo;

    public EnvelopedDataStream(RecipientInfo[] recipientInfos,
            EncryptedContentInfoStream encryptedContentInfo) {
        this(recipientInfos, encryptedContentInfo, true);
    }

    EnvelopedDataStream(RecipientInfo[] recipientInfos,
            EncryptedContentInfoStream encryptedContentInfo, boolean stream) {
        super(stream);
        this.recipientInfos = recipientInfos;
        this.encryptedContentInfo = encryptedContentInfo;
    }

    /**
     * Unlike IAIK's EnvelopedDataStream, which reads the content incrementally, this stub decodes
     * the whole input into memory at once.
     */
    public EnvelopedDataStream(InputStream is) throws IOException, PKCSParsingException {
        this(read(is, "EnvelopedData", true, ASN1Integer.class, ASN1Set.class), true);
    }

    EnvelopedDataStream(ASN1Sequence seq, boolean stream) throws PKCSParsingException {
        super(stream);
        try {
            org.bouncycastle.asn1.cms.EnvelopedData ed = org.bouncycastle.asn1.cms.EnvelopedData.getInstance(seq);
            ASN1Set set = ed.getRecipientInfos();
            recipientInfos = new RecipientInfo[set.size()];
            for (int i = 0; i < recipientInfos.length; i++) {
                recipientInfos[i] = new RecipientInfo(KeyTransRecipientInfo.getInstance(set.getObjectAt(i)));
            }
            encryptedContentInfo = EncryptedContentInfoStream.of(ed.getEncryptedContentInfo(), stream);
        } catch (RuntimeException e) {
            throw new PKCSParsingException("Ungültige EnvelopedData: " + e.getMessage());
        }
    }

    /**
     * @return der Empfänger, dessen Aussteller und Seriennummer zum Zertifikat
     *         passen, sonst <code>null</code>
     */
    public RecipientInfo getRecipientInfo(X509Certificate cert) {
        RecipientIdentifier id = RecipientInfo.identifierOf(cert);
        for (RecipientInfo ri : recipientInfos) {
            if (ri.identifier.equals(id)) {
                return ri;
            }
        }
        return null;
    }

    public EncryptedContentInfoStream getEncryptedContentInfo() {
        return encryptedContentInfo;
    }

    public ObjectID getContentType() {
        return ObjectID.pkcs7_envelopedData;
    }

    /**
     * The full structure, content included, is built in memory, and writeTo then writes it as one
     * byte array, whereas IAIK's stream classes write the content piece by piece.
     */
    ASN1Encodable toASN1() throws IOException, PKCSException {
        ASN1EncodableVector infos = new ASN1EncodableVector();
        for (RecipientInfo ri : recipientInfos) {
            infos.add(ri.toASN1());
        }
        return new org.bouncycastle.asn1.cms.EnvelopedData(null, new DERSet(infos),
                encryptedContentInfo.toASN1(), (ASN1Set) null);
    }
}
