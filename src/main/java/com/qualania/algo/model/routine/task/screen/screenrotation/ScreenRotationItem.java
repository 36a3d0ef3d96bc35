package com.qualania.algo.model.routine.task.screen.screenrotation;

/**
 * Parcels store these constant names, so a rename makes valueOf reject saved items.
 */
public interface ScreenRotationItem {
    /**
     * FIX : 회전 잠금 옵션 활성화
     * AUTO : 자동 회전
     */
    enum SubType {
        FIX,
        AUTO
    }

    void setSubType(SubType subType);

    SubType getSubType();

}
