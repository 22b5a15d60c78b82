/*
 * Shows the Ad passed in the "mtAd" intent extra as a web page, with an optional second
 * "recommend" tab built from RecommendInfo or RightRecommendInfo. onCreate creates one
 * AdWebFragment per tab, each in its own container, plus a ShareFragment. The RadioGroup decides
 * which container is visible and asks the newly shown fragment to load its content. The fragments
 * call back through AdCallback2 to record statistics and to share. Activity results are forwarded
 * to all three fragments, and a back press goes to the visible fragment before the screen closes.
 */
package com.renvozo.ad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvozo.ad.Ad.AdSpace;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Line.PlatformLine;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.share.ShareFragment;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.myetueutu.meiamera.R;

/**
 * 负责处理 Ad 外链等网页展示界面，如果是Ad 会有两个 tag 展示
 */
public class AdWebviewActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
				AdCallback2 {
	/**
	 * Id of the selected tab button; it is saved and restored so that recreation reopens the same
	 * tab.
	 */
	private int checkedId;
    Ad ad = null;
	private FrameLayout recommendContainer = null;
	private FrameLayout adContainer = null;
	/**
	 * True only when kouDaiAd was built or restored, so code guarded by this flag may dereference
	 * kouDaiAd.
	 */
	private boolean hasRecommendChannel = false;
	private Ad kouDaiAd = null;
	private AdWebFragment adFragment;
    private AdWebFragment recommendFragment;
	private RadioGroup mMainRadioGroup;
	/**
	 * Set from the "extral_push" extra; when it is true, closing the screen starts HomeActivity.
	 */
	private boolean pushMode = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_ad_webivew);
	    pushMode = getIntent().getBooleanExtra("extral_push", false);
	    mMainRadioGroup = (RadioGroup) findViewById(R.id.rg_ad_tuijian);
	    TextView tvwTitle = (TextView) findViewById(R.id.tvw_ad_title);
	    RadioButton radioButtonAd = (RadioButton) findViewById(R.id.rbtn_ad);
	    Button closeButton = (Button) findViewById(R.id.btn_ad_webview_close);
	    closeButton.setOnClickListener(this);
	    adContainer = (FrameLayout) findViewById(R.id.layout_ad_content);
	    recommendContainer = (FrameLayout) findViewById(R.id.frlyt_tuijian_list);
	    mMainRadioGroup.setOnCheckedChangeListener(this);
	    ad = (Ad) getIntent().getSerializableExtra("mtAd");

	    // Nothing can be shown without an ad, so the activity closes before any fragment is
	    // created.
	    if (ad == null) {
		    finish();
		    return;
	    }
	    
	    if(!TextUtils.isEmpty(ad.title)) {
		    radioButtonAd.setText(ad.title);
		    tvwTitle.setText(ad.title);
	    }
	    
	    checkedId = R.id.rbtn_ad;
	    // After recreation the recommend data comes from the bundle, and the static info objects
	    // are read only on a fresh launch. If no recommend state was saved, getInt yields 0 and
	    // the id > 0 check keeps the ad tab.
	    if (savedInstanceState != null) {
	    	hasRecommendChannel = savedInstanceState.getBoolean("hasRecommendChannel");
	    	kouDaiAd = (Ad) savedInstanceState.getSerializable("kouDaiAd");
	    	int id = savedInstanceState.getInt("mCheckedId");
	    	if(id > 0) {
	    		checkedId = id;
	    	}
	    } else if (ad.adSpace == AdSpace.LEFTBOTTOM) {
		    hasRecommendChannel = RightRecommendInfo.isAvailable();
		    kouDaiAd = new Ad();
		    kouDaiAd.title = RightRecommendInfo.rightTitle;
		    kouDaiAd.linkUrl = RightRecommendInfo.rightUrl;
		    kouDaiAd.packageName = RightRecommendInfo.rightAppId;
		}else{
		    hasRecommendChannel = RecommendInfo.isAvailable();
		    kouDaiAd = new Ad();
		    kouDaiAd.title = RecommendInfo.recommendTitle;
		    kouDaiAd.linkUrl = RecommendInfo.recommendUrl;
		    kouDaiAd.packageName = RecommendInfo.recommendAppId;
		}
	    // On a fresh launch checkedId is always the ad tab, so the first flag is true exactly then
	    // and false after recreation.
	    if(savedInstanceState == null && checkedId == R.id.rbtn_ad) {
	    	adFragment = AdWebFragment.newInstance(ad, true, true, false);
	    } else {
	    	adFragment = AdWebFragment.newInstance(ad, false, true, false);
	    }
	    getSupportFragmentManager().beginTransaction().replace(R.id.layout_ad_content, adFragment).commit();

	    Debug.a("adwebview","ad.adSpace=" + ad.adSpace);
	    // Hiding the tabs in any of these cases means the branch below, which reads
	    // kouDaiAd.title, runs only when a recommend channel exists.
	    if(!hasRecommendChannel || ad.adSpace == AdSpace.RECOMMEND
				    || ad.adSpace == AdSpace.SECOND || ad.adSpace == AdSpace.MIJI){//是推荐或者已设置不显示推荐或者是首页二级页，都隐藏radiogroup
		    mMainRadioGroup.setVisibility(View.GONE);
		    tvwTitle.setVisibility(View.VISIBLE);
		    mMainRadioGroup.check(R.id.rbtn_ad);
	    }else{
		    if(!TextUtils.isEmpty(kouDaiAd.title)){
			    RadioButton rb2 = (RadioButton) findViewById(R.id.rbtn_recommend);
			    rb2.setText(kouDaiAd.title);
		    }
		    // The first flag is true only when the activity is recreated with the recommend tab
		    // selected, mirroring the ad fragment above.
		    if(savedInstanceState != null && checkedId == R.id.rbtn_recommend) {
		    	recommendFragment = AdWebFragment.newInstance(kouDaiAd, true, false, true);
		    } else {
		    	recommendFragment = AdWebFragment.newInstance(kouDaiAd, false, false, true);
		    }
		    getSupportFragmentManager().beginTransaction().replace(R.id.frlyt_tuijian_list, recommendFragment).commit();
		    mMainRadioGroup.setVisibility(View.VISIBLE);
		    tvwTitle.setVisibility(View.GONE);
		    // The check-change listener was registered earlier, so selecting a tab here goes
		    // through onCheckedChanged, which sets which container is visible.
		    mMainRadioGroup.check(checkedId);
	    }
	    // Reuses a ShareFragment the fragment manager restored under its tag and adds a new one
	    // only when none exists, so recreation does not add a second one.
	    shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(ShareFragment.TAG);
	    if(shareFragment == null) {
			shareFragment = ShareFragment.newInstance();
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.share_content, shareFragment, ShareFragment.TAG);
			ft.commit();
	    }
    }

	/**
	 * Records a title-ad statistic; it runs each time the recommend tab is selected.
	 */
	public void startAd(Ad ad) {
		AdStatistics.trackTitleAd(this, ad);
	}

	@Override
	public void onOpenDetail(Ad ad, String url) {
		Debug.a("mtAd", "setAdListener onClickDownload");
		AdStatistics.trackPopularize(this, ad, url);
	}

	/**
	 * Records both a popularize event and a click, while onOpenDetail records only the popularize
	 * event.
	 */
	@Override
	public void onDownloadRequested(Ad ad, String url) {
		Debug.a("mtAd", "setAdListener onGotoExternal");
		AdStatistics.trackPopularize(this, ad, url);
		AdStatistics.sendAdClick(AdWebviewActivity.this, ad, url);
	}
	
    ShareFragment shareFragment = null;

	@Override
	public void onShare(final String content, final String link, final String title,
			final String imageUrl) {
		// runOnUiThread makes the fragment call run on the main thread whichever thread delivers
		// this callback; if no ShareFragment exists, the request is dropped.
		try {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (shareFragment != null) {
						shareFragment.share(link, title, content, imageUrl, 800, false);
					}
				}
			});
		} catch (Exception e) {
			Debug.b(e);
		}
	}
	
	@Override
	public void onLoadingChanged(boolean isLoading) {
	}

	@Override
	public boolean isCustomViewShowing() {
		return false;
	}

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
	}

	@Override
	public void onHideCustomView() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Every fragment receives every result, because the request may have come from either web
      // fragment or from the share fragment.
      super.onActivityResult(requestCode, resultCode, data);
      if(adFragment != null) {
    	  adFragment.onActivityResult(requestCode, resultCode, data);
      }
      if(recommendFragment != null) {
    	  recommendFragment.onActivityResult(requestCode, resultCode, data);
      }
  	  if (shareFragment != null) {
  		  shareFragment.onActivityResult(requestCode, resultCode, data);
  	  }
    }
	
	@Override
	public void onCheckedChanged(RadioGroup group, int cid) {
		 Debug.a("adwebview","checkedId=" + cid);
		switch (cid) {
			
			// Selecting a tab hides the other container and asks the now-visible fragment to load
			// its content if needed.
			case R.id.rbtn_ad:
				checkedId = cid;
				recommendContainer.setVisibility(View.GONE);
				adContainer.setVisibility(View.VISIBLE);
				if(adFragment != null) {
					adFragment.loadContentIfNeeded();
				}
			break;
	
			case R.id.rbtn_recommend:
				checkedId = cid;
				adContainer.setVisibility(View.GONE);
				recommendContainer.setVisibility(View.VISIBLE);
				// The statistic uses the main ad, not kouDaiAd.
				startAd(ad);
				if(recommendFragment != null) {
					recommendFragment.loadContentIfNeeded();
				}
			break;
		}
	}
    @Override
    public void onClick(View v) {
	    switch (v.getId()) {
		    case R.id.btn_ad_webview_close:
			    closeAd();
			    break;
	    }
    }

	/**
	 * In push mode HomeActivity is started with FLAG_ACTIVITY_CLEAR_TOP before this activity
	 * finishes; if HomeActivity is already in the task, that flag removes the activities above it.
	 */
	private void closeAd() {
		if (pushMode) {
			Intent intent = new Intent(AdWebviewActivity.this, HomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		this.finish();
		TransitionUtils.slideDownTransition(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Debug.b(">>>onDestory");
		PlatformManager.getPlatform(this, PlatformWeiboSSOShare.class).authorize();
		PlatformManager.getPlatform(this, PlatformFacebookSSOShare.class).authorize();
		PlatformManager.getPlatform(this, PlatformTencent.class).authorize();
		PlatformManager.getPlatform(this, PlatformWeixin.class).authorize();
		PlatformManager.getPlatform(this, PlatformLine.class).authorize();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the visible fragment first, and the screen closes only if the fragment does
		// not consume the press. The recommend tab can only be checked when recommendFragment
		// exists, so it is non-null there.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mMainRadioGroup.getCheckedRadioButtonId() == R.id.rbtn_recommend) {
				if (recommendFragment.handleBackPressed()) {
					return true;
				}
			} else if (mMainRadioGroup.getCheckedRadioButtonId() == R.id.rbtn_ad) {
				if (adFragment.handleBackPressed()) {
					return true;
				}
                // The AdController state is cleared only when the screen is left from the ad tab.
                AdController.clear();
			}
            closeAd();
		}
		// After closeAd the back event still reaches super.onKeyDown, whose result is returned;
		// other keys go straight there.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // All three values are saved together and only with a recommend channel; otherwise
	    // restoration falls back to the defaults in onCreate.
	    if(kouDaiAd != null && hasRecommendChannel) {
	    	outState.putSerializable("kouDaiAd", kouDaiAd);
	    	outState.putBoolean("hasRecommendChannel", hasRecommendChannel);
	    	outState.putInt("mCheckedId", checkedId);
	    }
	}
}
