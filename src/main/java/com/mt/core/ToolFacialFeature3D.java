/*
 * Forwards a mode to the native 3D facial-feature effect and returns its result.
 */
package com.mt.core;

public class ToolFacialFeature3D extends ToolBase
{
    public boolean procImage(int mode)
    {
        m_isProcessed = true;
        return m_jni.ToolFacialFeature3D(mode);
    }
}
