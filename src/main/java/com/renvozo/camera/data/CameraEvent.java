/*
 * Declares an empty class with no fields or behaviour of its own.
 */
package com.renvozo.camera.data;

public class CameraEvent
{
}
