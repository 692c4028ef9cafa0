package com.huawei.honorcircle.imfragment.colorrandom;

import android.graphics.Color;

import java.util.Random;

/**
 * Picks a random background colour for a member's initials badge: any hue, saturated and dark
 * enough that white text on it stays readable.
 */
public class RandomColor {
    private final Random random = new Random();

    public int randomColor() {
        float[] hsv = {random.nextInt(360), 0.45f + random.nextFloat() * 0.3f, 0.6f + random.nextFloat() * 0.2f};
        return Color.HSVToColor(hsv);
    }
}
