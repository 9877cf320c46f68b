/*
 * Runs the text-sticker editing panel over the shared activity's textStickerView2. onCreateView
 * inflates and caches rootView. onActivityCreated then lets the base class set activity before
 * initViews wires the input, the color list and the font list to the sticker view. Each edit in
 * the input goes through afterTextChanged to the sticker. Color and font picks reach it through
 * the adapter callbacks. resetEditing ends the session, returning the activity to mode 0 with a
 * 50dp pager, and onDestroyView drops the cached views so the next view creation builds them
 * again.
 */
package com.telvivo.photolib.collage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.R;
import com.telvivo.photolib.collage.view.TextPiece;
import com.telvivo.photolib.collage.view.TextStickerView;
import com.brinelin.imageeditlibrary.editimage.adapter.ColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.FontListAdapter;
import com.brinelin.imageeditlibrary.editimage.view.CurrentColorView;

import app.util.DensityUtils;
import app.editor.image.edit.util.text.FontUtils;

public class AddTextFragment extends BaseEditFragment implements TextWatcher, DoodleColorListAdapter.ColorSelectListener, FontListAdapter.OnFontSelectListener {

    public static final String TAG = AddTextFragment.class.getName();

    public EditText textInput;
    public View backButton;
    public ImageView textColorButton;
    public View rootView;
    public LinearLayout colorListLayout;
    public RecyclerView colorRecyclerView;
    public ColorListAdapter colorAdapter;
    public CurrentColorView currentColorView;

    /**
     * Holds the last color code passed to onColorChosen and stays -1 until a color is picked.
     */
    public int selectedColor = -1;
    public ImageView clearButton;

    public ImageView dismissColorButton;
    public ImageView fontButton;
    public LinearLayout fontListLayout;
    public RecyclerView fontRecyclerView;
    public FontListAdapter fontAdapter;
    public ImageView dismissFontButton;

    // Text sticker view
    public TextStickerView stickerView;
    /**
     * This is fetched once in onCreateView, and hideKeyboard expects it to be set by then.
     */
    public InputMethodManager inputMethodManager;

    /**
     * Puts the shared pager back to full width and 50dp height, the same size resetEditing uses,
     * without touching the mode or the input.
     */
    public void resetLayoutHeight(){
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = DensityUtils.dpToPx(50.0F);
        activity.viewPager.setLayoutParams(params);
    }
    
    /**
     * Order matters here: clearing textInput fires afterTextChanged, which makes shareIcon visible
     * again, so hiding shareIcon must come after setText(""). Any exception is caught and ignored,
     * so a failure partway through skips all later steps.
     */
    public void resetEditing(){
        try{
            hideKeyboard();
            stickerView.clearCurrentText();
            stickerView.editText = null;
            if (stickerView.isShowingInput) {
                stickerView.hideInputText();
            }
            textInput.setText("");
            stickerView.finishEditing();

            // Returns the shared activity to mode 0 and page 0 and hides the whole text panel with
            // its pickers.
            activity.currentMode = 0;
            activity.viewPager.setCurrentItem(0);
            activity.rootLayout.setVisibility(View.GONE);
            activity.headerText.setText("");
            fontListLayout.setVisibility(View.GONE);
            colorListLayout.setVisibility(View.GONE);
            activity.shareIcon.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) activity.viewPager.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = DensityUtils.dpToPx(50.0F);
            activity.viewPager.setLayoutParams(params);
        }catch (Exception e){
        }
    }

    /**
     * Acts only when there is a host activity with a focused view and the input method is active.
     * The focused view's window token tells the IME which window to close.
     */
    public void hideKeyboard() {
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Needs rootView inflated and activity set, which is why onActivityCreated calls this after
     * the base class has assigned activity.
     */
    public final void initViews(){
        stickerView = activity.textStickerView2;
        backButton = rootView.findViewById(R.id.back_to_main);
        textInput = (EditText) rootView.findViewById(R.id.text_input);
        textColorButton = (ImageView) rootView.findViewById(R.id.text_color);

        backButton.setOnClickListener(new BackClickListener());
        textColorButton.setOnClickListener(new TextColorClickListener());
        textInput.addTextChangedListener(this);
        // Enter is consumed by returning true, so no newline reaches the input. It hides the
        // keyboard, drops focus, rebinds the input to the sticker and turns off the sticker's
        // input display. Every other key returns false and behaves normally.
        textInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER){
                    textInput.getText().toString().trim();
                    hideKeyboard();
                    textInput.clearFocus();
                    stickerView.setEditText(textInput);
                    if (stickerView.isShowingInput) {
                        stickerView.setShowInputText(false);
                    }
                    return true;
                }
                return false;
            }
        });
        // Binds the input to the sticker view so it is linked before the user presses Enter.
        stickerView.setEditText(textInput);

        colorListLayout = (LinearLayout) rootView.findViewById(R.id.colorlist_layout);
        fontListLayout = (LinearLayout) rootView.findViewById(R.id.fontlist_layout);

        // Dismiss layouts buttons
        dismissColorButton = (ImageView) rootView.findViewById(R.id.dismiss_colorlist);
        dismissColorButton.setOnClickListener(new DismissColorListClickListener());
        dismissFontButton = (ImageView) rootView.findViewById(R.id.dismiss_fontlist);
        dismissFontButton.setOnClickListener(new DismissFontListClickListener());

        currentColorView = (CurrentColorView) rootView.findViewById(R.id.current_color);
        fontButton = (ImageView) rootView.findViewById(R.id.text_font);
        fontButton.setOnClickListener(new FontButtonClickListener());

        colorRecyclerView = (RecyclerView) rootView.findViewById(R.id.paint_color_list);
        fontRecyclerView = (RecyclerView) rootView.findViewById(R.id.paint_font_list);
        colorRecyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorRecyclerView.setLayoutManager(linearLayoutManager);
        // Adapters are built only while the field is null. onDestroyView nulls them, so a
        // recreated view gets fresh adapters bound to the current context.
        if (colorAdapter == null) {
            colorAdapter = new ColorListAdapter(getContext(), this);
        }

        colorRecyclerView.setAdapter(colorAdapter);
        fontRecyclerView.setHasFixedSize(false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(activity);
        linearLayoutManager2.setOrientation(RecyclerView.HORIZONTAL);
        fontRecyclerView.setLayoutManager(linearLayoutManager2);
        if (fontAdapter == null){
            fontAdapter = new FontListAdapter(getContext(), this);
        }
        fontAdapter.activity = getActivity();
        fontRecyclerView.setAdapter(fontAdapter);

        clearButton = (ImageView) rootView.findViewById(R.id.text_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textInput != null){
                    textInput.setText("");
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        // The touch listener returns true for every event, so touches on the open color list never
        // reach the views underneath.
        colorListLayout.setClickable(false);
        colorListLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Load information from the text piece being edited.
     *
     */
    public void loadCurrentTextPiece() {
        // Nothing changes when the sticker has no current text piece. Otherwise the input, the
        // color list, the color preview and the font list are all synced to that piece.
        TextPiece textPiece = stickerView.getCurrentTextPiece();
        if (textPiece == null) {
            return;
        }

        String text = textPiece.getText();
        int textColor = textPiece.getTextColor();
        String textFont = textPiece.getTextFont();

        if (textInput != null && text != null) {
            textInput.setText(text);
            // The cursor goes to the length of the trimmed text. For "Hi  " (length 4) trim gives
            // "Hi", so the selection lands at 2, before the trailing spaces.
            textInput.setSelection(text.trim().length());
        }

        // The adapter first works out selectedPosition from the color, and the list then scrolls
        // to it so the chosen swatch is in view.
        colorAdapter.selectColor(textColor);
        RecyclerView.LayoutManager manager = colorRecyclerView.getLayoutManager();
        manager.scrollToPosition(colorAdapter.selectedPosition);

        currentColorView.setCurrentColor(textColor);
        currentColorView.postInvalidate();

        // Set as selected font
        fontAdapter.setSelectedFont(textFont);
        RecyclerView.LayoutManager manager2 = fontRecyclerView.getLayoutManager();
        manager2.scrollToPosition(fontAdapter.selectedPosition);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Any exception from initViews is caught and ignored, so the panel can be left partly
        // wired.
        try{
            initViews();
        }catch (Exception e){
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The view is inflated only once and reused while rootView is non-null. Any exception or
        // OutOfMemoryError returns null, so the fragment then has no view.
        try{
            if (inputMethodManager == null){
                inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            }
            if (rootView == null) {
                rootView = inflater.inflate(R.layout.fragment_edit_collage_add_text, null);
            }
            return rootView;
        }catch (Exception | OutOfMemoryError e){
            return null;
        }
    }

    @Override
    public void onDestroyView() {
        // Clearing these cached fields makes the next onCreateView inflate a new layout and lets
        // initViews build new adapters.
        super.onDestroyView();
        if (rootView != null) {
            rootView =null;
        }
        if (colorAdapter != null){
            colorAdapter = null;
        }
        if (fontAdapter != null){
            fontAdapter = null;
        }
        if (colorListLayout != null){
            colorListLayout = null;
        }
        if (fontListLayout != null){
            fontListLayout =  null;
        }
        if (backButton != null){
            backButton = null;
        }
        if (fontRecyclerView != null){
            fontRecyclerView = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Trimmed text goes to the sticker, so "  hi " shows as "hi". Non-empty text shows both the
     * share icon and the clear button. Empty text keeps the share icon but hides the clear button.
     */
    @Override
    public void afterTextChanged(Editable s) {
        try{
            String text = s.toString().trim();
            stickerView.setText(text);
            if (text != null && text.length() > 0){
                activity.shareIcon.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.VISIBLE);
            }
            if (text != null && text.length() == 0){
                activity.shareIcon.setVisibility(View.VISIBLE);
                clearButton.setVisibility(View.GONE);
            }
        }catch (Exception e){
        }
    }

    @Override
    public void onMosaicChosen(int colorID) {

    }

    /**
     * Updates the color preview, remembers the code in selectedColor and applies it to the
     * sticker's text.
     */
    @Override
    public void onColorChosen(int position, int colorCode) {
        currentColorView.setCurrentColor(colorCode);
        currentColorView.postInvalidate();
        selectedColor = colorCode;
        stickerView.setTextColor(selectedColor);
    }

    /**
     * Positions 0 and 1 set the font by name. From position 2 on, the typeface is loaded by
     * position, so picking 3 calls loadTypeface(context, 3).
     */
    @Override
    public void onFontPicked(int position, String fontName) {
        if (position < 2){
            stickerView.setTextFont(fontName);
        }else {
            if (stickerView != null){
                stickerView.setTextTypeface(FontUtils.loadTypeface(getContext().getApplicationContext(), position));
            }
        }
    }

    /**
     * Unlike onFontPicked, this always loads the typeface by position, including positions 0 and
     * 1.
     */
    @Override
    public void onFontChosen(int position) {
        if (stickerView != null){
            stickerView.setTextTypeface(FontUtils.loadTypeface(getContext().getApplicationContext(), position));
        }
    }


    /**
     * Back to main panel handler.
     */
    public final class BackClickListener implements View.OnClickListener {
        /**
         * Runs the full resetEditing teardown, so leaving the panel clears the text and the
         * sticker's editing state.
         */
        @Override
        public void onClick(View v) {
            resetEditing();
        }
    }

    /**
     * Show colorList layout.
     */
    public final class TextColorClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            colorListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dismiss colorList layout.
     */
    public final class DismissColorListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            colorListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Dismiss fontList layout.
     */
    public final class DismissFontListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fontListLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Show font list.
     */
    public final class FontButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            fontListLayout.setVisibility(View.VISIBLE);
        }
    }
}
