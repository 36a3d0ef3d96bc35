/*
 * Describes a sound-volume routine action that carries a sub-type and an optional volume and can
 * be written to and rebuilt from an Android Parcel. The constructor fixes the type to SOUND_VOLUME
 * and builds the list of permissions the task needs. CREATOR rebuilds an instance through the
 * Parcel constructor, which runs readFromParcel. That method must read fields in the order
 * writeToParcel wrote them: first the parent's fields, then the sub-type name, then the volume.
 */
package com.qualania.algo.model.routine.task.sound.soundvolume;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SoundVolumeActionItem extends ActionItem implements SoundVolumeItem {

    public static final Companion Companion = new Companion(null);
    /**
     * Passes a null sub-type on purpose, because readFromParcel replaces it with the parceled name
     * right away.
     */
    public static final Parcelable.Creator<SoundVolumeActionItem> CREATOR = new Parcelable.Creator<SoundVolumeActionItem>() {

        public SoundVolumeActionItem createFromParcel(Parcel source) {
            return new SoundVolumeActionItem(null, source);
        }

        public SoundVolumeActionItem[] newArray(int size) {
            return new SoundVolumeActionItem[size];
        }

    };

    private TaskItem.Type type;
    private SubType subType;
    private Integer volume;
    /**
     * Transient and never parceled, so an instance rebuilt from a Parcel gets a fresh list from
     * the constructor, not the sender's list.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;

    public SoundVolumeActionItem(SubType subType) {
        super();
        this.subType = subType;
        // On API 23 (M) and later, the task needs WRITE_SETTINGS; on older versions the list holds
        // only NO_PERMISSION.
        this.needTaskPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS) : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
        this.type = TaskItem.Type.SOUND_VOLUME;
    }

    public SoundVolumeActionItem(SubType subType, Parcel source) {
        this(subType);
        // Runs after this(subType) so the values read from the Parcel overwrite the ones the
        // constructor set.
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return this.needTaskPermissions;
    }

    @Override
    public SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        SubType subType = getSubType();
        // Throws NullPointerException when no sub-type has been set, for example on an instance
        // built with a null sub-type and never parceled in.
        Intrinsics.checkNotNull(subType);
        return subType.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    public final Integer getVolume() {
        return this.volume;
    }

    @Override
    protected void readFromParcel(Parcel source) {
        // The read order must match writeToParcel exactly, because a Parcel is read back in the
        // order it was written.
        super.readFromParcel(source);
        String readItem = source.readString();
        Intrinsics.checkNotNull(readItem);
        // The name must be non-null and match a SubType constant, or valueOf throws
        // IllegalArgumentException, so renaming a constant breaks reading parcels written under
        // the old name.
        setSubType(SubType.valueOf(readItem));
        setVolume(Integer.valueOf(source.readInt()));

        // -1 marks a missing volume
        Integer localVolume = getVolume();
        // Example: a null volume is written as -1 and read back as -1, then turned back into null
        // here; a volume that really was -1 also comes back as null.
        if ((localVolume != null) && (localVolume == -1)) {
            setVolume(null);
        }
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    public final void setVolume(Integer volume) {
        this.volume = volume;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        SubType subType = getSubType();
        dest.writeString(subType == null ? null : subType.name());

        Integer volume = getVolume();
        // A Parcel int cannot hold null, so -1 stands in for "no volume", and readFromParcel
        // reverses it.
        dest.writeInt(volume == null ? -1 : volume);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
