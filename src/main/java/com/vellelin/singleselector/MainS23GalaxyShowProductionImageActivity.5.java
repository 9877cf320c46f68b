package com.vellelin.singleselector;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.camera.iphone11.pro.R;
import com.vellelin.singleselector.adapter.CardAdapter;
import com.vellelin.singleselector.view.PhotoLinearLayoutManager;
import com.vellelin.singleselector.view.SpeedRecyclerView;

import app.ads.AdCounter;
import app.common.config.AppConfig;
import app.common.base.variant.AppVariant;
import app.gallery.media.list.ImageListHolder;
import app.gallery.media.pager.CameraHost;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * Full-screen pager over a list of image paths, opened from the main page or the gallery. It also
 * shows variant-specific ad, prime and coin entry points. Which branches run depends on AppVariant
 * checks against the package name.
 */
public class MainS23GalaxyShowProductionImageActivity extends AppCompatActivity {
    private static final String INTENT_EXTRA_SELECT_IMAGE_FROM_WHERE = "select_image_from_where";
    private static final String INTENT_EXTRA_SELECT_IMAGE_FOLDER_PATH = "select_image_folder_path";
    private static final String INTENT_EXTRA_SELECT_IMAGE_POSITION = "select_position";


    private static final String PREF_NOTIFICATION_FLAG = "notification";
    private static final String PREF_REMOVE_AD_FLAG = "is_remove_ad";
    private static final String PREF_PRIME_MONTH_FLAG = "is_prime_month";
    private static final String PREF_FB_LOADING_AD_SHOW_TIME = "fb_loading_ad_show_time";

    private static final String ACTION_SHOW_PRIME_VIEW = "show_prime_view";
    private static final String ACTION_SHOW_COIN_SYSTEM_VIEW = "show_coin_system_view";

    private static final String FROM_MAIN_PAGE = "select_image_from_main";
    private static final String FROM_GALLERY = "select_image_from_gallery";

    public  boolean autoPlay;
    public  boolean zoomEnabled;
    public  boolean swipeEnabled;
    public  boolean doubleTapEnabled;
    public  boolean fullscreen;
    public  boolean syncSelection;
    public  boolean showInfo;
    public  boolean showControls;



    public Calendar calendar;
    public SimpleDateFormat dateFormat;
    public long elapsedMillis;
    public long lastClickTime;

    public RelativeLayout overlayLayout;
    public ImageView backIcon2;
    public ImageView closeIcon;
    public TextView albumText;
    public View topDivider;
    public View bottomDivider;
    public ImageView shareIcon;
    public LinearLayout facebookButton;
    public LinearLayout instagramButton;
    public LinearLayout twitterButton;
    public LinearLayout whatsappButton;
    public LinearLayout bottomLayout2;
    public ImageView favoriteIcon2;
    public ImageView editButton2;
    public LinearLayout deleteButton;
    public ImageView lockIcon;
    public LinearLayout editButton;
    public ImageView backIcon;
    public ImageView deleteIcon;
    public LinearLayout detailButton;
    public ImageView detailIcon;
    public LinearLayout favoriteButton;
    public ImageView favoriteIcon;
    public LinearLayout bottomLayout;
    public FrameLayout adFrame;
    public FrameLayout adSecondaryContainer;
    public ImageView removeAdCloseIcon;
    public ImageView primeIcon;
    public LinearLayout bannerContainer;
    public LinearLayout actionLayout;
    public TextView coinText;
    public LinearLayout leftLayout;
    public LinearLayout infoLayout;
    public FrameLayout editButtonFrame;
    public LinearLayout downButton;
    public ImageView downButtonIcon;
    public LinearLayout burstButton;
    public TextView dateText;
    public TextView sizeText;
    public TextView durationText;
    public TextView facebookText;
    public TextView counterText;
    public BitmapFactory.Options decodeOptions;
    public Intent intent;
    public LinearLayout backButton;
    public RelativeLayout albumButton;
    public CardAdapter cardAdapter;
    public SpeedRecyclerView recyclerView;
    public PhotoLinearLayoutManager layoutManager;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public CameraHost snapHelper = null;
    public String currentPath2;
    public String lastPath = null;
    public int selectedIndex = 0;
    public int pageCount;
    public String folderName;
    public float scaleFactor;
    public String captionText;
    public String imageName;
    public String imageDate;
    public boolean isSelectionMode;
    public boolean adHidden = false;







    /**
     * Wires up the views, reads the launch extras and builds the horizontal pager. The order
     * matters: the list is reversed before the adapter is built, and the selection index is
     * applied to the reversed list. Also, bottomLayout2 must be found before the Ones10 branch
     * hides it.
     */
    public final void setupViews() {
        // Get the root layout from the view hierarchy
        overlayLayout = (RelativeLayout) findViewById(R.id.root_view);
        backIcon2 = (ImageView) findViewById(R.id.back_icon);
        albumText = (TextView) findViewById(R.id.album_text);
        detailIcon = (ImageView) findViewById(R.id.detail_icon);
        topDivider = findViewById(R.id.top_divider);
        bottomDivider = findViewById(R.id.bottom_divider);
        deleteIcon = (ImageView) findViewById(R.id.delete_icon);
        shareIcon = (ImageView) findViewById(R.id.share_icon);

        // The pattern is formatted with the device's default locale, so the digits follow the
        // user's locale.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Get the intent that started this activity
        this.intent = getIntent();

        // Retrieve data from the intent
        lastPath = this.intent.getStringExtra(INTENT_EXTRA_SELECT_IMAGE_FROM_WHERE);
        selectedIndex = this.intent.getIntExtra(INTENT_EXTRA_SELECT_IMAGE_POSITION, 0);
        folderName = this.intent.getStringExtra(INTENT_EXTRA_SELECT_IMAGE_FOLDER_PATH);
        // This stores a reference to ImageListHolder.images, not a new list. Any in-place change
        // made here, such as the reverse below, happens to that shared list object.
        imagePaths = ImageListHolder.images;

        // Initialize RecyclerView and its components
        recyclerView = (SpeedRecyclerView) findViewById(R.id.recyclerview);
        albumButton = (RelativeLayout) findViewById(R.id.back_up_gallery);
        backButton = (LinearLayout) findViewById(R.id.back_to_main);
        backIcon = (ImageView) findViewById(R.id.back_to_main_icon);
        favoriteButton = (LinearLayout) findViewById(R.id.favorite);
        leftLayout = (LinearLayout) findViewById(R.id.share);
        deleteButton = (LinearLayout) findViewById(R.id.delete);
        editButton = (LinearLayout) findViewById(R.id.edit);
        detailButton = (LinearLayout) findViewById(R.id.detail);
        bottomLayout2 = (LinearLayout) findViewById(R.id.rate);
        closeIcon = (ImageView) findViewById(R.id.rate_image);
        favoriteIcon2 = (ImageView) findViewById(R.id.favorite_icon);
        editButton2 = (ImageView) findViewById(R.id.edit_icon);
        editButtonFrame = (FrameLayout) findViewById(R.id.edit_icon_bg);

        this.decodeOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, a decode through these options fills in only the image
        // dimensions and returns no bitmap.
        this.decodeOptions.inJustDecodeBounds = true;

        // Determine where the activity was opened from and update ad logic accordingly
        if (lastPath == null) {
            // A missing "from where" extra is treated as opened from the main page. The equals()
            // calls below therefore never run on null.
            lastPath = FROM_MAIN_PAGE;
        }

        if (lastPath.equals(FROM_MAIN_PAGE)) {
            // Ad handling depends on the current app variant and user settings
            if (AppVariant.isOnes10(getPackageName()) || AppVariant.isCoolMi(getPackageName()) ||
                    AppVariant.isOs13(getPackageName()) || AppVariant.isOneHw(getPackageName()) ||
                    AppVariant.isS20(getPackageName()) || AppVariant.isOnes20(getPackageName()) ||
                    AppVariant.isPreviewAdVariant(getPackageName()) || AppVariant.isBase(getPackageName())) {
                // The preview counter only advances when neither the remove-ad flag nor the
                // prime-month flag is set. Both default to false, so a fresh install counts.
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false)) {
                    AdCounter.count(this, "preview");
                }
            } else if (AppVariant.isMix(getPackageName())) {
                if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false)) {
                    long currentTime = System.currentTimeMillis();
                    long savedTime = PreferenceManager.getDefaultSharedPreferences(this).getLong(PREF_FB_LOADING_AD_SHOW_TIME, 0);
                    // Integer division gives whole seconds, and the test is strictly greater than
                    // 11. For example, 11999 ms gives 11 and fails, while 12000 ms gives 12 and
                    // passes. With no saved time, the default 0 makes the difference huge, so the
                    // check passes.
                    if ((currentTime - savedTime) / 1000 > 11L) {
                        boolean enabled = AppConfig.enabled;
                    }
                }
            }
            // Records that the pager was opened from the main page. The gallery path writes true
            // instead.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", false).apply();
            // Reverse the image list
            Collections.reverse(imagePaths);
        } else if (lastPath.equals(FROM_GALLERY)) {
            // Handle case when opened from gallery and user has notifications enabled
            boolean isNotificationEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_NOTIFICATION_FLAG, false);
            // In the gallery path, the ad counting only happens when the notification preference
            // is on, which defaults to false.
            if (isNotificationEnabled) {
                if (AppVariant.isOnes10(getPackageName()) || AppVariant.isCoolMi(getPackageName()) ||
                        AppVariant.isOs13(getPackageName()) || AppVariant.isOneHw(getPackageName()) ||
                        AppVariant.isS20(getPackageName()) || AppVariant.isOnes20(getPackageName()) ||
                        AppVariant.isPreviewAdVariant(getPackageName()) || AppVariant.isBase(getPackageName())) {
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false)) {
                        AdCounter.count(this, "preview");
                    }
                } else if (AppVariant.isMix(getPackageName())) {
                    if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_REMOVE_AD_FLAG, false) && !PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_PRIME_MONTH_FLAG, false)) {
                        boolean enabled = AppConfig.enabled;
                    }
                }
            }
            // Only written for the gallery source. Any other non-null source string leaves the
            // stored flag as it was.
            PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_select_image_from_gallery", true).apply();
        }

        // Set up the RecyclerView layout manager for horizontal scrolling
        this.layoutManager = new PhotoLinearLayoutManager(this);
        // 0 is RecyclerView's horizontal orientation, so pages scroll side to side.
        this.layoutManager.setOrientation(0); // 0 = horizontal
        // Guarantees a non-null view before the layout manager and adapter are attached.
        if (this.recyclerView == null) {
            this.recyclerView = (SpeedRecyclerView) findViewById(R.id.recyclerview);
        }
        // Assign the layout manager to the RecyclerView
        this.recyclerView.setLayoutManager(this.layoutManager);

        // Set up the adapter for the RecyclerView and populate it with image paths
        this.cardAdapter = new CardAdapter(this, this.imagePaths);
        this.recyclerView.setAdapter(this.cardAdapter);

        // Attach the paging helper at the selected position
        this.snapHelper = new CameraHost();
        // The starting position is set before attaching, so the helper begins at the launch index
        // rather than 0.
        this.snapHelper.currentItemPosition = this.selectedIndex;
        this.snapHelper.attachToRecyclerView(this.recyclerView);
        // When the list opens at any page except the first, it is made fully transparent. This
        // hides the jump from page 0 to the target page. It becomes visible again either when a
        // scroll settles or when the delayed task below runs.
        if (this.selectedIndex != 0) {
            // Hide the RecyclerView until it is revealed again
            this.recyclerView.setAlpha(0.0f);
        }
        // Scroll to the initially selected photo
        this.recyclerView.scrollToPosition(this.selectedIndex);

        // Listen for scroll events to update UI and tracked index
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is the idle scroll state, so this block runs once each time a fling or drag
                // comes to rest.
                if (newState == 0) { // Scrolling stopped
                    if (MainS23GalaxyShowProductionImageActivity.this.recyclerView != null) {
                        // Reveals the list if the initial alpha of 0 is still in effect.
                        MainS23GalaxyShowProductionImageActivity.this.recyclerView.setAlpha(1.0f); // Show RecyclerView
                    }
                    int firstVisible = MainS23GalaxyShowProductionImageActivity.this.layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = MainS23GalaxyShowProductionImageActivity.this.layoutManager.findLastVisibleItemPosition();
                    // Update the tracked index based on visible items
                    if (firstVisible == 0 && lastVisible == 0) {
                        MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition = 0;
                    } else if (firstVisible == 0 && lastVisible == 1) {
                        MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition = 1;
                    } else if (firstVisible == lastVisible) {
                        MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition = lastVisible;
                    } else {
                        MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition = firstVisible + 1;
                    }
                    // Both refreshes run after the tracked position is updated, so they read the
                    // new page.
                    MainS23GalaxyShowProductionImageActivity.this.refreshCurrentImageState();
                    MainS23GalaxyShowProductionImageActivity.this.updateEditAndBurstViews();
                    // Reset the state flags
                    MainS23GalaxyShowProductionImageActivity.this.autoPlay = false;
                    MainS23GalaxyShowProductionImageActivity.this.zoomEnabled = false;
                    MainS23GalaxyShowProductionImageActivity.this.swipeEnabled = false;
                    MainS23GalaxyShowProductionImageActivity.this.doubleTapEnabled = false;
                    MainS23GalaxyShowProductionImageActivity.this.fullscreen = false;
                    MainS23GalaxyShowProductionImageActivity.this.syncSelection = false;
                    MainS23GalaxyShowProductionImageActivity.this.showInfo = false;
                    MainS23GalaxyShowProductionImageActivity.this.showControls = false;
                    // Show or hide the burst button based on the image name and app variant
                    if (AppVariant.isBase(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e) {
                            LinearLayout linearLayout = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout != null) {
                                linearLayout.setVisibility(8);
                            }
                        }
                    } else if (AppVariant.isS2(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("s2_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e2) {
                            LinearLayout linearLayout2 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout2 != null) {
                                linearLayout2.setVisibility(8);
                            }
                        }
                    } else if (AppVariant.isMix(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("mix_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e3) {
                            LinearLayout linearLayout3 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout3 != null) {
                                linearLayout3.setVisibility(8);
                            }
                        }
                    } else if (AppVariant.isOnes10(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("ones10_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e4) {
                            LinearLayout linearLayout4 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout4 != null) {
                                linearLayout4.setVisibility(8);
                            }
                        }
                    } else if (AppVariant.isOnes20(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("ones20_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e5) {
                            LinearLayout linearLayout5 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout5 != null) {
                                linearLayout5.setVisibility(8);
                            }
                        }
                    } else if (AppVariant.isOneHw(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("onehw_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e6) {
                            LinearLayout linearLayout6 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout6 != null) {
                                linearLayout6.setVisibility(8);
                            }
                        }
                    } else if (AppVariant.isOs13(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("os13_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e7) {
                            LinearLayout linearLayout7 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout7 != null) {
                                linearLayout7.setVisibility(8);
                            }
                        }
                    } else if (AppVariant.isS20(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("s20_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e8) {
                            LinearLayout linearLayout8 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout8 != null) {
                                linearLayout8.setVisibility(8);
                            }
                        }
                    } else if (AppVariant.isCoolMi(MainS23GalaxyShowProductionImageActivity.this.getPackageName())) {
                        try {
                            if (MainS23GalaxyShowProductionImageActivity.this.imagePaths.get(MainS23GalaxyShowProductionImageActivity.this.snapHelper.currentItemPosition).contains("coolmi_burst_")) {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(0);
                            } else {
                                MainS23GalaxyShowProductionImageActivity.this.burstButton.setVisibility(8);
                            }
                        } catch (Exception e9) {
                            LinearLayout linearLayout9 = MainS23GalaxyShowProductionImageActivity.this.burstButton;
                            if (linearLayout9 != null) {
                                linearLayout9.setVisibility(8);
                            }
                        }
                    }
                }
            }
        });
        // Scroll to the selected position again after a delay and reveal the RecyclerView
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SpeedRecyclerView speedRecyclerView = MainS23GalaxyShowProductionImageActivity.this.recyclerView;
                if (speedRecyclerView != null) {
                    speedRecyclerView.scrollToPosition(MainS23GalaxyShowProductionImageActivity.this.selectedIndex);
                    MainS23GalaxyShowProductionImageActivity.this.recyclerView.setAlpha(1.0f);
                }
            }
        }, 500L);
        this.bottomLayout = (LinearLayout) findViewById(R.id.my_snackbar);
        this.instagramButton = (LinearLayout) findViewById(R.id.instagram);
        this.twitterButton = (LinearLayout) findViewById(R.id.twitter);
        this.whatsappButton = (LinearLayout) findViewById(R.id.whatsapp);
        this.facebookButton = (LinearLayout) findViewById(R.id.facebook);
        this.infoLayout = (LinearLayout) findViewById(R.id.more_share);
        this.downButton = (LinearLayout) findViewById(R.id.down_btn);
        this.downButtonIcon = (ImageView) findViewById(R.id.down_btn_icon);
        this.dateText = (TextView) findViewById(R.id.instagram_text);
        this.sizeText = (TextView) findViewById(R.id.twitter_text);
        this.durationText = (TextView) findViewById(R.id.whatsapp_text);
        this.facebookText = (TextView) findViewById(R.id.facebook_text);
        this.counterText = (TextView) findViewById(R.id.more_share_text);
        // 4 is INVISIBLE, which hides the snackbar while it still takes up layout space. Its end
        // state after the animation is 8 (GONE).
        this.bottomLayout.setVisibility(4); // Hide bottom layout

        // Slide the snackbar out and hide it after the animation
        final ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(this.bottomLayout, "translationY", 0.0f, this.bottomLayout.getHeight());
        slideOutAnimator.setDuration(20L); // Very short animation
        slideOutAnimator.start();
        // The listener is added after start() but in the same main-thread call. The animation's
        // first frame comes later, so the end callback is still delivered.
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                MainS23GalaxyShowProductionImageActivity.this.bottomLayout.setVisibility(8); // Hide after animation
            }
        });

        // The prime banner is shown for the prime, Mix and Ones10 variants. Ones10 then uses a
        // separate removable banner; the others use prime_banner_layout.
        if (AppVariant.isPrimeVariant(getPackageName()) || AppVariant.isMix(getPackageName()) || AppVariant.isOnes10(getPackageName())) {
            // Show the prime banner for these variants
            this.bannerContainer = (LinearLayout) findViewById(R.id.prime);
            this.primeIcon = (ImageView) findViewById(R.id.prime_icon);
            // Set the appropriate icon based on the variant
            if (AppVariant.isOnes10(getPackageName())) {
                this.primeIcon.setImageResource(R.drawable.ic_pro_icon);
            } else {
                this.primeIcon.setImageResource(R.drawable.ic_pro_icon);
            }
            this.bannerContainer.setVisibility(0);
            this.bannerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prevent rapid double clicks
                    if (System.currentTimeMillis() - MainS23GalaxyShowProductionImageActivity.this.lastClickTime > 500) {
                        // setPackage limits the broadcast to receivers inside this app's own
                        // package.
                        MainS23GalaxyShowProductionImageActivity.this.sendBroadcast(new Intent(MainS23GalaxyShowProductionImageActivity.ACTION_SHOW_PRIME_VIEW).setPackage(MainS23GalaxyShowProductionImageActivity.this.getPackageName()));
                        boolean enabled = AppConfig.enabled;
                        MainS23GalaxyShowProductionImageActivity.this.lastClickTime = System.currentTimeMillis();
                    }
                }
            });
            if (AppVariant.isOnes10(getPackageName())) {
                // Relies on bottomLayout2 having been found earlier in this method. Lookups that
                // come later would leave it null here.
                this.bottomLayout2.setVisibility(8); // Hide rate layout
                this.lockIcon = (ImageView) findViewById(R.id.vip_icon);
                this.adSecondaryContainer = (FrameLayout) findViewById(R.id.prime_remove_ad_banner_layout);
                this.removeAdCloseIcon = (ImageView) findViewById(R.id.prime_remove_ad_banner_close);
                this.adSecondaryContainer.setVisibility(0);
                this.adSecondaryContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainS23GalaxyShowProductionImageActivity.this.sendBroadcast(new Intent(MainS23GalaxyShowProductionImageActivity.ACTION_SHOW_PRIME_VIEW).setPackage(MainS23GalaxyShowProductionImageActivity.this.getPackageName()));
                        boolean enabled = AppConfig.enabled;
                    }
                });
                this.removeAdCloseIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records the user's dismissal and then hides the banner. The banner stays
                        // hidden for this activity instance.
                        MainS23GalaxyShowProductionImageActivity.this.adHidden = true;
                        MainS23GalaxyShowProductionImageActivity.this.adSecondaryContainer.setVisibility(8);
                    }
                });
            } else {
                this.adFrame = (FrameLayout) findViewById(R.id.prime_banner_layout);
                // This close icon is stored in the favoriteIcon field. Its click handler only
                // hides the prime banner.
                this.favoriteIcon = (ImageView) findViewById(R.id.prime_banner_close);
                this.adFrame.setVisibility(0);
                this.adFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainS23GalaxyShowProductionImageActivity.this.sendBroadcast(new Intent(MainS23GalaxyShowProductionImageActivity.ACTION_SHOW_PRIME_VIEW).setPackage(MainS23GalaxyShowProductionImageActivity.this.getPackageName()));
                        boolean enabled = AppConfig.enabled;
                    }
                });
                this.favoriteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Same dismissal rule as the Ones10 banner, applied to the non-Ones10
                        // banner frame.
                        MainS23GalaxyShowProductionImageActivity.this.adHidden = true;
                        MainS23GalaxyShowProductionImageActivity.this.adFrame.setVisibility(8);
                    }
                });
            }
        }
        // The coin layout only exists for the CoolMi variant. For every other variant,
        // actionLayout and coinText stay null.
        if (AppVariant.isCoolMi(getPackageName())) {
            this.actionLayout = (LinearLayout) findViewById(R.id.coin_layout);
            this.coinText = (TextView) findViewById(R.id.coin_text);
            // The coin layout starts GONE (8). Its click listener only fires once something makes
            // it visible.
            this.actionLayout.setVisibility(8); // Hide coin layout by default
            this.actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Prevent rapid double clicks
                    if (System.currentTimeMillis() - MainS23GalaxyShowProductionImageActivity.this.lastClickTime > 500) {
                        MainS23GalaxyShowProductionImageActivity.this.sendBroadcast(new Intent(MainS23GalaxyShowProductionImageActivity.ACTION_SHOW_COIN_SYSTEM_VIEW).setPackage(MainS23GalaxyShowProductionImageActivity.this.getPackageName()));
                        MainS23GalaxyShowProductionImageActivity.this.lastClickTime = System.currentTimeMillis();
                    }
                }
            });
        }
        // Looked up last. Scroll-idle callbacks that arrive before this line see null, which the
        // catch blocks in the listener tolerate.
        this.burstButton = (LinearLayout) findViewById(R.id.burst_btn);
    }

}
