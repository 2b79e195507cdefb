/*
 * Shared wrapper around the default-platform preload setting; InterstitialAdManager.onPageSwitch
 * asks it whether to show an already-loaded ad. With no service, preloading reads as off and
 * setting it is ignored.
 */
package com.lordavia.common.ad;

import com.lordavia.common.MyApp;
import com.lordavia.core.service.PrestrainService;
import com.lordavia.core.service.platform.AdPlatform;

public class PrestrainManager implements PrestrainService {
    private static PrestrainManager instance;
    /**
     * The field initializer runs inside the private constructor, once for the single instance.
     */
    private PrestrainService delegate = MyApp.getAppService().getPrestrainService(AdPlatform.Default);

    private PrestrainManager() {
    }

    public static final synchronized PrestrainManager getInstance() {
        if (instance == null) {
            instance = new PrestrainManager();
        }
        return instance;
    }


    @Override
    public boolean isPrestrain() {
        if (delegate != null) return delegate.isPrestrain();
        return false;
    }

    @Override
    public void setPrestrain(boolean prestrainOn) {
        if (delegate != null) delegate.setPrestrain(prestrainOn);
    }
}
