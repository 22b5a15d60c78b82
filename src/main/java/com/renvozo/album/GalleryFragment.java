/*
 * Shows the images of one bucket as swipeable pages and tracks which image is current, so the same
 * image stays in view across reloads and saved state. LoadImagesTask does the loading, and each
 * onStart starts one, as does any setBucketAndImage call that can't take the fast path. The task
 * writes bucket, adapter and the title back into these package-visible fields, then calls
 * restoreCurrentPage. onPageSelected keeps currentPage, currentImage and the title in step with
 * the pager. Taps pass a 500 ms repeat guard and go to the host's OnGalleryInteractionListener,
 * with fromTo choosing the icon, the menu and the exit callback.
 */
package com.renvozo.album;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.album.adapter.ImagePagerAdapter;
import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.album.bean.ImageInfo;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.myxj.base.BaseActivity;
import com.myetueutu.meiamera.R;

public class GalleryFragment extends BaseFragment implements OnPageChangeListener, View.OnClickListener {
  /**
   * Built by LoadImagesTask from each loaded list; null until the first load finishes, which
   * restoreCurrentPage and onPageSelected check for.
   */
  ImagePagerAdapter adapter;

  /**
   * Restored from saved state, replaced by setBucketAndImage, then refreshed (possibly to null) by
   * LoadImagesTask.
   */
  ImageBucketInfo bucket;
  Button btn_back_to_up_level;
  /**
   * The hosting activity, set in onAttach and cleared in onDetach.
   */
  OnGalleryInteractionListener listener;

  /**
   * Kept between 0 and imageCount - 1 by clampPage.
   */
  int currentPage;
  private int fromTo; // 0 显示自拍菜单，其他值显示高级美化菜单
  /**
   * What actually anchors the position: restoreCurrentPage recomputes currentPage from it after
   * every reload.
   */
  private ImageInfo currentImage;
  TextView title;
  // ViewPager
  ViewPager vp_gallery;

  /**
   * The framework recreates fragments through this no-argument constructor, so settings go through
   * newInstance's arguments.
   */
  public GalleryFragment() {
  }

  /**
   * fromTo travels in the arguments bundle so it survives recreation; onCreate reads it back with
   * 1 as the default.
   */
  public static GalleryFragment newInstance(int formTo) {
    GalleryFragment fragment = new GalleryFragment();
    Bundle args = new Bundle();
    args.putInt("KEY_ARG_FROM_TO", formTo);
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Does nothing until the pager, the adapter and an image all exist. It moves to currentImage's
   * index without animation, after clamping: a negative index becomes 0.
   */
  final void restoreCurrentPage() {
    if (vp_gallery != null && adapter != null && currentImage != null) {
      currentPage = adapter.indexOfImage(currentImage);

      clampPage();

      vp_gallery.setCurrentItem(currentPage, false);
    }
  }

  /**
   * The upper bound is checked only when currentPage is not negative and a bucket is known, e.g.
   * 12 with 10 images becomes 9; with a count of 0 the result is -1.
   */
  final void clampPage() {
    if (currentPage < 0) {
      currentPage = 0;
    } else
    if (bucket != null) {
      if (currentPage >= bucket.getImageCount()) {
        currentPage = bucket.getImageCount() - 1;
      }
    }
  }

  private void loadBuckets() {
    LoadImagesTask task = new LoadImagesTask(this);
    task.execute();
  }

  /**
   * A new bucket with the same id, while the pager and adapter are ready, only moves to the image;
   * any other case stores both and reloads. If either argument is null, nothing changes.
   */
  public synchronized void setBucketAndImage(ImageBucketInfo bucket, ImageInfo image) {
    if (image != null && bucket != null
        && this.bucket != null
        && this.bucket.getBucketId() == bucket.getBucketId()
        && vp_gallery != null
        && adapter != null) {

      // fast path
      this.bucket = bucket;
      currentImage = image;
      restoreCurrentPage();

    } else
    if (bucket != null && image != null) {
      this.bucket = bucket;
      this.currentImage = image;

      loadBuckets();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Fails at attach time, naming the activity, if the host does not implement the listener.
    try {
      listener = (OnGalleryInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
                                        + " must implement OnGalleryInteractionListener");
    }
  }

  @Override
  public void onClick(View v) {
    // Drops the tap when BaseActivity.isRepeatedWithin reports a repeat within 500 ms.
    if (BaseActivity.isRepeatedWithin(500L)) {
      return;
    } else {
      switch (v.getId()) {
        case R.id.ibtn_navigation: // 退出相册
          // fromTo 0 exits the album; 1 and any other value go home.
          switch (fromTo) {
            case 0:
              listener.onExitAlbum();
              break;

            case 1:
            default:
              listener.onHome();
              break;
          }
          break;

        case R.id.btn_back_to_up_level:
          if (listener != null) {
            listener.onBackToUpLevel2();
          }
          break;

        case R.id.ll_selfie_menu:
          if (this.listener != null) {
            // Passes the image shown, which is null if none was set or loaded yet.
            listener.onSelfieMenuClick(this.currentImage);
          }
          break;

        case R.id.ll_advance_beautify_menu:
          if (this.listener != null) {
            listener.onAdvanceBeautifyClick(this.currentImage);
          }
          break;

        default:
          break;
      }

    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state takes priority over arguments, and both default fromTo to 1; bucket and image
    // come only from saved state, or otherwise later through setBucketAndImage.
    if (savedInstanceState != null) {
      bucket = savedInstanceState.getParcelable("SaveCurrentBucket");
      currentPage = savedInstanceState.getInt("SaveCurrentPage");
      this.currentImage = savedInstanceState.getParcelable("SaveCurrentImage");
      this.fromTo =
          savedInstanceState.getInt("SaveFromTo", 1);
    } else {
      this.fromTo =
          getArguments().getInt("KEY_ARG_FROM_TO", 1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_gallery, container, false);
    root.setBackgroundColor(Color.WHITE);

    vp_gallery = (ViewPager) root.findViewById(R.id.vp_gallery);
    // Keeps two pages on each side built, with an 8 dp gap converted to pixels.
    vp_gallery.setOffscreenPageLimit(2);
    vp_gallery.setPageMargin(DeviceUtil.dip2px(getActivity(), 8.0f));
    vp_gallery.setOnPageChangeListener(this);

    ImageButton ibtn_navigation = (ImageButton) root.findViewById(R.id.ibtn_navigation);
    ibtn_navigation.setOnClickListener(this);

    btn_back_to_up_level = (Button) root.findViewById(R.id.btn_back_to_up_level);
    btn_back_to_up_level.setOnClickListener(this);

    title = (TextView) root.findViewById(R.id.tv_title);

    switch (this.fromTo) {
      case 0:
        ibtn_navigation.setImageResource(R.drawable.album__navigation_selfie);
        break;

      case 1:
      default:
        ibtn_navigation.setImageResource(R.drawable.btn_cancel);
        break;
    }

    LinearLayout ll_selfie_menu = (LinearLayout) root.findViewById(R.id.ll_selfie_menu);
    ll_selfie_menu.setOnClickListener(this);

    LinearLayout ll_advance_beautify_menu = (LinearLayout) root.findViewById(R.id.ll_advance_beautify_menu);
    ll_advance_beautify_menu.setOnClickListener(this);

    // Only one menu is visible: the selfie menu for fromTo 0, the advanced-beautify menu
    // otherwise.
    switch (this.fromTo) {
      case 0:
        ll_selfie_menu.setVisibility(View.VISIBLE);
        ll_advance_beautify_menu.setVisibility(View.GONE);
        break;

      case 1:
      default:
        ll_selfie_menu.setVisibility(View.GONE);
        ll_advance_beautify_menu.setVisibility(View.VISIBLE);
        break;
    }

    return root;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    // With listener null, the checks in onClick and LoadImagesTask skip callbacks after detach.
    listener = null;
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {}

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {}

  @Override
  public void onPageSelected(int position) {
    // Ignores selections until views and the first load exist.
    if (bucket != null && title != null && adapter != null && vp_gallery != null) {
      currentPage = position;
      // Position is 0-based, so page 4 of 12 images passes 5 and 12 to the format.
      String title = String.format(
          getString(R.string.common_number_slash_number),
          position + 1,
          bucket.getImageCount());
      this.title.setText(title);
      // Remembered so a later reload returns to this image.
      currentImage = adapter.getImage(position); // 当前显示图片
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keys must match those read in onCreate.
    outState.putInt("SaveFromTo", this.fromTo);
    outState.putParcelable("SaveCurrentBucket", bucket);
    outState.putInt("SaveCurrentPage", currentPage);
    outState.putParcelable("SaveCurrentImage", currentImage);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloads on every start so media-store changes appear when the user returns.
    loadBuckets();
  }

}
