/*
 * AccessibilityNodeProviderCompat keeps exactly one implementation of this in a static field,
 * chosen by SDK level.
 */
package android.support.v4.view.accessibility;

/**
 * Builds the framework provider object that AccessibilityNodeProviderCompat wraps, one
 * implementation per API level.
 */
abstract interface AccessibilityNodeProviderImpl
{
  public abstract Object newAccessibilityNodeProviderBridge(AccessibilityNodeProviderCompat compat);
}
