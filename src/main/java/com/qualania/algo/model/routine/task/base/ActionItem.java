/*
 * Tracks an action task's lifecycle as a single State value; each transition method changes it
 * only when the current state allows, returning true on a change and false otherwise. READY is the
 * only active state: done and fail finish from READY, pause and stop suspend it, and play returns
 * paused, stopped, failed or done items to READY. disable works from any state, and enable undoes
 * it only from DISABLED. The state is parcelled by name after the superclass fields.
 */
package com.qualania.algo.model.routine.task.base;

import android.content.Context;
import android.os.Parcel;

import com.qualania.algo.model.routine.task.TaskItem;

public abstract class ActionItem extends TaskItem {
  public enum State {
    READY, PAUSED, STOPPED, DONE, FAILED, DISABLED, INCOMPLETE, ERROR
  }

  private String id;

  private BehaviorType behaviorType = BehaviorType.ACTION;

  /**
   * New items start READY; INCOMPLETE and ERROR are reached only through setState or a parcel,
   * since no transition method here produces them.
   */
  private State state = State.READY;

  public boolean disable(Context context) {
    if (state != State.DISABLED) {
      state = State.DISABLED;
      return true;
    }
    return false;
  }

  public boolean done() {
    if (state == State.READY) {
      state = State.DONE;
      return true;
    }
    return false;
  }

  public boolean enable(Context context) {
    if (state == State.DISABLED) {
      state = State.READY;
      return true;
    }
    return false;
  }

  public boolean fail() {
    if (state == State.READY) {
      state = State.FAILED;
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
    return state == State.READY;
  }

  @Override
  public boolean isDone() {
    return state == State.DONE;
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
    // FAILED counts as finished but not done, so checking isDone alone misses failures.
    return state == State.DONE || state == State.FAILED;
  }

  @Override
  public boolean isIncomplete() {
    return state == State.INCOMPLETE;
  }

  @Override
  public boolean isPlayable() {
    return (state == State.PAUSED) || (state == State.STOPPED) || isDone();
  }

  @Override
  public boolean pause(Context context) {
    if (state == State.READY) {
      state = State.PAUSED;
      return true;
    }
    return false;
  }

  @Override
  public boolean play(Context context) {
    // Accepts FAILED and DONE as well, so a finished action can be rerun from READY.
    if (state == State.PAUSED || state == State.STOPPED || state == State.FAILED
        || state == State.DONE) {
      state = State.READY;
      return true;
    }
    return false;
  }

  @Override
  protected void readFromParcel(Parcel source) {
    super.readFromParcel(source);

    // Must read in the same order writeToParcel writes; valueOf throws IllegalArgumentException
    // for a name that is not a State constant.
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
    if (state == State.READY || state == State.PAUSED || state == State.DONE) {
      state = State.STOPPED;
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
