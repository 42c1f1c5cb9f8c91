/*
 * Builds an anonymous framework AccessibilityNodeProvider around a bridge and returns it as
 * Object. Calling this needs API 16, the level the compat code picks it for.
 */
package android.support.v4.view.accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

final class AccessibilityNodeProviderCompatJellyBean
{
  /**
   * Framework provider that forwards text searches to the bridge. Node creation returns null and
   * actions return false.
   */
  public static Object newAccessibilityNodeProviderBridge(final AccessibilityNodeInfoBridgeJellyBean bridge)
  {
    return new AccessibilityNodeProvider()
    {
      public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
      {
        return null;
      }

      public final List findAccessibilityNodeInfosByText(String text, int virtualViewId)
      {
        // The text and virtualViewId arguments are ignored, so every search returns whatever the
        // bridge's no-argument method returns, whatever was asked for.
        return bridge.findAccessibilityNodeInfosByText();
      }

      public final boolean performAction(int virtualViewId, int action, Bundle arguments)
      {
        return false;
      }
    };
  }
}
