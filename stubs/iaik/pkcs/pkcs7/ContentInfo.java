// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.ContentInfo), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.pkcs.PKCSParsingException;

import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * PKCS#7 ContentInfo, als DER geschrieben.
 */
public class ContentInfo extends ContentInfoStream {

    public ContentInfo(PKCS7Content content) {
        super(content, false);
    }

    public ContentInfo(InputStream is) throws IOException, PKCSParsingException {
        super(read(is, "ContentInfo", false, ASN1ObjectIdentifier.class), false);
    }

    public PKCS7Content getContent() {
        return content;
    }
}
