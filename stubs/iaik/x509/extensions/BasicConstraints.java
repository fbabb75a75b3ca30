// Ersatz für IAIK-JCE (iaik.x509.extensions.BasicConstraints), aus den Aufrufen dieses Projekts geschrieben.
package iaik.x509.extensions;

import iaik.x509.V3Extension;

import org.bouncycastle.asn1.x509.Extension;

/**
 * Erweiterung BasicConstraints (CA-Kennzeichen und Pfadlänge).
 */
public class BasicConstraints extends V3Extension {

    public BasicConstraints(boolean ca, int pathLenConstraint) {
        super(Extension.basicConstraints, ca
                ? new org.bouncycastle.asn1.x509.BasicConstraints(pathLenConstraint)
                : new org.bouncycastle.asn1.x509.BasicConstraints(false));
    }
}
