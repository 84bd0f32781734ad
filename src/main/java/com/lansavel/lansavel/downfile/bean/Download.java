/*
 * Download progress made Parcelable so it can travel as an Intent extra. The Parcel constructor
 * and writeToParcel must handle the same three fields in the same order, and CREATOR is how
 * receivers rebuild it.
 */
package com.lansavel.lansavel.downfile.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Download progress, sent in the progress broadcast's "download" extra.
 */
public class Download implements Parcelable {
    private int progress;
    private long currentFileSize;
    private long totalFileSize;

    public Download() {
    }

    protected Download(Parcel in) {
        // Reads must follow writeToParcel exactly: one int, then two longs. Reordering either side
        // would put one field's bytes into another.
        progress = in.readInt();
        currentFileSize = in.readLong();
        totalFileSize = in.readLong();
    }

    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    public long getCurrentFileSize() { return currentFileSize; }
    public void setCurrentFileSize(long currentFileSize) { this.currentFileSize = currentFileSize; }
    public long getTotalFileSize() { return totalFileSize; }
    public void setTotalFileSize(long totalFileSize) { this.totalFileSize = totalFileSize; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeLong(currentFileSize);
        dest.writeLong(totalFileSize);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android's Parcelable contract looks up this public static CREATOR field to rebuild the
     * object, for example when the extra is read back.
     */
    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
