/*
 * Parcelable value for one image, so it can travel in an Intent or a Bundle. Only the image id and
 * path have getters.
 */
package com.renvozo.album.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image row of the media store: its bucket, id, display name and file path.
 */
public class ImageInfo implements Parcelable {

    private long bucketId;
    private String bucketName;
    private long imageId;
    private String displayName;
    private String imagePath;

    public ImageInfo(long bucketId, String bucketName, long imageId, String displayName, String imagePath) {
        this.bucketId = bucketId;
        this.bucketName = bucketName;
        this.imageId = imageId;
        this.displayName = displayName;
        this.imagePath = imagePath;
    }

    /**
     * Reads in the order writeToParcel writes: bucketId, bucketName, imageId, displayName,
     * imagePath. If the two differ, values shift into the wrong fields without an error.
     */
    private ImageInfo(Parcel in) {
        bucketId = in.readLong();
        bucketName = in.readString();
        imageId = in.readLong();
        displayName = in.readString();
        imagePath = in.readString();
    }

    public long getImageId() {
        return imageId;
    }

    public String getImagePath() {
        return imagePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bucketId);
        dest.writeString(bucketName);
        dest.writeLong(imageId);
        dest.writeString(displayName);
        dest.writeString(imagePath);
    }

    /**
     * Android finds this field by the name CREATOR when it rebuilds ImageInfo objects, or arrays
     * of them through newArray, from a Parcel.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
