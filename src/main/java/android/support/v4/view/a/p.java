package android.support.v4.view.a;

/**
 * API 19 and up: a framework provider through t, which also answers findFocus.
 */
final class p
  implements n
{
  public final Object a(m compat)
  {
    return t.a(new p$1(this, compat));
  }
}
