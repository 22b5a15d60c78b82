/*
 * Hook for choosing picture and preview sizes; CameraModel uses any non-null result, otherwise its
 * own choice.
 */
package com.renvozo.camera.model;

import com.renvozo.camera.PreviewSize;

import java.util.ArrayList;

public interface SizeSelector {
    PreviewSize selectPictureSize(ArrayList<PreviewSize> arrayList);

    PreviewSize selectPreviewSize(ArrayList<PreviewSize> arrayList, PreviewSize previewSize);
}
