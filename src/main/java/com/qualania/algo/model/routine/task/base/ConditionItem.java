/*
 * Tracks a condition task's lifecycle as a single State value, recording the outcome of an
 * evaluation as TRUE or FALSE rather than DONE. A check goes from READY to CHECKING_CONDITION
 * through checkCondition, and then true_, false_ or fail records the result. These three also
 * accept READY directly, so the checking step can be skipped. Each transition returns true only
 * when it changed the state. pause, stop and play suspend and restart the item, disable and enable
 * switch it off and back to READY, and the state is parcelled by name after the superclass fields.
 */
package com.qualania.algo.model.routine.task.base;

import android.content.Context;
import android.os.Parcel;

import com.qualania.algo.model.routine.task.TaskItem;

public abstract class ConditionItem extends TaskItem {
  public enum State {
    READY, CHECKING_CONDITION, PAUSED, STOPPED, TRUE, FALSE, FAILED, DISABLED, INCOMPLETE, ERROR
  }

  private String id;

  private BehaviorType behaviorType = BehaviorType.CONDITION;

  private State state = State.READY;

  public boolean checkCondition() {
    if (state == State.READY) {
      state = State.CHECKING_CONDITION;
      return true;
    }
    return false;
  }

  public boolean disable() {
    if (state != State.DISABLED) {
      state = State.DISABLED;
      return true;
    }
    return false;
  }

  public boolean enable() {
    if (state == State.DISABLED) {
      state = State.READY;
      return true;
    }
    return false;
  }

  public boolean fail() {
    if (state == State.READY || state == State.CHECKING_CONDITION) {
      state = State.FAILED;
      return true;
    }
    return false;
  }

  /**
   * The trailing underscore is required because true and false are reserved words in Java and
   * cannot be method names.
   */
  public boolean false_() {
    if (state == State.READY || state == State.CHECKING_CONDITION) {
      state = State.FALSE;
      return true;
    }
    return false;
  }

  @Override
  public BehaviorType getBehaviorType() {
    return behaviorType;
  }

  @Override
  public String getId() {
    return id;
  }

  public final State getState() {
    return state;
  }

  @Override
  public String getStateString() {
    return state.name();
  }

  @Override
  public boolean isActive() {
    // CHECKING_CONDITION counts as active alongside READY, so an evaluation in progress is not
    // treated as idle.
    return state == State.READY || state == State.CHECKING_CONDITION;
  }

  @Override
  public boolean isDone() {
    return state == State.TRUE || state == State.FALSE;
  }

  @Override
  public boolean isError() {
    return state == State.ERROR;
  }

  @Override
  public boolean isFailed() {
    return state == State.FAILED;
  }

  @Override
  public boolean isFinished() {
    // Either outcome counts as finished, and FAILED is finished but not done.
    return state == State.TRUE || state == State.FALSE || state == State.FAILED;
  }

  @Override
  public boolean isIncomplete() {
    return state == State.INCOMPLETE;
  }

  @Override
  public boolean isPlayable() {
    return state == State.PAUSED || state == State.STOPPED || isDone();
  }

  @Override
  public boolean pause(Context context) {
    // Only READY can pause; an item in CHECKING_CONDITION gets false here, though stop accepts it.
    if (state == State.READY) {
      state = State.PAUSED;
      return true;
    }
    return false;
  }

  @Override
  public boolean play(Context context) {
    if (state == State.PAUSED || state == State.STOPPED || state == State.FAILED
        || state == State.TRUE || state == State.FALSE) {
      state = State.READY;
      return true;
    }
    return false;
  }

  @Override
  protected void readFromParcel(Parcel source) {
    super.readFromParcel(source);

    // Reads the state name that writeToParcel writes last, so the two must keep the same order;
    // valueOf throws IllegalArgumentException for an unknown name.
    setState(State.valueOf(source.readString()));
  }

  @Override
  protected void setBehaviorType(BehaviorType behaviorType) {
    this.behaviorType = behaviorType;
  }

  @Override
  public void setId(String id) {
    this.id = id;
  }

  public final void setState(State state) {
    this.state = state;
  }

  @Override
  public boolean stop(Context context) {
    if (state == State.READY || state == State.CHECKING_CONDITION || state == State.PAUSED
        || state == State.TRUE || state == State.FALSE) {
      state = State.STOPPED;
      return true;
    }
    return false;
  }

  public boolean true_() {
    if (state == State.READY || state == State.CHECKING_CONDITION) {
      state = State.TRUE;
      return true;
    }
    return false;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    dest.writeString(getState().name());
  }

}
