package com.lanvilio.umspay.other;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple DES in ECB mode with PKCS5 padding. Encryption and decryption must use the same key
 * bytes.
 */
public class DesEdeCipher {

	/**
	 * 生成安全密钥
	 * 
	 * @return 返回安全密钥
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 */
	private static Key buildDesEdeKey(byte[] key) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException {
		// Only the first 24 key bytes are used, and a shorter key throws InvalidKeyException.
		DESedeKeySpec dks = new DESedeKeySpec(key);
		// 创建一个密钥工厂，然后用它把DESedeKeySpec转换
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		Key ks = keyFactory.generateSecret(dks);
		return ks;
	}

	/**
	 * Triple 3des解密
	 * 
	 * @param bRawData
	 *            密文数据
	 * @param bKey
	 *            密钥
	 * @return 返回解密后的明文数据
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] decryptDesEde(byte[] bRawData, byte[] bKey)
			throws InvalidKeyException, NoSuchAlgorithmException,
			InvalidKeySpecException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// 获得密钥
		Key key = buildDesEdeKey(bKey);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");

		// 用密钥初始化Cipher对象，并表明为 解密模式
		cipher.init(Cipher.DECRYPT_MODE, key);

		// Throws BadPaddingException when the key differs from the encrypting key or the data is
		// damaged.
		byte[] bocRet = cipher.doFinal(bRawData);
		return bocRet;
	}

	/**
	 * Triple 3des加密
	 * 
	 * @param bRawData
	 *            明文数据
	 * @param bKey
	 *            密钥
	 * @return 返回加密后的密文数据
	 * @throws BadPaddingException
	 * @throws IllegalBlockSizeException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 * @throws NoSuchPaddingException
	 */
	public static byte[] encryptDesEde(byte[] bRawData, byte[] bKey) throws InvalidKeyException,
			NoSuchAlgorithmException, InvalidKeySpecException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		// 获得密钥
		Key key = buildDesEdeKey(bKey);
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");

		// 用密钥初始化Cipher对象，并表明为加密模式
		cipher.init(Cipher.ENCRYPT_MODE, key);

		// The output is padded up to the next multiple of 8 bytes. For example, 20 bytes become
		// 24, and 16 bytes also become 24.
		byte[] bocRet = cipher.doFinal(bRawData);
		return bocRet;
	}

}
