/*
 * Shared contract for sound-volume actions and conditions: both expose a sub-type from this enum.
 */
package com.qualania.algo.model.routine.task.sound.soundvolume;

public interface SoundVolumeItem {

    /**
     * Six audio streams, each with five constants: BELOW, ABOVE, EQUALS, EQUALS_NOT and the bare
     * stream name. Items parcel these by name, so renaming a constant breaks reading old parcels.
     */
    public static enum SubType {
        MEDIA_BELOW, MEDIA_ABOVE, MEDIA_EQUALS, MEDIA_EQUALS_NOT, MEDIA,
        ALARM_BELOW, ALARM_ABOVE, ALARM_EQUALS, ALARM_EQUALS_NOT, ALARM,
        RING_BELOW, RING_ABOVE, RING_EQUALS, RING_EQUALS_NOT, RING,
        NOTIFICATION_BELOW, NOTIFICATION_ABOVE, NOTIFICATION_EQUALS, NOTIFICATION_EQUALS_NOT, NOTIFICATION,
        SYSTEM_BELOW, SYSTEM_ABOVE, SYSTEM_EQUALS, SYSTEM_EQUALS_NOT, SYSTEM,
        VOICE_CALL_BELOW, VOICE_CALL_ABOVE, VOICE_CALL_EQUALS, VOICE_CALL_EQUALS_NOT, VOICE_CALL
    }

    SubType getSubType();

    void setSubType(SubType subType);
}
