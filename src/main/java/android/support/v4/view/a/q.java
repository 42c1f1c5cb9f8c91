package android.support.v4.view.a;

/**
 * Before API 16 there is no framework node provider.
 */
final class q
  implements n
{
  public final Object a(m compat)
  {
    return null;
  }
}
