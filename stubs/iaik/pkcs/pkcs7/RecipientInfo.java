// Ersatz für IAIK-JCE (iaik.pkcs.pkcs7.RecipientInfo), aus den Aufrufen dieses Projekts geschrieben.
package iaik.pkcs.pkcs7;

import iaik.asn1.structures.AlgorithmID;
import iaik.javax.crypto.SecretKey;
import iaik.pkcs.PKCSException;
import iaik.x509.X509Certificate;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.Cipher;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;

/**
 * PKCS#7 RecipientInfo: ein Empfänger, bestimmt durch Aussteller und
 * Seriennummer seines Zertifikats, und der für ihn mit RSA verschlüsselte
 * Session-Key (3DES).
 */
public class RecipientInfo {

    final RecipientIdentifier identifier;
    private final AlgorithmIdentifier keyEncryptionAlgorithm;
    private PublicKey publicKey = null;
    private byte[] encryptedKey = null;

    public RecipientInfo(X509Certificate cert, AlgorithmID keyEncryptionAlgorithm) {
        this.identifier = identifierOf(cert);
        this.keyEncryptionAlgorithm = new AlgorithmIdentifier(
                PKCS7Content.oid(keyEncryptionAlgorithm.getAlgorithm()), DERNull.INSTANCE);
        this.publicKey = cert.getPublicKey();
    }

    RecipientInfo(KeyTransRecipientInfo ktri) {
        this.identifier = ktri.getRecipientIdentifier();
        this.keyEncryptionAlgorithm = ktri.getKeyEncryptionAlgorithm();
        this.encryptedKey = ktri.getEncryptedKey().getOctets();
    }

    static RecipientIdentifier identifierOf(X509Certificate cert) {
        return new RecipientIdentifier(new IssuerAndSerialNumber(Certificate.getInstance(cert.getEncoded())));
    }

    /** Verschlüsselt den Session-Key mit dem öffentlichen Schlüssel des Empfängers. */
    public void encryptKey(SecretKey key) throws NoSuchAlgorithmException, PKCSException {
        try {
            encryptedKey = rsa(Cipher.ENCRYPT_MODE, publicKey, key.getEncoded());
        } catch (InvalidKeyException e) {
            throw new PKCSException("Ungültiger öffentlicher Schlüssel: " + e.getMessage());
        }
    }

    /** Entschlüsselt den Session-Key mit dem privaten Schlüssel des Empfängers. */
    public SecretKey decryptKey(PrivateKey key) throws PKCSException, InvalidKeyException {
        try {
            return new SecretKey(rsa(Cipher.DECRYPT_MODE, key, encryptedKey), "DESede");
        } catch (NoSuchAlgorithmException e) {
            throw new PKCSException(e.getMessage());
        }
    }

    private byte[] rsa(int mode, java.security.Key key, byte[] data)
            throws NoSuchAlgorithmException, InvalidKeyException, PKCSException {
        AlgorithmID rsa = AlgorithmID.rsaEncryption;
        if (!keyEncryptionAlgorithm.getAlgorithm().getId().equals(rsa.getAlgorithm().getID())) {
            throw new NoSuchAlgorithmException("Nicht unterstütztes Verfahren: "
                    + keyEncryptionAlgorithm.getAlgorithm());
        }
        try {
            Cipher cipher = Cipher.getInstance(rsa.getJcaName());
            cipher.init(mode, key);
            return cipher.doFinal(data);
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new PKCSException("RSA-Verschlüsselung des Session-Keys fehlgeschlagen: " + e);
        }
    }

    org.bouncycastle.asn1.cms.RecipientInfo toASN1() {
        return new org.bouncycastle.asn1.cms.RecipientInfo(new KeyTransRecipientInfo(identifier,
                keyEncryptionAlgorithm, new DEROctetString(encryptedKey)));
    }
}
