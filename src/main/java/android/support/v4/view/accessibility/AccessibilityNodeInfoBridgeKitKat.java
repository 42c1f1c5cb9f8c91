/*
 * This is the KitKat counterpart of the JellyBean bridge. Its one method also takes no arguments,
 * so the search text and view id never reach it.
 */
package android.support.v4.view.accessibility;

import java.util.List;

/**
 * Callback through which AccessibilityNodeProviderCompatKitKat's provider answers
 * findAccessibilityNodeInfosByText.
 */
abstract interface AccessibilityNodeInfoBridgeKitKat
{
  public abstract List findAccessibilityNodeInfosByText();
}
