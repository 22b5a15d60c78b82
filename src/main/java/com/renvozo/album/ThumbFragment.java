/*
 * Shows one bucket's images as a thumbnail grid and passes a tapped image to the host, along with
 * its bucket and position. It holds both the bucket on show and a default bucket from the
 * arguments, and reloadDefaultBucket returns to that default. ThumbLoadTask loads on every onStart
 * and on every bucket change, refreshing both buckets from the media store. Through these
 * package-visible fields it fills the grid adapter and the title. Taps pass a 500 ms repeat guard,
 * and fromTo picks the navigation icon and whether leaving exits the album or goes home.
 */
package com.renvozo.album;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvozo.album.adapter.GridAdapter;
import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.album.bean.ImageInfo;
import com.renvozo.myxj.base.BaseActivity;
import com.myetueutu.meiamera.R;

public class ThumbFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
  /**
   * Created empty in onCreateView and filled by ThumbLoadTask.
   */
  GridAdapter adapter;
  ImageBucketInfo bucket;
  /**
   * Fallback bucket from the arguments; ThumbLoadTask replaces it only with a bucket it actually
   * finds.
   */
  ImageBucketInfo defaultBucket;
  private int fromTo; // 0 显示自拍导航图标，其他值显示取消图标
  OnThumbInteractionListener listener;
  /**
   * Last tapped item; not written to saved state.
   */
  private int selectedPosition;
  private ImageInfo selectedImage;
  TextView title;

  public ThumbFragment() {
  }

  /**
   * onCreate reads this one bucket as both the shown and the default bucket.
   */
  public static ThumbFragment newInstance(ImageBucketInfo defaultBucket, int formTo) {
    Bundle args = new Bundle();
    args.putParcelable("DefaultImageBucket", defaultBucket);
    args.putInt("KEY_ARG_FROM_TO", formTo);

    ThumbFragment fragment = new ThumbFragment();
    fragment.setArguments(args);
    return fragment;
  }

  private void loadImages() {
    ThumbLoadTask task = new ThumbLoadTask(this);
    task.execute();
  }

  /**
   * Reloads even if the default is already shown; without a default it does nothing.
   */
  public synchronized void reloadDefaultBucket() {
    if (defaultBucket != null) {
      bucket = defaultBucket;
      loadImages();
    }
  }

  /**
   * Reloads only when no bucket is set yet or the id differs; once a bucket is set, the argument
   * must be non-null since its id is read.
   */
  public synchronized void setBucket(ImageBucketInfo bucket) {
    if (this.bucket == null) {
      this.bucket = bucket;
      loadImages();
    } else if (bucket.getBucketId() != this.bucket.getBucketId()) {
      this.bucket = bucket;
      loadImages();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      listener = (OnThumbInteractionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
                                        + " must implement OnThumbInteractionListener");
    }
  }

  @Override
  public void onClick(View v) {
    // Drops the tap when BaseActivity.isRepeatedWithin reports a repeat within 500 ms.
    if (BaseActivity.isRepeatedWithin(500L)) {
      return;
    } else {
      switch (v.getId()) {
        case R.id.ibtn_navigation:
          // fromTo 0 exits the album; 1 and any other value go home.
          switch (this.fromTo) {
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
          listener.onBackToUpLevel();
          break;

        default:
          break;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Saved state takes priority; fromTo defaults to 1 in both branches.
    if (savedInstanceState != null) {
      bucket = savedInstanceState.getParcelable("SaveImageBucket");
      defaultBucket = savedInstanceState.getParcelable("SaveDefaultBucket");
      fromTo = savedInstanceState.getInt("SaveFromTo", 1);
    } else {
      bucket = getArguments().getParcelable("DefaultImageBucket");
      defaultBucket = getArguments().getParcelable("DefaultImageBucket");
      fromTo = getArguments().getInt("KEY_ARG_FROM_TO", 1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_thumb, container, false);
    root.setBackgroundColor(Color.WHITE);

    GridView gv_thumbs = (GridView) root.findViewById(R.id.grid_thumbs);
    // Grid starts empty; items arrive when ThumbLoadTask finishes.
    this.adapter = new GridAdapter();
    gv_thumbs.setAdapter(adapter);
    gv_thumbs.setOnItemClickListener(this);

    // 返回
    ImageButton navigation = (ImageButton) root.findViewById(R.id.ibtn_navigation);
    navigation.setOnClickListener(this);
    switch (this.fromTo) {
      case 0:
        navigation.setImageResource(R.drawable.album__navigation_selfie);
        break;

      case 1:
      default:
        navigation.setImageResource(R.drawable.btn_cancel);
        break;
    }

    // 返回上层
    Button btn_back_to_up_level = (Button) root.findViewById(R.id.btn_back_to_up_level);
    btn_back_to_up_level.setOnClickListener(this);

    title = (TextView) root.findViewById(R.id.tv_title);
    return root;
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (BaseActivity.isRepeatedWithin(500L)) {
      return;
    } else {
      // Reads the item from the grid's adapter and sends the bucket as currently held.
      selectedImage = (ImageInfo) parent.getItemAtPosition(position);
      selectedPosition = position;
      listener.onImageItemClick(bucket, selectedImage, selectedPosition);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Keys must match those read in onCreate.
    outState.putParcelable("SaveImageBucket", bucket);
    outState.putParcelable("SaveDefaultBucket", defaultBucket);
    outState.putInt("SaveFromTo", fromTo);
  }

  @Override
  public void onStart() {
    super.onStart();
    // Reloads on every start so media-store changes appear on return.
    loadImages();
  }

}
