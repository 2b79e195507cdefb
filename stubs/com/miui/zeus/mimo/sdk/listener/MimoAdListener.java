// Stand-in for the Xiaomi ad SDK's ad listener.
package com.miui.zeus.mimo.sdk.listener;

public interface MimoAdListener {
    void onAdPresent();

    void onAdClick();

    void onAdDismissed();

    void onAdFailed(String error);

    void onAdLoaded(int size);

    void onStimulateSuccess();
}
