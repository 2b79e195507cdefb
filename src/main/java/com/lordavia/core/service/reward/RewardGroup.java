package com.lordavia.core.service.reward;

import java.util.ArrayList;
import java.util.List;

/**
 * A heading of the reward list with the rewards listed under it.
 */
public class RewardGroup extends RewardItem {
    private final List<RewardItem> items = new ArrayList<>();

    public RewardGroup(int iconRes, int nameRes, int points) {
        super(iconRes, nameRes, points);
    }

    /**
     * Items keep their insertion order, and duplicates or nulls are kept as given.
     */
    public void addItem(RewardItem item) {
        items.add(item);
    }
}
