// Stand-in for Unity's com.unity3d.player.UnityPlayer (the Unity engine is not rebuilt):
// only the current activity and a UnitySendMessage that keeps what was sent.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
  public static Activity currentActivity;

  /** Every message sent, in order; each entry is {gameObject, method, message}. */
  public static final List<String[]> sentMessages =
      Collections.synchronizedList(new ArrayList<String[]>());

  public static void UnitySendMessage(String gameObject, String method, String message) {
    sentMessages.add(new String[] { gameObject, method, message });
  }
}
