/*
 * Runs a namespace-aware SAX parse of an XML string into the given handler and returns that same
 * handler, which callers cast back to read what it collected.
 */
package com.lanvilio.umspay.other;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 说明:解析返回报文。transactionType 为交易类型，XmlResponseHandler 按它分派。
 */
public class XmlParser {

	public static String transactionType;

	public static Object parse(String xml, DefaultHandler handler) {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return handler;
	}
}
