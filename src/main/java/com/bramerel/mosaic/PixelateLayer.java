package com.bramerel.mosaic;

/**
 * One pass of the shape pixelation done by PixelateUtil: cells of a grid spaced a pixels apart
 * are each filled with one shape (diamond or circle) in the colour sampled at the cell's centre; b is the shape size
 * (null = the cell spacing) and offset shifts the grid.
 */
public class PixelateLayer {

    public enum Shape {
        Diamond, Circle
    }

    public final Shape shape;
    /**
     * Not set by the constructor, so it starts at 0.
     */
    public float a;
    public Float b;
    public Float offset;

    public PixelateLayer(Shape shape, Float offset) {
        this.shape = shape;
        this.offset = offset;
    }
}
