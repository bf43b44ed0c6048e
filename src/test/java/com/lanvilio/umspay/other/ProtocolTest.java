/*
 * Robolectric JUnit tests that call the protocol helpers directly. The first builds a request
 * under a fresh RSA key pair and undoes each layer, the second feeds handleResponse hand-made
 * replies encrypted with a known triple DES key, and the third parses replies under each
 * transactionType and reads the filled beans. The tests set static fields on AppGlobals,
 * CommonUtil and XmlParser and leave them set.
 */
package com.lanvilio.umspay.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wire rules every job rests on: the request envelope, the reply check and the reply parser. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	/**
	 * The MIME decoder skips line breaks, so Base64 wrapped at 76 characters decodes as well as
	 * unwrapped text.
	 */
	private static byte[] b64(String s) {
		return java.util.Base64.getMimeDecoder().decode(s.trim());
	}

	/**
	 * Triple DES in ECB mode with PKCS5 padding; DESedeKeySpec needs at least 24 key bytes.
	 */
	private static byte[] des(int mode, byte[] data, byte[] key) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
		return c.doFinal(data);
	}

	@Test
	public void requestEnvelopeDecryptsBackToXmlAndKey() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		KeyPair pair = g.generateKeyPair();
		// The X.509-encoded public key, Base64 without line breaks, is what buildEncryptedRequest
		// encrypts the session key with.
		AppGlobals.publicKey = java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		String xml = "<bppos application=\"InitNotify.Req\"><terminalId>终端1</terminalId></bppos>";

		// The envelope is three Base64 blocks joined by '|': an identifier, the RSA-encrypted
		// session key and the triple DES encrypted XML.
		String[] blocks = CommonUtil.buildEncryptedRequest(xml).split("\\|");

		assertEquals(3, blocks.length);
		assertEquals("YOUR_MERCHANT_ID", new String(b64(blocks[0]), StandardCharsets.UTF_8));
		// The key block must stay on one line.
		assertFalse(blocks[1].contains("\n"));
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		byte[] key = rsa.doFinal(b64(blocks[1]));
		// The session key is 24 ASCII digits and stays in CommonUtil.desKey, where the reply check
		// later uses it.
		assertTrue(new String(key).matches("[0-9]{24}"));
		assertEquals(new String(CommonUtil.desKey), new String(key));
		assertEquals(xml, new String(des(Cipher.DECRYPT_MODE, b64(blocks[2]), key), StandardCharsets.UTF_8));
	}

	@Test
	public void replyIsAcceptedOnlyWithThreeBlocksAndTheRequestKey() throws Exception {
		// Fixes the session key so the test can encrypt a reply the way the server would.
		CommonUtil.desKey = "123456789012345678901234".getBytes();
		String xml = "<bppos><respCode>0000</respCode></bppos>";
		String body = Base64.encodeToString(des(Cipher.ENCRYPT_MODE, xml.getBytes(StandardCharsets.UTF_8), CommonUtil.desKey), 0);

		// An accepted reply has status 1, the encrypted XML and a final 0; the decrypted XML lands
		// in AppGlobals.responseXml.
		assertTrue(CommonUtil.handleResponse("1|" + body + "|0"));
		assertEquals(xml, AppGlobals.responseXml);

		// Status 0 carries a Base64 error text in the third block, which becomes
		// AppGlobals.errorMessage while responseXml is cleared.
		assertFalse(CommonUtil.handleResponse("0||" + Base64.encodeToString("余额不足".getBytes(StandardCharsets.UTF_8), 0)));
		assertEquals("余额不足", AppGlobals.errorMessage);
		assertNull(AppGlobals.responseXml);

		// An empty third block is refused, and so is a body encrypted under a key other than the
		// current desKey.
		assertFalse(CommonUtil.handleResponse("1|" + body + "|"));
		CommonUtil.desKey = "999999999999999999999999".getBytes();
		assertFalse(CommonUtil.handleResponse("1|" + body + "|0"));
	}

	@Test
	public void parserFillsTheBeanOfEachTransactionType() {
		// transactionType picks which bean the handler fills, so it is set before each parse.
		XmlParser.transactionType = TransactionTypes.purchase;
		UserInfo pay = ((XmlResponseHandler) XmlParser.parse("<bppos application=\"Purchase.Rsp\"><respCode>0000</respCode>"
				+ "<respDesc>成功</respDesc><transType>100000</transType><transId>7</transId><transAmt>1250</transAmt>"
				+ "<accountNumber>622202******1234</accountNumber><transferFee>0</transferFee></bppos>",
				new XmlResponseHandler())).getTransInfo();
		assertEquals("0000", pay.getResponseCode());
		assertEquals("1250", pay.getAmount());
		assertEquals("622202******1234", pay.getCardNumber());
		// Round trip through toString and the constructor: merchantName and other fields absent
		// from the XML come out as the text null, so misc is non-empty and split still yields 16
		// parts.
		String[] saved = pay.toString().split(",");
		assertEquals(16, saved.length);
		assertEquals(pay.toString(), new UserInfo(saved[0], saved[1], saved[2], saved[3], saved[4], saved[5], saved[6], saved[7],
				saved[8], saved[9], saved[10], saved[11], saved[12], saved[13], saved[14], saved[15]).toString());

		XmlParser.transactionType = TransactionTypes.accountLogIn;
		MerchantInfo merchant = ((XmlResponseHandler) XmlParser.parse("<bppos><respCode>0000</respCode><merchantId>M1</merchantId>"
				+ "<merchantName>A&amp;B贸易</merchantName>"
				+ "<accountStatus>1</accountStatus><settleAccountType>2</settleAccountType></bppos>",
				new XmlResponseHandler())).getMerchantInfo();
		assertEquals("M1", merchant.getMerchantId());
		assertEquals("A&B贸易", merchant.getMerchantName()); // text split around an entity is kept whole
		assertEquals("1", merchant.getStatus());
		assertEquals("2", merchant.getAppType());

		XmlParser.transactionType = TransactionTypes.enquiryList;
		XmlResponseHandler list = (XmlResponseHandler) XmlParser.parse("<bppos><respCode>0000</respCode><totalCount>2</totalCount>"
				+ "<orderInfo><transType>100003</transType><transId>9</transId><transAmt>500</transAmt></orderInfo>"
				+ "<orderInfo><transType>100000</transType><transId>8</transId><transAmt>300</transAmt></orderInfo></bppos>",
				new XmlResponseHandler());
		assertEquals("2", list.getOrderQueryInfo().getTotalCount());
		// orderInfoList is a static list on the handler class; the test expects one entry per
		// orderInfo element in document order, the first holding transId 9.
		assertEquals(2, XmlResponseHandler.orderInfoList.size());
		assertEquals("9", XmlResponseHandler.orderInfoList.get(0).getContent());
	}
}
