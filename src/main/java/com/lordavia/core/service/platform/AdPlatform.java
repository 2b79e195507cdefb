package com.lordavia.core.service.platform;

/**
 * The ad platforms a manager can ask AppService for, and the platform-wide services an
 * AdServiceFactory can create.
 */
public enum AdPlatform {
    Default,
    /**
     * AdServiceFactory never creates services for this platform; every getter returns null for it.
     */
    Facebook;

    public enum AdType {
        Tuia
    }
}
