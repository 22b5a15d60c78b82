/*
 * Reads image metadata from the external MediaStore images table through a ContentResolver and
 * turns cursor rows into ImageBucketInfo and ImageInfo beans. The bucket queries use the selection
 * string to append a GROUP BY on bucket id, so each result row stands for one bucket, and its
 * count(_id) column is read by index. Every method except queryLatestImagePath is synchronized on
 * the class, so only one of those runs at a time. The synchronized methods catch query failures,
 * close their cursor in finally and return null instead of throwing.
 */
package com.renvozo.album.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.text.TextUtils;

import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.album.bean.ImageInfo;

import java.io.File;
import java.util.ArrayList;

public class MediaStoreQuery {

    /**
     * Returns one ImageBucketInfo per bucket, ordered by bucket display name. It returns null when
     * the context or resolver is missing, the cursor is null or the query throws, and an empty
     * list when there are no images.
     */
    public synchronized static ArrayList<ImageBucketInfo> queryAllBuckets(Context context) {
        if (context == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }

        final String IMAGES_BUCKET_ID = Media.BUCKET_ID;

        //System bucket & any other bucket; the closing brace ends the provider's WHERE so rows get grouped by bucket
        final String SYSTEM_BUCKETS_SELECTION = "0==0) group by (" + IMAGES_BUCKET_ID;

        //All cloumns to quert
        final String[] IMAGES_PROJECTION = new String[]{
                Media.DISPLAY_NAME,
                Media.DATA,
                IMAGES_BUCKET_ID,
                Media.BUCKET_DISPLAY_NAME,
                "count(" + Media._ID + ")",
        };

        // Order
        final String ORDER = Media.BUCKET_DISPLAY_NAME;

        //read imgs
        ImageBucketInfo item = null;
        ArrayList<ImageBucketInfo> items = null;
        Cursor cursor = null;
        try {
            // With the provider's wrapping parentheses the query reads WHERE (0==0) group by
            // (bucket_id). The display name and path in each row then come from one image of that
            // bucket, which becomes the bucket's sample image.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGES_PROJECTION,
                    SYSTEM_BUCKETS_SELECTION,
                    null,
                    ORDER);
            if (cursor != null) {
                items = new ArrayList<ImageBucketInfo>();
                while (cursor.moveToNext()) {
                    final String IMAGE_DISPLAY_NAME = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
                    final long IMAGE_BUCKET_ID = cursor.getLong(cursor.getColumnIndex(IMAGES_BUCKET_ID));
                    final String IMAGE_BUCKET_NAME = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                    final int IMAGE_COUNT = cursor.getInt(4);//0----"display_name", 1---"_data", 2----"bucket_id".3---"bucket_display_name", 4---count of images
                    final String IMAGE_PATH = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    // A path with no parent directory yields a null parent path.
                    final String IMAGE_PARENT_PATH = getParentPath(IMAGE_PATH);

                    item = new ImageBucketInfo(IMAGE_DISPLAY_NAME, IMAGE_PATH, IMAGE_BUCKET_ID,
                            IMAGE_BUCKET_NAME, IMAGE_PARENT_PATH, IMAGE_COUNT);

                    // Each row is one bucket, so the list holds one entry per distinct bucket id
                    // that has images.
                    items.add(item);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // Rows read before the failure are discarded, so callers get either a complete list or
            // null.
            items = null;
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Returns the directory part of a path, e.g. /sdcard/DCIM/a.jpg gives /sdcard/DCIM. A null or
     * empty path, or one with no parent such as a.jpg, gives null, and any exception is swallowed
     * and also gives null.
     */
    private static String getParentPath(String data) {
        String parentPath = null;
        try {
            if (!TextUtils.isEmpty(data)) {
                File f = new File(data);
                parentPath = f.getParent();
            }
        } catch (Exception e) {

        }
        return parentPath;
    }

    /**
     * list a item 表示某个Bucket，内含有预览图、bucket名字、数量,读不到返回空
     * @param context
     * @param dirPath
     * @return
     */
    public synchronized static ImageBucketInfo findBucketByDirectory(Context context, String dirPath) {
        if (dirPath == null || context == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }

        // Bucket ID
        final String IMAGES_BUCKET_ID = Media.BUCKET_ID;

        final String[] IMAGES_PROJECTION = new String[]{
                Media.DISPLAY_NAME,
                Media.DATA,
                IMAGES_BUCKET_ID,
                Media.BUCKET_DISPLAY_NAME,
                "count(" + Media._ID + ")",
        };

        // The three LIKE patterns match .jpg, .jpeg and .png files under dirPath. Because % also
        // matches slashes, /sdcard/Pics matches both /sdcard/Pics/a.jpg and
        // /sdcard/Pics/sub/b.png, and SQLite's LIKE ignores ASCII case, so a.JPG matches too. The
        // trailing text closes the provider's parentheses and groups by bucket.
        String selection =  Media.DATA + " LIKE ?" + " OR " +
                Media.DATA + " LIKE ?" + " OR " +
                Media.DATA + " LIKE ?" + "" + ")" + " group by (" + IMAGES_BUCKET_ID;
        String[] selectionArgs = {
                dirPath + "/%.jpg",
                dirPath + "/%.jpeg",
                dirPath + "/%.png"
        };

        final String ORDER = Media.BUCKET_DISPLAY_NAME;

        ImageBucketInfo item = null;
        Cursor cursor = null;
        try {
            // The three selectionArgs bind to the three ? placeholders in order.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGES_PROJECTION,
                    selection,
                    selectionArgs,
                    ORDER);
            if (cursor != null) {
                // Only the first group is read, which is the bucket whose display name sorts first
                // when the matched files span several buckets. The result is null when nothing
                // matches or the query throws.
                if (cursor.moveToNext()) {
                    final String IMAGE_DISPLAY_NAME = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
                    final String IMAGE_PATH = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    final String IMAGE_PARENT_PATH = getParentPath(IMAGE_PATH);
                    final String IMAGE_BUCKET_NAME = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                    final long IMAGE_BUCKET_ID = cursor.getLong(cursor.getColumnIndex(IMAGES_BUCKET_ID));
                    final int IMAGE_COUNT = cursor.getInt(4);

                    item = new ImageBucketInfo(IMAGE_DISPLAY_NAME, IMAGE_PATH, IMAGE_BUCKET_ID,
                            IMAGE_BUCKET_NAME, IMAGE_PARENT_PATH, IMAGE_COUNT);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * Runs the same query as findBucketByDirectory, with identical selection, ordering and result
     * handling.
     */
    public synchronized static ImageBucketInfo findBucketByDirectoryCopy(Context context, String dirPath) {
        if (dirPath == null || context == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }

        // Bucket ID
        final String IMAGES_BUCKET_ID = Media.BUCKET_ID;

        final String[] IMAGES_PROJECTION = new String[]{
                Media.DISPLAY_NAME,
                Media.DATA,
                IMAGES_BUCKET_ID,
                Media.BUCKET_DISPLAY_NAME,
                "count(" + Media._ID + ")",
        };

        String selection =  Media.DATA + " LIKE ?" + " OR " +
                Media.DATA + " LIKE ?" + " OR " +
                Media.DATA + " LIKE ?" + "" + ")" + " group by (" + IMAGES_BUCKET_ID;
        String[] selectionArgs = {
                dirPath + "/%.jpg",
                dirPath + "/%.jpeg",
                dirPath + "/%.png"
        };

        final String ORDER = Media.BUCKET_DISPLAY_NAME;

        ImageBucketInfo item = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGES_PROJECTION,
                    selection,
                    selectionArgs,
                    ORDER);
            if (cursor != null) {
                if (cursor.moveToNext()) {
                    final String IMAGE_DISPLAY_NAME = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
                    final String IMAGE_PATH = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    final String IMAGE_PARENT_PATH = getParentPath(IMAGE_PATH);
                    final String IMAGE_BUCKET_NAME = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                    final long IMAGE_BUCKET_ID = cursor.getLong(cursor.getColumnIndex(IMAGES_BUCKET_ID));
                    final int IMAGE_COUNT = cursor.getInt(4);

                    item = new ImageBucketInfo(IMAGE_DISPLAY_NAME, IMAGE_PATH, IMAGE_BUCKET_ID,
                            IMAGE_BUCKET_NAME, IMAGE_PARENT_PATH, IMAGE_COUNT);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return item;
    }

    public synchronized static ImageBucketInfo queryBucketById(Context context, final long bucketId) {
        if (context == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }

        // Bucket ID
        final String IMAGES_IN_BUCKET = Media.BUCKET_ID + " = ?) group by (" + Media.BUCKET_ID;

        // This projection leaves out bucket_id, so count(_id) sits at index 3 here, and the
        // returned bucket id is taken from the argument.
        final String[] IMAGES_PROJECTION = new String[]{
                Media.DISPLAY_NAME,
                Media.DATA,
                Media.BUCKET_DISPLAY_NAME,
                "count(" + Media._ID + ")",
        };

        final String ORDER = Media.BUCKET_DISPLAY_NAME;
        // The id is bound as a string to the single ? placeholder, e.g. 42 becomes "42", and the
        // closing brace in the selection again adds the group by.
        final String[] bucketToSearch = {
                ""+bucketId
        };

        ImageBucketInfo item = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGES_PROJECTION,
                    IMAGES_IN_BUCKET,
                    bucketToSearch,
                    ORDER);
            if (cursor != null) {
                // A bucket with no images produces no row, so null is returned.
                if (cursor.moveToNext()) {
                    final String IMAGE_DISPLAY_NAME = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
                    final String IMAGE_PATH = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    final String IMAGE_PARENT_PATH = getParentPath(IMAGE_PATH);
                    final String IMAGE_BUCKET_NAME = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                    final long IMAGE_BUCKET_ID = bucketId;
                    final int IMAGE_COUNT = cursor.getInt(3);

                    item = new ImageBucketInfo(IMAGE_DISPLAY_NAME, IMAGE_PATH, IMAGE_BUCKET_ID,
                            IMAGE_BUCKET_NAME, IMAGE_PARENT_PATH, IMAGE_COUNT);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return item;
    }

    /**
     * 根据bucket查询此下所有的图片信息
     * @param context
     * @param bucketId
     * @return 读不到相关联的图片返回空
     */
    public synchronized static ArrayList<ImageInfo> queryImagesInBucket(Context context, final long bucketId) {
        if (context == null) {
            return null;
        }

        ContentResolver resolver = context.getContentResolver();
        if (resolver == null) {
            return null;
        }

        final String[] IMAGES_PROJECTION = new String[] {
                Media.BUCKET_ID,
                Media.BUCKET_DISPLAY_NAME,
                Media._ID,
                Media.DATA,
                Media.DISPLAY_NAME
        };

        final String IMAGES_BUCKET_ID = Media.BUCKET_ID;
        final String IMAGES_IN_BUCKET = IMAGES_BUCKET_ID + '=';
        // Rows with the highest media _ID come first.
        final String ORDER = Media._ID + " DESC";
        // The numeric id is concatenated directly into the selection, e.g. bucketId 42 gives
        // bucket_id=42. There is no group by here, so each image in the bucket is its own row.
        final String bucketBrace = IMAGES_IN_BUCKET + bucketId;

        ImageInfo item = null;
        ArrayList<ImageInfo> items = null;
        Cursor cursor = null;
        try {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    IMAGES_PROJECTION,
                    bucketBrace,
                    null,
                    ORDER);
            if (cursor != null) {
                items = new ArrayList<ImageInfo>();
                while (cursor.moveToNext()) {
                    final String IMAGE_BUCKET_NAME = cursor.getString(cursor.getColumnIndex(Media.BUCKET_DISPLAY_NAME));
                    final long IMAGE_ID = cursor.getLong(cursor.getColumnIndex(Media._ID));
                    final String IMAGE_PATH = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    final String IMAGE_DISPLAY_NAME = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));

                    // The bucket id stored in each ImageInfo is the argument, not a column read
                    // back from the cursor.
                    item = new ImageInfo(bucketId, IMAGE_BUCKET_NAME, IMAGE_ID, IMAGE_DISPLAY_NAME, IMAGE_PATH);
                    items.add(item);
                }
                cursor.close();
            }
        }
        catch(Exception e) {
            e.printStackTrace();
            // On failure any partial result is dropped, so null means unreadable while an empty
            // list means a bucket with no images.
            items = null;
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return items;
    }


    /**
     * Returns the path of the most recently modified image directly inside imagePath. The context
     * must be non-null.
     */
    public static String queryLatestImagePath(Context context, String imagePath) {

        String mLatestImagePath = null;

        ContentResolver cr = context.getContentResolver();

        // MAX(date_modified) collapses all matches into one row, and SQLite fills the bare _data
        // column from the row holding that maximum, which is how the newest path is picked.
        String[] projection = new String[] {
                Media.DATA,
                Media.DATE_MODIFIED,
                "MAX(" + Media.DATE_MODIFIED + ")"
        };

        // The like path/% and not like path/%/% pair keeps only files directly in the directory,
        // e.g. for /sdcard/DCIM it keeps /sdcard/DCIM/a.jpg but drops /sdcard/DCIM/x/b.jpg.
        String selection = Media.DATA + " like ?" + " and " + Media.DATA + " not like ?" ;
        String[] selectionArgs = {
                imagePath + "/%",
                imagePath + "/%/%",
        };

        String sortOrder = Media.BUCKET_DISPLAY_NAME;

        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
                );

        if (cursor != null) {
            // With no match the aggregate still returns one row whose _data is null, so the method
            // returns null.
            if (cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(Media.DATA);
                mLatestImagePath = cursor.getString(index);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return mLatestImagePath;
    }
}
