package com.lordavia.core.service;

/**
 * An ad service whose ads can be preloaded (prestrain) ahead of being shown.
 */
public interface PrestrainService {

    /**
     * AdServiceFactory.getPrestrainService answers with the first factory field that implements
     * this.
     */
    boolean isPrestrain();

    void setPrestrain(boolean prestrain);
}
