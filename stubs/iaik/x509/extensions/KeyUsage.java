// Ersatz für IAIK-JCE (iaik.x509.extensions.KeyUsage), aus den Aufrufen dieses Projekts geschrieben.
package iaik.x509.extensions;

import iaik.x509.V3Extension;

import org.bouncycastle.asn1.x509.Extension;

/**
 * Erweiterung KeyUsage; die Bits werden unverändert an BouncyCastle übergeben.
 */
public class KeyUsage extends V3Extension {

    public KeyUsage(int usage) {
        super(Extension.keyUsage, new org.bouncycastle.asn1.x509.KeyUsage(usage));
    }
}
