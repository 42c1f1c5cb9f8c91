package android.support.v4.view.a;

import java.util.List;

/**
 * Callback through which r$1 answers findAccessibilityNodeInfosByText.
 */
abstract interface s
{
  public abstract List a();
}
