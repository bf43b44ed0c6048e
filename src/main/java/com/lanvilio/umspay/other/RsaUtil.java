package com.lanvilio.umspay.other;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * RSA public-key encryption of a byte array with PKCS#1 v1.5 padding, where the key comes in as
 * encoded bytes.
 */
public class RsaUtil {	
	
	public static byte[] encrypt(byte[] data, byte[] key)throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		// key must be a DER-encoded X.509 SubjectPublicKeyInfo; other formats fail in
		// generatePublic with InvalidKeySpecException.
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(key);
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		PublicKey canCiberKey = keyFactory.generatePublic(keySpec);
		// With PKCS#1 v1.5 padding one call takes at most the modulus length minus 11 bytes, for
		// example 245 bytes for a 2048-bit key; longer data throws IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.ENCRYPT_MODE, canCiberKey);
		
		return cipher.doFinal(data);
	}

}
