// Stand-in for the MobFox ad SDK, which can't be had here: the banner's callbacks.
package com.adsdk.sdk;

public interface AdListener {
    void adClicked();

    void adClosed(Ad ad, boolean completed);

    void adLoadSucceeded(Ad ad);

    void adShown(Ad ad, boolean succeeded);

    void noAdFound();
}
