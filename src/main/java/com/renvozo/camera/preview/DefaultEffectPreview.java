package com.renvozo.camera.preview;

import com.renvozo.camera.model.CameraModel;

/**
 * Adds nothing to CameraModel.
 */
public class DefaultEffectPreview extends CameraModel
{
}
