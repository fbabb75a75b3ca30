/*
 * Tests the client class Coding in both directions. It covers every compression choice with and
 * without Base64, the errors for unknown method names, decoding of server replies in each of the
 * four PKCS#7 forms, and replies enveloped for the client's own certificate. A client-side
 * CryptPKCS7 builds each request, and its session key is handed to a fresh Coding through setSK.
 * Replies come from TestEnv.reply, using a server from TestEnv.server that knows the client
 * certificate first.
 */
package de.norrivia.basis.util.coding.client;

import static de.norrivia.basis.util.coding.TestEnv.CLIENT;
import static de.norrivia.basis.util.coding.TestEnv.SERVER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import de.norrivia.basis.util.coding.CodingException;
import de.norrivia.basis.util.coding.CryptPKCS7;
import de.norrivia.basis.util.coding.TestEnv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/**
 * Die Wahl von Komprimierung, Verschluesselung und Base64 im Client sowie die
 * Antworten des Servers in allen PKCS#7-Formen.
 */
public class CodingTest
{
  private static final byte[] TEXT = "Eingabedaten fuer den Test: äöüß".getBytes();

  @Test
  public void compressionAndBase64Choices() throws Exception
  {
    Coding coding = new Coding();
    // Encryption name and version are left empty, so only compression and Base64 are exercised
    // here; the empty compression name is one of the accepted choices.
    for (String compr : new String[] { "DEFLATE", "GZIP", "GZIP_B64", "ZIP", "" })
    {
      for (boolean suppressBase64 : new boolean[] { false, true })
      {
        // Each compression and Base64 combination must give back exactly the input bytes.
        byte[] encoded = coding.encode(TEXT, "", "", compr, "1.0", suppressBase64);
        assertArrayEquals(compr + "/" + suppressBase64, TEXT,
                          coding.decode(encoded, "", "", compr, "1.0", suppressBase64));
      }
    }
  }

  @Test
  public void unknownMethodsAndEmptyInput() throws Exception
  {
    Coding coding = new Coding();
    // The exact messages are asserted, so rewording them in Coding breaks these tests. Unknown
    // names are rejected on the encode side as well as the decode side.
    assertEquals("Unbekannte Komprimierungsart: LZW", assertThrows(CodingException.class,
      () -> coding.encode(TEXT, "", "", "LZW", "1.0")).getMessage());
    assertEquals("Unbekannte Verschlüsselungsart: AES", assertThrows(CodingException.class,
      () -> coding.encode(TEXT, "AES", "1.0", "GZIP", "1.0")).getMessage());
    assertEquals("Unbekannte Komprimierungsart: LZW", assertThrows(CodingException.class,
      () -> coding.decode("QUJD".getBytes(), "", "", "LZW", "1.0")).getMessage());
    assertEquals("Unbekannte Verschlüsselungsart: AES", assertThrows(CodingException.class,
      () -> coding.decode("QUJD".getBytes(), "AES", "1.0", "", "")).getMessage());
    // Empty input yields an empty array even with names that throw above for non-empty input, so
    // the method names are never checked in this case.
    assertEquals(0, coding.decode(new byte[0], "AES", "1.0", "LZW", "1.0").length);
  }

  /**
   * Der Server erkennt die Form der Anfrage, antwortet in ihr, und Coding.decode liest jede.
   */
  @Test
  public void serverRepliesInEveryPkcs7Form() throws Exception
  {
    // Each form gets its own client and server, so the format a server detects cannot carry over
    // from the previous loop pass.
    for (int form : new int[] { CryptPKCS7.PKCS7FORMAT_CONTENTINFOSTREAM, CryptPKCS7.PKCS7FORMAT_CONTENTINFO,
                                CryptPKCS7.PKCS7FORMAT_CONTENTSTREAM, CryptPKCS7.PKCS7FORMAT_CONTENT })
    {
      CryptPKCS7 client = new CryptPKCS7(false, false);
      // The client needs only the server certificate; its session key comes from encode and is
      // read back with getSK.
      client.initClient(SERVER.getCertificateBase64().getBytes());
      client.setPkcs7format(form);
      ByteArrayOutputStream request = new ByteArrayOutputStream();
      client.encode(new ByteArrayInputStream(TEXT), request);

      CryptPKCS7 server = TestEnv.server(new PrintStream(new ByteArrayOutputStream()));
      assertArrayEquals(TEXT, server.decode(new ByteArrayInputStream(request.toByteArray())).readAllBytes());
      // The server keeps the form it detected and replies in that form, which is why the plain
      // decode below must read all four.
      assertEquals(form, server.getPkcs7format());

      Coding coding = new Coding();
      // The reply is encrypted under the request's session key, so this Coding has to be given
      // that key before decode.
      coding.setSK(client.getSK());
      assertArrayEquals("Form " + form, TEXT, coding.decode(TestEnv.reply(server, TEXT, null)));
    }
  }

  @Test
  public void envelopedDataForTheClientCertificate() throws Exception
  {
    CryptPKCS7 server = TestEnv.server(new PrintStream(new ByteArrayOutputStream()));
    // A client certificate makes TestEnv.reply use encodeEnveloped, so the reply's key is wrapped
    // for that certificate rather than taken from a session.
    byte[] reply = TestEnv.reply(server, TEXT, CLIENT.getCertificateBase64().getBytes());
    String cert = CLIENT.getCertificateBase64();
    String key = CLIENT.getPrivateKeyBase64();
    Coding coding = new Coding();

    // The long decode names enveloped PKCS#7 and GZIP with Base64 on; decodeReturnData reaches the
    // same bytes from only the certificate and key.
    assertArrayEquals(TEXT, coding.decode(reply, cert, key, "PKCS#7v1.5enveloped", "1.0", "GZIP", "1.0", false));
    assertArrayEquals(TEXT, coding.decodeReturnData(reply, cert, key));
    // byte[]-Form: Zertifikat als DER, privater Schluessel als PKCS#1 (9 INTEGER)
    assertArrayEquals(TEXT, coding.decodeReturnData(reply, CLIENT.getCertificate().getEncoded(),
                                                        TestEnv.CLIENT_KEY_PKCS1));

    // A null certificate is refused with a message that asks for both the certificate and its
    // private key.
    CodingException ex = assertThrows(CodingException.class,
      () -> coding.decode(reply, null, key, "PKCS#7v1.5enveloped", "1.0", "GZIP", "1.0", false));
    assertTrue(ex.getMessage(), ex.getMessage().contains("Angabe des Zertifikates und des zugehörigen privaten Schlüssels"));
    // The server's pair is valid but is not a recipient of this reply, so the lookup of the
    // recipient fails.
    ex = assertThrows(CodingException.class,
      () -> coding.decodeReturnData(reply, SERVER.getCertificateBase64(), SERVER.getPrivateKeyBase64()));
    assertEquals("Der Empfänger der Nachricht konnte nicht ermittelt werden", ex.getMessage());
  }
}
