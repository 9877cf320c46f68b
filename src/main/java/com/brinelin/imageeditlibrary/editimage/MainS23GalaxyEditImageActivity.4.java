package com.brinelin.imageeditlibrary.editimage;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ColorMatrixFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.RotateFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.brinelin.imageeditlibrary.editimage.ui.AddTextFragment;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.FlareView;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextSticker;
import com.example.fontlibs.FontTextStickerEditLayout;

import app.common.config.AppConfig;
import app.common.base.toast.ToastUtil;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Editing screen that loads one image from an incoming share or edit intent or from extras, and
 * layers movable text stickers over it. fontStickers holds those stickers in layer order, with the
 * last entry treated as the topmost.
 */
public class MainS23GalaxyEditImageActivity extends BaseCommonActivity {
    public RotateFragment rotateFragment;
    public AddTextFragment addTextFragment;
    public AddTagFragment addTagFragment;
    public FrameFragment frameFragment;
    public DoodleFragment doodleFragment;
    public ColorMatrixFragment colorMatrixFragment;
    public HorizontalScrollView toolScrollView;
    public ImageView menuBack;
    public LoadingTask bitmapTask;
    public FrameLayout cropContainer;
    public View dividerView;
    public SeekBar blurSeekBar;
    public LinearLayout adjustSeekbarLayout;
    public FrameLayout adjustSeekbarTouchLayout;
    public String filePath;
    public String outputPath;
    public FrameLayout containerLayout;
    public ImageView backButton;
    public SeekBar opacitySeekBar;
    public LinearLayout borderBgLayout;
    public TextView stickerDownText;
    public TextView statusText;
    public SeekBar rotateSeekBar;
    public DoodleView doodleView;
    public FontStickerContentLayout fontStickerLayout;
    public FontTextStickerEditLayout fontStickerEditLayout;
    public FontTextSticker currentSticker;
    public FrameLayout absorbContainer;
    public BorderView borderView;
    public FlareView flareView;
    public boolean fromSingleSource;
    public EditPagerAdapter pagerAdapter;
    public StirckerFragment stickerFragment;

    /**
     * Every text sticker added or duplicated is appended here and also added to fontStickerLayout.
     * A delete removes it from both, so the list and the layout hold the same stickers.
     */
    public ArrayList<FontTextSticker> fontStickers = new ArrayList<>();

    /**
     * Adds a new default text sticker and makes it the only one in edit mode. It then opens the
     * text editor on it and hides the selection border and icons of stickerView, so one selection
     * is shown at a time.
     */
    public void addTextSticker() {
        String stickerText = "Enter text";

        // Only one sticker may be in edit mode at a time, so every existing sticker is switched
        // off before the new one is switched on.
        if (fontStickers.size() > 0) {
            for (int i = 0; i < fontStickers.size(); i++) {
                FontTextSticker stk = fontStickers.get(i);
                stk.setInEdit(false);
            }
        }

        // Place the new sticker just below the top edge of the shown image
        RectF bitmapRect = mainImage.getBitmapRect();
        int topOffset;
        if (bitmapRect != null) {
            // For example, a bitmap top of 100.4 rounds to 100. With dp2px(40) at 120 px on a 3x
            // screen, the sticker's y is 220. With no bitmap rect yet, a fixed offset is used
            // instead.
            topOffset = Math.round(bitmapRect.top) + DensityUtils.dp2px(40);
        } else {
            topOffset = DensityUtils.dp2px(120);
        }

        final FontTextSticker text = new FontTextSticker(MainS23GalaxyEditImageActivity.this, stickerText,
                (BitmapUtil.getScreenWidth() / 2), topOffset);

        text.alignTargetX = BitmapUtil.getScreenWidth();
        text.alignTargetY = DensityUtils.dp2px(400);

        text.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        // Returning true consumes the long click, so it never reaches any other long-click
        // handling.
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        text.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker fontTextSticker) {
                // A flip request on a sticker creates a copy of it through duplicateSticker rather
                // than changing the sticker itself.
                duplicateSticker(fontTextSticker);
            }

            @Override
            public void onEditRequested(FontTextSticker fontTextSticker) {
                // The listener is set again on every edit request because the editor has a single
                // shared listener. It writes to currentSticker, not to the sticker passed in, so
                // the text goes to whichever sticker is current when it is sent.
                fontStickerEditLayout
                        .setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                            @Override
                            public void onTextSend(String text) {
                                if (currentSticker != null)
                                    currentSticker.setText(text);
                            }
                        });

                fontStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
            }

            @Override
            public void onSelected(FontTextSticker fontTextSticker) {
                // Moves the selected sticker to the end of the list so that it counts as the top
                // layer. If it is already last, nothing changes.
                int whichLayer = fontStickers.indexOf(fontTextSticker);
                if(whichLayer == fontStickers.size()-1){
                    return;
                }else{
                    FontTextSticker fts = fontStickers.remove(whichLayer);
                    fontStickers.add(fontStickers.size(), fts);
                }
            }

            @Override
            public void onTouchStarted(FontTextSticker fontTextSticker) {

                // Touching a sticker makes it the single sticker in edit mode and the current
                // target of text edits.
                for(FontTextSticker stk : fontStickers){
                    stk.setInEdit(false);
                }

                currentSticker = fontTextSticker;
                fontTextSticker.setInEdit(true);

                if(stickerView.getStickerCount() > 0){
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                }

                // Closes an open tool menu by simulating the back button, so the tool strip and
                // sticker editing are not shown together.
                if(toolScrollView.getVisibility() == View.VISIBLE) {
                    menuBack.performClick();
                }

                fontStickerEditLayout.bindSticker(fontTextSticker);

            }

            @Override
            public void onDeleteRequested(FontTextSticker fontTextSticker) {
                // The sticker is dropped from both the list and the layout so the two stay
                // matched. currentSticker is cleared so later text sends do nothing until another
                // sticker is chosen.
                fontStickers.remove(fontTextSticker);
                fontStickerLayout.removeView(fontTextSticker);
                currentSticker = null;
                // If the edit panel is open, pressing done closes it through its normal path.
                // Otherwise any other open panels are simply hidden.
                if (fontStickerEditLayout.editPanel.getVisibility() == View.VISIBLE) {
                    fontStickerEditLayout.doneButton.performClick();
                } else {
                    fontStickerEditLayout.hideEditPanels();
                }
            }

        });

        final FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // MATCH_PARENT lets each sticker view cover the whole layout. The sticker's own x and y
        // values place its content inside that area.
        fontStickerLayout.addView(text, stickerParams);
        text.setStartTime(0);
        text.setEndTime(2000);
        text.setTimeStamp(System.currentTimeMillis());
        fontStickers.add(text);

        currentSticker = text;
        text.setInEdit(true);

        fontStickerEditLayout
                .setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        if (currentSticker != null)
                            currentSticker.setText(text);
                    }
                });

        // A newly added sticker opens the text editor at once with the default text.
        fontStickerEditLayout.showEditor(text.getText(), text);

        if(stickerView.getStickerCount() > 0){
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }


        // absorbContainer may be absent, so its visibility is changed only when it exists.
        if (absorbContainer != null) {
            absorbContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a new sticker with the same listener setup as addTextSticker, then copies every text,
     * style, stroke, shadow and bending property from fts. It also copies fts's points and matrix,
     * so the copy takes the source's position and transform. The source stays in the list, and the
     * copy is appended after it, above it in layer order.
     */
    public void duplicateSticker(FontTextSticker fts){

        String stickerText = "Enter text";

        if (fontStickers.size() > 0) {
            for (int i = 0; i < fontStickers.size(); i++) {
                FontTextSticker stk = fontStickers.get(i);
                stk.setInEdit(false);
            }
        }

        // Place the new sticker just below the top edge of the shown image
        RectF bitmapRect = mainImage.getBitmapRect();
        int topOffset;
        if (bitmapRect != null) {
            topOffset = Math.round(bitmapRect.top) + DensityUtils.dp2px(40);
        } else {
            topOffset = DensityUtils.dp2px(120);
        }

        final FontTextSticker text = new FontTextSticker(MainS23GalaxyEditImageActivity.this, stickerText,
                (BitmapUtil.getScreenWidth() / 2), topOffset);

        text.alignTargetX = BitmapUtil.getScreenWidth();
        text.alignTargetY = DensityUtils.dp2px(400);

        text.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        text.setOperationListener(new FontTextSticker.OperationListener() {
            @Override
            public void onFlipRequested(FontTextSticker fontTextSticker) {
                duplicateSticker(fontTextSticker);
            }

            @Override
            public void onEditRequested(FontTextSticker fontTextSticker) {
                fontStickerEditLayout
                        .setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                            @Override
                            public void onTextSend(String text) {
                                if (currentSticker != null)
                                    currentSticker.setText(text);
                            }
                        });

                fontStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
            }

            @Override
            public void onSelected(FontTextSticker fontTextSticker) {
                int whichLayer = fontStickers.indexOf(fontTextSticker);
                if(whichLayer == fontStickers.size()-1){
                    return;
                }else{
                    FontTextSticker fts = fontStickers.remove(whichLayer);
                    fontStickers.add(fontStickers.size(), fts);
                }
            }

            @Override
            public void onTouchStarted(FontTextSticker fontTextSticker) {

                for(FontTextSticker stk : fontStickers){
                    stk.setInEdit(false);
                }

                currentSticker = fontTextSticker;
                fontTextSticker.setInEdit(true);

                if(stickerView.getStickerCount() > 0){
                    stickerView.setShowBorder(false);
                    stickerView.setShowIcons(false);
                }

                if(toolScrollView.getVisibility() == View.VISIBLE) {
                    menuBack.performClick();
                }

                fontStickerEditLayout.bindSticker(fontTextSticker);

            }

            @Override
            public void onDeleteRequested(FontTextSticker fontTextSticker) {
                fontStickers.remove(fontTextSticker);
                fontStickerLayout.removeView(fontTextSticker);
                currentSticker = null;
                if (fontStickerEditLayout.editPanel.getVisibility() == View.VISIBLE) {
                    fontStickerEditLayout.doneButton.performClick();
                } else {
                    fontStickerEditLayout.hideEditPanels();
                }
            }

        });

        text.setText(fts.getText());
        // The copied properties are applied before the style is applied and before the sticker is
        // added to the layout.
        text.setTextSize(fts.textSize);
        text.setTextColor(fts.getTextColor());
        text.setTextAlpha(fts.getTextAlpha());
        text.setFontPathFromAsset(fts.getFontPath());
        text.setBold(fts.bold);
        text.setSkewX(fts.getSkewX());
        text.setUnderLine(fts.underline);
        text.setStrikeThru(fts.strikeThru);
        text.setAlignment(fts.getAlignment());
        text.setCharSpacing(fts.charSpacing);
        text.setLineSpacing(fts.lineSpacing);
        text.setBackgroundColor(fts.getBackgroundColor());
        // The false argument is passed through to setBackgroundAlphaValue unchanged.
        text.setBackgroundAlphaValue(fts.getBackgroundAlpha(),false);
        text.setStrokeColor(fts.strokeColor);
        text.setStrokeSize(fts.strokeWidth);
        text.setShadowColor(fts.shadowColor);
        text.setShadowRadius(fts.getShadowRadius());
        text.setShadowX(fts.getShadowX());
        text.setShadowY(fts.getShadowY());
        text.setBendingValue(fts.bendingValue);
        text.setBendingOffsetXValue(fts.bendingOffsetX);
        text.setBendingOffsetYValue(fts.bendingOffsetY);

        // Style index 0 skips applyStickerStyle. Any other index applies that style on top of the
        // copied properties.
        if(!(fts.styleIndex==0)){
            fontStickerEditLayout.applyStickerStyle(text, fts.styleIndex);
        }

        final FrameLayout.LayoutParams stickerParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        fontStickerLayout.addView(text, stickerParams);
        text.setStartTime(0);
        text.setEndTime(2000);
        text.setTimeStamp(System.currentTimeMillis());
        fontStickers.add(text);

        currentSticker = text;
        text.setInEdit(true);
        // The geometry is copied after the sticker is added and put in edit mode, and it takes the
        // place of the default position used in the constructor.
        text.setPointsAndMatrix(fts.getTextPoints(), fts.getMatrixValue());

        // Unlike addTextSticker, this method does not open the editor. It only points the shared
        // send listener at currentSticker.
        fontStickerEditLayout
                .setOnTextSendListener(new FontTextStickerEditLayout.TextSendListener() {
                    @Override
                    public void onTextSend(String text) {
                        if (currentSticker != null)
                            currentSticker.setText(text);
                    }
                });

        if(stickerView.getStickerCount() > 0){
            stickerView.setShowBorder(false);
            stickerView.setShowIcons(false);
        }

        if (absorbContainer != null) {
            absorbContainer.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Cancels any running load before starting a new one, so only the latest task works on
     * originalBitmap.
     */
    public void startBitmapTask() {
        if (bitmapTask != null) {
            bitmapTask.cancel(true);
        }
        bitmapTask = new LoadingTask();
        bitmapTask.execute(originalBitmap);
    }

    /**
     * Two sources are handled. SEND and EDIT intents take the image from EXTRA_STREAM, or from the
     * intent data when no stream is given. Any other intent reads "file_path" and "extra_output"
     * from its extras. Any exception along the way ends the activity.
     */
    public final void loadImageFromIntent() {
        try {

            Intent intent = getIntent();
            if (intent == null) return;
            if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_EDIT.equals(intent.getAction())) {
                fromSingleSource = false;
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                if (imageUri != null) {
                    filePath = BitmapUtil.getFileFromUri(imageUri).getAbsolutePath();
                } else {
                    filePath = BitmapUtil.getFileFromUri(intent.getData()).getAbsolutePath();
                }

                // The test only checks whether the path contains these substrings, not whether it
                // ends with them. A path with neither is treated as a media-store id and resolved
                // below.
                if (filePath.contains(".jpg") || filePath.contains("png") || filePath.contains(".JPG") || filePath.contains("PNG")) {
                    initSavePath();
                    boolean debug = AppConfig.DEBUG;
                    loadImage(filePath);
                } else {
                    // Look up the real file path by the media id taken from the shared uri
                    Cursor c = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                            null, null, MediaStore.Images.Media.DATE_ADDED);

                    // The last path segment is compared with each image's _ID. Rows come in
                    // DATE_ADDED order, and the last matching row sets filePath. When nothing
                    // matches, filePath keeps the value taken from the uri.
                    int index = filePath.lastIndexOf(File.separator);
                    String fileName = filePath.substring(index + 1);

                    if (c != null) {
                        while (c.moveToNext()) {
                            String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                            c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                            String id = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                            if (id.equals(fileName)) {
                                filePath = path;
                            }
                        }

                        c.close();
                    }
                    initSavePath();
                    boolean debug = AppConfig.DEBUG;
                    loadImage(filePath);
                }

                // The resolved path is stored under "edit_result_file_path" in default shared
                // preferences, and the other branch does the same.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_result_file_path", filePath).apply();

            } else {

                fromSingleSource = true;
                filePath = getIntent().getStringExtra("file_path");
                outputPath = getIntent().getStringExtra("extra_output");
                String from = getIntent().getStringExtra("image_from_where");
                if (from != null && from.equals("single_image_to_edit")) {
                    boolean debug = AppConfig.DEBUG;
                } else {
                    boolean debug = AppConfig.DEBUG;
                }
                loadImage(filePath);
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString("edit_result_file_path", filePath).apply();

            }

        } catch (Exception e) {
            finish();
        }
    }

    /**
     * Stickers are only hidden with GONE. They stay in fontStickers and in the layout.
     */
    public void hideStickers(){
        if(fontStickers != null){
            if(fontStickers.size() > 0){
                for(int i = 0; i < fontStickers.size(); i++){
                    fontStickers.get(i).setVisibility(View.GONE);
                }
            }
        }
    }



    public final void initClickListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMainMenu(MainS23GalaxyEditImageActivity.this);
            }
        });


        // Asks for confirmation, then reloads the screen from a mutable copy of resultBitmap.
        // Later edits then change the copy and leave resultBitmap as it was.
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View dialog_reset = View.inflate(MainS23GalaxyEditImageActivity.this, R.layout.dialog_reset, null);

                TextView resetText = (TextView) dialog_reset.findViewById(R.id.reset_msg);
                TextView resetNo = (TextView) dialog_reset.findViewById(R.id.no);
                TextView resetYes = (TextView) dialog_reset.findViewById(R.id.yes);
                resetText.setText("Reset image to original state?");

                final Dialog dialog = new Dialog(MainS23GalaxyEditImageActivity.this);
                dialog.setContentView(dialog_reset);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // The platform title divider is looked up by name and may not exist, so the null
                // check is needed.
                View dividerI = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
                if (dividerI != null) {
                    dividerI.setBackgroundColor(Color.TRANSPARENT);
                }

                 resetNo.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         dialog.dismiss();
                     }
                 });

                 resetYes.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View v) {
                         try {
                             dialog.dismiss();
                             // The dialog is dismissed first. If copying or loading fails, a short
                             // error toast is shown instead.
                             onBitmapLoaded(resultBitmap.copy(resultBitmap.getConfig(), true));
                         } catch (Exception ignored) {
                             ToastUtil.makeText(MainS23GalaxyEditImageActivity.this, R.string.error, Toast.LENGTH_SHORT).show();
                         }
                     }
                 });

                // The window attributes are changed only after show(), and any failure here is
                // ignored, leaving the dialog at its default size.
                try {
                    dialog.show();
                    WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                    // The dialog is 305 dp wide and sized to its content in height. Tapping
                    // outside does not close it, but the back key does.
                    layoutParams.width = Math.round(DensityUtils.dp2px(305));
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.gravity = Gravity.CENTER_VERTICAL;
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.getWindow().setAttributes(layoutParams);
                } catch (Exception ignored) {

                }
            }
        });



        saveIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnToMainMenu(MainS23GalaxyEditImageActivity.this);
            }
        });

        shareIcon.setOnClickListener(new ApplyActionClickListener());

        // Holding the compare area shows the original image until released
        stickerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            if (currentMode == 2 || currentMode == 9 || currentMode == 11 || currentMode == 12 || currentMode == 13) {
                                resultImageTouch.setVisibility(View.VISIBLE);
                                compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                            } else if(currentMode == 5){
                                if(addTextFragment.previewLayout != null) {
                                    addTextFragment.previewLayout.setVisibility(View.GONE);
                                }
                                compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                            } else if(currentMode == 7){
                                if(addTagFragment.previewLayout != null) {
                                    addTagFragment.previewLayout.setVisibility(View.GONE);
                                }
                                resultImageTouch.setVisibility(View.VISIBLE);
                                compareButton.setImageResource(R.drawable.ic_edit_compare_pressed);
                            } else if (currentMode == 6){
                                doodleView.setIsNeedToShowOriginal(true);
                            }
                        } catch (Exception | OutOfMemoryError ignored) {
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        try {
                            if (currentMode == 2 || currentMode == 9 || currentMode == 11 || currentMode == 12 || currentMode == 13) {
                                resultImageTouch.setVisibility(View.GONE);
                                compareButton.setImageResource(R.drawable.ic_edit_compare);
                            } else if(currentMode == 5){
                                if(addTextFragment.previewLayout != null) {
                                    addTextFragment.previewLayout.setVisibility(View.VISIBLE);
                                }
                                compareButton.setImageResource(R.drawable.ic_edit_compare);
                            } else if(currentMode == 7){
                                if(addTagFragment.previewLayout != null) {
                                    addTagFragment.previewLayout.setVisibility(View.VISIBLE);
                                }
                                resultImageTouch.setVisibility(View.GONE);
                                compareButton.setImageResource(R.drawable.ic_edit_compare);
                            } else if (currentMode == 6){
                                doodleView.setIsNeedToShowOriginal(false);
                            }
                        } catch (Exception | OutOfMemoryError ignored) {
                        }
                        break;
                }
                // Returning true consumes ACTION_DOWN. Without it, the matching ACTION_UP would
                // not arrive and the compare state would stay on.
                return true;
            }
        });
    }
}
