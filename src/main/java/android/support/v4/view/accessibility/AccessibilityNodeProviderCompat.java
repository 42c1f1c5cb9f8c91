/*
 * Holds a framework node provider typed only as Object. A static block picks one
 * AccessibilityNodeProviderImpl by SDK level. The no-argument constructor asks that impl for a new
 * provider, while the other constructor wraps an existing one as given.
 */
package android.support.v4.view.accessibility;

import android.os.Build;

public final class AccessibilityNodeProviderCompat
{
  /**
   * This is set once when the class loads and is shared by every instance.
   */
  private static AccessibilityNodeProviderImpl IMPL;
  private final Object provider;

  static
  {
    // Chooses the implementation once per class load from the running API level, checking the
    // newest level first.
    if (Build.VERSION.SDK_INT >= 19)
    {
      IMPL = new AccessibilityNodeProviderKitKatImpl();
    }
    else if (Build.VERSION.SDK_INT >= 16)
    {
      IMPL = new AccessibilityNodeProviderJellyBeanImpl();
    }
    else
    {
      IMPL = new AccessibilityNodeProviderStubImpl();
    }
  }

  public AccessibilityNodeProviderCompat()
  {
    // Below API 16 the stub impl returns null, so getProvider() then returns null.
    this.provider = IMPL.newAccessibilityNodeProviderBridge(this);
  }

  public AccessibilityNodeProviderCompat(Object wrapped)
  {
    this.provider = wrapped;
  }

  public final Object getProvider()
  {
    return this.provider;
  }
}
