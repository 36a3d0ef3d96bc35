/*
 * Models a routine action that switches the sound mode to one of six SubType values, normal,
 * vibrate or silent and the matching _OFF forms, lists the permissions it needs, and moves it
 * across Android Parcels. Each construction, whether direct or through CREATOR with a null SubType
 * that readFromParcel later replaces, builds the permission list from the running SDK level.
 * Parceling writes the base class fields and then the SubType name, and reading must follow that
 * same order. The permission list is never written to the parcel; the constructor rebuilds it each
 * time.
 */
package com.qualania.algo.model.routine.task.sound.soundmode;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class SoundModeActionItem extends ActionItem implements SoundModeItem {
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<SoundModeActionItem> CREATOR = new Parcelable.Creator<SoundModeActionItem>() {
        @Override
        public SoundModeActionItem createFromParcel(Parcel p) {
            Intrinsics.checkNotNullParameter(p, "source");
            return new SoundModeActionItem(null, p);
        }

        @Override
        public SoundModeActionItem[] newArray(int size) {
            return new SoundModeActionItem[size];
        }
    };

    /**
     * Marked transient so Java serialization skips it; it is also left out of writeToParcel, so
     * every instance gets its list from the constructor.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    private SoundModeItem.SubType subType;
    private TaskItem.Type type;

    public SoundModeActionItem(SoundModeItem.SubType subtype) {
        super();
        this.subType = subtype;
        // On API 23 (M) and above the list is [WRITE_SETTINGS, NOTIFICATION_POLICY_ACCESS]; below
        // that it is the single entry [NO_PERMISSION], so a freshly built list is never empty.
        this.needTaskPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS, PermissionUtils.TaskPermission.NOTIFICATION_POLICY_ACCESS) : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
        this.type = TaskItem.Type.SOUND_MODE;
    }

    public SoundModeActionItem(SoundModeItem.SubType subtype, Parcel p) {
        // The main constructor runs first so type and permissions are in place before
        // readFromParcel overwrites SubType from the parcel.
        this(subtype);
        Intrinsics.checkNotNullParameter(p, "source");
        readFromParcel(p);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return this.needTaskPermissions;
    }

    @Override // com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
    public SoundModeItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        SoundModeItem.SubType sub = getSubType();
        Intrinsics.checkNotNull(sub);
        // Throws if SubType is null; otherwise returns the constant's name, so VIBRATE_OFF gives
        // "VIBRATE_OFF".
        return sub.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    protected void readFromParcel(Parcel p) {
        Intrinsics.checkNotNullParameter(p, "source");
        super.readFromParcel(p);
        // Read after the base fields, matching writeToParcel; a null entry fails the not-null
        // check and a name that matches none of the six constants makes valueOf throw
        // IllegalArgumentException.
        String typeString = p.readString();
        Intrinsics.checkNotNull(typeString);
        setSubType(SoundModeItem.SubType.valueOf(typeString));
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> _needTaskPermissions) {
        // Rejects null and keeps the caller's list itself, so later changes to that list are seen
        // here.
        Intrinsics.checkNotNullParameter(_needTaskPermissions, "<set-?>");
        this.needTaskPermissions = _needTaskPermissions;
    }

    @Override // com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
    public void setSubType(SoundModeItem.SubType _subtype) {
        this.subType = _subtype;
    }

    @Override
    protected void setType(TaskItem.Type _type) {
        // Rejects null; type is not part of what this class writes to the parcel.
        Intrinsics.checkNotNullParameter(_type, "<set-?>");
        this.type = _type;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        SoundModeItem.SubType subType = getSubType();
        // A null SubType is written as null, which readFromParcel's not-null check rejects on the
        // way back, so a SubType must be set before parceling.
        dest.writeString(subType == null ? null : subType.name());
    }
}
