package android.support.v4.view.a;

/**
 * Wraps a framework accessibility node; a() hands it back.
 */
public final class a
{
  private final Object a;

  public a(Object node)
  {
    this.a = node;
  }

  public final Object a()
  {
    return this.a;
  }
}
