/*
 * Permission screen whose button opens MainMainS23GalaxyActivity and closes this activity. It
 * keeps the CAMERA permission list and a request code, with helpers that test that list and scan
 * grant results for request code 100.
 */
package com.camera.iphone11.pro.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.camera.iphone11.pro.R;

public class PermissionCamera12Activity extends AppCompatActivity {

  private static final int PERMISSION_REQUEST_CODE = 100;
  private LinearLayout btn_next_camera;
  private String TAG = "PermissionCamera12Activity";
  private String[] requiredPermissions = {Manifest.permission.CAMERA};

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permission_camera12);
    btn_next_camera = findViewById(R.id.mainS23Galaxy_btn_next_camera);
    btn_next_camera.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          Intent intent = new Intent(PermissionCamera12Activity.this,MainMainS23GalaxyActivity.class);
          startActivity(intent);
          // Finishing drops this screen from the back stack, so Back from the next screen does not
          // return here.
          finish();

      }
    });
  }

  /**
   * Stops at the first permission not granted; an empty list would return true.
   */
  private boolean allPermissionsGranted() {
    for (String permission : requiredPermissions) {
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Results for any other request code are ignored.
    if (requestCode == PERMISSION_REQUEST_CODE) {
      boolean allGranted = true;
      // An empty grantResults array, such as from a cancelled request, leaves allGranted true.
      for (int result : grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED) {
          allGranted = false;
          break;
        }
      }

    }
  }

}
