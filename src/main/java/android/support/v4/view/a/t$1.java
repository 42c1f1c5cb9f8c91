package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Like r$1 but backed by u. It also overrides findFocus, which always returns null here.
 */
final class t$1 extends AccessibilityNodeProvider
{
  final u a;

  t$1(u bridge)
  {
    this.a = bridge;
  }

  public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId)
  {
    return null;
  }

  public final List findAccessibilityNodeInfosByText(String text, int virtualViewId)
  {
    return this.a.a();
  }

  public final AccessibilityNodeInfo findFocus(int focus)
  {
    return null;
  }

  public final boolean performAction(int virtualViewId, int action, Bundle arguments)
  {
    return false;
  }
}
