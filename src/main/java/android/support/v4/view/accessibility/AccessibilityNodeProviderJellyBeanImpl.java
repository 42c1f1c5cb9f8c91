/*
 * Passes a bridge to AccessibilityNodeProviderCompatJellyBean that converts compat nodes to
 * framework ones. The compat argument is not used by this bridge.
 */
package android.support.v4.view.accessibility;

import java.util.ArrayList;
import java.util.List;

/**
 * API 16 to 18: a framework provider through AccessibilityNodeProviderCompatJellyBean. Its bridge
 * builds a new list on every call.
 */
final class AccessibilityNodeProviderJellyBeanImpl
  implements AccessibilityNodeProviderImpl
{
  public Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat compat)
  {
    return AccessibilityNodeProviderCompatJellyBean.newAccessibilityNodeProviderBridge(new AccessibilityNodeInfoBridgeJellyBean()
    {
      public final List findAccessibilityNodeInfosByText()
      {
        ArrayList result = new ArrayList();
        List nodes = null;
        // A null list counts as zero nodes, so the loop is skipped and the fresh list goes back
        // empty; callers may change it freely.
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
