/*
 * Checked exception type that adds nothing to Exception.
 */
package com.renvozo.camera;

public final class CameraException extends Exception
{

}
