/*
 * Answers each HTTP request through one path: handle reads the body, process splits it into three
 * '|' blocks, RSA-decrypts the 3DES key with the private half of the pair made in start, decrypts
 * and well-formedness-checks the XML, and takes the application name and flat fields with the two
 * patterns. Then, holding the object's lock, it records the request, consumes any one-shot failure
 * set by failNext, and otherwise runs the matching handler against the shared in-memory maps.
 * Handlers build reply fields with el, and the reply is encrypted with the same 3DES key; a
 * Refusal or any other exception becomes an error reply instead. start must run before url,
 * publicKey or stop, since they read the server and key pair it creates.
 */
package platform;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the payment platform server at AppGlobals.serverUrl, which cannot be had.
 * It speaks the app's wire format (RSA-wrapped 3DES key, "1|cipher|0" / "0||message" replies) and keeps
 * terminals, accounts, card balances, orders and uploaded pictures in memory, answering TerminalInit,
 * InitNotify, AccountLogIn, AccountRegist, SettBankList, PicUpload, QueryFee, Purchase, Transfer,
 * CreditRepayment, MobileCharge, BalanceEnquiry, EnquiryList, Enquiry, FindPwd and OpenPurchase.
 * Tests point the app at it by setting AppGlobals.serverUrl = url() and AppGlobals.publicKey = publicKey().
 */
public class PlatformServer {

	public static final String SIGN_KEY = "123456789012345678901234";
	public static final long DEFAULT_BALANCE = 1000000;
	public static final int PAGE_SIZE = 10;
	static final String[][] BANKS = { { "中国工商银行", "102100099996" }, { "中国农业银行", "103100000026" },
			{ "中国银行", "104100000004" }, { "中国建设银行", "105100000017" }, { "交通银行", "301290000007" },
			{ "招商银行", "308584000013" } };
	static final String[][] BINS = { { "622202", "中国工商银行" }, { "622848", "中国农业银行" }, { "621661", "中国银行" },
			{ "621700", "中国建设银行" }, { "622260", "交通银行" }, { "622588", "招商银行" } };
	static final Pattern ROOT = Pattern.compile("<bppos\\b[^>]*?application\\s*=\\s*\"([^\".]*)(?:\\.Req)?\"[^>]*>");
	static final Pattern FIELD = Pattern.compile("<([A-Za-z_][\\w.]*)\\s*/>|<([A-Za-z_][\\w.]*)>(.*?)</\\2>", Pattern.DOTALL);

	public static class Terminal {
		public String ksn, merchantId;
		public String account; // mobile of the account that last logged in here
		public int initCount;
		public boolean notified;
	}

	public static class Account {
		public String mobile, pwd, merchantId, merchantName, legalManName, legalManIdcard, settleAccount, settleAccountNo,
				settleAccountType, personalMerRegNo, taxNo, occNo, settleAgency, accountStatus = "0", authStatus = "0";
		public final Set<String> ksns = new LinkedHashSet<>();
	}

	public static class Order {
		public String merchantId, merchantName, terminalId, transId, transTime, transType, accountNumber, inCardNo, inCardName,
				phoneNum, batchId, searchId, authNum, refId, merchantOrderId, issueBank, orderStatus = "支付成功";
		public long amount, fee;
		public byte[] sign;
	}

	/** Thrown to answer "0||" + Base64(message). */
	static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}
	}

	public final Map<String, Terminal> terminals = new LinkedHashMap<>();
	public final Map<String, Account> accounts = new LinkedHashMap<>();
	/** merchantId -> orders, newest first. */
	public final Map<String, List<Order>> orders = new LinkedHashMap<>();
	/** "terminalId/picType" -> JPEG bytes. */
	public final Map<String, byte[]> pictures = new LinkedHashMap<>();
	public final Map<String, Long> balances = new LinkedHashMap<>();
	public final List<String[]> banks = new ArrayList<>(Arrays.asList(BANKS));
	private final Map<String, Map<String, String>> lastRequests = new HashMap<>();
	private final Map<String, String[]> failures = new HashMap<>();
	/** msgExt of TerminalInit replies: "00", or "01,version,URL" (forced) / "02,version,URL" (optional update). */
	public volatile String initMsgExt = "00";

	private HttpServer http;
	private KeyPair keyPair;
	private int merchantSeq, transSeq, searchSeq;

	public static PlatformServer start() {
		PlatformServer s = new PlatformServer();
		try {
			KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
			gen.initialize(1024);
			s.keyPair = gen.generateKeyPair();
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.http.createContext("/", s::handle);
			s.http.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return s;
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/posPlatform2.0/PosDealAction!transPayEntrance.ac";
	}

	public String publicKey() {
		return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
	}

	public void stop() {
		http.stop(0);
	}

	// ---- harness ----

	public synchronized Account addAccount(String mobile, String pwd, String settleAccountType, String accountStatus,
			String authStatus, String holderName, String cardNo) {
		Account a = new Account();
		a.mobile = mobile;
		a.pwd = pwd;
		a.merchantId = newMerchantId();
		a.merchantName = holderName + "的小店";
		a.legalManName = holderName;
		a.legalManIdcard = "11010119900101" + mobile.substring(mobile.length() - 4);
		a.settleAccount = holderName;
		a.settleAccountNo = cardNo;
		a.settleAccountType = settleAccountType;
		a.personalMerRegNo = "1".equals(settleAccountType) ? "110000" + mobile.substring(mobile.length() - 9) : "";
		a.taxNo = "";
		a.occNo = "";
		a.settleAgency = BANKS[0][1];
		a.accountStatus = accountStatus;
		a.authStatus = authStatus;
		accounts.put(mobile, a);
		return a;
	}

	public synchronized void approve(String mobile) {
		accounts.get(mobile).accountStatus = "1";
	}

	public synchronized void setBalance(String cardNoOrMaskedPan, long fen) {
		String key = cardKey(cardNoOrMaskedPan);
		balances.put(key == null ? cardNoOrMaskedPan : key, fen);
	}

	public synchronized long balance(String cardNoOrMaskedPan) {
		String key = cardKey(cardNoOrMaskedPan);
		return key == null ? DEFAULT_BALANCE : balances.get(key);
	}

	/** The next reply to this application carries respCode/respDesc; with respCode null it is "0||" + Base64(respDesc). */
	public synchronized void failNext(String application, String respCode, String respDesc) {
		failures.put(application, new String[] { respCode, respDesc });
	}

	public synchronized Map<String, String> lastRequest(String application) {
		return lastRequests.get(application);
	}

	// ---- transport ----

	private void handle(HttpExchange ex) {
		String out;
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			out = process(buf.toString(StandardCharsets.UTF_8));
		} catch (Refusal r) {
			out = error(r.getMessage());
		} catch (Exception e) {
			out = error("系统错误");
		}
		try {
			byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(bytes);
			}
		} catch (Exception e) {
			ex.close();
		}
	}

	private String process(String body) throws Exception {
		String[] blocks = body.split("\\|");
		if (blocks.length != 3)
			throw new Refusal("系统错误");
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		byte[] key = rsa.doFinal(unbase64(blocks[1]));
		String xml = new String(des(Cipher.DECRYPT_MODE, key, unbase64(blocks[2])), StandardCharsets.UTF_8);
		try { // a request that is not well-formed XML is refused, as an XML parser on the platform would
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml)), new DefaultHandler());
		} catch (SAXException e) {
			throw new Refusal("报文格式错误");
		}
		Matcher m = ROOT.matcher(xml);
		if (!m.find())
			throw new Refusal("系统错误");
		String app = m.group(1);
		Map<String, String> req = fields(xml.substring(m.end()));
		String replyBody;
		synchronized (this) {
			lastRequests.put(app, req);
			String[] fail = failures.remove(app);
			replyBody = fail != null ? failed(app, req, fail) : dispatch(app, req);
		}
		String replyXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><bppos application=\"" + app + ".Rsp\">" + replyBody
				+ "</bppos>";
		return "1|" + Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key, replyXml.getBytes(StandardCharsets.UTF_8)))
				+ "|0";
	}

	private static String error(String message) {
		return "0||" + Base64.getEncoder().encodeToString(message.getBytes(StandardCharsets.UTF_8));
	}

	static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		c.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
		return c.doFinal(data);
	}

	static byte[] unbase64(String s) {
		return Base64.getDecoder().decode(s.replaceAll("\\s", ""));
	}

	/** Flat child elements of a root whose start tag has been cut off. */
	static Map<String, String> fields(String xml) {
		Map<String, String> map = new LinkedHashMap<>();
		Matcher m = FIELD.matcher(xml);
		while (m.find()) {
			if (m.group(1) != null)
				map.put(m.group(1), "");
			else
				map.put(m.group(2), m.group(3).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
						.replace("&apos;", "'").replace("&amp;", "&"));
		}
		return map;
	}

	/** Appends name/value pairs as elements; a null value is left out. */
	static StringBuilder el(StringBuilder sb, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] == null)
				continue;
			String v = pairs[i + 1].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
			sb.append('<').append(pairs[i]).append('>').append(v).append("</").append(pairs[i]).append('>');
		}
		return sb;
	}

	static String rsp(String code, String desc) {
		return el(new StringBuilder(), "respCode", code, "respDesc", desc).toString();
	}

	private String failed(String app, Map<String, String> req, String[] fail) {
		if (fail[0] == null)
			throw new Refusal(fail[1]);
		StringBuilder x = el(new StringBuilder(), "respCode", fail[0], "respDesc", fail[1], "transType", req.get("transType"));
		if (app.equals("TerminalInit"))
			el(x, "msgExt", "00");
		return x.toString();
	}

	// ---- the platform ----

	private String dispatch(String app, Map<String, String> req) throws Exception {
		switch (app) {
		case "TerminalInit":
			return terminalInit(req);
		case "InitNotify":
			terminal(req.get("terminalId")).notified = "0000".equals(req.get("succ"));
			return rsp("0000", "成功");
		case "AccountLogIn":
			return login(req);
		case "AccountRegist":
			return register(req);
		case "SettBankList":
			StringBuilder x = new StringBuilder(rsp("0000", "成功"));
			for (String[] bank : banks)
				el(x, "bankName", bank[0], "bankNo", bank[1]);
			return x.toString();
		case "PicUpload":
			return picUpload(req);
		case "QueryFee":
			return queryFee(req);
		case "Purchase":
		case "Transfer":
		case "CreditRepayment":
		case "MobileCharge":
			return pay(app, req);
		case "BalanceEnquiry":
			return balanceEnquiry(req);
		case "EnquiryList":
			return enquiryList(req);
		case "Enquiry":
			return enquiry(req);
		case "FindPwd":
			return findPwd(req);
		case "OpenPurchase":
			return openPurchase(req);
		default:
			throw new Refusal("系统错误");
		}
	}

	private String terminalInit(Map<String, String> req) {
		String ksn = req.get("terminalId");
		if (ksn == null || ksn.isEmpty())
			throw new Refusal("终端号为空");
		Terminal t = terminal(ksn);
		t.initCount++;
		StringBuilder x = el(new StringBuilder(), "respCode", t.account != null ? "9003" : "0000", "respDesc", "初始化成功",
				"msgExt", initMsgExt, "merchantId", t.merchantId, "agencyId", t.account);
		// the app keeps key3 as the terminal's merchantId (LoginRequest, AccountRegist, FindPwd send it),
		// so key3 always carries it; the other keys are reader APDUs, sent only at a terminal's first init
		if (t.initCount == 1)
			for (int i = 0; i < 5; i++)
				if (i != 3)
					el(x, "key" + i, String.format("84D400%02X10", i) + hex(ksn + i));
		el(x, "key3", t.merchantId);
		return x.toString();
	}

	private String login(Map<String, String> req) {
		Account a = accounts.get(req.get("accountName"));
		if (a == null || !a.pwd.equals(req.get("accountPwd")))
			return rsp("1001", "用户名或密码错误");
		String ksn = req.get("terminalId");
		if (ksn != null && !ksn.isEmpty()) {
			terminal(ksn).account = a.mobile;
			a.ksns.add(ksn);
		}
		return el(new StringBuilder(rsp("0000", "登录成功")), "merchantName", a.merchantName, "legalManIdcard", a.legalManIdcard,
				"settleAccountNo", a.settleAccountNo, "accountName", a.mobile, "accountStatus", a.accountStatus, "authStatus",
				a.authStatus, "merchantId", a.merchantId, "personalMerRegNo", a.personalMerRegNo, "settleAccountType",
				a.settleAccountType, "settleAccount", a.settleAccount).toString();
	}

	private String register(Map<String, String> req) {
		String mobile = req.get("mobileNum");
		if (mobile == null || mobile.isEmpty())
			throw new Refusal("手机号不能为空");
		if (accounts.containsKey(mobile))
			throw new Refusal("该手机号已注册");
		Account a = new Account();
		a.mobile = mobile;
		a.pwd = req.get("accountPwd");
		a.merchantName = req.get("merchantName");
		a.legalManName = req.get("legalManName");
		a.legalManIdcard = req.get("legalManIdcard");
		a.settleAccount = req.get("settleAccount");
		a.settleAccountNo = req.get("settleAccountNo");
		a.settleAccountType = req.get("settleAccountType");
		a.personalMerRegNo = req.get("personalMerRegNo");
		a.taxNo = req.get("taxNo");
		a.occNo = req.get("occNo");
		a.settleAgency = req.get("settleAgency");
		String ksn = req.get("terminalId");
		if (ksn != null && !ksn.isEmpty()) {
			Terminal t = terminal(ksn);
			if (byMerchant(t.merchantId) == null)
				a.merchantId = t.merchantId;
			a.ksns.add(ksn);
		}
		if (a.merchantId == null)
			a.merchantId = newMerchantId();
		accounts.put(mobile, a);
		return el(new StringBuilder(rsp("0000", "注册成功")), "accountName", a.mobile, "legalManIdcard", a.legalManIdcard,
				"settleAccountNo", a.settleAccountNo, "merchantId", a.merchantId, "personalMerRegNo", a.personalMerRegNo,
				"settleAccountType", a.settleAccountType, "accountStatus", a.accountStatus, "settleAccount", a.settleAccount)
				.toString();
	}

	private String picUpload(Map<String, String> req) throws Exception {
		String type = req.get("picType");
		if ("orderSign".equals(type)) {
			String inner = new String(des(Cipher.DECRYPT_MODE, SIGN_KEY.getBytes(StandardCharsets.US_ASCII),
					unbase64(req.get("picBuffer"))), StandardCharsets.UTF_8);
			int at = inner.indexOf("<sign>");
			Map<String, String> sign = fields(at < 0 ? inner : inner.substring(at + 6));
			Order o = null;
			for (List<Order> list : orders.values())
				for (Order each : list)
					if (each.transId.equals(sign.get("transId")))
						o = each;
			if (o == null)
				return rsp("1003", "订单不存在");
			o.sign = unbase64(sign.get("picBuffer"));
			return rsp("0000", "签名上传成功");
		}
		pictures.put(req.get("terminalId") + "/" + type, unbase64(req.get("picBuffer")));
		return rsp("0000", "上传成功");
	}

	private String queryFee(Map<String, String> req) {
		if (byMerchant(req.get("merchantId")) == null)
			return rsp("1004", "商户不存在");
		long amount = Long.parseLong(req.get("transAmt").trim());
		return el(new StringBuilder(rsp("0000", "成功")), "fee", String.valueOf(fee(req.get("transType"), amount)),
				"isNeedNameID", amount >= 500000 ? "1" : "0").toString();
	}

	static long fee(String transType, long amount) {
		if ("100002".equals(transType))
			return Math.max(200, (amount * 5 + 500) / 1000);
		if ("100003".equals(transType))
			return Math.max(200, (amount * 3 + 500) / 1000);
		return 0;
	}

	private String pay(String app, Map<String, String> req) {
		String type = req.get("transType");
		Account a = byMerchant(req.get("merchantId"));
		if (a == null)
			return el(new StringBuilder(rsp("1004", "商户不存在")), "transType", type).toString();
		long amount = Long.parseLong(req.get("transAmt").trim());
		long fee = fee(type, amount);
		String card = req.getOrDefault("accountNumber", "");
		long balance = balance(card);
		if (balance < amount + fee)
			return el(new StringBuilder(rsp("51", "余额不足")), "transType", type, "accountNumber", card).toString();
		setBalance(card, balance - amount - fee);

		Order o = new Order();
		o.merchantId = a.merchantId;
		o.merchantName = a.merchantName;
		o.terminalId = req.get("terminalId");
		o.transType = type;
		o.amount = amount;
		o.fee = fee;
		o.accountNumber = card;
		o.transTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		o.transId = String.format("%012d", ++transSeq);
		o.batchId = "000001";
		o.searchId = String.format("%06d", ++searchSeq);
		o.authNum = String.format("%06d", (transSeq * 7919) % 1000000);
		o.refId = o.transTime.substring(2, 8) + String.format("%06d", transSeq);
		o.merchantOrderId = o.transTime + String.format("%06d", transSeq);
		o.issueBank = bankName(card);
		if (app.equals("Transfer")) {
			o.inCardNo = req.get("accountNumber2");
			o.inCardName = req.get("accountName");
		} else if (app.equals("CreditRepayment")) {
			o.inCardNo = req.get("creditNumber");
			Map<String, String> q = lastRequests.get("QueryFee");
			o.inCardName = q != null && o.inCardNo != null && o.inCardNo.equals(q.get("accountNumber")) ? q.get("acccount2Name")
					: req.get("userName");
		} else if (app.equals("MobileCharge")) {
			o.phoneNum = req.get("phoneNum");
		}
		if (o.inCardNo != null && !o.inCardNo.isEmpty())
			setBalance(o.inCardNo, balance(o.inCardNo) + amount);
		orders.computeIfAbsent(a.merchantId, k -> new ArrayList<>()).add(0, o);

		return el(new StringBuilder(), "merchantName", o.merchantName, "transType", type, "transId", o.transId, "transTime",
				o.transTime, "transAmt", String.valueOf(amount), "accountNumber", card, "batchId", o.batchId, "searchId", o.searchId,
				"authNum", o.authNum, "refId", o.refId, "issueBank", o.issueBank, "cardType", "借记卡", "respCode", "0000",
				"respDesc", "交易成功", "transferFee", String.valueOf(fee), "merchantOrderId", o.merchantOrderId, "misc",
				String.valueOf(fee)).toString();
	}

	private String balanceEnquiry(Map<String, String> req) {
		if (byMerchant(req.get("merchantId")) == null)
			return rsp("1004", "商户不存在");
		String card = req.get("accountNumber");
		return el(new StringBuilder(rsp("0000", "查询成功")), "accountNumber", card, "bankName", bankName(card), "accountBalance",
				String.valueOf(balance(card))).toString();
	}

	private String enquiryList(Map<String, String> req) {
		if (byMerchant(req.get("merchantId")) == null)
			return rsp("1004", "商户不存在");
		List<Order> list = orders.getOrDefault(req.get("merchantId"), new ArrayList<>());
		int page = 1;
		try {
			page = Math.max(1, Integer.parseInt(req.get("curPage").trim()));
		} catch (Exception e) {
		}
		StringBuilder x = el(new StringBuilder(rsp("0000", "查询成功")), "totalCount", String.valueOf(list.size()), "curPage",
				String.valueOf(page));
		for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) {
			Order o = list.get(i);
			x.append("<orderInfo>");
			el(x, "transType", o.transType, "transId", o.transId, "transAmt", String.valueOf(o.amount), "transTime", o.transTime,
					"list.merchantOrderId", o.merchantOrderId);
			x.append("</orderInfo>");
		}
		return x.toString();
	}

	private String enquiry(Map<String, String> req) {
		if (byMerchant(req.get("merchantId")) == null)
			return rsp("1004", "商户不存在");
		for (Order o : orders.getOrDefault(req.get("merchantId"), new ArrayList<>())) {
			if (!o.transId.equals(req.get("transId")))
				continue;
			StringBuilder x = el(new StringBuilder(rsp("0000", "查询成功")), "transType", o.transType, "transId", o.transId,
					"transAmt", String.valueOf(o.amount), "transTime", o.transTime, "orderStatus", o.orderStatus, "merchantName",
					o.merchantName, "phoneNum", o.phoneNum);
			if (o.inCardNo != null)
				el(x, "accountNumber", o.inCardNo, "acccount2Name", o.inCardName, "msgExt", o.inCardNo + "," + o.inCardName);
			return x.toString();
		}
		return rsp("1003", "订单不存在");
	}

	private String findPwd(Map<String, String> req) {
		Account a = accounts.get(req.get("phoneNum"));
		if (a == null || !String.valueOf(a.settleAccount).equals(req.get("settleAccountName"))
				|| !String.valueOf(a.settleAccountNo).equals(req.get("settleAccountNo")))
			return rsp("1002", "手机号、姓名或卡号不匹配");
		a.pwd = req.get("pwd");
		return rsp("0000", "密码修改成功");
	}

	private String openPurchase(Map<String, String> req) {
		Account a = byMerchant(req.get("merchantId"));
		if (a == null)
			return rsp("1004", "商户不存在");
		a.settleAccountNo = req.get("settleAccountNo");
		a.settleAccount = req.get("settleAccount");
		a.settleAgency = req.get("settleAgency");
		a.authStatus = "3";
		return el(new StringBuilder(rsp("0000", "开通成功")), "accountStatus", a.accountStatus).toString();
	}

	// ---- helpers ----

	private Terminal terminal(String ksn) {
		Terminal t = terminals.get(ksn);
		if (t == null) {
			t = new Terminal();
			t.ksn = ksn;
			t.merchantId = newMerchantId();
			terminals.put(ksn, t);
		}
		return t;
	}

	private String newMerchantId() {
		return String.format("898310%09d", ++merchantSeq);
	}

	private Account byMerchant(String merchantId) {
		for (Account a : accounts.values())
			if (a.merchantId.equals(merchantId))
				return a;
		return null;
	}

	/** The balances key for a card: the same string, or a full/masked number with the same first 6 and last 4 digits. */
	private String cardKey(String card) {
		if (card == null)
			return null;
		for (String k : balances.keySet())
			if (k.equals(card) || (k.length() >= 10 && card.length() >= 10 && k.substring(0, 6).equals(card.substring(0, 6))
					&& k.substring(k.length() - 4).equals(card.substring(card.length() - 4))))
				return k;
		return null;
	}

	static String bankName(String card) {
		for (String[] bin : BINS)
			if (card != null && card.startsWith(bin[0]))
				return bin[1];
		return "中国工商银行";
	}

	static String hex(String seed) {
		StringBuilder sb = new StringBuilder();
		int h = seed.hashCode();
		while (sb.length() < 32) {
			h = h * 1103515245 + 12345;
			sb.append(String.format("%08X", h));
		}
		return sb.substring(0, 32);
	}
}
