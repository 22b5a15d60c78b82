/*
 * Names the four quarter-turn orientations that FilterGroup passes to TextureCoordUtil when
 * building texture coordinates, and lets one orientation be turned by a further angle.
 */
package com.renvozo.realtime.util;

public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /**
     * The angle is reduced modulo 360, and only 90, 180 and 270 change the result. For example,
     * ROTATION_90 plus 450 reduces to 90 and gives ROTATION_180. Any other remainder, including 0,
     * 45, or a negative one such as -90, returns this orientation unchanged.
     */
    public Rotation addRotateAngle(int degrees) {
        degrees %= 360;
        switch (degrees) {
            case 90:
                switch (this) {
                    case NORMAL:
                        return ROTATION_90;
                    case ROTATION_90:
                        return ROTATION_180;
                    case ROTATION_180:
                        return ROTATION_270;
                    case ROTATION_270:
                        return NORMAL;
                    default:
                        break;
                }
            case 180:
                switch (this) {
                    case NORMAL:
                        return ROTATION_180;
                    case ROTATION_90:
                        return ROTATION_270;
                    case ROTATION_180:
                        return NORMAL;
                    case ROTATION_270:
                        return ROTATION_90;
                    default:
                        break;
                }
            case 270:
                switch (this) {
                    case NORMAL:
                        return ROTATION_270;
                    case ROTATION_90:
                        return NORMAL;
                    case ROTATION_180:
                        return ROTATION_90;
                    case ROTATION_270:
                        return ROTATION_180;
                    default:
                        break;
                }
        }

        return this;
    }
}
