/*
 * Runs a feedback screen where the user picks issue or suggestion, types a message against a
 * 1000-character counter, optionally attaches a gallery image, and submits it. Submitting fills
 * the shared currentData record and queues it; a background thread turns the first queued record
 * into JSON, POSTs it, and reports 100 or 200 to the handler. Between onStart and onStop the
 * activity binds a feedback service and listens for its broadcast, prepending the messages it
 * receives to the list behind the adapter. When offline, the typed text is cached in preferences,
 * and on stop the chat list is written to a file.
 */
package com.dramenia;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.camera.iphone11.pro.R;

import app.math.CommonUtils;
import app.common.base.variant.AppVariant;
import app.common.config.AppConfig;
import app.fonts.FeedbackUtils;
import app.feedback.CacheHandler;
import app.feedback.HistoryLoader;
import app.feedback.ListTouchListener;
import app.feedback.FeedbackAdapter;
import app.feedback.FeedbackItem;
import app.feedback.FeedbackData;
import app.feedback.PermissionDialogListener;
import app.feedback.PermissionRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainS23GalaxyFeedbackMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to the app's package name in onCreate before currentData.productName is filled, and used
     * in onStop as part of the chat file location.
     */
    public static String appPackageName = "Cuji";
    public FeedbackAdapter feedbackAdapter;
    public String pendingText;
    public RadioGroup typeGroup;
    public RadioButton issueButton;
    public RadioButton suggestionButton;

    public EditText messageEdit;
    public TextView countText;
    public ImageView deleteImageView;
    public ImageView previewImage;
    public TextView submitButton;
    public RelativeLayout addImageLayout;

    public TextView addImageText;
    public ListView messageList;
    public String productVersionCode;
    public String productVersion;
    /**
     * Holds the records waiting to be posted; toJson reads only index 0, and the posting thread
     * clears the list when it finishes, so each submission starts empty.
     */
    public List<FeedbackData> feedbackQueue;
    /**
     * The one record reused for every submission: device fields are set once in onCreate, while
     * type, content, image and screenshot change with each submit or image pick.
     */
    public FeedbackData currentData;
    public String messageContent;
    public String imagePath;
    public Bitmap selectedBitmap;
    /**
     * Snapshot of chatItems taken in onStop for the background file write, which sets it back to
     * null afterwards.
     */
    public JSONArray chatJson;
    public ProgressDialog progressDialog;
    public Handler handler;
    public SharedPreferences cachePrefs;
    /**
     * Shared editor for the "cache" preferences; the receiver commits "time" through it and an
     * offline submit commits "content_cache".
     */
    public SharedPreferences.Editor cacheEditor;
    public FeedbackItem currentItem;

    /**
     * Backing list of the adapter created in onCreate; items are added to this same instance so
     * notifyDataSetChanged shows them.
     */
    public List<FeedbackItem> chatItems;
    /**
     * Both callbacks are empty; the connection only exists so onStart can bind the service with
     * BIND_AUTO_CREATE and onStop can unbind it.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    public BroadcastReceiver feedbackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the service's own action is handled, matching the filter registered in onStart.
            if (TextUtils.equals(intent.getAction(), MainS23GalaxyFeedbackGetFeedBackService.broadcastAction)){
                String data = intent.getStringExtra("data");
                if(!TextUtils.isEmpty(data)){
                    // Parsed messages go in at index 0, ahead of the existing items.
                    chatItems.addAll(0, FeedbackUtils.parseMessagesWithTime(data));
                    if(!chatItems.isEmpty()){
                        // Remember the newest message time
                        long maxLong = 0L;
                        // Scans every item, old and new, for the largest timeMillis; for times 5,
                        // 9 and 3 it stores 9. If no time exceeds 0, 0 is stored.
                        for (FeedbackItem feedbackItem: chatItems){
                            if(maxLong < feedbackItem.timeMillis) {
                                maxLong = feedbackItem.timeMillis;
                            }
                        }
                        // commit writes synchronously on the main thread, so the value is saved
                        // before the list refreshes.
                        cacheEditor.putLong("time", maxLong).commit();
                    }
                    feedbackAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Shows the current length against the limit, for example "12 / 1000".
            countText.setText(String.format("%s / %s",
                    CommonUtils.newBuilderWith("").append(s.length()).toString(), "1000"));

            // The color turns red only once the text passes the limit, at 1001 characters or more.
            if (s.length() >= 1000 + 1) {
                countText.setTextColor(Color.RED);
            }
        }
    };

    /**
     * Serializes only the first record of the list into a flat JSON object with snake_case keys;
     * later records are ignored. A null or empty list gives "", which postFeedback would still
     * send.
     */
    public String toJson(List<FeedbackData> t){
        try{
            JSONObject jSONObject = new JSONObject();
            if (t != null && t.size() > 0) {
                jSONObject.put("uid", t.get(0).uid);
                jSONObject.put("feedback_type", t.get(0).feedbackType);
                jSONObject.put("content", t.get(0).content);
                jSONObject.put("email", t.get(0).email);
                jSONObject.put("phone_model", t.get(0).phoneModel);
                jSONObject.put("android_version", t.get(0).androidVersion);
                jSONObject.put("country", t.get(0).country);
                jSONObject.put("operator", t.get(0).operator);
                jSONObject.put("image", t.get(0).image);
                jSONObject.put("screenshot", t.get(0).screenshot);
                jSONObject.put("product_name", t.get(0).productName);
                jSONObject.put("product_version", t.get(0).productVersion);
                jSONObject.put("product_version_code", t.get(0).productVersionCode);
                return jSONObject.toString();
            } else {
                return "";
            }
        } catch (Throwable th) {
            // Any failure from JSONObject.put is rethrown unchecked, so the caller's catch in the
            // posting thread gets it.
            throw sneakyThrow(th);
        }
    }

    /**
     * Sends the JSON, passed through FeedbackUtils.encryptString, as the raw POST body and returns
     * true only for HTTP 200. Network errors are rethrown unchecked, and the posting thread counts
     * them as failure.
     */
    public boolean postFeedback(String str) {
        try {
            URL url = new URL("https://feedback.example/feedback.php");
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Only the connect timeout is set; the read waits with the default.
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.connect();
            OutputStream outputStream = httpURLConnection.getOutputStream();
            outputStream.write(FeedbackUtils.encryptString(str).getBytes());
            outputStream.flush();
            outputStream.close();
            // getResponseCode blocks until the server answers, which is why this runs on a worker
            // thread and not the main thread.
            int responseCode = httpURLConnection.getResponseCode();
            httpURLConnection.disconnect();
            if (responseCode == 200) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Handles the result of the gallery pick started in onClick: request code 1 and result code
     * -1, which is RESULT_OK. Any other result is ignored.
     */
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 1 && i2 == -1 && intent != null) {
            try {


                Uri data = intent.getData();

                try {
                    // Loads the full bitmap for the preview and for the later JPEG upload; if
                    // loading fails, the path lookup below still runs.
                    this.selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data);
                    if (this.selectedBitmap != null) {
                        this.previewImage.setImageBitmap(this.selectedBitmap);
                    }
                } catch (Exception e) {
                }
                // Asks the content provider for the "_data" column, which holds a file path when
                // the provider has one.
                String[] strArr = new String[]{"_data"};
                Cursor managedQuery = getContentResolver().query(data, strArr, null, null, null);
                if (managedQuery != null) {
                    // Assumes at least one row; with an empty cursor getString would throw, and
                    // the outer catch would drop the pick without changes.
                    managedQuery.moveToFirst();
                    int columnIndex = managedQuery.getColumnIndex(strArr[0]);
                    String path = managedQuery.getString(columnIndex);
                    if (!TextUtils.isEmpty(path)) {
                        this.imagePath = path;
                        // Keeps only the file name after the last slash: "/sdcard/DCIM/a.jpg"
                        // becomes "a.jpg". A path with no slash gives null, which still counts as
                        // picked.
                        int lastIndexOf = path.lastIndexOf("/");
                        String str = lastIndexOf != -1 ? path.substring(lastIndexOf + 1) : null;
                        this.imagePath = str;
                        this.currentData.screenshot = str;
                        this.addImageText.setText(str);
                        // Once an image is attached, the add area stops taking clicks until the
                        // delete icon restores it.
                        this.deleteImageView.setVisibility(View.VISIBLE);
                        this.addImageLayout.setClickable(false);
                    }
                    managedQuery.close();
                }
            } catch (Exception e2) {
            }
        }
    }
    
    /**
     * Routes clicks from the add-image area, the submit button and the delete icon, all registered
     * in onCreate.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.feedback_rl_addimage) {
            try {
                // Request code 1 is the value onActivityResult checks; the catch covers devices
                // with no activity to handle the pick.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            } catch (Exception e) {
                e.printStackTrace();
                FeedbackUtils.makeToast(this, this.getResources().getString(R.string.feedback_no_find_image), 0).show();
            }
        } else if (view.getId() == R.id.feedback_btn_submit) {
            // A type must be chosen before the text is checked; if neither radio button is
            // checked, only the toast is shown.
            if (issueButton.isChecked() || suggestionButton.isChecked()) {
                this.messageContent = this.messageEdit.getText().toString();
                if (TextUtils.isEmpty(messageContent)) {
                    FeedbackUtils.makeToast(this, "Please input text", 1).show();
                } else {
                    if (issueButton.isChecked()) {
                        currentData.feedbackType = "issue";
                    } else {
                        currentData.feedbackType = "suggestion";
                    }
                    this.progressDialog.show();
                    this.currentData.content = this.messageContent;
                    this.currentData.email = "";
                    // The bitmap is sent as a quality-100 JPEG in Base64, so even a small photo
                    // adds a large string to the JSON body.
                    if (selectedBitmap != null) {
                        try {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] bytes = stream.toByteArray();
                            stream.close();
                            this.currentData.image = Base64.encodeToString(bytes, Base64.DEFAULT);
                        } catch (IOException e1) {
                            e1.printStackTrace();
                            String feedback = "" + e1;
                        }
                    }
                    try {
                        if (AppConfig.isNetworkAvailable(this)) {
                            // The same currentData object is queued, so later edits to it before
                            // the thread reads index 0 would be seen in the upload.
                            feedbackQueue.add(this.currentData);
                            new Thread() {
                                public void run() {
                                    Message message = new Message();
                                    try {
                                        // Result codes for the handler: 100 when the server
                                        // returned 200, 200 for any other status, an exception or
                                        // running out of memory.
                                        if (postFeedback(toJson(feedbackQueue))) {
                                            message.what = 100;
                                        } else {
                                            message.what = 200;
                                        }
                                    } catch (Exception | OutOfMemoryError e) {
                                        e.printStackTrace();
                                        message.what = 200;
                                    } finally {
                                        // Clearing in finally empties the queue even after an
                                        // error, so the next submit's record sits at index 0
                                        // again.
                                        feedbackQueue.clear();
                                    }
                                    // Posting through the handler passes the result back to the
                                    // main thread; the progress dialog shown above stays open
                                    // until something there closes it.
                                    MainS23GalaxyFeedbackMainActivity.this.handler.sendMessage(message);
                                }
                            }.start();

                            this.previewImage.setImageResource(R.drawable.feedback_ic_addimg);
                        } else {
                            FeedbackUtils.makeToast(this, this.getResources().getString(R.string.feedback_fail_by_without_network), 0).show();
                            // The unsent text is saved under "content_cache", and onCreate puts it
                            // back in the edit box on the next launch.
                            cacheEditor.putString("content_cache", this.messageContent);
                            cacheEditor.commit();
                            this.progressDialog.cancel();
                        }
                    } catch (Exception e2) {
                    }
                }
            } else {
                FeedbackUtils.makeToast(this, "Choose from Issue and Suggestion", 1).show();
            }
        } else if (view.getId() == R.id.feedback_tv_image_delete) {
            // Recycling frees the bitmap memory; the null check and isRecycled check stop a second
            // recycle on a repeated tap.
            if (!(this.selectedBitmap == null || this.selectedBitmap.isRecycled())) {
                this.selectedBitmap.recycle();
                this.selectedBitmap = null;
            }
            // Clearing both fields keeps the next submit from sending the removed image or its
            // file name.
            this.currentData.image = null;
            this.currentData.screenshot = null;
            this.addImageText.setText(this.getResources().getString(R.string.feedback_add_image));
            this.deleteImageView.setVisibility(View.GONE);
            this.previewImage.setImageResource(R.drawable.feedback_ic_addimg);
            this.addImageLayout.setClickable(true);
        }
    }
    
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppVariant.applyStatusBarColor(this, -1);
        setContentView(R.layout.feedback_activity_main);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(R.string.feedback_title_name);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Runtime permission checks exist from API 23; API 33 and up uses the media-images
        // permission, and older versions use external storage read. The dialog cannot be
        // cancelled, so the user must tap allow.
        if (Build.VERSION.SDK_INT >= 23) {
            try {
                if (Build.VERSION.SDK_INT >= 33) {
                    if(checkSelfPermission("android.permission.READ_MEDIA_IMAGES")!=PackageManager.PERMISSION_GRANTED)
                    {
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.feedback_request_permission_toast)
                                .setCancelable(false)
                                .setPositiveButton(R.string.feedback_allow, new PermissionDialogListener(this)).show();
                    }
                } else {
                    if (checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        new AlertDialog.Builder(this)
                                .setMessage(R.string.feedback_request_permission_toast)
                                .setCancelable(false)
                                .setPositiveButton(R.string.feedback_allow, new PermissionRequestListener(this)).show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = getIntent();
        // Version values from this intent are replaced just below by AppConfig values, and those
        // are what currentData receives.
        if ("feedback.intent.openactivity".equals(intent.getAction())) {
            appPackageName = getPackageName();
            productVersion = intent.getStringExtra("product_version");
            productVersionCode = intent.getStringExtra("product_version_code");
            getResources().getColor(R.color.feedback_title_color);
        }
        appPackageName = getPackageName();
        productVersion = AppConfig.versionName;
        productVersionCode = String.valueOf(AppConfig.versionCode);
        getResources().getColor(R.color.feedback_title_color);
        this.messageEdit = (EditText) findViewById(R.id.feedback_et_message);
        this.countText = (TextView) findViewById(R.id.feedback_et_count);
        this.countText.setText(this.getResources().getString(R.string.feedback_tv_message_count));
        this.deleteImageView = (ImageView) findViewById(R.id.feedback_tv_image_delete);
        this.deleteImageView.setVisibility(View.GONE);
        this.deleteImageView.setOnClickListener(this);
        this.previewImage = (ImageView) findViewById(R.id.feedback_iv);
        this.submitButton = (TextView) findViewById(R.id.feedback_btn_submit);
        this.addImageLayout = (RelativeLayout) findViewById(R.id.feedback_rl_addimage);
        this.addImageLayout.setClickable(true);
        this.addImageText = (TextView) findViewById(R.id.feedback_tv_addimage);
        this.messageList = (ListView) findViewById(R.id.feedback_lv_message);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setTitle("");
        this.progressDialog.setMessage(this.getResources().getString(R.string.feedback_sending));
        this.messageEdit.addTextChangedListener(this.textWatcher);
        this.addImageLayout.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        typeGroup = (RadioGroup) findViewById(R.id.feedback_type_rg);
        issueButton = (RadioButton) findViewById(R.id.feedback_issue_rb);
        suggestionButton = (RadioButton) findViewById(R.id.feedback_suggestion_rb);
        // The first matching package-name check picks the submit button background; if none match,
        // the layout's own background stays.
        if (AppVariant.isCoolMi(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.cool_mi_feedback_btn_bg_shape);
        } else if (AppVariant.isCoolS20(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.cool_s20_feedback_btn_bg_shape);
        } else if (AppVariant.isOs13(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.os13_feedback_btn_bg_shape);
        } else if (AppVariant.isHw(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.hw_feedback_btn_bg_shape);
        } else if (AppVariant.isS10(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.s10_feedback_btn_bg_shape);
        } else if (AppVariant.isS20(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.s20_feedback_btn_bg_shape);
        } else if (AppVariant.isS2(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.s2_feedback_btn_bg_shape);
        } else if (AppVariant.isMix(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.mix_feedback_btn_bg_shape);
        } else if (AppVariant.isOs14(getPackageName())) {
            submitButton.setBackgroundResource(R.drawable.os14_feedback_btn_bg_shape);
        }
        feedbackQueue = new ArrayList();
        this.currentData = new FeedbackData();
        this.chatItems = new ArrayList();
        // Mode 0 is MODE_PRIVATE; this file also holds "time" and "content_cache".
        this.cachePrefs = getSharedPreferences("cache", 0);
        this.cacheEditor = this.cachePrefs.edit();
        this.messageEdit.setText(this.cachePrefs.getString("content_cache", ""));
        if (this.chatJson == null) {
            this.chatJson = new JSONArray();
        }

        // Device and product fields are set once here, and every later submission reuses them.
        this.currentData.uid = FeedbackUtils.getUid(this);
        this.currentData.phoneModel = Build.MODEL;
        this.currentData.androidVersion = Build.VERSION.RELEASE;
        this.currentData.country = "";
        this.currentData.operator = "";
        this.currentData.productName = appPackageName;
        this.currentData.productVersion = productVersion;
        this.currentData.productVersionCode = productVersionCode;
        // Created only when no handler exists; it receives the 100 and 200 results from the
        // posting thread.
        if (this.handler == null) {
            this.handler = new CacheHandler(this);
        }
        new HistoryLoader(this).start();
        // The adapter wraps chatItems itself, which is why the receiver can add to the list and
        // just call notifyDataSetChanged.
        this.feedbackAdapter = new FeedbackAdapter(this, this.chatItems);
        this.messageList.setAdapter(this.feedbackAdapter);
        this.messageList.setOnTouchListener(new ListTouchListener(this));
        Window window = getWindow();
        // Drops the translucent status bar so the white status bar color set below is drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        Drawable colorDrawable = new ColorDrawable(Color.WHITE);
        window.getDecorView().setBackgroundDrawable(colorDrawable);
        window.getDecorView().setFitsSystemWindows(true);
        if (supportActionBar != null) {
            supportActionBar.setBackgroundDrawable( new ColorDrawable(Color.WHITE));
        }
    }
    
    /**
     * Frees the attached bitmap and empties the lists before the activity is destroyed.
     */
    public void onDestroy() {

        if (!(this.selectedBitmap == null || this.selectedBitmap.isRecycled())) {
            this.selectedBitmap.recycle();
            this.selectedBitmap = null;
        }
        if (this.chatItems != null) {
            this.chatItems.clear();
        }
        if (this.feedbackQueue != null) {
            this.feedbackQueue.clear();
        }
        this.pendingText = null;
        super.onDestroy();
    }
    
    public boolean onKeyDown(int i1, KeyEvent keyEvent) {
        // Key code 4 is KEYCODE_BACK; other keys keep their default handling.
        if (i1 != 4) {
            return super.onKeyDown(i1, keyEvent);
        }
        finish();
        // Passing 0 for the enter animation plays only the exit animation while this screen
        // closes.
        overridePendingTransition(0, R.anim.activity_out);
        return true;
    }
    
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The toolbar's up arrow closes the screen the same way as back, and the event is still
        // passed to super.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(0, R.anim.activity_out);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1 is checked; if permission is granted but there is no network, the screen
        // closes, since a submit could not be sent.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (!AppConfig.isNetworkAvailable(this)) {
                    Toast.makeText(getApplicationContext(), R.string.feedback_fail_by_without_network, Toast.LENGTH_LONG).show();
                    finish();
                    overridePendingTransition(0, R.anim.activity_out);
                }
            } else
                FeedbackUtils.makeToast(getApplicationContext(), "It's a pity!", Toast.LENGTH_LONG).show();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onStart() {
        super.onStart();
        // Binding here and unbinding in onStop must stay paired: unbindService throws
        // IllegalArgumentException for a connection that is not bound.
        bindService(new Intent(this, MainS23GalaxyFeedbackGetFeedBackService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MainS23GalaxyFeedbackGetFeedBackService.broadcastAction);
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app; onStop unregisters
        // it, keeping the receiver active only between onStart and onStop.
        registerReceiver(feedbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
    
    public void onStop() {
        super.onStop();
        // The snapshot is taken on the main thread, so the background write does not iterate
        // chatItems while the receiver may change it.
        this.chatJson = FeedbackUtils.toJsonArray(this.chatItems);
        new Thread(new Runnable() {
            public synchronized void run() {
                try {
                    // Writes the JSON text to "CHATDATA.txt" under the folder from
                    // getFeedbackFilePath for this package; errors, including running out of
                    // memory, are ignored.
                    FeedbackUtils.writeFile(chatJson.toString(), FeedbackUtils.getFeedbackFilePath(MainS23GalaxyFeedbackMainActivity.this, appPackageName), "CHATDATA.txt");
                    if (chatJson != null) {
                        chatJson = null;
                    }
                } catch (Exception | OutOfMemoryError e) {
                }
            }
        }).start();
        unbindService(this.serviceConnection);
        unregisterReceiver(feedbackReceiver);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(th)" so the compiler
        // sees the method end.
        throw (T) throwable;
    }
}
