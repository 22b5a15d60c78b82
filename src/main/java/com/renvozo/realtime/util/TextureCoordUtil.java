/*
 * Builds the vertex and texture coordinate arrays used to draw a frame onto the full-screen quad.
 * getTextureCoords picks a rotation table and mirrors it. computeCoordinates adds the fit to a
 * view: it swaps the output size for quarter turns, then either cuts in the texture coordinates or
 * shrinks the quad. The tables are shared, so both methods work on clones and leave them
 * unchanged.
 */
package com.renvozo.realtime.util;

import com.renvozo.realtime.engine.GPUImage;

/**
 * Vertex and texture coordinates for the full-screen quad, drawn as a triangle strip in the order
 * bottom-left, bottom-right, top-left, top-right.
 */
public class TextureCoordUtil {

    /** The quad covering the whole viewport. */
    public static final float[] VERTEX_COORDINATES = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** Texture coordinates for an upright image whose first row is at t = 0 (bitmaps, frames). */
    public static final float[] TEXTURE_COORDINATES = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /** Texture coordinates that map a framebuffer texture one to one onto the quad. */
    public static final float[] TEXTURE_VERTICES = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Each rotated table is TEXTURE_COORDINATES with its corner values moved round the quad by a
     * quarter, half or three-quarter turn.
     */
    private static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    private static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    private static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f,
    };

    /**
     * The 8 texture coordinates of TEXTURE_COORDINATES turned by rotation, then mirrored in s
     * and/or t.
     */
    public static float[] getTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] rotated;
        // NORMAL and any unlisted value use the unrotated table; a null rotation throws
        // NullPointerException at the switch.
        switch (rotation) {
            case ROTATION_90:
                rotated = TEXTURE_ROTATED_90;
                break;
            case ROTATION_180:
                rotated = TEXTURE_ROTATED_180;
                break;
            case ROTATION_270:
                rotated = TEXTURE_ROTATED_270;
                break;
            case NORMAL:
            default:
                rotated = TEXTURE_COORDINATES;
                break;
        }
        // Cloned so the mirroring below never writes into the shared tables.
        rotated = rotated.clone();
        for (int i = 0; i < rotated.length; i += 2) {
            if (flipHorizontal) {
                // Mirroring runs before any crop, while every value is still exactly 0 or 1, which
                // is all that flip handles.
                rotated[i] = flip(rotated[i]);
            }
            if (flipVertical) {
                rotated[i + 1] = flip(rotated[i + 1]);
            }
        }
        return rotated;
    }

    /** Same as {@link #getTextureCoords}. */
    public static float[] getRotatedCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        return getTextureCoords(rotation, flipHorizontal, flipVertical);
    }

    /**
     * Fits a frame into a view. Returns {vertices, textureCoords}: for CENTER_CROP the texture
     * coordinates are cut in so the frame fills the view, for CENTER_INSIDE the quad is shrunk so
     * the whole frame shows. With swapForRotation, a 90 or 270 degree rotation swaps the frame's
     * width and height. Returns null while either size is still unknown (0).
     */
    public static float[][] computeCoordinates(int frameWidth, int frameHeight, int viewWidth, int viewHeight,
                                               Rotation rotation, boolean flipHorizontal, boolean flipVertical,
                                               GPUImage.ScaleType scaleType, boolean swapForRotation) {
        // Zero or negative sizes return null, so callers must check for null before drawing.
        if (frameWidth <= 0 || frameHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }

        float outputWidth = viewWidth;
        float outputHeight = viewHeight;
        // For a 640x480 frame in a 1080x1920 view turned 90 degrees, the output becomes 1920x1080.
        if (swapForRotation && (rotation == Rotation.ROTATION_90 || rotation == Rotation.ROTATION_270)) {
            outputWidth = viewHeight;
            outputHeight = viewWidth;
        }

        // ratioMax scales the frame until it covers the output: max(1920/640, 1080/480) = 3. That
        // gives ratioWidth = 1920/1920 = 1 and ratioHeight = 1440/1080 = 1.333. One ratio is 1 and
        // the other is at least 1, up to rounding.
        float ratioMax = Math.max(outputWidth / frameWidth, outputHeight / frameHeight);
        float ratioWidth = Math.round(frameWidth * ratioMax) / outputWidth;
        float ratioHeight = Math.round(frameHeight * ratioMax) / outputHeight;

        float[] cube = VERTEX_COORDINATES.clone();
        float[] textureCoords = getTextureCoords(rotation, flipHorizontal, flipVertical);
        if (scaleType == GPUImage.ScaleType.CENTER_CROP) {
            // In the example, distHorizontal is 0 and distVertical is (1 - 0.75) / 2 = 0.125. So t
            // runs from 0.125 to 0.875, and an eighth is cut from each side.
            float distHorizontal = (1 - 1 / ratioWidth) / 2;
            float distVertical = (1 - 1 / ratioHeight) / 2;
            for (int i = 0; i < textureCoords.length; i += 2) {
                textureCoords[i] = addDistance(textureCoords[i], distHorizontal);
                textureCoords[i + 1] = addDistance(textureCoords[i + 1], distVertical);
            }
        } else {
            // Every scale type other than CENTER_CROP takes this branch. With the example numbers
            // the quad's x shrinks to plus or minus 0.75, and y stays at plus or minus 1.
            for (int i = 0; i < cube.length; i += 2) {
                cube[i] = cube[i] / ratioHeight;
                cube[i + 1] = cube[i + 1] / ratioWidth;
            }
        }
        return new float[][]{cube, textureCoords};
    }

    private static float flip(float coordinate) {
        // Any value other than 0 becomes 0, so this only mirrors the 0 and 1 values of the tables.
        return coordinate == 0.0f ? 1.0f : 0.0f;
    }

    private static float addDistance(float coordinate, float distance) {
        // Moves a 0 edge in to distance and any other value, the 1 edge, in to 1 - distance.
        return coordinate == 0.0f ? distance : 1 - distance;
    }
}
