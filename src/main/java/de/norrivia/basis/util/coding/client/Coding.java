/*
 * Packs byte data for sending and unpacks received data. Packing compresses the bytes, then
 * encrypts them with PKCS#7 or leaves them plain, and normally wraps the result in Base64.
 * Unpacking builds the same steps in reverse order as a chain of input streams and reads the chain
 * to its end. The shorter overloads fill in defaults and pass on to the overload with the full
 * parameter list, which chooses each stage by its method name and throws a CodingException for a
 * name it does not know. The instance's sk key links the calls: the first PKCS#7v1.5 encode stores
 * the key its crypter reports, and later encodes and plain PKCS#7v1.5 decodes on the same object
 * reuse it. The decodeReturnData family decrypts replies with a certificate and private key given
 * by the caller instead.
 */
package de.norrivia.basis.util.coding.client;

import de.norrivia.basis.util.coding.CodingDef;
import de.norrivia.basis.util.coding.CodingException;
import de.norrivia.basis.util.coding.CryptPKCS7;

import iaik.utils.Base64InputStream;
import iaik.utils.Base64OutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Client-side coder: every CryptPKCS7 it creates gets isServer false and this object's sysOut
 * flag.
 */
public class Coding extends CodingDef
{
	/*
	 * Instanzdaten
	 */

	private final boolean isServer = false;
	private boolean       suppressBase64 = false;  //Key B64?
	private CryptPKCS7    pkcs7 = null;

	
	/**
	 * Erzeugt ein Coding-Objekt ohne Statusausgaben
	 */
	public Coding()
	{
		this(false);
	}


	/**
	 * Erzeugt ein Coding-Objekt
	 * 
	 * @param sysOut - Statusausgaben?
	 */
	public Coding(boolean sysOut)
	{
		// Set before the check so that this trace and every later trace or crypter of this object
		// follow the same setting.
		this.sysOut = sysOut;
		
		if (this.sysOut)
		{
			trace("[de.norrivia.basis.util.coding.client.Coding].<init>");
			trace("Java-Version=" + System.getProperty("java.version"));
			trace("Java-Home=" + System.getProperty("java.home"));
			printSecurityProviders();
		}
		return;
	}


	/**
	 * Registriert den IAIK-Provider
	 */
	public void addProviderIAIK()
	throws CodingException
	{
		// Passes this object's sysOut on, so the registration follows the same trace setting.
		CodingDef.addProviderIAIK(sysOut);
		return;
	}

	
	/******************************************************
	 * Verpackungsmethoden
	 *****************************************************/
	
	/**
	 * Verpackungsmethode (Default)
	 * 
	 * @param bnd - Eingabedaten
	 *
	 * @return Ausgabedaten
	 */
	public byte[] encode(final byte[] bnd)
	throws CodingException
	{
		// Defaults: GZIP compression, then PKCS#7v1.5 encryption, then Base64 around the result,
		// because suppressBase64 is false.
		return encode(bnd, "PKCS#7v1.5", "1.0", "GZIP", "1.0", false);
	}
	
	
	/**
	 * Verpackungsmethode
	 * 
	 * @param bnd         - Eingabedaten
	 * @param cryptMethod - Verschlusselungsmethode
	 * @param comprMethod - Komprimierungsmethode
	 *
	 * @return Ausgabedaten
	 */
	public byte[] encode(final byte[] bnd, final String cryptMethod, final String cryptVersion, final String comprMethod, final String comprVersion)
	throws CodingException
	{
		return encode(bnd, cryptMethod, cryptVersion, comprMethod, comprVersion, false);
	}
	
	
	/**
	 * Verpackungsmethode (Key ohne Base64-Kodierung)
	 * 
	 * @param bnd         - Eingabedaten
	 * @param cryptMethod - Verschlusselungsmethode
	 * @param comprMethod - Komprimierungsmethode
	 * @param suppressBase64 - Key ohne Base64-Kodierung
	 *
	 * @return Ausgabedaten
	 */
	public byte[] encode(final byte[] bnd, final String cryptMethod, final String cryptVersion, final String comprMethod, final String comprVersion, final boolean suppressBase64)
	throws CodingException
	{
		// Two stages run in order: compression of bnd into tmp, then encryption of tmp into
		// encodedData. Each stage matches its method name exactly and case-sensitively, and only
		// the fallback compares against the CODING_NONE entries ignoring case.
		byte[] encodedData = null;       //Rueckgabedaten
		byte[] tmp = null;               //Zwischenspeicher
		ByteArrayOutputStream bosBuffer; //Ausgabestream Byte-Array
		

		/*
		 * Komprimieren
		 */

		bosBuffer = new ByteArrayOutputStream();
		  				 
		// DeflaterOutputStream writes zlib-wrapped data, which the DEFLATE branch of decode reads
		// back with InflaterInputStream.
		if (comprMethod.equals("DEFLATE"))    //DEFLATE
		{
			DeflaterOutputStream compresser = new DeflaterOutputStream(bosBuffer);
			
			try
			{
				compresser.write(bnd);
				compresser.flush();
				compresser.close();
			}
			catch (IOException x)
			{
				throw new CodingException(x.getClass().getName() + " bei der Komprimierung: " + x.getMessage());
			}

			// Read only after close, because the compressor holds back its last block until it is
			// finished.
			tmp = bosBuffer.toByteArray();
		}

		else if (comprMethod.equals("GZIP"))  //GZIP
		{
			try
			{
				// GZIP adds a header and a CRC trailer; the trailer is written only by close,
				// before the buffer is read.
				GZIPOutputStream compresser = new GZIPOutputStream(bosBuffer);
	
				compresser.write(bnd);
				compresser.flush();
				compresser.close();
			}
			catch (IOException x)
			{
				throw new CodingException(x.getClass().getName() + " bei der Komprimierung: " + x.getMessage());
			}

			tmp = bosBuffer.toByteArray();
		}

		else if (comprMethod.equals("GZIP_B64"))  //GZIP_B64
		{
			try
			{
				// The gzip bytes are Base64-encoded inside the compression stage, so with default
				// settings the crypt stage wraps them in Base64 a second time; decode removes this
				// inner layer with a Base64InputStream beneath its GZIPInputStream.
				GZIPOutputStream compresser = new GZIPOutputStream(new Base64OutputStream(bosBuffer));
	
				compresser.write(bnd);
				compresser.flush();
				compresser.close();
			}
			catch (IOException x)
			{
				throw new CodingException(x.getClass().getName() + " bei der Komprimierung: " + x.getMessage());
			}

			tmp = bosBuffer.toByteArray();
		}

		else if (comprMethod.equals("ZIP"))   //ZIP
		{
			try
			{
				ZipOutputStream compresser = new ZipOutputStream(bosBuffer);
			
				// Exactly one entry is written; decode only moves to the first entry, so a single
				// entry is all that round-trips.
				compresser.putNextEntry(new ZipEntry("Test"));
				compresser.write(bnd);
				compresser.closeEntry();
				// finish writes the archive's central directory, which must be in bosBuffer before
				// toByteArray.
				compresser.finish();
				compresser.flush();
				compresser.close();
			}
			catch (IOException x)
			{
				throw new CodingException(x.getClass().getName() + " bei der Komprimierung: " + x.getMessage());
			}

			tmp = bosBuffer.toByteArray();
		}

		else
		{
			// When comprMethod matches a CODING_NONE entry, ignoring case, tmp refers to the input
			// array itself and no copy is made.
			for (int i = 0; i < CODING_NONE.length; i++)      //keine
			{
				if (comprMethod.equalsIgnoreCase(CODING_NONE[i])) tmp = bnd;
			}
			// tmp still null means no name matched.
			if (tmp == null) throw new CodingException("Unbekannte Komprimierungsart: " + comprMethod);
		}

		
		/*
		 * Verschlüsseln
		 */

		InputStream  is;
		OutputStream os = null;
		
		is = new ByteArrayInputStream(tmp);
		// A fresh buffer keeps the compressed bytes out of the encrypted output.
		bosBuffer = new ByteArrayOutputStream();
		
		// With suppressBase64 the encrypted bytes go straight into bosBuffer; otherwise they pass
		// through a Base64OutputStream first.
		if (suppressBase64) os = bosBuffer;
		else os = new Base64OutputStream(bosBuffer);

		// Both names encrypt in the same way here; they differ only when decoding.
		if (cryptMethod.equals("PKCS#7v1.5") || cryptMethod.equals("PKCS#7v1.5enveloped"))    //PKCS7v1.5
		{
			CryptPKCS7 crypter = new CryptPKCS7(isServer, sysOut);  //crypt
			crypter.initClient(CurrentCert.certB64);
			
			// Key reuse: an existing sk is handed to the crypter; otherwise the crypter encodes
			// first and the key it then reports is saved in sk, so later encodes and PKCS#7v1.5
			// decodes on this object use the same key.
			if (sk != null)
			{
				crypter.setSK(sk);
				crypter.encode(is, os);
			}
			else
			{
				crypter.encode(is, os);
				sk = crypter.getSK();
			}

			try
			{
				// os is closed before bosBuffer is read, so all that was written to it reaches the
				// buffer; close errors are ignored.
				os.flush();
				os.close();
			}
			catch (IOException x) {}

			encodedData = bosBuffer.toByteArray();
		}
		else
		{
			for (int i = 0; i < CODING_NONE.length; i++)     //keine
			{
				if (cryptMethod.equalsIgnoreCase(CODING_NONE[i]))
				{
					if (bosBuffer.size() > 0)
					{
						try
						{
							os.flush();
							os.close();
						}
						catch (IOException x) {}
						
						encodedData = bosBuffer.toByteArray();
					}
					else
					{
						try
						{
							// With no encryption, the compressed bytes are only copied into os,
							// and so are Base64-encoded unless suppressBase64 is set.
							os.write(tmp);
						}
						catch (IOException x)
						{
							throw new CodingException(x.getClass().getName() + " bei der Base64-Kodierung: " + x.getMessage());
						}

						try
						{
							os.flush();
							os.close();
						}
						catch (IOException x) {}
						
						encodedData = bosBuffer.toByteArray();
					}
				}
			}
			// encodedData stays null only when cryptMethod matched no CODING_NONE entry.
			if (encodedData == null) throw new CodingException("Unbekannte Verschlüsselungsart: " + cryptMethod);
		}

		
		/*
		 * Rückgabe
		 */

		return encodedData;
		
	} //encode


	/******************************************************
	 * Entpackungsmethoden
	 *****************************************************/	

	/**
	 * Entpackungsmethode (Default)
	 * 
	 * @param bnd       - Eingabedaten
	 *
	 * @return Ausgabedaten
	 */
	public byte[] decode(final byte[] bnd)
	throws CodingException
	{
		// Without a certificate and key, only the PKCS#7v1.5 and no-encryption paths can succeed;
		// PKCS#7v1.5enveloped throws.
		return decode(bnd, null, null, "PKCS#7v1.5", "1.0", "GZIP", "1.0", false);
	}
	
	
	/**
	 * Entpackungsmethode
	 * 
	 * @param bnd         - Eingabedaten
	 * @param cryptMethod - Verschlusselungsmethode
	 * @param comprMethod - Komprimierungsmethode
	 *
	 * @return Ausgabedaten
	 */
	public byte[] decode(final byte[] bnd, final String cryptMethod, final String cryptVersion, final String comprMethod, final String comprVersion)
	throws CodingException
	{
		return decode(bnd, null, null, cryptMethod, cryptVersion, comprMethod, comprVersion, false);
	}
	
	
	/**
	 * Entpackungsmethode (Key ohne Base64-Kodierung)
	 * 
	 * @param bnd            - Eingabedaten
	 * @param cryptMethod    - Verschlusselungsmethode
	 * @param comprMethod    - Komprimierungsmethode
	 * @param suppressBase64 - Key ohne Base64-Kodierung
	 *
	 * @return Ausgabedaten
	 */
	public byte[] decode(final byte[] bnd, final String cryptMethod, final String cryptVersion, final String comprMethod, final String comprVersion, final boolean suppressBase64)
	throws CodingException
	{
		return decode(bnd, null, null, cryptMethod, cryptVersion, comprMethod, comprVersion, suppressBase64);
	}
	
	
	/**
	 * Entpackungsmethode (Key ohne Base64-Kodierung)
	 * 
	 * @param bnd         - Eingabedaten
	 * @param cert        - B64 Zertifikat
	 * @param key         - B64 Privatschlüssel
	 * @param cryptMethod - Verschlusselungsmethode
	 * @param comprMethod - Komprimierungsmethode
	 * @param suppressBase64 - Key ohne Base64-Kodierung
	 *
	 * @return Ausgabedaten
	 */
	public byte[] decode(final byte[] bnd, final String cert, final String key, final String cryptMethod, final String cryptVersion, final String comprMethod, final String comprVersion, final boolean suppressBase64)
	throws CodingException	
	{
		// Empty input returns an empty array before any method name is checked, so even unknown
		// names pass here.
		if (bnd.length == 0) return new byte[0];

		byte[] decodedData;    //Rückgabedaten
		

		/*
		 * Eingangsstrom (Base64)
		 */

		InputStream is = null;

		ByteArrayInputStream bis = new ByteArrayInputStream(bnd);
		
		// suppressBase64 must match the setting used by encode, or the crypt stage receives Base64
		// text or raw bytes it did not expect.
		if (suppressBase64) is = bis;
		else                is = new Base64InputStream(bis);

		
		/*
		 * Entschlüsseln
		 */

		InputStream dis = null;

		if (cryptMethod.equals("PKCS#7v1.5enveloped"))   //PKCS7v1.5enveloped
		{
			CryptPKCS7 crypter = new CryptPKCS7(isServer, sysOut);  //crypt
			
			// Both strings must be non-null and non-empty; otherwise the exception explains that
			// enveloped data needs certificate and private key.
			if (cert != null && key != null && cert.length() > 0 && key.length() > 0)
			{
				// The key text, after clearB64Bytes, goes through the five-argument decode with
				// Base64 on and CRYPT_NONE and COMPR_NONE as method names, which gives keyBin; the
				// certificate is handed over as the bytes of its text.
				byte[] keyBin = decode(clearB64Bytes(key.getBytes()), CRYPT_NONE, CRYPT_NONE, COMPR_NONE, COMPR_NONE);

				dis = crypter.decodeEnveloped(is, cert.getBytes(), keyBin);
			}
			else throw new CodingException("Bei Verschlüsselungsart " + cryptMethod + " ist für die Entschlüsselung die Angabe des Zertifikates und des zugehörigen privaten Schlüssels zwingend erforderlich.");
		}
		else if (cryptMethod.equals("PKCS#7v1.5"))   //PKCS7v1.5
		{
			CryptPKCS7 crypter = new CryptPKCS7(isServer, sysOut);  //crypt
			// Uses the sk from an earlier encode on this object when there is one.
			if (sk != null) crypter.setSK(sk);
			
			dis = crypter.decode(is);
		}
		else
		{
			for (int i = 0; i < CODING_NONE.length; i++)     //keine
			{
				// No encryption: the Base64 (or raw) stream is passed on as is.
				if (cryptMethod.equalsIgnoreCase(CODING_NONE[i])) dis = is;
			}
			if (dis == null) throw new CodingException("Unbekannte Verschlüsselungsart: " + cryptMethod);
		}
		
		
		/*
		 * Dekomprimieren
		 */

		InputStream rs = null;
		
		// The streams are only chained here and nothing is read until the copy loop, so most data
		// errors surface there as "beim Lesen des Ergebnisses"; GZIPInputStream is the exception,
		// since its constructor reads the header at once.
		if      (comprMethod.equals("DEFLATE"))  //DEFLATE
		{
			rs = new InflaterInputStream(dis);
		}
		else if (comprMethod.equals("GZIP"))     //GZIP
		{
			try
			{
				rs = new GZIPInputStream(dis);
			}
			catch (IOException x)
			{
				throw new CodingException(x.getClass().getName() + " bei der Dekomprimierung: " + x.getMessage());
			}
		}
		else if (comprMethod.equals("GZIP_B64")) //GZIP_B64
		{
			try
			{
				rs = new GZIPInputStream(new Base64InputStream(dis));
			}
			catch (IOException x)
			{
				throw new CodingException(x.getClass().getName() + " bei der Dekomprimierung: " + x.getMessage());
			}
		}
		else if (comprMethod.equals("ZIP"))      //ZIP
		{
			ZipInputStream zis = new ZipInputStream(dis);

			try
			{
				// getNextEntry reads the first local header; if there is none, reads return -1 and
				// the result is empty.
				zis.getNextEntry();   //auf den ersten Eintrag positionieren
			}
			catch (IOException x)
			{
				throw new CodingException(x.getClass().getName() + " bei der Dekomprimierung: " + x.getMessage());
			}

			rs = zis;
		}
		else
		{
			for (int i = 0; i < CODING_NONE.length; i++)     //keine
			{
				if (comprMethod.equalsIgnoreCase(CODING_NONE[i])) rs = dis;
			}
			if (rs == null) throw new CodingException("Unbekannte Komprimierungsart: " + comprMethod);
		}


		/*
		 * Ausgleich Asymmetrie der Streams
		 */

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		// Copies the chain in chunks of up to 1024 bytes until read returns -1; for example 2500
		// decoded bytes might arrive as 1024, 1024 and 452.
		byte[] buffer = new byte[1024];
		int count;

		try
		{
			count = rs.read(buffer);
			while (count > 0)
			{
				bos.write(buffer, 0, count);
				count = rs.read(buffer);
			}
		}
		catch (IOException x)
		{
			throw new CodingException(x.getClass().getName() + " beim Lesen des Ergebnisses: " + x.getMessage());
		}
		
		try
		{
			bos.flush();
			bos.close();
			// rs is closed after all bytes are in bos; close errors are ignored because the result
			// is already complete.
			rs.close();
		}
		catch (IOException x) {}

		decodedData = bos.toByteArray();

		
		/*
		 * Rückgabe
		 */

		return decodedData;
		
	} //decode

	
	/**
	 * Entschluesselungsmethode fuer erhaltene Antwortdaten
	 * 
	 * @param bnd   - Eingabedaten
	 * @param cert  - Zertifikat (B64)
	 * @param key   - Privatschlüssel (B64)
	 *
	 * @return Ausgabedaten
	 */
	public byte[] decodeReturnData(final byte[] bnd, final String cert, final String key)
	throws CodingException
	{
		// Defaults as in encode, but here PKCS#7v1.5 is decrypted as enveloped data with the given
		// certificate and key.
		return decodeReturnData(bnd, cert, key, "PKCS#7v1.5", "1.0", "GZIP", "1.0", false);
	}
	
	
	/**
	 * Entschluesselungsmethode fuer erhaltene Antwortdaten
	 * 
	 * @param bnd         - Eingabedaten
	 * @param cert        - Zertifikat (B64)
	 * @param key         - Privatschlüssel (B64)
	 * @param cryptMethod - Verschlusselungsmethode
	 * @param comprMethod - Komprimierungsmethode
	 * @param suppressBase64 - Key ohne Base64-Kodierung
	 *
	 * @return Ausgabedaten
	 */
	public byte[] decodeReturnData(final byte[] bnd, final String cert, final String key, final String cryptMethod, final String cryptVersion, final String comprMethod, final String comprVersion, final boolean suppressBase64)
	throws CodingException
	{
		// The key text is Base64-decoded with the five-argument decode, without the clearB64Bytes
		// step used in decode; the certificate is passed as its text bytes.
		byte[] keyBin = decode(key.getBytes(), CRYPT_NONE, CRYPT_NONE, COMPR_NONE, COMPR_NONE);
		return decodeReturnData(bnd, cert.getBytes(), keyBin, cryptMethod, cryptVersion, comprMethod, comprVersion, suppressBase64);
	}
	
	
	/**
	 * Entschluesselungsmethode fuer erhaltene Antwortdaten
	 * 
	 * @param bnd   - Eingabedaten
	 * @param cert  - Zertifikat (Bytes)
	 * @param key   - private Key (Bytes)
	 *
	 * @return Ausgabedaten
	 */
	public byte[] decodeReturnData(final byte[] bnd, final byte[] cert, final byte[] key)
	throws CodingException
	{
		return decodeReturnData(bnd, cert, key, "PKCS#7v1.5", "1.0", "GZIP", "1.0", false);
	}
	
	
	/**
	 * Entschluesselungsmethode fuer erhaltene Antwortdaten
	 * 
	 * @param bnd         - Eingabedaten
	 * @param cert        - Zertifikat (Bytes)
	 * @param key         - private Key (Bytes)
	 * @param cryptMethod - Verschlusselungsmethode
	 * @param comprMethod - Komprimierungsmethode
	 * @param suppressBase64 - Key ohne Base64-Kodierung
	 *
	 * @return Ausgabedaten
	 */
	public byte[] decodeReturnData(final byte[] bnd, final byte[] cert, final byte[] key, final String cryptMethod, final String cryptVersion, final String comprMethod, final String comprVersion, final boolean suppressBase64)
	throws CodingException
	{
		// Empty input returns before tracing and before any name is checked.
		if (bnd.length == 0) return new byte[0];

		if (sysOut)
		{
			trace("[de.norrivia.basis.util.coding.client.Coding].decodeReturnData(...) Eingabe");
			// Prints the raw input as text in the platform's default charset.
			System.out.println(new String(bnd));
		}

		byte[] decodedData;    //Rückgabedaten
		

		/*
		 * Eingangsstrom (Base64)
		 */

		InputStream is = null;

		ByteArrayInputStream bis = new ByteArrayInputStream(bnd);
		
		if (suppressBase64) is = bis;
		else                is = new Base64InputStream(bis);

		
		/*
		 * Entschlüsseln
		 */

		InputStream dis = null;
		
		// Here the name PKCS#7v1.5 selects enveloped decryption with the caller's certificate and
		// key; sk plays no part.
		if (cryptMethod.equals("PKCS#7v1.5"))   //PKCS7v1.5enveloped
		{
			CryptPKCS7 crypter = new CryptPKCS7(isServer, sysOut);  //crypt
			dis = crypter.decodeEnveloped(is, cert, key);
		}
		else
		{
			for (int i = 0; i < CODING_NONE.length; i++)     //keine
			{
				if (cryptMethod.equalsIgnoreCase(CODING_NONE[i])) dis = is;
			}
			if (dis == null) throw new CodingException("Unbekannte Verschlüsselungsart: " + cryptMethod);
		}
		
		
		/*
		 * Dekomprimieren
		 */

		InputStream rs = null;
		
		// Only DEFLATE, GZIP, GZIP_B64 and CODING_NONE names are accepted; ZIP has no branch in
		// this method.
		if      (comprMethod.equals("DEFLATE"))  //DEFLATE
		{
			rs = new InflaterInputStream(dis);
		}
		else if (comprMethod.equals("GZIP"))     //GZIP
		{
			try
			{
				rs = new GZIPInputStream(dis);
			}
			catch (IOException x)
			{
				if (this.sysOut) trace(x.getClass().getName() + " bei der Dekomprimierung: " + x.getMessage());
				// Unlike decode, the IOException is traced and kept as the cause.
				throw new CodingException(x.getClass().getName() + " bei der Dekomprimierung: " + x.getMessage(), x);
			}
		}
		else if (comprMethod.equals("GZIP_B64")) //GZIP_B64
		{
			try
			{
				rs = new GZIPInputStream(new Base64InputStream(dis));
			}
			catch (IOException x)
			{
				if (this.sysOut) trace(x.getClass().getName() + " bei der Dekomprimierung: " + x.getMessage());
				throw new CodingException(x.getClass().getName() + " bei der Dekomprimierung: " + x.getMessage(), x);
			}
		}
		else
		{
			for (int i = 0; i < CODING_NONE.length; i++)     //keine
			{
				if (comprMethod.equalsIgnoreCase(CODING_NONE[i])) rs = dis;
			}
			if (rs == null)
			{
				if (this.sysOut) trace("Unbekannte Komprimierungsart: " + comprMethod);
				throw new CodingException("Unbekannte Komprimierungsart: " + comprMethod);
			}
		}


		/*
		 * Ausgleich Asymmetrie der Streams
		 */

		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		byte[] buffer = new byte[1024];
		int count;

		try
		{
			count = rs.read(buffer);
			while (count > 0)
			{
				bos.write(buffer, 0, count);
				count = rs.read(buffer);
			}
		}
		catch (IOException x)
		{
			if (this.sysOut) trace(x.getClass().getName() + " beim Lesen des Ergebnisses: " + x.getMessage());
			throw new CodingException(x.getClass().getName() + " beim Lesen des Ergebnisses: " + x.getMessage(), x);
		}
		
		try
		{
			bos.flush();
			bos.close();
			rs.close();
		}
		catch (IOException x) {}

		decodedData = bos.toByteArray();

		
		/*
		 * Rückgabe
		 */

		if (sysOut)
		{
			trace("[de.norrivia.basis.util.coding.client.Coding].decodeReturnData(...) Ausgabe");
			// Prints the decoded bytes as text in the platform's default charset.
			System.out.println(new String(decodedData));
		}

		return decodedData;
		
	} //decodeReturnData


	/**
	 * Testdurchlauf fuer Verschlüsselung
	 */
	public static void main(String[] args)
	throws CodingException
	{
		 System.out.println("[de.norrivia.basis.util.coding.client.Coding].main: *** START ***");

		/*
		 * Verpacken
		 */
		 
		Coding clt = new Coding(true);  //Coding
		 
		System.out.println();

		// The IAIK provider is registered before encoding.
		clt.addProviderIAIK();

		System.out.println();
		
		String input = "INPUT='Eingabedaten fuer Test: de.norrivia.basis.util.coding.client.Coding'";
		System.out.println(input);

		System.out.println();
		
		// Uses the default encode, GZIP, PKCS#7v1.5 and Base64, so the output is printable text;
		// the crypter takes its certificate from CurrentCert.certB64.
		String output = new String(clt.encode(input.getBytes()));
		System.out.println("OUTPUT='" + output + "'");

		System.out.println();
		
		System.out.println("[de.norrivia.basis.util.coding.client.Coding].main: *** ENDE ***");

		return;
		
	} //main

} //class
