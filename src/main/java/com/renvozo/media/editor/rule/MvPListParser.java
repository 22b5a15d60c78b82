/*
 * Parses a plist-style XML document into an MvPList by walking its DOM. Only the direct children
 * of the root element are examined: a dict becomes one MvDict, and an array yields the MvDicts it
 * holds. parseDict pairs each key element with the value elements that follow it, and parseArray
 * collects dicts or hands a list of plain values back to its enclosing dict. Every parse appends
 * to the single mPList created in the constructor, so reusing one parser accumulates results
 * across documents.
 */
package com.renvozo.media.editor.rule;

import android.util.Log;

import com.renvozo.media.editor.rule.MvPList.MvDict;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MvPListParser {

    private final static String TAG = MvPListParser.class.getSimpleName();

    /**
     * Built once and reused by every getParseResult call; xmlDocument is replaced by each parse.
     */
    private DocumentBuilder xmlBuilder;
    private Document        xmlDocument;

    /**
     * Shared result that parseDict binds each new MvDict to and that every parse appends to; the
     * same object is returned from every successful call.
     */
    private MvPList         mPList = null;

    /**
     * Plist解析器事件监听器
     */
    public interface ParserListener {
        /**
         * 解析结束
         */
        public abstract void onComplete(MvPList list);
    }

    public MvPListParser() throws ParserConfigurationException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        xmlBuilder = factory.newDocumentBuilder();
        factory.setIgnoringComments(true);
        factory.setIgnoringElementContentWhitespace(true);
        factory.setValidating(false);
        // External entities and DTDs are never loaded
        xmlBuilder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // Handing back an empty reader for every entity lets parsing carry on as if each
                // referenced entity had no content.
                return new InputSource(new StringReader(""));
            }
        });
        xmlDocument = xmlBuilder.newDocument();
        mPList = new MvPList();
    }

    /**
     * With internal false, the collected dicts are added to mPList here; with internal true, the
     * caller places them. A non-null dict receives plain value lists found in this array.
     */
    private final List<MvDict> parseArray(Node node, MvDict dict, boolean internal) {
        List<MvDict> rt = new ArrayList<MvDict>();
        if (node != null) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                final NodeList items = node.getChildNodes();
                int count = items.getLength();
                for (int i = 0; i < count; i++) {
                    final Node n = items.item(i);
                    if (n.getNodeType() == Node.ELEMENT_NODE) {
                        final String name = n.getNodeName();
                        if (name.equals("dict")) {
                            rt.add(parseDict(n));
                        } else if (name.equals("array")) {
                            // Nested arrays are flattened, so
                            // <array><dict/><array><dict/><dict/></array></array> returns three
                            // entries.
                            List<MvDict> subs = parseArray(n, null, true);
                            for (MvDict d : subs) {
                                rt.add(d);
                            }
                        } else if (count > 0 && dict != null) {
                            // 这是Value List, 不是 KeyValue List
                            for (int j = 0; j < count; j++) {
                                Node key = items.item(j);
                                if (key.getNodeType() == Node.ELEMENT_NODE) {
                                    dict.appendKeyValues(key.getTextContent());
                                }
                            }
                            dict.submitKeyValues();
                            break;
                        }
                    }
                }
            }
            if (!internal) {
                for (MvDict dt : rt) {
                    mPList.addDict(dt);
                }
            }
        }
        return rt;
    }

    /**
     * Returns null only when the node has no children at all; whitespace text nodes count, so
     * <dict> </dict> yields an empty MvDict. A key element calls newKeyValue, and the value
     * element after it goes to setKeyValue.
     */
    private final MvDict parseDict(Node node) {
        MvDict rt = null;
        final NodeList entries = node.getChildNodes();
        int count = entries.getLength();
        if ((0 != count) && (count > 0)) {
            rt = new MvDict(mPList);
            for (int i = 0; i < count; ++i) {
                final Node n = entries.item(i);
                if (n.getNodeType() == Node.ELEMENT_NODE) {
                    final String name = n.getNodeName();
                    // getTextContent joins all descendant text; it is used only by the key and
                    // scalar branches.
                    final String cont = n.getTextContent();
                    if (name.equals("array")) {
                        List<MvDict> array = parseArray(n, rt, true);
                        rt.setKeyValue(array);
                    } else if (name.equals("key")) {
                        rt.newKeyValue(cont);
                    } else if (name.equals("dict")) {
                        // A nested dict is wrapped in a one-element list so that setKeyValue gets
                        // the same List form as an array value; a childless nested dict sets
                        // nothing.
                        MvDict dt = parseDict(n);
                        if (dt != null) {
                            List<MvDict> array = new ArrayList<MvDict>();
                            array.add(dt);
                            rt.setKeyValue(array);
                        }
                    } else {
                        // Any other element name is stored as its text, so <integer>5</integer>
                        // gives "5" and <true/> gives "".
                        rt.setKeyValue(cont);
                    }
                }
            }
        }
        return rt;
    }

    /**
     * Returns null for a null or non-existent file. A path that exists but cannot be opened, such
     * as a directory, throws FileNotFoundException. The opened stream is closed by the overload
     * below.
     */
    public final MvPList getParseResult(File file) throws FileNotFoundException {
        if (file != null && file.exists()) {
            InputStream in = new FileInputStream(file);
            return getParseResult(in);
        }
        return null;
    }

    /**
     * Returns null only for a null stream. SAX and IO errors are printed and mPList is still
     * returned, holding whatever earlier parses and the partial walk added.
     */
    public final MvPList getParseResult(InputStream is) {
        MvPList rt = null;
        if (is != null) {
            try {
                Log.e("mvdebug", "parse xml start");

                xmlDocument = xmlBuilder.parse(is);
                xmlDocument.normalize();
                // The root element's own name is never checked; only its direct children are read.
                NodeList nList = xmlDocument.getDocumentElement().getChildNodes();
                if (nList != null) {
                    int count = nList.getLength();
                    for (int i = 0; i < count; i++) {
                        final Node n = nList.item(i);
                        final String name = n.getNodeName();
                        if (n.getNodeType() == Node.ELEMENT_NODE) {
                            if (name.equals("array")) {
                                parseArray(n, null, false);
                            } else if (name.equals("dict")) {
                                MvDict dict = parseDict(n);
                                if (dict != null)
                                    mPList.addDict(dict);
                            }
                        }
                    }
                    Log.e("mvdebug", "parse xml end");
                }
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed even when parsing fails, so callers must not reuse it.
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            rt = mPList;
        }
        return rt;
    }
}
