/*
 * Lists the image buckets in a ListView and tells the hosting activity, which must implement
 * BucketInteractionListener, when a bucket is tapped or the navigation button is pressed. Each
 * onStart runs a BucketLoadTask, which refreshes the package-visible defaultBucket and fills
 * bucketAdapter with the buckets, default first. The default bucket, the selected bucket and
 * fromTo come from the arguments on first creation and from saved state afterwards.
 */
package com.renvozo.album;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.renvozo.album.adapter.BucketListAdapter;
import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.myxj.base.BaseActivity;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片所在相册列表fragment
 */
public class BucketFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String BUCKET_FRAGMENT_TAG = "BucketFragment";

    private static final String ARG_DEFAULT_BUCKET = "DefaultBucket";

    private static final String SAVE_SELECTED_BUCKET = "SaveSelectedBucket";
    private static final String SAVE_DEFAULT_BUCKET = "SaveDefaultBucket";
    private static final String SAVE_FROM_TO = "SaveFromTo";

    private BucketInteractionListener listener;

    /**
     * Shared with BucketLoadTask, which may replace it from its background thread with the bucket
     * it finds in MediaStore.
     */
    ImageBucketInfo defaultBucket;
    private ImageBucketInfo selectedBucket;
    /**
     * onCreate overwrites this initial value in both branches, falling back to FROM_TO_BEAUTY.
     */
    private int fromTo = AlbumActivity.FROM_TO_SELFIE;

    /**
     * Created in onCreateView; BucketLoadTask skips filling it while it is still null.
     */
    BucketListAdapter bucketAdapter;


    public static BucketFragment newInstance(ImageBucketInfo defaultBucket, int fromTo) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_DEFAULT_BUCKET, defaultBucket);
        args.putInt(AlbumActivity.KEY_ARG_FROM_TO, fromTo);

        BucketFragment fragment = new BucketFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public void loadBuckets() {
        new BucketLoadTask(this).execute();
    }


    /**
     * Returns null for a null list and the same list for a null default. Otherwise entries whose
     * id equals the field defaultBucket's id are removed from the given list and placed before the
     * rest, so ids [5, 7, 9] with default 7 give [7, 5, 9].
     */
    List<ImageBucketInfo> moveDefaultBucketFirst(List<ImageBucketInfo> buckets, ImageBucketInfo defaultBucket) {
        if (buckets == null) return null;
        if (defaultBucket == null) return buckets;
        List<ImageBucketInfo> reordered = new ArrayList<>();
        for (int i = 0; i < buckets.size(); i++) {
            ImageBucketInfo bucket = buckets.get(i);
            if (bucket.getBucketId() == this.defaultBucket.getBucketId()) {
                reordered.add(bucket);
                buckets.remove(i);
            }
        }
        reordered.addAll(buckets);
        return reordered;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host does not implement BucketInteractionListener, attaching fails with a
            // ClassCastException naming the activity.
            listener = (BucketInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnBucketInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // A tap that BaseActivity.isRepeatedWithin(500L) reports as repeated is dropped.
        if (BaseActivity.isRepeatedWithin(500L)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibtn_navigation:
                // Matches AlbumActivity's back handling from the bucket list: the selfie entry
                // closes the album and any other entry goes home.
                switch (fromTo) {
                    case AlbumActivity.FROM_TO_SELFIE:
                        listener.onExitAlbum();
                        break;
                    default:
                        listener.onHome();
                        break;
                }
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            selectedBucket = savedInstanceState.getParcelable(SAVE_SELECTED_BUCKET);
            defaultBucket = savedInstanceState.getParcelable(SAVE_DEFAULT_BUCKET);
            fromTo = savedInstanceState.getInt(SAVE_FROM_TO, AlbumActivity.FROM_TO_BEAUTY);
        } else {
            defaultBucket = getArguments().getParcelable(ARG_DEFAULT_BUCKET);
            fromTo = getArguments().getInt(AlbumActivity.KEY_ARG_FROM_TO, AlbumActivity.FROM_TO_BEAUTY);
            // On first creation the selected bucket starts as the default one.
            selectedBucket = defaultBucket;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bucket, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.album__bg_color));
        ListView bucketGrid = (ListView) view.findViewById(R.id.album_list);
        // The no-bucket image shows while the adapter is empty, including before the first load
        // finishes.
        bucketGrid.setEmptyView((ImageView) view.findViewById(R.id.img_no_bucket));
        bucketGrid.setOnItemClickListener(this);
        bucketAdapter = new BucketListAdapter();
        bucketGrid.setAdapter(bucketAdapter);
        ImageButton ibtn_navigation = (ImageButton) view.findViewById(R.id.ibtn_navigation);
        ibtn_navigation.setOnClickListener(this);
        // The icon follows fromTo the same way onClick chooses its action.
        switch (fromTo) {
            case AlbumActivity.FROM_TO_SELFIE:
                ibtn_navigation
                        .setImageResource(R.drawable.album__navigation_selfie);
                break;
            default:
                ibtn_navigation.setImageResource(R.drawable.btn_cancel);
                break;
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached activity.
        listener = null;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (BaseActivity.isRepeatedWithin(500L)) {
            return;
        }
        // Kept so it survives recreation through onSaveInstanceState, then reported to the host.
        selectedBucket = (ImageBucketInfo) parent.getItemAtPosition(position);
        listener.onBucketSelected(selectedBucket);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(SAVE_SELECTED_BUCKET, selectedBucket);
        outState.putParcelable(SAVE_DEFAULT_BUCKET, defaultBucket);
        outState.putInt(SAVE_FROM_TO, fromTo);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including while the fragment is hidden behind the grid, so the list
        // is queried again each time.
        loadBuckets();
    }
}
