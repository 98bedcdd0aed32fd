/*
 * Describes one picked media file and carries it between screens as a Parcelable. It keeps the
 * original, cropped and compressed paths side by side, with flags for whether cropping and
 * compression ran. It also holds the duration, the integer media kind from PictureMimeType, the
 * MIME string and the pixel size. A Parcel is read back by position, so writeToParcel and the
 * Parcel constructor must keep the same field order and types.
 */
package com.android.star.picture.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  一个选中的媒体文件：原图、裁剪、压缩后的路径，时长，类型
 */
public class LocalMedia implements Parcelable {
    private String path;
    private String compressPath;
    private String cutPath;
    private long duration;
    /**
     * isCut and compressed say whether cutPath and compressPath apply. Setting a path through its
     * setter leaves the matching flag unchanged, so each is set separately.
     */
    private boolean isCut;
    private boolean compressed;
    private int mimeType;
    private String pictureType;
    private int width;
    private int height;

    /**
     * This form leaves the paths null, the numbers 0 and both flags false.
     */
    public LocalMedia() {
    }

    /**
     * The crop and compression fields stay unset here and are filled later through the setters.
     */
    public LocalMedia(String path, long duration, int mimeType, String pictureType, int width, int height) {
        this.path = path;
        this.duration = duration;
        this.mimeType = mimeType;
        this.pictureType = pictureType;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isCut() {
        return isCut;
    }

    public void setCut(boolean cut) {
        isCut = cut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public int getMimeType() {
        return mimeType;
    }

    public void setMimeType(int mimeType) {
        this.mimeType = mimeType;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.compressPath);
        dest.writeString(this.cutPath);
        dest.writeLong(this.duration);
        // Each flag is written as a byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isCut ? (byte) 1 : (byte) 0);
        dest.writeByte(this.compressed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mimeType);
        dest.writeString(this.pictureType);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Reads fields in the order writeToParcel wrote them: three strings, a long, two flag bytes,
     * an int, a string and two ints. A new field must be added at the same position in both
     * methods.
     */
    protected LocalMedia(Parcel in) {
        this.path = in.readString();
        this.compressPath = in.readString();
        this.cutPath = in.readString();
        this.duration = in.readLong();
        this.isCut = in.readByte() != 0;
        this.compressed = in.readByte() != 0;
        this.mimeType = in.readInt();
        this.pictureType = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    /**
     * Android looks up this field by name to rebuild a LocalMedia from a Parcel. newArray backs
     * typed array reads.
     */
    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel source) {
            return new LocalMedia(source);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };
}
