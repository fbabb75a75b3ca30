/*
 * Builds a CodingEnv with a country argument and re-reads its certificate with the JDK's own
 * CertificateFactory. It checks that the certificate is self-signed with SHA256withRSA, has a
 * 2048-bit RSA key and the expected subject, and is valid from 1 January of the current year to
 * the year 9999. The IAIK provider is registered before CodingEnv is built, as in TestEnv and the
 * example.
 */
package de.norrivia.basis.util.coding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import iaik.security.provider.IAIK;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/**
 * Das selbstsignierte Zertifikat samt Schluessel, gelesen mit den Mitteln des JDK.
 */
public class CodingEnvTest
{
  @Test
  public void selfSignedCertificateAndKey() throws Exception
  {
    IAIK.addAsProvider(false);
    // The sixth argument shows up as C=AT at the end of the subject checked below.
    CodingEnv at = new CodingEnv("Erika Muster", "erika@mail.example", "12345", "Test", "Wien", "AT");
    assertTrue(CodingDef.checkX509Certificate(at.getCertificateBase64().getBytes()));
    assertTrue(CodingDef.checkPrivateKey(CodingDef.decodeB64(at.getPrivateKeyBase64().getBytes())));

    // Parsing the DER bytes again with the JDK checks the encoding independently of the objects
    // CodingEnv returns.
    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
      .generateCertificate(new ByteArrayInputStream(at.getCertificate().getEncoded()));
    // verify throws if the signature does not match the certificate's own public key, which is
    // what makes it self-signed.
    cert.verify(cert.getPublicKey());
    assertEquals("SHA256withRSA", cert.getSigAlgName());
    assertEquals(cert.getIssuerX500Principal(), cert.getSubjectX500Principal());
    String subject = cert.getSubjectX500Principal().getName();
    // The third argument "12345" becomes O and the fourth, "Test", becomes OU. Only the prefix and
    // suffix are pinned, so the e-mail part in between may be formatted freely.
    assertTrue(subject, subject.startsWith("CN=Erika Muster,OU=Test,O=12345,") && subject.endsWith(",L=Wien,C=AT"));
    assertEquals(2048, ((RSAPublicKey) cert.getPublicKey()).getModulus().bitLength());

    GregorianCalendar notBefore = new GregorianCalendar();
    // set() leaves the milliseconds of "now" in place. That is why both sides are divided by 1000
    // before comparing.
    notBefore.set(notBefore.get(Calendar.YEAR), Calendar.JANUARY, 1, 0, 0, 0);
    assertEquals(notBefore.getTimeInMillis() / 1000, cert.getNotBefore().getTime() / 1000);
    GregorianCalendar notAfter = new GregorianCalendar();
    notAfter.setTime(cert.getNotAfter());
    assertEquals(9999, notAfter.get(Calendar.YEAR));
  }
}
