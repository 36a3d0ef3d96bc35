/*
 * Holds a battery trigger, its subtype and optional level ratio, and works out from the subtype
 * which task permission it needs. The parcel layout matches the battery condition: superclass
 * fields, subtype name, then the ratio as an int with -1 for none. initialize maps the subtype
 * through WhenMappings and stores the resulting permission list; it reads only the subtype, so the
 * Parcel constructor calls it again once the real subtype is known, while setSubType by itself
 * does not call it.
 */
package com.qualania.algo.model.routine.task.powerandbattery.battery;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Battery Trigger
 */
public final class BatteryTriggerItem extends TriggerItem implements BatteryItem {

    public static final Parcelable.Creator<BatteryTriggerItem> CREATOR = new Parcelable.Creator<BatteryTriggerItem>() {
        @Override
        public BatteryTriggerItem createFromParcel(Parcel source) {
            return new BatteryTriggerItem(null, source);
        }

        @Override
        public BatteryTriggerItem[] newArray(int size) {
            return new BatteryTriggerItem[size];
        }
    };
    public static final Companion Companion = new Companion(null);

    public BatteryTriggerItem(SubType subType) {
        super();
        this.subType = subType;
        initialize();
        this.type = TaskItem.Type.BATTERY;
    }

    public BatteryTriggerItem(SubType subType, Parcel source) {
        this(subType);
        readFromParcel(source);
        // Called again because this(subType) computed permissions for the null subtype passed by
        // CREATOR; the subtype just read may need IGNORE_BATTERY_OPTIMIZATIONS instead.
        initialize();
    }

    // LOW, BELOW and EQUALS need battery optimizations ignored on API 23+
    private final void initialize() {
        SubType subType = getSubType();
        // Null maps to -1; otherwise the table gives 1, 2 or 3 for LOW, BELOW and EQUALS and 0 for
        // the rest. FULL (ordinal 0) gives 0, so NO_PERMISSION; BELOW (ordinal 3) gives 2.
        int i = subType == null ? -1 : WhenMappings.$EnumSwitchMapping$0[subType.ordinal()];
        // Each branch builds a new single-entry list, so no two items share one list object.
        setNeedTaskPermissions((i == 1 || i == 2 || i == 3) ?
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS)
                        :
                        CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION))
                : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final Integer getBatteryLevelRatio() {
        return this.batteryLevelRatio;
    }

    @Override
    public SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        SubType subType = getSubType();
        return subType.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override

    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        String readString = source.readString();
        // valueOf throws unless the string exactly names a constant, such as EQUALS.
        setSubType(SubType.valueOf(readString));

        // -1 is written for a missing level ratio
        setBatteryLevelRatio(Integer.valueOf(source.readInt()));
        Integer batteryLevelRatio = getBatteryLevelRatio();
        // A trigger saved with ratio 30 reads back as 30; one saved without a ratio reads back as
        // null, as does one whose ratio was -1.
        if ((batteryLevelRatio != null) && batteryLevelRatio.intValue() == -1) {
            setBatteryLevelRatio(null);
        }
    }

    public final void setBatteryLevelRatio(Integer batteryLevelRatio) {
        this.batteryLevelRatio = batteryLevelRatio;
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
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

        Integer batteryLevelRatio = getBatteryLevelRatio();
        dest.writeInt(batteryLevelRatio == null ? -1 : batteryLevelRatio.intValue());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public static final class WhenMappings {
        public static final int[] $EnumSwitchMapping$0;

        static {
            // Sized to all six constants; those not assigned below stay 0 and fall into the
            // NO_PERMISSION branch.
            int[] mapping = new int[SubType.values().length];
            mapping[SubType.LOW.ordinal()] = 1;
            mapping[SubType.BELOW.ordinal()] = 2;
            mapping[SubType.EQUALS.ordinal()] = 3;
            $EnumSwitchMapping$0 = mapping;
        }
    }

    private Integer batteryLevelRatio;

    private SubType subType;

    private TaskItem.Type type;
}
