package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Framework provider that forwards text searches to the s bridge. Node creation returns null and
 * actions return false.
 */
final class r$1 extends AccessibilityNodeProvider
{
  final s a;

  r$1(s bridge)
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

  public final boolean performAction(int virtualViewId, int action, Bundle arguments)
  {
    return false;
  }
}
