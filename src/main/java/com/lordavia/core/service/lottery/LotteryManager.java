package com.lordavia.core.service.lottery;

import android.content.Context;

import com.lordavia.core.service.reward.RewardItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the reward list of the lottery, with the preferences file, the key of the coupon code and
 * the coupon address it was given.
 */
public class LotteryManager {
    private static LotteryManager instance;
    private Context context;
    private String prefsName;
    private String couponKey;
    private String couponUrl;
    private final List<RewardItem> rewardItems = new ArrayList<>();

    private LotteryManager() {
    }

    public static synchronized LotteryManager getInstance() {
        if (instance == null) {
            instance = new LotteryManager();
        }
        return instance;
    }

    public void init(Context context, String prefsName, String couponKey, String couponUrl, List<RewardItem> items) {
        // Held by a process-wide singleton, so whatever context is passed here stays referenced.
        this.context = context;
        this.prefsName = prefsName;
        this.couponKey = couponKey;
        this.couponUrl = couponUrl;
        // Replaces the whole list with the given items, so calling init again drops the earlier
        // rewards. A null items list throws.
        rewardItems.clear();
        rewardItems.addAll(items);
    }
}
