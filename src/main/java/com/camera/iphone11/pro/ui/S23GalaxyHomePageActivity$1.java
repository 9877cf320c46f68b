/*
 * Click handler held by the home page activity; it uses that activity as the context to start
 * another instance of the same activity.
 */
package com.camera.iphone11.pro.ui;

import android.content.Intent;
import android.view.View;

class S23GalaxyHomePageActivity$1 implements View.OnClickListener {
    final S23GalaxyHomePageActivity activity;

    S23GalaxyHomePageActivity$1(S23GalaxyHomePageActivity iOS10HomePageActivity) {
        this.activity = iOS10HomePageActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, S23GalaxyHomePageActivity.class));
    }
}
