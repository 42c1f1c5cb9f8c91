/*
 * Builds an anonymous framework AccessibilityNodeProvider around the KitKat bridge and returns it
 * as Object. AccessibilityNodeProviderCompat selects this path from API 19 upward.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class AccessibilityNodeProviderCompatKitKat
{
  /**
   * Like AccessibilityNodeProviderCompatJellyBean's provider but backed by the KitKat bridge. It
   * also overrides findFocus, which always returns null here.
   */
  public static Object newAccessibilityNodeProviderBridge(final AccessibilityNodeInfoBridgeKitKat bridge)
  {
    return new AccessibilityNodeProvider()
    {
      public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
      {
        return null;
      }

      public final List findAccessibilityNodeInfosByText(String text, int virtualViewId)
      {
        // The text and virtualViewId arguments are ignored. Each search gets the bridge's result
        // for its no-argument call, so the same list contents answer every query.
        return bridge.findAccessibilityNodeInfosByText();
      }

      public final AccessibilityNodeInfo findFocus(int focus)
      {
        return null;
      }

      public final boolean performAction(int virtualViewId, int action, Bundle arguments)
      {
        return false;
      }
    };
  }
}
