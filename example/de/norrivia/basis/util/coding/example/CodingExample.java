package de.norrivia.basis.util.coding.example;

import de.norrivia.basis.util.LogWriter;
import de.norrivia.basis.util.coding.CodingDef;
import de.norrivia.basis.util.coding.CodingEnv;
import de.norrivia.basis.util.coding.CryptPKCS7;
import de.norrivia.basis.util.coding.client.Coding;
import de.norrivia.basis.util.coding.client.CurrentCert;

import iaik.security.provider.IAIK;
import iaik.utils.Base64InputStream;
import iaik.utils.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Beispiel: ein Client sendet eine Anfrage (Text aus den Argumenten) an einen
 * Server und liest dessen zwei Antworten.
 */
public class CodingExample
{
  /**
   * Startet das Beispiel.
   *
   * @param args Text der Anfrage
   * @throws Exception bei Fehlern
   */
  public static void main(String[] args)
    throws Exception
  {
    // Without arguments the request is "Hallo Server". Arguments are joined with single spaces.
    String text = args.length > 0 ? String.join(" ", args) : "Hallo Server";

    // Die Versionsregel in CodingDef.addProviderIAIK lehnt Java > 1.5 ab,
    // daher registriert der Aufrufer den Provider selbst.
    IAIK.addAsProvider(false);

    // Zertifikate und Schluessel von Server und Client
    CodingEnv server = new CodingEnv("Server", "server@mail.example", "12345", "Beispiel", "Musterstadt");
    CodingEnv client = new CodingEnv("Client", "client@mail.example", "12345", "Beispiel", "Musterstadt");
    // This must happen before coding.encode. The request's session key is enveloped for
    // CurrentCert.certB64, so only crypt below, which holds this server's key, can open it.
    CurrentCert.certB64 = server.getCertificateBase64().getBytes();

    // Client: Anfrage verpacken (GZIP, PKCS#7, Base64)
    Coding coding = new Coding();
    byte[] request = coding.encode(text.getBytes(StandardCharsets.UTF_8));
    System.out.println("Anfrage:\n" + new String(request));

    // Server: Anfrage entschluesseln und entpacken
    CryptPKCS7 crypt = new CryptPKCS7(new LogWriter(System.out), false);
    // Certificates and keys are paired by index. Certificates stay Base64, while keys are passed
    // decoded.
    crypt.initServer(new byte[][] { server.getCertificateBase64().getBytes() },
                     new byte[][] { CodingDef.decodeB64(server.getPrivateKeyBase64().getBytes()) });
    // The request is GZIP inside PKCS#7 inside Base64, so it is unwrapped in reverse: Base64,
    // decrypt, then gunzip.
    String read = new String(new GZIPInputStream(crypt.decode(
      new Base64InputStream(new ByteArrayInputStream(request)))).readAllBytes(), StandardCharsets.UTF_8);
    System.out.println("Server liest: " + read);

    // Server: Antwort unter dem Session-Key der Anfrage
    ByteArrayOutputStream reply = new ByteArrayOutputStream();
    OutputStream os = new Base64OutputStream(reply);
    // This must follow crypt.decode, because the reply reuses the session key taken from the
    // request. coding can read it because it made that key in encode.
    crypt.encode(new ByteArrayInputStream(gzip("Antwort auf: " + read)), os);
    // Closing writes the last Base64 block; reading reply before this would lose the tail.
    os.close();
    System.out.println("Client liest: " + new String(coding.decode(reply.toByteArray()), StandardCharsets.UTF_8));

    // Server: Antwort fuer das Zertifikat des Clients
    reply = new ByteArrayOutputStream();
    os = new Base64OutputStream(reply);
    crypt.encodeEnveloped(new ByteArrayInputStream(gzip("Antwort für das Client-Zertifikat auf: " + read)), os,
                          client.getCertificateBase64().getBytes());
    os.close();
    // This reply is enveloped for the client certificate, not the session key, so decoding needs
    // the client's certificate and private key.
    byte[] data = coding.decodeReturnData(reply.toByteArray(), client.getCertificateBase64(),
                                          client.getPrivateKeyBase64());
    System.out.println("Client liest: " + new String(data, StandardCharsets.UTF_8));
  }

  /**
   * Komprimiert einen Text (UTF-8) mit GZIP.
   */
  private static byte[] gzip(String text)
    throws java.io.IOException
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    try (GZIPOutputStream gz = new GZIPOutputStream(bos))
    {
      gz.write(text.getBytes(StandardCharsets.UTF_8));
    }
    return bos.toByteArray();
  }
}
