/*
 * Hosts the add-text page. It inflates its layout once and keeps it across view re-creation, and
 * it acts as a text, colour and font callback. Text edits are only trimmed here, and onDestroy
 * cancels textTask if it exists and is not already cancelled.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.adapter.DoodleColorListAdapter;
import com.brinelin.imageeditlibrary.editimage.adapter.FontListAdapter;

import app.editor.image.edit.task.BaseAsyncTask;

public class AddTextFragment extends BaseEditFragment implements TextWatcher, DoodleColorListAdapter.ColorSelectListener,
        FontListAdapter.OnFontSelectListener {

    public View rootView;

    public int selectedIndex = -1;
    public InputMethodManager inputMethodManager;


    /**
     * May be null, which is why onDestroy checks it before cancelling.
     */
    public TextAsyncTaskHolder textTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The input method manager is fetched only on the first view creation.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // Inflated only once with no parent, and the same view is returned on later calls.
        if (rootView == null) {
            rootView = (View) inflater.inflate(R.layout.fragment_edit_image_add_text, null);
        }

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (textTask != null && !textTask.isCancelled()) {
            // Passing true lets the cancel interrupt the task while it runs.
            textTask.cancel(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        try {
            String text = s.toString().trim();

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
        // 总是抛出 NullPointerException
        throw new NullPointerException();
    }

    @Override
    public void onFontChosen(int typeface) {

    }

    @Override
    public void onFontPicked(int position, String fontName) {
        // Positions below 2 throw. Higher positions do nothing here.
        if (position < 2) {
            // 总是抛出 NullPointerException
            throw new NullPointerException();
        }
    }

    @Override
    public void onMosaicChosen(int position) {

    }

    public final class TextAsyncTaskHolder extends BaseAsyncTask {


    }
}
