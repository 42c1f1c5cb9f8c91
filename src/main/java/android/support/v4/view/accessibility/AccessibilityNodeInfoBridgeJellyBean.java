/*
 * The JellyBean provider passes neither the search text nor the virtual view id to this callback,
 * because its single method takes no arguments and returns a raw List.
 */
package android.support.v4.view.accessibility;

import java.util.List;

/**
 * Callback through which AccessibilityNodeProviderCompatJellyBean's provider answers
 * findAccessibilityNodeInfosByText.
 */
abstract interface AccessibilityNodeInfoBridgeJellyBean
{
  public abstract List findAccessibilityNodeInfosByText();
}
