/*
 * Immutable width and height, fixed at construction; either one may hold a special negative value
 * as well as a size.
 */
package com.renlefen.adsdk.tpadmobsdk.entity;

/**
 * The size a native ad is asked in; -1 and -2 stand for match_parent and wrap_content.
 */
public class MyADSize {
    private final int width;
    private final int height;

    public MyADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
