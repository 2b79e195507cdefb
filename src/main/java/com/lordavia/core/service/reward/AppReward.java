/*
 * Unlike the other rewards, its name and icon can be changed after construction, overwriting the
 * values given to RewardItem. The description stays 0 and the package name null until they are
 * set.
 */
package com.lordavia.core.service.reward;

/**
 * A reward that points at another app by its package name.
 */
public class AppReward extends RewardItem {
    private int descriptionRes;
    private String packageName;

    public AppReward(int iconRes, int nameRes, int points) {
        super(iconRes, nameRes, points);
    }

    public void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }

    public void setDescriptionRes(int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
