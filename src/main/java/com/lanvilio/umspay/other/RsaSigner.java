/*
 * Signs and verifies UTF-8 strings with SHA1withRSA, using a modulus and exponents given as hex
 * strings, and offers static helpers that convert between bytes and hex. The setters must be
 * called before the first sign or verify, because each Signature object is built on first use and
 * then reused. A setter called after that does not change a key already built. Failures never
 * reach the caller: sign returns an empty string and verify returns false.
 */
package com.lanvilio.umspay.other;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;

public class RsaSigner {

	private String modulus;
	private String publicModulus;
	private Signature signer;
	private String privateExponent;
	private Signature verifier;
	private String publicExponent;

	/**
	 * Maps one hex digit to 0..15 by its offset from '0', 'a' or 'A', e.g. '7' gives 7 and 'c' or
	 * 'C' gives 12. Any other character gives -1, which hexToBytes rejects.
	 */
	public static byte hexCharToNibble(char c) {
		if (c >= '0' && c <= '9')
			return (byte) (c - 48);
		if (c >= 'a' && c <= 'f')
			return (byte) ((c - 97) + 10);
		if (c >= 'A' && c <= 'F')
			return (byte) ((c - 65) + 10);
		else
			return -1;
	}

	public static String bytesToHex(byte bytes[]) {
		StringBuilder buf = new StringBuilder();
		String hex;
		int i = bytes.length;
		for (int j = 0; j < i; j++) {
			int b = bytes[j];
			// Masking with 0xff stops sign extension, so byte -1 becomes "ff" rather than
			// "ffffffff"; a single digit such as "5" is padded to "05".
			hex = Integer.toHexString(b & 0xff);
			if (hex.length() < 2)
				hex = "0" + hex;
			buf.append(hex);
		}

		return buf.toString();
	}

	private void initSigner() throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		if (signer == null) {
			// Both hex strings are parsed as unsigned base-16 integers; a null or malformed value
			// throws, which sign turns into an empty result.
			BigInteger modulusBigInt = new BigInteger(modulus, 16);
			BigInteger exponentBigInt = new BigInteger(privateExponent, 16);
			KeyFactory keyFact = KeyFactory.getInstance("RSA");
			RSAPrivateKeySpec keySpec = new RSAPrivateKeySpec(modulusBigInt,
					exponentBigInt);
			PrivateKey key = keyFact.generatePrivate(keySpec);
			signer = Signature.getInstance("SHA1withRSA");
			signer.initSign(key);
		}
	}

	public static byte[] hexToBytes(String hexText) {
		if (hexText == null)
			return null;
		// Spaces are removed first; then an odd length or any non-hex character returns null. For
		// example, "0A ff" gives the bytes 0x0A and 0xFF.
		String hex = hexText.replaceAll(" ", "");
		if (hex.length() % 2 != 0)
			return null;
		byte bytes[] = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length() / 2; i++) {
			char c1 = hex.charAt(i * 2);
			char c2 = hex.charAt(i * 2 + 1);
			byte high = hexCharToNibble(c1);
			byte low = hexCharToNibble(c2);
			if (high < 0 || low < 0)
				return null;
			// The high nibble shifted by four plus the low nibble, e.g. 0xF and 0xF give 240 + 15
			// = 255, stored as byte -1.
			bytes[i] = (byte) ((high << 4) + low);
		}

		return bytes;
	}

	private void initVerifier() throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		if (verifier == null) {
			BigInteger modulusBigInt = new BigInteger(publicModulus, 16);
			BigInteger exponentBigInt = new BigInteger(publicExponent, 16);
			RSAPublicKeySpec keySpec = new RSAPublicKeySpec(modulusBigInt,
					exponentBigInt);
			KeyFactory keyFact = KeyFactory.getInstance("RSA");
			PublicKey key = keyFact.generatePublic(keySpec);
			verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
		}
	}

	public String sign(String data) {
		String signature;
		try {
			initSigner();
			signer.update(data.getBytes("UTF-8"));
			// sign() returns the Signature to its freshly initialised state, so the cached signer
			// can be reused for the next call.
			byte signed[] = signer.sign();
			// Output is lowercase hex, two characters per signature byte.
			signature = bytesToHex(signed);
		} catch (Exception exception) {
			exception.printStackTrace();
			return "";
		}
		return signature;
	}

	public void setModulus(String modulus) {
		this.modulus = modulus;
	}

	public boolean verify(String data, String signatureHex) {
		try {
			initVerifier();
			byte bytes[] = data.getBytes("UTF-8");
			boolean verified = false;
			verifier.update(bytes);
			// The signature hex is decoded with hexToBytes; any exception, including a failed key
			// build, ends in false.
			verified = verifier.verify(hexToBytes(signatureHex));
			return verified;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	public void setPrivateExponent(String privateExponent) {
		this.privateExponent = privateExponent;
	}

	public void setPublicModulus(String publicModulus) {
		this.publicModulus = publicModulus;
	}

	public void setPublicExponent(String publicExponent) {
		this.publicExponent = publicExponent;
	}
}
