/*
 * Text view that always reports itself focused, so a marquee can keep scrolling without real
 * focus.
 */
package com.camera.iphone11.pro.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
  public MarqueeTextView(Context context) {
    super(context);
  }

  public MarqueeTextView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public MarqueeTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Returning true makes TextView treat the view as focused, which marquee scrolling requires.
   */
  @Override
  public boolean isFocused() {
    return true;
  }
}
