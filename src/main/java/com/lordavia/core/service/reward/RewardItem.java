package com.lordavia.core.service.reward;

/**
 * One entry of the lottery's reward list: its icon, its name and the points it takes.
 */
public class RewardItem {
    /**
     * Protected, so subclasses such as AppReward can change icon and name after construction.
     */
    protected int iconRes;
    protected int nameRes;
    protected int points;

    public RewardItem(int iconRes, int nameRes, int points) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.points = points;
    }
}
