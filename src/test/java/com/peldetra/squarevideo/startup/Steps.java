/*
 * Helpers that act for the user and the device in the start-up tests, all driving the Robolectric
 * main looper from the test thread. idle advances the looper until a condition holds or a
 * real-time limit passes. tap finds a visible TextView by its exact text and clicks it, or its
 * nearest clickable ancestor, then runs the posted work. lastStarted drains an activity's started
 * intents and returns the newest one.
 */
package com.peldetra.squarevideo.startup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the start-up tests do as a user or the device would: wait on the looper, tap, follow. */
final class Steps {
  private Steps() {}

  /**
   * Runs the main looper in 10 ms steps until done (async-http replies arrive only so), for at
   * most maxMs of real time (the backend answers in real time).
   */
  static void idle(BooleanSupplier done, int maxMs) {
    // The deadline is in wall-clock milliseconds. The condition is checked before each step, so a
    // condition that is already true returns at once. When time runs out, idle returns silently
    // and the caller's assertion reports the failure.
    long end = System.currentTimeMillis() + maxMs;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }
  }

  /** The last activity the given one started, or null. */
  static Intent lastStarted(Activity activity) {
    Intent last = null;
    // Each call empties the queue, so a second call returns null unless something new was started.
    for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
      last = i;
    }
    return last;
  }

  /** Taps the shown view whose text is {@code text} (or its clickable parent). */
  static void tap(View root, String text) {
    View v = find(root, text);
    if (v == null) {
      throw new AssertionError("no view \"" + text + "\"");
    }
    // The match is often a label inside a clickable layout, so the search climbs to the first
    // clickable ancestor.
    while (!v.isClickable()) {
      v = (View) v.getParent();
    }
    v.performClick();
    // The looper is idled after the click so that the navigation or dialog the click posted has
    // run before the caller checks.
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void tap(Activity activity, String text) {
    tap(activity.getWindow().getDecorView(), text);
  }

  private static View find(View v, String text) {
    // Hidden or gone subtrees are skipped whole, so a GONE button with matching text is never
    // tapped. Otherwise the search is depth-first, and the first match in child order wins.
    if (v.getVisibility() != View.VISIBLE) {
      return null;
    }
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
      return v;
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
