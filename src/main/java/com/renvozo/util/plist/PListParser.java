/*
 * Runs a fresh SAX parser from the default factory over a stream and sends every event to the
 * handler set beforehand. Results are read from that handler afterwards, for example through
 * PListXMLHandler.getPlist.
 */
package com.renvozo.util.plist;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Runs a SAX handler (normally a {@link PListXMLHandler}) over an XML plist stream.
 */
public class PListParser {

    private DefaultHandler handler;

    public void setHandler(DefaultHandler handler) {
        this.handler = handler;
    }

    public DefaultHandler getHandler() {
        return handler;
    }

    /**
     * Parses the whole stream with the handler set before; the stream is not closed.
     */
    public void parse(InputStream is) throws ParserConfigurationException, SAXException, IOException {
        // A new parser is built on each call, so one PListParser can parse several streams in
        // turn.
        SAXParserFactory.newInstance().newSAXParser().parse(is, handler);
    }
}
