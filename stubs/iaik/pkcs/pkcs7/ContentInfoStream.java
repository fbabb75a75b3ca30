// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.ContentInfoStream), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;
import iaik.pkcs.PKCSException;
import iaik.pkcs.PKCSParsingException;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1Sequence;

/**
 * PKCS#7 ContentInfo in Stream-Form: Inhaltstyp und Inhalt. Gelesen wird
 * jeder Inhaltstyp; EnvelopedData und EncryptedData werden als Objekte
 * geliefert, andere Inhalte als <code>null</code>.
 */
public class ContentInfoStream extends PKCS7Content {

    ObjectID contentType;
    PKCS7Content content;

    public ContentInfoStream(PKCS7Content content) {
        this(content, true);
    }

    ContentInfoStream(PKCS7Content content, boolean stream) {
        super(stream);
        this.content = content;
        this.contentType = content.getContentType();
    }

    public ContentInfoStream(InputStream is) throws IOException, PKCSParsingException {
        this(read(is, "ContentInfo", true, ASN1ObjectIdentifier.class), true);
    }

    ContentInfoStream(ASN1Sequence seq, boolean stream) throws PKCSParsingException {
        super(stream);
        try {
            org.bouncycastle.asn1.cms.ContentInfo ci = org.bouncycastle.asn1.cms.ContentInfo.getInstance(seq);
            contentType = new ObjectID(ci.getContentType().getId());
            // Content types other than EnvelopedData and EncryptedData leave content null here;
            // IAIK-JCE also parses Data, SignedData and the other PKCS#7 types.
            if (contentType.equals(ObjectID.pkcs7_envelopedData)) {
                ASN1Sequence body = ASN1Sequence.getInstance(ci.getContent());
                content = stream ? new EnvelopedDataStream(body, true) : new EnvelopedData(body);
            } else if (contentType.equals(ObjectID.pkcs7_encryptedData)) {
                ASN1Sequence body = ASN1Sequence.getInstance(ci.getContent());
                content = stream ? new EncryptedDataStream(body, true) : new EncryptedData(body);
            }
        } catch (RuntimeException e) {
            throw new PKCSParsingException("Ungültige ContentInfo: " + e.getMessage());
        }
    }

    public ObjectID getContentType() {
        return contentType;
    }

    public PKCS7Content getContent() throws IOException, PKCSParsingException {
        return content;
    }

    ASN1Encodable toASN1() throws IOException, PKCSException {
        return new org.bouncycastle.asn1.cms.ContentInfo(oid(contentType), content.toASN1());
    }
}
