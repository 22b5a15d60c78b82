/*
 * Runs AlbumActivity against an in-memory images table served by MediaProvider, which is
 * registered under MediaStore.AUTHORITY so the album's content-resolver queries reach it. setUp
 * marks storage as mounted, makes AsyncTasks run inline and creates the table. addImage writes a
 * real picture under the temporary folder and inserts its row through the resolver. openAlbum goes
 * through HomeNavigator as the home screen does, and every tap goes through click, which lets both
 * wall-clock and looper time pass first. The tests cover bucket listing through to the beauty
 * start, the first preview of an EXIF-transposed photo received over EventBus, the empty state,
 * and the loading dialogs and exit label.
 */
package com.renvozo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mt.mtxx.beauty.BeautyMainActivity;
import com.myetueutu.meiamera.R;
import com.renvozo.AppConfig;
import com.renvozo.meiyancamera.HomeNavigator;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.state.IntBoolState;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A new database per test, shared by the provider and by every insert made through the resolver.
   */
  private SQLiteDatabase media;

  @Before
  public void setUp() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    // The loaders' AsyncTasks run in place; their results are posted to the main looper.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // A null path makes an in-memory database, dropped with the object.
    media = SQLiteDatabase.create(null);
    media.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, _data TEXT,"
        + " bucket_id INTEGER, bucket_display_name TEXT)");
    ProviderInfo info = new ProviderInfo();
    info.authority = MediaStore.AUTHORITY;
    // Building with this ProviderInfo registers the provider under the media authority. db is set
    // afterwards because onCreate does not create one.
    Robolectric.buildContentProvider(MediaProvider.class).create(info).get().db = media;
  }

  @Test
  public void listsBucketOpensItAndPickStartsBeauty() throws Exception {
    addImage("Camera", 7L, "a.png");
    // The path of the later insert is kept to compare with the picked image at the end.
    String second = addImage("Camera", 7L, "b.png");
    Activity album = openAlbum();

    // The default bucket (picture save folder) has no images, so the bucket list comes up.
    ListView buckets = album.findViewById(R.id.album_list);
    assertEquals(1, buckets.getCount());
    View row = buckets.getAdapter().getView(0, null, buckets);
    assertEquals("Camera", ((TextView) row.findViewById(R.id.txt_bucket_name)).getText().toString());
    // The count label shows 2, with the suffix the layout uses, for the two rows in bucket 7.
    assertEquals("2张", ((TextView) row.findViewById(R.id.txt_bucket_count)).getText().toString());

    click(() -> buckets.performItemClick(row, 0, buckets.getAdapter().getItemId(0)));
    GridView thumbs = album.findViewById(R.id.grid_thumbs);
    // Opening bucket 7 shows both of its images.
    assertEquals(2, thumbs.getCount());
    // Newest first: position 0 is the second image.
    click(() -> thumbs.performItemClick(null, 0, thumbs.getAdapter().getItemId(0)));

    click(() -> album.findViewById(R.id.ll_advance_beautify_menu).performClick());
    Intent next = shadowOf(album).getNextStartedActivity();
    assertEquals(BeautyMainActivity.class.getName(), next.getComponent().getClassName());
    assertEquals(1, next.getIntExtra("FROM_STYPE", 0));
    // The picked image's path is left in AppConfig.appKey, and it is b.png's, matching the
    // newest-first order.
    assertEquals(second, AppConfig.appKey);
  }

  /**
   * Volatile because onEvent writes it from the album's worker while the test thread polls it.
   */
  private volatile Bitmap firstPreview;

  /** Code 1 comes from the album's worker right after it sets the preview, before the full load replaces it. */
  public void onEvent(IntBoolState state) {
    if (state.getCount() == 1) {
      // Every event with count 1 captures the display bitmap as it is at that moment; other counts
      // leave the field alone.
      firstPreview = CameraController.getInstance().getDisplayBitmap().getImage();
    }
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void transposedPhotoOpensForSelfieTheRightWayRound() throws Exception {
    // 40x20, red in its top-left corner; EXIF orientation 5 (transpose) keeps that corner in place.
    File photo = new File(addImage("Camera", 7L, "mirrored.jpg"));
    BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
    java.awt.Graphics paint = image.getGraphics();
    paint.setColor(java.awt.Color.RED);
    // Red fills the top-left 20 by 10 quarter of the 40 by 20 picture.
    paint.fillRect(0, 0, 20, 10);
    ImageIO.write(image, "jpg", photo);
    ExifInterface exif = new ExifInterface(photo.getPath());
    // Transposing swaps x and y, so the shown picture is 20 wide and 40 high, and pixel (3, 3)
    // still lies in the red corner.
    exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_TRANSPOSE));
    exif.saveAttributes();
    SettingPreferences.getInstance().setSelfModeType(1);
    Activity album = openAlbum();
    ListView buckets = album.findViewById(R.id.album_list);
    click(() -> buckets.performItemClick(null, 0, buckets.getAdapter().getItemId(0)));
    GridView thumbs = album.findViewById(R.id.grid_thumbs);
    click(() -> thumbs.performItemClick(null, 0, thumbs.getAdapter().getItemId(0)));

    // Registered only for the selfie tap, because the default EventBus is shared by the whole
    // process; unregistered right after the wait.
    EventBus.getDefault().register(this);
    click(() -> album.findViewById(R.id.ll_selfie_menu).performClick());
    // Up to 100 waits of 50 ms, about 5 seconds. If no event comes, firstPreview stays null and
    // the checks below fail with a NullPointerException.
    for (int i = 0; i < 100 && firstPreview == null; i++) {
      Thread.sleep(50);
    }
    EventBus.getDefault().unregister(this);
    assertEquals(20, firstPreview.getWidth());
    assertEquals(40, firstPreview.getHeight());
    // Loose thresholds, red above 200 and green below 60, allow for JPEG colour loss.
    assertTrue(Color.red(firstPreview.getPixel(3, 3)) > 200 && Color.green(firstPreview.getPixel(3, 3)) < 60);
  }

  @Test
  public void emptyDeviceShowsEmptyState() {
    Activity album = openAlbum();

    ListView buckets = album.findViewById(R.id.album_list);
    assertEquals(0, buckets.getCount());
    // isShown needs the view and all its ancestors to be visible.
    assertTrue(album.findViewById(R.id.img_no_bucket).isShown());
    assertEquals(View.GONE, buckets.getVisibility());
  }

  @Test
  public void loadingDialogsCloseAndExitButtonShowsItsWord() throws Exception {
    addImage("Camera", 7L, "a.png");
    Activity album = openAlbum();
    ListView buckets = album.findViewById(R.id.album_list);
    click(() -> buckets.performItemClick(null, 0, buckets.getAdapter().getItemId(0)));

    // The bucket and thumbnail loads each showed a loading dialog; none is left up.
    assertFalse(ShadowDialog.getShownDialogs().isEmpty());
    // Every dialog that was shown has been dismissed since.
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      assertFalse(dialog.isShowing());
    }
    // The shown navigation button (an image only) has the word "Exit" over it.
    View thumbs = album.findViewById(R.id.grid_thumbs).getRootView();
    ArrayList<View> words = new ArrayList<>();
    // Collects every view whose text matches the exit string, including hidden ones, so only the
    // shown ones are kept below.
    thumbs.findViewsWithText(words, album.getString(R.string.common__exit), View.FIND_VIEWS_WITH_TEXT);
    View exit = null;
    for (View word : words) {
      // The last shown match wins. If none is shown, exit stays null and the next line fails with
      // a NullPointerException.
      if (word.isShown()) exit = word;
    }
    // The navigation button is looked up within the label's parent, so it is the button next to
    // that label.
    View navigation = ((View) exit.getParent()).findViewById(R.id.ibtn_navigation);
    assertTrue(navigation.isShown());
    assertEquals(navigation.getLeft(), exit.getLeft());
    // Same left and bottom edges: the label sits over the button, aligned to its lower-left
    // corner.
    assertEquals(navigation.getBottom(), exit.getBottom());
  }

  /** Opens the album the way the home screen does. */
  private Activity openAlbum() {
    // A bare activity is enough as the start point; only the intent that HomeNavigator starts from
    // it is used.
    Activity home = Robolectric.buildActivity(Activity.class).setup().get();
    HomeNavigator.openAlbum(home);
    Intent intent = shadowOf(home).getNextStartedActivity();
    Activity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
    // Delivers the loaders' results, which the inline AsyncTasks posted to the main looper.
    shadowOf(Looper.getMainLooper()).idle();
    return album;
  }

  /** Clicks closer than 500 ms apart (wall-clock time) are dropped by the album, so time moves on first. */
  private void click(Runnable click) {
    try {
      // 600 ms of real time is more than the album's 500 ms gap, and the 1-second idle then runs
      // any delayed posts.
      Thread.sleep(600);
    } catch (InterruptedException e) {
      throw new AssertionError(e);
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    click.run();
    // Runs what the click posted, such as the next load's results.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String addImage(String bucket, long bucketId, String name) throws Exception {
    // The file lives under the temporary folder, at DCIM/ followed by the bucket name, so it is
    // removed after the test.
    File dir = new File(tmp.getRoot(), "DCIM/" + bucket);
    dir.mkdirs();
    File file = new File(dir, name);
    // A real, all-black 40 by 30 PNG, so anything that decodes the path succeeds.
    ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
    ContentValues row = new ContentValues();
    row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
    row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
    row.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
    row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
    // The insert reaches MediaProvider.insert through the registered authority.
    RuntimeEnvironment.getApplication().getContentResolver()
        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
    return file.getAbsolutePath();
  }

  /**
   * Images table of the media provider. Like the platform's provider it puts the selection in
   * parentheses, which the album's "...) group by (bucket_id" queries rely on.
   */
  public static class MediaProvider extends ContentProvider {
    /**
     * Set by setUp just after the provider is built; it is null before that.
     */
    SQLiteDatabase db;

    @Override public boolean onCreate() { return true; }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Example: a selection of "1) group by (bucket_id" becomes "WHERE (1) group by (bucket_id)",
      // which SQLite reads as a grouped query. The projection is joined with commas, and args bind
      // to the ? marks.
      String sql = "SELECT " + TextUtils.join(",", projection) + " FROM images"
          + (TextUtils.isEmpty(selection) ? "" : " WHERE (" + selection + ")")
          + (TextUtils.isEmpty(order) ? "" : " ORDER BY " + order);
      return db.rawQuery(sql, args);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      // Appends the new row id to the given Uri, e.g. /3 for the third row; a failed insert
      // appends -1.
      return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
    }

    @Override public String getType(Uri uri) { return null; }
    /**
     * Rows are never deleted or updated here; both report 0 rows changed.
     */
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }
}
