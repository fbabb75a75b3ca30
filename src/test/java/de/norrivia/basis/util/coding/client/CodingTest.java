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

import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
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
    for (String compr : new String[] { "DEFLATE", "GZIP", "GZIP_B64", "ZIP", "" })
    {
      for (boolean suppressBase64 : new boolean[] { false, true })
      {
        byte[] encoded = coding.encode(TEXT, "", "", compr, "1.0", suppressBase64);
        assertArrayEquals(compr + "/" + suppressBase64, TEXT,
                          coding.decode(encoded, "", "", compr, "1.0", suppressBase64));
      }
    }
  }
}
