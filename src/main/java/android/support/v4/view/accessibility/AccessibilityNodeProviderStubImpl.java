/*
 * Every call returns null, so AccessibilityNodeProviderCompat's no-argument constructor leaves its
 * provider null on these levels.
 */
package android.support.v4.view.accessibility;

/**
 * Before API 16 there is no framework node provider.
 */
final class AccessibilityNodeProviderStubImpl
  implements AccessibilityNodeProviderImpl
{
  public final Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat compat)
  {
    return null;
  }
}
