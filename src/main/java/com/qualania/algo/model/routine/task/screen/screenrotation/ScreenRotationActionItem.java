/*
 * Models a routine action that sets screen rotation to FIX or AUTO, carries the permissions that
 * action needs, and moves it across Android Parcels. Each construction, whether direct or through
 * CREATOR with a null SubType that readFromParcel then replaces, fills the permission list from
 * the running SDK level. Parceling writes the base class fields and then the SubType name, and
 * reading must consume them in that same order. The permission list is not written to the parcel;
 * the constructor rebuilds it for every new instance.
 */
package com.qualania.algo.model.routine.task.screen.screenrotation;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ScreenRotationActionItem extends ActionItem implements ScreenRotationItem {
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<ScreenRotationActionItem> CREATOR = new Parcelable.Creator<ScreenRotationActionItem>() {
        @Override
        public ScreenRotationActionItem createFromParcel(Parcel p) {
            Intrinsics.checkNotNullParameter(p, "source");
            return new ScreenRotationActionItem(null, p);
        }

        @Override
        public ScreenRotationActionItem[] newArray(int size) {
            return new ScreenRotationActionItem[size];
        }
    };

    /**
     * Marked transient so Java serialization skips it; writeToParcel does not write it either, so
     * each instance takes its list from the constructor rather than from saved data.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    private ScreenRotationItem.SubType subType;
    private TaskItem.Type type;

    public ScreenRotationActionItem(ScreenRotationItem.SubType subtype) {
        super();
        this.subType = subtype;
        // On API 23 (M) and above the list is [WRITE_SETTINGS]; below that it is the single entry
        // [NO_PERMISSION], so a freshly built list always has exactly one entry.
        this.needTaskPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS) : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
        this.type = TaskItem.Type.SCREEN_ROTATION;
    }

    public ScreenRotationActionItem(ScreenRotationItem.SubType subtype, Parcel p) {
        // The main constructor runs first so type and the permission list exist before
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

    @Override // com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem
    public ScreenRotationItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        ScreenRotationItem.SubType sub = getSubType();
        // Throws if SubType is null; otherwise returns the constant's name, for example "AUTO".
        Intrinsics.checkNotNull(sub);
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
        // Must mirror writeToParcel: super reads the base fields first, then this string; a null
        // entry fails the not-null check and a name such as "FIX" maps back to its constant, while
        // an unknown name makes valueOf throw IllegalArgumentException.
        String typeString = p.readString();
        Intrinsics.checkNotNull(typeString);
        setSubType(ScreenRotationItem.SubType.valueOf(typeString));
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> _needTaskPermissions) {
        // Rejects null and stores the given list itself, so later changes the caller makes to that
        // list are seen here.
        Intrinsics.checkNotNullParameter(_needTaskPermissions, "<set-?>");
        this.needTaskPermissions = _needTaskPermissions;
    }

    @Override // com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem
    public void setSubType(ScreenRotationItem.SubType _subtype) {
        this.subType = _subtype;
    }

    @Override
    protected void setType(TaskItem.Type _type) {
        // Rejects null; this class's writeToParcel does not write type, so a value set here is not
        // carried in this class's part of the parcel.
        Intrinsics.checkNotNullParameter(_type, "<set-?>");
        this.type = _type;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        ScreenRotationItem.SubType subType = getSubType();
        // A null SubType is written as null, which readFromParcel's not-null check rejects when
        // the parcel is read back.
        dest.writeString(subType == null ? null : subType.name());
    }
}
