package de.norrivia.basis.util.coding;

import de.norrivia.basis.util.LogWriter;

import iaik.asn1.ASN;
import iaik.asn1.ASN1;
import iaik.asn1.ASN1Object;
import iaik.asn1.ObjectID;
import iaik.asn1.structures.AlgorithmID;
import iaik.javax.crypto.SecretKey;
import iaik.pkcs.PKCSException;
import iaik.pkcs.pkcs7.ContentInfo;
import iaik.pkcs.pkcs7.ContentInfoStream;
import iaik.pkcs.pkcs7.EncryptedContentInfo;
import iaik.pkcs.pkcs7.EncryptedContentInfoStream;
import iaik.pkcs.pkcs7.EncryptedData;
import iaik.pkcs.pkcs7.EncryptedDataStream;
import iaik.pkcs.pkcs7.EnvelopedData;
import iaik.pkcs.pkcs7.EnvelopedDataStream;
import iaik.pkcs.pkcs7.RecipientInfo;
import iaik.security.rsa.RSAPrivateKey;
import iaik.x509.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

/**
 * Encrypts and decrypts PKCS#7 EnvelopedData (RSA-wrapped TripleDES session key) and EncryptedData
 * (session key only). A server instance encrypts with EncryptedData, accepts EnvelopedData and
 * must be set up with initServer. A client instance encrypts with EnvelopedData. The session key
 * and the detected format are kept between calls, so one instance serves one conversation.
 */
public class CryptPKCS7 {

    /**
     * isServer
     * <p/>
     * Kennzeichnet, ob es sich um eine Server- oder eine Client-Instanz
     * handelt.
     */
    private boolean isServer = false;

    /**
     * sysOut
     * <p/>
     * boolean-Wert, ob Meldungen auf der Console ausgegeben werden sollen.
     */
    private boolean sysOut = false;

    /**
     * cert
     * <p/>
     * - NUR FÜR DEN CLIENT - Default-X509-Zertifikat des
     * Kommunikationspartners
     */
    private byte cert[] = null;

    /**
     * certs
     * <p/>
     * Liste mit möglichen X509-Zertifikaten des lokalen Benutzers
     */
    private byte certs[][] = null;

    /**
     * privateKeys
     * <p/>
     * Liste mit privaten Schlüsseln des lokalen Benutzers
     */
    private byte privateKeys[][] = null;

    /**
     * lw
     * <p/>
     * LogWriter-instanz
     */
    private LogWriter lw = null;

    /**
     * sk
     * <p/>
     * EncryptionKey
     */
    private SecretKey sk = null;

    /**
     * getSK
     * <p/>
     * EncryptionKey
     */
    public SecretKey getSK() {
        return sk;
    }

    /**
     * setSK
     * <p/>
     * EncryptionKey
     */
    public void setSK(SecretKey sk) {
        // A preset key is used instead of a newly generated one. Decoding an EnvelopedData
        // overwrites it.
        this.sk = sk;
    }

    /*
     * Das bei der decode-Operation erkannte PKCS#7-Format wird bei encode
     * voreingestellt.
     */
    private int pkcs7format = PKCS7FORMAT_CONTENTINFOSTREAM;

    /**
     * getPkcs7format
     * 
     * @return PKCS#7-Format
     */
    public int getPkcs7format() {
        return pkcs7format;
    }

    /**
     * setPkcs7format
     * 
     * @param s
     *            PKCS#7-Format
     */
    public void setPkcs7format(int s) {
        // Only the PKCS7FORMAT constants take effect. encode treats any other value like
        // PKCS7FORMAT_CONTENTINFOSTREAM.
        this.pkcs7format = s;
    }

    /**
     * CryptPKCS7
     * <p/>
     * Konstruktor
     */
    private CryptPKCS7() {
    }

    /**
     * CryptPKCS7
     * <p/>
     * Konstruktor
     * 
     * @param isServer
     *            Server oder Client (?)
     * @param sysOut
     *            Ausgabe auf Systemkonsole (?)
     */
    public CryptPKCS7(boolean isServer, boolean sysOut) throws CodingException {
        this();
        this.isServer = isServer;
        this.sysOut = sysOut;
    }

    /**
     * CryptPKCS7
     * <p/>
     * Konstruktor
     * 
     * @param logWriter
     *            LogWriter-instanz
     * @param sysOut
     *            Ausgabe auf Systemkonsole (?)
     */
    public CryptPKCS7(LogWriter logWriter, boolean sysOut)
            throws CodingException {
        // Always creates a server instance; this is the only constructor that sets lw.
        this(true, sysOut);
        lw = logWriter;
    }

    /**
     * initClient
     * <p/>
     * Initialisieren des CryptPKCS7-Parsers für den Modus
     * "Nachricht ver-/entschlüsseln"
     * 
     * @param cert
     *            // X509-Zertifikat eines Kommunikationspartners
     */
    public void initClient(byte[] cert) throws CodingException {
        // A server instance cannot take a single partner certificate.
        if (isServer) {
            throw new CodingException("Diese Methode darf nur von einer " +
                    "Client-Instanz aufgerufen werden.");
        }
        // Becomes the recipient of every EnvelopedData that encode() produces on this client.
        this.cert = cert;
    }

    /**
     * initClient
     * <p/>
     * Initialisieren des CryptPKCS7-Parsers für den Modus
     * "Nachricht entschlüsseln"
     * 
     * @param certs
     *            // Liste von X509-Zertifikaten
     * @param privateKeys
     *            // Liste von privaten Schlüsseln
     */
    public void initClient(byte[][] certs, byte[][] privateKeys)
            throws CodingException {

        if (isServer) {
            throw new CodingException("Diese Methode darf nur von einer " +
                    "Client-Instanz aufgerufen werden.");
        }

        // Both arrays are kept by reference and must be parallel: a key at the same index as its
        // certificate.
        this.certs = certs;
        this.privateKeys = privateKeys;
    }

    /**
     * initServer
     * <p/>
     * Initialisieren des CryptPKCS7-Parsers für den Modus
     * "Nachricht verschlüsseln"
     * 
     * @param certs
     *            // Liste von X509-Zertifikaten
     * @param privateKeys
     *            // Liste von privaten Schlüsseln
     */
    public void initServer(byte certs[][], byte privateKeys[][])
            throws CodingException {
        if (isServer) {
            // The same parallel-array rule applies as in initClient.
            this.certs = certs;
            this.privateKeys = privateKeys;
        } else {
            throw new CodingException("Diese Methode darf nur von einer " +
                    "Server-Instanz aufgerufen werden.");
        }
    }

    /**
     * decodeEnveloped
     * <p/>
     * Entschlüsseln einer Nachricht
     * 
     * @param cert
     *            // Zertifikat, mit dem ursprünglich der Session-Key
     *            verschlüsselt wurde
     * @param key
     *            // Privater Schlüssel des Client
     * @param is
     *            // Zu entschlüsselnde Daten
     */
    public InputStream decodeEnveloped(InputStream is, byte[] cert,
            byte[] key) throws CodingException {

        if (isServer) {
            throw new CodingException("Diese Methode darf nur von einer " +
                    "Client-Instanz aufgerufen werden.");
        } else {
            // Replaces any lists set by initClient with this single certificate/key pair. They
            // stay in place for later calls on this instance.
            this.certs = new byte[][] {
                    cert
            };
            this.privateKeys = new byte[][] {
                    key
            };

            // Tries ContentInfoStream, ContentInfo, EnvelopedDataStream and EnvelopedData, in that
            // order. The two ContentInfo forms also accept EncryptedData, which is decoded with
            // the current sk. The bare forms accept only EnvelopedData.
            InputStream rs = null;
            try {

                // try parsing methods one by one

                // ContentInfoStream
                ContentInfoStream cis = new ContentInfoStream(is);
                // The format is recorded before decoding so that a later encode answers in the
                // same layout. It stays set even when decoding then fails.
                pkcs7format = PKCS7FORMAT_CONTENTINFOSTREAM;
                rs = decodeContentInfoStream(cis);

            } catch (CodingException ce) {

                if (sysOut)
                    ce.printStackTrace();

                // A CodingException means the layout was recognised but decoding failed, for
                // example no matching recipient. Trying other layouts would not help, so it is
                // passed on.
                throw ce;

            } catch (iaik.pkcs.PKCSParsingException pce) {

                if (sysOut)
                    pce.printStackTrace();

                throw new CodingException("Keine gültigen " +
                        "Eingabedaten: " + pce.getMessage());

            } catch (IOException ie) {

                // Only an IOException means "not this layout" and moves on to the next attempt. A
                // parse error or a CodingException ends decoding without trying further formats.
                if (sysOut)
                    ie.printStackTrace();

                try {
                    // reset() rewinds to the stream's mark, so the input must support mark/reset
                    // and be positioned at the start of the message. An IOException thrown by
                    // reset() itself is caught by the next handler, which then tries the following
                    // format.
                    is.reset();
                    ContentInfo ci = new ContentInfo(is);

                    pkcs7format = PKCS7FORMAT_CONTENTINFO;

                    rs = decodeContentInfo(ci);
                } catch (CodingException ce) {

                    if (sysOut)
                        ce.printStackTrace();

                    throw ce;

                } catch (iaik.pkcs.PKCSParsingException pce) {

                    if (sysOut)
                        pce.printStackTrace();

                    throw new CodingException("Keine gültigen " +
                            "Eingabedaten: " + pce.getMessage());
    
                } catch (IOException ie2) {

                    if (sysOut)
                        ie2.printStackTrace();

                    try {
                        is.reset();
                        EnvelopedDataStream eds = new EnvelopedDataStream(is);

                        pkcs7format = PKCS7FORMAT_CONTENTSTREAM;

                        rs = decodeEnvelopedDataStream(eds);
                    } catch (CodingException ce) {

                        if (sysOut)
                            ce.printStackTrace();

                        throw ce;

                    } catch (iaik.pkcs.PKCSParsingException pce2) {

                        if (sysOut)
                            pce2.printStackTrace();

                        throw new CodingException("Keine gültigen " +
                                "Eingabedaten: " + pce2.getMessage());
                    
                    } catch (IOException ie3) {

                        if (sysOut)
                            ie3.printStackTrace();

                        try {
                            is.reset();
                            EnvelopedData ed = new EnvelopedData(is);

                            pkcs7format = PKCS7FORMAT_CONTENT;

                            rs = decodeEnvelopedData(ed);
                        } catch (CodingException ce) {

                            if (sysOut)
                                ce.printStackTrace();

                            throw ce;

                        } catch (iaik.pkcs.PKCSParsingException pce3) {
                            
                            if (sysOut)
                                pce3.printStackTrace();

                            throw new CodingException("Keine gültigen " +
                                    "Eingabedaten: " + pce3.getMessage());
                        
                        } catch (IOException ie4) {

                            if (sysOut)
                                ie4.printStackTrace();

                            // None of the four layouts could be read.
                            throw new CodingException(ie4.getClass().getName()
                                    + " beim Lesen der Eingabedaten: "
                                    + ie4.getMessage());
                        }
                    }
                }
            }
            return rs;
        }
    }

    /**
     * encodeEnveloped
     * <p/>
     * Ermittelt den Kodier-Modus für CryptPKCS7
     * 
     * @param is
     *            // InputStream mit zu verschlüsselnden Daten
     * @param os
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param cert
     *            // X509-Zertifikat des Kommunikationspartners
     * @return rc // Rückgabewert
     */
    public int encodeEnveloped(InputStream is, OutputStream os, byte[] cert)
            throws CodingException {
        // Maps the stored format onto two switches. 1 (CONTENTSTREAM) gives a stream without
        // ContentInfo. 2 (CONTENTINFO) gives buffered data with ContentInfo. 3 (CONTENT) gives
        // buffered data without ContentInfo. 0 and every unlisted value keep the default, a stream
        // wrapped in ContentInfo.
        int rc = 0;

        boolean suppressContentInfo = false;
        boolean useStreamMethod = true;
        switch (pkcs7format) {
        case PKCS7FORMAT_CONTENTSTREAM:
            suppressContentInfo = true;
            break;
        case PKCS7FORMAT_CONTENTINFO:
            useStreamMethod = false;
            break;
        case PKCS7FORMAT_CONTENT:
            suppressContentInfo = true;
            useStreamMethod = false;
            break;
        }

        // Server only. The recipient certificate comes from the argument, not from the field set
        // by initClient.
        if (isServer) {
            rc = ((useStreamMethod) ? encodeEnvelopedDataStream(is, os, cert,
                    suppressContentInfo) : encodeEnvelopedData(is, os, cert,
                    suppressContentInfo));

        } else {
            throw new CodingException("Diese Methode darf nur von "
                    + "einer Server-Instanz aufgerufen werden.");
        }

        return rc;
    }

    /**
     * encode
     * <p/>
     * Ermittelt den Kodier-Modus für CryptPKCS7
     * 
     * @param is
     *            // InputStream mit zu verschlüsselnden Daten
     * @param os
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @return rc // Rückgabewert
     */
    // Beim Server wird EncryptedData, beim Client EnvelopedData benutzt
    public int encode(InputStream is, OutputStream os) throws CodingException {
        int rc = 0;

        boolean suppressContentInfo = false;
        boolean useStreamMethod = true;
        switch (pkcs7format) {
        case PKCS7FORMAT_CONTENTSTREAM:
            suppressContentInfo = true;
            break;
        case PKCS7FORMAT_CONTENTINFO:
            useStreamMethod = false;
            break;
        case PKCS7FORMAT_CONTENT:
            suppressContentInfo = true;
            useStreamMethod = false;
            break;
        }

        // The server encrypts with sk alone, so a session key must already exist, either from
        // setSK or from decoding an EnvelopedData. The client builds an EnvelopedData addressed to
        // the certificate from initClient(byte[]).
        if (isServer) {
            rc = ((useStreamMethod) ? encodeEncryptedDataStream(is, os,
                    suppressContentInfo) : encodeEncryptedData(is, os,
                    suppressContentInfo));
        } else {
            rc = ((useStreamMethod) ? encodeEnvelopedDataStream(is, os,
                    suppressContentInfo) : encodeEnvelopedData(is, os,
                    suppressContentInfo));
        }

        return rc;
    }

    /**
     * encodeEnvelopedDataStream
     * <p/>
     * Verschlüsseln einer Nachricht als EnvelopedData (Stream)
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     */
    private int encodeEnvelopedDataStream(InputStream in, OutputStream out)
            throws CodingException {
        // Uses the partner certificate stored by initClient(byte[]).
        return (encodeEnvelopedDataStream(in, out, cert, false));
    }

    /**
     * encodeEnvelopedDataStream
     * <p/>
     * Verschlüsseln einer Nachricht als EnvelopedData (Stream)
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param cert
     *            // Zertifikat des Empfängers
     */
    private int encodeEnvelopedDataStream(InputStream in, OutputStream out,
            byte[] cert) throws CodingException {
        return (encodeEnvelopedDataStream(in, out, cert, false));
    }

    /**
     * encodeEnvelopedDataStream
     * <p/>
     * Verschlüsseln einer Nachricht als EnvelopedData (Stream)
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param suppressContentInfo
     *            // Anweisung zur Kodierung der Nachricht
     */
    private int encodeEnvelopedDataStream(InputStream in, OutputStream out,
            boolean suppressContentInfo) throws CodingException {
        return (encodeEnvelopedDataStream(in, out, cert, suppressContentInfo));
    }

    /**
     * encodeEnvelopedDataStream
     * <p/>
     * Verschlüsseln einer Nachricht als EnvelopedData (Stream)
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param cert
     *            // Zertifikat des Empfängers
     * @param suppressContentInfo
     *            // Anweisung zur Kodierung der Nachricht
     */
    private int encodeEnvelopedDataStream(InputStream in, OutputStream out,
            byte[] cert, boolean suppressContentInfo) throws CodingException {
        int rc = 0;
        /*
         * PKCS#7 envelopedData enthält die verschlüsselten Daten und den mit
         * dem Public-Key des Empfängers verschlüsselten Session-Key, mit dem
         * verschlüsselt wurde.
         * 
         * sk = Session Key
         */

        // Session Key, Init , Verschlüsseln
        EncryptedContentInfoStream ecis = new EncryptedContentInfoStream(
                ObjectID.pkcs7_data, in);
        try {
            // Without a preset key a new session key is generated and kept in sk. Every later
            // encode on this instance reuses it, including the server's EncryptedData path, until
            // setSK or a decode replaces it.
            if (sk == null) {
                // eigener Session Key
                sk = ecis.setupCipher(AlgorithmID.des_EDE3_CBC);
            } else {
                ecis.setupCipher(AlgorithmID.des_EDE3_CBC, sk, null);
            }
        } catch (NoSuchAlgorithmException nsae) {
            if (sysOut)
                nsae.printStackTrace();
            throw new CodingException("Algorithmus nicht gefunden: " +
                    nsae.getMessage());
        } catch (InvalidKeyException ike) {
            if (sysOut)
                ike.printStackTrace();
            // lw is set only by the LogWriter constructor. Otherwise the failure is reported
            // through the exception alone.
            if (lw != null)
                lw.logError(null, ike.getClass().getName() +
                        ": SessionKey ungültig", ike);
            throw new CodingException("Bestehender Schlüssel kann nicht " +
                    "für TripleDES-Verschlüsselung verwendet werden: " +
                    ike.getMessage());
        } catch (InvalidAlgorithmParameterException iape) {
            if (sysOut)
                iape.printStackTrace();
            throw new CodingException("Ungültige Parameter für " +
                    "TripleDES-Verschlüsselung: " + iape.getMessage());
        }

        // X509-Zertifikat einlesen und Verschlüsseln des DES-Session-Key
        // mit dem Public-Key
        RecipientInfo[] ri = new RecipientInfo[1];
        try {
            // Exactly one recipient is written. Only the holder of the private key matching this
            // certificate can recover the session key.
            ri[0] = new RecipientInfo(readCertificate(cert),
                    AlgorithmID.rsaEncryption);
            // Must follow setupCipher, because sk may only have been created there. The session
            // key is encrypted with the RSA public key from the recipient certificate.
            ri[0].encryptKey(sk);
        } catch (CodingException ce) {
            if (sysOut)
                ce.printStackTrace();
            throw (ce);
        } catch (NoSuchAlgorithmException nsae) {
            if (sysOut)
                nsae.printStackTrace();
            throw new CodingException("Algorithmus nicht gefunden: " +
                    nsae.getMessage());
        } catch (PKCSException pe) {
            if (sysOut)
                pe.printStackTrace();
            throw new CodingException(pe.getClass().getName() +
                    " beim Verschlüsseln des SessionKeys: " + pe.getMessage());
        }

        // `in` is handed over inside ecis and is not read here. The plain text is consumed when
        // the structure is written below.
        EnvelopedDataStream eds = new EnvelopedDataStream(ri, ecis);

        try {
            // true writes the bare EnvelopedData (formats 1 and 3); false wraps it in a
            // ContentInfo (formats 0 and 2).
            if (suppressContentInfo) {
                eds.writeTo(out);
            } else {
                ContentInfoStream cis = new ContentInfoStream(eds);
                cis.writeTo(out);
            }

            // The output is flushed but not closed, so the caller stays responsible for closing
            // it.
            out.flush();
        } catch (IOException ie) {
            if (sysOut)
                ie.printStackTrace();
            throw new CodingException(ie.getClass().getName() +
                    " beim Schreiben der verschlüsselten Daten: " +
                    ie.getMessage());
        } catch (PKCSException pe2) {
            if (sysOut)
                pe2.printStackTrace();
            throw new CodingException(pe2.getClass().getName() +
                    " beim Schreiben der verschlüsselten Daten: " +
                    pe2.getMessage());
        }
        return rc;
    }

    /**
     * encodeEnvelopedData
     * <p/>
     * Verschlüsseln einer Nachricht als EnvelopedData
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     */
    private int encodeEnvelopedData(InputStream in, OutputStream out)
            throws CodingException {
        return (encodeEnvelopedData(in, out, cert, false));
    }

    /**
     * encodeEnvelopedData
     * <p/>
     * Verschlüsseln einer Nachricht als EnvelopedData
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param cert
     *            // Zertifikat des Empfängers
     * @return int // Rückgabewert
     */
    private int encodeEnvelopedData(InputStream in, OutputStream out, byte[] cert) 
    	throws CodingException {
        return (encodeEnvelopedData(in, out, cert, false));
    }

    /**
     * encodeEnvelopedData
     * <p/>
     * Verschlüsseln einer Nachricht als EnvelopedData
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param suppressContentInfo
     *            // Anweisung zur Kodierung der Nachricht
     * @return int // Rückgabewert
     */
    private int encodeEnvelopedData(InputStream in, OutputStream out,
            boolean suppressContentInfo) throws CodingException {
        return (encodeEnvelopedData(in, out, cert, suppressContentInfo));
    }

    /**
     * encodeEnvelopedData
     * <p/>
     * Verschlüsseln einer Nachricht als EnvelopedData
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param cert
     *            // Zertifikat des Empfängers
     * @param suppressContentInfo
     *            // Anweisung zur Kodierung der Nachricht
     * @return int // Rückgabewert
     */
    private int encodeEnvelopedData(InputStream in, OutputStream out,
            byte[] cert, boolean suppressContentInfo) throws CodingException {
        int rc = 0;
        /*
         * PKCS#7 envelopedData enthält die verschlüsselten Daten und den mit
         * dem Public-Key des Empfängers verschlüsselten Session-Key, mit dem
         * verschlüsselt wurde.
         * 
         * sk = Session Key
         */
        byte[] cb = new byte[1024];
        int cb_read = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // The whole input is buffered in memory in 1024-byte chunks. For example, 2500 bytes
            // are read as 1024 + 1024 + 452, and the loop ends when read() returns -1.
            while ((cb_read = in.read(cb)) > 0) {
                bos.write(cb, 0, cb_read);
            }
            bos.flush();
            // cb is reused to hold the complete plain text, whose length may be any size including
            // zero.
            cb = bos.toByteArray();
            bos.close();
        } catch (IOException ie) {
            if (sysOut)
                ie.printStackTrace();
            throw new CodingException(ie.getClass().getName() +
                    " beim Einlesen der Daten: " + ie.getMessage());
        }

        // Siehe oben
        EncryptedContentInfo eci = new EncryptedContentInfo(
                ObjectID.pkcs7_data, cb);
        try {

            // Same key handling as the stream variant: a new key is generated and kept only when
            // sk is null.
            if (sk == null) {
                // eigener Session Key
                sk = eci.setupCipher(AlgorithmID.des_EDE3_CBC);
            } else {
                eci.setupCipher(AlgorithmID.des_EDE3_CBC, sk, null);
            }
        } catch (NoSuchAlgorithmException nsae) {
            if (sysOut)
                nsae.printStackTrace();
            throw new CodingException("Algorithmus nicht gefunden: " +
                    nsae.getMessage());
        } catch (InvalidKeyException ike) {
            if (sysOut)
                ike.printStackTrace();
            if (lw != null)
                lw.logError(null, ike.getClass().getName() +
                        ": SessionKey ungültig", ike);
            throw new CodingException("Bestehender Schlüssel kann nicht " +
                    "für TripleDES-Verschlüsselung verwendet werden: " +
                    ike.getMessage());
        } catch (InvalidAlgorithmParameterException iape) {
            if (sysOut)
                iape.printStackTrace();
            throw new CodingException("Ungültige Parameter für " +
                    "TripleDES-Verschlüsselung: " + iape.getMessage());
        }

        RecipientInfo[] ri = new RecipientInfo[1];
        try {
            ri[0] = new RecipientInfo(readCertificate(cert),
                    AlgorithmID.rsaEncryption);
            ri[0].encryptKey(sk);
        } catch (CodingException ce) {
            if (sysOut)
                ce.printStackTrace();
            throw (ce);
        } catch (NoSuchAlgorithmException nsae) {
            if (sysOut)
                nsae.printStackTrace();
            throw new CodingException("Algorithmus nicht gefunden: " +
                    nsae.getMessage());
        } catch (PKCSException pe) {
            if (sysOut)
                pe.printStackTrace();
            throw new CodingException(pe.getClass().getName() +
                    " beim Verschlüsseln des SessionKeys: " + pe.getMessage());
        }

        EnvelopedData ed = new EnvelopedData(ri, eci);

        try {
            if (suppressContentInfo) {
                ed.writeTo(out);
            } else {
                ContentInfo ci = new ContentInfo(ed);
                ci.writeTo(out);
            }

            out.flush();
        } catch (IOException ie) {
            if (sysOut)
                ie.printStackTrace();
            throw new CodingException(ie.getClass().getName() +
                    " beim Schreiben der verschlüsselten Daten: " +
                    ie.getMessage());
        } catch (PKCSException pe2) {
            if (sysOut)
                pe2.printStackTrace();
            throw new CodingException(pe2.getClass().getName() +
                    " beim Schreiben der verschlüsselten Daten: " +
                    pe2.getMessage());
        }
        return rc;
    }

    /**
     * encodeEncryptedDataStream
     * <p/>
     * Verschlüsseln der Daten mit dem Session-Key als EncryptedData (Stream)
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     */
    private int encodeEncryptedDataStream(InputStream in, OutputStream out)
            throws CodingException {
        return (encodeEncryptedDataStream(in, out, sk, false));
    }

    /**
     * encodeEncryptedDataStream
     * <p/>
     * Verschlüsseln der Daten mit dem Session-Key als EncryptedData (Stream)
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param sk
     *            // Secret Key
     */
    private int encodeEncryptedDataStream(InputStream in, OutputStream out,
            SecretKey sk) throws CodingException {
        return (encodeEncryptedDataStream(in, out, sk, false));
    }

    /**
     * encodeEncryptedDataStream
     * <p/>
     * Verschlüsseln der Daten mit dem Session-Key als EncryptedData (Stream)
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param suppressContentInfo
     *            // Soll Contentinfo unterdrückt werden
     */
    private int encodeEncryptedDataStream(InputStream in, OutputStream out,
            boolean suppressContentInfo) throws CodingException {
        return (encodeEncryptedDataStream(in, out, sk, suppressContentInfo));
    }

    /**
     * encodeEncryptedDataStream
     * <p/>
     * Verschlüsseln der Daten mit dem Session-Key als EncryptedData (Stream)
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param suppressContentInfo
     *            // Soll Contentinfo unterdrückt werden
     * @param sk
     *            // Secret Key
     */
    private int encodeEncryptedDataStream(InputStream in, OutputStream out,
            SecretKey sk, boolean suppressContentInfo) throws CodingException {
        // Uses the given key and never generates one. The field sk is passed by the overloads that
        // have no key parameter.
        int rc = 0;

        EncryptedContentInfoStream ecis = new EncryptedContentInfoStream(
                ObjectID.pkcs7_data, in);

        try {
            // The cipher is always TripleDES-CBC with the supplied key.
            ecis.setupCipher(AlgorithmID.des_EDE3_CBC, sk, null);
        } catch (NoSuchAlgorithmException nsae) {
            if (sysOut)
                nsae.printStackTrace();
            throw new CodingException("Algorithmus nicht gefunden: " +
                    nsae.getMessage());
        } catch (InvalidKeyException ike) {
            if (sysOut)
                ike.printStackTrace();
            throw new CodingException("Ungültiger Schlüssel: " +
                    ike.getMessage());
        } catch (InvalidAlgorithmParameterException iape) {
            if (sysOut)
                iape.printStackTrace();
            throw new CodingException("Ungültige Algorithmus" + "-Parameter: " +
                    iape.getMessage());
        }

        EncryptedDataStream eds = new EncryptedDataStream(ecis);

        try {
            if (suppressContentInfo) {
                eds.writeTo(out);
            } else {
                ContentInfoStream cis = new ContentInfoStream(eds);
                cis.writeTo(out);
            }

            out.flush();
        } catch (IOException ie) {
            if (sysOut)
                ie.printStackTrace();
            throw new CodingException(ie.getClass().getName() +
                    " beim Schreiben der verschlüsselten Daten: " +
                    ie.getMessage());
        } catch (PKCSException pe2) {
            if (sysOut)
                pe2.printStackTrace();
            throw new CodingException(pe2.getClass().getName() +
                    " beim Schreiben der verschlüsselten Daten: " +
                    pe2.getMessage());
        }
        return rc;
    }

    /**
     * encodeEncryptedData
     * <p/>
     * Verschlüsseln der Daten mit dem Session-Key als EncryptedData
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     */
    private int encodeEncryptedData(InputStream in, OutputStream out)
            throws CodingException {
        return (encodeEncryptedData(in, out, sk, false));
    }

    /**
     * encodeEncryptedData
     * <p/>
     * Verschlüsseln der Daten mit dem Session-Key als EncryptedData
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param sk
     *            // Secret Key, Encryption key
     */
    private int encodeEncryptedData(InputStream in, OutputStream out,
            SecretKey sk) throws CodingException {
        return (encodeEncryptedData(in, out, sk, false));
    }

    /**
     * encodeEncryptedData
     * <p/>
     * Verschlüsseln der Daten mit dem Session-Key als EncryptedData
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param suppressContentInfo
     *            // Soll Content Info unterdrückt werden
     */
    private int encodeEncryptedData(InputStream in, OutputStream out,
            boolean suppressContentInfo) throws CodingException {
        return (encodeEncryptedData(in, out, sk, suppressContentInfo));
    }

    /**
     * encodeEncryptedData
     * <p/>
     * Verschlüsseln der Daten mit dem Session-Key als EncryptedData
     * 
     * @param in
     *            // InputStream mit der zu verschlüsselnden Nachricht
     * @param out
     *            // OutputStream, in den das Ergebnis geschrieben werden soll
     * @param suppressContentInfo
     *            // Soll Content Info unterdrückt werden
     * @param sk
     *            // Secret Key, Encryption key
     */
    private int encodeEncryptedData(InputStream in, OutputStream out,
            SecretKey sk, boolean suppressContentInfo) throws CodingException {
        int rc = 0;

        byte[] cb = new byte[1024];
        int cb_read = 0;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // Same full buffering as in encodeEnvelopedData: memory use grows with the input size.
            while ((cb_read = in.read(cb)) > 0) {
                bos.write(cb, 0, cb_read);
            }
            bos.flush();
            cb = bos.toByteArray();
            bos.close();
        } catch (IOException ie) {
            if (sysOut)
                ie.printStackTrace();
            throw new CodingException(ie.getClass().getName() +
                    " beim Einlesen der Daten: " + ie.getMessage());
        }

        EncryptedContentInfo eci = new EncryptedContentInfo(
                ObjectID.pkcs7_data, cb);
        try {

            // TripleDES-CBC with the supplied key; no key is created here.
            eci.setupCipher(AlgorithmID.des_EDE3_CBC, sk, null);
        } catch (NoSuchAlgorithmException nsae) {
            if (sysOut)
                nsae.printStackTrace();
            throw new CodingException("Algorithmus nicht gefunden: " +
                    nsae.getMessage());
        } catch (InvalidKeyException ike) {
            if (sysOut)
                ike.printStackTrace();
            throw new CodingException("Ungültiger Schlüssel: " +
                    ike.getMessage());
        } catch (InvalidAlgorithmParameterException iape) {
            if (sysOut)
                iape.printStackTrace();
            throw new CodingException("Ungültige Algorithmus" + "-Parameter: " +
                    iape.getMessage());
        }

        EncryptedData ed = new EncryptedData(eci);

        try {
            if (suppressContentInfo) {
                ed.writeTo(out);
            } else {
                ContentInfo ci = new ContentInfo(ed);
                ci.writeTo(out);
            }

            out.flush();
        } catch (IOException ie) {
            if (sysOut)
                ie.printStackTrace();
            throw new CodingException(ie.getClass().getName() +
                    " beim Schreiben der verschlüsselten Daten: " +
                    ie.getMessage());
        } catch (PKCSException pe2) {
            if (sysOut)
                pe2.printStackTrace();
            throw new CodingException(pe2.getClass().getName() +
                    " beim Schreiben der verschlüsselten Daten: " +
                    pe2.getMessage());
        }
        return rc;
    }

    /**
     * decode
     * <p/>
     * Entschlüsseln einer Nachricht
     * 
     * @param is
     *            // InputStream mit den zu entschlüsselnden Daten
     */
    public InputStream decode(InputStream is) throws CodingException {
        // Die Formate werden nacheinander probiert:
        // 1. ContentInfoStream, 2. ContentInfo,
        // 3. EnvelopedDataStream / EncryptedDataStream (Server / Client),
        // 4. EnvelopedData / EncryptedData (Server / Client)

        InputStream rs = null;

        // Each step is tried only if the one before threw an IOException. The same rewind rules
        // apply as in decodeEnveloped, and reset() needs a stream that supports it.
        try {
            // Muster 1
            // Enveloped- und EncryptedData möglich

            ContentInfoStream cis = new ContentInfoStream(is);

            pkcs7format = CryptPKCS7.PKCS7FORMAT_CONTENTINFOSTREAM;
            rs = decodeContentInfoStream(cis);

        } catch (CodingException ce) {
            if (sysOut)
                ce.printStackTrace();
            throw ce;

        } catch (iaik.pkcs.PKCSParsingException pce) {
            if (sysOut)
                pce.printStackTrace();
            throw new CodingException("Keine gültigen " +
                    "Eingabedaten: " + pce.getMessage());

        } catch (IOException ie) {
            if (sysOut)
                ie.printStackTrace();
            try {
                // Muster 2
                is.reset();
                ContentInfo ci = new ContentInfo(is);
                pkcs7format = CryptPKCS7.PKCS7FORMAT_CONTENTINFO;

                rs = decodeContentInfo(ci);
            } catch (CodingException ce) {
                if (sysOut)
                    ce.printStackTrace();
                throw ce;
            } catch (iaik.pkcs.PKCSParsingException pce) {
                if (sysOut)
                    pce.printStackTrace();
                throw new CodingException("Keine gültigen " +
                        "Eingabedaten: " + pce.getMessage());
            } catch (IOException ie2) {
                if (sysOut)
                    ie2.printStackTrace();
                // The bare layouts differ by role. A server expects EnvelopedData in steps 3 and
                // 4, a client expects EncryptedData.
                if (isServer) {
                    try {
                        // Muster 3
                        is.reset();
                        EnvelopedDataStream eds = new EnvelopedDataStream(is);
                        pkcs7format = CryptPKCS7.PKCS7FORMAT_CONTENTSTREAM;

                        rs = decodeEnvelopedDataStream(eds);
                    } catch (CodingException ce) {
                        if (sysOut)
                            ce.printStackTrace();
                        throw ce;
                    } catch (iaik.pkcs.PKCSParsingException pce) {
                        if (sysOut)
                            pce.printStackTrace();
                        throw new CodingException("Keine gültigen " +
                                "Eingabedaten: " + pce.getMessage());
                    } catch (IOException ie3) {
                        if (sysOut)
                            ie3.printStackTrace();
                        try {
                            // Muster 4
                            is.reset();
                            EnvelopedData ed = new EnvelopedData(is);
                            // Recorded before decoding so that a later encode writes a bare,
                            // buffered reply.
                            pkcs7format = CryptPKCS7.PKCS7FORMAT_CONTENT;

                            rs = decodeEnvelopedData(ed);
                        } catch (CodingException ce) {
                            if (sysOut)
                                ce.printStackTrace();
                            throw ce;
                        } catch (iaik.pkcs.PKCSParsingException pce) {
                            if (sysOut)
                                pce.printStackTrace();
                            throw new CodingException("Keine gültigen " +
                                    "Eingabedaten: " + pce.getMessage(), pce);
                        } catch (IOException ie4) {
                            if (sysOut)
                                ie4.printStackTrace();
                            throw new CodingException(ie.getClass().getName() +
                                    " beim Lesen der Eingabedaten: " +
                                    ie4.getMessage(), ie4);
                        }
                    }
                } else {
                    try {
                        // Muster 3, Client
                        is.reset();
                        EncryptedDataStream eds = new EncryptedDataStream(is);
                        pkcs7format = CryptPKCS7.PKCS7FORMAT_CONTENTSTREAM;

                        // Decrypting EncryptedData requires sk to be set already, either by setSK
                        // or by an earlier EnvelopedData decode on this instance.
                        rs = decodeEncryptedDataStream(eds);
                    } catch (CodingException ce) {
                        if (sysOut)
                            ce.printStackTrace();
                        throw ce;
                    } catch (iaik.pkcs.PKCSParsingException pce) {
                        if (sysOut)
                            pce.printStackTrace();
                        throw new CodingException("Keine gültigen " +
                                "Eingabedaten: " + pce.getMessage());
                    } catch (IOException ie3) {
                        if (sysOut)
                            ie3.printStackTrace();
                        try {

                            // Muster 4
                            is.reset();
                            EncryptedData ed = new EncryptedData(is);
                            pkcs7format = CryptPKCS7.PKCS7FORMAT_CONTENT;

                            rs = decodeEncryptedData(ed);
                        } catch (CodingException ce) {
                            if (sysOut)
                                ce.printStackTrace();
                            throw ce;
                        } catch (iaik.pkcs.PKCSParsingException pce) {
                            if (sysOut)
                                pce.printStackTrace();
                            throw new CodingException("Keine gültigen " +
                                    "Eingabedaten: " + pce.getMessage());
                        } catch (IOException ie4) {
                            if (sysOut)
                                ie4.printStackTrace();
                            throw new CodingException(ie.getClass().getName() +
                                    " beim Lesen der Eingabedaten: " +
                                    ie4.getMessage());
                        }
                    }
                }

            }
        }
        return rs;
    }

    /**
     * decodeContentInfoStream
     * <p/>
     * Entschlüsseln einer Nachricht
     * 
     * @param cis
     *            // ContentInfoStream-Instanz
     */
    private InputStream decodeContentInfoStream(ContentInfoStream cis)
            throws CodingException {

        InputStream rs = null;

        // Only envelopedData and encryptedData are handled. Any other content type is rejected.
        ObjectID oid = cis.getContentType();

        if (oid.equals(ObjectID.pkcs7_envelopedData)) {
            /* Zur Kodierung : RSA als Asymetrisches Verfahren wird unterstützt */
            /* DES als Symetrisches Verfahren wird unterstützt */
            try {
                // The cast matches the content type checked above.
                EnvelopedDataStream eds = (EnvelopedDataStream) cis.getContent();
                rs = decodeEnvelopedDataStream(eds);
            } catch (java.io.IOException ie) {
                if (sysOut)
                    ie.printStackTrace();
                throw new CodingException(ie.getClass().getName() +
                        " beim Lesen der Eingabedaten: " + ie.getMessage());
            } catch (iaik.pkcs.PKCSParsingException pe) {
                if (sysOut)
                    pe.printStackTrace();
                throw new CodingException(pe.getClass().getName() +
                        " beim Parsen der Eingabedaten: " + pe.getMessage());
            }
        } else if (oid.equals(ObjectID.pkcs7_encryptedData)) {
            try {
                EncryptedDataStream eds = (EncryptedDataStream) cis.getContent();
                rs = decodeEncryptedDataStream(eds);
            } catch (java.io.IOException ie) {
                if (sysOut)
                    ie.printStackTrace();
                throw new CodingException(ie.getClass().getName() +
                        " beim Lesen der Eingabedaten: " + ie.getMessage());
            } catch (iaik.pkcs.PKCSParsingException pe) {
                if (sysOut)
                    pe.printStackTrace();
                throw new CodingException(pe.getClass().getName() +
                        " beim Parsen der Eingabedaten: " + pe.getMessage());
            }
        } else {
            throw new CodingException(
                    "Ungültiger Inhaltstyp: nur EnvelopedData" +
                    " und EncryptedData können verarbeitet werden.");
        }
        return rs;
    }

    /**
     * decodeEnvelopedDataStream
     * <p/>
     * Entschlüsseln einer Nachricht mit dem X509-Zertifikat
     * 
     * @param eds
     *            // EnvelopedDataStream mit den zu entschlüsselnden Daten
     */
    // index iterates over encryption certificate
    private InputStream decodeEnvelopedDataStream(EnvelopedDataStream eds)
            throws CodingException {
        
        int key_index = 0;
        RecipientInfo ri = null;
        X509Certificate test_cert = null;

        while (key_index < certs.length) {
            try {
                test_cert = readCertificate(certs[key_index]);
                // Selects the RecipientInfo whose recipient matches this certificate. No match
                // leaves ri null.
                ri = eds.getRecipientInfo(test_cert);
            } catch (CodingException ce) {
                if (sysOut)
                    ce.printStackTrace();
                if (sysOut)
                    ce.printStackTrace();
            }

            // An entry whose certificate cannot be read, or which names no recipient of this
            // message, is skipped. Only a match stops the search.
            if (ri == null) {
                key_index++;
            } else {
                if (lw != null)
                    lw.logDebug(this, test_cert.getSubjectDN().toString());
                break;
            }
        }

        // Wenn kein Empfänger gefunden wurde...
        if (ri == null) {
            throw new CodingException(
                    "Der Empfänger der Nachricht konnte nicht ermittelt werden");
        }

        // Entschlüsseln des Sessionkeys
        try {
            // The decrypted session key replaces any earlier value in sk. A later encode on this
            // instance therefore reuses it, for example a server answering with EncryptedData
            // under the same key.
            sk = ri.decryptKey(readPrivateKey(privateKeys[key_index]));
        } catch (PKCSException pe) {
            if (sysOut)
                pe.printStackTrace();
            throw new CodingException(pe.getClass().getName() +
                    " beim Entschlüsseln des SessionKeys: " + pe.getMessage());
        } catch (InvalidKeyException ike) {
            if (sysOut)
                ike.printStackTrace();
            throw new CodingException("Ungültiger privater Schlüssel: " +
                    ike.getMessage());
        }

        // The content is decrypted with the session key just recovered.
        return decodeEncryptedContentInfoStream(((EncryptedContentInfoStream) eds
                .getEncryptedContentInfo()), sk);
    }

    /**
     * decodeEncryptedDataStream
     * <p/>
     * Entschlüsseln einer Nachricht mit dem Session-Key
     * 
     * @param eds
     *            // EncryptedDataStream mit den zu entschlüsselnden Daten
     */
    private InputStream decodeEncryptedDataStream(EncryptedDataStream eds)
            throws CodingException {
        // Uses the instance's current session key.
        return (decodeEncryptedDataStream(eds, sk));
    }

    /**
     * decodeEncryptedDataStream
     * <p/>
     * Entschlüsseln einer Nachricht mit dem Session-Key
     * 
     * @param eds
     *            // EncryptedDataStream mit den zu entschlüsselnden Daten
     * @param sk
     *            // Secret-Key, (Encryption-Key)
     */
    private InputStream decodeEncryptedDataStream(EncryptedDataStream eds, 
    		SecretKey sk) throws CodingException {
        return (decodeEncryptedContentInfoStream(((EncryptedContentInfoStream) eds
                .getEncryptedContentInfo()), sk));
    }

    /**
     * decodeEncryptedContentInfoStream
     * <p/>
     * Entschlüsseln einer Nachricht mit dem Session-Key
     * 
     * @param ecis
     *            // EncryptedContentInfoStream mit den zu entschlüsselnden Daten
     */
    private InputStream decodeEncryptedContentInfoStream(EncryptedContentInfoStream ecis)
            throws CodingException {
        return (decodeEncryptedContentInfoStream(ecis, sk));
    }

    /**
     * decodeEncryptedContentInfoStream
     * <p/>
     * Entschlüsseln einer Nachricht mit dem Session-Key
     * 
     * @param ecis
     *            // EncryptedContentInfoStream mit den zu entschlüsselnden Daten
     * @param sk
     *            // Secret-Key, (Encryption-Key)
     */
    private InputStream decodeEncryptedContentInfoStream(EncryptedContentInfoStream ecis, 
    		SecretKey sk) throws CodingException {

        try {
            // The algorithm is taken from the message itself. sk must fit it, or an
            // InvalidKeyException is turned into a CodingException.
            ecis.setupCipher(sk);
        } catch (NoSuchAlgorithmException nsae) {
            if (sysOut)
                nsae.printStackTrace();
            throw new CodingException("Unbekannter Algorithmus: " +
                    nsae.getMessage());
        } catch (InvalidKeyException ike) {
            if (sysOut)
                ike.printStackTrace();
            throw new CodingException("Ungültiger Schlüssel: " +
                    ike.getMessage());
        } catch (PKCSException pe) {
            if (sysOut)
                pe.printStackTrace();
            throw new CodingException("Ungültiges Format: " +
                    pe.getMessage());
        }
        // The returned stream yields the plain text as the caller reads it, so the caller consumes
        // the decrypted data from it.
        return ecis.getInputStream();
    }

    /**
     * decodeContentInfo
     * <p/>
     * Entschlüsseln einer Nachricht
     * 
     * @param ci
     *            // ContentInfo -Objekt
     */
    private InputStream decodeContentInfo(ContentInfo ci) throws CodingException {

        InputStream rs = null;

        ObjectID oid = ci.getContentType();

        // The buffered counterpart of decodeContentInfoStream, with the same two accepted content
        // types.
        if (oid.equals(ObjectID.pkcs7_envelopedData)) {
            /* Zur Kodierung : RSA als Asymetrisches Verfahren wird unterstützt */
            /* DES als Symetrisches Verfahren wird unterstützt */
            EnvelopedData ed = (EnvelopedData) ci.getContent();
            rs = decodeEnvelopedData(ed);
        } else if (oid.equals(ObjectID.pkcs7_encryptedData)) {
            EncryptedData ed = (EncryptedData) ci.getContent();
            rs = decodeEncryptedData(ed);
        } else {
            throw new CodingException(
                    "Ungültiger Inhaltstyp: nur EnvelopedData" +
                    " und EncryptedData können verarbeitet werden.");
        }
        return rs;
    }

    /**
     * decodeEnvelopedData
     * <p/>
     * Entschlüsseln einer Nachricht mit dem X509-Zertifikat
     * 
     * @param ed
     *            // EnvelopedData mit den zu entschlüsselnden Daten
     */
    private InputStream decodeEnvelopedData(EnvelopedData ed) throws CodingException {
        
        int key_index = 0;
        RecipientInfo ri = null;

        // After a break, key_index points at the certificate that matched. After a full run ri is
        // null and the check below throws.
        for (key_index = 0; key_index < certs.length; key_index++) {
            try {
                ri = ed.getRecipientInfo(readCertificate(certs[key_index]));
            } catch (CodingException ce) {
                if (sysOut)
                    ce.printStackTrace();
            }
            // ri keeps a match once found. Entries whose certificate cannot be read leave it
            // unchanged.
            if (ri != null) {
                break;
            }
        }

        // Wenn kein Empfänger gefunden wurde...
        if (ri == null) {
            throw new CodingException(
                    "Der Empfänger der Nachricht konnte nicht ermittelt werden");
        }

        // Entschlüsseln des Sessionkeys
        try {
            // As in the stream variant, the recovered key replaces sk for later calls on this
            // instance.
            sk = ri.decryptKey(readPrivateKey(privateKeys[key_index]));
        } catch (PKCSException pe) {
            if (sysOut)
                pe.printStackTrace();
            throw new CodingException(pe.getClass().getName() +
                    " beim Entschlüsseln des SessionKeys: " + pe.getMessage());
        } catch (InvalidKeyException ike) {
            if (sysOut)
                ike.printStackTrace();
            throw new CodingException("Ungültiger privater Schlüssel: " +
                    ike.getMessage());
        }

        return decodeEncryptedContentInfo(((EncryptedContentInfo) ed
                .getEncryptedContentInfo()), sk);
    }

    /**
     * decodeEncryptedData
     * <p/>
     * Entschlüsseln einer Nachricht mit dem Session-Key
     * 
     * @param ed
     *            // EncryptedData -Objekt
     */
    private InputStream decodeEncryptedData(EncryptedData ed) throws CodingException {
        // Uses the instance's current session key, which must already be set.
        return (decodeEncryptedData(ed, sk));
    }

    /**
     * decodeEncryptedData
     * <p/>
     * Entschlüsseln einer Nachricht mit dem Session-Key
     * 
     * @param ed
     *            // EncryptedData -Objekt
     * @param sk
     *            // Secret-Key, (Encryption-Key)
     */
    private InputStream decodeEncryptedData(EncryptedData ed, SecretKey sk) 
    	throws CodingException {
        return (decodeEncryptedContentInfo(((EncryptedContentInfo) ed
                .getEncryptedContentInfo()), sk));
    }

    /**
     * decodeEncryptedContentInfo
     * <p/>
     * Entschlüsseln einer Nachricht mit dem Session-Key
     * 
     * @param eci
     *            // EncryptedContentInfo-Instanz
     */
    private InputStream decodeEncryptedContentInfo(EncryptedContentInfo eci) 
    	throws CodingException {
        // An EncryptedContentInfo is accepted where an EncryptedContentInfoStream is expected, so
        // both decode paths share the same cipher setup.
        return (decodeEncryptedContentInfoStream(eci, sk));
    }

    /**
     * decodeEncryptedContentInfo
     * <p/>
     * Entschlüsseln einer Nachricht mit dem Session-Key
     * 
     * @param eci
     *            // EncryptedContentInfo-Instanz
     * @param sk
     *            // Secret-Key, (Encryption-Key)
     */
    private InputStream decodeEncryptedContentInfo(EncryptedContentInfo eci, 
    		SecretKey sk) throws CodingException {

        try {
            eci.setupCipher(sk);
        } catch (NoSuchAlgorithmException nsae) {
            if (sysOut)
                nsae.printStackTrace();
            throw new CodingException("Unbekannter Algorithmus: " +
                    nsae.getMessage());
        } catch (InvalidKeyException ike) {
            if (sysOut)
                ike.printStackTrace();
            throw new CodingException("Ungültiger Schlüssel: " +
                    ike.getMessage());
        } catch (PKCSException pe) {
            if (sysOut)
                pe.printStackTrace();
            throw new CodingException("Ungültiges Format: " +
                    pe.getMessage());
        }
        return eci.getInputStream();
    }

    /**
     * readCertificate
     * <p/>
     * Einlesen eines Zertifikate-Arrays
     * 
     * @param certIn
     *            // Array mit dem X509-Zertifikat
     */
    public static X509Certificate readCertificate(byte[] certIn) 
    	throws CodingException {
        X509Certificate rc = null;
        try {
            // Besteht das Array nur aus Base64-Zeichen und Leerraum, wird es
            // vor dem Einlesen dekodiert
            boolean b64 = true;
            // Accepts letters, digits, '+', '/', '=' and the whitespace bytes tab, LF, CR and
            // space. Checking stops at the first byte outside this set.
            for (int i = 0; i < certIn.length && b64 == true; i++) {
                // Java bytes are signed, so any byte at 0x80 or above is negative and falls
                // outside every range tested. For example, DER input begins 0x30 0x82 and the
                // second byte ends the Base64 guess. A header line containing '-' (0x2D) also
                // makes the input count as binary.
                if (!((certIn[i] >= 0x61 && certIn[i] <= 0x7A) ||
                        (certIn[i] >= 0x41 && certIn[i] <= 0x5A) ||
                        (certIn[i] >= 0x30 && certIn[i] <= 0x39) ||
                        certIn[i] == 0x2B || certIn[i] == 0x2F ||
                        certIn[i] == 0x3D || certIn[i] == 0x09 ||
                        certIn[i] == 0x0A || certIn[i] == 0x0D ||
                        certIn[i] == 0x20)) {
                    b64 = false;
                }
            }

            // Base64 text is decoded by CodingDef.clearB64Bytes before parsing. Any other input is
            // parsed as binary certificate data unchanged.
            rc = new X509Certificate(b64 ? CodingDef
                    .clearB64Bytes(certIn) : certIn);
        } catch (CertificateException ce) {
            throw new CodingException(ce.getClass().getName() +
                    " in CryptPKCS7.readCertificate(): " +
                    ce.getMessage(), ce);
        }
        return (rc);
    }

    /**
     * readPrivateKey
     * <p/>
     * Einlesen eines privaten Schlüsselarrays
     * 
     * @param keyIn
     *            // Array mit dem privaten Schlüssel
     */
    public static RSAPrivateKey readPrivateKey(byte[] keyIn)
            throws CodingException {
        RSAPrivateKey rc = null;
        try {
            // The encoded key format is tried first. Only an InvalidKeyException leads to the
            // ASN.1 fallback below.
            rc = new RSAPrivateKey(keyIn);
        } catch (InvalidKeyException ike) {
            // Alternativ: ASN.1-Sequenz mit 9 INTEGER-Komponenten; die erste
            // (Version) wird übergangen, die übrigen 8 bilden den Schlüssel
            ByteArrayInputStream bais = new ByteArrayInputStream(keyIn);
            try {
                ASN1 asn1 = new ASN1(bais);
                // The fallback expects exactly nine components. Any other count fails with the
                // count in the message.
                if (asn1.countComponents() == 9) {
                    BigInteger[] keyInt = new BigInteger[asn1
                            .countComponents()];
                    for (int i = 0; i < asn1.countComponents(); i++) {
                        ASN1Object component = asn1.getComponentAt(i);
                        if (component.getAsnType().equals(ASN.INTEGER)) {
                            // Every component, including the skipped first one, must be an
                            // INTEGER. Otherwise parsing stops at that index.
                            keyInt[i] = (BigInteger) component.getValue();
                        } else {
                            throw new CodingException(
                                    "CryptPKCS7.readPrivateKey(): " +
                                            "Komponente[" + i + " des ASN1Objekts ist nicht " +
                                            "vom Typ INTEGER");
                        }
                    }

                    // Index 0 is skipped; components 1 to 8 are passed in the order they are
                    // stored.
                    rc = new RSAPrivateKey(
                            keyInt[1],
                            keyInt[2],
                            keyInt[3],
                            keyInt[4],
                            keyInt[5],
                            keyInt[6],
                            keyInt[7],
                            keyInt[8]);
                } else {
                    throw new CodingException("CryptPKCS7.readPrivateKey(): " +
                            "ASN1Objekt hat " + asn1.countComponents() +
                            " Komponenten (9 erforderlich)");
                }
            } catch (Exception ee) {
                // A CodingException raised inside the try is rethrown unchanged. Any other
                // exception is wrapped together with its class name.
                if (ee instanceof CodingException) {
                    throw (CodingException) ee;
                } else {
                    throw new CodingException(ee.getClass().getName() +
                            " in CryptPKCS7.readPrivateKey(): " +
                            ee.getMessage(), ee);
                }
            }
        }
        return (rc);
    }

    // PKCS#7-Formate, bei decode erkannt und bei encode verwendet

    /**
     * PKCS7FORMAT_CONTENTINFOSTREAM : ContentInfoStream
     */
    public static final int PKCS7FORMAT_CONTENTINFOSTREAM = 0;

    /**
     * PKCS7FORMAT_CONTENTINFO : ContentInfo
     */
    public static final int PKCS7FORMAT_CONTENTINFO = 2;

    /**
     * PKCS7FORMAT_CONTENTSTREAM : Inhalt als Stream ohne ContentInfo
     */
    public static final int PKCS7FORMAT_CONTENTSTREAM = 1;

    /**
     * PKCS7FORMAT_CONTENT : Inhalt ohne ContentInfo
     */
    public static final int PKCS7FORMAT_CONTENT = 3;

}
