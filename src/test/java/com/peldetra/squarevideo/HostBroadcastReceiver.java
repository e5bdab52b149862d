/*
 * Delivers a broadcast only if its receiver is still in the application's registered list.
 * Otherwise the broadcast is dropped and any pending result is finished.
 */
package com.peldetra.squarevideo;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import java.util.concurrent.atomic.AtomicBoolean;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

/**
 * The host's broadcast delivery (listed in robolectric.properties): a broadcast queued for a
 * receiver that has unregistered before its delivery is dropped, as Android drops it; Robolectric
 * 4.18.1 still delivers it. Manifest receivers stay registered, so their deliveries are unchanged.
 */
@Implements(BroadcastReceiver.class)
public class HostBroadcastReceiver extends ShadowBroadcastReceiver {
  @RealObject private BroadcastReceiver receiver;

  @Override
  public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
    // Matched by identity against the registered receivers.
    for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
      if (registered.broadcastReceiver == receiver) {
        super.onReceive(context, intent, abort);
        return;
      }
    }
    // Finishing the pending result lets a dropped broadcast complete as a delivered one would.
    if (receiver.getPendingResult() != null) {
      receiver.getPendingResult().finish();
    }
  }
}
