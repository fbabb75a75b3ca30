// Ersatz für IAIK-JCE (iaik.asn1.ObjectID), aus den Aufrufen dieses Projekts geschrieben.
package iaik.asn1;

/**
 * Ein ASN.1-Objektbezeichner (OID) mit den Konstanten, die das Projekt nutzt.
 */
public class ObjectID {

    public static final ObjectID country = new ObjectID("2.5.4.6");
    public static final ObjectID locality = new ObjectID("2.5.4.7");
    public static final ObjectID emailAddress = new ObjectID("1.2.840.113549.1.9.1");
    public static final ObjectID organization = new ObjectID("2.5.4.10");
    public static final ObjectID organizationalUnit = new ObjectID("2.5.4.11");
    public static final ObjectID commonName = new ObjectID("2.5.4.3");
    public static final ObjectID pkcs7_data = new ObjectID("1.2.840.113549.1.7.1");
    public static final ObjectID pkcs7_envelopedData = new ObjectID("1.2.840.113549.1.7.3");
    public static final ObjectID pkcs7_encryptedData = new ObjectID("1.2.840.113549.1.7.6");

    private final String id;

    public ObjectID(String id) {
        this.id = id;
    }

    /** @return die OID in Punktschreibweise */
    public String getID() {
        return id;
    }

    public boolean equals(Object o) {
        return o instanceof ObjectID && ((ObjectID) o).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }

    public String toString() {
        return id;
    }
}
