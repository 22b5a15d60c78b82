/*
 * Entry screen that gets a photo from the picker or the camera, loads it into the shared
 * MtImageControl singleton on a background ProgressTask, and then opens PreBeautyActivity. Both
 * buttons are refused until MakeupJNIConfig.isApplicationLegal passes, and onCreate initialises
 * that config with the temp directory. The chosen path goes from onClick or onActivityResult into
 * the imagePath field and then into the task. The task reports back with handler messages 1 and 2,
 * so the next screen or the failure toast is started from handler rather than from the worker
 * thread.
 */
package com.renvozo.makeup.demo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.renvozo.makeup.core.Debug;
import com.renvozo.makeup.core.MakeupJNIConfig;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.makeupeffect.R;

import java.io.File;
import java.util.ArrayList;

import android.graphics.PointF;

public class MainActivity extends Activity implements OnClickListener {

	private final static int REQ_CHOOSE_FROM_LOCAL = 0x101;
	private final static int REQ_TAKE_PHOTO = 0x0002;

	private final String mimeType = "image/*";

	/**
	 * The demo folders sit under external storage; the static block creates the image and result
	 * folders once, when the class loads, while tempDir is only handed to ndkInit.
	 */
	private static final String rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "MtDemo";
	private static final String imageDir = rootDir + "/image";
	private static final String resultDir = rootDir + "/result";
	private static final String tempDir = rootDir + "/temp";
	static {
		File imgFile = new File(imageDir);
		if (!imgFile.exists())
			imgFile.mkdirs();

		File resultFile = new File(resultDir);
		if (!resultFile.exists())
			resultFile.mkdirs();
	}

	private Uri imageUri = null;

	String imagePath = null;
	private MakeupJNIConfig jniConfig;

	/**
	 * Deletes any old file at path so the camera writes a fresh one, then asks the camera to save
	 * there. The returned Uri must be kept, because onActivityResult resolves the photo from it
	 * rather than from the result Intent.
	 */
	public static Uri captureImage(Activity context, String path) {
		File file = new File(path);
		if (file.exists())
			file.delete();
		Uri uri = Uri.fromFile(file);
		Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
		getImageByCamera.putExtra("output", uri);
		getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
		context.startActivityForResult(getImageByCamera, REQ_TAKE_PHOTO);
		return uri;
	}

	/**
	 * Returns the Uri's path only if that file now exists, so a capture that wrote nothing yields
	 * null and leads to the load-failed toast.
	 */
	public static String resolveExistingPath(Uri uri) {
		String path = uri.getPath();
		Debug.d("MainActivity", "Uri path=" + path);
		return new File(path).exists() ? path : null;
	}

	private void bindButtons() {
		findViewById(R.id.btn_openalbum).setOnClickListener(this);
		findViewById(R.id.btn_startcamera).setOnClickListener(this);
	}

	private void showToast(String msg, int len) {
		if (msg != null)
			Toast.makeText(this, msg, len).show();
	}

	final void startPreBeauty() {
		Intent intent = new Intent();
		intent.putExtra("image_path", this.imagePath);
		intent.setClass(this, PreBeautyActivity.class);
		startActivity(intent);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startPreBeauty();
				break;
			case 2:
				showToast(getString(R.string.tag_load_failed), 2);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			if (requestCode == REQ_CHOOSE_FROM_LOCAL) {
				imageUri = data.getData();
				// Album results carry the content Uri in data, which ResourceUtils converts to a
				// file path; a null path falls through to the load-failed toast below.
				imagePath = ResourceUtils.getPathFromUri(this, imageUri);
			} else if (requestCode == REQ_TAKE_PHOTO) {
				imagePath = resolveExistingPath(imageUri);
			}
			if (imagePath != null) {
				new ProgressTask(this, false, getString(R.string.tag_loading)) {

					@Override
					public void runTask() {
						Message msg = new Message();
						if (MtImageControl.instance().loadFromImageFile(imagePath, 1500)) {
							ArrayList<PointF> arrayColor = new ArrayList<PointF>();
							PointF pColorLeft = new PointF(0.35766423f, 0.4379562f);
							PointF pColorRight = new PointF(0.620438f, 0.4379562f);
							PointF pColorMouth = new PointF(0.4919708f, 0.740146f);
							arrayColor.add(pColorLeft);
							arrayColor.add(pColorRight);
							arrayColor.add(pColorMouth);
							msg.what = 1;
						} else {
							msg.what = 2;
						}
						handler.sendMessage(msg);

					}
				}.execute();
			} else {
				showToast(getString(R.string.tag_load_failed), 2);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Every button press is refused with a toast until the JNI config reports the app as
		// legal.
		if (!jniConfig.isApplicationLegal()) {
			showToast(getString(R.string.app_illegal), 2);
			return;
		}

		if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_openalbum")) {
			Intent getImageByLocalAlbum = new Intent("android.intent.action.GET_CONTENT");
			getImageByLocalAlbum.setType(mimeType);
			startActivityForResult(getImageByLocalAlbum, REQ_CHOOSE_FROM_LOCAL);
		} else if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_startcamera")) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			String sdcardPath = sdcardDir.getAbsolutePath();

			// The camera target path is fixed; onActivityResult replaces this imagePath with the
			// checked path.
			imagePath = sdcardPath + "/MtCamera.jpg";
			imageUri = captureImage(this, imagePath);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		bindButtons();

		jniConfig.ndkInit(this, tempDir);
		MtImageControl.instance().release();
		MtImageControl.instance().setMaxShowSize(800);

		if (jniConfig.isApplicationLegal())
			showToast(getString(R.string.app_legal), 2);
		else
			showToast(getString(R.string.app_illegal), 2);
	}

	/**
	 * jniConfig is taken from the singleton at construction, so onCreate and onClick can use it
	 * without a null check.
	 */
	public MainActivity() {
		jniConfig = MakeupJNIConfig.instance();
	}
}
