package de.norrivia.basis.util.coding;

import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.asn1.structures.Name;
import iaik.x509.X509Certificate;
import iaik.x509.extensions.BasicConstraints;
import iaik.x509.extensions.KeyUsage;
import iaik.x509.extensions.SubjectKeyIdentifier;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Erzeugt ein selbstsigniertes Zertifikat samt RSA-Schluesselpaar und
 * stellt beide als Objekte sowie als Base64-kodierte Zeichenketten bereit.
 */
public class CodingEnv  
{
  /**
   * Erzeugt ein selbstsigniertes Schluessel- und Zertifikats-Paar
   * mit dem Land "DE".
   * 
   * @param name Name zur Verwendung im Zertifikat (DN).
   * @param email E-Mail-Adresse der Firma bzw. der Person zur Verwendung im Zertifikat (DN)
   * @param producerId ID der Hersteller-Organisation zur Verwendung im Zertifikat (DN)
   * @param producerVersion Hersteller-Version zur Verwendung im Zertifikat (DN)
   * @param locality Ort zur Verwendung im Zertifikat (DN)
   * 
   * @throws CodingException bei Fehlern im Umgang mit der API und Environment
   */
  public CodingEnv( String name, 
                    String email, 
                    String producerId, 
                    String producerVersion, 
                    String locality )
    throws CodingException
  {
    // The five-argument constructor is the same as the full one with the country fixed to "DE".
    this( name, email, producerId, producerVersion, locality, "DE" );
  }


  /**
   * Erzeugt ein selbstsigniertes Schluessel- und Zertifikats-Paar.
   * 
   * @param name Name zur Verwendung im Zertifikat (DN).
   * @param email E-Mail-Adresse der Firma bzw. der Person zur Verwendung im Zertifikat (DN)
   * @param producerId ID der Hersteller-Organisation zur Verwendung im Zertifikat (DN)
   * @param producerVersion Hersteller-Version zur Verwendung im Zertifikat (DN)
   * @param locality Ort zur Verwendung im Zertifikat (DN)
   * @param country Land zur Verwendung im Zertifikat (DN) (international kodiert z.B. "DE")
   * 
   * @throws CodingException bei Fehlern im Umgang mit der API und Environment
   */
  public CodingEnv( String name, 
                    String email, 
                    String producerId, 
                    String producerVersion, 
                    String locality,
                    String country )
    throws CodingException
  {
    Name n = new Name();
    // RDNs are added in this order, so the DN runs from country to common name. Issuer and subject
    // use the same Name object, which makes the certificate self-signed.
    n.addRDN(ObjectID.country, country);
    n.addRDN(ObjectID.locality, locality);
    n.addRDN(ObjectID.emailAddress, email);
    n.addRDN(ObjectID.organization, producerId);
    n.addRDN(ObjectID.organizationalUnit, producerVersion);
    n.addRDN(ObjectID.commonName, name);
    
    // Beginn des Jahres berechnen
    GregorianCalendar validNotBefore = new GregorianCalendar();
    int year = validNotBefore.get( Calendar.YEAR );
    // Validity starts at 00:00:00 on January 1 of the current year in the default time zone.
    // Milliseconds are left as they were, because set does not touch them.
    validNotBefore.set(year, Calendar.JANUARY, 1, 0, 0, 0);  
    
    // Ende im Jahr 9999 einstellen, um einen pseudo-unendlichen
    // Bereich zu definieren
    GregorianCalendar validNotAfter = new GregorianCalendar(9999, Calendar.DECEMBER,
      31, 23, 59, 59);
    
    KeyPair kp = null;
    try
    {
      // Schluesselpaar erzeugen
      kp = generateKeyPair( "RSA", 2048 );
    }
    catch (Exception ex)
    {
      throw new CodingException( ex.getClass().getName() + " beim Erzeugen des Schluesselpaares: " + 
                                 ex.getMessage(), ex);
    }
    
    // Schluessel uebernehmen
    keyPriv = kp.getPrivate();
  
    try
    {
      // Zertifikat erzeugen
      keyCert = createCertificate( n, 
                                   kp.getPublic(), 
                                   n, 
                                   keyPriv,
                                   AlgorithmID.sha256WithRSAEncryption, 
                                   validNotBefore, 
                                   validNotAfter, 
                                   false);
    }
    catch (Exception ex)
    {
      throw new CodingException(ex.getClass().getName() + " beim Erzeugen des Zertifikates: " + 
                                ex.getMessage(), ex);
    }

    //Zertifikat  und Schluessel als Base64-Strings kodieren
    keyPrivBase64 = new String( CodingDef.encodeB64( keyPriv.getEncoded() ) );
    try
    {
      keyCertBase64 = new String( CodingDef.encodeB64( keyCert.getEncoded() ) );
    }
    catch (CertificateEncodingException ex)
    {
      throw new CodingException(ex.getClass().getName() + " beim Kodieren (Base64) des Zertifikates: " + 
                                ex.getMessage(), ex);
    }
  }

  /**
   * Liefert das Zertifikat, incl. dem oeffentlichen Schluessel als Base64-kodierte Zeichenkette zurueck.
   * 
   * @return Zertifikatsdaten als Base64-kodierte Zeichenkette
   */
  public String getCertificateBase64()
  {
    return keyCertBase64;
  }
  
  /**
   * Liefert den privaten Schluessel als Base64-kodierte
   * Zeichenkette zurueck.
   * <p>
   * Wichtig: Die erzeugte Zeichenkette enthaelt den privaten Schluessel!
   * 
   * @return Schluesseldaten als Base64-kodierte Zeichenkette
   */
  public String getPrivateKeyBase64()
  {
    return keyPrivBase64;
  }
 
  /**
   * Liefert das Zertifikat, incl. dem oeffentlichen Schluessel als java.security.cert.Certificate zurueck.
   * 
   * @return Zertifikatsdaten als java.security.cert.Certificate
   */
  public Certificate getCertificate()
  {
    return keyCert;
  }
  
  /**
   * Liefert den privaten Schluessel als java.security.PrivateKey zurueck.
   * 
   * @return Schluesseldaten als java.security.PrivateKey
   */
  public PrivateKey getPrivateKey()
  {
    return keyPriv;
  }

  
  //============================ attribute =============================
  private String keyCertBase64 = null;
  private String keyPrivBase64 = null;
  private Certificate keyCert = null;
  private PrivateKey keyPriv = null;
  
  // Format der Zertifkats-Seriennummer
  private final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmssSSS");  // 17-stellig
  

  /**
   * Generates an algorithm specific KeyPair.
   * 
   * @param algorithm, String 
   * @param bits, int
   * @return Das erzeugte KeyPair Objekt mit dem gewünschten Algorithmus und der entsprechenden Bitbreite.
   * @throws Exception Allgemeine Standardexception.
   */
  private static KeyPair generateKeyPair(String algorithm, int bits) throws Exception 
  {
    KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm, "IAIK");
    generator.initialize(bits);
    return generator.generateKeyPair();
  }



  /**
   * Creates a certificate from the given parameters.
   * 
   * @param subject
   * @param pk
   * @param issuer
   * @param sk
   * @param algorithm
   * @param validNotBefore
   * @param validNotAfter
   * @param extensions
   * @return the signed certificate
   * @throws Exception
   */
  private static X509Certificate createCertificate(
      Name subject,
      PublicKey pk,
      Name issuer,
      PrivateKey sk,
      AlgorithmID algorithm,
      GregorianCalendar validNotBefore,
      GregorianCalendar validNotAfter,
      boolean extensions
      ) throws Exception
  {
    X509Certificate cert = new X509Certificate();
    // Seriennummer aus dem aktuellen Zeitstempel
    cert.setSerialNumber(BigInteger.valueOf( Long.parseLong( new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) ) ));
    cert.setSubjectDN(subject);
    cert.setPublicKey(pk);
    cert.setIssuerDN(issuer);
    cert.setValidNotBefore(validNotBefore.getTime());
    cert.setValidNotAfter(validNotAfter.getTime());
    if (extensions) 
    {
      // Setze SubjectKeyIdentifier
      SubjectKeyIdentifier ski = new SubjectKeyIdentifier(pk);
      cert.addExtension(ski);

      // Setze BasicConstraints
      BasicConstraints bc = new BasicConstraints(true,1);  // CA=true, pathLen=1
      // BasicConstraints is marked critical, so verifiers that do not understand it must reject
      // the certificate.
      bc.setCritical(true);
      cert.addExtension(bc);

      // The KeyUsage value 97 is passed as-is to the IAIK constructor.
      KeyUsage ku = new KeyUsage(97);
      cert.addExtension(ku);
    }
    // The signature has to come last, because any later change to fields or extensions would
    // invalidate it.
    cert.sign(algorithm, sk);
    return cert;
  }

  
  //============================================================================
  //============================================================================
  /**
   * Erzeugt ein selbstsigniertes Zertifikat (incl. Schluesselpaar) und zeigt die Kodierten-Ergebnisse an.
   * 
   * @param args Startup-Argumente
   * @throws Exception bei Fehlern
   */
  public static void main( String[] args )
    throws Exception
  {
    // The provider must be registered before the constructor, since generateKeyPair requests
    // "IAIK" by name.
    CodingDef.addProviderIAIK( true );
 
    // Konstruktor aufrufen
    CodingEnv ce = new CodingEnv( "Erika Muster",
                                  "erika.muster@mail.example",
                                  "12345",
                                  "Test - CodingEnv",
                                  "Musterweg 1, 00000 Musterstadt",
                                  "DE" );
    
    System.out.println();
    System.out.println( ce.getCertificateBase64() );
    System.out.println();
    // This prints the private key in plain Base64 to standard output.
    System.out.println( ce.getPrivateKeyBase64() );
    System.out.println();
  }
}
