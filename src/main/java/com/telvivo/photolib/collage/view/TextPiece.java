package com.telvivo.photolib.collage.view;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * One text on the collage: its words, colour, font name and typeface, and where its centre sits.
 */
public class TextPiece {
    /**
     * Starts empty, not null, so finishEditing can test its length.
     */
    public String text = "";
    public int textColor = Color.WHITE;
    /**
     * Null until a font is chosen. Only typeface affects drawing.
     */
    public String textFont;
    public Typeface typeface = Typeface.DEFAULT;
    public float centerX;
    public float centerY;

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextFont() {
        return textFont;
    }
}
