/*
 * Flips through ad images, keeping adList in step with its child views so that a list position
 * matches a child index. Ads come in through addAdView or addInitAdView. These decode an image
 * from a saved file or a resource id (or, for a recommend slot, build an exchange layout), append
 * a child and can record the ad. restoreViews adds a child for each listed ad without listing it
 * again. showAd records a pending index that the next showNextAd applies, while showNext and
 * showPrevious wrap currentIndex alongside the flipper. Every touch goes to a GestureDetector, and
 * a clicked ad opens AdWebviewActivity or a network dialog.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.renvozo.ad.Ad.AdSpace;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.util.app.TransitionUtils;
import com.myetueutu.meiamera.R;
import com.umeng.common.ufp.Log;
import com.umeng.newxp.common.ExchangeConstants;
import com.umeng.newxp.controller.ExchangeDataService;
import com.umeng.newxp.controller.XpListenersCenter;
import com.umeng.newxp.view.ExchangeViewManager;
import com.umeng.newxp.view.handler.UMHandleRelativeLayout;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * class with image view to show ad
 */
public class AdView extends ViewFlipper {
	/** minimum swipe Distance to move to left/right side to trigger change Pager **/
	@SuppressWarnings("unused")
	private final int minSwipeDistance = 50;
	/** minimum swipe Velocity to move to left/right side to trigger change Pager **/
	@SuppressWarnings("unused")
	private final int minSwipeVelocity = 200;
	/** auto flip interval in millisecond **/
	private final int flipInterval = 3000;
	
	/**
	 * Position found by showAd; showNextAd applies it only while pendingShow is true.
	 */
	private int pendingIndex;
    /** all the ad data **/
    ArrayList<Ad> adList = new ArrayList<Ad>();
    /**current child index**/
    int currentIndex;
    String tag = "viewFlipper";
    private Context context;
    /** animation for right in **/
    int rightInAnim;
    /** animation for right out **/
    int rightOutAnim;
    /** animation for left in **/
    int leftInAnim;
    /** animation for left out **/
    int leftOutAnim;

    /**
     * Set by showAd when a different ad was found, and cleared once showNextAd displays it.
     */
    private boolean pendingShow;
    /**
     * showAd clears this so the next showNextAd does not jump to the last ad; showNextAd sets it
     * back to true on every call.
     */
    private boolean needToShowNext = true;
    /**
     * Overwritten from forOrder by the two-argument constructor.
     */
    boolean autoFlip = true;

    /**
     * 推荐栏采用 友盟XP 中的控件：static_handle 一直存在，lazy_handle 延迟出现
     */
    UMHandleRelativeLayout lazyHandle, staticHandle;
    AdActionListener adViewListener;
    
    /**
     * Receives every touch through dispatchTouchEvent.
     */
    public GestureDetector gestureDetector;
    

	public AdView(Context context) {
        super(context);
        adViewListener = null;
        this.context = context;
        rightInAnim = R.anim.push_right_in;
        rightOutAnim = R.anim.push_right_out;
        leftInAnim = R.anim.push_left_in;
        leftOutAnim = R.anim.push_left_out;
        
        // Animations are set only outside edit mode. By default ads enter from the right and leave
        // to the left.
        if (!isInEditMode()) {
            setInAnimation(context, rightInAnim);
            setOutAnimation(context, leftOutAnim);
        }
        
        
        // A 3000 ms gap between automatic flips, once flipping is started.
        setFlipInterval(flipInterval);
        gestureDetector = new GestureDetector(getContext(),new AdGestureListener(this));
    }

    public AdView(Context context, boolean forOrder) {
        this(context);
        autoFlip = forOrder;
    }

    /**
     * Layout-inflation constructor; it repeats the setup of the single-argument one.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adViewListener = null;
        this.context = context;
        rightInAnim = R.anim.push_right_in;
        rightOutAnim = R.anim.push_right_out;
        leftInAnim = R.anim.push_left_in;
        leftOutAnim = R.anim.push_left_out;
        if (!isInEditMode()) {
            setInAnimation(context, rightInAnim);
            setOutAnimation(context, leftOutAnim);
        } 
        setFlipInterval(flipInterval);
        gestureDetector = new GestureDetector(getContext(),new AdGestureListener(this));
    }

    /**
     * 点击广告后打开广告页面
     * 
     * @param ad
     */
    final void onAdClick(Ad ad) {
        // A null or empty linkUrl makes a click do nothing.
        if (ad.linkUrl != null && !ad.linkUrl.equalsIgnoreCase("")) {
            int networkState = NetworkUtils.getNetworkType(getContext());
            // Network types 1 and -5, as NetworkUtils reports them, let the page open. For any
            // other type a network URL shows the network dialog instead, while a non-network URL
            // opens regardless.
            if (networkState != 1 && networkState != -5
                    && URLUtil.isNetworkUrl(ad.linkUrl)) {
                // The context is cast to Activity, so this view must be hosted in an Activity or a
                // ClassCastException follows.
                NetworkUtils.showNetworkDialog((Activity) getContext(), networkState);
            } else {
                Intent intent = new Intent(getContext(), AdWebviewActivity.class);
                Bundle bundle = new Bundle();
                // The Ad travels to the web activity as a Serializable extra under the key mtAd.
                bundle.putSerializable("mtAd", ad);
                intent.putExtras(bundle);
                getContext().startActivity(intent);
                TransitionUtils.slideUpTransition((Activity) getContext());
            }

        }
    }

    /**
     * 跳转到下一张广告
     */
    public void showNextAd() {
        Debug.log("mtAd", "showNextAd needToShowNext = " + needToShowNext + " getChildCount() = " + getChildCount());
        // With needToShowNext true and at least two children, this jumps to the last ad; for
        // example, with 3 children it shows index 2. Otherwise (after showAd, or with one child)
        // it applies a pending index from showAd, if there is one.
        if (needToShowNext && getChildCount() > 1) {
            showLastAd();
        } else {
            if (pendingShow) {
                setDisplayedChild(pendingIndex);
                currentIndex = pendingIndex;
                pendingShow = false;
            }
        }
        // The reset means showAd only affects the single showNextAd call that follows it.
        needToShowNext = true;
    }

    /**
     * @description <pre>
     * 	为该VIEW添加一个广告条目，自动确保有图片
     * </pre>
     * 
     * @param whichAd
     *            要添加的广告内容，若无图片，会抛出异常
     * @param whetherToAdd
     *            是否需要添加到广告列表里（若是被缓存的，则需要，若是从广告容器里恢复的，则不需要）
     * @throws FileNotFoundException
     */
    public void addAdView(Ad whichAd, boolean whetherToAdd) throws FileNotFoundException {
        Bitmap bitmap = null;
        // A saved file path wins over imgResourceId. With neither, IllegalArgumentException is
        // thrown, and a missing file throws FileNotFoundException from the stream.
        if (TextUtils.isEmpty(whichAd.savePath)) {
            if (whichAd.imgResourceId == 0) {
                throw new IllegalArgumentException("the argument ad hasn't img info");
            } else {
                bitmap = BitmapFactory.decodeResource(this.getResources(), whichAd.imgResourceId);
            }
        } else {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(whichAd.savePath));
        }
        // A failed decode gives null, which ends in the NullPointerException below.
        if (bitmap != null && bitmap.getWidth() > 0) {
            // A LEFTBOTTOM ad reverses the direction to enter from the left and leave to the
            // right. The change is on the flipper itself, so it stays for later flips.
            if (!isInEditMode() && whichAd.adSpace == AdSpace.LEFTBOTTOM) {
                setInAnimation(context, leftInAnim);
                setOutAnimation(context, rightOutAnim);
            }
            // RECOMMEND and LEFTBOTTOM ads are fitted to the size of a default drawable. The
            // drawable is decoded only to read its width and height, then recycled, and the ad is
            // stretched into a new ARGB_8888 bitmap of that size. For example, a 600x200 ad
            // against a 300x100 drawable is drawn at half scale; proportions that differ are not
            // preserved.
            if (whichAd.adSpace == AdSpace.RECOMMEND || whichAd.adSpace == AdSpace.LEFTBOTTOM) {
                ImageView adImageView = new ImageView(getContext());
                Bitmap childBmp = null;
                if (whichAd.adSpace == AdSpace.RECOMMEND) {
                    childBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.recommend_default_bg_a);
                } else {
                    childBmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.btn_home_left_bottom_ad);
                }
                int widht = childBmp.getWidth();
                int height = childBmp.getHeight();
                BitmapUtil.recycle(childBmp);
                Bitmap bmp_temp = Bitmap.createBitmap(widht, height, Bitmap.Config.ARGB_8888);
                // 按默认背景图的尺寸缩放广告图
                Canvas canvas = new Canvas(bmp_temp);
                canvas.drawBitmap(bitmap, null, new Rect(0, 0, widht, height), null);
                // The source bitmap is recycled once drawn; only bmp_temp stays in use.
                BitmapUtil.recycle(bitmap);
                adImageView.setImageBitmap(bmp_temp);
                super.addView(adImageView);
            } else if (whichAd.adSpace == AdSpace.SAVEAD) {
                ImageView adImageView = new ImageView(getContext());
                adImageView.setImageBitmap(bitmap);
                super.addView(adImageView);
            } else {
                // The layout flipper_childview and id flipper_child_view are looked up by name. If
                // either is missing, getIdentifier returns 0 and the inflate or lookup fails.
                View adView = android.view.View.inflate(getContext(),
                        getResources().getIdentifier("flipper_childview", "layout", getContext().getPackageName()), null);
                FilletImageView imageViewtemp = ((FilletImageView) adView.findViewById(getResources().getIdentifier(
                        "flipper_child_view", "id", getContext().getPackageName())));

                imageViewtemp.setImageBitmapEx(bitmap);
                super.addView(adView);
            }
            // The child is added even when whetherToAdd is false, which lets restoreViews rebuild
            // children without listing an ad twice.
            whichAd.hasShown = true;
            if (whetherToAdd) {
                adList.add(whichAd);
            }
        } else {
            throw new NullPointerException("the ad's bitmap is null");
        }
    }

    /**
     * 判断所传入的广告在本广告集合中存不存在
     */
    public boolean containsAd(Ad ad) {
        // Matches by Ad.equals and skips null entries. Any exception is logged and the method
        // reports false.
        try {
            Debug.log(tag, "getChildCount()=" + getChildCount() + " ad=" + ad);
            for (int i = 0; i < adList.size(); i++) {
                Ad temp = adList.get(i);
                if (temp != null && temp.equals(ad)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Debug.logException(e);
        }

        return false;
    }

    public void showLastAd() {
        // Uses adList's size rather than the child count, so it relies on the list and the
        // children being in step.
        int size = adList.size();
        setDisplayedChild(size - 1);
        currentIndex = size - 1;
    }

    /**
     * 跳转到指定广告 （不需要有动画效果）
     * 
     * @param ad
     */
    public void showAd(Ad ad) {
        // currentIndex must be a valid adList position, or get throws. Nothing changes on screen
        // here. A different ad's first match becomes pendingIndex for the next showNextAd; an
        // equal ad, or one not found, only clears needToShowNext.
        Ad currentAd = adList.get(currentIndex);
        if (!currentAd.equals(ad)) {
            needToShowNext = false;
            for (int i = 0; i < adList.size(); i++) {
                Ad temp = adList.get(i);
                if (temp.equals(ad)) {
                    pendingIndex = i;
                    pendingShow = true;
                    break;
                }
            }
        } else {
            needToShowNext = false;
        }
    }

    /**
     * @param whichAd
     *            要添加的广告
     * @param whetherToAdd
     *            是否需要加入到广告条目集合中（从广告容器缓存中恢复广告数据时传false，若是缓存起来的广告，必须传true）
     */
    public void addInitAdView(Ad whichAd, boolean whetherToAdd) throws FileNotFoundException{
        // Turns on the library's global debug flags each time an ad is added this way.
        ExchangeConstants.DEBUG_MODE = true;
        Log.LOG = true;
        final View view;
        // A RECOMMEND ad needs no image. Its static handle is filled at once with the default
        // drawable as a placeholder.
        if (AdSpace.RECOMMEND == whichAd.adSpace) {
            Debug.d("ExchangeViewManager jjj");
            view = LayoutInflater.from(getContext()).inflate(R.layout.recommend_switch, null);
            staticHandle = (UMHandleRelativeLayout) view.findViewById(R.id.static_handle);
            // 默认设置
            ExchangeDataService exchangeDataService = new ExchangeDataService(ApplicationConfigure.getRecommendGroupId(getResources()));
            ExchangeViewManager manager = new ExchangeViewManager(getContext(), exchangeDataService);
            Drawable defaultBmp = getResources().getDrawable(R.drawable.recommend_default_bg_a);
            manager.addView(7, staticHandle, defaultBmp);

            // After flipInterval (3000 ms) the lazy handle is filled too. Once it becomes visible
            // it replaces the static handle, per the comment above the fields.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    lazyHandle = (UMHandleRelativeLayout) view.findViewById(R.id.lazy_handle);
                    ExchangeDataService exchangeDataService = new ExchangeDataService(ApplicationConfigure.getRecommendGroupId(getResources()));
                    ExchangeViewManager manager = new ExchangeViewManager(getContext(), exchangeDataService);

                    manager.addView(7, lazyHandle, new XpListenersCenter.onHandleVisListener() {
                        @Override
                        public void onVisable() {

                            staticHandle.setVisibility(View.INVISIBLE);
                            lazyHandle.setVisibility(View.VISIBLE);
                        }
                    });

                }
            }, flipInterval);

            // The ad is marked shown and recorded as soon as the layout is built, without waiting
            // for the delayed step.
            whichAd.hasShown = true;
            if (whetherToAdd) {
                adList.add(whichAd);
            }
            super.addView(view);
        } else {
        	// Other spaces load their image the same way addAdView does, but show it in a plain
        	// ImageView with no scaling or space-specific layout.
        	Bitmap bitmap = null;
        	if (TextUtils.isEmpty(whichAd.savePath)) {
        		if(whichAd.imgResourceId ==0){
                    throw new IllegalArgumentException("the argument ad hasn't img info");
                }else{
                	bitmap = BitmapFactory.decodeResource(this.getResources(), whichAd.imgResourceId);
                }

			}else {
				Debug.log("ad", "addInitAdView ad.savePath="+whichAd.savePath);
				bitmap = BitmapFactory.decodeStream(new FileInputStream(whichAd.savePath));
			}
            if (bitmap != null && bitmap.getWidth() > 0) {
                ImageView adImageView = new ImageView(getContext());
                adImageView.setImageBitmap(bitmap);
                // Marked shown only after the image decodes.
                whichAd.hasShown = true;
                if (whetherToAdd) {
                    adList.add(whichAd);
                }
                super.addView(adImageView);
            } else {
                throw new NullPointerException("the ad's bitmap is null");
            }
        }
    }

    /**
     * 从广告容器恢复广告列表到广告图中
     */
    public void restoreViews() throws FileNotFoundException {
        // Ads with an id of 0 or less go through addInitAdView and positive ids through addAdView.
        // false keeps the list from growing. Children are appended, so the flipper is expected to
        // be empty first.
        if (adList != null && adList.size() > 0) {
            for (int i = 0; i < adList.size(); i++) {
                Ad ad = adList.get(i);
                if (ad.id <= 0) {
                    addInitAdView(ad, false);
                } else {
                    addAdView(ad, false);
                }
            }
        } else {
            Debug.log(tag, "restoreViews->empty adsList!");
        }
    }

    public void clearAds() {
        // Only the list is emptied; the child views stay attached.
        adList.clear();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The default dispatch is bypassed, so children never see touches and clicks must come
        // from the gesture listener.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void showNext() {
        Debug.log("mtAd", "before showNext mWhichChild = " + currentIndex);
        // Wraps to 0 past the last child, for example from 2 back to 0 with 3 children, matching
        // the flipper's own wrap.
        currentIndex++;
        if (currentIndex >= getChildCount()) {
            currentIndex = 0;
        }
        Debug.log("mtAd", "after showNext mWhichChild = " + currentIndex);
        super.showNext();
    }

    @Override
    public void showPrevious() {
        // Wraps from 0 to the last child index.
        currentIndex--;
        if (currentIndex < 0) {
            currentIndex = getChildCount() - 1;
        }
        super.showPrevious();
    }

    public ArrayList<Ad> getAdList() {
        // Returns the live list, so changes made by a caller affect this view.
        return adList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setAdList(ArrayList<Ad> adList) {
        // Replaces the list reference without touching the children; restoreViews can then build
        // children from it.
        this.adList = adList;
    }

    protected void setAdViewListener(AdActionListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    public void setCurrentIndex(int currentIndex) {
        // Changes the tracked index only; the displayed child stays as it was.
        this.currentIndex = currentIndex;
    }
}
