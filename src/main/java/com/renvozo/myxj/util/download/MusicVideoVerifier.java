/*
 * Verifies a downloaded music video by unzipping its archive with MvMaterialLoader. On result 1 it
 * marks the video downloaded and new, stamps the time, picks a banner thumbnail, saves it to the
 * database and deletes the archive. On any other result it deletes the archive and reports
 * failure.
 */
package com.renvozo.myxj.util.download;

import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.media.editor.adapter.MvMaterialLoader;
import com.renvozo.myxj.util.NullSafeUtil;

class MusicVideoVerifier implements DownloadVerifier<MusicVideoBean> {
	@Override
	public boolean verify(MusicVideoBean musicVideo) {
		
		if (musicVideo == null) {
			return false;
		}
		
		int resultCode = MvMaterialLoader.unzipMvMaterial(musicVideo.getAbsoluteSavePath(), musicVideo);

		if (resultCode == 1) {      //解压缩下载的素材

			musicVideo.setDownloadState(Integer.valueOf(1));
			musicVideo.setIs_newDownload(true);
			musicVideo.setDownloadTime(System.currentTimeMillis());
			// The jpg icon is preferred over the png, and with neither present the banner
			// thumbnail is left unchanged; for example, id 42 looks for icon_mv_42.jpg in the
			// material directory.
			if (FileUtils.isFileExist(CachePaths.getVideoSucaiDir() + "/icon_mv_" + NullSafeUtil.unboxLongOrDefault(musicVideo.getId(), 0) + ".jpg")) {
				musicVideo.setBanner_thumb("icon_mv_" + NullSafeUtil.unboxLongOrDefault(musicVideo.getId(),0) + ".jpg");
			} else if (FileUtils.isFileExist(CachePaths.getVideoSucaiDir() + "/icon_mv_" + NullSafeUtil.unboxLongOrDefault(musicVideo.getId(), 0) + ".png")){
				musicVideo.setBanner_thumb("icon_mv_" + NullSafeUtil.unboxLongOrDefault(musicVideo.getId(),0) + ".png");
			}

			MusicDbManager.saveMusicVideo(musicVideo);

			FileUtils.deleteFile(musicVideo.getAbsoluteSavePath());

			return true;
		} else {
			FileUtils.deleteFile(musicVideo.getAbsoluteSavePath());
			return false;
		}
	}
}
