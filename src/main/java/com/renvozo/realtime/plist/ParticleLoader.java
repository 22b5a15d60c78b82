/*
 * Reads a particle emitter configuration from an XML input stream into a ParticleData. parse reads
 * the whole stream into a string, sets up an Android pull parser over it, moves to the root
 * element and hands the parser to parseParticleConfig. That method walks every later start tag and
 * copies attribute values into the matching fields. parse closes the stream whether parsing
 * succeeds or throws. A missing attribute or a badly formed number aborts the parse, except for
 * the optional attributes of the texture element, which fall back to defaults.
 */
package com.renvozo.realtime.plist;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no fields, so one instance can parse several streams one after another; each call returns a
 * new ParticleData whose owner is this loader.
 */
public class ParticleLoader {

    /**
     * Expects the parser to sit on the root start tag; require throws XmlPullParserException
     * unless that tag is particleEmitterConfig. It then reads events to the end of the document,
     * not just to the root's end tag, so nesting depth is ignored and a known tag name anywhere is
     * applied. Unlisted tags are skipped, and a tag that appears twice overwrites the earlier
     * values.
     */
    private ParticleData parseParticleConfig(final XmlPullParser parser) throws IOException, XmlPullParserException {

        parser.require(XmlPullParser.START_TAG, null, "particleEmitterConfig");

        ParticleData config = new ParticleData(this);

        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String tag = parser.getName();

                // count, mipmap and the xblock/yblock pair each have their own try, so a bad
                // attribute resets only its own value: count="abc" gives textureCount 1 while
                // mipmap="2" is still read. Integer.parseInt throws NumberFormatException for null
                // as well, so a missing attribute also lands in the catch.
                if (tag.equals("texture")) {
                    config.textureName = parser.getAttributeValue(null, "name");
                    try {
                        config.textureCount = Integer.parseInt(parser.getAttributeValue(null, "count"));
                    } catch (Exception ex) {
                        config.textureCount = 1;
                    }
                    try {
                        config.mipmap = Integer.parseInt(parser.getAttributeValue(null, "mipmap"));
                    } catch (Exception ex) {
                        config.mipmap = 0;
                    }
                    // xblock and yblock share one try: with xblock="4" and no yblock, xBlock is
                    // first set to 4 and then reset to 0 in the catch, so both end at 0. This
                    // fallback is 0, while a document with no texture element keeps the
                    // constructor's 1.
                    try {
                        config.xBlock = Integer.parseInt(parser.getAttributeValue(null, "xblock"));
                        config.yBlock = Integer.parseInt(parser.getAttributeValue(null, "yblock"));
                    } catch (Exception ex) {
                        config.xBlock = 0;
                        config.yBlock = 0;
                    }
                } else if (tag.equals("sourcePosition")) {
                    // From here on a missing attribute is not caught: Float.parseFloat(null)
                    // throws NullPointerException and a badly formed number throws
                    // NumberFormatException, and either one leaves parse through its finally
                    // block.
                    config.sourcePositionX = Float.parseFloat(parser
                            .getAttributeValue(null, "x"));
                    config.sourcePositionY = Float.parseFloat(parser
                            .getAttributeValue(null, "y"));
                } else if (tag.equals("sourcePositionVariance")) {
                    config.sourcePositionVarianceX = Float.parseFloat(parser
                            .getAttributeValue(null, "x"));
                    config.sourcePositionVarianceY = Float.parseFloat(parser
                            .getAttributeValue(null, "y"));
                } else if (tag.equals("speed")) {
                    config.speed = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("speedVariance")) {
                    config.speedVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("particleLifeSpan")) {
                    config.particleLifeSpan = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("particleLifespanVariance")) {
                    config.particleLifespanVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("angle")) {
                    config.angle = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("angleVariance")) {
                    config.angleVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("gravity")) {
                    config.gravityX = Float.parseFloat(parser
                            .getAttributeValue(null, "x"));
                    config.gravityY = Float.parseFloat(parser
                            .getAttributeValue(null, "y"));
                } else if (tag.equals("radialAcceleration")) {
                    config.radialAcceleration = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("tangentialAcceleration")) {
                    config.tangentialAcceleration = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("radialAccelVariance")) {
                    config.radialAccelVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("tangentialAccelVariance")) {
                    config.tangentialAccelVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("startColor")) {
                    config.startColorRed = Float.parseFloat(parser
                            .getAttributeValue(null, "red"));
                    config.startColorGreen = Float.parseFloat(parser
                            .getAttributeValue(null, "green"));
                    config.startColorBlue = Float.parseFloat(parser
                            .getAttributeValue(null, "blue"));
                    config.startColorAlpha = Float.parseFloat(parser
                            .getAttributeValue(null, "alpha"));
                } else if (tag.equals("startColorVariance")) {
                    config.startColorVarianceRed = Float.parseFloat(parser
                            .getAttributeValue(null, "red"));
                    config.startColorVarianceGreen = Float.parseFloat(parser
                            .getAttributeValue(null, "green"));
                    config.startColorVarianceBlue = Float.parseFloat(parser
                            .getAttributeValue(null, "blue"));
                    config.startColorVarianceAlpha = Float.parseFloat(parser
                            .getAttributeValue(null, "alpha"));
                } else if (tag.equals("finishColor")) {
                    config.finishColorRed = Float.parseFloat(parser
                            .getAttributeValue(null, "red"));
                    config.finishColorGreen = Float.parseFloat(parser
                            .getAttributeValue(null, "green"));
                    config.finishColorBlue = Float.parseFloat(parser
                            .getAttributeValue(null, "blue"));
                    config.finishColorAlpha = Float.parseFloat(parser
                            .getAttributeValue(null, "alpha"));
                } else if (tag.equals("finishColorVariance")) {
                    config.finishColorVarianceRed = Float.parseFloat(parser
                            .getAttributeValue(null, "red"));
                    config.finishColorVarianceGreen = Float.parseFloat(parser
                            .getAttributeValue(null, "green"));
                    config.finishColorVarianceBlue = Float.parseFloat(parser
                            .getAttributeValue(null, "blue"));
                    config.finishColorVarianceAlpha = Float.parseFloat(parser
                            .getAttributeValue(null, "alpha"));
                } else if (tag.equals("maxParticles")) {
                    // Int fields use Integer.parseInt, so a decimal value such as "500.0" throws
                    // NumberFormatException here rather than being truncated to 500.
                    config.maxParticles = Integer.parseInt(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("startParticleSize")) {
                    config.startParticleSize = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("startParticleSizeVariance")) {
                    config.startParticleSizeVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("finishParticleSize")) {
                    config.finishParticleSize = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("FinishParticleSizeVariance")) {
                    config.finishParticleSizeVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("duration")) {
                    config.duration = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("emitterType")) {
                    config.emitterType = Integer.parseInt(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("maxRadius")) {
                    config.maxRadius = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("maxRadiusVariance")) {
                    config.maxRadiusVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("minRadius")) {
                    config.minRadius = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("rotatePerSecond")) {
                    config.rotatePerSecond = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("rotatePerSecondVariance")) {
                    config.rotatePerSecondVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("blendFuncSource")) {
                    config.blendFuncSource = Integer.parseInt(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("blendFuncDestination")) {
                    config.blendFuncDestination = Integer.parseInt(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("rotationStart")) {
                    config.rotationStart = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("rotationStartVariance")) {
                    config.rotationStartVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("rotationEnd")) {
                    config.rotationEnd = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("rotationEndVariance")) {
                    config.rotationEndVariance = Float.parseFloat(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("rotationChange")) {
                    config.rotationChange = Integer.parseInt(parser
                            .getAttributeValue(null, "value"));
                } else if (tag.equals("brushPixelStep")){
                    config.brushPixelStep = Float.parseFloat(parser.getAttributeValue(null, "value"));
                } else if (tag.equals("particleType")){
                    config.particleType = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if (tag.equals("getSurfaceColor")){
                    config.surfaceColor = Integer.parseInt(parser.getAttributeValue(null, "value"));
                }
            }
        }
        // Fields whose tags never appeared keep the values set by the ParticleData constructor.
        return config;
    }

    /**
     * Reads the stream to its end with the platform default charset. readLine drops line
     * terminators, so the lines are joined with no separator: the XML markup still parses, but
     * text content that was split across lines is glued together. The reader is not closed here;
     * parse closes the underlying stream.
     */
    private String readStream(final InputStream inputStream) throws IOException {
        final BufferedReader r = new BufferedReader(new InputStreamReader(
                inputStream));
        final StringBuffer sb = new StringBuffer();
        String line;
        while ((line = r.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    /**
     * Returns null for a null stream without touching anything. Otherwise it returns a new
     * ParticleData, or it throws IOException, XmlPullParserException or a runtime exception from
     * number parsing. The whole input is buffered in memory first, so the stream is fully consumed
     * before any parsing starts.
     */
    public ParticleData parse(final InputStream inputStream) throws IOException, XmlPullParserException {

        if (inputStream == null) {
            return null;
        }

        try {
            final XmlPullParser parser = Xml.newPullParser();

            String str = readStream(inputStream);
            final StringReader strReader = new StringReader(str);

            // Namespace processing is switched off so that attribute lookups with a null namespace
            // match plain names such as name or value.
            parser.setFeature(
                    "http://xmlpull.org/v1/doc/features.html#process-namespaces",
                    false);
            parser.setInput(strReader);
            // nextTag moves past the document start and whitespace to the first start tag, and it
            // throws if it meets other text first. The tag it stops on is the one that
            // parseParticleConfig checks with require.
            parser.nextTag();
            return parseParticleConfig(parser);
        } finally {
            // Runs on every path, including exceptions from reading or parsing, so the caller must
            // not use the stream after parse returns or throws.
            inputStream.close();
        }
    }

}
