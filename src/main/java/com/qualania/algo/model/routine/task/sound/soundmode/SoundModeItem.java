package com.qualania.algo.model.routine.task.sound.soundmode;

public interface SoundModeItem {
    /**
     * NORMAL : 일반모드
     * VIBRATE : 진동
     * SILENT : 무음
     * NORMAL_OFF : 일반모드 해제
     * VIBRATE_OFF : 진동 해제
     * SILENT_OFF : 무음 해제
     */
    enum SubType {
        /**
         * Parcels hold these names. Each _OFF value is its own constant, so renaming any one
         * breaks restoring items saved with it.
         */
        NORMAL,
        NORMAL_OFF,
        VIBRATE,
        VIBRATE_OFF,
        SILENT,
        SILENT_OFF
    }

    void setSubType(SubType subType);

    SubType getSubType();
}
