/*
 * Hosts the photo album screen as three fragments stacked in one container (bucket list, thumbnail
 * grid and single-image gallery). Only one of them is visible at a time, and currentFragment
 * records which, so back presses and state restore can step between them. The fragments report
 * user actions through the listener interfaces implemented here, and the activity answers by
 * switching which fragment is shown. When a picture is picked for editing, it validates the file
 * and writes its path into the shared CameraController data. It then starts a worker thread that
 * loads the image and posts sticky IntBoolState events on EventBus, and launches the matching
 * editing activity. fromTo decides whether leaving the bucket list closes the album or goes to
 * HomeActivity.
 */
package com.renvozo.album;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.renvozo.AppConfig;
import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.album.bean.ImageInfo;
import com.renvozo.album.util.MediaStoreQuery;
import com.renvozo.camera.orientation.BitmapLoader;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.activity.MakeupPictureBeautyActivity;
import com.renvozo.myxj.camera.activity.PictureBeautyActivity;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.nativecontroller.CameraDataBean;
import com.renvozo.myxj.camera.util.MakeupConfigurator;
import com.renvozo.myxj.state.ExitState;
import com.renvozo.myxj.state.FinishState;
import com.renvozo.myxj.state.IntBoolState;
import com.renvozo.myxj.util.PictureSizeUtil;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.mt.mtxx.beauty.BeautyMainActivity;
import com.mt.stats.ClickStatistics;
import de.greenrobot.event.EventBus;
import com.myetueutu.meiamera.R;

/**
 * 相册界面
 */
public class AlbumActivity extends BaseActivity implements BucketInteractionListener,
        OnGalleryInteractionListener, OnThumbInteractionListener {


    private static final String TAG3 = AlbumActivity.class.getName();

    public static final String KEY_DEFAULT_BUCKET_INSTANCE = "KEY_DEFAULT_BUCKET_INSTANCE";
    public static final String KEY_DEFAULT_BUCKET_PATH = "KEY_DEFAULT_BUCKET_PATH";

    private static final String SAVE_CURRENT_FRAGMENT_FLAG = "SaveCurrentFragmentFlag";
    private static final String SAVE_FROM_TO = "SaveFromTo";


    /**
     * Ids stored in currentFragment, saved across recreation and switched on in onBackPressed.
     */
    private static final int FRAGMENT_BUCKET = 0;
    private static final int FRAGMENT_THUMB = 1;
    private static final int FRAGMENT_BIG = 2;
    private int currentFragment = FRAGMENT_THUMB;

    /**
     * Intent extra read on first creation to set fromTo and handed to all three fragments; a value
     * other than FROM_TO_SELFIE or FROM_TO_BEAUTY makes back from the bucket list do nothing.
     */
    public static final String KEY_ARG_FROM_TO = "KEY_ARG_FROM_TO";
    public static final int FROM_TO_SELFIE = 0;
    public static final int FROM_TO_BEAUTY = 1;

    private int fromTo = FROM_TO_BEAUTY;
    /**
     * Only read from the intent when there is no saved state, so after a restore it stays false
     * and launchPictureBeauty then adds no remote-capture extra.
     */
    private boolean captureWithRc = false;

    /**
     * Null until restoreFragments runs, and after a restore any of the three may stay null, which
     * is why each navigation method below checks all three first.
     */
    private ThumbFragment thumbFragment;
    private BucketFragment bucketFragment;
    private GalleryFragment galleryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        com.nostra13.universalimageloader.b.b.a(this, true, false);
        restoreFragments(savedInstanceState);
        // Lets the onEventMainThread handlers receive FinishState and ExitState; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both image loader caches are cleared each time the album is destroyed, so thumbnails are
        // decoded again on the next visit.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        EventBus.getDefault().unregister(this);
    }

    //创建或者恢复fragment
    private void restoreFragments(Bundle savedInstanceState) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // On recreation the fragment manager has already re-added the fragments, so they are
        // looked up by the same tags used when adding them below instead of being created again.
        if (savedInstanceState != null) {//当从内存中恢复时
            currentFragment = savedInstanceState.getInt(SAVE_CURRENT_FRAGMENT_FLAG, FRAGMENT_THUMB);
            fromTo = savedInstanceState.getInt(SAVE_FROM_TO, FROM_TO_BEAUTY);
            thumbFragment = (ThumbFragment) fragmentManager.findFragmentByTag("ThumbFragment");
            bucketFragment = (BucketFragment) fragmentManager.findFragmentByTag(BucketFragment.BUCKET_FRAGMENT_TAG);
            galleryFragment = (GalleryFragment) fragmentManager.findFragmentByTag("GalleryFragment");
            // If any lookup fails, the method returns without committing, leaving visibility as
            // the system restored it and some fields null.
            if (thumbFragment == null || bucketFragment == null || galleryFragment == null) return;
            switch (currentFragment) {
                case FRAGMENT_BUCKET:
                    transaction.show(bucketFragment).hide(thumbFragment).hide(galleryFragment).commitAllowingStateLoss();
                    break;
                case FRAGMENT_THUMB:
                    transaction.hide(bucketFragment).show(thumbFragment).hide(galleryFragment).commitAllowingStateLoss();
                    break;
                case FRAGMENT_BIG:
                    transaction.hide(bucketFragment).hide(thumbFragment).show(galleryFragment).commitAllowingStateLoss();
                    break;
            }
        } else {
            //设置入口模块
            fromTo = getIntent().getIntExtra(KEY_ARG_FROM_TO, FROM_TO_BEAUTY);
            //是否通过遥控拍摄
            captureWithRc = getIntent().getBooleanExtra("com.renvozo.ble.intent.capture_with_rc", false);
            //设置默认相册
            ImageBucketInfo defaultBucket = getDefaultBucket();
            // The grid and the bucket list get the same default bucket, and all three get the same
            // fromTo.
            thumbFragment = ThumbFragment.newInstance(defaultBucket, fromTo);
            bucketFragment = BucketFragment.newInstance(defaultBucket, fromTo);
            galleryFragment = GalleryFragment.newInstance(fromTo);
            // All three share fl_container_body and only hide/show decides what is visible, so
            // these tags must match the lookups in the restore branch.
            transaction.add(R.id.fl_container_body, thumbFragment, "ThumbFragment");
            transaction.add(R.id.fl_container_body, bucketFragment, BucketFragment.BUCKET_FRAGMENT_TAG);
            transaction.add(R.id.fl_container_body, galleryFragment, "GalleryFragment");
            transaction.hide(bucketFragment).hide(galleryFragment)
                    .show(thumbFragment);
            currentFragment = FRAGMENT_THUMB;
            // commitAllowingStateLoss still commits if state was already saved, but such a change
            // can be lost if the activity is then recreated.
            transaction.commitAllowingStateLoss();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called, so getIntent() keeps returning the first intent, and
        // getDefaultBucket and onSelfieMenuClick keep reading its extras.
        super.onNewIntent(intent);
        resetToThumbnails();
    }

    /**
     * A missing file skips the decode check; either failure shows the damaged-image dialog once
     * and returns false.
     */
    private boolean isImageValid(String path) {
        boolean isValid = true;
        //图片是否为损坏文件
        if (!FileUtils.isFileExist(path)) {
            showDamagedImageDialog();
            isValid = false;

        } else {
            if (!BitmapUtil.isValidImage(path)) {
                showDamagedImageDialog();
                isValid = false;

            }
        }
        return isValid;
    }

    /**
     * Only the bounds are decoded; width/height is accepted from 2/7 (about 0.286) to 3.5
     * inclusive, so 4000x1000 gives 4.0 and is rejected, while 1000x3000 gives 0.333 and passes.
     */
    private boolean isAspectRatioValid(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options); // 此时返回的bitmap为null
        double imgWidth = options.outWidth;
        double imgHeight = options.outHeight;

        double ratio = imgWidth / imgHeight;
        return !(ratio > 3.5 || ratio < 2.0 / 7.0);
    }


    /**
     * Offers to open BeautyMainActivity anyway for a picture that failed the ratio check; OK
     * starts it as onAdvanceBeautifyClick does, without the click statistic, and cancel only
     * closes the dialog.
     */
    private void showRatioDialog(final String imgPath) {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.album__pic_ratio_dont_fit_and_sure_2_edit);
        builder.setPositiveButton(R.string.common__ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(AlbumActivity.this, BeautyMainActivity.class);
                // The path travels in the static AppConfig.appKey; only FROM_STYPE goes in the
                // intent extras.
                AppConfig.appKey = imgPath;
                Bundle daulBundle = new Bundle();
                daulBundle.putInt("FROM_STYPE", 1);
                intent.putExtras(daulBundle);
                startActivity(intent);
            }
        });
        builder.setNegativeButton(R.string.common__cancel, null);
        builder.create().show();
    }

    /**
     * EventBus calls both handlers on the main thread while the activity is registered; either
     * event simply closes the album.
     */
    public void onEventMainThread(FinishState event) {
        if (event != null) {
            finish();
        }
    }
    public void onEventMainThread(ExitState event) {
        if (event != null) {
            finish();
        }
    }

    /**
     * Called by launchPictureBeauty just before the editor starts, so loading runs on a worker
     * thread alongside it. Sticky events are cleared first so a subscriber registering later
     * receives only the IntBoolState events from this load.
     */
    private void startImageProcessing() {
        // EventBus.getDefault().removeAllStickyEvents() is called before the worker thread posts any state events.
        EventBus.getDefault().removeAllStickyEvents();
        final CameraController cameraController = CameraController.getInstance();
        final CameraDataBean cameraData = cameraController.getCameraData();

        // Modes 0 to 2 load through CameraController.loadImage, and mode 3 loads through
        // MtImageControl after the makeup config; any other mode starts no thread and posts
        // nothing.
        int mode = SettingPreferences.getInstance().getSelfModeType();
        if (mode == 0 || mode == 1 || mode == 2) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    //调用图像算法缩略图显示
                    loadPreviewBitmap();
                    boolean loadSuccess;
                    // A thrown error becomes false instead of ending the thread, so the post below
                    // still runs.
                    try {
                        loadSuccess = cameraController.loadImage(cameraData.getPicturePath());
                    } catch (Throwable e) {
                        loadSuccess = false;
                        Debug.printStackTrace(e);
                    }
                    EventBus.getDefault().postSticky(new IntBoolState(2, loadSuccess));
                }
            }).start();
        } else if (mode == 3) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //调用图像算法缩略图显示
                    boolean loadSuccess = true;
                    // Unlike modes 0 to 2, loadPreviewBitmap sits inside the try, so a failure
                    // while building the preview also yields false.
                    try {
                        loadPreviewBitmap();
                        long start = System.currentTimeMillis();
                        MakeupConfigurator.applyMakeupConfig();
                        // The image is loaded at the size PictureSizeUtil returns, after
                        // applyMakeupConfig has run.
                        int imgSize = PictureSizeUtil.getPictureSize();
                        MtImageControl.instance().loadFromImageFile(cameraData.getPicturePath(), imgSize);
                        Debug.log(">>> makeup time = " + (System.currentTimeMillis() - start));
                    } catch (Throwable e) {
                        loadSuccess = false;
                        Debug.printStackTrace(e);
                    }
                    // The makeup path reports failure only when loading throws.
                    EventBus.getDefault().postSticky(new IntBoolState(2, loadSuccess));
                }
            }).start();
        }
    }

    /**
     * Runs on the worker thread: scales the picture at the shared camera-data path, wraps it in a
     * NativeBitmap, sets it as CameraController's display bitmap and posts sticky IntBoolState(1,
     * true), all before the full image load that follows in both modes.
     */
    final void loadPreviewBitmap() {
        Bitmap bitmap = BitmapLoader.loadScaledBitmap(CameraController.getInstance().getCameraData()
                .getPicturePath());
        NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
        nativeBitmap.setImage(bitmap);
        CameraController.getInstance().setDisplayBitmap(nativeBitmap);
        EventBus.getDefault().postSticky(new IntBoolState(1, true));
    }


    //重置为缩略图fragment
    private void resetToThumbnails() {
        // Reloads the grid's default bucket and fades the grid in, whichever fragment was visible
        // before.
        if (thumbFragment == null || bucketFragment == null || galleryFragment == null) return;
        thumbFragment.reloadDefaultBucket();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.show(thumbFragment).hide(bucketFragment).hide(galleryFragment)
                .commitAllowingStateLoss();
        currentFragment = FRAGMENT_THUMB;
    }

    private void showDamagedImageDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(R.string.album__pic_damage_and_repick);
        builder.setPositiveButton(R.string.common__ok, null);
        builder.create().show();
    }

    /**
     * A null bucket is ignored; otherwise the grid receives the bucket before the transaction
     * shows it.
     */
    @Override
    public void onBucketSelected(ImageBucketInfo bucket) {
        if (thumbFragment == null || bucketFragment == null || galleryFragment == null) return;
        if (bucket == null) return;
        thumbFragment.setBucket(bucket);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.show(thumbFragment).hide(bucketFragment).hide(galleryFragment)
                .commitAllowingStateLoss();
        currentFragment = FRAGMENT_THUMB;
    }

    /**
     * The gallery gets the bucket and the tapped image, then is shown alone; FRAGMENT_BIG makes
     * back return to the grid.
     */
    @Override
    public void onImageItemClick(ImageBucketInfo bucket, ImageInfo image, int position) {
        if (thumbFragment == null || bucketFragment == null || galleryFragment == null) return;
        if (bucket == null || image == null) return;
        galleryFragment.setBucketAndImage(bucket, image);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.hide(thumbFragment).hide(bucketFragment).show(galleryFragment)
                .commitAllowingStateLoss();
        currentFragment = FRAGMENT_BIG;
    }


    /**
     * After validation, an image outside the ratio range gets a confirmation dialog, and any other
     * image opens BeautyMainActivity directly; the album is not finished, so it stays beneath the
     * editor.
     */
    @Override
    public void onAdvanceBeautifyClick(ImageInfo image) {
        if (image == null) return;
        String imgPath = image.getImagePath();
        if (!isImageValid(imgPath)) {
            return;
        }
        //图片宽高不对
        if (!isAspectRatioValid(image.getImagePath())) {
            showRatioDialog(image.getImagePath());
        } else {
            ClickStatistics.onEvent("0211");
            Debug.log(TAG3, ">>>click beautyMain id = 0211");
            Intent intent = new Intent(this, BeautyMainActivity.class);
            AppConfig.appKey = imgPath;
            Bundle daulBundle = new Bundle();
            daulBundle.putInt("FROM_STYPE", 1);
            intent.putExtras(daulBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onExitAlbum() {
        finish();
    }


    /**
     * Writes the chosen image's path and size into the shared CameraDataBean before
     * launchPictureBeauty, which marks that data and starts the loader thread.
     */
    @Override
    public void onSelfieMenuClick(ImageInfo image) {
        if (image == null) return;
        String imgPath = image.getImagePath();
        if (!isImageValid(imgPath)) {
            return;
        }
        ClickStatistics.onEvent("0128");
        CameraDataBean cameraDataBean = CameraController.getInstance().getCameraData();
        cameraDataBean.setPicturePath(imgPath);
        cameraDataBean.setShowBitmapWidthAndHeight(BitmapUtil.getImageSize(imgPath));

        // The remote-capture condition below reads the intent extra directly rather than
        // captureWithRc, so it still holds after a restore.
        int mode = SettingPreferences.getInstance().getSelfModeType();
        launchPictureBeauty();

        //美妆模式且非拍摄、非遥控进入时保留相册
        if (mode != 3 || cameraDataBean.isCameraCapture()
                || getIntent().getBooleanExtra("com.renvozo.ble.intent.capture_with_rc", false)) {
            this.finish();
        }
    }

    @Override
    public void onHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }


    /**
     * Back from the single-image gallery shows the grid again.
     */
    @Override
    public void onBackToUpLevel2() {
        if (thumbFragment == null || bucketFragment == null || galleryFragment == null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.show(thumbFragment).hide(bucketFragment).hide(galleryFragment)
                .commitAllowingStateLoss();
        currentFragment = FRAGMENT_THUMB;
    }

    /**
     * 启动图片处理界面
     */
    public void launchPictureBeauty() {
        // The shared camera data is flagged as coming from the album before the loader thread
        // starts.
        CameraDataBean cameraDataBean = CameraController.getInstance().getCameraData();
        cameraDataBean.setIsFromAlbum(true);
        //启动图片处理
        startImageProcessing();
        // Mode 3 opens the makeup editor and every other mode opens PictureBeautyActivity,
        // including modes for which startImageProcessing started no thread.
        int mode = SettingPreferences.getInstance().getSelfModeType();
        Intent intent = new Intent();
        //相机模式->处理界面
        //美妆
        if (mode == 3) {
            intent.setClass(this, MakeupPictureBeautyActivity.class);
        }
        else {
            intent.setClass(this, PictureBeautyActivity.class);
        }

        if (captureWithRc) {
            intent.putExtra("com.renvozo.ble.intent.capture_with_rc", true);
        }

        // A camera-captured picture starts the editor for a result with request code 101;
        // otherwise it is started plainly.
        if (cameraDataBean.isCameraCapture()) {
            this.startActivityForResult(intent, 101);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Back from the grid shows the bucket list.
     */
    @Override
    public void onBackToUpLevel() {
        if (thumbFragment == null || bucketFragment == null || galleryFragment == null ) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.hide(thumbFragment).show(bucketFragment).hide(galleryFragment)
                .commitAllowingStateLoss();
        currentFragment = FRAGMENT_BUCKET;
    }

    /**
     * When the grid reports no images, the bucket list is shown, just as onBackToUpLevel does.
     */
    @Override
    public void onNoImages() {
        if (thumbFragment == null || bucketFragment == null || galleryFragment == null) return;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.hide(thumbFragment).show(bucketFragment).hide(galleryFragment)
                .commitAllowingStateLoss();
        currentFragment = FRAGMENT_BUCKET;
    }

    /**
     * A parcelable extra wins, then a path extra, then the saved-picture path from settings. One
     * trailing slash is dropped before the MediaStore lookup, so "/storage/Pictures/Album/"
     * becomes "/storage/Pictures/Album". If no bucket matches, a placeholder is built from that
     * path and its last segment "Album", with the other fields null or zero.
     */
    public ImageBucketInfo getDefaultBucket() {
        ImageBucketInfo defaultBucket;
        defaultBucket = getIntent().getParcelableExtra(KEY_DEFAULT_BUCKET_INSTANCE);
        if (defaultBucket == null) {
            String path = getIntent().getStringExtra(KEY_DEFAULT_BUCKET_PATH);
            if (TextUtils.isEmpty(path)) {
                path = SettingPreferences.getInstance().getPicSavePath();
            }
            if (path.endsWith("/")) {
                path = path.substring(0, path.length() - 1);
            }
            defaultBucket = MediaStoreQuery.findBucketByDirectory(this, path);
            if (defaultBucket == null) {
                defaultBucket = new ImageBucketInfo(
                        null,
                        null,
                        0L,
                        path.substring(path.lastIndexOf("/") + 1),
                        path,
                        0
                );
            }
        }
        return defaultBucket;
    }



    /**
     * Walks up one level: gallery to grid, grid to bucket list, and from the bucket list either
     * closes the album for FROM_TO_SELFIE or goes home for FROM_TO_BEAUTY.
     */
    @Override
    public void onBackPressed() {
        switch (currentFragment) {
            case FRAGMENT_BIG:
                onBackToUpLevel2();
                break;
            case FRAGMENT_THUMB:
                onBackToUpLevel();
                break;
            case FRAGMENT_BUCKET:
                switch (fromTo) {
                    case FROM_TO_SELFIE:
                        onExitAlbum();
                        break;
                    case FROM_TO_BEAUTY:
                        onHome();
                        break;
                }
                break;
        }

    }


    /**
     * Only the visible fragment and fromTo are stored; the fragment manager keeps the fragments
     * themselves, and restoreFragments finds them again by tag.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_CURRENT_FRAGMENT_FLAG, currentFragment);
        outState.putInt(SAVE_FROM_TO, fromTo);
    }
}
