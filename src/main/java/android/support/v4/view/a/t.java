package android.support.v4.view.a;

final class t
{
  public static Object a(u bridge)
  {
    return new t$1(bridge);
  }
}
