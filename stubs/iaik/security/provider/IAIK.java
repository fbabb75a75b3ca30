// Ersatz für IAIK-JCE (iaik.security.provider.IAIK), aus den Aufrufen dieses Projekts geschrieben.
package iaik.security.provider;

import java.security.Provider;
import java.security.Security;

/**
 * Security-Provider "IAIK". Er bietet KeyPairGenerator.RSA an; die Arbeit
 * tut der RSA-Schlüsselpaargenerator von BouncyCastle.
 */
public class IAIK extends Provider {

    private static final long serialVersionUID = 1L;

    public IAIK() {
        super("IAIK", "1.0", "Ersatz für IAIK-JCE (RSA-Schlüsselpaare über BouncyCastle)");
        // Registers only KeyPairGenerator.RSA, unlike the IAIK provider, which offers many more
        // algorithms under this name.
        put("KeyPairGenerator.RSA", "org.bouncycastle.jcajce.provider.asymmetric.rsa.KeyPairGeneratorSpi");
    }

    /**
     * Fügt den Provider einmalig dem Security-Framework hinzu.
     *
     * @param sysOut Meldung auf System.out ausgeben
     */
    public static void addAsProvider(boolean sysOut) {
        if (Security.addProvider(new IAIK()) > 0 && sysOut) {
            System.out.println("Provider IAIK hinzugefügt");
        }
    }

    /**
     * Wie {@link #addAsProvider(boolean)}.
     *
     * @param sysOut Meldung auf System.out ausgeben
     */
    public static void addAsJDK14Provider(boolean sysOut) {
        addAsProvider(sysOut);
    }
}
