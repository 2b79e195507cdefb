package com.lordavia.core.service.entity;

/**
 * The app's name and description, handed to a splash ad provider to display.
 */
public class AdInfo {
    /**
     * Both are set once in the constructor and may be null.
     */
    private final String name;
    private final String desc;

    public AdInfo(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
