package com.huawei.honorcircle.view.satellite;

/**
 * One choice of a SatelliteMenu: the id reported to the listener, its background and its label.
 */
public class SatelliteMenuItem {

    private final int id;
    private final int backgroundResId;
    private final String text;

    public SatelliteMenuItem(int id, int backgroundResId, String text) {
        this.id = id;
        this.backgroundResId = backgroundResId;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public String getText() {
        return text;
    }
}
