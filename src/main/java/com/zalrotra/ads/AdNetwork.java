/*
 * These are plain int codes. PartsTest shows the factory treats any other code, such as 99, as
 * ADMOB.
 */
package com.zalrotra.ads;

/**
 * The ad networks that AdBannerFactory can create a banner for.
 */
public final class AdNetwork
{
  public static final int NONE = 0;
  public static final int ADMOB = 1;
  public static final int MOBFOX = 2;
}
