package de.norrivia.basis.util.coding;

import de.norrivia.basis.util.LogWriter;

import iaik.security.provider.IAIK;
import iaik.utils.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.zip.GZIPOutputStream;

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;

/**
 * Zertifikate und Schluessel der Tests sowie der Server, wie ihn das Beispiel aufbaut.
 */
public final class TestEnv
{
  /**
   * Static fields initialise top down; CLIENT must exist before CLIENT_KEY_PKCS1 reads it.
   */
  public static final CodingEnv SERVER = env("Server");
  public static final CodingEnv CLIENT = env("Client");

  /** Der private Schluessel des Clients als PKCS#1 (ASN.1-Sequenz aus 9 INTEGER). */
  public static final byte[] CLIENT_KEY_PKCS1 = pkcs1(CLIENT);

  private static CodingEnv env(String name)
  {
    // Die Versionsregel lehnt Java 17 ab; der Aufrufer registriert den Provider selbst.
    IAIK.addAsProvider(false);
    try
    {
      return new CodingEnv(name, name.toLowerCase() + "@mail.example", "12345", "Test", "Musterstadt");
    }
    catch (CodingException ex)
    {
      // A failure here fails class initialisation. Later uses of TestEnv in the same JVM then end
      // in NoClassDefFoundError.
      throw new ExceptionInInitializerError(ex);
    }
  }

  private static byte[] pkcs1(CodingEnv env)
  {
    try
    {
      // parsePrivateKey unwraps the inner RSA key from the PKCS#8 PrivateKeyInfo, leaving the bare
      // PKCS#1 sequence.
      return PrivateKeyInfo.getInstance(env.getPrivateKey().getEncoded()).parsePrivateKey()
                           .toASN1Primitive().getEncoded();
    }
    catch (IOException ex)
    {
      throw new ExceptionInInitializerError(ex);
    }
  }

  /**
   * Ein Server, der neben seinem eigenen zuerst das Zertifikat des Clients kennt.
   */
  public static CryptPKCS7 server(PrintStream log)
    throws CodingException
  {
    CryptPKCS7 server = new CryptPKCS7(new LogWriter(log), false);
    // The client pair comes first on purpose, so the server must pick its own key by recipient
    // among several. Certificates and keys are paired by index.
    server.initServer(new byte[][] { CLIENT.getCertificateBase64().getBytes(),
                                     SERVER.getCertificateBase64().getBytes() },
                      new byte[][] { CodingDef.decodeB64(CLIENT.getPrivateKeyBase64().getBytes()),
                                     CodingDef.decodeB64(SERVER.getPrivateKeyBase64().getBytes()) });
    return server;
  }

  /**
   * Antwort des Servers (GZIP, PKCS#7, Base64): unter dem Session-Key oder,
   * mit <code>clientCert</code>, fuer dieses Zertifikat.
   */
  public static byte[] reply(CryptPKCS7 server, byte[] text, byte[] clientCert)
    throws CodingException, IOException
  {
    // Compression happens before encryption and Base64 outermost, mirroring the order in which the
    // client unwraps.
    ByteArrayOutputStream gz = new ByteArrayOutputStream();
    try (GZIPOutputStream gzos = new GZIPOutputStream(gz))
    {
      gzos.write(text);
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    OutputStream os = new Base64OutputStream(bos);
    // Without clientCert the reply uses the session key of the last decoded request; otherwise it
    // is enveloped for that certificate.
    if (clientCert == null)
      server.encode(new ByteArrayInputStream(gz.toByteArray()), os);
    else
      server.encodeEnveloped(new ByteArrayInputStream(gz.toByteArray()), os, clientCert);
    // Closing flushes the final Base64 block before the bytes are taken.
    os.close();
    return bos.toByteArray();
  }
}
