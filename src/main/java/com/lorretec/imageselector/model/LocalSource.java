/*
 * Holds one media item found by the loader: file path, pixel size, byte size, duration and
 * rotation. It also has a compressPath that starts null and is set afterwards through
 * setCompressPath. The class implements Parcelable so items can be put into Intents and Bundles.
 * writeToParcel writes the fields in a fixed order, the Parcel constructor reads them back in that
 * same order, and CREATOR calls that constructor.
 */
package com.lorretec.imageselector.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LocalSource implements Parcelable {


    private String path;
    /**
     * The public constructor does not set this, so it stays null until setCompressPath;
     * writeString carries a null through the parcel.
     */
    private String compressPath;
    private int width;
    private int height;
    private long size;
    private long duration;
    /**
     * Degrees: 0 for images, and for videos the metadata rotation when the loader read it.
     */
    private int rotate;


    public LocalSource(String path, int width, int height, long size, long duration, int rotate) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.size = size;
        this.duration = duration;
        this.rotate = rotate;
    }


    public String getCompressPath() {
        return compressPath;
    }

    public long getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public int getRotate() {
        return rotate;
    }

    public long getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setWidth(int width) {
        this.width = width;
    }


    @Override
    public String toString() {
        return "LocalSource{" +
                "path='" + path + '\'' +
                ", compressPath='" + compressPath + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", size=" + size +
                ", duration=" + duration +
                ", rotate=" + rotate +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; a new field has to go in the
        // same position in both.
        dest.writeString(this.path);
        dest.writeString(this.compressPath);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeInt(this.rotate);
    }

    protected LocalSource(Parcel in) {
        this.path = in.readString();
        this.compressPath = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.rotate = in.readInt();
    }

    /**
     * The Parcelable framework looks up this static field to rebuild items, and it delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<LocalSource> CREATOR = new Creator<LocalSource>() {
        @Override
        public LocalSource createFromParcel(Parcel source) {
            return new LocalSource(source);
        }

        @Override
        public LocalSource[] newArray(int size) {
            return new LocalSource[size];
        }
    };
}
