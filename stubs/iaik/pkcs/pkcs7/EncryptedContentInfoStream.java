// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.EncryptedContentInfoStream), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.javax.crypto.SecretKey;
import iaik.pkcs.PKCSException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.BEROctetString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;

/**
 * PKCS#7 EncryptedContentInfo: Inhaltstyp, Verschlüsselungsverfahren samt
 * IV und die verschlüsselten Daten. Ver- und entschlüsselt wird mit den
 * Ciphern des JDK.
 */
public class EncryptedContentInfoStream {

    private ObjectID contentType = null;
    private InputStream content = null;
    private Cipher cipher = null;
    private AlgorithmIdentifier algorithm = null;
    private ASN1OctetString encryptedContent = null;
    private byte[] plainContent = null;

    /** Zum Verschlüsseln der Daten aus <code>is</code>. */
    public EncryptedContentInfoStream(ObjectID contentType, InputStream is) {
        this.contentType = contentType;
        this.content = is;
    }

    /** Gelesene Struktur, zum Entschlüsseln. */
    EncryptedContentInfoStream(org.bouncycastle.asn1.cms.EncryptedContentInfo eci) {
        this.algorithm = eci.getContentEncryptionAlgorithm();
        this.encryptedContent = eci.getEncryptedContent();
    }

    static EncryptedContentInfoStream of(org.bouncycastle.asn1.cms.EncryptedContentInfo eci, boolean stream) {
        return stream ? new EncryptedContentInfoStream(eci) : new EncryptedContentInfo(eci);
    }

    /**
     * Erzeugt einen neuen zufälligen Schlüssel für das Verfahren und bereitet
     * damit die Verschlüsselung vor.
     *
     * @return der erzeugte Schlüssel
     */
    public SecretKey setupCipher(AlgorithmID alg)
            throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        String keyAlgorithm = alg.getJcaName().split("/")[0];
        SecretKey key = new SecretKey(KeyGenerator.getInstance(keyAlgorithm).generateKey().getEncoded(),
                keyAlgorithm);
        setupCipher(alg, key, null);
        return key;
    }

    /**
     * Bereitet die Verschlüsselung mit dem gegebenen Schlüssel vor; ohne
     * Parameter wird ein zufälliger IV gewählt.
     */
    public void setupCipher(AlgorithmID alg, Key key, AlgorithmParameterSpec params)
            throws NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
        try {
            cipher = Cipher.getInstance(alg.getJcaName());
        } catch (NoSuchPaddingException e) {
            throw new NoSuchAlgorithmException(e.getMessage(), e);
        }
        cipher.init(Cipher.ENCRYPT_MODE, key, params);
        algorithm = new AlgorithmIdentifier(new ASN1ObjectIdentifier(alg.getAlgorithm().getID()),
                new DEROctetString(cipher.getIV()));
    }

    /**
     * Entschlüsselt die gelesenen Daten mit dem Schlüssel und dem IV der
     * Struktur; danach liefert {@link #getInputStream()} den Klartext.
     */
    public void setupCipher(Key key) throws NoSuchAlgorithmException, InvalidKeyException, PKCSException {
        // This stub accepts only DES-EDE3-CBC and decrypts the whole content into memory at once.
        // IAIK-JCE takes the algorithm from the structure and decrypts while the stream is read.
        AlgorithmID des = AlgorithmID.des_EDE3_CBC;
        if (!algorithm.getAlgorithm().getId().equals(des.getAlgorithm().getID())) {
            throw new NoSuchAlgorithmException("Nicht unterstütztes Verfahren: " + algorithm.getAlgorithm());
        }
        try {
            Cipher c = Cipher.getInstance(des.getJcaName());
            c.init(Cipher.DECRYPT_MODE, key,
                    new IvParameterSpec(ASN1OctetString.getInstance(algorithm.getParameters()).getOctets()));
            plainContent = c.doFinal(encryptedContent.getOctets());
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException | RuntimeException e) {
            throw new PKCSException("Entschlüsselung fehlgeschlagen: " + e);
        }
    }

    /** @return der entschlüsselte Inhalt */
    public InputStream getInputStream() {
        return new ByteArrayInputStream(plainContent);
    }

    org.bouncycastle.asn1.cms.EncryptedContentInfo toASN1() throws IOException, PKCSException {
        try {
            return new org.bouncycastle.asn1.cms.EncryptedContentInfo(PKCS7Content.oid(contentType),
                    algorithm, new BEROctetString(cipher.doFinal(content.readAllBytes())));
        } catch (GeneralSecurityException e) {
            throw new PKCSException("Verschlüsselung fehlgeschlagen: " + e);
        }
    }
}
