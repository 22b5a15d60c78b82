/*
 * Holds one particle emitter configuration as public fields that ParticleLoader fills in, and
 * flattens it into a float array for its consumers. The constructor sets the texture and source
 * defaults, and every other field keeps Java's zero default until the loader overwrites it.
 * toArray writes 57 numbers in a fixed order and returns the texture name separately, because a
 * String cannot go into the float array.
 */
package com.renvozo.realtime.plist;

/**
 * 粒子数据
 *
 */
public class ParticleData {

    public float finishColorRed;
    public float startColorVarianceAlpha;
    public float startColorVarianceBlue;
    public float startColorVarianceGreen;
    public float startColorVarianceRed;
    public float startColorAlpha;
    public float startColorBlue;
    public float startColorGreen;
    public float startColorRed;
    public float tangentialAccelVariance;
    public float radialAccelVariance;
    public float tangentialAcceleration;
    public float radialAcceleration;
    public float gravityY;
    public float gravityX;
    public float angleVariance;
    public float angle;
    public float particleLifespanVariance;
    public float particleLifeSpan;
    public int textureCount;
    public float sourcePositionX;
    public float sourcePositionY;
    public float sourcePositionVarianceX;
    public float sourcePositionVarianceY;
    public float speed;
    public float speedVariance;
    public String textureName;
    public int mipmap;
    public int xBlock;
    public int yBlock;
    public int particleType;
    public float brushPixelStep;
    public int surfaceColor;

    /**
     * The loader that created this object, set once in the constructor; it is not part of the
     * array that toArray writes.
     */
    final ParticleLoader owner;

    public int rotationChange;
    public float rotationEndVariance;
    public float rotationEnd;
    public float rotationStartVariance;
    public float rotationStart;
    public int blendFuncDestination;
    public int blendFuncSource;
    public float rotatePerSecondVariance;
    public float rotatePerSecond;
    public float minRadius;
    public float maxRadiusVariance;
    public float maxRadius;
    public int emitterType;
    public float duration;
    public float finishParticleSizeVariance;
    public float finishParticleSize;
    public float startParticleSizeVariance;
    public float startParticleSize; //起始粒子的大小（float）
    public int maxParticles; //最大粒子数（int）
    public float finishColorVarianceAlpha;

    public float finishColorVarianceBlue;
    public float finishColorVarianceGreen;
    public float finishColorVarianceRed;
    public float finishColorAlpha;
    public float finishColorBlue;
    public float finishColorGreen;

    /**
     * Must equal the number of values toArray writes, from rotationChange through surfaceColor,
     * which is 57 in all. Adding a written field or removing one means changing this number too,
     * or the length check in toArray will be off.
     */
    public int getFieldCount() {
        return 57;
    }

    /**
     * Fills data from index 0 and returns the texture name, which is null if no texture tag set
     * it. An array that is null or shorter than 57 is left untouched and "" is returned, so the
     * return value is the only way a caller can tell the cases apart. In a longer array, slots
     * from index 57 on are not written.
     */
    public String toArray(float[] data) {
        if (data == null || data.length < getFieldCount()) {
            return "";
        }

        int index = 0;
        // int fields are stored as float values in a fixed order
        data[index++] = (float)rotationChange;
        data[index++] = rotationEndVariance;
        data[index++] = rotationEnd;
        data[index++] = rotationStartVariance;
        data[index++] = rotationStart;
        data[index++] = (float)blendFuncDestination;
        data[index++] = (float)blendFuncSource;
        data[index++] = rotatePerSecondVariance;
        data[index++] = rotatePerSecond;
        data[index++] = minRadius;
        data[index++] = maxRadiusVariance;
        data[index++] = maxRadius;
        data[index++] = (float)emitterType;
        data[index++] = duration;
        data[index++] = finishParticleSizeVariance;
        data[index++] = finishParticleSize;
        data[index++] = startParticleSizeVariance;
        data[index++] = startParticleSize;
        // The int-to-float casts are exact only up to 2^24 in magnitude, so a maxParticles of 1000
        // stays 1000.0 while larger counts may be rounded.
        data[index++] = (float)maxParticles;
        data[index++] = finishColorVarianceAlpha;
        data[index++] = finishColorVarianceBlue;
        data[index++] = finishColorVarianceGreen;
        data[index++] = finishColorVarianceRed;
        data[index++] = finishColorAlpha;
        data[index++] = finishColorBlue;
        data[index++] = finishColorGreen;
        data[index++] = finishColorRed;
        data[index++] = startColorVarianceAlpha;
        data[index++] = startColorVarianceBlue;
        data[index++] = startColorVarianceGreen;
        data[index++] = startColorVarianceRed;
        data[index++] = startColorAlpha;
        data[index++] = startColorBlue;
        data[index++] = startColorGreen;
        data[index++] = startColorRed;
        data[index++] = tangentialAccelVariance;
        data[index++] = radialAccelVariance;
        data[index++] = tangentialAcceleration;
        data[index++] = radialAcceleration;
        data[index++] = gravityY;
        data[index++] = gravityX;
        data[index++] = angleVariance;
        data[index++] = angle;
        data[index++] = particleLifespanVariance;
        data[index++] = particleLifeSpan;
        data[index++] = (float)textureCount;
        data[index++] = sourcePositionX;
        data[index++] = sourcePositionY;
        data[index++] = sourcePositionVarianceX;
        data[index++] = sourcePositionVarianceY;
        data[index++] = speed;
        data[index++] = speedVariance;
        data[index++] = (float)mipmap;
        data[index++] = (float)xBlock;
        data[index++] = (float)yBlock;
        data[index++] = brushPixelStep;
        // A large surfaceColor is rounded by the cast: 16777217 is stored as 16777216, so a
        // consumer cannot always recover the exact int from this slot.
        data[index++] = (float)surfaceColor;

        // particleType is not written anywhere in the array, and textureName travels only through
        // this return value.
        return textureName;
    }

    /**
     * Only the texture and source fields are set here: xBlock and yBlock start at 1, and the rest
     * start at 0 or null, the same values Java would assign anyway. Colors, sizes, rotation and
     * the other fields keep the default 0 until the loader assigns them.
     */
    public ParticleData(final ParticleLoader loader) {
        owner = loader;
        textureCount = 0;
        sourcePositionX = 0;
        sourcePositionY = 0;
        sourcePositionVarianceX = 0;
        sourcePositionVarianceY = 0;
        speed = 0;
        speedVariance = 0;
        textureName = null;
        mipmap = 0;
        xBlock = 1;
        yBlock = 1;
        particleType = 0;
        surfaceColor = 0;
    }
}
