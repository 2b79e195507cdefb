package com.lordavia.core.service.reward;

/**
 * A reward of a period without ads, of the given length in milliseconds.
 */
public class NoAdReward extends RewardItem {
    /**
     * Length in milliseconds; it stays zero until setDuration is called.
     */
    private long duration;

    public NoAdReward(int iconRes, int nameRes, int points) {
        super(iconRes, nameRes, points);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
