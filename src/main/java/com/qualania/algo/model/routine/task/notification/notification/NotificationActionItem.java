/*
 * Holds a notification action, its subtype, title, text and importance, and copies it to and from
 * an Android Parcel. The parcel constructor first applies the plain constructor's defaults, then
 * readFromParcel overwrites them, reading in the same order writeToParcel writes: superclass
 * fields, subtype name, title, text, importance. A new item starts with HIGH importance, the
 * NOTIFICATION type and a one-entry NO_PERMISSION list; that list is transient and this class
 * neither writes nor reads it in the parcel.
 */
package com.qualania.algo.model.routine.task.notification.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.manager.TaskManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class NotificationActionItem extends ActionItem implements NotificationItem {

    public static final Parcelable.Creator<NotificationActionItem> CREATOR = new Parcelable.Creator<NotificationActionItem>() {
        @Override
        public NotificationActionItem createFromParcel(Parcel source) {
            // The null subtype is a placeholder; readFromParcel replaces it with the name stored
            // in the parcel.
            return new NotificationActionItem(null, source);
        }

        @Override
        public NotificationActionItem[] newArray(int size) {
            return new NotificationActionItem[size];
        }
    };
    public static final Companion Companion = new Companion(null);

    public NotificationActionItem(SubType subType) {
        super();
        this.subType = subType;
        this.importance = TaskManager.Notification.Importance.HIGH;
        this.needTaskPermissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
        this.type = TaskItem.Type.NOTIFICATION;
    }

    public NotificationActionItem(SubType subType, Parcel source) {
        this(subType);
        // Runs after this(subType), so values from the parcel replace the constructor defaults.
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        SubType subType = getSubType();
        // Requires a subtype to be set, since name() is called on it directly.
        return subType.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override

    protected void readFromParcel(Parcel source) {
        // Superclass fields come first in the parcel, so this must precede the reads below.
        super.readFromParcel(source);

        String readString = source.readString();
        // valueOf accepts only an exact constant name, here DISPLAY, and throws on anything else.
        setSubType(SubType.valueOf(readString));

        setTitle(source.readString());

        setText(source.readString());

        // Older parcels may not contain an importance value
        String name = source.readString();
        if (name == null) {
            name = TaskManager.Notification.Importance.HIGH.name();
        }
        // A null name falls back to HIGH, the same default the constructor sets.
        setImportance(TaskManager.Notification.Importance.valueOf(name));
    }

    public final void setImportance(TaskManager.Notification.Importance importance) {
        this.importance = importance;
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        SubType subType = getSubType();
        dest.writeString(subType == null ? null : subType.name());

        dest.writeString(getTitle());

        dest.writeString(getText());

        // Written last to match the last read in readFromParcel; a new field must be added at the
        // same position in both methods.
        dest.writeString(getImportance().name());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private String text;
    private String title;
    private SubType subType;
    private TaskManager.Notification.Importance importance;
    private TaskItem.Type type;
    /**
     * Left out of the parcel; transient also keeps Java serialization from storing it.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    
    public final TaskManager.Notification.Importance getImportance() {
        return this.importance;
    }
    
    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return this.needTaskPermissions;
    }
    
    public final String getText() {
        return this.text;
    }
    
    public final String getTitle() {
        return this.title;
    }
}
