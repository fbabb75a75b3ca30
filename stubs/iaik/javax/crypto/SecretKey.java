// Ersatz für IAIK-JCE (iaik.javax.crypto.SecretKey), aus den Aufrufen dieses Projekts geschrieben.
package iaik.javax.crypto;

import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetrischer Schlüssel (Session-Key), als javax.crypto-Schlüssel nutzbar.
 */
public class SecretKey extends SecretKeySpec {

    private static final long serialVersionUID = 1L;

    public SecretKey(byte[] key, String algorithm) {
        super(key, algorithm);
    }
}
