// Stand-in for the MobFox ad SDK, which can't be had here: the ad handed to the listener.
package com.adsdk.sdk;

public class Ad {
}
