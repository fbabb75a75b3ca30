/*
 * Tests CodingDef's static helpers: Base64 cleanup and round trip, recognition of private keys and
 * X.509 certificates in both boolean and throwing forms, and the Java version rule of the IAIK
 * provider registration. The only shared state is the key material that TestEnv builds once.
 */
package de.norrivia.basis.util.coding;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * Base64-Hilfen, Zertifikats- und Schluesselpruefungen und die Versionsregel der
 * Provider-Registrierung.
 */
public class CodingDefTest
{
  @Test
  public void base64Helpers()
  {
    // Tab, CR, LF, space, '-', '_' and '!' are all removed, leaving "QUJDRA=="; so even the
    // URL-safe Base64 characters are dropped, not kept.
    assertArrayEquals("QUJDRA==".getBytes(), CodingDef.clearB64Bytes("QU\tJD\r\n R-A_=!=".getBytes()));
    byte[] data = new byte[1000];
    // The fixed seed 7 gives the same 1000 bytes on every run, so a failure can be repeated.
    new Random(7).nextBytes(data);
    assertArrayEquals(data, CodingDef.decodeB64(CodingDef.encodeB64(data)));
  }

  @Test
  public void keyAndCertificateChecks() throws Exception
  {
    assertTrue(CodingDef.checkPrivateKey(TestEnv.CLIENT_KEY_PKCS1));
    byte[] noKey = "kein Schluessel".getBytes();
    assertFalse(CodingDef.checkPrivateKey(noKey));
    assertThrows(CodingException.class, () -> CodingDef.checkPrivateKeyEx(noKey));
    assertFalse(CodingDef.checkX509Certificate(noKey));
    assertThrows(CodingException.class, () -> CodingDef.checkX509CertificateEx(noKey));

    // With an empty certificate the check fails under CRYPT_PKCS7_ENVELOPED but passes under
    // CRYPT_NONE, so a certificate is not demanded when nothing is encrypted.
    assertFalse(CodingDef.checkX509Certificate(new byte[0], CodingDef.CRYPT_PKCS7_ENVELOPED));
    assertTrue(CodingDef.checkX509Certificate(new byte[0], CodingDef.CRYPT_NONE));
    assertThrows(CodingException.class,
      () -> CodingDef.checkX509CertificateEx(new byte[0], CodingDef.CRYPT_PKCS7_ENVELOPED));
  }

  @Test
  public void providerRuleRefusesThisJava()
  {
    // This expects the rule to refuse the JVM running the tests, since the message lists only
    // 1.3.x to 1.5.
    CodingException ex = assertThrows(CodingException.class, () -> CodingDef.addProviderIAIK(false));
    assertTrue(ex.getMessage(), ex.getMessage().startsWith("Unterstützte Java-Versionen: 1.3.x, 1.4.x, 1.5"));
  }
}
