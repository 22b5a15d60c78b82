/*
 * Turns SAX events into a PList tree. startElement pushes a Dict or Array, characters gathers
 * text, and endElement converts each finished leaf or container and hands it to add. add places
 * the value in the innermost open container, or makes it the root when none is open. A key
 * element's text waits in keys until the next value in that dict takes it. startDocument resets
 * everything, so one handler can parse several documents in turn.
 */
package com.renvozo.util.plist;

import android.util.Base64;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

/**
 * SAX handler that builds a {@link PList} from Apple's XML plist format. dict, array, string and
 * integer become {@link Dict}, {@link Array}, {@link String} and {@link Integer}; real, true/false,
 * data and date become java.lang.Double, java.lang.Boolean, byte[] and java.util.Date.
 */
public class PListXMLHandler extends DefaultHandler {

    private PList plist;
    /** Open dicts and arrays, innermost last. */
    private final ArrayList<Object> stack = new ArrayList<Object>();
    /** Pending key for each open dict (null for arrays), parallel to stack. */
    private final ArrayList<java.lang.String> keys = new ArrayList<java.lang.String>();
    private final StringBuilder text = new StringBuilder();

    public PList getPlist() {
        return plist;
    }

    @Override
    public void startDocument() {
        plist = new PList();
        stack.clear();
        keys.clear();
    }

    /** The plist DOCTYPE names Apple's DTD; it is not fetched. */
    @Override
    public InputSource resolveEntity(java.lang.String publicId, java.lang.String systemId) {
        // Every external entity reads as empty text, not only the DTD.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startElement(java.lang.String uri, java.lang.String localName, java.lang.String qName,
                             Attributes attributes) {
        // Text is gathered per element, so clearing here drops the whitespace between container
        // tags before it can reach a value.
        text.setLength(0);
        if ("dict".equals(qName)) {
            stack.add(new Dict());
            keys.add(null);
        } else if ("array".equals(qName)) {
            stack.add(new Array());
            keys.add(null);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(java.lang.String uri, java.lang.String localName, java.lang.String qName)
            throws SAXException {
        java.lang.String value = text.toString();
        text.setLength(0);
        // Any tag not tested below, such as the outer plist element, only discards its text.
        if ("key".equals(qName)) {
            // Stores the name in the innermost container's slot; add reads it and then clears it.
            keys.set(keys.size() - 1, value);
        } else if ("dict".equals(qName) || "array".equals(qName)) {
            // Example: in <dict><key>a</key><array><integer>1</integer></array></dict> the array
            // pops here with its own null slot, and add then puts it into the dict under a.
            Object done = stack.remove(stack.size() - 1);
            keys.remove(keys.size() - 1);
            add(done);
        } else if ("string".equals(qName)) {
            add(new String(value));
        } else if ("integer".equals(qName)) {
            // Surrounding whitespace is trimmed; text that is not a decimal int makes valueOf
            // throw NumberFormatException, which ends the parse.
            add(new Integer(java.lang.Integer.valueOf(value.trim())));
        } else if ("real".equals(qName)) {
            add(Double.valueOf(value.trim()));
        } else if ("true".equals(qName)) {
            add(Boolean.TRUE);
        } else if ("false".equals(qName)) {
            add(Boolean.FALSE);
        } else if ("data".equals(qName)) {
            add(Base64.decode(value, Base64.DEFAULT));
        } else if ("date".equals(qName)) {
            // The pattern expects seconds and a literal Z read as UTC; text it cannot parse is
            // rethrown as SAXException, so the parse stops.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                add(format.parse(value.trim()));
            } catch (ParseException e) {
                throw new SAXException(e);
            }
        }
    }

    /** Puts a finished value into the open dict (under its key) or array, or makes it the root. */
    private void add(Object value) {
        // With no container open, the value is the whole document, as in a plist whose top element
        // is a lone string.
        if (stack.isEmpty()) {
            plist.setRootElement(value);
            return;
        }
        Object parent = stack.get(stack.size() - 1);
        if (parent instanceof Dict) {
            ((Dict) parent).putConfig(keys.get(keys.size() - 1), value);
            // The key is cleared once used, so a value that follows without its own key is stored
            // under null.
            keys.set(keys.size() - 1, null);
        } else {
            ((Array) parent).add(value);
        }
    }
}
