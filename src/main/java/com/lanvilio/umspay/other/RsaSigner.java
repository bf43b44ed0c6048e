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
		String s;
		byte abyte0[] = bytes;
		int i = abyte0.length;
		for (int j = 0; j < i; j++) {
			int b = abyte0[j];
			s = Integer.toHexString(b & 0xff);
			if (s.length() < 2)
				s = "0" + s;
			buf.append(s);
		}

		return buf.toString();
	}

	private void initSigner() throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		if (signer == null) {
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

	public static byte[] hexToBytes(String s) {
		if (s == null)
			return null;
		String s1 = s.replaceAll(" ", "");
		if (s1.length() % 2 != 0)
			return null;
		byte abyte0[] = new byte[s1.length() / 2];
		for (int i = 0; i < s1.length() / 2; i++) {
			char c1 = s1.charAt(i * 2);
			char c2 = s1.charAt(i * 2 + 1);
			byte byte0 = hexCharToNibble(c1);
			byte byte1 = hexCharToNibble(c2);
			if (byte0 < 0 || byte1 < 0)
				return null;
			abyte0[i] = (byte) ((byte0 << 4) + byte1);
		}

		return abyte0;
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

	public String sign(String s) {
		String s1;
		try {
			initSigner();
			signer.update(s.getBytes("UTF-8"));
			byte abyte0[] = signer.sign();
			s1 = bytesToHex(abyte0);
		} catch (Exception exception) {
			exception.printStackTrace();
			return "";
		}
		return s1;
	}

	public void setModulus(String s) {
		modulus = s;
	}

	public boolean verify(String s, String s1) {
		try {
			initVerifier();
			byte abyte0[] = s.getBytes("UTF-8");
			boolean flag = false;
			verifier.update(abyte0);
			flag = verifier.verify(hexToBytes(s1));
			return flag;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	public void setPrivateExponent(String s) {
		privateExponent = s;
	}

	public void setPublicModulus(String s) {
		publicModulus = s;
	}

	public void setPublicExponent(String s) {
		publicExponent = s;
	}
}
