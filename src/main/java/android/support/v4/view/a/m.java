package android.support.v4.view.a;

import android.os.Build;

public final class m
{
  private static n a;
  private final Object b;

  static
  {
    // Chooses the implementation once per class load from the running API level, checking the
    // newest level first.
    if (Build.VERSION.SDK_INT >= 19)
    {
      a = new p();
    }
    else if (Build.VERSION.SDK_INT >= 16)
    {
      a = new o();
    }
    else
    {
      a = new q();
    }
  }

  public m()
  {
    this.b = a.a(this);
  }

  public m(Object wrapped)
  {
    this.b = wrapped;
  }

  public final Object a()
  {
    return this.b;
  }
}
