package android.support.v4.view.a;

/**
 * Builds the framework provider object that m wraps, one implementation per API level.
 */
abstract interface n
{
  public abstract Object a(m compat);
}
