// Ersatz für IAIK-JCE (iaik.asn1.structures.AlgorithmID), aus den Aufrufen dieses Projekts geschrieben.
package iaik.asn1.structures;

import iaik.asn1.ObjectID;

/**
 * Ein Algorithmus: seine OID und sein Name in der Java-Kryptographie (JCA),
 * unter dem das JDK die Arbeit tut.
 */
public class AlgorithmID {

    public static final AlgorithmID sha256WithRSAEncryption =
            new AlgorithmID("1.2.840.113549.1.1.11", "SHA256withRSA");
    public static final AlgorithmID des_EDE3_CBC =
            new AlgorithmID("1.2.840.113549.3.7", "DESede/CBC/PKCS5Padding");
    public static final AlgorithmID rsaEncryption =
            new AlgorithmID("1.2.840.113549.1.1.1", "RSA/ECB/PKCS1Padding");

    private final ObjectID algorithm;
    private final String jcaName;

    private AlgorithmID(String oid, String jcaName) {
        this.algorithm = new ObjectID(oid);
        this.jcaName = jcaName;
    }

    /** @return die OID des Algorithmus */
    public ObjectID getAlgorithm() {
        return algorithm;
    }

    /** @return der JCA-Name (Cipher- bzw. Signature-Transformation) */
    public String getJcaName() {
        return jcaName;
    }
}
