/*
 * Runs the tag-sticker editing page. addStickerTag and addImageTag each add a Tag view to the
 * host's shared TagStickerView, centre it, shift it up or down at random, give it a background and
 * select it. After that, the text field, colour list and font list restyle the tag through
 * afterTextChanged, onColorChosen, onFontChosen and onFontPicked. showTagEditor sets host mode 7
 * and moves every tag 25dp up, and resetImageView sets mode 0 and moves them 25dp down, so the two
 * calls must stay paired. onActivityCreated reads rootView and the host's views, so it relies on
 * onCreateView having inflated rootView and on the base class having set activity.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.base.common.helper.SpeedLinearLayoutManager;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.FilterShop.FilterShop;
import com.brinelin.imageeditlibrary.editimage.adapter.ColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.FontListAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.tag.TagStickerAdapter;
import com.brinelin.imageeditlibrary.editimage.view.CurrentColorView;
import com.brinelin.imageeditlibrary.editimage.view.tag.Tag;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;

import app.common.config.AppConfig;
import app.util.DensityUtils;
import app.editor.image.edit.listeners.BackToSelectTagListener;
import app.editimage.listeners.ClearTagTextListener;
import app.editimage.listeners.ConsumeTouchListener;
import app.editimage.listeners.ReadyCheckable;
import app.editor.image.edit.listeners.TagFocusListener;
import app.editor.image.edit.listeners.TagKeyListener;
import app.editor.image.edit.util.text.FontUtils;
import app.editor.image.edit.util.text.TagBitmapFactory;
import app.editor.image.edit.widget.ninepatch.NinePatchChunk;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Random;

/**
 * 添加标签
 */
public class AddTagFragment extends BaseCommonFragment implements TextWatcher, DoodleColorListAdapter.ColorSelectListener,
        FontListAdapter.OnFontSelectListener, ReadyCheckable {

    public final String className = getClass().getSimpleName();
    public View rootView;
    public InputMethodManager inputMethodManager;
    public TagStickerView tagStickerView;
    public ImageView clearButton;
    public Paint paint;
    public ViewFlipper flipper;
    public View backToMainView;
    public RecyclerView stickersList;
    public TagStickerAdapter stickerAdapter;

    public View backToSelectTag;// 返回标签样式列表
    public EditText textInput;// 输入文字内容
    public ImageView textColorButton;// 选择颜色按钮
    public CheckBox autoNewlineCheck;// 自动换行按钮

    public RecyclerView paintColorList;// 颜色列表
    public RecyclerView paintFontList;// 字体列表

    public ColorListAdapter colorListAdapter;
    public FontListAdapter fontListAdapter;
    public LinearLayout colorListLayout; // 颜色选择布局
    public LinearLayout fontListLayout; // 字体选择布局
    public ImageView dismissColorButton; // 关闭颜色选择按钮
    public ImageView dismissFontButton; // 关闭字体选择按钮
    public CurrentColorView currentColorView; // 当前颜色View
    public ImageView textFontButton; // 选择字体按钮

    /**
     * Background drawables, indexed directly by addStickerTag's position. The eleven entries make
     * 0 to 10 the valid positions, and a larger one throws ArrayIndexOutOfBoundsException.
     */
    public int[] tagDrawables = new int[]{ // 标签资源
            R.drawable.tag22,
            R.drawable.tag23,
            R.drawable.tag24,
            R.drawable.tag25,
            R.drawable.tag26,
            R.drawable.tag27,
            R.drawable.tag30,
            R.drawable.tag1,
            R.drawable.tag2,
            R.drawable.tag4,
            R.drawable.tag6,
    };

    /**
     * Adds a tag whose background is the compiled nine-patch image at filepath. The padding read
     * from the image's chunk keeps the tag's text inside the image's content area.
     */
    public void addImageTag(String filepath, int position) {
        // The prefix increment counts the new tag before the check, so the first added tag (count
        // 0 to 1) is what reveals a hidden TagStickerView.
        if (++tagStickerView.tagCount > 0 && tagStickerView.getVisibility() == View.GONE) {
            tagStickerView.setVisibility(View.VISIBLE);
        }
        Tag tag = new Tag(tagStickerView.getContext());
        if (tagStickerView.tagTouchListener == null) {
            tagStickerView.tagTouchListener = tagStickerView.new TagTouchListener();
        }
        tag.setOnTagTouchListener(tagStickerView.tagTouchListener);
        // The tag size is measured only once, from the first tag added, and later tags reuse it.
        // For example, a 300x100 px image with 10dp = 30 px at density 3 gives 330x130.
        if (tagStickerView.tagWidth == 0 || tagStickerView.tagHeight == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filepath, options);
            tagStickerView.tagWidth = options.outWidth;
            tagStickerView.tagHeight = options.outHeight;
            tagStickerView.tagWidth = (int) (FilterShop.dpToPx(tagStickerView.context, 10) + tagStickerView.tagWidth);
            tagStickerView.tagHeight = (int) (FilterShop.dpToPx(tagStickerView.context, 10) + tagStickerView.tagHeight);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        // Centres the tag: a 1080 px wide view and a 330 px tag give (1080-330)>>1 = 375. If the
        // view is not laid out yet, its width is 0 and the margin is negative: (0-330)>>1 = -165.
        params.leftMargin = (tagStickerView.getWidth() - tagStickerView.tagWidth) >> 1;
        params.topMargin = (tagStickerView.getHeight() - tagStickerView.tagHeight) >> 1;
        tag.setLayoutParams(params);
        tagStickerView.addView(tag);
        tagStickerView.selectTag(tag);

        // 随机上下偏移标签位置
        Random random = new Random();
        // nextInt(10) returns 0 to 9. Values 0 to 5 (six of ten) move the tag up and values 6 to 9
        // move it down.
        int direction = random.nextInt(10) <= 5 ? -1 : 1;
        // The bound is the rounded result of DensityUtils.dpToPx(120f), so with 360 px the offset
        // is 0 to 359 px, signed by direction. nextInt throws if the bound is not positive.
        int offset = random.nextInt(Math.round(DensityUtils.dpToPx(120.0F))) * direction;
        tag.setY(tag.getY() + offset);

        // 解析 .9 图片的 chunk 数据得到内边距
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        // getNinePatchChunk returns null for an image without nine-patch data, and ByteBuffer.wrap
        // would then throw, so filepath must point to a compiled nine-patch.
        byte[] chunk = bitmap.getNinePatchChunk();
        Resources resources = tagStickerView.getResources();
        NinePatchChunk ninePatchChunk = null;
        // Native byte order matches how the platform writes the serialized chunk, so the ints that
        // follow are read correctly.
        ByteBuffer buffer = ByteBuffer.wrap(chunk).order(ByteOrder.nativeOrder());
        // The chunk is parsed only when its first byte is non-zero. Three count bytes follow for x
        // divs, y divs and colours, and they size the three arrays.
        if (buffer.get() != 0) {
            ninePatchChunk = new NinePatchChunk();
            ninePatchChunk.xDivs = new int[buffer.get()];
            ninePatchChunk.yDivs = new int[buffer.get()];
            ninePatchChunk.colors = new int[buffer.get()];
            NinePatchChunk.checkDivCount(ninePatchChunk.xDivs.length);
            NinePatchChunk.checkDivCount(ninePatchChunk.yDivs.length);
            // In the serialized chunk layout, two ints are skipped here. Then come four padding
            // ints in the order left, right, top, bottom, then one more skipped int, then the
            // three arrays.
            buffer.getInt();
            buffer.getInt();
            ninePatchChunk.padding.left = buffer.getInt();
            ninePatchChunk.padding.right = buffer.getInt();
            ninePatchChunk.padding.top = buffer.getInt();
            ninePatchChunk.padding.bottom = buffer.getInt();
            buffer.getInt();
            NinePatchChunk.readIntArray(ninePatchChunk.xDivs, buffer);
            NinePatchChunk.readIntArray(ninePatchChunk.yDivs, buffer);
            NinePatchChunk.readIntArray(ninePatchChunk.colors, buffer);
        }
        Rect padding = ninePatchChunk.padding;
        // The parsed padding becomes the drawable's padding, which the text view then uses as
        // inner padding for its text.
        NinePatchDrawable drawable = new NinePatchDrawable(resources, bitmap, chunk, padding, null);
        tag.textView.setBackground(drawable);
        tag.textView.setHint(R.string.input_hint);
        // Empties the shared input so the newly selected tag starts with no text.
        tagStickerView.editText.setText("");

        // Adding any tag shows the share icon and, if it exists, the sticker container.
        activity.shareIcon.setVisibility(View.VISIBLE);
        if (activity.stickerContainer != null) {
            activity.stickerContainer.setVisibility(View.VISIBLE);
        }
        onStickerAdded(position);
    }

    /**
     * @param position 标签在列表中的位置，小于0时不添加
     */
    public void addStickerTag(int position) {

        // Negative positions return before the tag count or any view changes.
        if (position <= -1) return;

        int resId = tagDrawables[position];
        if (++tagStickerView.tagCount > 0 && tagStickerView.getVisibility() == View.GONE) {
            tagStickerView.setVisibility(View.VISIBLE);
        }
        Tag tag = new Tag(tagStickerView.getContext());
        if (tagStickerView.tagTouchListener == null) {
            tagStickerView.tagTouchListener = tagStickerView.new TagTouchListener();
        }
        tag.setOnTagTouchListener(tagStickerView.tagTouchListener);
        if (tagStickerView.tagWidth == 0 || tagStickerView.tagHeight == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Only the bounds are decoded, so measuring the resource needs no bitmap memory.
            BitmapFactory.decodeResource(tagStickerView.getResources(), resId, options);
            tagStickerView.tagWidth = options.outWidth;
            tagStickerView.tagHeight = options.outHeight;
            tagStickerView.tagWidth = (int) (FilterShop.dpToPx(tagStickerView.context, 10) + tagStickerView.tagWidth);
            tagStickerView.tagHeight = (int) (FilterShop.dpToPx(tagStickerView.context, 10) + tagStickerView.tagHeight);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
        params.leftMargin = (tagStickerView.getWidth() - tagStickerView.tagWidth) >> 1;
        params.topMargin = (tagStickerView.getHeight() - tagStickerView.tagHeight) >> 1;
        tag.setLayoutParams(params);
        tagStickerView.addView(tag);
        tagStickerView.selectTag(tag);

        // 随机上下偏移标签位置
        Random random = new Random();
        // Written the other way round from addImageTag but with the same split: 6 to 9 move down
        // and 0 to 5 move up.
        int direction = random.nextInt(10) > 5 ? 1 : -1;
        int offset = random.nextInt(Math.round(DensityUtils.dpToPx(120.0F))) * direction;
        tag.setY(tag.getY() + offset);
        tag.textView.setBackgroundResource(resId);
        tag.textView.setHint(R.string.input_hint);
        tagStickerView.editText.setText("");

        activity.shareIcon.setVisibility(View.VISIBLE);
        if (activity.stickerContainer != null)
            activity.stickerContainer.setVisibility(View.VISIBLE);

        onStickerAdded(position);

    }

    public void onStickerAdded(int position) {
        getContext();
        boolean enabled = AppConfig.enabled;
    }

    /**
     * Deletes the tag image files, then brings the page back to the editor state.
     */
    public void clearTagFiles() {
        /**
         * 删除之前保存的标签图片
         */
        if (getContext() != null) {
            Context context = this.getContext();
            String dirName = TagBitmapFactory.dirName;
            // Any failure while deleting is swallowed, so the UI steps below still run.
            try {
                int length = TagBitmapFactory.fileNames.length;
                String[] filepaths = new String[length];
                for (int i = 0; i < length; i++) {
                    // getFilesDir() and each file name are joined with no separator, so every
                    // entry in fileNames must supply its own leading separator.
                    filepaths[i] = context.getFilesDir() + TagBitmapFactory.fileNames[i];
                }
                for (int i = 0; i < length; i++) {
                    String filepath = filepaths[i];
                    if (filepath != null) {
                        FilterShop.deleteFile(new File(filepath));
                    }
                }
            } catch (Exception e) {
            }
        }


        clearButton.setVisibility(View.GONE);
        // The share icon stays visible only while the sticker view still holds tags.
        if (tagStickerView.getChildCount() > 0) {
            activity.shareIcon.setVisibility(View.VISIBLE);
        } else {
            activity.shareIcon.setVisibility(View.GONE);
        }
        // showTagEditor moves every tag up another 25dp on each call, so calling this method again
        // without resetImageView in between keeps moving them.
        showTagEditor();
        if (activity.stickerContainer != null) {
            activity.stickerContainer.setVisibility(View.GONE);
        }
        if (fontListAdapter != null) {
            fontListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // super must run first because the base class assigns activity there, and activity is read
        // on the next line.
        super.onActivityCreated(savedInstanceState);
        tagStickerView = activity.tagStickerView;
        flipper = (ViewFlipper) rootView.findViewById(R.id.flipper);
        flipper.setInAnimation(getContext(), R.anim.in_bottom_to_top);
        flipper.setOutAnimation(getContext(), R.anim.out_bottom_to_top);
        backToMainView = rootView.findViewById(R.id.back_to_main);
        // The back-to-main control runs clearTags, which removes unsaved tags and closes the page.
        backToMainView.setOnClickListener(new ClearTagsClickListener());

        stickersList = (RecyclerView) rootView.findViewById(R.id.stickers_list);
        LinearLayoutManager manager = new SpeedLinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        stickersList.setLayoutManager(manager);
        // The application context is passed here rather than the activity context.
        stickerAdapter = new TagStickerAdapter(getContext().getApplicationContext(), this);
        stickersList.setAdapter(stickerAdapter);
        backToSelectTag = rootView.findViewById(R.id.back_to_select_tag);
        textInput = (EditText) rootView.findViewById(R.id.text_input);
        textColorButton = (ImageView) rootView.findViewById(R.id.text_color);
        autoNewlineCheck = (CheckBox) rootView.findViewById(R.id.check_auto_newline);

        textColorButton.setOnClickListener(new ShowColorListClickListener());

        // The watcher is added only here, and resetImageView removes it, so text edits stop
        // reaching tags after the page is reset until this method runs again.
        textInput.addTextChangedListener(this);
        textInput.setOnKeyListener(new TagKeyListener(this));
        textInput.setOnFocusChangeListener(new TagFocusListener(this));
        tagStickerView.setEditText(textInput);

        colorListLayout = (LinearLayout) rootView.findViewById(R.id.colorlist_layout);
        fontListLayout = (LinearLayout) rootView.findViewById(R.id.fontlist_layout);
        dismissColorButton = (ImageView) rootView.findViewById(R.id.dismiss_colorlist);
        dismissColorButton.setOnClickListener(new HideColorListClickListener());
        dismissFontButton = (ImageView) rootView.findViewById(R.id.dismiss_fontlist);
        dismissFontButton.setOnClickListener(new HideFontListClickListener());
        currentColorView = (CurrentColorView) rootView.findViewById(R.id.current_color);

        textFontButton = (ImageView) rootView.findViewById(R.id.text_font);
        textFontButton.setOnClickListener(new ShowFontListClickListener());

        paintColorList = (RecyclerView) rootView.findViewById(R.id.paint_color_list);
        paintFontList = (RecyclerView) rootView.findViewById(R.id.paint_font_list);

        backToSelectTag.setOnClickListener(new BackToSelectTagListener(this));

        paintColorList.setHasFixedSize(false);
        LinearLayoutManager colorManager = new LinearLayoutManager(getContext());
        colorManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        paintColorList.setLayoutManager(colorManager);
        // Adapters that already exist are reused. onDestroyView nulls them, so a recreated view
        // gets new ones.
        if (colorListAdapter == null) {
            colorListAdapter = new ColorListAdapter(getContext(), this);
        }
        paintColorList.setAdapter(colorListAdapter);

        paintFontList.setHasFixedSize(false);
        LinearLayoutManager fontManager = new LinearLayoutManager(getContext());
        fontManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        paintFontList.setLayoutManager(fontManager);
        if (fontListAdapter == null) {
            // The activity is preferred as the font adapter's context, with getContext() used only
            // when there is no activity.
            if (getActivity() != null) {
                fontListAdapter = new FontListAdapter(getActivity(), this);
            } else {
                fontListAdapter = new FontListAdapter(getContext(), this);
            }
        }
        // Refreshed on every attach so the adapter holds the current activity even when the
        // adapter was reused.
        fontListAdapter.activity = getActivity();
        paintFontList.setAdapter(fontListAdapter);

        clearButton = (ImageView) rootView.findViewById(R.id.text_clear);
        clearButton.setOnClickListener(new ClearTagTextListener(this));

        colorListLayout.setClickable(false);
        colorListLayout.setOnTouchListener(new ConsumeTouchListener(this));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The input method manager is fetched once and kept for hideKeyboard.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // Inflated only when null and with no parent. onDestroyView clears rootView, so the next
        // onCreateView inflates a fresh layout.
        if (rootView == null)
            rootView = inflater.inflate(
                    R.layout.fragment_edit_image_tag_sticker_type, null);

        paint = new Paint();
        paint.setAntiAlias(true);
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases references after the base class has already cleared activity.
        if (stickerAdapter != null) {
            stickerAdapter = null;
        }

        // Clears the shared TagStickerView's fields and children so it holds nothing from this
        // page once the fragment is gone.
        if (tagStickerView != null) {
            //释放布局相关资源
            tagStickerView.context = null;
            tagStickerView.parentView = null;
            tagStickerView.editingTag = null;
            tagStickerView.selectedTag = null;
            tagStickerView.editText = null;

            //释放标签相关资源
            int childCount = tagStickerView.getChildCount();
            if (childCount > 0) {
                // Empties each Tag's own children first, then removes the tags themselves.
                for (int i = 0; i < childCount; i++) {
                    Tag tag = ((Tag) tagStickerView.getChildAt(i));
                    if (tag != null) tag.removeAllViews();
                }
            }
            tagStickerView.removeAllViews();
            tagStickerView = null;
        }

        colorListAdapter = null;
        fontListAdapter = null;
        currentColorView = null;
        tagDrawables = null;
        paint = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops view references. Each one is set again from the new rootView in onActivityCreated.
        if (rootView != null) {
            rootView = null;
        }

        if (flipper != null) {
            flipper = null;
        }
        if (colorListAdapter != null) {
            colorListAdapter = null;
        }
        if (colorListLayout != null) {
            colorListLayout = null;
        }

        if (fontListAdapter != null) {
            fontListAdapter = null;
        }
        if (fontListLayout != null) {
            fontListLayout = null;
        }

        if (backToMainView != null) {
            backToMainView = null;
        }
        if (backToSelectTag != null) {
            backToSelectTag = null;
        }
        if (autoNewlineCheck != null) {
            autoNewlineCheck = null;
        }

        if (paintColorList != null) {
            paintColorList = null;
        }

        if (currentColorView != null) {
            currentColorView = null;
        }

        if (dismissColorButton != null) {
            dismissColorButton = null;
        }

        if (dismissFontButton != null) {
            dismissFontButton = null;
        }
        if (paintFontList != null) {
            paintFontList = null;
        }
        if (textColorButton != null) {
            textColorButton = null;
        }
        if (textFontButton != null) {
            textFontButton = null;
        }
        if (stickersList != null) {
            stickersList = null;
        }
        if (textInput != null) {
            textInput = null;
        }
        if (clearButton != null) {
            clearButton = null;
        }
    }

    /**
     * 判断界面未显示且当前没有处于任何编辑模式
     */
    @Override
    public boolean isReady() {
        // Ready only when the host exists, this page is not visible and the host is in mode 0.
        boolean visible = (activity != null) && !isVisible();
        return visible && (activity.currentMode == 0);
    }

    public void showTagEditor() {
        // Mode 7 is what lets afterTextChanged show the sticker container.
        activity.currentMode = 7;// 标志当前已显示标签编辑器
        activity.tagStickerView.setVisibility(View.VISIBLE);

        // Shows the original bitmap fitted to the screen and lets the user zoom while editing
        // tags. resetImageView turns zoom off again.
        activity.originalImageTouch.setImageBitmap(activity.originalBitmap);
        activity.originalImageTouch
                .setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        activity.originalImageTouch.setScaleEnabled(true);

        final int childCount = tagStickerView.getChildCount();
        // With no tags there is nothing to shift, so the view refresh is skipped.
        if (childCount == 0) {
            return;
        } else {
            //调整标签位置
            float offsetTopDelta = FilterShop.dpToPx(getActivity().getApplicationContext(), 25);
            for (int i = 0; i < childCount; i++) {
                Tag tag = (Tag) tagStickerView.getChildAt(i);

                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tag.getLayoutParams();
                // The int field takes the float after truncation. For example, 25dp at density
                // 2.75 is 68.75 px, so a margin of 400 becomes 331.
                lp.topMargin -= offsetTopDelta;
            }
            tagStickerView.requestLayout();
            tagStickerView.invalidate();
        }
    }

    public void resetImageView() {
        // Mode 0 makes isReady possible again.
        activity.currentMode = 0;// 标志当前标签编辑器已隐藏

        activity.originalImageTouch.setImageBitmap(activity.originalBitmap);
        activity.originalImageTouch.setScaleEnabled(false);

        //调整标签位置
        float offsetTopDelta = FilterShop.dpToPx(getActivity().getApplicationContext(), 25);
        // This is the reverse of showTagEditor's shift: every tag moves 25dp down. With a
        // fractional pixel value, the truncations may not cancel out exactly.
        for (int i = 0; i < tagStickerView.getChildCount(); i++) {
            Tag tag = (Tag) tagStickerView.getChildAt(i);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tag.getLayoutParams();
            lp.topMargin += offsetTopDelta;
        }
        tagStickerView.requestLayout();
        tagStickerView.invalidate();

        if (textInput != null) textInput.removeTextChangedListener(this);
    }

    /**
     * 清除添加的纯文字标签
     */
    public void clearTags() {
        // Editing is closed first (keyboard, selection, edit mode), then unsaved tags are removed.
        hideKeyboard();
        tagStickerView.deselectAll();
        tagStickerView.selectedTag = null;
        if (tagStickerView.editMode) {
            tagStickerView.exitEditMode();
        }
        tagStickerView.resetEditor();

        // 移除未保存的标签
        ArrayList<Tag> unsavedTags = new ArrayList<>();
        // Unsaved tags are gathered first because removing children while walking by index would
        // shift later children past the loop.
        int childCount = tagStickerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Tag tag = (Tag) tagStickerView.getChildAt(i);
            if (!tag.saved) {
                unsavedTags.add(tag);
            }
        }
        for (int i = 0; i < unsavedTags.size(); i++) {
            tagStickerView.removeView(unsavedTags.get(i));
        }
        // The count drops by exactly the number of tags removed, so it still matches the saved
        // tags left.
        tagStickerView.tagCount -= unsavedTags.size();

        activity.rootLayout.setVisibility(View.GONE);
        activity.headerText.setText("");
        colorListLayout.setVisibility(View.GONE);
        fontListLayout.setVisibility(View.GONE);
        activity.shareIcon.setVisibility(View.GONE);
        // Clears both list selections so the next visit starts with nothing highlighted.
        fontListAdapter.setSelectedPosition(-1);
        stickerAdapter.setSelectedPosition(-1);
        activity.viewPager.setCurrentItem(0);
        // Also moves the remaining saved tags 25dp down and detaches the text watcher.
        resetImageView();
        if (activity.stickerContainer != null) {
            activity.stickerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Attached to the back-to-main control.
     */
    public final class ClearTagsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            clearTags();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            // Text is trimmed, so input of only spaces counts as empty.
            String text = s.toString().trim();
            if (text != null && text.length() > 0) {
                tagStickerView.setTagText(text);
                clearButton.setVisibility(View.VISIBLE);
                activity.shareIcon.setVisibility(View.VISIBLE);
                // The sticker container is shown only while the tag editor is open (mode 7).
                if (activity.currentMode == 7) {
                    if (activity.stickerContainer != null) {
                        activity.stickerContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Empty input clears the tag's text and hides the clear button, but leaves the share
            // icon as it was.
            if (text != null && text.length() == 0) {
                tagStickerView.setTagText("");
                clearButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onColorChosen(int colorCode, int color) {
        // postInvalidate redraws the colour swatch, and the tag text then gets the same colour.
        currentColorView.setCurrentColor(color);
        currentColorView.postInvalidate();
        tagStickerView.setTagTextColor(color);
    }

    @Override
    public void onFontChosen(int typeface) {
        if (tagStickerView != null) {
            tagStickerView.setTextTypeface(FontUtils.loadTypeface(
                    getContext().getApplicationContext(), typeface));
        }
    }

    @Override
    public void onFontPicked(int position, String fontName) {
        // Positions 0 and 1 set the font by name. Higher positions load a typeface with the
        // position as its index.
        if (position < 2) {
            tagStickerView.setTagFont(fontName);
        } else {
            if (tagStickerView != null) {
                tagStickerView.setTextTypeface(FontUtils.loadTypeface(
                        getContext().getApplicationContext(), position));
            }
        }
    }

    @Override
    public void onMosaicChosen(int position) {

    }

    /**
     * Shows the colour list layout. The hide listener below closes it.
     */
    public final class ShowColorListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            colorListLayout.setVisibility(View.VISIBLE);
        }
    }

    public final class HideColorListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            colorListLayout.setVisibility(View.GONE);
        }
    }

    public final class ShowFontListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fontListLayout.setVisibility(View.VISIBLE);
        }
    }

    public final class HideFontListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fontListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard only when the host has a focused view and the input method is
     * active. HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly.
     */
    public void hideKeyboard() {
        if (this.activity != null) {
            if (this.activity.getCurrentFocus() != null)
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(this.activity.getCurrentFocus()
                            .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
        }
    }
}
