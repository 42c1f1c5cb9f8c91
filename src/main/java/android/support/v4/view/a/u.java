package android.support.v4.view.a;

import java.util.List;

/**
 * Callback through which t$1 answers findAccessibilityNodeInfosByText.
 */
abstract interface u
{
  public abstract List a();
}
