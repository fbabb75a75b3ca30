/*
 * Runs the example's path as a test. Coding.encode uses the server certificate placed in
 * CurrentCert.certB64, a TestEnv server decrypts and un-gzips the request, and Coding.decode reads
 * the server's reply under the same session key.
 */
package de.norrivia.basis.util.coding.client;

import static de.norrivia.basis.util.coding.TestEnv.SERVER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import de.norrivia.basis.util.coding.CryptPKCS7;
import de.norrivia.basis.util.coding.TestEnv;

import iaik.utils.Base64InputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

/**
 * Client und Server wie im Beispiel: Anfrage, Entschluesselung beim Server, Antwort.
 */
public class RoundTripTest
{
  @Test
  public void clientRequestServerReply() throws Exception
  {
    byte[] text = "Anfrage mit Umlauten: äöü".getBytes("UTF-8");
    byte[] answer = "Antwort des Servers".getBytes("UTF-8");
    // certB64 is static, so this setting also applies to every later Coding in the same JVM.
    CurrentCert.certB64 = SERVER.getCertificateBase64().getBytes();

    Coding coding = new Coding();
    byte[] request = coding.encode(text);

    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // Autoflush keeps the server's log lines in the buffer by the time they are checked.
    CryptPKCS7 server = TestEnv.server(new PrintStream(log, true));
    byte[] read = new GZIPInputStream(server.decode(new Base64InputStream(
      new ByteArrayInputStream(request)))).readAllBytes();
    assertArrayEquals(text, read);
    // Der Server findet seinen Schluessel unter mehreren und protokolliert den Empfaenger
    assertTrue(log.toString(), log.toString().contains("CryptPKCS7|C=DE,L=Musterstadt,E=server@mail.example"));

    // The Coding object that built the request also decodes the reply, so no setSK call is made
    // here, unlike in CodingTest.
    assertArrayEquals(answer, coding.decode(TestEnv.reply(server, answer, null)));
  }
}
