/*
 * Turns a plist XML stream into nested MteDict objects, decrypting the content first when the raw
 * stream does not parse as XML. parse calls openPlist, which builds a shared DocumentBuilder once
 * and lets detectCrypt try a plain parse. If that fails, the encrypted file at path is decrypted
 * through CryptUtil and parsed from memory. Both steps leave their result in the static
 * xmlDocument field, which parse then reads, so all calls share this state. parse walks the root
 * element's children, parseArray and parseDict recurse, and parseCustomValue converts scalar
 * leaves.
 */
package com.renvozo.core.parse;

import com.renvozo.core.util.CryptUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MtePlistParser {
	//标签
	public static final String TAG_KEY = "key";
	public static final String TAG_STRING = "string";
	public static final String TAG_INTEGER = "integer";
	public static final String TAG_REAL = "real";
	public static final String TAG_TRUE = "true";
	public static final String TAG_FALSE = "false";
	public static final String TAG_ARRAY = "array";
	public static final String TAG_DICT = "dict";
	public static final String TAG_ITEM = "item";
	public static final String TAG_DATA = "data";
	public static final String TAG_DATE = "date";

	private static final String END_LINE = "\r";

	/**
	 * Set by detectCrypt or openPlist and read by parse; it is static and keeps the last parsed
	 * document.
	 */
	private static Document xmlDocument = null;
	/**
	 * Created on the first openPlist call and reused afterwards.
	 */
	private static DocumentBuilder xmlBuilder = null;

	private static Date strToDate(String dateStr) {
		if (dateStr != null) {
			// Turns "2020-01-02T03:04:05Z" into "2020-01-02 03:04:05"; parsing below uses UTC,
			// which the dropped Z stood for.
			String startDateStr = dateStr.replace("T", " ");
			startDateStr = startDateStr.replace("Z", "");
			dateStr = startDateStr;
		}

		SimpleDateFormat sdf;
		// Parsed in UTC; a string that does not match the pattern yields null.
		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = null;
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
		}
		return date;
	}

	private static Object parseCustomValue(String tag, String value) {
		Object obj = value;
		Object returnObj = null;
		try {
			if (!isTextEmpty(tag)) {
				//string
				if (tag.equals(TAG_STRING)) {
					returnObj = obj;
				//integer
				} else if (tag.equals(TAG_INTEGER)) {
					// decode accepts decimal, "0x" hex and leading-zero octal, so "0x10" gives 16
					// and "010" gives 8; text it cannot read throws and the catch returns null.
					returnObj = Integer.decode(value);
				//true
				} else if (tag.equals(TAG_TRUE)) {
					Boolean bValue = new Boolean(true);
					returnObj = bValue;
				//false
				} else if (tag.equals(TAG_FALSE)) {
					Boolean bValue = new Boolean(false);
					returnObj = bValue;
				//data
				} else if (tag.equals(TAG_DATA)) {
					// Data elements are not decoded; they map to null.
					value = null;
					returnObj = null;
				//date
				} else if (tag.equals(TAG_DATE)) {
					returnObj = strToDate(value);
				//real
				} else if (tag.equals(TAG_REAL)) {
					// Reals stay as their text; MteDict.floatValueForKey parses strings when they
					// are read.
					returnObj = obj;
				}
			}
		} catch (Exception e) {
		}

		return returnObj;
	}

	@SuppressWarnings("unchecked")
	private static final Object parseArray(Node element) {
		HashMap<String, Object> dictMap = new HashMap<String, Object>();
		if (element != null && element.getNodeType() == Node.ELEMENT_NODE) {
			NodeList objNodes = element.getChildNodes();
			int len = objNodes.getLength();
			int index = 0;
			for (int i = 0; i < len; i++) {
				Node objectNode = objNodes.item(i);
				// Whitespace text and comment nodes are skipped so that only element children take
				// item positions.
				if (objectNode.getNodeType() != Node.ELEMENT_NODE)
					continue;
				String nodeName = objectNode.getNodeName();
				String nodeValue = objectNode.getTextContent();

				if (nodeName.equals(TAG_DICT)) {
					// Elements are numbered in document order, so the third element child becomes
					// "item2".
					dictMap.put(TAG_ITEM + index, MtePlistParser.parseDict(objectNode));
					index++;
				} else if (nodeName.equals(TAG_ARRAY)) {
					dictMap.put(TAG_ITEM + index, MtePlistParser.parseArray(objectNode));
					index++;
				} else {
					dictMap.put(TAG_ITEM + index, parseCustomValue(nodeName, nodeValue));
					index++;
				}
			}
		}

		// Tagged TAG_ARRAY so that MteDict.objectForIndex and type() treat it as a list.
		MteDict<HashMap<String, Object>> ret = new MteDict<HashMap<String, Object>>(TAG_ARRAY, dictMap);

		return ret;
	}

	private static final Object parseDict(Node element) {
		NodeList objNodes = element.getChildNodes();
		int len = objNodes.getLength();
		String key = null;
		HashMap<String, Object> dictMap = new HashMap<String, Object>();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				Node objectNode = objNodes.item(i);
				if (objectNode.getNodeType() != Node.ELEMENT_NODE)
					continue;
				String nodeName = objectNode.getNodeName();
				String nodeValue = objectNode.getTextContent();
				// Each value is stored under the most recently seen key element, relying on the
				// plist key-then-value order; a later value with the same key overwrites the
				// earlier one.
				if (nodeName.equals(TAG_ARRAY)) {
					dictMap.put(key, parseArray(objectNode));
				} else if (nodeName.equals(TAG_KEY)) {
					key = nodeValue;
				} else if (nodeName.equals(TAG_DICT)) {
					dictMap.put(key, MtePlistParser.parseDict(objectNode));
				} else {
					dictMap.put(key, parseCustomValue(nodeName, nodeValue));
				}
			}
		}

		MteDict<HashMap<String, Object>> ret = new MteDict<HashMap<String, Object>>(TAG_DICT, dictMap);

		return ret;
	}

	private static boolean isTextEmpty(String text) {
		// A single space also counts as empty.
		return (text == null || text.length() <= 0 || text.equals(" "));
	}

	private static InputStream openPlist(InputStream istream, String path) throws ParserConfigurationException {
		if (xmlBuilder == null) {
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs from being resolved where the parser supports it
			docBuilderFactory.setExpandEntityReferences(false);
			try {
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
			}
			xmlBuilder = docBuilderFactory.newDocumentBuilder();
			docBuilderFactory.setIgnoringComments(true);
			docBuilderFactory.setIgnoringElementContentWhitespace(true);
			docBuilderFactory.setValidating(false);
		}
		//检测是否是加密文件
		boolean isCrypt = detectCrypt(istream);
		if (isCrypt) {
			try {
				// Decryption reads the file at path, not the stream, which detectCrypt has already
				// closed.
				String plistData = CryptUtil.deCryptFile2String(path, false);
				if (plistData != null && plistData.length() > 0) {
					istream = new ByteArrayInputStream(plistData.getBytes("UTF-8"));
				}
				if (istream != null) {
					try {
						// A parse failure here closes the stream and returns null, which parse
						// treats as failure.
						xmlDocument = xmlBuilder.parse(istream);
					} catch (SAXException e) {
						e.printStackTrace();
						istream.close();
						istream = null;
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				istream = null;
			}
		}

		return istream;
	}

	// on success the stream is left open for the caller; on failure it is closed
	private static boolean detectCrypt(InputStream istream) {
		// Starts true, so an IOException during parsing also leads to the decrypt path.
		boolean ret = true;
		if (istream != null) {
			try {
				xmlDocument = xmlBuilder.parse(istream);
				ret = false;
			} catch (SAXException e) {
				e.printStackTrace();
				ret = true;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (ret) {
					try {
						istream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return ret;
	}

	public MteDict parse(InputStream istream, String path) throws ParserConfigurationException {
		MteDict rootDict = null;

		istream = openPlist(istream, path);
		if (istream == null) {
			return rootDict;
		} else if (xmlDocument == null) {
			return rootDict;
		}

		try{
			int index = 0;
			// normalize merges adjacent text nodes before the walk.
			xmlDocument.normalize();
			Element rootElement = xmlDocument.getDocumentElement();
			NodeList rootNodes = rootElement.getChildNodes();
			if (rootNodes != null) {
				int len1 = rootNodes.getLength();
				for (int i = 0; i < len1; i++) {
					Node node = rootNodes.item(i);
					String nodeName = node.getNodeName();
					// array
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						if (nodeName.equals(TAG_ARRAY)) {
							// A root array becomes the result directly.
							rootDict = (MteDict)parseArray(node);
						} else if(nodeName.equals(TAG_DICT)) {
							// Root-level dicts are gathered into a new array container, one item
							// per dict in document order.
							if (rootDict == null) {
								rootDict = new MteDict();
								rootDict.key = TAG_ARRAY;
								rootDict.keyValue = new HashMap<String, Object>();
							}
							@SuppressWarnings("unchecked")
							HashMap<String, Object> dictTemp = (HashMap<String, Object>) rootDict.keyValue;
							dictTemp.put(TAG_ITEM + index, parseDict(node));
							index++;
						}
					}
				}
			}
		} finally {
			try {
				// The stream is closed whatever the walk does, including when it throws.
				istream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return rootDict;
	}
}
