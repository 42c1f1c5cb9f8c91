/*
 * Banner for no ad network: it inherits the no-op load and the always-visible check.
 */
package com.zalrotra.ads;

import android.app.Activity;

public final class NullAdBanner extends AdBanner
{
  public NullAdBanner(Activity activity)
  {
    super(activity, "");
  }
}
