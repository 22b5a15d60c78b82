/*
 * Reads a particle-emitter XML description from an InputStream into a PEXEntity, then flattens
 * that entity into a float array plus a texture name. parse buffers the whole stream into a
 * String, sets up an Android pull parser over it and advances to the root tag. It then hands off
 * to obtainEntity, which walks every start tag in the document and copies the attributes of
 * recognised elements into the entity's public fields. Callers size a float array with
 * GetFloatAttriCount, fill it with GetFloatBufAndFileName, and read the particle type with
 * GetType.
 */
package com.renvozo.media.editor.rule;

import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * PEX波粒效果解析器
 */
public class PEXXmlParser {

    /**
     * Reads the stream to its end using the platform default charset. readLine strips each line
     * terminator, so the returned text is the lines joined with nothing between them.
     */
    private String inputStream2String(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        StringBuffer buffer = new StringBuffer();
        String line;
        while ((line = reader.readLine()) != null) {
            buffer.append(line);
        }
        return buffer.toString();
    }

    /**
     * Fills a fresh entity from every start tag after the root, at any nesting depth. Element
     * names are matched case-sensitively and exactly as spelled below. Elements not named here are
     * skipped. An element that appears twice overwrites the earlier values, so the last one in the
     * document wins. Fields whose element is absent keep the constructor defaults.
     */
    private PEXEntity obtainEntity(XmlPullParser parser) throws IOException, XmlPullParserException {
        // The parser must already sit on the root start tag, which parse arranges with nextTag.
        // With a null namespace only the name is checked, and any other root makes require throw
        // XmlPullParserException.
        parser.require(XmlPullParser.START_TAG, null, "particleEmitterConfig");

        PEXEntity entity = new PEXEntity();

        // next() both advances and returns the new event. The loop stops only at END_DOCUMENT, so
        // end tags and text events fall through the switch without effect.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            switch (parser.getEventType()) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    // The texture element is the only one whose numeric attributes have fallbacks.
                    // Each parse is wrapped so that a missing attribute (parseInt of null throws
                    // NumberFormatException) or a non-integer value picks a default instead of
                    // aborting the whole parse. textureName is taken as is and stays null if the
                    // name attribute is absent.
                    if (name.equals("texture")) {
                        entity.textureName = parser.getAttributeValue(null, "name");
                        try {
                            // A texture element without count gives imageCount 1, whereas a
                            // document with no texture element at all leaves the constructor's 0.
                            entity.imageCount = Integer.parseInt(parser.getAttributeValue(null, "count"));
                        } catch (Exception e) {
                            entity.imageCount = 1;
                        }

                        try {
                            entity.imageIsMipmap = Integer.parseInt(parser.getAttributeValue(null, "mipmap"));
                        } catch (Exception e) {
                            entity.imageIsMipmap = 0;    //不mipmap
                        }

                        // xblock and yblock share one try, so if xblock parses and yblock does
                        // not, both are reset to 0. Example: xblock="4" with no yblock ends as 0
                        // and 0, while a document with no texture element keeps the constructor's
                        // 1 and 1.
                        try {
                            entity.xblock = Integer.parseInt(parser.getAttributeValue(null, "xblock"));
                            entity.yblock = Integer.parseInt(parser.getAttributeValue(null, "yblock"));
                        } catch (Exception e) {
                            entity.xblock = 0;
                            entity.yblock = 0;
                        }

                    } else if (name.equals("sourcePosition")) {
                        // From here on, every attribute is parsed without a fallback. A missing or
                        // malformed value throws out of obtainEntity and parse, and no entity is
                        // returned.
                        entity.sourcePositionX = Float.parseFloat(parser.getAttributeValue(null, "x"));
                        entity.sourcePositionY = Float.parseFloat(parser.getAttributeValue(null, "y"));

                    } else if (name.equals("sourcePositionVariance")) {
                        entity.sourcePositionVarianceX = Float.parseFloat(parser.getAttributeValue(null, "x"));
                        entity.sourcePositionVarianceY = Float.parseFloat(parser.getAttributeValue(null, "y"));

                    } else if (name.equals("speed")) {
                        entity.speed = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("speedVariance")) {
                        entity.speedVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("particleLifeSpan")) {
                        entity.particleLifeSpan = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("particleLifespanVariance")) {
                        entity.particleLifespanVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("angle")) {
                        entity.angle = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("angleVariance")) {
                        entity.angleVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("gravity")) {
                        entity.gravityX = Float.parseFloat(parser.getAttributeValue(null, "x"));
                        entity.gravityY = Float.parseFloat(parser.getAttributeValue(null, "y"));

                    } else if (name.equals("radialAcceleration")) {
                        entity.radialAcceleration = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("tangentialAcceleration")) {
                        entity.tangentialAcceleration = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("radialAccelVariance")) {
                        entity.radialAccelVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("tangentialAccelVariance")) {
                        entity.tangentialAccelVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("startColor")) {
                        entity.startColorRed = Float.parseFloat(parser.getAttributeValue(null, "red"));
                        entity.startColorGreen = Float.parseFloat(parser.getAttributeValue(null, "green"));
                        entity.startColorBlue = Float.parseFloat(parser.getAttributeValue(null, "blue"));
                        entity.startColorAlpha = Float.parseFloat(parser.getAttributeValue(null, "alpha"));

                    } else if (name.equals("startColorVariance")) {
                        entity.startColorVarianceRed = Float.parseFloat(parser.getAttributeValue(null, "red"));
                        entity.startColorVarianceGreen = Float.parseFloat(parser.getAttributeValue(null, "green"));
                        entity.startColorVarianceBlue = Float.parseFloat(parser.getAttributeValue(null, "blue"));
                        entity.startColorVarianceAlpha = Float.parseFloat(parser.getAttributeValue(null, "alpha"));

                    } else if (name.equals("finishColor")) {
                        entity.finishColorRed = Float.parseFloat(parser.getAttributeValue(null, "red"));
                        entity.finishColorGreen = Float.parseFloat(parser.getAttributeValue(null, "green"));
                        entity.finishColorBlue = Float.parseFloat(parser.getAttributeValue(null, "blue"));
                        entity.finishColorAlpha = Float.parseFloat(parser.getAttributeValue(null, "alpha"));

                    } else if (name.equals("finishColorVariance")) {
                        entity.finishColorVarianceRed = Float.parseFloat(parser.getAttributeValue(null, "red"));
                        entity.finishColorVarianceGreen = Float.parseFloat(parser.getAttributeValue(null, "green"));
                        entity.finishColorVarianceBlue = Float.parseFloat(parser.getAttributeValue(null, "blue"));
                        entity.finishColorVarianceAlpha = Float.parseFloat(parser.getAttributeValue(null, "alpha"));

                    } else if (name.equals("maxParticles")) {
                        // Integer-typed elements such as this one use parseInt, so a value written
                        // with a decimal point, like "500.0", throws NumberFormatException rather
                        // than being truncated.
                        entity.maxParticles = Integer.parseInt(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("startParticleSize")) {
                        entity.startParticleSize = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("startParticleSizeVariance")) {
                        entity.startParticleSizeVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("finishParticleSize")) {
                        entity.finishParticleSize = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("FinishParticleSizeVariance")) {
                        entity.FinishParticleSizeVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("duration")) {
                        entity.duration = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("emitterType")) {
                        entity.emitterType = Integer.parseInt(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("maxRadius")) {
                        entity.maxRadius = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("maxRadiusVariance")) {
                        entity.maxRadiusVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("minRadius")) {
                        entity.minRadius = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("rotatePerSecond")) {
                        entity.rotatePerSecond = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("rotatePerSecondVariance")) {
                        entity.rotatePerSecondVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("blendFuncSource")) {

                        entity.blendFuncSource = Integer.parseInt(parser.getAttributeValue(null, "value"));

                    } else if (name.equals("blendFuncDestination")) {
                        entity.blendFuncDestination = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("rotationStart")) {
                        entity.rotationStart = Float.parseFloat(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("rotationStartVariance")) {
                        entity.rotationStartVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("rotationEnd")) {
                        entity.rotationEnd = Float.parseFloat(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("rotationEndVariance")) {
                        entity.rotationEndVariance = Float.parseFloat(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("rotationChange")) {
                        entity.rotationChange = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("brushPixelStep")) {
                        entity.brushPixelStep = Float.parseFloat(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("particleType")) {
                        entity.particleType = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if (name.equals("getSurfaceColor")) {
                        entity.getSurfaceColor = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    }
            }
        }
        return entity;
    }

    /**
     * Returns null for a null stream without creating a parser. Otherwise the finally block closes
     * the stream on success or on any exception, so the caller must not use it afterwards. Errors
     * propagate as IOException, XmlPullParserException, or the unchecked parse exceptions thrown
     * in obtainEntity.
     */
    public PEXEntity parse(InputStream in) throws IOException, XmlPullParserException {
        if (in == null) {
            return null;
        }
        try {
            final XmlPullParser parser = Xml.newPullParser();
            // The whole document is read into memory first, and the parser then reads from a
            // StringReader rather than from the stream itself.
            String s = inputStream2String(in);
            StringReader reader = new StringReader(s);
            // Namespace processing is turned off before the first event is read, so prefixed tag
            // and attribute names are compared as written.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            parser.setInput(reader);
            // nextTag moves from the start of the document to the first tag, skipping whitespace
            // text. This leaves the parser exactly where obtainEntity's require expects it.
            parser.nextTag();
            return obtainEntity(parser);
        } finally {
            in.close();
        }
    }

    /**
     * Plain holder for one emitter description, with every field public and written directly by
     * the parser. As a non-static inner class it can only be created through a PEXXmlParser
     * instance, which obtainEntity supplies implicitly.
     */
    public class PEXEntity {

        public int getSurfaceColor;
        public int particleType;
        /**
         * 0 from the constructor when no texture element exists, and 1 when the element exists but
         * lacks a usable count attribute.
         */
        public int imageCount;
        public int imageIsMipmap;
        public float sourcePositionX, sourcePositionY;
        public float sourcePositionVarianceX, sourcePositionVarianceY;
        public float speed, speedVariance;
        public float brushPixelStep;
        public float particleLifeSpan;
        public float particleLifespanVariance;
        public float angle, angleVariance;
        public float gravityX, gravityY;
        public float radialAcceleration, tangentialAcceleration;
        public float radialAccelVariance, tangentialAccelVariance;
        public float startColorRed, startColorGreen, startColorBlue, startColorAlpha;
        public float startColorVarianceRed, startColorVarianceGreen, startColorVarianceBlue,
                startColorVarianceAlpha;
        public float finishColorRed, finishColorGreen, finishColorBlue, finishColorAlpha;
        public float finishColorVarianceRed, finishColorVarianceGreen, finishColorVarianceBlue,
                finishColorVarianceAlpha;
        public int maxParticles;
        public float startParticleSize;
        public float startParticleSizeVariance;
        public float finishParticleSize;
        public float FinishParticleSizeVariance;
        public float duration;
        public int emitterType;

        // circle emit
        public float maxRadius;
        public float maxRadiusVariance;
        public float minRadius;
        public float rotatePerSecond;
        public float rotatePerSecondVariance;

        public int blendFuncSource, blendFuncDestination;

        public float rotationStart;
        public float rotationStartVariance;
        public float rotationEnd;
        public float rotationEndVariance;
        public int   rotationChange;

        /**
         * Stays 1 when no texture element is parsed, but becomes 0 when a texture element lacks
         * either block attribute or has a non-integer one.
         */
        public int xblock;
        public int yblock;

        /**
         * Null until a texture element is seen; GetFloatBufAndFileName returns it unchanged.
         */
        public String textureName;

        /**
         * Java already zeroes these fields, so the explicit zero and null assignments change
         * nothing. The only values that differ from the implicit defaults are xblock and yblock.
         */
        public PEXEntity() {
            imageCount = 0;
            sourcePositionX = sourcePositionY = 0;
            sourcePositionVarianceX = sourcePositionVarianceY = 0;
            speed = speedVariance = 0;

            textureName = null;
            imageIsMipmap = 0;
            xblock = 1; // default is 1
            yblock = 1; // default is 1

            particleType = 0; // default is 0
            getSurfaceColor = 0;
        }

        /**
         * Equals the number of writes made by GetFloatBufAndFileName (indices 0 to 56). Adding or
         * removing a written attribute means changing both together, or the length check and the
         * fill will disagree.
         */
        public int GetFloatAttriCount()
        {
            return 57;
        }

        // Fills buf with the float attributes in the native layout and returns the texture name
        public String GetFloatBufAndFileName(float[] buf)
        {
            // A null or too-short buffer is rejected with an empty string and nothing is written.
            // Callers can tell this apart from a successful fill, which returns null when no
            // texture name was parsed.
            if(buf == null || buf.length < GetFloatAttriCount())
                return "";
            int i = 0;
            // The order is fixed and index-sensitive: index 0 is rotationChange and index 56 is
            // getSurfaceColor. Colours are written alpha, blue, green, red
            // (finishColorVarianceAlpha at 19 through startColorRed at 34). Gravity is written Y
            // then X (39 and 40), while from imageCount at 45 onward pairs go X then Y. Integer
            // fields are converted to float as they are stored.
            buf[i++] = (float)rotationChange;
            buf[i++] = rotationEndVariance;
            buf[i++] = rotationEnd;
            buf[i++] = rotationStartVariance;
            buf[i++] = rotationStart;
            buf[i++] = (float)blendFuncDestination;
            buf[i++] = (float)blendFuncSource;
            buf[i++] = rotatePerSecondVariance;
            buf[i++] = rotatePerSecond;
            buf[i++] = minRadius;
            buf[i++] = maxRadiusVariance;
            buf[i++] = maxRadius;
            buf[i++] = (float)emitterType;
            buf[i++] = duration;
            buf[i++] = FinishParticleSizeVariance;
            buf[i++] = finishParticleSize;
            buf[i++] = startParticleSizeVariance;
            buf[i++] = startParticleSize;
            buf[i++] = (float)maxParticles;
            buf[i++] = finishColorVarianceAlpha;
            buf[i++] = finishColorVarianceBlue;
            buf[i++] = finishColorVarianceGreen;
            buf[i++] = finishColorVarianceRed;
            buf[i++] = finishColorAlpha;
            buf[i++] = finishColorBlue;
            buf[i++] = finishColorGreen;
            buf[i++] = finishColorRed;
            buf[i++] = startColorVarianceAlpha;
            buf[i++] = startColorVarianceBlue;
            buf[i++] = startColorVarianceGreen;
            buf[i++] = startColorVarianceRed;
            buf[i++] = startColorAlpha;
            buf[i++] = startColorBlue;
            buf[i++] = startColorGreen;
            buf[i++] = startColorRed;
            buf[i++] = tangentialAccelVariance;
            buf[i++] = radialAccelVariance;
            buf[i++] = tangentialAcceleration;
            buf[i++] = radialAcceleration;
            buf[i++] = gravityY;
            buf[i++] = gravityX;
            buf[i++] = angleVariance;
            buf[i++] = angle;
            buf[i++] = particleLifespanVariance;
            buf[i++] = particleLifeSpan;
            buf[i++] = imageCount;
            buf[i++] = sourcePositionX;
            buf[i++] = sourcePositionY;
            buf[i++] = sourcePositionVarianceX;
            buf[i++] = sourcePositionVarianceY;
            buf[i++] = speed;
            buf[i++] = speedVariance;
            buf[i++] = imageIsMipmap;
            buf[i++] = xblock;
            buf[i++] = yblock;
            buf[i++] = brushPixelStep;
            buf[i++] = getSurfaceColor;
            return textureName;
        }

        /**
         * Returns the particleType element's value, or 0 when the document had none.
         */
        public int GetType()
        {
            return particleType;
        }
    }
}
