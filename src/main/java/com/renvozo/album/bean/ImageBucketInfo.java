/*
 * Parcelable value for one image folder, so it can travel in an Intent or a Bundle. The four
 * getters with no comment of their own return the values given to the public constructor.
 */
package com.renvozo.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One media store bucket (folder of images): a sample image (its display name and path), the
 * bucket id and name, the folder path and the number of images in it.
 */
public class ImageBucketInfo implements Parcelable {

    private String name;
    private String imagePath;
    private long bucketId;
    private String bucketName;
    private String directory;
    private int imageCount;

    public ImageBucketInfo(String name, String imagePath, long bucketId, String bucketName,
                           String directory, int imageCount) {
        this.name = name;
        this.imagePath = imagePath;
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.directory = directory;
        this.imageCount = imageCount;
    }

    /**
     * Used only by CREATOR. Fields are read in exactly the order writeToParcel writes them: name,
     * imagePath, bucketId, bucketName, directory, imageCount. If one side changes alone, values
     * land in the wrong fields without any error.
     */
    private ImageBucketInfo(Parcel in) {
        name = in.readString();
        imagePath = in.readString();
        bucketId = in.readLong();
        bucketName = in.readString();
        directory = in.readString();
        imageCount = in.readInt();
    }

    /** Path of the bucket's sample image, shown as its thumbnail. */
    public String getImagePath() {
        return imagePath;
    }

    public long getBucketId() {
        return bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    /** Folder that holds the bucket's images. */
    public String getDirectory() {
        return directory;
    }

    public int getImageCount() {
        return imageCount;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(imagePath);
        dest.writeLong(bucketId);
        dest.writeString(bucketName);
        dest.writeString(directory);
        dest.writeInt(imageCount);
    }

    /**
     * Android finds this public static field by the exact name CREATOR when it rebuilds
     * ImageBucketInfo objects from a Parcel.
     */
    public static final Creator<ImageBucketInfo> CREATOR = new Creator<ImageBucketInfo>() {
        @Override
        public ImageBucketInfo createFromParcel(Parcel in) {
            return new ImageBucketInfo(in);
        }

        @Override
        public ImageBucketInfo[] newArray(int size) {
            // Only sizes the array; its elements stay null until filled.
            return new ImageBucketInfo[size];
        }
    };
}
