// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.EncryptedContentInfo), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;

import java.io.ByteArrayInputStream;

/**
 * PKCS#7 EncryptedContentInfo über Daten im Speicher.
 */
public class EncryptedContentInfo extends EncryptedContentInfoStream {

    public EncryptedContentInfo(ObjectID contentType, byte[] content) {
        super(contentType, new ByteArrayInputStream(content));
    }

    EncryptedContentInfo(org.bouncycastle.asn1.cms.EncryptedContentInfo eci) {
        super(eci);
    }
}
