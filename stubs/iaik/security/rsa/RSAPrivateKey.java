// Ersatz für IAIK-JCE (iaik.security.rsa.RSAPrivateKey), aus den Aufrufen dieses Projekts geschrieben.
package iaik.security.rsa;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;

/**
 * Privater RSA-Schlüssel; Lesen und Rechnen übernimmt die KeyFactory des JDK.
 */
public class RSAPrivateKey implements java.security.interfaces.RSAPrivateKey {

    private static final long serialVersionUID = 1L;

    private final java.security.interfaces.RSAPrivateKey key;

    /**
     * Liest einen Schlüssel im PKCS#8-Format.
     *
     * @throws InvalidKeyException wenn die Daten kein PKCS#8-RSA-Schlüssel sind
     */
    public RSAPrivateKey(byte[] pkcs8) throws InvalidKeyException {
        key = generate(new PKCS8EncodedKeySpec(pkcs8));
    }

    /** Bildet einen Schlüssel aus seinen Bestandteilen (wie PKCS#1). */
    public RSAPrivateKey(BigInteger modulus, BigInteger publicExponent, BigInteger privateExponent,
            BigInteger primeP, BigInteger primeQ, BigInteger primeExponentP,
            BigInteger primeExponentQ, BigInteger crtCoefficient) throws InvalidKeyException {
        key = generate(new RSAPrivateCrtKeySpec(modulus, publicExponent, privateExponent, primeP,
                primeQ, primeExponentP, primeExponentQ, crtCoefficient));
    }

    private static java.security.interfaces.RSAPrivateKey generate(KeySpec spec)
            throws InvalidKeyException {
        try {
            return (java.security.interfaces.RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(spec);
        } catch (GeneralSecurityException e) {
            throw new InvalidKeyException("Kein gültiger privater RSA-Schlüssel: " + e.getMessage(), e);
        }
    }

    /**
     * Only the modulus and private exponent are exposed. The CRT values stay inside the wrapped
     * JDK key and its PKCS#8 encoding, whereas IAIK's RSAPrivateKey also offers them as an
     * RSAPrivateCrtKey.
     */
    public BigInteger getModulus() {
        return key.getModulus();
    }

    public BigInteger getPrivateExponent() {
        return key.getPrivateExponent();
    }

    public String getAlgorithm() {
        return key.getAlgorithm();
    }

    public String getFormat() {
        return key.getFormat();
    }

    public byte[] getEncoded() {
        return key.getEncoded();
    }
}
