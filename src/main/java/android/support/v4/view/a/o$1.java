package android.support.v4.view.a;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements s for the m it was created with; a() builds a new list on every call.
 */
final class o$1
  implements s
{
  final o b;
  final m a;

  o$1(o outer, m compat)
  {
    this.b = outer;
    this.a = compat;
  }

  public final List a()
  {
    ArrayList result = new ArrayList();
    List nodes = null;
    int count = nodes == null ? 0 : nodes.size();
    for (int i = 0; i < count; i++)
    {
      Object node = nodes.get(i);
      result.add(((a)node).a());
    }
    return result;
  }
}
