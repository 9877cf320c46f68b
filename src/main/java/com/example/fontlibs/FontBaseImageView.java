/*
 * Holds the per-view state of an image view used for animated content: position and scale values,
 * a rotation angle, a start and end time, a frame list and a transform matrix, mostly reached
 * through plain getters and setters. Each constructor calls init, which sets the defaults: mode 0,
 * 600 for animDuration, 2000 for endTime, an identity matrix, a two-element center array, an empty
 * animation list and a ResourceFontDrawable built from font_ic_adjust_icon. setX, setY, getX and
 * getY are overridden to read and write only the viewX and viewY fields, so they do not move the
 * view; getParentX and getParentY return the View's real position through super. setFrameIndex
 * keeps frameIndex inside the bitmaps list by wrapping out-of-range values.
 */
package com.example.fontlibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.camera.iphone11.pro.R;

import app.editor.fonts.ResourceFontDrawable;
import app.editor.fonts.FontDrawable;

import java.util.ArrayList;
import java.util.List;

public class FontBaseImageView extends AppCompatImageView {

    public long timeStamp;

    /**
     * Starts at 0 from init; only the setter changes it.
     */
    public long lastFramePts;

    //当前需要播放第几帧
    public int frameIndex;
    public int resourceId;
    public String resourceGif;
    public long startTime;
    public long endTime;

    /**
     * Defaults to 600 in init.
     */
    public int animDuration;

    public int animateMode;
    public float rotateDegree;
    public float viewWidth;  //View本来的宽度
    public float viewHeight;  //view本来的高度

    public float viewX;
    public float viewY;
    public float posX;  //View 放缩后的左上角x坐标
    public float posY;  //View 放缩后的左上角y坐标

    public float leftBottomX;
    public float leftBottomY;
    public float mScaleX;
    public float mScaleY;

    //当前View最终的matrix
    public Matrix matrix;
    //当前View在角落的需要展示中心的坐标
    public float[] centerCoord;

    /**
     * setAnimations replaces this list with the caller's own list object.
     */
    public List<FontDrawable> animations; //图片列表
    /**
     * Null until setBitmaps is called; setFrameIndex uses its size as the frame count.
     */
    public List<Bitmap> bitmaps;
    public List<String> urls;

    /**
     * Set in init to a drawable from a fixed resource; nothing in this class replaces it.
     */
    public FontDrawable drawableSource;
    public int gifId;

    public FontBaseImageView(Context context) {
        super(context);
        init();
    }

    public FontBaseImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FontBaseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Final so that the constructors, which all call it, always run this body.
     */
    public final void init() {
        animateMode = 0;
        animDuration = 600;
        matrix = new Matrix();
        centerCoord = new float[2];
        animations = new ArrayList<>();
        drawableSource = new ResourceFontDrawable(R.drawable.font_ic_adjust_icon);
        endTime = 2000;
        lastFramePts = 0;
    }

    public int getAnimDuration() {
        return animDuration;
    }

    public int getAnimate_mode() {
        return animateMode;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    public void setAnimate_mode(int animate_mode) {
        this.animateMode = animate_mode;
    }

    public void setAnimations(List<FontDrawable> animations) {
        this.animations = animations;
    }

    public List<FontDrawable> getAnimations() {
        return animations;
    }

    public void setAnimation(boolean animation) {
    }


    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }


    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
    }

    public float getRotateDegree() {
        return rotateDegree;
    }

    public void setLastFramePts(long lastFramePts) {
        this.lastFramePts = lastFramePts;
    }

    public long getLastFramePts() {
        return lastFramePts;
    }

    public float getViewWidth() {
        return viewWidth;
    }

    public void setViewWidth(float viewWidth) {
        this.viewWidth = viewWidth;
    }

    public float getViewHeight() {
        return viewHeight;
    }

    /**
     * Overrides View.setX only to store the value; the view's on-screen position is left
     * unchanged.
     */
    @Override
    public void setX(float viewX) {
        this.viewX = viewX;
    }

    @Override
    public float getX() {
        return viewX;
    }

    /**
     * Stores the given Matrix object itself, so later changes the caller makes to it show up here.
     */
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }


    @Override
    public void setY(float viewY) {
        this.viewY = viewY;
    }

    @Override
    public float getY() {
        return viewY;
    }

    /**
     * Bypasses the overridden getX to return the View's real x position.
     */
    public float getParentX() {
        return super.getX();
    }

    public float getParentY() {
        return super.getY();
    }

    public void setPosX(float posX) {
        this.posX = posX;
    }

    public float getPosX() {
        return posX;
    }


    public void setPosY(float posY) {
        this.posY = posY;
    }

    public float getPosY() {
        return posY;
    }

    public float getmScaleX() {
        return mScaleX;
    }

    public void setmScaleX(float mScaleX) {
        this.mScaleX = mScaleX;
    }

    public float getmScaleY() {
        return mScaleY;
    }

    public void setmScaleY(float mScaleY) {
        this.mScaleY = mScaleY;
    }


    public void setViewHeight(float viewHeight) {
        this.viewHeight = viewHeight;
    }


    public void setLeftBottomX(float leftBottomX) {
        this.leftBottomX = leftBottomX;
    }

    public float getLeftBottomX() {
        return leftBottomX;
    }

    public void setLeftBottomY(float leftBottomY) {
        this.leftBottomY = leftBottomY;
    }

    public float getLeftBottomY() {
        return leftBottomY;
    }


    public List<String> getUrls() {
        return urls;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    /**
     * With no frames the call is ignored and frameIndex keeps its old value.
     */
    public void setFrameIndex(int index) {
        if (bitmaps == null || bitmaps.size() <= 0) {
            return;
        }
        // Wrapping example with 5 frames: index 5 or above becomes 0, index 0 or below becomes 4,
        // and index 3 stays 3.
        if (index >= bitmaps.size()) {
            //从头开始
            index = 0;
        } else if (index <= 0) {
            index = bitmaps.size() - 1;
        }
        frameIndex = index;
    }

    public int getFrameIndex() {
        return frameIndex;
    }


    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    public int getGifId() {
        return gifId;
    }

    public void setResourceGif(String resourceGif) {
        this.resourceGif = resourceGif;
    }

    public String getResourceGif() {
        return resourceGif;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }


    public void setGif(boolean gif) {
    }


    /**
     * Returns the stored matrix field rather than the View's own getMatrix result.
     */
    public Matrix getMatrix2() {
        return matrix;
    }

    /**
     * Returns the live array, so writing into it changes this view's center coordinates.
     */
    public float[] getCenterCoord() {
        return centerCoord;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public Bitmap getMatrixBitmap() {
        return null;
    }

    public Paint getPaint() {
        return null;
    }

    public void setFromNet(boolean fromNet) {
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setInEdit(boolean inEdit) {
    }

    public Bitmap getBitmap() {
        return null;
    }

    public List<Bitmap> getBitmapList() {
        return null;
    }
}
