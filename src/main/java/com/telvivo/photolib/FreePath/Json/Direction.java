package com.telvivo.photolib.FreePath.Json;

/**
 * How a free-path divider moves: UP_DOWN for a line across the canvas, LEFT_RIGHT for a line
 * from top to bottom.
 */
public enum Direction {
    /**
     * These two constants are the only directions a divider can take.
     */
    UP_DOWN,
    LEFT_RIGHT
}
