package de.norrivia.basis.util.coding.client;

/**
 * Zertifikat des Servers, für das {@link Coding#encode(byte[])} den Session-Key
 * verschlüsselt (PKCS#7 EnvelopedData).
 * <p>
 * Das Zertifikat (Subjekt "C=DE, L=Musterstadt, E=server@norrivia.example, O=norrivia,
 * OU=Security 1.0, CN=Server") wurde einmalig mit
 * {@link de.norrivia.basis.util.coding.CodingEnv} erzeugt; der zugehörige private
 * Schlüssel liegt nur beim Server und wird nicht ausgeliefert.
 */
public class CurrentCert
{
	/**
	 * Base64-kodiertes X509-Zertifikat des Servers.
	 * Nicht final, damit ein Einsatz (bzw. ein Test) das Zertifikat seines Servers setzen kann.
	 */
	public static byte[] certB64 = (
		"MIIDjzCCAnegAwIBAgIHR/t3SKhXoTANBgkqhkiG9w0BAQsFADCBhjELMAkGA1UEBhMCREUxFDAS" +
		"BgNVBAcMC011c3RlcnN0YWR0MSYwJAYJKoZIhvcNAQkBFhdzZXJ2ZXJAbm9ycml2aWEuZXhhbXBs" +
		"ZTERMA8GA1UECgwIbm9ycml2aWExFTATBgNVBAsMDFNlY3VyaXR5IDEuMDEPMA0GA1UEAwwGU2Vy" +
		"dmVyMCAXDTI2MDEwMTAwMDAwMFoYDzk5OTkxMjMxMjM1OTU5WjCBhjELMAkGA1UEBhMCREUxFDAS" +
		"BgNVBAcMC011c3RlcnN0YWR0MSYwJAYJKoZIhvcNAQkBFhdzZXJ2ZXJAbm9ycml2aWEuZXhhbXBs" +
		"ZTERMA8GA1UECgwIbm9ycml2aWExFTATBgNVBAsMDFNlY3VyaXR5IDEuMDEPMA0GA1UEAwwGU2Vy" +
		"dmVyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzP2DM+wgxXWtX2+KBfnYeNR7U6XP" +
		"aopgZXMTpW0U6fQRUHaSjL0vRKE6DDJIaH2zjalZTKvrt8SAas0PqlOBgdrrX/IPO/Sv+mTDpixZ" +
		"/jJOSC/8rcki9XNE3fMU8qm5jf6GhMzkr3mYANzQKPh42IlI9Omgg2TeR0hkb7XKZcZYW3xs0zWz" +
		"zFhhFzPP4ddZdRYjiX5rkghm/SCIMhyqWCraAoEFhuGm+/97F/81jLbz378F0uKiOtEU/SxHsFoc" +
		"1OokCLNuI2YEEVWJQfqLT9wJtLH4OCO0lev9IZTjkavYCZlfBvOmwMxnb0hhaKeC2V3nUF6bHn6z" +
		"5NKqnx42yQIDAQABMA0GCSqGSIb3DQEBCwUAA4IBAQAUWq4JmMvBm20gBimtT1qKOpRhsI/MiZ9p" +
		"zZi63k2mptpa/bnegCu0VAs5eSLc5NNZbEiuyFOvhVNrNhWciISb0e/XSUjqs27hTpPd9FdIKFg6" +
		"WcKCx33/Vcx1TKhx/0Fihlp94rryBnglEE67/WGVahdy8Uy39LdzrtSoTTFc05nxkEKuQFiKClb4" +
		"4inrq8rhZ+8Zaomfc57e7Ta3x8J9Y53rGkUD9/jWHm/2odoslsWpW6GkXZEmA4AhOjZ4ZgyouHha" +
		"bsD6ooLHEW/iths0TDMjXTw+mN/KbnYvIr6IVj8jO778bZG/qzO/wM/ZRoscNirTkZfnal7WPnpE" +
		"MkLi").getBytes();
}
