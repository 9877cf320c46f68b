package com.brinelin.imageeditlibrary;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the editing screens: an AppCompatActivity that also carries the shared state flag read
 * by the editor's background tasks.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Shared across every editing screen; nothing in the editor writes it, readers only take its value.
     */
    public static int stateFlag;
}
