/*
 * Tracks a trigger task's lifecycle as a State value plus the state it held when last paused, so
 * that play can resume it. A trigger goes from READY to WAITING through wait, and done or fail end
 * it, from WAITING only. pause saves READY or WAITING into statusBeforePause. play from PAUSED
 * then restores waiting or falls back to READY, while stopped, failed or done triggers restart at
 * READY. Each transition returns true only when it changed the state, and both values are
 * parcelled by name after the superclass fields.
 */
package com.qualania.algo.model.routine.task.base;

import android.content.Context;
import android.os.Parcel;

import com.qualania.algo.model.routine.task.TaskItem;

public abstract class TriggerItem extends TaskItem {
  public enum State {
    READY, WAITING, PAUSED, STOPPED, DONE, FAILED, DISABLED, INCOMPLETE, ERROR
  }

  private String id;

  private BehaviorType behaviorType = BehaviorType.TRIGGER;

  private State state = State.READY;

  /**
   * Initialised from state, which is declared above it and so is already READY; it changes only on
   * an accepted pause, setStatusBeforePause or a parcel.
   */
  private State statusBeforePause = state;

  public boolean disable(Context context) {
    if (state != State.DISABLED) {
      state = State.DISABLED;
      return true;
    }
    return false;
  }

  public boolean done(Context context) {
    if (state == State.WAITING) {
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

  public boolean fail(Context context) {
    if (state == State.WAITING) {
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

  public final State getStatusBeforePause() {
    return statusBeforePause;
  }

  @Override
  public boolean isActive() {
    return state == State.READY || state == State.WAITING;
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
    return state == State.DONE || state == State.FAILED;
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
    // Recorded only when the pause is accepted, so a refused pause keeps the state to play back to.
    if (state == State.READY || state == State.WAITING) {
      statusBeforePause = state;
      state = State.PAUSED;
      return true;
    }
    return false;
  }

  @Override
  public boolean play(Context context) {
    if (state == State.STOPPED || state == State.FAILED || state == State.DONE) {
      state = State.READY;
      return true;
    }
    if (state == State.PAUSED) {
      // resume waiting if the trigger was waiting before it was paused
      if (statusBeforePause == State.WAITING) {
        // wait accepts PAUSED, so this moves PAUSED straight to WAITING, and play returns true
        // without looking at wait's result.
        wait(context);
      } else {
        state = State.READY;
      }

      return true;
    }
    return false;
  }

  @Override
  protected void readFromParcel(Parcel source) {
    super.readFromParcel(source);

    setState(State.valueOf(source.readString()));
    // Read second, matching the order in which writeToParcel writes the two names; an unknown name
    // makes valueOf throw IllegalArgumentException.
    setStatusBeforePause(State.valueOf(source.readString()));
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

  public final void setStatusBeforePause(State statusBeforePause) {
    this.statusBeforePause = statusBeforePause;
  }

  @Override
  public boolean stop(Context context) {
    // A paused trigger stops without clearing statusBeforePause, but play from STOPPED goes to
    // READY and never reads it.
    if (state == State.READY || state == State.WAITING || state == State.PAUSED
        || state == State.DONE) {
      state = State.STOPPED;
      return true;
    }
    return false;
  }

  public boolean wait(Context context) {
    // Accepting PAUSED is what lets play resume a paused trigger into WAITING; calling this
    // directly on a paused trigger also goes to WAITING whatever statusBeforePause holds.
    if (state == State.READY || state == State.PAUSED) {
      state = State.WAITING;
      return true;
    }
    return false;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);

    dest.writeString(getState().name());
    dest.writeString(getStatusBeforePause().name());
  }
}
