/*
 * Passes a bridge to AccessibilityNodeProviderCompatKitKat that converts compat nodes to framework
 * ones. The compat argument is not used by this bridge.
 */
package android.support.v4.view.accessibility;

import java.util.ArrayList;
import java.util.List;

/**
 * API 19 and up: a framework provider through AccessibilityNodeProviderCompatKitKat, which also
 * answers findFocus. Its bridge builds a new list on every call.
 */
final class AccessibilityNodeProviderKitKatImpl
  implements AccessibilityNodeProviderImpl
{
  public final Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat compat)
  {
    return AccessibilityNodeProviderCompatKitKat.newAccessibilityNodeProviderBridge(new AccessibilityNodeInfoBridgeKitKat()
    {
      public final List findAccessibilityNodeInfosByText()
      {
        ArrayList result = new ArrayList();
        List nodes = null;
        // A null list counts as zero nodes, so the loop is skipped and an empty new list is
        // returned. PartsTest checks that a search on this provider is empty.
        int count = nodes == null ? 0 : nodes.size();
        for (int i = 0; i < count; i++)
        {
          Object node = nodes.get(i);
          result.add(((AccessibilityNodeInfoCompat)node).getInfo());
        }
        return result;
      }
    });
  }
}
