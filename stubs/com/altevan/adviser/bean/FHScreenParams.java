/* Stand-in for the video-teller SDK's FHScreenParams: the shared screen's content size, crop size, offset and rotation. */
package com.altevan.adviser.bean;

public class FHScreenParams {
    private int width;
    private int height;
    private int cropWidth;
    private int cropHeight;
    private int x;
    private int y;
    private int rotaAngle;

    public FHScreenParams(int width, int height, int cropWidth, int cropHeight, int x, int y, int rotaAngle) {
        this.width = width;
        this.height = height;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.x = x;
        this.y = y;
        this.rotaAngle = rotaAngle;
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public int getCropWidth() { return cropWidth; }

    public int getCropHeight() { return cropHeight; }

    public int getX() { return x; }

    public int getY() { return y; }

    public int getRotaAngle() { return rotaAngle; }
}
