package android.support.v4.view.a;

/**
 * API 16 to 18: a framework provider through r.
 */
final class o
  implements n
{
  public Object a(m compat)
  {
    return r.a(new o$1(this, compat));
  }
}
