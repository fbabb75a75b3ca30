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
		"MIIDjzCCAnegAwIBAgIHR/t3ERzW/zANBgkqhkiG9w0BAQQFADCBhjELMAkGA1UEBhMCREUxFDAS" +
		"BgNVBAcMC011c3RlcnN0YWR0MSYwJAYJKoZIhvcNAQkBFhdzZXJ2ZXJAbm9ycml2aWEuZXhhbXBs" +
		"ZTERMA8GA1UECgwIbm9ycml2aWExFTATBgNVBAsMDFNlY3VyaXR5IDEuMDEPMA0GA1UEAwwGU2Vy" +
		"dmVyMCAXDTI2MDEwMTAwMDAwMFoYDzk5OTkxMjMxMjM1OTU5WjCBhjELMAkGA1UEBhMCREUxFDAS" +
		"BgNVBAcMC011c3RlcnN0YWR0MSYwJAYJKoZIhvcNAQkBFhdzZXJ2ZXJAbm9ycml2aWEuZXhhbXBs" +
		"ZTERMA8GA1UECgwIbm9ycml2aWExFTATBgNVBAsMDFNlY3VyaXR5IDEuMDEPMA0GA1UEAwwGU2Vy" +
		"dmVyMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAr4KDCoc2KywuWkej6p/Ub/HtCNEQ" +
		"uwQ/p+k8+WOQAo6Z7OHYeGiW/wevgEPa4m7NntMUyt8FCEkO9gmIR4z/2ndGzkTdZvA8klBc4mAp" +
		"/IESpIzpv84NWjdj100+d4vSUiAVv9TCznS5UYDawJmti04UNjggAeORILAh3OtzeBFTPxbWEuBQ" +
		"XarmC9b8fkFfsn9QceboNlVFKaWXKBgOjrULi3fN3kjO7bHmnLZHfF+TOGLRPQCN41Eb+N/dvTa1" +
		"xVYGfeEGx4Y53rTgleD25jJI+1GMbCQsUbgjbpi8JYN/On3IPYtybEJlaE2VBYBwcg10inyyRz6J" +
		"Cmvbxk5xkQIDAQABMA0GCSqGSIb3DQEBBAUAA4IBAQBKto44vx7h/LQ1YAmPwW0js+oNIL1VdOS5" +
		"kmSCc203ZYwvExomihu2WwjBVKXLd8bDPs/YY+Q2Ae+19Rzzck78i8Lz/Qvc22FukaXipWZWj49c" +
		"j+/8AOpqNa4QzJcDKpr+akM3EX5TgV4VzuZjK+wdVs0q+dG6ec20TfgAbIoUSpZQVSOBQWpdh5P4" +
		"Qpv9w/hGE67GFF2dlBpWzeC7VqO11NFxUpd6qgyqExS3WMd8s5P0l26Vym3uTC6dc6tbm2YI6jKK" +
		"4vxiFvIya0Uj4iyB0PRgol4xIf/pEU8mYxvi15y5C144xQR7fytYnL9rSJg7K6YzKVTZ23ZaI14v" +
		"MO4V").getBytes();
}
