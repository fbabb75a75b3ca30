// Ersatz für IAIK-JCE (iaik.asn1.structures.Name), aus den Aufrufen dieses Projekts geschrieben.
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;

/**
 * Ein X.500-Name (Distinguished Name), dessen RDNs in der Reihenfolge der
 * Aufrufe von {@link #addRDN(ObjectID, String)} stehen.
 */
public class Name implements Principal {

    private final List<RDN> rdns = new ArrayList<>();

    public Name() {
    }

    /** Übernimmt einen von BouncyCastle gelesenen Namen. */
    public Name(X500Name name) {
        rdns.addAll(Arrays.asList(name.getRDNs()));
    }

    public void addRDN(ObjectID type, String value) {
        ASN1ObjectIdentifier oid = new ASN1ObjectIdentifier(type.getID());
        rdns.add(new RDN(oid, BCStyle.INSTANCE.stringToValue(oid, value)));
    }

    /** @return der Name als BouncyCastle-Struktur */
    public X500Name toX500Name() {
        return new X500Name(BCStyle.INSTANCE, rdns.toArray(new RDN[0]));
    }

    public String getName() {
        return toX500Name().toString();
    }

    public String toString() {
        return getName();
    }
}
