package android.support.v4.view.a;

final class r
{
  public static Object a(s bridge)
  {
    return new r$1(bridge);
  }
}
