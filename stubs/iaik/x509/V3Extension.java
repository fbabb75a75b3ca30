// Ersatz für IAIK-JCE (iaik.x509.V3Extension), aus den Aufrufen dieses Projekts geschrieben.
package iaik.x509;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;

/**
 * Eine X.509-v3-Erweiterung: OID, Wert und Kennzeichen "kritisch".
 */
public abstract class V3Extension {

    final ASN1ObjectIdentifier oid;
    final ASN1Encodable value;
    boolean critical = false;

    protected V3Extension(ASN1ObjectIdentifier oid, ASN1Encodable value) {
        this.oid = oid;
        this.value = value;
    }

    public void setCritical(boolean critical) {
        this.critical = critical;
    }
}
