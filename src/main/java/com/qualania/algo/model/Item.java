/*
 * Base for parcelable model items: each exposes a string id plus status queries, and parcels the
 * id first, so a subclass's readFromParcel and writeToParcel must call super before handling their
 * own fields to keep reading and writing aligned.
 */
package com.qualania.algo.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class Item implements Parcelable {

    protected Item() {
        super();
    }

    public abstract String getId();

    public abstract boolean isError();

    public abstract boolean isPlayable();

    public abstract boolean isActive();

    public abstract boolean isFailed();

    public abstract boolean isFinished();

    public abstract boolean isDone();

    protected void readFromParcel(Parcel source) {
        setId(source.readString());
    }

    public abstract void setId(String id);

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getId());
    }
}
