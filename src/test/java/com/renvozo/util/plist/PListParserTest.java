/*
 * Parses two plist resources from the test classpath with PListParser and a PListXMLHandler, then
 * walks the root Array of Dicts and checks typed values. parseRoot does the shared work: it wires
 * the handler, parses the stream, closes the stream even if parsing throws, and casts the root to
 * Array. A plist whose root is not an array therefore fails with a ClassCastException. Unqualified
 * String resolves to this package's String type, which wraps values read through getValue; that is
 * why java.lang.String and java.lang.Integer are written out in full.
 */
package com.renvozo.util.plist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

/**
 * Parses plists shaped like the bundled music.plist and MV_MATERIAL.plist the way MusicPlistLoader
 * and MvMaterialLoader do, and checks the values they read.
 */
@RunWith(RobolectricTestRunner.class)
public class PListParserTest {

    private static Array parseRoot(java.lang.String resource) throws Exception {
        PListParser parser = new PListParser();
        parser.setHandler(new PListXMLHandler());
        // The leading slash makes the resource path absolute on the classpath rather than relative
        // to this package.
        InputStream is = PListParserTest.class.getResourceAsStream(resource);
        try {
            parser.parse(is);
        } finally {
            is.close();
        }
        // The parsed plist is held by the handler, so it is read back through getHandler after
        // parsing.
        PListXMLHandler handler = (PListXMLHandler) parser.getHandler();
        Object root = handler.getPlist().getRootElement();
        return (Array) root;
    }

    @Test
    public void musicPlistGivesTheValuesMusicPlistLoaderReads() throws Exception {
        Array array = parseRoot("/plist/music.plist");
        assertEquals(2, array.size());

        Dict first = (Dict) array.get(0);
        // Every scalar in music.plist here is a string value, numbers included, so id, music_type
        // and style_id are compared as text.
        assertEquals("101", ((String) first.getConfigurationObject("id")).getValue());
        assertEquals("music_banner_101", ((String) first.getConfigurationObject("banner")).getValue());
        assertEquals("晴天", ((String) first.getConfigurationObject("zh_name")).getValue());
        assertEquals("1", ((String) first.getConfigurationObject("music_type")).getValue());
        assertEquals("3", ((String) first.getConfigurationObject("style_id")).getValue());
        // match_mv_id is a nested array of string ids, returned in document order.
        Array matches = (Array) first.getConfigurationObject("match_mv_id");
        assertEquals(2, matches.size());
        assertEquals("7", ((String) matches.get(0)).getValue());
        assertEquals("8", ((String) matches.get(1)).getValue());

        // Keys after <true/>, <real> and <integer> values still pair with their own values.
        Dict second = (Dict) array.get(1);
        assertEquals("102", ((String) second.getConfigurationObject("id")).getValue());
        // A true value comes back as Boolean.TRUE, and the volume value can be cast to Double and
        // compared exactly.
        assertEquals(Boolean.TRUE, second.getConfigurationObject("is_hot"));
        assertEquals(0.5, (Double) second.getConfigurationObject("volume"), 0.0);
        // getConfigurationInteger and getConfiguration are typed accessors, while
        // getConfigurationObject returns a plain Object that must be cast.
        assertEquals(java.lang.Integer.valueOf(12), second.getConfigurationInteger("duration").getValue());
        assertEquals("Rain & Snow", second.getConfiguration("zh_name").getValue());
        // An absent key gives null rather than throwing.
        assertNull(second.getConfigurationObject("match_mv_id"));
    }

    @Test
    public void mvMaterialPlistGivesTheValuesMvMaterialLoaderReads() throws Exception {
        Array array = parseRoot("/plist/MV_MATERIAL.plist");
        assertEquals(1, array.size());

        Dict dict = (Dict) array.get(0);
        assertEquals("7", ((String) dict.getConfigurationObject("id")).getValue());
        assertEquals("mv_thumb_7.png", ((String) dict.getConfigurationObject("banner_thumb")).getValue());
        assertEquals("#FF8800", ((String) dict.getConfigurationObject("bg_color")).getValue());

        // lang is an array of per-language dicts, zh first and en second, each with its own
        // lang_key and name.
        Array langs = dict.getConfigurationArray("lang");
        assertEquals(2, langs.size());
        Dict zh = (Dict) langs.get(0);
        assertEquals("zh", zh.getConfiguration("lang_key").getValue());
        assertEquals("夏日", zh.getConfiguration("name").getValue());
        Dict en = (Dict) langs.get(1);
        assertEquals("en", en.getConfiguration("lang_key").getValue());
        assertEquals("Summer", en.getConfiguration("name").getValue());
    }
}
