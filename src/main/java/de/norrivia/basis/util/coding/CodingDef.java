package de.norrivia.basis.util.coding;

import iaik.javax.crypto.SecretKey;
import iaik.security.provider.IAIK;
import iaik.utils.Base64InputStream;
import iaik.utils.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Abstrakte Klasse zur Definition und grundlegenden Implementierung
 * von Methoden und Konstanten für die Kodierung, Dekodierung, ver- und 
 * entschlüsseln sowie komprimieren und dekomprimieren.
 */
public abstract class CodingDef 
{
  /**
   * Interne Formatierung für Ausgabezeilen.
   * @see #trace
   */
  protected static final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss:SSS|");
  
  /**
   * Steuerung der Debug-Ausgaben (via System.out).
   * @see #trace
   */
  protected boolean sysOut = false;
  
  /**
   * Interner Zwischenspeicher für einen symmetrischen Schlüssel.
   */
  protected SecretKey sk = null;

  /**
   * Kennung zur Unterdrückung der Base64-Kodierung.
   */
  protected static final String SUPPRESS_BASE64 = "NO_BASE64";
  
  /**
   * Setzt einen symmetrischen Schlüssel für die Nutzung in den
   * Verschlüsselungsmethoden.
   * 
   * Mit den Methoden {@link #getSK()} und {@link #resetSK()} existieren
   * zwei weitere Methoden für den Umgang mit dem symmetrischen Schlüssel.
   * 
   * @param sk Der symmetrische Schlüssel für die Ver- und Entschlüsselung
   * @see #getSK()
   * @see #resetSK()
   */
  public void setSK(SecretKey sk)
  {
    // Only the reference is stored and resetSK only drops it, so the caller keeps sharing the same
    // key object.
    this.sk = sk;
  }

  /**
   * Liefert den im Objekt gespeicherten symmetrischen Schlüssel zurück. 
   * <p>
   * Mit den Methoden {@link #setSK(SecretKey)} und {@link #resetSK()} existieren
   * zwei weitere Methoden für den Umgang mit dem symmetrischen Schlüssel.
   * 
   * @return Der im Objekt gespeicherte symmetrische Schlüssel für die Ver- und Entschlüsselung
   * @see #setSK(SecretKey)
   * @see #resetSK()
   */
  public SecretKey getSK()
  {
    return sk;
  }

  /**
   * Setzt den (<b>internen</b>) symmetrischen Schlüssel zurück.
   * Ein im Objekt zuvor über die Methode {@link #setSK(SecretKey)}
   * gespeicherter symmetrischer Schlüssel wird hierdurch entfernt.
   * 
   * @see #setSK(SecretKey)
   * @see #getSK()
   */
  public void resetSK()
  {
    this.sk = null;
  }
  
  /**
   * Verschlüsselt und komprimiert das übermittelte Byte-Array
   * <code>data</code> unter Verwendung der vordefinierten Methoden
   * der Komprimierung und Verschlüsselung sowie der vordefinierten Parameter.
   * 
   * @param data von diesem Byte-Array soll verschlüsselt und komprimiert werden.
   * @return <code>data</code> als verschlüsseltes und komprimiertes Byte-Array
   * @throws CodingException Wenn waehrend des Kodierens die Kodierung bzw. 
   *                         Verschluesselung fehlgeschlagen ist.
   * @see #encode(byte[], String, String, String, String)
   * @see #addProviderIAIK()
   */
  public abstract byte[] encode(byte[] data) throws CodingException;
  
  /**
   * Verschlüsselt und komprimiert das übermittelte Byte-Array
   * <code>data</code> unter Verwendung der übergebenen Methoden
   * der Komprimierung und Verschlüsselung.
   * 
   * @param data von diesem Byte-Array soll verschlüsselt und komprimiert werden.
   * @param paramCompr Die Komprimierungsmethode.
   * @param paramComprVersion Die Komprimierungsversion.
   * @param paramCrypt Die Verschlüsselungsmethode.
   * @param paramCryptVersion Die Verschlüsselungsversion.
   * @return <code>data</code> als verschlüsseltes und komprimiertes Byte-Array
   * @throws CodingException Wenn waehrend des Kodierens die Kodierung bzw. 
   *                         Verschluesselung fehlgeschlagen ist.
   * @see #encode(byte[])
   */
  public abstract byte[] encode(byte[] data, String paramCompr, 
                                             String paramComprVersion, 
                                             String paramCrypt, 
                                             String paramCryptVersion)
    throws CodingException;
  
  /**
   * Verschlüsselt und komprimiert das übermittelte Byte-Array <code>data</code> unter
   * Verwendung der übergebenen Methoden der Komprimierung und Verschlüsselung.
   * 
   * @param data von diesem Byte-Array soll verschlüsselt und komprimiert werden.
   * @param paramCompr Die Komprimierungsmethode.
   * @param paramComprVersion Die Komprimierungsversion.
   * @param paramCrypt Die Verschlüsselungsmethode.
   * @param paramCryptVersion Die Verschlüsselungsversion.
   * @param useBase64 Steuerung der Base64-Kodierung.
   * @return <code>data</code> als verschlüsseltes und komprimiertes Byte-Array
   * @throws CodingException Wenn waehrend des Kodierens die Kodierung bzw. 
   *                         Verschluesselung fehlgeschlagen ist.
   * @see #encode(byte[])
   */
  public abstract byte[] encode(byte[] data, String paramCompr, 
                                             String paramComprVersion, 
                                             String paramCrypt, 
                                             String paramCryptVersion,
                                             boolean useBase64)
    throws CodingException;

  /**
   * Dekodiert, dekomprimiert und entschlüsselt das übermittelte Byte-Array
   * <code>data</code> unter Verwendung der vordefinierten Methoden
   * und Parameter.
   * 
   * @param data von diesem Byte-Array soll dekomprimiert und entschlüsselt werden.
   * @return <code>data</code> als dekomprimiertes und entschlüsseltes Byte-Array
   * @throws CodingException Wenn waehrend des Dekodierens die Dekodierung bzw. 
   *                         Entschluesselung fehlgeschlagen ist.
   * @see #decode(byte[], String, String, String, String)
   * @see #addProviderIAIK()
   * @see #setSK(SecretKey)
   */
  public abstract byte[] decode(byte[] data) throws CodingException;

  /**
   * Dekodiert, dekomprimiert und entschlüsselt das übermittelte Byte-Array
   * <code>data</code> unter Verwendung der übergebenen Methoden für
   * Komprimierung und Verschlüsselung.
   * 
   * @param data von diesem Byte-Array soll dekomprimiert und entschlüsselt werden.
   * @param paramCompr Die Komprimierungsmethode.
   * @param paramComprVersion Die Komprimierungsversion.
   * @param paramCrypt Die Verschlüsselungsmethode.
   * @param paramCryptVersion Die Verschlüsselungsversion.
   * @return <code>data</code> als dekomprimiertes und entschlüsseltes Byte-Array
   * @throws CodingException Wenn waehrend des Dekodierens die Dekodierung bzw. 
   * 				 Entschluesselung fehlgeschlagen ist.
   * @see #decode(byte[])
   */
  public abstract byte[] decode(byte[] data, String paramCompr, 
                                             String paramComprVersion, 
                                             String paramCrypt, 
                                             String paramCryptVersion)
    throws CodingException;

  /**
   * Dekodiert, dekomprimiert und entschlüsselt das übermittelte Byte-Array
   * <code>data</code> unter Verwendung der übergebenen Methoden für
   * Komprimierung und Verschlüsselung.
   * 
   * @param data von diesem Byte-Array soll dekomprimiert und entschlüsselt werden.
   * @param paramCompr Die Komprimierungsmethode.
   * @param paramComprVersion Die Komprimierungsversion.
   * @param paramCrypt Die Verschlüsselungsmethode.
   * @param paramCryptVersion Die Verschlüsselungsversion.
   * @param useBase64 Steuerung der Base64-Kodierung.
   * @return <code>data</code> als dekomprimiertes und entschlüsseltes Byte-Array
   * @throws CodingException Wenn waehrend des Dekodierens die Dekodierung bzw. 
   * 				 Entschluesselung fehlgeschlagen ist.
   * @see #decode(byte[])
   */
  public abstract byte[] decode(byte[] data, String paramCompr, 
                                             String paramComprVersion, 
                                             String paramCrypt, 
                                             String paramCryptVersion,
                                             boolean useBase64)
    throws CodingException;

  /**
   * Fügt dem Security-Framework den Provider der IAIK hinzu. 
   * 
   * @throws CodingException Wenn der Provider nicht hinzugefuegt werden konnte.
   * @see #addProviderIAIK(boolean)
   */
  public abstract void addProviderIAIK() throws CodingException;

  /**
   * Fügt dem Security-Framework den Provider der IAIK hinzu. 
   * Die Anpassung des Providers erfolgt abhängig von der vorhandenen Java-Version
   * innerhalb der VM.
   * Zurzeit werden Java 1.3.x, 1.4.x und 1.5 unterstuetzt.
   *
   * @param sysOut Ausgaben auf der Konsole des Providers erzeugen.
   * @throws CodingException Bei einer nicht unterstuetzten Java-Version.
   * @see #addProviderIAIK()
   */
  public static void addProviderIAIK(boolean sysOut)
    throws CodingException
  {
    // Only the first three characters of "java.version" are compared, so "1.4.2_08" counts as
    // "1.4" and "1.5.0" as "1.5". A version string shorter than three characters makes substring
    // throw StringIndexOutOfBoundsException, not CodingException.
    final String jVersion = System.getProperty("java.version").substring(0, 3);
    // Java 1.4 and 1.5 both take the JDK 1.4 registration path and 1.3 takes the plain one. Any
    // other prefix, such as "1.6" or "11.", reaches the CodingException branch.
    if (jVersion.equalsIgnoreCase("1.4") || (jVersion.equalsIgnoreCase("1.5")))
      IAIK.addAsJDK14Provider(sysOut);
    else if (jVersion.equalsIgnoreCase("1.3"))
      IAIK.addAsProvider(sysOut);
    else
      throw new CodingException("Unterstützte Java-Versionen: 1.3.x, " +
         "1.4.x, 1.5; vorhandene Version: " +
         System.getProperty("java.version").substring(0, 3));
  }

  /**
   * Gibt die <b>direkt</b> auf der Konsole die Provider aus, die im Security-Framework registiert sind.
   */
  public static void printSecurityProviders()
  {
    final Provider[] aProvider = Security.getProviders();
    for (int i = 0; i < aProvider.length; i++)
    {
      Provider provider = aProvider[i];
      System.out.println("Provider " + (i + 1) + ": " + provider.getInfo());
    }
  }
  
  /**
   * Gibt die übermittelte Nachricht als Debug-Zeile auf System.out aus,
   * sofern {@link #sysOut} gesetzt ist.
   * 
   * @param msg Auszugebende Zeile
   * @see #sysOut
   */
  protected void trace(String msg)
  {
    if (sysOut)
      synchronized (sdf)
      {
        System.out.println(sdf.format(new Date()) + msg);
      }
  }
  
  /**
   * Entfernt alle Bytes, die keine Base64-Zeichen sind, aus dem eingehenden
   * Byte-Array und gibt die bereinigten Daten zurück.
   * 
   * @param in Buffer mit nicht kodierten Blockanteilen
   * @return Byte-Array ohne nicht kodierte Blockanteile
   */
  public static byte[] clearB64Bytes(byte[] in)
  {
    // The input is read one byte at a time as an unsigned value from 0 to 255, so read returns -1
    // only at the end and never for a data byte.
    ByteArrayInputStream bais = new ByteArrayInputStream(in);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    // Only the 65 characters of the standard Base64 alphabet plus '=' are kept. Line breaks,
    // spaces, and URL-safe '-' or '_' are dropped, so "QUJD\r\nRA==" becomes "QUJDRA==".
    for (int b = bais.read(); b > -1; b = bais.read())
    {
      if (   (b == 43) ||     // Plus
             (b == 47) ||     // Slash
             (b == 61) ||     // Padding Character '='
             (b >= 48  && b <= 57)  ||  // decimal Digits (0-9)
             (b >= 65  && b <= 90)  ||  // uppercase 7-bit ASCII
             (b >= 97  && b <= 122)){   // lowercase 7-bit ASCII
        baos.write(b);
      }
    }
    // Empty input gives an empty array, and input with no Base64 characters does too. A null input
    // throws NullPointerException when the stream is built.
    return baos.toByteArray();
  }

  
  /**
   * Kodiert das mitttels Parameter übergebene Byte[] (<code>in</code>) mittels Base64 und gibt 
   * das codierte Byte-Array zurück.
   * <p>
   * Die Kodierung erfolgt über streams (Base64OutputStream).
   * 
   * @param in Das zu codierende Byte[]
   * @return Das codierte Byte[] bzw. <code>null</code> bei einem Fehler.
   * @see Base64OutputStream#close()
   */
  public static byte[] encodeB64(byte[] in)
  {
    // The encoded bytes are only complete after close, because the stream writes its last partial
    // group and the padding then. That is why toByteArray runs after close and not after flush.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    Base64OutputStream b64os = new Base64OutputStream(baos);
    try
    {
      b64os.write(in);
      b64os.flush();
      b64os.close();
      // The result is ASCII Base64 text as bytes, which callers such as CodingEnv turn into a
      // String with the platform charset.
      return baos.toByteArray();
    }
    catch (IOException ex)
    {
      // Callers get null instead of an exception on an I/O error, so the return value has to be
      // checked before use.
      return null;
    }
  }

  /**
   * Dekodiert das mitttels Parameter übergebene Byte[] (<code>in</code>) mittels Base64 und gibt 
   * das dekodierte Byte-Array zurück.
   * <p>
   * Die Dekodierung erfolgt über streams (Base64InputStream).
   * 
   * @param in Das zu dekodierende Byte[]
   * @return Das dekodierte Byte[] bzw. <code>null</code> bei einem Fehler.
   * @see Base64InputStream#close()
   * @see Base64InputStream#read()
   */
  public static byte[] decodeB64(byte[] in)
  {
    // The input is handed straight to the decoding stream without clearB64Bytes. Callers that
    // expect extra characters in the input must clean it first.
    ByteArrayInputStream bais = new ByteArrayInputStream(in);
    Base64InputStream b64is = new Base64InputStream(bais);
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    try
    {
      // The stream is read to its end one byte at a time, which keeps memory at one output buffer
      // but runs one call per decoded byte.
      for (int b = b64is.read(); b > -1; b = b64is.read())
      {
        baos.write(b);
      }
      baos.flush();
      baos.close();
      b64is.close();
      return baos.toByteArray();
    }
    catch (IOException ex)
    {
      // As in encodeB64, an IOException turns into a null return rather than a CodingException.
      return null;
    }
  }

  /**
   * Prueft ob das uebergebene Byte-Array ein Zertifikat enthaelt. Diese Methode 
   * wirft bei einem Fehler eine CodingException.
   * <p>
   * Diese Pruefung ist &uuml;ber einen Aufruf von {@link CryptPKCS7#readCertificate(byte[])} 
   * implementiert worden.
   * 
   * @param certData Das X509-Zertifikat.
   * @throws CodingException bei Fehler
   * @see #checkX509Certificate(byte[])
   * @see #checkX509CertificateEx(byte[], String)
   * @see #checkPrivateKeyEx(byte[])
   * @see CryptPKCS7#readCertificate(byte[])
   */
  public static void checkX509CertificateEx(byte[] certData)
    throws CodingException
  {
    // Any CodingException from readCertificate passes through unchanged, and the parsed result is
    // discarded because the call only serves as a check.
    CryptPKCS7.readCertificate(certData);
  }

  /**
   * Prueft ob ein privater Schluessel in dem uebergebenen Byte-Array enthalten ist.
   * <p>
   * Diese Pruefung ist &uuml;ber einen Aufruf von {@link CryptPKCS7#readPrivateKey(byte[])}
   * implementiert worden.
   * <p>
   * Diese Methode wirft bei einem Fehler eine CodingException.
   * 
   * @param priKeyData Der private Schluessel.
   * @throws CodingException bei Fehler
   * @see #checkPrivateKey(byte[])
   * @see #checkX509CertificateEx(byte[])
   * @see CryptPKCS7#readPrivateKey(byte[])
   */
  public static void checkPrivateKeyEx(byte[] priKeyData)
    throws CodingException
  {
    // The parsed key is discarded, so this call only checks that the bytes can be read.
    CryptPKCS7.readPrivateKey(priKeyData);
  }
  
  /**
   * Prueft ob das uebergebene Byte-Array ein Zertifikat enthaelt. Bei einem Fehler
   * wird <code>false</code> zur&uuml;ckgegeben.
   * Diese Methode besitzt eine "Bruder-Methode", die statt eines booleschen
   * Wertes eine CodingException bei Fehler wirft. 
   * <p>
   * Diese Pruefung ist &uuml;ber einen Aufruf von {@link CryptPKCS7#readCertificate(byte[])} 
   * implementiert worden.
   * 
   * @param certData Das X509-Zertifikat.
   * @return <code>true</code> wenn keine Zertifikatspruefungsfehler aufgetreten sind
   * @see #checkX509CertificateEx(byte[])
   * @see #checkX509CertificateEx(byte[], String)
   * @see #checkPrivateKey(byte[])
   * @see CryptPKCS7#readCertificate(byte[])
   */
  public static boolean checkX509Certificate(byte[] certData)
 {
    boolean rc = false;
    try
    {
      CryptPKCS7.readCertificate(certData);
      rc = true;
    }
    catch (CodingException ex)
    {
      // The stack trace goes to System.err whether or not sysOut is set, and the caller only sees
      // false.
      ex.printStackTrace();
      rc = false;
    }
    return rc;
  }

  /**
   * Prueft ob ein privater Schluessel in dem uebergebenen Byte-Array enthalten ist.
   * Bei einem Fehler wird <code>false</code> zur&uuml;ckgegeben.
   * Diese Methode besitzt eine "Bruder-Methode", die statt eines booleschen
   * Wertes eine CodingException bei Fehler wirft. 
   * <p>
   * Diese Pruefung ist &uuml;ber einen Aufruf von {@link CryptPKCS7#readPrivateKey(byte[])}
   * implementiert worden.
   * 
   * @param priKeyData Der private Schluessel.
   * @return <code>true</code> wenn keine Schluesselpruefungsfehler aufgetreten sind
   * @see #checkPrivateKeyEx(byte[])
   * @see #checkX509Certificate(byte[])
   * @see #checkX509CertificateEx(byte[], String)
   * @see CryptPKCS7#readPrivateKey(byte[])
   */
  public static boolean checkPrivateKey(byte[] priKeyData)
  {
    boolean rc = false;
    try
    {
      CryptPKCS7.readPrivateKey(priKeyData);
      rc = true;
    }
    catch (CodingException ex)
    {
      // As in checkX509Certificate, the failure is printed to System.err and reported only as
      // false.
      ex.printStackTrace();
      rc = false;
    }
    return rc;
  }
  
  /**
   * Prueft ob das uebergebene Byte-Array ein Zertifikat enthaelt. Sind keine Daten
   * enthalten, wird nur dann eine CodingException geworfen, wenn die Verschluesselungsart
   * {@link #CRYPT_PKCS7_ENVELOPED} ein Zertifikat erfordert; andernfalls wird die
   * Pruefung ausgefuehrt und bei einem Fehler eine CodingException geworfen.
   * <p>
   * Diese Pruefung ist &uuml;ber einen Aufruf von {@link CryptPKCS7#readCertificate(byte[])}
   * implementiert worden.
   * 
   * @param certData Das X509-Zertifikat.
   * @param crypt Verschluesselungsmethode zur Ueberpruefung ob ein Zertifikat erforderlich ist.
   * @throws CodingException bei Fehler
   * @see #checkX509CertificateEx(byte[])
   * @see #checkPrivateKeyEx(byte[])
   * @see CryptPKCS7#readCertificate(byte[])
   */
  public static void checkX509CertificateEx(byte[] certData, String crypt)
    throws CodingException
  {
    // A null certData throws NullPointerException here, before crypt is looked at. If certData is
    // empty, crypt must not be null.
    if (certData.length == 0)
    {
      // Ohne Zertifikat nur zulaessig, wenn die Verschluesselungsart keines erfordert
      if (crypt.equals(CodingDef.CRYPT_PKCS7_ENVELOPED))
        throw new CodingException("Für Verschlüsselungsart " + crypt + " ist ein Zertifikat " +
                                  "erforderlich.");
    }
    else
      CryptPKCS7.readCertificate(certData);
  }

  /**
   * Prueft ob das uebergebene Byte-Array ein Zertifikat enthaelt. Sind keine Daten
   * enthalten, wird <code>true</code> zurueckgegeben, sofern die Verschluesselungsart
   * nicht {@link #CRYPT_PKCS7_ENVELOPED} ist; andernfalls wird die Pruefung ausgefuehrt.
   * Bei einem Fehler wird <code>false</code> zur&uuml;ckgegeben.
   * Diese Methode besitzt eine "Bruder-Methode", die statt eines booleschen
   * Wertes eine CodingException bei Fehler wirft. 
   * <p>
   * Diese Pruefung ist &uuml;ber einen Aufruf von {@link CryptPKCS7#readCertificate(byte[])}
   * implementiert worden.
   * 
   * @param certData Das X509-Zertifikat.
   * @param crypt Verschluesselungsmethode zur Ueberpruefung ob ein Zertifikat erforderlich ist.
   * @return <code>true</code> wenn keine Zertifikatspruefungsfehler aufgetreten sind
   * @see #checkX509CertificateEx(byte[])
   * @see #checkX509CertificateEx(byte[], String)
   * @see #checkPrivateKey(byte[])
   * @see CryptPKCS7#readCertificate(byte[])
   */
  public static boolean checkX509Certificate(byte[] certData, String crypt)
  {
    boolean rc = false;
    // With empty data the result hangs only on crypt, and no parse is attempted. So an empty array
    // with CRYPT_PKCS7_ENVELOPED gives false without any stack trace.
    if (certData.length == 0)
    {
      // Ohne Zertifikat nur zulaessig, wenn die Verschluesselungsart keines erfordert
      if (!crypt.equals(CodingDef.CRYPT_PKCS7_ENVELOPED))
        rc = true;
    }
    else
    {
      try
      {
        CryptPKCS7.readCertificate(certData);
        rc = true;
      }
      catch (CodingException ex)
      {
        ex.printStackTrace();
        rc = false;
      }
    }
    return rc;
  }

  
 /**
  * Komprimierungs/Dekomprimierungs- und Verschlüsselungs/Entschlüsselungs-bezogene Konstanten.
  * 
  * <ul>
  *   <li>CODING_NONE</li>
  *   <li>COMPR_NONE</li>
  *   <li>CRYPT_NONE</li>
  *   <li>CRYPT_PKCS7</li>
  *   <li>CRYPT_PKCS7_ENVELOPED</li>
  *   <li>CRYPT_PKCS7_VERSION</li>
  *   <li>COMPR_INFLATER</li>
  *   <li>COMPR_INFLATER_VERSION</li>
  *   <li>COMPR_GZIP</li>
  *   <li>COMPR_GZIP_VERSION</li>
  *   <li>COMPR_GZIP_B64</li>
  *   <li>COMPR_GZIP_B64_VERSION</li>
  *   <li>COMPR_ZIP</li>
  *   <li>COMPR_ZIP_VERSION</li>
  * </ul>
  */
	protected static final String[] CODING_NONE = {"", "NONE", "KEIN", "KEINE", SUPPRESS_BASE64};
	
	/**
	 * COMPR_NONE and CRYPT_NONE are both the first entry of CODING_NONE. The other entries are
	 * accepted spellings of "none" only where code checks against the whole array.
	 */
	public static final String COMPR_NONE = CODING_NONE[0];
  public static final String CRYPT_NONE = CODING_NONE[0];
  /**
   * The crypt names CRYPT_PKCS7 and CRYPT_PKCS7_ENVELOPED are compared by exact, case-sensitive
   * equals, as in checkX509CertificateEx. Changing a value breaks the match with data that already
   * carries the old name.
   */
  public static final String CRYPT_PKCS7 = "PKCS#7v1.5";
  public static final String CRYPT_PKCS7_ENVELOPED = "PKCS#7v1.5enveloped";
  public static final String CRYPT_PKCS7_VERSION = "1.0";
  public static final String COMPR_INFLATER = "DEFLATE";
  public static final String COMPR_INFLATER_VERSION = "1.0";
  public static final String COMPR_GZIP = "GZIP";
  public static final String COMPR_GZIP_VERSION = "1.0";
  public static final String COMPR_GZIP_B64 = "GZIP_B64";
  public static final String COMPR_GZIP_B64_VERSION = "1.0";
  public static final String COMPR_ZIP = "ZIP";
  public static final String COMPR_ZIP_VERSION = "1.0";

}
