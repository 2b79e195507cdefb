package com.lordavia.core.service.reward;

/**
 * A thank-you entry with nothing to hand out.
 */
public class ThanksReward extends RewardItem {

    /**
     * Adds nothing to RewardItem; the class alone marks the entry.
     */
    public ThanksReward(int iconRes, int nameRes, int points) {
        super(iconRes, nameRes, points);
    }
}
