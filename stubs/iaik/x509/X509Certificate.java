// Ersatz für IAIK-JCE (iaik.x509.X509Certificate), aus den Aufrufen dieses Projekts geschrieben.
package iaik.x509;

import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Encoding;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.ExtensionsGenerator;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;

/**
 * Ein X.509-Zertifikat (DER). Es wird entweder gelesen oder über die
 * Setter aufgebaut und mit {@link #sign(AlgorithmID, PrivateKey)} signiert.
 * Die ASN.1-Arbeit tut BouncyCastle, die Signatur das JDK.
 */
public class X509Certificate extends Certificate {

    private static final long serialVersionUID = 1L;

    private final transient V3TBSCertificateGenerator tbs = new V3TBSCertificateGenerator();
    private final transient ExtensionsGenerator extensions = new ExtensionsGenerator();
    private transient org.bouncycastle.asn1.x509.Certificate cert = null;
    private byte[] encoded = null;

    /** Leeres Zertifikat, das über die Setter aufgebaut wird. */
    public X509Certificate() {
        super("X.509");
    }

    /**
     * Liest ein Zertifikat aus DER-Daten oder aus seinem Base64-Text.
     *
     * @throws CertificateException wenn die Daten kein X.509-Zertifikat sind
     */
    public X509Certificate(byte[] data) throws CertificateException {
        this();
        try {
            // DER beginnt mit dem SEQUENCE-Tag 0x30; Base64-Text eines Zertifikats mit "MI"
            encoded = (data.length > 0 && data[0] == 0x30) ? data.clone()
                    : Base64.getMimeDecoder().decode(data);
            cert = org.bouncycastle.asn1.x509.Certificate.getInstance(encoded);
        } catch (RuntimeException e) {
            throw new CertificateException("Kein X.509-Zertifikat: " + e.getMessage(), e);
        }
    }

    public void setSerialNumber(BigInteger serialNumber) {
        tbs.setSerialNumber(new ASN1Integer(serialNumber));
    }

    public void setSubjectDN(Name subject) {
        tbs.setSubject(subject.toX500Name());
    }

    public void setIssuerDN(Name issuer) {
        tbs.setIssuer(issuer.toX500Name());
    }

    public void setPublicKey(PublicKey publicKey) {
        tbs.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(publicKey.getEncoded()));
    }

    public void setValidNotBefore(Date date) {
        tbs.setStartDate(new Time(date));
    }

    public void setValidNotAfter(Date date) {
        tbs.setEndDate(new Time(date));
    }

    public void addExtension(V3Extension extension) throws IOException {
        extensions.addExtension(extension.oid, extension.critical, extension.value);
    }

    /**
     * Signiert das Zertifikat; danach ist es vollständig und kodiert.
     */
    public void sign(AlgorithmID algorithm, PrivateKey issuerKey)
            throws GeneralSecurityException, IOException {
        AlgorithmIdentifier sigAlg = new AlgorithmIdentifier(
                new ASN1ObjectIdentifier(algorithm.getAlgorithm().getID()), DERNull.INSTANCE);
        tbs.setSignature(sigAlg);
        if (!extensions.isEmpty()) {
            tbs.setExtensions(extensions.generate());
        }
        TBSCertificate tbsCert = tbs.generateTBSCertificate();
        Signature signature = Signature.getInstance(algorithm.getJcaName());
        signature.initSign(issuerKey);
        signature.update(tbsCert.getEncoded(ASN1Encoding.DER));
        encoded = new DERSequence(new ASN1Encodable[] {
                tbsCert, sigAlg, new DERBitString(signature.sign())
        }).getEncoded(ASN1Encoding.DER);
        cert = org.bouncycastle.asn1.x509.Certificate.getInstance(encoded);
    }

    /** @return die DER-Kodierung des (signierten oder gelesenen) Zertifikats */
    public byte[] getEncoded() {
        return encoded.clone();
    }

    public PublicKey getPublicKey() {
        SubjectPublicKeyInfo spki = cert.getSubjectPublicKeyInfo();
        try {
            return KeyFactory.getInstance(spki.getAlgorithm().getAlgorithm().getId())
                    .generatePublic(new X509EncodedKeySpec(spki.getEncoded()));
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException("Öffentlicher Schlüssel nicht lesbar: " + e.getMessage(), e);
        }
    }

    public Principal getSubjectDN() {
        return new Name(cert.getSubject());
    }

    /** Nicht Teil des Ersatzes: das Projekt prüft keine Zertifikatssignaturen. */
    public void verify(PublicKey key) {
        // Unlike IAIK, which checks the certificate signature against the key, this stub always
        // throws.
        throw new UnsupportedOperationException("verify ist im IAIK-Ersatz nicht enthalten");
    }

    /** Nicht Teil des Ersatzes: das Projekt prüft keine Zertifikatssignaturen. */
    public void verify(PublicKey key, String provider) {
        // The provider argument is ignored; this stub always throws, unlike IAIK, which checks the
        // signature.
        throw new UnsupportedOperationException("verify ist im IAIK-Ersatz nicht enthalten");
    }

    public String toString() {
        return "X509Certificate[" + (cert == null ? "nicht signiert" : cert.getSubject()) + "]";
    }
}
