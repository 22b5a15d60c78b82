/*
 * Handles a size picked in the dialog that CameraItemPicker opens. It closes the dialog if it is
 * still showing, stores the index for the current camera side in SettingPreferences, and saves a
 * copy of the chosen PreviewSize into CameraPrefs. It then updates the picker's TextView and
 * selectedIndex. It depends on CameraItemPicker.show having filled cameraItems and textView first.
 */
package com.renvozo.camera.orientation;

import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.util.PictureSizeUtil;
import com.renvozo.widget.OnSizeSelectedListener;

class ItemSelectListener implements OnSizeSelectedListener {

  final CameraItemPicker outerPicker;

  ItemSelectListener(CameraItemPicker out) {
      outerPicker = out;
  }

  @Override
  public void onSelected(int index) {
      if (outerPicker.dialog != null && outerPicker.dialog.isShowing()) {
          outerPicker.dialog.dismiss();
      }

      if (outerPicker.isFrontCamera) {
          SettingPreferences.getInstance().setNewOriginalFrontImageSize(index);
      } else {
          SettingPreferences.getInstance().setNewOriginalBackImageSize(index);
      }

      PreviewSize size = outerPicker.cameraItems.get(index);
      if (size != null) {
          // The size saved to CameraPrefs is a new PreviewSize built from the entry's width and
          // height, not the list entry itself.
          PreviewSize newsize = new PreviewSize(size.width, size.height);
          CameraPrefs.saveOptimalPictureSize(outerPicker.isFrontCamera, newsize);
      }
      outerPicker.textView.setText(PictureSizeUtil.getPictureSizeText(outerPicker.cameraItems.get(index)));
      outerPicker.selectedIndex = index;
  }
}
