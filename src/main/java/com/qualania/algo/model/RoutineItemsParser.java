/*
 * Turns a JSON array of routine definitions into RoutineItem objects, each holding the trigger,
 * condition and action items it owns. The default method newRoutineItems hands the array to
 * DefaultImpls, which builds each routine header with newRoutineItem and then sends every task
 * object through newTaskItem, a switch on "type" that picks one builder per task family. Each
 * builder checks for the keys "behaviorType", "subType", "id" and "state", then switches on the
 * behavior to build the matching subclass and fill its extra fields. Routine-logic items nest:
 * their children go back through newTriggerItem or newConditionItem, which can reach
 * newRoutineLogicItem again. DefaultImpls has no fields, so nothing is kept between calls.
 */
package com.qualania.algo.model;

import com.qualania.algo.manager.TaskManager;
import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleActionItem;
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleConditionItem;
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem;
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleTriggerItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothActionItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothConditionItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem;
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetItem;
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetTriggerItem;
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataConditionItem;
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem;
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataTriggerItem;
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotActionItem;
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotConditionItem;
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotItem;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcConditionItem;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcTriggerItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiActionItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiConditionItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateDateTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateYearTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeMinuteTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeSecondTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem;
import com.qualania.algo.model.routine.task.location.geofence.GeofenceItem;
import com.qualania.algo.model.routine.task.location.geofence.GeofenceTriggerItem;
import com.qualania.algo.model.routine.task.location.location.LocationConditionItem;
import com.qualania.algo.model.routine.task.location.location.LocationItem;
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem;
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem;
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem;
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem;
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryConditionItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem;
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerConditionItem;
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem;
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem;
import com.qualania.algo.model.routine.task.routine.routinecondition.RoutineConditionActionItem;
import com.qualania.algo.model.routine.task.routine.routinecondition.RoutineConditionItem;
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem;
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem;
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem;
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveActionItem;
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem;
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusActionItem;
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessActionItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessConditionItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem;
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnActionItem;
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutActionItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutConditionItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem;
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem;
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffTriggerItem;
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationActionItem;
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationConditionItem;
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem;
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeActionItem;
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeConditionItem;
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem;
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeActionItem;
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeConditionItem;
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem;
import com.qualania.algo.util.Utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The interface has no abstract method, only the default newRoutineItems and the nested
 * DefaultImpls, so any class can take on the parsing by naming RoutineItemsParser in its
 * implements clause.
 */
public interface RoutineItemsParser {
    /**
     * Delegates to DefaultImpls.newRoutineItems with this as the parser argument, which the
     * builders pass along to each other. A class that overrides this method replaces all of the
     * parsing below, since nothing else calls into DefaultImpls from outside.
     */
    default List<RoutineItem> newRoutineItems(JsonArray routineItemElems) {
        return DefaultImpls.newRoutineItems(this, routineItemElems);
    }

    /**
     * Holds the parsing as static methods so the interface's default method can call them. Every
     * builder returns null for JSON it rejects, but exceptions from Gson or from enum valueOf are
     * never caught here, except around reading an id, so they travel up through newRoutineItems to
     * its caller.
     */
    final class DefaultImpls {
        /**
         * Builds an app-toggle trigger, condition or action. "behaviorType", "subType", "id" and
         * "state" must be present, or null is returned; a trigger also needs "statusBeforePause".
         * "appName" and "packageName" are optional and become null when absent or JSON null.
         */
        private static TaskItem newAppToggleItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            // Gson's getAsJsonObject throws IllegalStateException when the element is not a JSON
            // object, so a task given as a string, number or array ends the whole parse with that
            // exception instead of giving null.
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            // The null check above catches only a missing key. A key holding JSON null reaches
            // getAsString, which throws, and a name matching no BehaviorType constant, including
            // one in the wrong letter case, makes valueOf throw IllegalArgumentException.
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            // The subtype is resolved before the behavior is examined, so a subtype name that
            // matches no constant throws even when the behavior would have led to null.
            AppToggleItem.SubType subType = AppToggleItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            // item stays null when behaviorType names none of the three cases, and the caller
            // treats that null as an unparsable task.
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    // statusBeforePause is checked before the trigger is built, so a trigger
                    // without it is rejected outright; conditions and actions never read this key.
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    AppToggleTriggerItem triggerItem = new AppToggleTriggerItem(subType);
                    String id;
                    try {
                        // A present id with no string form, such as JSON null, an object or an
                        // array of other than one element, makes getAsString throw; the catch puts
                        // Utils.INSTANCE.getUuid() in its place so the item still gets an id. A
                        // numeric id such as 42 is kept as the string "42".
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    // The state string is resolved against TriggerItem.State here, while
                    // conditions use ConditionItem.State and actions ActionItem.State, so the same
                    // text must name a constant of the enum that matches the behavior.
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    JsonElement appNameElem = taskItemObject.get("appName");
                    // The trigger folds the missing-key and JSON-null tests into one expression,
                    // while the condition and action branches swap in JsonNull first; both forms
                    // store null for an absent or null appName and the string otherwise.
                    triggerItem.setAppName(appNameElem == null || appNameElem.isJsonNull() ? null : appNameElem.getAsString());
                    JsonElement packageNameElem = taskItemObject.get("packageName");
                    triggerItem.setPackageName(packageNameElem == null || packageNameElem.isJsonNull() ? null : packageNameElem.getAsString());
                    item = triggerItem;
                    break;
                }
                case CONDITION: {
                    AppToggleConditionItem conditionItem = new AppToggleConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    JsonElement appNameElem = taskItemObject.get("appName");
                    // Putting JsonNull.INSTANCE in place of a missing key lets one isJsonNull test
                    // cover both an absent key and an explicit null, so appName ends up null in
                    // either case.
                    if (appNameElem == null) {
                        appNameElem = JsonNull.INSTANCE;
                    }
                    conditionItem.setAppName(appNameElem.isJsonNull() ? null : appNameElem.getAsString());
                    JsonElement packageNameElem = taskItemObject.get("packageName");
                    if (packageNameElem == null) {
                        packageNameElem = JsonNull.INSTANCE;
                    }
                    conditionItem.setPackageName(packageNameElem.isJsonNull() ? null : packageNameElem.getAsString());
                    break;
                }
                case ACTION: {
                    // The action is assigned to item before its fields are set; since it is the
                    // same object, the setters below still reach the returned item.
                    AppToggleActionItem actionItem = new AppToggleActionItem(subType);
                    item = actionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    JsonElement appNameElem = taskItemObject.get("appName");
                    if (appNameElem == null) {
                        appNameElem = JsonNull.INSTANCE;
                    }
                    actionItem.setAppName(appNameElem.isJsonNull() ? null : appNameElem.getAsString());
                    JsonElement packageNameElem = taskItemObject.get("packageName");
                    if (packageNameElem == null) {
                        packageNameElem = JsonNull.INSTANCE;
                    }
                    actionItem.setPackageName(packageNameElem.isJsonNull() ? null : packageNameElem.getAsString());
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a battery trigger or condition; an ACTION and any other behavior fall through to
         * the default and return null. Both kinds need the four common keys, and triggers also
         * need statusBeforePause.
         */
        private static TaskItem newBatteryItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            BatteryItem.SubType subType = BatteryItem.SubType.valueOf(subTypeElem.getAsString());
            // A missing id key rejects the task even though an unreadable id value is later
            // replaced with a generated one: the key must exist, but its value need not be a
            // string.
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            // state has no fallback: the key must exist and its value must name a constant of the
            // state enum for the behavior, or the parse stops with an exception.
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    BatteryTriggerItem triggerItem = new BatteryTriggerItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    // Only the three comparison subtypes read a level; for any other subtype
                    // batteryLevelRatio is never set here, even when the key is present. Example:
                    // subType ABOVE with batteryLevelRatio 80 stores 80, and JSON null or a
                    // missing key stores null.
                    if (subType == BatteryItem.SubType.BELOW || subType == BatteryItem.SubType.EQUALS
                            || subType == BatteryItem.SubType.ABOVE) {
                        JsonElement batteryLevelRatioElem = taskItemObject.get("batteryLevelRatio");
                        if (batteryLevelRatioElem == null) {
                            batteryLevelRatioElem = JsonNull.INSTANCE;
                        }
                        // Gson's getAsInt also parses a string primitive, so "80" is read as 80,
                        // while a non-numeric string throws NumberFormatException.
                        triggerItem.setBatteryLevelRatio(batteryLevelRatioElem.isJsonNull() ? null
                                : Integer.valueOf(batteryLevelRatioElem.getAsInt()));
                    }
                    item = triggerItem;
                    break;
                }
                case CONDITION: {
                    BatteryConditionItem conditionItem = new BatteryConditionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    // The condition reads the level under the same subtype rule as the trigger but
                    // has no statusBeforePause.
                    if (subType == BatteryItem.SubType.BELOW || subType == BatteryItem.SubType.EQUALS
                            || subType == BatteryItem.SubType.ABOVE) {
                        JsonElement batteryLevelRatioElem = taskItemObject.get("batteryLevelRatio");
                        if (batteryLevelRatioElem == null) {
                            batteryLevelRatioElem = JsonNull.INSTANCE;
                        }
                        conditionItem.setBatteryLevelRatio(batteryLevelRatioElem.isJsonNull() ? null
                                : Integer.valueOf(batteryLevelRatioElem.getAsInt()));
                    }
                    item = conditionItem;
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a Bluetooth trigger, condition or action. Triggers and conditions of the
         * DEVICE_CONNECTION and DEVICE_DISCONNECTION subtypes also take a device name and address;
         * actions take only id and state.
         */
        private static TaskItem newBluetoothItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            BluetoothItem.SubType subType = BluetoothItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    BluetoothTriggerItem triggerItem = new BluetoothTriggerItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    // The name and the address are read separately, each optional, so either may
                    // be null while the other holds a string.
                    if (subType == BluetoothItem.SubType.DEVICE_CONNECTION
                            || subType == BluetoothItem.SubType.DEVICE_DISCONNECTION) {
                        JsonElement deviceNameElem = taskItemObject.get("connectedDeviceName");
                        if (deviceNameElem == null) {
                            deviceNameElem = JsonNull.INSTANCE;
                        }
                        triggerItem.setConnectedDeviceName(deviceNameElem.isJsonNull() ? null : deviceNameElem.getAsString());
                        JsonElement deviceAddressElem = taskItemObject.get("connectedDeviceAddress");
                        if (deviceAddressElem == null) {
                            deviceAddressElem = JsonNull.INSTANCE;
                        }
                        triggerItem.setConnectedDeviceAddress(deviceAddressElem.isJsonNull() ? null
                                : deviceAddressElem.getAsString());
                    }
                    item = triggerItem;
                    break;
                }
                case CONDITION: {
                    // The condition is assigned to item at once because the subtype test below may
                    // break out early; the early assignment is what lets that break still return
                    // the condition.
                    BluetoothConditionItem conditionItem = new BluetoothConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    // For subtypes other than the two connection ones the device fields are
                    // skipped; the condition is still returned with only id and state set.
                    if (subType != BluetoothItem.SubType.DEVICE_CONNECTION
                            && subType != BluetoothItem.SubType.DEVICE_DISCONNECTION) {
                        break;
                    }
                    JsonElement deviceNameElem = taskItemObject.get("connectedDeviceName");
                    if (deviceNameElem == null) {
                        deviceNameElem = JsonNull.INSTANCE;
                    }
                    conditionItem.setConnectedDeviceName(deviceNameElem.isJsonNull() ? null : deviceNameElem.getAsString());
                    JsonElement deviceAddressElem = taskItemObject.get("connectedDeviceAddress");
                    if (deviceAddressElem == null) {
                        deviceAddressElem = JsonNull.INSTANCE;
                    }
                    conditionItem.setConnectedDeviceAddress(deviceAddressElem.isJsonNull() ? null
                            : deviceAddressElem.getAsString());
                    break;
                }
                case ACTION: {
                    // The action reads no device fields for any subtype; connectedDeviceName and
                    // connectedDeviceAddress are ignored here even when present.
                    BluetoothActionItem actionItem = new BluetoothActionItem(subType);
                    item = actionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds one child of a routine-logic condition group. It returns null unless behaviorType
         * is CONDITION and type has a case below, and also when the chosen builder yields
         * something other than a ConditionItem.
         */
        private static ConditionItem newConditionItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            // Checking the behavior before dispatch means a trigger or action placed inside
            // conditionItems is dropped instead of being added as a condition.
            if (TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString()) != TaskItem.BehaviorType.CONDITION) {
                return null;
            }
            JsonElement typeElem = taskItemObject.get("type");
            if (typeElem == null) {
                return null;
            }
            // A type name matching no TaskItem.Type constant throws IllegalArgumentException here
            // rather than giving null.
            TaskItem.Type type = TaskItem.Type.valueOf(typeElem.getAsString());
            TaskItem taskItem;
            // Only these types are routed; any type without a case here returns null and the
            // caller skips that one child.
            switch (type) {
                case WIFI:
                    taskItem = newWifiItem(parser, taskItemElem);
                    break;
                case BLUETOOTH:
                    taskItem = newBluetoothItem(parser, taskItemElem);
                    break;
                case MOBILE_HOTSPOT:
                    taskItem = newMobileHotspotItem(parser, taskItemElem);
                    break;
                // GEOFENCING shares the location builder with LOCATION. GOOGLE_GEOFENCING and
                // GEOFENCE fall to the default, and newGeofenceItem only ever returns triggers,
                // which the ConditionItem test below would reject anyway.
                case GEOFENCING:
                case LOCATION:
                    taskItem = newLocationItem(parser, taskItemElem);
                    break;
                case POWER:
                    taskItem = newPowerItem(parser, taskItemElem);
                    break;
                case SCREEN_BRIGHTNESS:
                    taskItem = newScreenBrightnessItem(parser, taskItemElem);
                    break;
                case SCREEN_OFF_TIMEOUT:
                    taskItem = newScreenOffTimeoutItem(parser, taskItemElem);
                    break;
                case SCREEN_ROTATION:
                    taskItem = newScreenRotationItem(parser, taskItemElem);
                    break;
                case SOUND_MODE:
                    taskItem = newSoundModeItem(parser, taskItemElem);
                    break;
                case SOUND_VOLUME:
                    taskItem = newSoundVolumeItem(parser, taskItemElem);
                    break;
                case APP_TOGGLE:
                    taskItem = newAppToggleItem(parser, taskItemElem);
                    break;
                // ROUTINE_LOGIC recurses through newRoutineLogicItem, so condition groups can
                // nest; each level of nesting adds stack frames for both methods.
                case ROUTINE_LOGIC:
                    taskItem = newRoutineLogicItem(parser, taskItemElem);
                    break;
                default:
                    return null;
            }
            // The instanceof test also turns a null builder result into null, since null is never
            // an instance of ConditionItem.
            if (taskItem instanceof ConditionItem) {
                return (ConditionItem) taskItem;
            }
            return null;
        }

        /**
         * Builds a date trigger for the DATE, MONTH or YEAR subtype; every other behavior returns
         * null. The subtypes differ only in how many fields of the nested "time" object they pass
         * to their constructors, and id, state and pause status are set once after the inner
         * switch.
         */
        private static TaskItem newDateItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            DateItem.SubType subType = DateItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            DateTimeTriggerItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    // triggerId is optional here and becomes null when missing or JSON null; it is
                    // read as an int, whereas newGeofenceItem requires its triggerId key and reads
                    // it as a string.
                    JsonElement triggerIdElem = taskItemObject.get("triggerId");
                    if (triggerIdElem == null) {
                        triggerIdElem = JsonNull.INSTANCE;
                    }
                    switch (subType) {
                        // DATE reads date, hour, min and sec. Example: "time": {"date": 15,
                        // "hour": 8} gives date 15, hour 8, min null and sec null.
                        case DATE: {
                            JsonElement timeElem = taskItemObject.get("time");
                            // A missing "time" key leaves every field null, while a present "time"
                            // that is not an object, JSON null included, makes getAsJsonObject
                            // throw.
                            JsonObject timeObject = timeElem == null ? null : timeElem.getAsJsonObject();
                            JsonElement dateElem = timeObject == null ? null : timeObject.get("date");
                            if (dateElem == null) {
                                dateElem = JsonNull.INSTANCE;
                            }
                            JsonElement hourElem = timeObject == null ? null : timeObject.get("hour");
                            if (hourElem == null) {
                                hourElem = JsonNull.INSTANCE;
                            }
                            JsonElement minElem = timeObject == null ? null : timeObject.get("min");
                            if (minElem == null) {
                                minElem = JsonNull.INSTANCE;
                            }
                            JsonElement secElem = timeObject == null ? null : timeObject.get("sec");
                            if (secElem == null) {
                                secElem = JsonNull.INSTANCE;
                            }
                            item = new DateDateTriggerItem(
                                    triggerIdElem.isJsonNull() ? null : Integer.valueOf(triggerIdElem.getAsInt()),
                                    dateElem.isJsonNull() ? null : Integer.valueOf(dateElem.getAsInt()),
                                    hourElem.isJsonNull() ? null : Integer.valueOf(hourElem.getAsInt()),
                                    minElem.isJsonNull() ? null : Integer.valueOf(minElem.getAsInt()),
                                    secElem.isJsonNull() ? null : Integer.valueOf(secElem.getAsInt()));
                            break;
                        }
                        // MONTH adds month ahead of date. Example: {"month": 3, "date": 1} passes
                        // month 3, date 1 and null for hour, min and sec.
                        case MONTH: {
                            JsonElement timeElem = taskItemObject.get("time");
                            JsonObject timeObject = timeElem == null ? null : timeElem.getAsJsonObject();
                            JsonElement monthElem = timeObject == null ? null : timeObject.get("month");
                            if (monthElem == null) {
                                monthElem = JsonNull.INSTANCE;
                            }
                            JsonElement dateElem = timeObject == null ? null : timeObject.get("date");
                            if (dateElem == null) {
                                dateElem = JsonNull.INSTANCE;
                            }
                            JsonElement hourElem = timeObject == null ? null : timeObject.get("hour");
                            if (hourElem == null) {
                                hourElem = JsonNull.INSTANCE;
                            }
                            JsonElement minElem = timeObject == null ? null : timeObject.get("min");
                            if (minElem == null) {
                                minElem = JsonNull.INSTANCE;
                            }
                            JsonElement secElem = timeObject == null ? null : timeObject.get("sec");
                            if (secElem == null) {
                                secElem = JsonNull.INSTANCE;
                            }
                            item = new DateMonthTriggerItem(
                                    triggerIdElem.isJsonNull() ? null : Integer.valueOf(triggerIdElem.getAsInt()),
                                    monthElem.isJsonNull() ? null : Integer.valueOf(monthElem.getAsInt()),
                                    dateElem.isJsonNull() ? null : Integer.valueOf(dateElem.getAsInt()),
                                    hourElem.isJsonNull() ? null : Integer.valueOf(hourElem.getAsInt()),
                                    minElem.isJsonNull() ? null : Integer.valueOf(minElem.getAsInt()),
                                    secElem.isJsonNull() ? null : Integer.valueOf(secElem.getAsInt()));
                            break;
                        }
                        // YEAR reads all six fields, year first; each one is null on its own when
                        // its key is missing, so {"year": 2030} passes 2030 followed by five
                        // nulls.
                        case YEAR: {
                            JsonElement timeElem = taskItemObject.get("time");
                            JsonObject timeObject = timeElem == null ? null : timeElem.getAsJsonObject();
                            JsonElement yearElem = timeObject == null ? null : timeObject.get("year");
                            if (yearElem == null) {
                                yearElem = JsonNull.INSTANCE;
                            }
                            JsonElement monthElem = timeObject == null ? null : timeObject.get("month");
                            if (monthElem == null) {
                                monthElem = JsonNull.INSTANCE;
                            }
                            JsonElement dateElem = timeObject == null ? null : timeObject.get("date");
                            if (dateElem == null) {
                                dateElem = JsonNull.INSTANCE;
                            }
                            JsonElement hourElem = timeObject == null ? null : timeObject.get("hour");
                            if (hourElem == null) {
                                hourElem = JsonNull.INSTANCE;
                            }
                            JsonElement minElem = timeObject == null ? null : timeObject.get("min");
                            if (minElem == null) {
                                minElem = JsonNull.INSTANCE;
                            }
                            JsonElement secElem = timeObject == null ? null : timeObject.get("sec");
                            if (secElem == null) {
                                secElem = JsonNull.INSTANCE;
                            }
                            item = new DateYearTriggerItem(
                                    triggerIdElem.isJsonNull() ? null : Integer.valueOf(triggerIdElem.getAsInt()),
                                    yearElem.isJsonNull() ? null : Integer.valueOf(yearElem.getAsInt()),
                                    monthElem.isJsonNull() ? null : Integer.valueOf(monthElem.getAsInt()),
                                    dateElem.isJsonNull() ? null : Integer.valueOf(dateElem.getAsInt()),
                                    hourElem.isJsonNull() ? null : Integer.valueOf(hourElem.getAsInt()),
                                    minElem.isJsonNull() ? null : Integer.valueOf(minElem.getAsInt()),
                                    secElem.isJsonNull() ? null : Integer.valueOf(secElem.getAsInt()));
                            break;
                        }
                        default:
                            // A subtype with no case returns null here; without this return the
                            // shared code below would call setId on a null item.
                            return null;
                    }
                    // Id, state and pause status are applied after the subtype switch because all
                    // three branches store a DateTimeTriggerItem, which carries these setters.
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    item.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    break;
                }
                // A date task with CONDITION or ACTION behavior leaves item null, and
                // newRoutineItems then drops the routine that contains it.
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a geofence trigger; conditions, actions and other behaviors return null. Unlike
         * the date and time builders it requires the triggerId key to exist, though its value may
         * be JSON null, and passes it to the constructor as a string.
         */
        private static TaskItem newGeofenceItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            GeofenceItem.SubType subType = GeofenceItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            GeofenceTriggerItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    // A missing triggerId key rejects the task, while a key holding JSON null is
                    // accepted and gives a null triggerId.
                    JsonElement triggerIdElem = taskItemObject.get("triggerId");
                    if (triggerIdElem == null) {
                        return null;
                    }
                    // triggerId goes into the constructor, so it is fixed before id and state are
                    // set. A numeric triggerId such as 7 is read as the string "7".
                    item = new GeofenceTriggerItem(subType, triggerIdElem.isJsonNull() ? null : triggerIdElem.getAsString());
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    item.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    // Latitude and longitude are read as doubles and radius as a float, each null
                    // when missing or JSON null; no range test is made, so the values are stored
                    // as the JSON gives them.
                    JsonElement latitudeElem = taskItemObject.get("latitude");
                    if (latitudeElem == null) {
                        latitudeElem = JsonNull.INSTANCE;
                    }
                    item.setLatitude(latitudeElem.isJsonNull() ? null : Double.valueOf(latitudeElem.getAsDouble()));
                    JsonElement longitudeElem = taskItemObject.get("longitude");
                    if (longitudeElem == null) {
                        longitudeElem = JsonNull.INSTANCE;
                    }
                    item.setLongitude(longitudeElem.isJsonNull() ? null : Double.valueOf(longitudeElem.getAsDouble()));
                    JsonElement radiusElem = taskItemObject.get("radius");
                    if (radiusElem == null) {
                        radiusElem = JsonNull.INSTANCE;
                    }
                    item.setRadius(radiusElem.isJsonNull() ? null : Float.valueOf(radiusElem.getAsFloat()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a headset trigger from id, state and statusBeforePause only; with TRIGGER as the
         * only case, every other behavior returns null.
         */
        private static TaskItem newHeadsetItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            HeadsetItem.SubType subType = HeadsetItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            // item is typed as the TriggerItem base class because setId, setState and
            // setStatusBeforePause are all that this builder calls on it.
            TriggerItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    item = new HeadsetTriggerItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    item.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a location trigger or condition; both read latitude, longitude and radius, and
         * only the trigger needs statusBeforePause. The GEOFENCING and LOCATION types both reach
         * this builder.
         */
        private static TaskItem newLocationItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            LocationItem.SubType subType = LocationItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    LocationTriggerItem triggerItem = new LocationTriggerItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    JsonElement latitudeElem = taskItemObject.get("latitude");
                    if (latitudeElem == null) {
                        latitudeElem = JsonNull.INSTANCE;
                    }
                    // Gson's getAsDouble also parses a numeric string, so "48.1" is read as 48.1;
                    // a non-numeric string throws NumberFormatException.
                    triggerItem.setLatitude(latitudeElem.isJsonNull() ? null : Double.valueOf(latitudeElem.getAsDouble()));
                    JsonElement longitudeElem = taskItemObject.get("longitude");
                    if (longitudeElem == null) {
                        longitudeElem = JsonNull.INSTANCE;
                    }
                    triggerItem.setLongitude(longitudeElem.isJsonNull() ? null : Double.valueOf(longitudeElem.getAsDouble()));
                    JsonElement radiusElem = taskItemObject.get("radius");
                    if (radiusElem == null) {
                        radiusElem = JsonNull.INSTANCE;
                    }
                    // radius is narrowed to a float by getAsFloat, so a JSON value of 150.5 is
                    // stored as 150.5f.
                    triggerItem.setRadius(radiusElem.isJsonNull() ? null : Float.valueOf(radiusElem.getAsFloat()));
                    item = triggerItem;
                    break;
                }
                case CONDITION: {
                    LocationConditionItem conditionItem = new LocationConditionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    // The condition reads the same three coordinates as the trigger under the same
                    // null rules, without any pause status.
                    JsonElement latitudeElem = taskItemObject.get("latitude");
                    if (latitudeElem == null) {
                        latitudeElem = JsonNull.INSTANCE;
                    }
                    conditionItem.setLatitude(latitudeElem.isJsonNull() ? null : Double.valueOf(latitudeElem.getAsDouble()));
                    JsonElement longitudeElem = taskItemObject.get("longitude");
                    if (longitudeElem == null) {
                        longitudeElem = JsonNull.INSTANCE;
                    }
                    conditionItem.setLongitude(longitudeElem.isJsonNull() ? null
                            : Double.valueOf(longitudeElem.getAsDouble()));
                    JsonElement radiusElem = taskItemObject.get("radius");
                    if (radiusElem == null) {
                        radiusElem = JsonNull.INSTANCE;
                    }
                    conditionItem.setRadius(radiusElem.isJsonNull() ? null : Float.valueOf(radiusElem.getAsFloat()));
                    item = conditionItem;
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a mobile-data trigger or condition from the common keys only; ACTION and any
         * other behavior return null.
         */
        private static TaskItem newMobileDataItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            MobileDataItem.SubType subType = MobileDataItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    MobileDataTriggerItem triggerItem = new MobileDataTriggerItem(subType);
                    // item is assigned before the id is set; it is the same object, so the setters
                    // below still reach the returned item.
                    item = triggerItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    break;
                }
                case CONDITION: {
                    MobileDataConditionItem conditionItem = new MobileDataConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a mobile-hotspot condition or action; a trigger gives null. This type has no case
         * in newTriggerItem.
         */
        private static TaskItem newMobileHotspotItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            MobileHotspotItem.SubType subType = MobileHotspotItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            // There is no TRIGGER case, so a hotspot trigger passes the key checks and then
            // returns null through the default.
            switch (behaviorType) {
                case CONDITION: {
                    MobileHotspotConditionItem conditionItem = new MobileHotspotConditionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    item = conditionItem;
                    break;
                }
                case ACTION: {
                    // The action is held as ActionItem, whose setId and setState are all this
                    // branch needs.
                    ActionItem actionItem = new MobileHotspotActionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    item = actionItem;
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds an NFC trigger or condition. Only a trigger of subtype TAG_PRIVATE reads
         * privateTagId; conditions carry just id and state.
         */
        private static TaskItem newNfcItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            NfcItem.SubType subType = NfcItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    NfcTriggerItem triggerItem = new NfcTriggerItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    // Other trigger subtypes ignore privateTagId even when it is present. Example:
                    // TAG_PRIVATE with "privateTagId": "abc" stores "abc", and with the key
                    // missing stores null.
                    if (subType == NfcItem.SubType.TAG_PRIVATE) {
                        JsonElement privateTagIdElem = taskItemObject.get("privateTagId");
                        if (privateTagIdElem == null) {
                            privateTagIdElem = JsonNull.INSTANCE;
                        }
                        triggerItem.setPrivateTagId(privateTagIdElem.isJsonNull() ? null : privateTagIdElem.getAsString());
                    }
                    item = triggerItem;
                    break;
                }
                case CONDITION: {
                    NfcConditionItem conditionItem = new NfcConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a notification action with optional title and text and a required importance; any
         * other behavior returns null.
         */
        private static TaskItem newNotificationItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            NotificationItem.SubType subType = NotificationItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            NotificationActionItem item = null;
            switch (behaviorType) {
                case ACTION: {
                    item = new NotificationActionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    // title and text are optional and independent, so an action may carry a title
                    // with a null text or the reverse.
                    JsonElement titleElem = taskItemObject.get("title");
                    if (titleElem == null) {
                        titleElem = JsonNull.INSTANCE;
                    }
                    item.setTitle(titleElem.isJsonNull() ? null : titleElem.getAsString());
                    JsonElement textElem = taskItemObject.get("text");
                    if (textElem == null) {
                        textElem = JsonNull.INSTANCE;
                    }
                    item.setText(textElem.isJsonNull() ? null : textElem.getAsString());
                    JsonElement importanceElem = taskItemObject.get("importance");
                    // A missing importance key is swapped for JsonNull.INSTANCE, whose getAsString
                    // throws UnsupportedOperationException; unlike title and text, importance has
                    // no null fallback, and its absence ends the whole parse.
                    String importance = (importanceElem == null ? JsonNull.INSTANCE : importanceElem).getAsString();
                    // The importance string must match a constant of
                    // TaskManager.Notification.Importance exactly, letter case included, or
                    // valueOf throws IllegalArgumentException.
                    item.setImportance(TaskManager.Notification.Importance.valueOf(importance));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a power trigger or condition from the common keys only; an ACTION or other
         * behavior returns null.
         */
        private static TaskItem newPowerItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            PowerItem.SubType subType = PowerItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    // No field beyond id, state and pause status is read, so the subtype alone
                    // carries what this trigger reacts to.
                    PowerTriggerItem triggerItem = new PowerTriggerItem(subType);
                    item = triggerItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    break;
                }
                case CONDITION: {
                    PowerConditionItem conditionItem = new PowerConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds the action behind the ROUTINE_CONDITION type from id and state only; every other
         * behavior returns null.
         */
        private static TaskItem newRoutineConditionItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            RoutineConditionItem.SubType subType = RoutineConditionItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            ActionItem item = null;
            switch (behaviorType) {
                case ACTION: {
                    item = new RoutineConditionActionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds the routine header without its task items. id, title, state and isRepeat must
         * exist as keys or the routine is skipped; the six discover fields are optional and become
         * null when missing or JSON null.
         */
        private static RoutineItem newRoutineItem(RoutineItemsParser parser, JsonElement routineItemElem) {
            JsonObject routineItemObject = routineItemElem.getAsJsonObject();
            // The header keys are checked in the order id, title, state, isRepeat, and the first
            // missing one returns null; a JSON null value passes these checks and fails later in a
            // getter instead.
            JsonElement idElem = routineItemObject == null ? null : routineItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement titleElem = routineItemObject.get("title");
            if (titleElem == null) {
                return null;
            }
            JsonElement stateElem = routineItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            // Only a missing isRepeat key rejects the routine; an explicit false passes.
            JsonElement isRepeatElem = routineItemObject.get("isRepeat");
            if (isRepeatElem == null) {
                return null;
            }
            JsonElement discoverDescElem = routineItemObject.get("discoverDesc");
            if (discoverDescElem == null) {
                discoverDescElem = JsonNull.INSTANCE;
            }
            JsonElement discoverImageBaseUrlElem = routineItemObject.get("discoverImageBaseUrl");
            if (discoverImageBaseUrlElem == null) {
                discoverImageBaseUrlElem = JsonNull.INSTANCE;
            }
            JsonElement discoverImageFileNameElem = routineItemObject.get("discoverImageFileName");
            if (discoverImageFileNameElem == null) {
                discoverImageFileNameElem = JsonNull.INSTANCE;
            }
            JsonElement discoverBackgroundColorElem = routineItemObject.get("discoverBackgroundColor");
            if (discoverBackgroundColorElem == null) {
                discoverBackgroundColorElem = JsonNull.INSTANCE;
            }
            JsonElement discoverWidthDpElem = routineItemObject.get("discoverWidthDp");
            if (discoverWidthDpElem == null) {
                discoverWidthDpElem = JsonNull.INSTANCE;
            }
            JsonElement discoverHeightDpElem = routineItemObject.get("discoverHeightDp");
            if (discoverHeightDpElem == null) {
                discoverHeightDpElem = JsonNull.INSTANCE;
            }
            // The title is passed to the constructor and then set again through setTitle with the
            // same string.
            RoutineItem item = new RoutineItem(titleElem.getAsString());
            String id;
            try {
                // An id with no string form is replaced by Utils.INSTANCE.getUuid(), as for task
                // items; an empty string id is kept here and replaced later in newRoutineItems.
                id = idElem.getAsString();
            } catch (Exception e) {
                id = Utils.INSTANCE.getUuid();
            }
            item.setId(id);
            item.setTitle(titleElem.getAsString());
            // The state string must name a constant of RoutineItem.State, a separate enum from the
            // task-item states.
            item.setState(RoutineItem.State.valueOf(stateElem.getAsString()));
            // getAsBoolean returns a JSON boolean as is and runs any other primitive through
            // Boolean.parseBoolean, so "TRUE" gives true while 1 or "yes" gives false.
            item.setRepeat(isRepeatElem.getAsBoolean());
            item.setDiscoverDesc(discoverDescElem.isJsonNull() ? null : discoverDescElem.getAsString());
            item.setDiscoverImageBaseUrl(discoverImageBaseUrlElem.isJsonNull() ? null
                    : discoverImageBaseUrlElem.getAsString());
            item.setDiscoverImageFileName(discoverImageFileNameElem.isJsonNull() ? null
                    : discoverImageFileNameElem.getAsString());
            item.setDiscoverBackgroundColor(discoverBackgroundColorElem.isJsonNull() ? null
                    : discoverBackgroundColorElem.getAsString());
            // Width and height are narrowed to float by getAsFloat, so 120 is stored as 120.0f and
            // a missing key as null.
            item.setDiscoverWidthDp(discoverWidthDpElem.isJsonNull() ? null : Float.valueOf(discoverWidthDpElem.getAsFloat()));
            item.setDiscoverHeightDp(discoverHeightDpElem.isJsonNull() ? null
                    : Float.valueOf(discoverHeightDpElem.getAsFloat()));
            return item;
        }

        /**
         * Parses each routine in order and returns those that survive. A routine is dropped when
         * its header is incomplete, when any task lacks a "type", or when newTaskItem returns null
         * for any task, and tasks already added to it go with it. A routine without a taskItems
         * key is kept with no tasks.
         */
        public static List<RoutineItem> newRoutineItems(RoutineItemsParser parser, JsonArray routineItemElems) {
            // The result is wrapped by Collections.synchronizedList, so each single call on it
            // locks the list, but a caller iterating it while another thread changes it must still
            // synchronize on the list itself.
            List<RoutineItem> routineItems = Collections.synchronizedList(new ArrayList<>());
            // The label lets the inner loop abandon the current routine: continue nextRoutine
            // skips routineItems.add below, so a half-built routine never reaches the result.
            nextRoutine:
            for (JsonElement routineItemElem : routineItemElems) {
                // newRoutineItem calls getAsJsonObject on the element first, so a routine given as
                // anything but a JSON object throws and ends the parse for all routines, not just
                // that one.
                RoutineItem routineItem = newRoutineItem(parser, routineItemElem);
                if (routineItem == null) {
                    continue;
                }
                // The element is turned into an object a second time because newRoutineItem
                // returns only the built item, not the object it read.
                JsonObject routineItemObject = routineItemElem.getAsJsonObject();
                // getAsJsonArray gives null for a missing taskItems key and throws
                // ClassCastException when the key holds a value that is not an array.
                JsonArray taskItemElems = routineItemObject == null ? null : routineItemObject.getAsJsonArray("taskItems");
                if (taskItemElems != null) {
                    for (JsonElement taskItemElem : taskItemElems) {
                        JsonObject taskItemObject = taskItemElem.getAsJsonObject();
                        JsonElement typeElem = taskItemObject == null ? null : taskItemObject.get("type");
                        // a routine with an unparsable task item is skipped entirely
                        if (typeElem == null) {
                            continue nextRoutine;
                        }
                        // This test runs inside the task loop, so a routine with no task items
                        // keeps an empty id, while one with tasks gets Utils.INSTANCE.getUuid()
                        // before its first task is added; after that the id is no longer empty and
                        // later passes change nothing.
                        String id = routineItem.getId();
                        if (id == null || id.length() == 0) {
                            routineItem.setId(Utils.INSTANCE.getUuid());
                        }
                        // typeElem is passed in because it was already fetched for the check
                        // above; newTaskItem resolves it to a TaskItem.Type.
                        TaskItem taskItem = newTaskItem(parser, taskItemElem, typeElem);
                        if (taskItem == null) {
                            // Unlike the children of routine-logic items, which are skipped one by
                            // one, a null top-level task drops the whole routine. Example: a
                            // routine with tasks A, B and C where B fails is left out, and A is
                            // not kept.
                            continue nextRoutine;
                        }
                        routineItem.addTaskItem(taskItem);
                    }
                }
                routineItems.add(routineItem);
            }
            return routineItems;
        }

        /**
         * Builds a routine-logic trigger or condition that groups child items. Trigger children
         * come from "triggerItems" through newTriggerItem and condition children from
         * "conditionItems" through newConditionItem; both can lead back here, so groups nest.
         */
        private static TaskItem newRoutineLogicItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            RoutineLogicItem.SubType subType = RoutineLogicItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    RoutineLogicTriggerItem triggerItem = new RoutineLogicTriggerItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    // getAsJsonArray gives null when triggerItems is absent, leaving the group
                    // without children; a value that is not an array throws ClassCastException.
                    JsonArray triggerItemElems = taskItemObject.getAsJsonArray("triggerItems");
                    if (triggerItemElems != null) {
                        for (JsonElement triggerItemElem : triggerItemElems) {
                            TriggerItem childTriggerItem = newTriggerItem(parser, triggerItemElem);
                            // Children that fail to parse are skipped and the rest are added in
                            // their JSON order, so a group listing three children of which one is
                            // invalid ends up with two.
                            if (childTriggerItem == null) {
                                continue;
                            }
                            triggerItem.addTriggerItem(childTriggerItem);
                        }
                    }
                    item = triggerItem;
                    break;
                }
                case CONDITION: {
                    RoutineLogicConditionItem conditionItem = new RoutineLogicConditionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    // The condition group reads "conditionItems", a different key from the trigger
                    // group's "triggerItems"; children listed under the other key are not read.
                    JsonArray conditionItemElems = taskItemObject.getAsJsonArray("conditionItems");
                    if (conditionItemElems != null) {
                        for (JsonElement conditionItemsElem : conditionItemElems) {
                            ConditionItem childConditionItem = newConditionItem(parser, conditionItemsElem);
                            // A child that is not a CONDITION, or whose type newConditionItem does
                            // not route, returns null here and is left out without affecting its
                            // siblings.
                            if (childConditionItem == null) {
                                continue;
                            }
                            conditionItem.addConditionItem(childConditionItem);
                        }
                    }
                    item = conditionItem;
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a move action. TO_POSITION reads toPosition, CONDITION_TO_POSITION reads
         * toPosition and negativeToPosition, and other subtypes read neither.
         */
        private static TaskItem newRoutineMoveItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            RoutineMoveItem.SubType subType = RoutineMoveItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            RoutineMoveActionItem item = null;
            switch (behaviorType) {
                case ACTION: {
                    item = new RoutineMoveActionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    if (subType == RoutineMoveItem.SubType.TO_POSITION) {
                        JsonElement toPositionElem = taskItemObject.get("toPosition");
                        // These keys have no null fallback: a missing key becomes
                        // JsonNull.INSTANCE, whose getAsInt throws UnsupportedOperationException,
                        // so a TO_POSITION action without toPosition ends the parse.
                        item.setToPosition((toPositionElem == null ? JsonNull.INSTANCE : toPositionElem).getAsInt());
                    } else if (subType == RoutineMoveItem.SubType.CONDITION_TO_POSITION) {
                        JsonElement toPositionElem = taskItemObject.get("toPosition");
                        item.setToPosition((toPositionElem == null ? JsonNull.INSTANCE : toPositionElem).getAsInt());
                        JsonElement negativeToPositionElem = taskItemObject.get("negativeToPosition");
                        // negativeToPosition follows the same rule, so a CONDITION_TO_POSITION
                        // action needs both keys; with "toPosition": 2 and "negativeToPosition": 5
                        // the item stores 2 and 5.
                        item.setNegativeToPosition(
                                (negativeToPositionElem == null ? JsonNull.INSTANCE : negativeToPositionElem).getAsInt());
                    }
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a status action that names its target routine by title and by id, both optional
         * strings; every other behavior returns null.
         */
        private static TaskItem newRoutineStatusItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            RoutineStatusItem.SubType subType = RoutineStatusItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            RoutineStatusActionItem item = null;
            switch (behaviorType) {
                case ACTION: {
                    item = new RoutineStatusActionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    JsonElement targetTitleElem = taskItemObject.get("targetRoutineItemTitle");
                    if (targetTitleElem == null) {
                        targetTitleElem = JsonNull.INSTANCE;
                    }
                    // The target title and id are read independently and neither is looked up
                    // among the parsed routines here.
                    item.setTargetRoutineItemTitle(targetTitleElem.isJsonNull() ? null : targetTitleElem.getAsString());
                    JsonElement targetIdElem = taskItemObject.get("targetRoutineItemId");
                    if (targetIdElem == null) {
                        targetIdElem = JsonNull.INSTANCE;
                    }
                    item.setTargetRoutineItemId(targetIdElem.isJsonNull() ? null : targetIdElem.getAsString());
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a screen-brightness condition or action; triggers and other behaviors return
         * null.
         */
        private static TaskItem newScreenBrightnessItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            ScreenBrightnessItem.SubType subType = ScreenBrightnessItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case CONDITION: {
                    ScreenBrightnessConditionItem conditionItem = new ScreenBrightnessConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    // Only the three brightness subtypes read a level; any other condition subtype
                    // breaks out with brightness never set, and since item already holds the
                    // condition it is still returned.
                    if (subType != ScreenBrightnessItem.SubType.BRIGHTNESS_BELOW
                            && subType != ScreenBrightnessItem.SubType.BRIGHTNESS_ABOVE
                            && subType != ScreenBrightnessItem.SubType.BRIGHTNESS) {
                        break;
                    }
                    JsonElement brightnessElem = taskItemObject.get("brightness");
                    if (brightnessElem == null) {
                        brightnessElem = JsonNull.INSTANCE;
                    }
                    // A missing or null brightness is stored as -1 rather than null, unlike the
                    // nullable Integer fields of most builders; a brightness of 0 stays 0.
                    conditionItem.setBrightness(brightnessElem.isJsonNull() ? -1 : brightnessElem.getAsInt());
                    break;
                }
                case ACTION: {
                    ScreenBrightnessActionItem actionItem = new ScreenBrightnessActionItem(subType);
                    item = actionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    // An action reads brightness only for the BRIGHTNESS subtype, with the same -1
                    // default when the key is missing or null.
                    if (subType == ScreenBrightnessItem.SubType.BRIGHTNESS) {
                        JsonElement brightnessElem = taskItemObject.get("brightness");
                        if (brightnessElem == null) {
                            brightnessElem = JsonNull.INSTANCE;
                        }
                        actionItem.setBrightness(brightnessElem.isJsonNull() ? -1 : brightnessElem.getAsInt());
                    }
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a keep-on action; only the KEEP_ON_TIME subtype reads a duration, and every other
         * behavior returns null.
         */
        private static TaskItem newScreenKeepOnItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            ScreenKeepOnItem.SubType subType = ScreenKeepOnItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            ScreenKeepOnActionItem item = null;
            switch (behaviorType) {
                case ACTION: {
                    item = new ScreenKeepOnActionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    if (subType == ScreenKeepOnItem.SubType.KEEP_ON_TIME) {
                        JsonElement keepOnTimeElem = taskItemObject.get("screenKeepOnTimeInMillis");
                        // The duration is read with getAsLong and has no null fallback, so a
                        // KEEP_ON_TIME action without screenKeepOnTimeInMillis throws
                        // UnsupportedOperationException from JsonNull; a value of 60000 is stored
                        // as 60000L.
                        item.setScreenKeepOnTimeInMillis((keepOnTimeElem == null ? JsonNull.INSTANCE : keepOnTimeElem).getAsLong());
                    }
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a screen-off-timeout condition or action whose time, when read, is a nullable
         * Integer in milliseconds; triggers return null.
         */
        private static TaskItem newScreenOffTimeoutItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            ScreenOffTimeoutItem.SubType subType = ScreenOffTimeoutItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case CONDITION: {
                    ScreenOffTimeoutConditionItem conditionItem = new ScreenOffTimeoutConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    // Conditions read timeInMillis only for TIME_BELOW, TIME_ABOVE and TIME; other
                    // condition subtypes break out with the field unset but are still returned.
                    if (subType != ScreenOffTimeoutItem.SubType.TIME_BELOW
                            && subType != ScreenOffTimeoutItem.SubType.TIME_ABOVE
                            && subType != ScreenOffTimeoutItem.SubType.TIME) {
                        break;
                    }
                    JsonElement timeInMillisElem = taskItemObject.get("timeInMillis");
                    if (timeInMillisElem == null) {
                        timeInMillisElem = JsonNull.INSTANCE;
                    }
                    // A missing or null timeInMillis becomes null here, not -1 as for screen
                    // brightness; 30000 is stored as 30000.
                    conditionItem.setTimeInMillis(timeInMillisElem.isJsonNull() ? null
                            : Integer.valueOf(timeInMillisElem.getAsInt()));
                    break;
                }
                case ACTION: {
                    ScreenOffTimeoutActionItem actionItem = new ScreenOffTimeoutActionItem(subType);
                    item = actionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    // Actions read timeInMillis only for the TIME subtype, under the same null
                    // rule as the condition.
                    if (subType == ScreenOffTimeoutItem.SubType.TIME) {
                        JsonElement timeInMillisElem = taskItemObject.get("timeInMillis");
                        if (timeInMillisElem == null) {
                            timeInMillisElem = JsonNull.INSTANCE;
                        }
                        actionItem.setTimeInMillis(timeInMillisElem.isJsonNull() ? null
                                : Integer.valueOf(timeInMillisElem.getAsInt()));
                    }
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a screen on/off trigger from id, state and statusBeforePause; every other
         * behavior returns null.
         */
        private static TaskItem newScreenOnOffItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            ScreenOnOffItem.SubType subType = ScreenOnOffItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TriggerItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    item = new ScreenOnOffTriggerItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    item.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a screen-rotation condition or action from the common keys only; the subtype
         * alone carries the rotation setting.
         */
        private static TaskItem newScreenRotationItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            ScreenRotationItem.SubType subType = ScreenRotationItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case CONDITION: {
                    ScreenRotationConditionItem conditionItem = new ScreenRotationConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                case ACTION: {
                    ScreenRotationActionItem actionItem = new ScreenRotationActionItem(subType);
                    item = actionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a sound-mode condition or action from the common keys only; triggers and other
         * behaviors return null.
         */
        private static TaskItem newSoundModeItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            SoundModeItem.SubType subType = SoundModeItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case CONDITION: {
                    SoundModeConditionItem conditionItem = new SoundModeConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                case ACTION: {
                    SoundModeActionItem actionItem = new SoundModeActionItem(subType);
                    item = actionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a sound-volume condition or action; both read "volume" for every subtype, with no
         * subtype test.
         */
        private static TaskItem newSoundVolumeItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            SoundVolumeItem.SubType subType = SoundVolumeItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case CONDITION: {
                    SoundVolumeConditionItem conditionItem = new SoundVolumeConditionItem(subType);
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    JsonElement volumeElem = taskItemObject.get("volume");
                    if (volumeElem == null) {
                        volumeElem = JsonNull.INSTANCE;
                    }
                    // Example: "volume": 7 stores 7 and a missing or null key stores null; no test
                    // limits the value to any range.
                    conditionItem.setVolume(volumeElem.isJsonNull() ? null : Integer.valueOf(volumeElem.getAsInt()));
                    break;
                }
                case ACTION: {
                    SoundVolumeActionItem actionItem = new SoundVolumeActionItem(subType);
                    item = actionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    JsonElement volumeElem = taskItemObject.get("volume");
                    if (volumeElem == null) {
                        volumeElem = JsonNull.INSTANCE;
                    }
                    // The action stores volume under the same rule as the condition, so both sides
                    // of a routine read the same key.
                    actionItem.setVolume(volumeElem.isJsonNull() ? null : Integer.valueOf(volumeElem.getAsInt()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Maps a top-level task's "type" to its builder. A type without a case returns null, which
         * makes newRoutineItems drop the routine, while a name matching no Type constant, or a
         * "type" holding JSON null, throws instead.
         */
        private static TaskItem newTaskItem(RoutineItemsParser parser, JsonElement taskItemElem, JsonElement typeElem) {
            TaskItem.Type type = TaskItem.Type.valueOf(typeElem.getAsString());
            TaskItem item;
            switch (type) {
                case WIFI:
                    item = newWifiItem(parser, taskItemElem);
                    break;
                case BLUETOOTH:
                    item = newBluetoothItem(parser, taskItemElem);
                    break;
                case MOBILE_DATA:
                    item = newMobileDataItem(parser, taskItemElem);
                    break;
                case MOBILE_HOTSPOT:
                    item = newMobileHotspotItem(parser, taskItemElem);
                    break;
                case NFC:
                    item = newNfcItem(parser, taskItemElem);
                    break;
                // GEOFENCING and LOCATION share newLocationItem, which builds both triggers and
                // conditions.
                case GEOFENCING:
                case LOCATION:
                    item = newLocationItem(parser, taskItemElem);
                    break;
                // GOOGLE_GEOFENCING and GEOFENCE share newGeofenceItem, which builds triggers
                // only, so a geofence condition or action here drops its routine.
                case GOOGLE_GEOFENCING:
                case GEOFENCE:
                    item = newGeofenceItem(parser, taskItemElem);
                    break;
                case POWER:
                    item = newPowerItem(parser, taskItemElem);
                    break;
                case BATTERY:
                    item = newBatteryItem(parser, taskItemElem);
                    break;
                case HEADSET:
                    item = newHeadsetItem(parser, taskItemElem);
                    break;
                case SCREEN_BRIGHTNESS:
                    item = newScreenBrightnessItem(parser, taskItemElem);
                    break;
                case SCREEN_ON_OFF:
                    item = newScreenOnOffItem(parser, taskItemElem);
                    break;
                case SCREEN_OFF_TIMEOUT:
                    item = newScreenOffTimeoutItem(parser, taskItemElem);
                    break;
                case SCREEN_KEEP_ON:
                    item = newScreenKeepOnItem(parser, taskItemElem);
                    break;
                case SCREEN_ROTATION:
                    item = newScreenRotationItem(parser, taskItemElem);
                    break;
                case NOTIFICATION:
                    item = newNotificationItem(parser, taskItemElem);
                    break;
                case VIBRATE:
                    item = newVibrateItem(parser, taskItemElem);
                    break;
                case SOUND_MODE:
                    item = newSoundModeItem(parser, taskItemElem);
                    break;
                case SOUND_VOLUME:
                    item = newSoundVolumeItem(parser, taskItemElem);
                    break;
                case APP_TOGGLE:
                    item = newAppToggleItem(parser, taskItemElem);
                    break;
                case TIME:
                    item = newTimeItem(parser, taskItemElem);
                    break;
                case WEEK:
                    item = newWeekItem(parser, taskItemElem);
                    break;
                case DATE:
                    item = newDateItem(parser, taskItemElem);
                    break;
                case TIMER:
                    item = newTimerItem(parser, taskItemElem);
                    break;
                // ROUTINE_LOGIC starts the nested parsing through newRoutineLogicItem, while
                // ROUTINE_STATUS, ROUTINE_MOVE and ROUTINE_CONDITION below build actions only.
                case ROUTINE_LOGIC:
                    item = newRoutineLogicItem(parser, taskItemElem);
                    break;
                case ROUTINE_STATUS:
                    item = newRoutineStatusItem(parser, taskItemElem);
                    break;
                case ROUTINE_MOVE:
                    item = newRoutineMoveItem(parser, taskItemElem);
                    break;
                case ROUTINE_CONDITION:
                    item = newRoutineConditionItem(parser, taskItemElem);
                    break;
                default:
                    item = null;
                    break;
            }
            return item;
        }

        /**
         * Builds a time-of-day trigger for the SECOND, MINUTE or HOUR subtype; each subtype reads
         * one more field of "time" than the one before, and each case sets id, state and pause
         * status and returns at once.
         */
        private static TaskItem newTimeItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            TimeItem.SubType subType = TimeItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            DateTimeTriggerItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    // As in the date builder, triggerId is optional and read as an int, becoming
                    // null when missing or JSON null.
                    JsonElement triggerIdElem = taskItemObject.get("triggerId");
                    if (triggerIdElem == null) {
                        triggerIdElem = JsonNull.INSTANCE;
                    }
                    switch (subType) {
                        // SECOND reads only sec. Example: "time": {"sec": 30} gives sec 30, and a
                        // missing "time" gives a null sec.
                        case SECOND: {
                            JsonElement timeElem = taskItemObject.get("time");
                            JsonObject timeObject = timeElem == null ? null : timeElem.getAsJsonObject();
                            JsonElement secElem = timeObject == null ? null : timeObject.get("sec");
                            if (secElem == null) {
                                secElem = JsonNull.INSTANCE;
                            }
                            TimeSecondTriggerItem triggerItem = new TimeSecondTriggerItem(
                                    triggerIdElem.isJsonNull() ? null : Integer.valueOf(triggerIdElem.getAsInt()),
                                    secElem.isJsonNull() ? null : Integer.valueOf(secElem.getAsInt()));
                            String id;
                            try {
                                id = idElem.getAsString();
                            } catch (Exception e) {
                                id = Utils.INSTANCE.getUuid();
                            }
                            triggerItem.setId(id);
                            triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                            triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                            item = triggerItem;
                            return item;
                        }
                        // MINUTE reads min and sec. Example: {"min": 15} gives min 15 and a null
                        // sec.
                        case MINUTE: {
                            JsonElement timeElem = taskItemObject.get("time");
                            JsonObject timeObject = timeElem == null ? null : timeElem.getAsJsonObject();
                            JsonElement minElem = timeObject == null ? null : timeObject.get("min");
                            if (minElem == null) {
                                minElem = JsonNull.INSTANCE;
                            }
                            JsonElement secElem = timeObject == null ? null : timeObject.get("sec");
                            if (secElem == null) {
                                secElem = JsonNull.INSTANCE;
                            }
                            TimeMinuteTriggerItem triggerItem = new TimeMinuteTriggerItem(
                                    triggerIdElem.isJsonNull() ? null : Integer.valueOf(triggerIdElem.getAsInt()),
                                    minElem.isJsonNull() ? null : Integer.valueOf(minElem.getAsInt()),
                                    secElem.isJsonNull() ? null : Integer.valueOf(secElem.getAsInt()));
                            String id;
                            try {
                                id = idElem.getAsString();
                            } catch (Exception e) {
                                id = Utils.INSTANCE.getUuid();
                            }
                            triggerItem.setId(id);
                            triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                            triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                            item = triggerItem;
                            return item;
                        }
                        // HOUR reads hour, min and sec. Example: {"hour": 7, "min": 30} gives hour
                        // 7, min 30 and a null sec.
                        case HOUR: {
                            JsonElement timeElem = taskItemObject.get("time");
                            JsonObject timeObject = timeElem == null ? null : timeElem.getAsJsonObject();
                            JsonElement hourElem = timeObject == null ? null : timeObject.get("hour");
                            if (hourElem == null) {
                                hourElem = JsonNull.INSTANCE;
                            }
                            JsonElement minElem = timeObject == null ? null : timeObject.get("min");
                            if (minElem == null) {
                                minElem = JsonNull.INSTANCE;
                            }
                            JsonElement secElem = timeObject == null ? null : timeObject.get("sec");
                            if (secElem == null) {
                                secElem = JsonNull.INSTANCE;
                            }
                            TimeHourTriggerItem triggerItem = new TimeHourTriggerItem(
                                    triggerIdElem.isJsonNull() ? null : Integer.valueOf(triggerIdElem.getAsInt()),
                                    hourElem.isJsonNull() ? null : Integer.valueOf(hourElem.getAsInt()),
                                    minElem.isJsonNull() ? null : Integer.valueOf(minElem.getAsInt()),
                                    secElem.isJsonNull() ? null : Integer.valueOf(secElem.getAsInt()));
                            String id;
                            try {
                                id = idElem.getAsString();
                            } catch (Exception e) {
                                id = Utils.INSTANCE.getUuid();
                            }
                            triggerItem.setId(id);
                            triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                            triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                            item = triggerItem;
                            return item;
                        }
                        // Any other subtype falls through both breaks with item still null, so the
                        // method returns null and the routine holding it is dropped.
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a timer trigger for the TIMER subtype, reading hour, min, sec and an optional
         * remaining time from "time"; every other case returns null.
         */
        private static TaskItem newTimerItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            TimerItem.SubType subType = TimerItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TimerTriggerItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    JsonElement triggerIdElem = taskItemObject.get("triggerId");
                    if (triggerIdElem == null) {
                        triggerIdElem = JsonNull.INSTANCE;
                    }
                    switch (subType) {
                        case TIMER: {
                            JsonElement timeElem = taskItemObject.get("time");
                            JsonObject timeObject = timeElem == null ? null : timeElem.getAsJsonObject();
                            JsonElement hourElem = timeObject == null ? null : timeObject.get("hour");
                            if (hourElem == null) {
                                hourElem = JsonNull.INSTANCE;
                            }
                            JsonElement minElem = timeObject == null ? null : timeObject.get("min");
                            if (minElem == null) {
                                minElem = JsonNull.INSTANCE;
                            }
                            JsonElement secElem = timeObject == null ? null : timeObject.get("sec");
                            if (secElem == null) {
                                secElem = JsonNull.INSTANCE;
                            }
                            // leftTimeInSeconds is read from inside the "time" object, next to
                            // hour, min and sec, not from the task's top level.
                            JsonElement leftTimeInSecondsElem = timeObject == null ? null : timeObject.get("leftTimeInSeconds");
                            if (leftTimeInSecondsElem == null) {
                                leftTimeInSecondsElem = JsonNull.INSTANCE;
                            }
                            // The constructor takes triggerId and the three duration parts; the
                            // remaining time is not among its arguments and is set afterwards
                            // through getTimeCount().
                            item = new TimerTriggerItem(
                                    triggerIdElem.isJsonNull() ? null : Integer.valueOf(triggerIdElem.getAsInt()),
                                    hourElem.isJsonNull() ? null : Integer.valueOf(hourElem.getAsInt()),
                                    minElem.isJsonNull() ? null : Integer.valueOf(minElem.getAsInt()),
                                    secElem.isJsonNull() ? null : Integer.valueOf(secElem.getAsInt()));
                            String id;
                            try {
                                id = idElem.getAsString();
                            } catch (Exception e) {
                                id = Utils.INSTANCE.getUuid();
                            }
                            item.setId(id);
                            item.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                            item.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                            // without a stored remaining time the timer restarts from its full duration
                            item.getTimeCount().setLeftTimeInSeconds(leftTimeInSecondsElem.isJsonNull()
                                    ? item.getTimeCount().getTimeInSeconds() : leftTimeInSecondsElem.getAsLong());
                            // Example: with leftTimeInSeconds 42 the remaining time is set to 42
                            // whatever hour, min and sec hold; it is read with getAsLong, so
                            // values beyond the int range are kept.
                            return item;
                        }
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds one child of a routine-logic trigger group. It returns null unless behaviorType
         * is TRIGGER and type has a case below, and also when the builder yields something other
         * than a TriggerItem.
         */
        private static TriggerItem newTriggerItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            // The behavior test before dispatch drops a condition or action listed under
            // triggerItems instead of adding it to the group.
            if (TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString()) != TaskItem.BehaviorType.TRIGGER) {
                return null;
            }
            JsonElement typeElem = taskItemObject.get("type");
            if (typeElem == null) {
                return null;
            }
            TaskItem.Type type = TaskItem.Type.valueOf(typeElem.getAsString());
            TaskItem taskItem;
            // Only types whose builders can make triggers are listed; a type such as SOUND_MODE or
            // VIBRATE falls to the default and returns null, and the caller skips that child.
            switch (type) {
                case WIFI:
                    taskItem = newWifiItem(parser, taskItemElem);
                    break;
                case BLUETOOTH:
                    taskItem = newBluetoothItem(parser, taskItemElem);
                    break;
                case MOBILE_DATA:
                    taskItem = newMobileDataItem(parser, taskItemElem);
                    break;
                case SCREEN_ON_OFF:
                    taskItem = newScreenOnOffItem(parser, taskItemElem);
                    break;
                case NFC:
                    taskItem = newNfcItem(parser, taskItemElem);
                    break;
                case GEOFENCING:
                case LOCATION:
                    taskItem = newLocationItem(parser, taskItemElem);
                    break;
                case GOOGLE_GEOFENCING:
                case GEOFENCE:
                    taskItem = newGeofenceItem(parser, taskItemElem);
                    break;
                case POWER:
                    taskItem = newPowerItem(parser, taskItemElem);
                    break;
                case BATTERY:
                    taskItem = newBatteryItem(parser, taskItemElem);
                    break;
                case HEADSET:
                    taskItem = newHeadsetItem(parser, taskItemElem);
                    break;
                case TIME:
                    taskItem = newTimeItem(parser, taskItemElem);
                    break;
                case WEEK:
                    taskItem = newWeekItem(parser, taskItemElem);
                    break;
                case DATE:
                    taskItem = newDateItem(parser, taskItemElem);
                    break;
                case TIMER:
                    taskItem = newTimerItem(parser, taskItemElem);
                    break;
                // ROUTINE_LOGIC recurses, so trigger groups can hold further groups; each level
                // adds frames for this method and newRoutineLogicItem.
                case ROUTINE_LOGIC:
                    taskItem = newRoutineLogicItem(parser, taskItemElem);
                    break;
                default:
                    return null;
            }
            // The instanceof test also turns a null builder result into null.
            if (taskItem instanceof TriggerItem) {
                return (TriggerItem) taskItem;
            }
            return null;
        }

        /**
         * Builds a vibrate action with an optional duration; every other behavior returns null.
         */
        private static TaskItem newVibrateItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            VibrateItem.SubType subType = VibrateItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            VibrateActionItem item = null;
            switch (behaviorType) {
                case ACTION: {
                    item = new VibrateActionItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    item.setId(id);
                    item.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    JsonElement vibrateTimeElem = taskItemObject.get("vibrateTimeInMillis");
                    if (vibrateTimeElem == null) {
                        vibrateTimeElem = JsonNull.INSTANCE;
                    }
                    // The duration is read as a long, so 1500 becomes 1500L, and a missing or null
                    // key stores null rather than 0.
                    item.setVibrateTimeInMillis(vibrateTimeElem.isJsonNull() ? null : Long.valueOf(vibrateTimeElem.getAsLong()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a weekly trigger for the WEEK subtype from a "week" object of seven day flags
         * nested in "time", plus hour, min and sec; every other case returns null.
         */
        private static TaskItem newWeekItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            WeekItem.SubType subType = WeekItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            WeekTriggerItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    JsonElement triggerIdElem = taskItemObject.get("triggerId");
                    if (triggerIdElem == null) {
                        triggerIdElem = JsonNull.INSTANCE;
                    }
                    switch (subType) {
                        case WEEK: {
                            JsonElement timeElem = taskItemObject.get("time");
                            JsonObject timeObject = timeElem == null ? null : timeElem.getAsJsonObject();
                            JsonElement weekElem = timeObject == null ? null : timeObject.get("week");
                            // "week" sits inside "time"; if either object is missing every day
                            // flag is null, and a present "week" that is not an object throws from
                            // getAsJsonObject.
                            JsonObject weekObject = weekElem == null ? null : weekElem.getAsJsonObject();
                            JsonElement sunElem = weekObject == null ? null : weekObject.get("sun");
                            if (sunElem == null) {
                                sunElem = JsonNull.INSTANCE;
                            }
                            JsonElement monElem = weekObject == null ? null : weekObject.get("mon");
                            if (monElem == null) {
                                monElem = JsonNull.INSTANCE;
                            }
                            JsonElement tueElem = weekObject == null ? null : weekObject.get("tue");
                            if (tueElem == null) {
                                tueElem = JsonNull.INSTANCE;
                            }
                            JsonElement wedElem = weekObject == null ? null : weekObject.get("wed");
                            if (wedElem == null) {
                                wedElem = JsonNull.INSTANCE;
                            }
                            JsonElement thuElem = weekObject == null ? null : weekObject.get("thu");
                            if (thuElem == null) {
                                thuElem = JsonNull.INSTANCE;
                            }
                            JsonElement friElem = weekObject == null ? null : weekObject.get("fri");
                            if (friElem == null) {
                                friElem = JsonNull.INSTANCE;
                            }
                            JsonElement satElem = weekObject == null ? null : weekObject.get("sat");
                            if (satElem == null) {
                                satElem = JsonNull.INSTANCE;
                            }
                            JsonElement hourElem = timeObject == null ? null : timeObject.get("hour");
                            if (hourElem == null) {
                                hourElem = JsonNull.INSTANCE;
                            }
                            JsonElement minElem = timeObject == null ? null : timeObject.get("min");
                            if (minElem == null) {
                                minElem = JsonNull.INSTANCE;
                            }
                            JsonElement secElem = timeObject == null ? null : timeObject.get("sec");
                            if (secElem == null) {
                                secElem = JsonNull.INSTANCE;
                            }
                            // Each flag stays a nullable Boolean, so a day left out of the JSON is
                            // null rather than false. Example: "week": {"mon": true, "fri": true}
                            // gives Week(null, true, null, null, null, true, null), Sunday first.
                            Integer triggerId = triggerIdElem.isJsonNull() ? null : Integer.valueOf(triggerIdElem.getAsInt());
                            Boolean sun = sunElem.isJsonNull() ? null : Boolean.valueOf(sunElem.getAsBoolean());
                            Boolean mon = monElem.isJsonNull() ? null : Boolean.valueOf(monElem.getAsBoolean());
                            Boolean tue = tueElem.isJsonNull() ? null : Boolean.valueOf(tueElem.getAsBoolean());
                            Boolean wed = wedElem.isJsonNull() ? null : Boolean.valueOf(wedElem.getAsBoolean());
                            Boolean thu = thuElem.isJsonNull() ? null : Boolean.valueOf(thuElem.getAsBoolean());
                            Boolean fri = friElem.isJsonNull() ? null : Boolean.valueOf(friElem.getAsBoolean());
                            Boolean sat = satElem.isJsonNull() ? null : Boolean.valueOf(satElem.getAsBoolean());
                            // The Week constructor takes the days in the order sun, mon, tue, wed,
                            // thu, fri, sat; reordering these arguments would move every flag to
                            // another day.
                            WeekTriggerItem.Week week = new WeekTriggerItem.Week(sun, mon, tue, wed, thu, fri, sat);
                            Integer hour = hourElem.isJsonNull() ? null : Integer.valueOf(hourElem.getAsInt());
                            Integer min = minElem.isJsonNull() ? null : Integer.valueOf(minElem.getAsInt());
                            Integer sec = secElem.isJsonNull() ? null : Integer.valueOf(secElem.getAsInt());
                            // triggerId, the week and the three time fields all go into the
                            // constructor, so the trigger's schedule is fixed before id and state
                            // are set.
                            item = new WeekTriggerItem(triggerId, week, hour, min, sec);
                            String id;
                            try {
                                id = idElem.getAsString();
                            } catch (Exception e) {
                                id = Utils.INSTANCE.getUuid();
                            }
                            item.setId(id);
                            item.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                            item.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                            return item;
                        }
                        default:
                            break;
                    }
                    break;
                }
                default:
                    break;
            }
            return item;
        }

        /**
         * Builds a Wi-Fi trigger, condition or action. The trigger and the condition read
         * "connectedSsid" for AP_CONNECTION and AP_DISCONNECTION. The action reads nothing beyond
         * id and state.
         */
        private static TaskItem newWifiItem(RoutineItemsParser parser, JsonElement taskItemElem) {
            JsonObject taskItemObject = taskItemElem.getAsJsonObject();
            JsonElement behaviorTypeElem = taskItemObject == null ? null : taskItemObject.get("behaviorType");
            if (behaviorTypeElem == null) {
                return null;
            }
            TaskItem.BehaviorType behaviorType = TaskItem.BehaviorType.valueOf(behaviorTypeElem.getAsString());
            JsonElement subTypeElem = taskItemObject.get("subType");
            if (subTypeElem == null) {
                return null;
            }
            WifiItem.SubType subType = WifiItem.SubType.valueOf(subTypeElem.getAsString());
            JsonElement idElem = taskItemObject.get("id");
            if (idElem == null) {
                return null;
            }
            JsonElement stateElem = taskItemObject.get("state");
            if (stateElem == null) {
                return null;
            }
            TaskItem item = null;
            switch (behaviorType) {
                case TRIGGER: {
                    JsonElement statusBeforePauseElem = taskItemObject.get("statusBeforePause");
                    if (statusBeforePauseElem == null) {
                        return null;
                    }
                    WifiTriggerItem triggerItem = new WifiTriggerItem(subType);
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    triggerItem.setId(id);
                    triggerItem.setState(TriggerItem.State.valueOf(stateElem.getAsString()));
                    triggerItem.setStatusBeforePause(TriggerItem.State.valueOf(statusBeforePauseElem.getAsString()));
                    // Other trigger subtypes keep whatever SSID the item starts with.
                    if (subType == WifiItem.SubType.AP_CONNECTION || subType == WifiItem.SubType.AP_DISCONNECTION) {
                        JsonElement connectedSsidElem = taskItemObject.get("connectedSsid");
                        if (connectedSsidElem == null) {
                            connectedSsidElem = JsonNull.INSTANCE;
                        }
                        // Example: "connectedSsid": "Home" stores "Home", and a missing key or
                        // JSON null stores null.
                        triggerItem.setConnectedSsid(connectedSsidElem.isJsonNull() ? null : connectedSsidElem.getAsString());
                    }
                    item = triggerItem;
                    break;
                }
                case CONDITION: {
                    WifiConditionItem conditionItem = new WifiConditionItem(subType);
                    // The condition is assigned to item before the subtype test so that the early
                    // break below still returns it.
                    item = conditionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    conditionItem.setId(id);
                    conditionItem.setState(ConditionItem.State.valueOf(stateElem.getAsString()));
                    if (subType != WifiItem.SubType.AP_CONNECTION && subType != WifiItem.SubType.AP_DISCONNECTION) {
                        break;
                    }
                    JsonElement connectedSsidElem = taskItemObject.get("connectedSsid");
                    if (connectedSsidElem == null) {
                        connectedSsidElem = JsonNull.INSTANCE;
                    }
                    conditionItem.setConnectedSsid(connectedSsidElem.isJsonNull() ? null : connectedSsidElem.getAsString());
                    break;
                }
                case ACTION: {
                    WifiActionItem actionItem = new WifiActionItem(subType);
                    item = actionItem;
                    String id;
                    try {
                        id = idElem.getAsString();
                    } catch (Exception e) {
                        id = Utils.INSTANCE.getUuid();
                    }
                    actionItem.setId(id);
                    // The action branch sets only id and state, whatever the subtype.
                    actionItem.setState(ActionItem.State.valueOf(stateElem.getAsString()));
                    break;
                }
                default:
                    break;
            }
            return item;
        }
    }
}
