/*
 * Keeps an ordered list of TextPiece objects and draws each one's text with its colour and
 * typeface, later pieces over earlier ones. Edits go through the setters, which change only
 * currentTextPiece and do nothing while it is null; addTextPiece makes a new current piece and
 * finishEditing clears it, dropping it if still empty.
 */
package com.telvivo.photolib.collage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.telvivo.photolib.collage.fragment.AddTextFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The text layer of the collage. Each added text is a TextPiece drawn at its centre; the current
 * piece is the one the text panel (AddTextFragment) edits.
 */
public class TextStickerView extends View {
    public List<TextPiece> textPieces = new ArrayList<>();
    public TextPiece currentTextPiece;
    public AddTextFragment addTextFragment;
    public EditText editText;
    public boolean isShowingInput;
    /**
     * Centre alignment makes a piece's centerX the horizontal middle of its text; its centerY is
     * where Canvas.drawText puts the baseline.
     */
    public Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 28 dp in pixels: on a density of 2 the text size is 56 px.
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 28);
    }

    public void setAddTextFragment(AddTextFragment fragment) {
        addTextFragment = fragment;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setShowInputText(boolean show) {
        isShowingInput = show;
        invalidate();
    }

    public void hideInputText() {
        // Same as deselect; both only clear isShowingInput and redraw.
        setShowInputText(false);
    }

    /**
     * A new, empty text in the middle of the view becomes the current one.
     */
    public void addTextPiece() {
        TextPiece piece = new TextPiece();
        // Uses the view's current size, so a piece added before the first layout sits at 0,0.
        piece.centerX = getWidth() / 2f;
        piece.centerY = getHeight() / 2f;
        textPieces.add(piece);
        currentTextPiece = piece;
        invalidate();
    }

    public TextPiece getCurrentTextPiece() {
        return currentTextPiece;
    }

    public void setCurrentTextPiece(TextPiece piece) {
        currentTextPiece = piece;
        invalidate();
    }

    /**
     * Hides the input of the current text; the text stays current.
     */
    public void deselect() {
        setShowInputText(false);
    }

    public void clearCurrentText() {
        if (currentTextPiece != null) {
            // The piece stays in the list with empty text until finishEditing drops it.
            currentTextPiece.text = "";
            invalidate();
        }
    }

    /**
     * Ends editing; an empty current text is dropped.
     */
    public void finishEditing() {
        // length() here and drawText in onDraw need non-null text, so setText must be given a
        // string.
        if (currentTextPiece != null && currentTextPiece.text.length() == 0) {
            textPieces.remove(currentTextPiece);
        }
        currentTextPiece = null;
        invalidate();
    }

    public void setText(String text) {
        if (currentTextPiece != null) {
            currentTextPiece.text = text;
            invalidate();
        }
    }

    public void setTextColor(int color) {
        if (currentTextPiece != null) {
            currentTextPiece.textColor = color;
            invalidate();
        }
    }

    public void setTextFont(String font) {
        if (currentTextPiece != null) {
            // No redraw: the font name is not used when drawing, only the typeface set by
            // setTextTypeface is.
            currentTextPiece.textFont = font;
        }
    }

    public void setTextTypeface(Typeface typeface) {
        if (currentTextPiece != null) {
            currentTextPiece.typeface = typeface;
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TextPiece piece : textPieces) {
            textPaint.setColor(piece.textColor);
            textPaint.setTypeface(piece.typeface);
            canvas.drawText(piece.text, piece.centerX, piece.centerY, textPaint);
        }
    }
}
