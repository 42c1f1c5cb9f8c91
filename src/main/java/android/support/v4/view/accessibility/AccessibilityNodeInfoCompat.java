/*
 * The node is held as a plain Object with no type check and is fixed at construction. A null
 * passed to the constructor therefore comes back from getInfo() as null.
 */
package android.support.v4.view.accessibility;

/**
 * Wraps a framework accessibility node; getInfo() hands it back.
 */
public final class AccessibilityNodeInfoCompat
{
  private final Object info;

  public AccessibilityNodeInfoCompat(Object node)
  {
    this.info = node;
  }

  public final Object getInfo()
  {
    return this.info;
  }
}
