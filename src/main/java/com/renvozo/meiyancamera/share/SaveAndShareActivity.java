/*
 * Shows the result of saving a photo, lets the user share that image to social platforms, and
 * offers follow-up actions: shoot again, open the beauty editor, pick the next album photo, or
 * hand off to a separate makeup app. onCreate takes the image paths and the save result from the
 * launching intent, or from the saved bundle after recreation. It then runs initViews, which
 * builds the share grid, the ShareFragment and the ad slot, and then initData, which applies the
 * entry type. Grid taps go through onItemClick and button taps through onClick. Both share the
 * clickBusy guard, which onResume clears.
 */
package com.renvozo.meiyancamera.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.renvozo.AppConfig;
import com.renvozo.MyxjApplication;
import com.renvozo.ad.Ad;
import com.renvozo.ad.AdClient;
import com.renvozo.ad.AdController;
import com.renvozo.ad.AdData;
import com.renvozo.ad.AdListener;
import com.renvozo.ad.AdManager;
import com.renvozo.album.AlbumActivity;
import com.renvozo.flurry.FlurryHelper;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Line.PlatformLine;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.meiyancamera.share.sharemenu.ShareAdapter;
import com.renvozo.meiyancamera.share.sharemenu.ShareItem;
import com.renvozo.meiyancamera.share.sharemenu.ShareItemFactory;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.activity.CameraActivity;
import com.renvozo.myxj.camera.util.CameraModeUtil;
import com.renvozo.myxj.recommend.RecommendUtil;
import com.renvozo.myxj.state.CameraStateEvent;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.NScrollGridView;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.MakeupDialogBuilder;
import com.renvozo.widget.dialog.SafeDialog;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.beauty.BeautyMainActivity;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SaveAndShareActivity
  extends BaseActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener
{
  /**
   * Value of fromType that selects the advanced-beautify layout in initData and the
   * advanced-beautify page label in logSharePage; any other value gets the camera layout.
   */
  public static int FROM_ADV_BEAUTIFY = 2;
  public static String SHARE_PREFIX = "";
  /**
   * Backs the share grid; its item list is replaced when the user taps the "more" entry.
   */
  ShareAdapter shareAdapter;
  List<ShareItem> shareItems;
  /**
   * Read from EXTRA_SHARE_PIC_FROM (default 1) or from the restored "from" key; 1 together with
   * !fromAlbum marks a camera save in the 278 handler branch.
   */
  int fromType;
  private RelativeLayout adContainer;
  private SafeDialog makeupDialog;
  /**
   * Must be true before onItemClick will share anything; it also picks the success or failure
   * header in onCreate.
   */
  private boolean saveResult;
  /**
   * Image handed to sharing, to the makeup app and to the beauty editor; it may be null when the
   * intent lacks ARG_SHARE_IMAGE_PATH.
   */
  private String shareImagePath;
  /**
   * Path shown to the user under the save header and passed to the beauty editor through
   * AppConfig.appKey.
   */
  String savedImagePath;
  /**
   * Copied from ApplicationConfigure.isNeedSaveShareAd in loadAd; onPause and the global ad
   * listener check it before touching adClient.
   */
  boolean adAvailable;
  AdClient adClient;
  private Button backButton;
  private Button homeButton;
  TextView saveContentView;
  TextView savePathView;
  private LinearLayout jumpToMakeupLayout;
  private LinearLayout goCameraLayout;
  private LinearLayout goBeautyLayout;
  private LinearLayout goMakeupLayout;
  private LinearLayout cameraLayout;
  private LinearLayout advBeautifyLayout;
  private NScrollGridView shareGrid;
  /**
   * These codes match the literal cases in handler.handleMessage; 769 (share list refresh) and 281
   * have no named constant, and 281 has no case in the handler.
   */
  protected final int MSG_SHOW_SHARE_DIALOG = 262;
  protected final int MSG_SHARE_PIC_ERROR = 272;
  protected final int MSG_SAVE_SUCCESS = 278;
  protected final int MSG_REFRESH_AD = 281;
  boolean fromAlbum = false;
  /**
   * Re-entry guard against double taps that start a navigation or dialog; it is set when an action
   * begins and cleared on failure, on makeup dialog dismiss, and in every onResume.
   */
  boolean clickBusy = false;
  private boolean frontCamera = true;
  private boolean needSavePic = true;
  /**
   * Set when onCreate restores from a bundle, so initData does not overwrite the restored fromType
   * and fromAlbum with intent values.
   */
  private boolean restoredFromState = false;
  String wxAppId = "";
  public BasePlatform shareHelper = null;
  private ShareFragment shareFragment = null;

  /**
   * Runs on the main thread; every branch is wrapped so a failing UI update is only logged.
   * Message 769 rebinds the adapter after onItemClick swaps in the expanded list.
   */
  Handler handler = new Handler()
  {
    public void handleMessage(Message msg)
    {
      try
      {
        switch (msg.what)
        {
        case 262:
          NetworkUtils.showNetworkDialog(SaveAndShareActivity.this, msg.arg1);
          break;
        case 272:
          ToastUtils.showLongToast(getString(R.string.save_share__share_pic_error));
          break;
        case 769:
          SaveAndShareActivity.this.shareAdapter.setItems(SaveAndShareActivity.this.shareItems);
          SaveAndShareActivity.this.shareAdapter.notifyDataSetChanged();
          break;
        case 278:
          // Records a first camera save in preferences only for camera captures, not for photos
          // picked from the album.
          if ((SaveAndShareActivity.this.fromType == 1) && (!SaveAndShareActivity.this.fromAlbum))
            SettingPreferences.getInstance().setHasSavePicFromCamera(true);
          SaveAndShareActivity.this.saveContentView.setText(R.string.common_save_to_album);
          // 0 is View.VISIBLE; the path line is hidden in onCreate when saving failed.
          SaveAndShareActivity.this.savePathView.setVisibility(0);
          SaveAndShareActivity.this.savePathView.setText(SaveAndShareActivity.this.getString(R.string.save_share__picture_save_at) + SaveAndShareActivity.this.savedImagePath);
          if (RecommendUtil.isStartRecommend())
            RecommendUtil.maybeShowRecommend(SaveAndShareActivity.this);
          break;
        }
        super.handleMessage(msg);
      }
      catch (Exception e)
      {
        Debug.debug(e);
      }
    }
  };
  protected int defaultSourceType = 1;
  protected int exitMenuId = 2;

  private void handleMakeupJump(final int viewId)
  {
    boolean mAdded = AppUtil.isAppInstalled("com.renvozo.makeup");
      // Equivalent to !installed || !isMakeupShowDialog(). The dialog shows when the app is
      // missing, or when it is installed but the flag is false. Once installed and the flag is
      // true, later taps open the app directly in the else branch.
      if ((mAdded && !SettingPreferences.isMakeupShowDialog()) || (!mAdded))
      {
        // When the app is missing the flag is reset, so after a later install the dialog still
        // appears once more.
        if (!mAdded)
          SettingPreferences.setMakeupShowDialog(false);
        // The dialog is built once and reused. Its listeners capture the viewId of the first tap,
        // so analytics on later taps keep that first id.
        if (this.makeupDialog == null)
        {
          this.makeupDialog = new MakeupDialogBuilder(this).setConfirmListener(new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              Map<String, String> map;
              // Checks installation again at confirm time, because the user may have installed the
              // app while the dialog was open.
              if (AppUtil.isAppInstalled("com.renvozo.makeup"))
                openMakeup(viewId);
              else
              {
                SettingPreferences.setMakeupShowDialog(false);
                if (viewId == R.id.rlayout_go_makeup) {
                    map = new HashMap<>();
                    map.put("自拍分享页下载APP确定", "美妆相机");
                    AnalyticsAgent.logEvent("selfsharpgdlyes", map);
                } else if (viewId == R.id.llayout_jump2makeup) {
                    map = new HashMap<>();
                    map.put("高级美颜分享页下载APP确定", "美妆相机");
                    AnalyticsAgent.logEvent("mbeatsharpgdlyes", map);
                }
                ApplicationConfigure.getInstance();
                // Google-channel builds send the user to the Play Store page; other builds
                // download the APK into StorageUtil.downloadDir.
                if (ApplicationConfigure.isGoogleChannel())
                  try
                  {
                    Intent i = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.renvozo.makeup"));
                    startActivity(i);
                  }
                  catch (Exception e) {
                    Debug.warn(e);
                  }
                else
                  AppUtils.startDownload(SaveAndShareActivity.this, "https://dl.vendor.example/makeup_bc_share.apk", StorageUtil.downloadDir + "/");
              }
            }
          }).setCancelListener(new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
            {
              // Logs a declined download only when the app is still missing; cancelling with the
              // app installed logs nothing.
              if (!AppUtil.isAppInstalled("com.renvozo.makeup"))
              {
                Map<String, String> map;
                if (viewId == R.id.rlayout_go_makeup) {
                  map = new HashMap<>();
                  map.put("自拍分享页下载APP取消", "美妆相机");
                  AnalyticsAgent.logEvent("selfsharpgdlno", map);
                } else if (viewId == R.id.llayout_jump2makeup) {
                  map = new HashMap<>();
                  map.put("高级美颜分享页下载APP取消", "美妆相机");
                  AnalyticsAgent.logEvent("mbeatsharpgdlno", map);
                }
              }
            }
          }).create();
          // Dismissal is the only point where clickBusy is released for the makeup path, since
          // onClick left it set before calling handleMakeupJump.
          this.makeupDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
          {
            public void onDismiss(DialogInterface dialog)
            {
              SaveAndShareActivity.this.clickBusy = false;
            }
          });
        }
        if ((this.makeupDialog != null) && (!this.makeupDialog.isShowing()))
          this.makeupDialog.show();
        // After one dialog shown with the app installed, the flag makes later taps skip the
        // dialog.
        if (mAdded)
          SettingPreferences.setMakeupShowDialog(true);
      } else {
        openMakeup(viewId);
      }
  }

  private void openMakeup(int viewId)
  {
    Map<String, String> map;
    // Prefers the explicit image-edit action, which receives shareImagePath as a file Uri. If no
    // activity resolves that action, it only launches the app without the image.
    if (isMakeupAppInstalled()) {
      Intent intent = new Intent();
      intent.setPackage("com.renvozo.makeup");
      intent.setAction("com.renvozo.makeup.intent.action.MAKEUPBEAUTY");

      // Uri.fromFile needs a non-null path. onClick checks that the file exists before this point
      // is reached, and a null path throws inside onClick's try, which clears clickBusy.
      Uri uri = Uri.fromFile(new File(shareImagePath));

      intent.setDataAndType(uri, "image/*");
      startActivity(intent);
    }
    else
    {
      AppUtils.launchApp(getApplicationContext(), "com.renvozo.makeup");
    }
    if (viewId == R.id.rlayout_go_makeup) {
        map = new HashMap<>();
        map.put("自拍分享页调起APP", "美妆相机");
        AnalyticsAgent.logEvent("selfsharpgcaup", map);
    } else if (viewId == R.id.llayout_jump2makeup){
      map = new HashMap<>();
      map.put("高级美颜分享页调起APP", "美妆相机");
      AnalyticsAgent.logEvent("mbeatsharpgcaup", map);
    }
  }

  /**
   * Maps a share id to one ClickStatistics code and one Flurry event, for example "sina" gives
   * 5241; ids not listed here, such as "more", log nothing.
   */
  private void logShareClick(String shareId)
  {
    if ("weixincircle".equals(shareId))
    {
      Debug.debug("TAG", "shareClickLogEvent 朋友圈=5237");
      ClickStatistics.onEvent("5237");
      Debug.debug("Flurry", "shareClickLogEvent=点击朋友圈");
      FlurryAgent.logEvent("点击朋友圈");
    }
    else if ("weixin".equals(shareId))
    {
      Debug.debug("TAG", "shareClickLogEvent 微信好友=5239");
      ClickStatistics.onEvent("5239");
      Debug.debug("Flurry", "shareClickLogEvent=点击微信好友");
      FlurryAgent.logEvent("点击微信好友");
    }
    else if ("qqzone".equals(shareId))
    {
      Debug.debug("TAG", "shareClickLogEvent QQ空间=5238");
      ClickStatistics.onEvent("5238");
      Debug.debug("Flurry", "shareClickLogEvent=点击QQ空间");
      FlurryAgent.logEvent("点击QQ空间");
    }
    else if ("qq_friend".equals(shareId))
    {
      Debug.debug("TAG", "shareClickLogEvent QQ好友=5240");
      ClickStatistics.onEvent("5240");
      Debug.debug("Flurry", "shareClickLogEvent=点击QQ好友");
      FlurryAgent.logEvent("点击QQ好友");
    }
    else if ("sina".equals(shareId))
    {
      Debug.debug("TAG", "shareClickLogEvent 新浪微博=5241");
      ClickStatistics.onEvent("5241");
      Debug.debug("Flurry", "shareClickLogEvent=点击新浪微博");
      FlurryAgent.logEvent("点击新浪微博");
    }
    else if ("instagram".equals(shareId))
    {
      Debug.debug("TAG", "shareClickLogEvent Instagram=5242");
      ClickStatistics.onEvent("5242");
      Debug.debug("Flurry", "shareClickLogEvent=点击instagram");
      FlurryAgent.logEvent("点击instagram");
    }
    else if ("line".equals(shareId))
    {
      Debug.debug("TAG", "shareClickLogEvent Line=5243");
      ClickStatistics.onEvent("5243");
      Debug.debug("Flurry", "shareClickLogEvent=点击line");
      FlurryAgent.logEvent("点击line");
    }
    else if ("facebook".equals(shareId))
    {
      Debug.debug("TAG", "shareClickLogEvent Facebook=5245");
      ClickStatistics.onEvent("5245");
      Debug.debug("Flurry", "shareClickLogEvent=点击facebook");
      FlurryAgent.logEvent("点击facebook");
    }
  }

  /**
   * Builds the caption for a share, always prefixed with two spaces. Sina and QQ Zone use text
   * stored in the "share" preferences when it is non-empty, or else a default resource. Both
   * WeChat targets use the plain default. Every other id gets an empty string.
   */
  private String getShareText(String shareId)
  {
    String content = "";
    if ("sina".equals(shareId))
    {
      String num = getSharedPreferences("share", 1).getString("spkey_sina_default_text", "");
      if (TextUtils.isEmpty(num))
      {
        content = "  " + getString(R.string.common_default_share_text) + getString(R.string.common_share_picture);
      }
      else
      {
        content = "  " + num;
      }
    }
    else if ("qqzone".equals(shareId))
    {
      String num = getSharedPreferences("share", 1).getString("spkey_qzone_default_text", "");
      if (TextUtils.isEmpty(num))
      {
        content = "  " + getString(R.string.common_default_share_text_ex);
      }
      else
      {
        content = "  " + num;
      }
    }
    else if (("weixin".equals(shareId)) || ("weixincircle".equals(shareId)))
    {
      content = "  " + getString(R.string.common_default_share_text);
    }

    Debug.info(">>>shareId=" + shareId + "  >>>content=" + content);
    return content;
  }

  private void initViews()
  {
    this.backButton = ((Button)findViewById(R.id.btn_save_back));
    this.homeButton = ((Button)findViewById(R.id.btn_home));
    // 8 is View.GONE; launches from an external action have no home button.
    if (getIntent().getBooleanExtra("isFromExternalAction", false))
      this.homeButton.setVisibility(8);
    this.saveContentView = ((TextView)findViewById(R.id.tv_save_content));
    this.savePathView = ((TextView)findViewById(R.id.tv_save_path));
    this.jumpToMakeupLayout = ((LinearLayout)findViewById(R.id.llayout_jump2makeup));
    this.goCameraLayout = ((LinearLayout)findViewById(R.id.llayout_go_camera));
    this.goBeautyLayout = ((LinearLayout)findViewById(R.id.llayout_go_beauty));
    this.goMakeupLayout = ((LinearLayout)findViewById(R.id.rlayout_go_makeup));
    // The makeup entries are hidden only when the app is absent and this build is configured to
    // drop third-party entries; an installed app always keeps them.
    if (!AppUtil.isAppInstalled("com.renvozo.makeup"))
    {
      ApplicationConfigure.getInstance();
      if (ApplicationConfigure.isNeedDeleteThird())
      {
        this.goMakeupLayout.setVisibility(8);
        this.jumpToMakeupLayout.setVisibility(8);
      }
    }
    this.cameraLayout = ((LinearLayout)findViewById(R.id.ll_camera_layout));
    this.advBeautifyLayout = ((LinearLayout)findViewById(R.id.ll_adv_beautify_layout));
    ((LinearLayout)findViewById(R.id.llayout_beautify_next)).setOnClickListener(this);

    this.shareGrid = ((NScrollGridView)findViewById(R.id.gridView_share));
    this.shareAdapter = new ShareAdapter();
    // Starts with the short list (false); tapping "more" switches to the full list in onItemClick.
    this.shareItems = ShareItemFactory.getShareItems(false);
    this.shareAdapter.setItems(this.shareItems);
    this.shareGrid.setAdapter(this.shareAdapter);
    this.shareAdapter.notifyDataSetChanged();
    this.shareGrid.setOnItemClickListener(this);
    // The fragment is added without checking for one already restored by the FragmentManager, so a
    // recreated activity adds another instance; failures are only logged.
    try {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();
      this.shareFragment = ShareFragment.newInstance();
      ft.add(R.id.share_content, this.shareFragment, ShareFragment.TAG);
      ft.commit();
    }catch(Exception e){
      Debug.info(e);
    }
    this.adContainer = ((RelativeLayout)findViewById(R.id.rlayout_save_ad));
    // Sizes the ad slot to a fixed width-to-height ratio of 4.93. On a 1080 px wide screen, 1080 /
    // 4.93 ≈ 219.07, giving a 219 px height.
    int lpHeight = (int)(DeviceUtil.getScreenWidth() / 4.93F);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.adContainer.getLayoutParams();
    layoutParams.height = lpHeight;
    this.adContainer.setLayoutParams(layoutParams);
    // Passes no saved state, so loadAd always starts a fresh ad request here rather than restoring
    // one.
    loadAd(this.adContainer, null);
    this.backButton.setOnClickListener(this);
    this.homeButton.setOnClickListener(this);

    this.jumpToMakeupLayout.setOnClickListener(this);
    this.goCameraLayout.setOnClickListener(this);
    this.goBeautyLayout.setOnClickListener(this);
    this.goMakeupLayout.setOnClickListener(this);
  }

  /**
   * Must run after initViews, because it toggles the camera and advanced-beautify layouts that
   * initViews looked up.
   */
  private void initData()
  {
    if (!this.restoredFromState)
    {
      this.needSavePic = getIntent().getBooleanExtra("EXTRA_NEED_SAVE_PIC", false);
      this.fromType = getIntent().getIntExtra("EXTRA_SHARE_PIC_FROM", 1);
      this.fromAlbum = getIntent().getBooleanExtra("EXTRA_FROM_SELECT_ALBUM", false);
    }

    //判断是否有从高级美颜功能进入的入口
    if (this.fromType == FROM_ADV_BEAUTIFY){
      this.cameraLayout.setVisibility(8);
      this.advBeautifyLayout.setVisibility(0);
    }else {
      this.cameraLayout.setVisibility(0);
      this.advBeautifyLayout.setVisibility(8);
      // The front-camera choice is read only for camera entries and later passed to CameraActivity
      // by goToCamera.
      this.frontCamera = getIntent().getBooleanExtra("EXTRA_FRONT_CAMERA", true);
    }
    Debug.debug("SaveAndShareActivity", "mFrom:" + this.fromType + "--mNeedSavePic " + this.needSavePic + " ---path:" + this.shareImagePath);
    // The WeChat app id is produced by the native ToolMtEncode call from a fixed string and then
    // registered with the WeChat SDK before any share.
    this.wxAppId = CosmesisControlHolder.nativeEnvironment.getJni().ToolMtEncode("100101110101100110101011100111000010111100000001110111000001111010001111011110110000010101101001111000100100110000100110011010100000001000101110100000001110100110010011101110110100011111011100", false);
    WXAPIFactory.createWXAPI(this, this.wxAppId).registerApp(this.wxAppId);
  }

  /**
   * Frees the native camera-tool state held by the shared CosmesisControl; it is called before
   * going back to the camera or home screen.
   */
  private void releaseResources()
  {
    CosmesisControlHolder.getCosmesisControl().createToolMYXJCamera().cancel();
    CosmesisControlHolder.getCosmesisControl().clearMemory();
    CosmesisControlHolder.getCosmesisControl().clearToolMYXJCamera();
    System.gc();
  }

  private void showExitDialog()
  {
    new AlertDialogBuilder(this).setTitle(R.string.setting__prompt).setMessage(R.string.save_share__true_to_exit).setPositiveButton(R.string.common__ok, new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
        SaveAndShareActivity.this.postCameraEvent();
        Intent intent = new Intent(SaveAndShareActivity.this, HomeActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so the existing HomeActivity is brought
        // forward and the activities above it are closed; EXTRA_NEED_EXIT asks it to exit.
        intent.setFlags(67108864);
        intent.putExtra(HomeActivity.EXTRA_NEED_EXIT, true);
        SaveAndShareActivity.this.startActivity(intent);
        SaveAndShareActivity.this.finish();
      }
    }).setNegativeButton(R.string.common__cancel, null).create().show();
  }

  /**
   * Posts the camera event first, then frees native resources before CameraActivity starts. It
   * carries over the front-camera choice and the capture_with_rc extra from the incoming intent.
   */
  private void goToCamera()
  {
    postCameraEvent();
    Debug.error(">>>mFrontCamera = " + this.frontCamera);
    releaseResources();
    Intent intent = new Intent(this, CameraActivity.class);
    intent.setFlags(67108864);
    intent.putExtra("CAMERA_FROM_FRONT", this.frontCamera);
    intent.putExtra("com.renvozo.ble.intent.capture_with_rc", getIntent().getBooleanExtra("com.renvozo.ble.intent.capture_with_rc", false));
    intent.putExtra("EXTRA_FROM_SAVE_SHARE", true);
    startActivity(intent);
    finish();
  }

  /**
   * Dream mode is self-mode type 2, and it counts only where effect mode is supported.
   */
  private boolean isDreamMode()
  {
    int mode = SettingPreferences.getInstance().getSelfModeType();
    boolean result = (CameraModeUtil.isEffectModeSupported()) && (mode == 2);
    return result;
  }

  /**
   * Makeup mode is self-mode type 3, and it counts only on Ice Cream Sandwich or later.
   */
  private boolean isMakeupMode()
  {
    int mode = SettingPreferences.getInstance().getSelfModeType();
    boolean result = (CameraModeUtil.isIceCreamSandwichOrLater()) && (mode == 3);
    return result;
  }

  /**
   * Hands the image to BeautyMainActivity through the static AppConfig.appKey rather than an
   * extra. The value finally left there is savedImagePath, because the later assignment replaces
   * the first.
   */
  final void goToBeauty()
  {
    AppConfig.appKey = this.shareImagePath;
    System.gc();
    postCameraEvent();
    Intent intent = new Intent(this, BeautyMainActivity.class);
    intent.setFlags(67108864);
    Bundle bundle = new Bundle();
    // FROM_STYPE is 1 for dream or makeup self modes and 2 otherwise, for example 2 for self-mode
    // type 0.
    if ((isDreamMode()) || (isMakeupMode()))
      bundle.putInt("FROM_STYPE", 1);
    else
      bundle.putInt("FROM_STYPE", 2);
    AppConfig.appKey = this.savedImagePath;
    intent.putExtras(bundle);
    startActivity(intent);
    finish();
  }

  final void postCameraEvent()
  {
    // Broadcasts on the default greenrobot EventBus before every navigation away from this screen.
    de.greenrobot.event.EventBus.getDefault().post(new CameraStateEvent());
  }

  /**
   * Labels the page view by entry type, or for camera entries by self-mode type 0–3; any other
   * mode sends the event with an empty map.
   */
  private void logSharePage()
  {
    Map<String, String> map = new HashMap<>();
    if (fromType == FROM_ADV_BEAUTIFY){
      map.put("功能分享页", "高级美颜分享页");
    }else {
      int mode = SettingPreferences.getInstance().getSelfModeType();
      if (mode == 3) {
        map.put("功能分享页", "自拍美妆模式分享页");
      } else if (mode == 2) {
        map.put("功能分享页", "自拍梦幻模式分享页");
      } else if (mode == 1) {
        map.put("功能分享页", "自拍特效模式分享页");
      } else if (mode == 0) {
        map.put("功能分享页", "自拍美颜模式分享页");
      }
    }
    AnalyticsAgent.logEvent("sharepageappr", map);
  }

  /**
   * Returns at once for a null container. It creates the AdClient and starts a request only when
   * ads are enabled and the network is up, restoring saved state instead when the bundle holds
   * one. It always registers a global AdManager listener, and any exception is only logged.
   */
  public void loadAd(ViewGroup contianer, Bundle savedInstanceState)
  {
    if (contianer == null)
    {
      return;
    }
    else
    {
      try {
        this.adAvailable = ApplicationConfigure.isNeedSaveShareAd();
        this.adClient = new AdClient(contianer, 12, this.adAvailable, null);
        this.adClient.setListener(new ShareAdListener(this, MyxjApplication.getApplication()));
        this.adClient.setAdSpace(Ad.AdSpace.SAVEAD);
        if ((this.adAvailable) && (NetworkUtils.isNetworkAvailable(MyxjApplication.getApplication())))
          if (!this.adClient.hasSavedState(savedInstanceState))
          {
            this.adClient.startExecute(true);
          }
          else
          {
            this.adClient.restoreState(savedInstanceState);
          }
        AdManager.getInstance().addListener(newSaveAdListener(new WeakReference<SaveAndShareActivity>(this)));
      }catch (Exception e){
        Debug.info(e);
      }
    }
  }

  /**
   * The listener is static and holds the activity only through a WeakReference, so the global
   * AdManager does not keep a finished activity reachable. When the activity is gone, ads are off,
   * or the data is null, loaded data is ignored.
   */
  private static AdListener newSaveAdListener(final WeakReference<SaveAndShareActivity> ref)
  {
    return new AdListener()
    {
      public void onAdLoaded(AdData adData)
      {
        SaveAndShareActivity activity = ref.get();
        if ((adData == null) || (activity == null) || (!activity.adAvailable) || (activity.adClient == null))
          return;
        activity.adClient.startExecute(true);
      }
    };
  }

  /**
   * 检测是否安装美妆
   * */
  public boolean isMakeupAppInstalled() {
    PackageManager pm = getPackageManager();

    Intent intent = new Intent();
    intent.setPackage("com.renvozo.makeup");

    intent.setAction("com.renvozo.makeup.intent.action.MAKEUPBEAUTY");
    intent.setType("image/*");

    // True when at least one default activity handles the image-edit action; this is stricter than
    // a plain install check.
    List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

    if (resInfos.size() > 0)
      return true;
    return false;
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // Share platforms return results here; the fragment handles them when present, and
    // PlatformManager is called only when no fragment was created.
    if (shareFragment != null)
      this.shareFragment.onActivityResult(requestCode, resultCode, data);
    else
      PlatformManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.llayout_beautify_next:
      Intent intent = new Intent(this, AlbumActivity.class);
      startActivity(intent);
      ClickStatistics.onEvent("5246");
      Debug.debug("SaveAndShareActivity", ">>>click beauty next id = 5246");
      Map<String, String> map = new HashMap<>();
      map.put("高级美颜分享页跳转点击", "美颜下一张");
      AnalyticsAgent.logEvent("mbeatsharpgto", map);
      break;
    case R.id.rlayout_go_makeup:
    case R.id.llayout_jump2makeup:
      // Both makeup entries share one guard. clickBusy stays set on the success path until the
      // dialog is dismissed or the activity resumes.
      if (!this.clickBusy)
      {
        this.clickBusy = true;
        Map<String, String> map1;
        if (v.getId() == R.id.rlayout_go_makeup){
          map1 = new HashMap<>();
          map1.put("自拍分享页跳转点击", "其他APP");
          AnalyticsAgent.logEvent("selfsharpgto", map1);
        } else if (v.getId() == R.id.llayout_jump2makeup) {
          map1 = new HashMap<>();
          map1.put("高级美颜分享页跳转点击", "其他APP");
          AnalyticsAgent.logEvent("mbeatsharpgto", map1);
        }

        try
        {
          // A missing image stops the jump with a toast; a null path throws here and the catch
          // releases the guard.
          if (!new File(this.shareImagePath).exists())
          {
            ToastUtils.showToast(getString(R.string.save_share__save_to_album_fail));
            this.clickBusy = false;
          }
          else
          {
            handleMakeupJump(v.getId());
          }
        } catch (Exception e) {
          Debug.warn("SaveAndShareActivity", e);
          this.clickBusy = false;
        }
      }
      break;
    case R.id.btn_save_back:
      finish();
      break;
    case R.id.btn_home:
      ClickStatistics.recordEvent(this, "5230");
      releaseResources();
      postCameraEvent();

      // When coming from the inline function flow, finish runs here and again below, and
      // HomeActivity is still started afterwards.
      if (SettingPreferences.getInstance().isFromFunctionInline()) {
          Debug.debug("SaveAndShareActivity", "isFromFuntionInline");
          finish();
          AdController.clear();
      }
      Intent intent2 = new Intent(this, HomeActivity.class);
      intent2.setFlags(67108864);
      startActivity(intent2);
      finish();
      AdController.clear();
      break;
    case R.id.llayout_go_camera:
      if (!this.clickBusy)
      {
        this.clickBusy = true;
        ClickStatistics.recordEvent(this, "5212");
        FlurryAgent.logEvent("照片分享页点击继续拍摄");
        Debug.debug("Flurry", ">>SaveAndShare photo share to continue = 照片分享页点击继续拍摄");
        Map<String, String> map1 = new HashMap<>();
        map1.put("自拍分享页跳转点击", "继续拍照");
        AnalyticsAgent.logEvent("selfsharpgto", map1);
        goToCamera();
      }
      break;
    case R.id.llayout_go_beauty:
      // The guard is only checked here and is set later, after the image is confirmed to exist.
      if (!this.clickBusy)
      {
        FlurryAgent.logEvent("照片分享页点击高级美颜");
        Debug.debug("Flurry", ">>SaveAndShare photo share to beauty = 照片分享页点击高级美颜");

        if (this.shareImagePath == null){
          ToastUtils.showToast(getString(R.string.save_share__save_to_album_fail));
        }else {
          if (!new File(this.shareImagePath).exists()) {
            ToastUtils.showToast(getString(R.string.save_share__save_to_album_fail));
          }else {
            this.clickBusy = true;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(this.shareImagePath, options);
            // Reads only the image bounds, without loading pixels, to get the aspect ratio width /
            // height.
            double ratio = (double) options.outWidth / options.outHeight;

            // Allowed ratios lie between 2/7 and 3.5. For example, 4000×1000 gives 4.0 and
            // triggers the confirm dialog, while 3000×4000 gives 0.75 and goes straight to
            // goToBeauty.
            if (ratio > 3.5D || ratio < 0.2857142857142857D) {
              showConfirmDialog(BaseApplication.getApplication().getString(R.string.save_share__picture_size_does_not_support_edit));
              this.clickBusy = false;
            } else {
              ClickStatistics.recordEvent(this, "5213");
              Map<String, String> map1 = new HashMap<>();
              map1.put("自拍分享页跳转点击", "去美容");
              AnalyticsAgent.logEvent("selfsharpgto", map1);
              goToBeauty();
            }
          }
        }
      }

      break;
    }
  }

  /**
   * Warns about an unsupported picture size, but OK still proceeds to goToBeauty and records its
   * own statistic; cancel just closes.
   */
  private void showConfirmDialog(String message)
  {
    new AlertDialogBuilder(this)
      .setMessage(message)
      .setPositiveButton(getString(R.string.common__ok), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
          ClickStatistics.recordEvent(SaveAndShareActivity.this, "01090202");
          SaveAndShareActivity.this.goToBeauty();
        }
      })
      .setNegativeButton(getString(R.string.common__cancel), null)
      .create()
      .show();
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.save_and_share);
    this.shareImagePath = getIntent().getStringExtra("ARG_SHARE_IMAGE_PATH");
    this.savedImagePath = getIntent().getStringExtra("ARG_SAVE_IMAGE_PATH");
    this.saveResult = getIntent().getBooleanExtra("ARG_SAVE_RESULT", false);
    // A restored bundle overrides the intent values and turns off needSavePic, so the save is not
    // repeated and onResume posts message 281.
    if (savedInstanceState != null)
    {
      this.shareImagePath = savedInstanceState.getString("SAVE_SHARE_IMAGE_PATH");
      this.savedImagePath = savedInstanceState.getString("SAVE_ORIGIN_IMAGE_PATH");
      this.saveResult = savedInstanceState.getBoolean("SAVE_RESULT", false);
      this.needSavePic = false;
      this.fromType = savedInstanceState.getInt("from");
      this.fromAlbum = savedInstanceState.getBoolean("from_album");
      this.restoredFromState = true;
    }
    initViews();
    initData();

    FlurryHelper.startFlurrySession(this);
    FlurryAgent.logEvent("照片保存与分享");
    Debug.debug("Flurry", "照片保存与分享");

    // Shows the save outcome with a matching icon. The path line is visible only on success, and a
    // failure also blocks sharing through saveResult.
    if (this.saveResult)
    {
      this.saveContentView.setText(R.string.share_file_has_save_succeed);
      this.savePathView.setVisibility(0);
      this.savePathView.setText(getString(R.string.save_share__picture_save_at) + this.savedImagePath);
      Drawable img = getResources().getDrawable(R.drawable.common_save_success_ic);
      if (img != null) {
        // setCompoundDrawables needs explicit bounds, so they are set to the drawable's intrinsic
        // size.
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        this.saveContentView.setCompoundDrawables(img, null, null, null);
      }
    }
    else
    {
      this.saveContentView.setText(R.string.share_file_save_failed);
      this.savePathView.setVisibility(8);
      Drawable img = getResources().getDrawable(R.drawable.common_save_fail_ic);
      if (img != null) {
        img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
        this.saveContentView.setCompoundDrawables(img, null, null, null);
      }
    }
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Adds a single exit item whose id exitMenuId (2) is matched in onOptionsItemSelected.
    menu.add(0, this.exitMenuId, 1, R.string.common__exit).setIcon(R.drawable.menu_item_exit);
    return super.onCreateOptionsMenu(menu);
  }

  protected void onDestroy()
  {
    FlurryHelper.endFlurrySession(this);
    super.onDestroy();
    PlatformManager.getPlatform(this, PlatformWeiboSSOShare.class).authorize();
    PlatformManager.getPlatform(this, PlatformFacebookSSOShare.class).authorize();
    PlatformManager.getPlatform(this, PlatformTencent.class).authorize();
    PlatformManager.getPlatform(this, PlatformWeixin.class).authorize();
    PlatformManager.getPlatform(this, PlatformLine.class).authorize();
  }

  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Ignores taps while another action is in progress or when isRepeatedWithin(500L) reports
    // true, and shares nothing unless the save succeeded.
    if ((this.clickBusy) || (isRepeatedWithin(500L)))
      return;
    if ((this.shareAdapter == null) || (!this.saveResult))
      return;
    ShareItem item = this.shareAdapter.getShareItem(position);
    if (item == null)
      return;
    // "more" is not a platform: it expands the grid to the full item list, and posting 769 makes
    // the handler rebind the adapter.
    if ("more".equals(item.getShareId()))
    {
      this.shareItems = ShareItemFactory.getShareItems(true);
      this.handler.sendEmptyMessage(769);
      return;
    }
    else if (this.shareImagePath == null) {
      return;
    } else if (!new File(this.shareImagePath).exists()) {
      ToastUtils.showToast(getString(R.string.save_share__save_to_album_fail));
      return;
    }
    logShareClick(item.getShareId());
    if ("instagram".equals(item.getShareId())) {
      // Instagram goes through its own activity instead of the fragment; a zero result from the
      // package check means the app is not installed and only a toast appears.
      if (SnsUtil.isPackageInstalled(this, "com.instagram.android") == 0)
      {
        ToastUtils.showToast(getString(R.string.common_not_install_instagram));
      }
      else
      {
        Map<String, String> map;
        map = new HashMap<>();
        map.put("进入各分享平台", "instagram");
        AnalyticsAgent.logEvent("phshar", map);
        Intent intent = new Intent(this, ShareInstagramActivity.class);
        intent.putExtra("EXTRA_SHARE_PIC_PATH", this.shareImagePath);
        startActivity(intent);
      }
    } else if (shareFragment != null) {
      // All other platforms go through ShareFragment with the caption from getShareText; nothing
      // is shared when the fragment was never added.
      this.shareFragment.share(this.shareImagePath, getShareText(item.getShareId()), item.getShareId(), "", 800, false);
    }
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    if (item.getItemId() == this.exitMenuId)
    {
      ClickStatistics.recordEvent(this, "5232");
      showExitDialog();
    }
    // Always reports the item as handled, including items other than exit.
    return true;
  }

  protected void onPause()
  {
    super.onPause();
    // Calls startExecute(false) on the ad client when paused, only on API 14 or later and only
    // when ads are enabled.
    if ((Build.VERSION.SDK_INT >= 14) && (this.adClient != null) && (this.adAvailable))
      this.adClient.startExecute(false);
  }

  protected void onResume()
  {
    super.onResume();
    if (!this.needSavePic)
      this.handler.sendEmptyMessage(281);
    // Resetting here re-enables every guarded action whenever the user comes back to this screen.
    this.clickBusy = false;
    // Once the global ad request has finished, a success advances to the next ad, and a failure
    // preloads again.
    if (AdManager.getInstance().requestFinished)
    {
      if (AdManager.getInstance().requestSuccess)
      {
        if (this.adClient != null)
        {
          this.adClient.showNextAd();

        }
      }
      else if (this.adClient != null)
      {
        this.adClient.preload();
      }
    }
    logSharePage();
  }

  /**
   * Writes the keys that onCreate reads back on recreation (SAVE_SHARE_IMAGE_PATH,
   * SAVE_ORIGIN_IMAGE_PATH, SAVE_RESULT, from, from_album).
   */
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putString("EXTRA_SHARE_PIC_PATH", this.shareImagePath);
    outState.putString("EXTRA_SAVE_PIC_PATH", AppConfig.appSecret);
    outState.putInt("from", this.fromType);
    outState.putBoolean("from_album", this.fromAlbum);
    outState.putString("SAVE_SHARE_IMAGE_PATH", this.shareImagePath);
    outState.putString("SAVE_ORIGIN_IMAGE_PATH", this.savedImagePath);
    outState.putBoolean("SAVE_RESULT", this.saveResult);
  }

}
