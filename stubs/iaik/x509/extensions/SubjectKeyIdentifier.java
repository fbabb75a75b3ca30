// Ersatz für IAIK-JCE (iaik.x509.extensions.SubjectKeyIdentifier), aus den Aufrufen dieses Projekts geschrieben.
package iaik.x509.extensions;

import iaik.x509.V3Extension;

import java.security.PublicKey;

import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.bc.BcX509ExtensionUtils;

/**
 * Erweiterung SubjectKeyIdentifier (SHA-1 über den öffentlichen Schlüssel, RFC 5280).
 */
public class SubjectKeyIdentifier extends V3Extension {

    public SubjectKeyIdentifier(PublicKey publicKey) {
        super(Extension.subjectKeyIdentifier, new BcX509ExtensionUtils()
                .createSubjectKeyIdentifier(SubjectPublicKeyInfo.getInstance(publicKey.getEncoded())));
    }
}
