/*
 * Adds no state to RewardItem; only its type sets it apart.
 */
package com.lordavia.core.service.reward;

/**
 * A coupon reward.
 */
public class CouponReward extends RewardItem {

    public CouponReward(int iconRes, int nameRes, int points) {
        super(iconRes, nameRes, points);
    }
}
