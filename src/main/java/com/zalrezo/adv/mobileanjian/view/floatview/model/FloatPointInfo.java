package com.zalrezo.adv.mobileanjian.view.floatview.model;

/**
 * One tap of a click script: screen position in pixels, its 1-based place in the tap order and
 * the pause before the next tap. Stored as JSON in the script's ATC file.
 */
public class FloatPointInfo {
    private int id;
    private int index;
    private int x;
    private int y;
    private int delay = 1000;

    public FloatPointInfo() {
    }

    public FloatPointInfo(int id, int index, int x, int y) {
        this.id = id;
        this.index = index;
        this.x = x;
        this.y = y;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
