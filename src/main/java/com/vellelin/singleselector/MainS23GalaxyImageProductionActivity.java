/*
 * Shows the device's pictures in a two-page pager: a four-column grid of one album's images and a
 * list of albums, with a top bar that switches into a multi-select mode for sharing, deleting and
 * marking favorites. Loading runs on worker threads, and album results return to the UI thread
 * through AlbumLoader and AlbumDelivery, where AlbumSelectTask and loadFolderImages fill the
 * adapters. State is shared through default SharedPreferences flags, static fields of
 * AlbumConstants and ImageListHolder, and broadcasts scoped to this app's package. Picture taps go
 * through ExitHandler. Deletion on Android Q and later goes through a MediaStore delete request
 * finished in onActivityResult; older versions delete files on a worker thread.
 */
package com.vellelin.singleselector;

import com.example.blendexposure.MainS23GalaxyDoubleExposureActivity;
import android.Manifest;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.camera.iphone11.pro.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.vellelin.singleselector.adapter.ProductionFolderAdapter;
import com.vellelin.singleselector.adapter.ProductionImageAdapter;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.vellelin.singleselector.viewpageslidetab.AdvancedPagerSlidingTabStrip;

import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.ads.AdCounter;
import app.common.config.AppConfig;
import d.d.a.k.BitmapUtils;
import app.ui.listeners.MediaScanTask;
import app.util.DensityUtils;
import app.util.FileUtil;
import app.gallery.media.ActivityFinishTask;
import app.gallery.media.AlbumSelectTask;
import app.gallery.media.FolderAdapterListener;
import app.gallery.media.VideoClipUtils;
import app.gallery.media.db.FavoriteDbHelper;
import app.gallery.media.model.AlbumEntry;
import app.gallery.media.loader.ImageLoadCallback;
import app.gallery.media.loader.ImageLoadRunnable;
import app.gallery.media.list.ImageListHolder;

import com.alriDex.MainS23GalaxyMainS23GalaxyAlriDexActivity;
import com.bramerel.blur.MainS23GalaxyBlurActivity;
import image.beauty.com.imagebeauty.MainS23GalaxyBeautyActivity;
import com.bramerel.clipboard.MainS23GalaxyClipboardActivity;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.jalrevik.MainS23GalaxyCutOutActivity;
import com.bramerel.solidcolorart.MainS23GalaxySolidColorArtActivity;
import com.garromex.MainS23GalaxySpiralActivity;
import app.gallery.media.constant.AlbumConstants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Random;

public class MainS23GalaxyImageProductionActivity extends AppCompatActivity {

	public static final int NO_OP_FLAG = 0;
	
	/**
	 * The two pager pages, in order: index 0 is the image grid and index 1 the album list.
	 * TabPagerAdapter reads this list for its count and its views, so the order of the adds in
	 * bindViews fixes which tab shows which page.
	 */
	public ArrayList<RecyclerView> pageViews = new ArrayList<>();
	public String packageName;
	public LinearLayout rootView;
	public ImageView backIcon;
	public ImageView closeIcon;
	public RelativeLayout backButton;
	public RelativeLayout closeButton;
	public RecyclerView imageRecyclerView;
	public RecyclerView folderRecyclerView;
	public TextView folderNameText;
	public FrameLayout smoothToTopView;
	public ImageView shareButton;
	public ImageView deleteButton;
	public ImageView favoriteButton;
	public TextView selectCountText;
	public CustomViewPager viewPager;
	public AdvancedPagerSlidingTabStrip tabStrip;
	public ProductionImageAdapter imageAdapter;
	public GridLayoutManager gridLayoutManager;
	public LinearLayout coinLayout;
	public TextView coinText;
	/**
	 * Shared debounce timestamp. Each click handler in this class, and ExitHandler, ignores a tap
	 * that comes within 500 ms of the last accepted one, whichever button that was. The time is
	 * updated only when a tap is accepted.
	 */
	public long lastClickTime;
	/**
	 * Albums handed over by AlbumDelivery. When the photos page is selected after leaving an
	 * album, onPageSelected reloads the entry at index 1.
	 */
	public ArrayList<AlbumEntry> folders;
	/**
	 * Set when back leaves an open album and returns to the albums page. It is consumed, and
	 * reset, the next time page 0 is selected.
	 */
	public boolean pendingAlbumReload;
	/**
	 * Set true when onPageSelected reloads an album and set false in onDestroy.
	 */
	public boolean isAlbumLoaded;
	/**
	 * While true, back returns to the albums page instead of leaving the screen, and
	 * onPageScrollStateChanged turns pager swiping off once scrolling settles.
	 */
	public boolean isShowingFolders;
	/**
	 * Passed to ProductionFolderAdapter when the album list is built, and reset to false in every
	 * onPause.
	 */
	public boolean isFolderLocked = false;
	/**
	 * Album position handed to ProductionFolderAdapter along with isFolderLocked.
	 */
	public int folderPosition = 0;
	/**
	 * Result of the count done after a deletion. It is true only while the kept-images count is
	 * above zero, and each branch resets it to false afterwards.
	 */
	public boolean hasRemainingImages = false;

	{
		new SimpleDateFormat("yyyyMMdd_HHmmss");
		new Random();
	}

	/**
	 * URIs sent in the MediaStore delete request. onActivityResult reads them back under request
	 * code 2, so the list must keep its contents from the request until the result arrives. It is
	 * cleared only when a new request is built.
	 */
	public ArrayList<Uri> pendingDeleteUris = new ArrayList<>();

	/**
	 * Serves the two views in pageViews as pager pages and gives the tab strip an icon for each
	 * tab. Every page title is a single space.
	 */
	public class TabPagerAdapter extends PagerAdapter implements AdvancedPagerSlidingTabStrip.TabIconProvider {

		@Override
		public Object getTabIcon(int position) {
			// The unselected icon follows the "use_default_theme" preference, which defaults to
			// true. True picks the light gallery icons and false the dark ones, the same split
			// that onCreate uses for the rest of the screen.
			if(position == 0) {
				return PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("use_default_theme", true) ? R.drawable.ic_gallery_photo : R.drawable.dark_gallery_photo;
			} else {
				return PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("use_default_theme", true) ? R.drawable.ic_gallery_album : R.drawable.dark_gallery_album;
			}
		}

		@Override
		public Object getSelectedTabIconRes(int position) {
			// The selected icon comes from the first AppVariant check that matches, tested in the
			// same order for both tabs. A package that matches none of these checks gets the
			// Integer 0 that the variable starts with.
			if(position == 0) {
				Object setting = 0;
				if(AppVariant.isCoolMi(getPackageName())) {
					setting = R.drawable.cool_mi_ic_gallery_photo_select;
				} else if(AppVariant.isCoolS20(getPackageName())) {
					setting = R.drawable.cool_s20_ic_gallery_photo_select;
				} else if(AppVariant.isOs13(getPackageName())) {
					setting = R.drawable.os13_ic_gallery_photo_select;
				} else if(AppVariant.isHw(getPackageName())) {
					setting = R.drawable.hw_ic_gallery_photo_select;
				} else if(AppVariant.isS10(getPackageName())) {
					setting = R.drawable.ic_gallery_photo_select;
				} else if(AppVariant.isS20(getPackageName())) {
					setting = R.drawable.s20_ic_gallery_photo_select;
				} else if(AppVariant.isS2(getPackageName())) {
					setting = R.drawable.s2_ic_gallery_photo_select;
				} else if(AppVariant.isMix(getPackageName())) {
					setting = R.drawable.mix_ic_gallery_photo_select;
				} else if(AppVariant.isOs14(getPackageName())) {
					setting = R.drawable.os14_ic_gallery_photo_select;
				}
				return setting;
			} else {
				Object setting = 0;
				if(AppVariant.isCoolMi(getPackageName())) {
					setting = R.drawable.cool_mi_ic_gallery_album_select;
				} else if(AppVariant.isCoolS20(getPackageName())) {
					setting = R.drawable.cool_s20_ic_gallery_album_select;
				} else if(AppVariant.isOs13(getPackageName())) {
					setting = R.drawable.os13_ic_gallery_album_select;
				} else if(AppVariant.isHw(getPackageName())) {
					setting = R.drawable.hw_ic_gallery_album_select;
				} else if(AppVariant.isS10(getPackageName())) {
					setting = R.drawable.ic_gallery_album_select;
				} else if(AppVariant.isS20(getPackageName())) {
					setting = R.drawable.s20_ic_gallery_album_select;
				} else if(AppVariant.isS2(getPackageName())) {
					setting = R.drawable.s2_ic_gallery_album_select;
				} else if(AppVariant.isMix(getPackageName())) {
					setting = R.drawable.mix_ic_gallery_album_select;
				} else if(AppVariant.isOs14(getPackageName())) {
					setting = R.drawable.os14_ic_gallery_album_select;
				}
				return setting;
			}
		}

		@Override
		public Rect getTabIconBounds(int position) {
			// Both tab icons get a square of 32 dp converted to pixels. For example, on a screen
			// with a density factor of 3 the bounds are 0,0 to 96,96.
			return new Rect(0, 0, (int)VideoClipUtils.dpToPx(MainS23GalaxyImageProductionActivity.this, 32.0f), (int)VideoClipUtils.dpToPx(MainS23GalaxyImageProductionActivity.this, 32.0f));
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Removes the same view that instantiateItem added. The views themselves stay in
			// pageViews, so a page that comes back reuses its RecyclerView and adapter rather than
			// building new ones.
			container.removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = pageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// The object returned by instantiateItem is the page view itself, so identity is the
			// match.
			return view == obj;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return " ";
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.production_activity_image_select);
			Intent intent = getIntent();
			if(intent != null) {
				// Records whether the launch came from a notification. The back handling later
				// reads this flag to broadcast "start_main_activity" instead of closing the
				// screen, and onDestroy resets it. With a null intent the stored flag keeps its
				// old value.
				String from = intent.getStringExtra("notification");
				if(from != null && from.equals("notification")) {
					boolean hasNetwork = AppConfig.enabled;
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("notification", true).apply();
				} else {
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("notification", false).apply();
				}
			}
			packageName = getPackageName();
			bindViews();
			setupClickListeners();
			setupImageList();
			requestStoragePermission();
			// Drops the window background. The root view gets a solid white or black color below,
			// according to the theme.
			getWindow().setBackgroundDrawable(null);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("finish_activity");
			intentFilter.addAction("reload_image_from_sdcard");
			intentFilter.addAction("show_folder_image");
			intentFilter.addAction("receiver_finish");
			// Not exported, so only broadcasts sent inside this app reach the receiver. It is
			// unregistered in onDestroy.
			registerReceiver(actionReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			handleThirdPartyPick();
			// One-shot entry event. When another screen has set "is_need_to_show_ad", these
			// variants record "enter_gallery" with AdCounter unless "is_remove_ad" or
			// "is_prime_month" is set. The flag is then cleared in either case, so only the first
			// entry after it was set counts.
			if(AppVariant.isS10(getPackageName()) || AppVariant.isOs13(getPackageName()) || AppVariant.isCoolMi(getPackageName()) || AppVariant.isHw(getPackageName()) || AppVariant.isCoolS20(getPackageName()) || AppVariant.isS20(getPackageName()) || AppVariant.isS21(getPackageName()) || AppVariant.isOs14(getPackageName())) {
				boolean is_need_to_show_ad = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_show_ad", false);
				if(is_need_to_show_ad) {
					boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
					boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
					if(!is_remove_ad && !is_prime_month) {
						AdCounter.recordEvent(this, "enter_gallery");
					}
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_ad", false).apply();
				}
			} else if(AppVariant.isMix(getPackageName())) {
				boolean is_need_to_show_ad = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_need_to_show_ad", false);
				if(is_need_to_show_ad) {
					boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
					boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
					if(!is_remove_ad && !is_prime_month) {
						// Seconds since the time stored under "fb_loading_ad_show_time", using
						// integer division. For example, a value stored 11,900 ms ago gives 11,
						// which does not pass the check; 12,000 ms ago gives 12, which does. A
						// missing key reads as 0, which gives a very large elapsed value.
						long elapsedTime = (System.currentTimeMillis() - PreferenceManager.getDefaultSharedPreferences(this).getLong("fb_loading_ad_show_time", 0)) / 1000;
						if(elapsedTime > 11) {
							boolean hasNetwork = AppConfig.enabled;
						}
					}
					PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_show_ad", false).apply();
				}
			}
			// Light theme by default: white background, dark text, light icon set. When
			// "use_default_theme" is false, the else branch applies the dark set.
			if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("use_default_theme", true)) {
				AppVariant.applyLightTheme(this, Color.WHITE);
				rootView.setBackgroundColor(Color.WHITE);
				folderNameText.setTextColor(getResources().getColor(R.color.dark_text_color));
				selectCountText.setTextColor(getResources().getColor(R.color.dark_text_color));
				backIcon.setImageResource(R.drawable.ic_gallery_back_arrow);
				closeIcon.setImageResource(R.drawable.ic_gallery_close_choose);
				shareButton.setImageResource(R.drawable.share_icon);
				favoriteButton.setImageResource(R.drawable.ic_favorite_default);
				deleteButton.setImageResource(R.drawable.delete_icon);
				// The alpha byte 0x20 is 32 of 255, about 12.5 percent, so the underline is a
				// faint black line. The dark theme uses white at the same alpha.
				tabStrip.setUnderlineColor(0x20000000);
			} else {
				AppVariant.applyDarkTheme(this, Color.BLACK);
				rootView.setBackgroundColor(Color.BLACK);
				folderNameText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
				selectCountText.setTextColor(getResources().getColor(R.color.dark_theme_text_color));
				backIcon.setImageResource(R.drawable.dark_back_icon);
				closeIcon.setImageResource(R.drawable.dark_close_icon);
				shareButton.setImageResource(R.drawable.dark_share_icon);
				favoriteButton.setImageResource(R.drawable.dark_favorite_icon);
				deleteButton.setImageResource(R.drawable.dark_delete_icon);
				tabStrip.setUnderlineColor(0x20ffffff);
			}
		} catch(Exception | Error e) {
			finish();
			int toastDuration = ToastUtil.duration;
			ToastUtil.makeText(MainS23GalaxyImageProductionActivity.this, getResources().getText(R.string.error), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * When another app starts this screen to pick a picture with ACTION_PICK or
	 * ACTION_GET_CONTENT, stores "deal_with_third_party_gallery_photo" as true for other screens
	 * to read. Nothing in this class sets it back to false.
	 */
	public final void handleThirdPartyPick() {
		Intent data = getIntent();
		if(data != null) {
			String action = data.getAction();
			if(action != null) {
				if(action.equals(Intent.ACTION_PICK) || action.equals(Intent.ACTION_GET_CONTENT)) {
					PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).edit().putBoolean("deal_with_third_party_gallery_photo", true).apply();
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Handles the app-internal actions registered in onCreate. "finish_activity" and
	 * "receiver_finish" close the screen with the exit animation, "reload_image_from_sdcard"
	 * starts a new load, and "show_folder_image" makes the pages visible again.
	 */
	public BroadcastReceiver actionReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent != null) {
				String action = intent.getAction();
				if(action.equals("finish_activity") || action.equals("receiver_finish")) {
					finish();
					overridePendingTransition(0, R.anim.activity_out);
				} else if(action.equals("reload_image_from_sdcard")) {
					loadImages();
				} else if(action.equals("show_folder_image")) {
					if(viewPager != null) {
						// Restores full opacity after the pre-Q delete path set the grid's alpha
						// to 0 while its worker thread ran.
						viewPager.setAlpha(1.0f);
					}
					if(imageRecyclerView != null) {
						imageRecyclerView.setAlpha(1.0f);
					}
				}
			}
		}
	};

	/**
	 * Never asks for permission itself. It broadcasts "request_storage_permission" to this app's
	 * package for another component to handle. On API 34 and up it sends only when full image
	 * access is missing but partial access (READ_MEDIA_VISUAL_USER_SELECTED) is granted, so with
	 * neither granted nothing is sent. On API 33 it sends whenever READ_MEDIA_IMAGES is missing,
	 * and on older versions whenever READ_EXTERNAL_STORAGE is missing.
	 */
	public final void requestStoragePermission() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			if(!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
				if(PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
					Intent intent = new Intent("request_storage_permission");
					sendBroadcast(intent.setPackage(getPackageName()));
				}
			}
		} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			if(!PermissionUtils.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
				Intent intent = new Intent("request_storage_permission");
				sendBroadcast(intent.setPackage(getPackageName()));
			}
		} else {
			if(!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
				Intent intent = new Intent("request_storage_permission");
				sendBroadcast(intent.setPackage(getPackageName()));
			}
		}
	}
	
	/**
	 * Sets up the four-column grid and its adapter, and the long-press listener that drives select
	 * mode.
	 */
	public final void setupImageList() {
		gridLayoutManager = new GridLayoutManager(this, 4);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// Items of view type 0 fill a whole row of four spans; every other item takes one
				// cell. For example, one type-0 item followed by six pictures gives one full row,
				// then a row of four, then a row of two.
				if(imageAdapter.getItemViewType(position) == 0) {
					return 4;
				} else {
					return 1;
				}
			}
		});
		// The grid's size does not depend on its content, so adapter changes do not trigger a
		// re-measure of the RecyclerView itself.
		imageRecyclerView.setHasFixedSize(true);
		imageRecyclerView.setLayoutManager(gridLayoutManager);
		imageAdapter = new ProductionImageAdapter(this);
		imageRecyclerView.setAdapter(imageAdapter);
		((SimpleItemAnimator) imageRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false); // 避免item刷新时闪烁
		// Single taps go to ExitHandler, which sends the picture to a tool or to the viewer.
		imageAdapter.setOnItemClickListener(new ExitHandler(this));
		imageAdapter.setOnItemLongClickListener(new ProductionImageAdapter.OnItemLongClickListener() {
			@Override
			public void onItemLongClick(Image image, boolean selectedMode, int selectedcount) {
				// The adapter reports the new selection count after each long press. A positive
				// count switches the top bar into select mode, and zero leaves select mode through
				// the close button's click handler. That handler applies the 500 ms debounce, so a
				// drop to zero within 500 ms of the last accepted tap does not exit.
				if(selectedcount > 0) {
					shareButton.setVisibility(View.VISIBLE);
					// From Android Q the delete button stays hidden in select mode; share and
					// favorite still show.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						deleteButton.setVisibility(View.GONE);
					} else {
						deleteButton.setVisibility(View.VISIBLE);
					}
					favoriteButton.setVisibility(View.VISIBLE);
					// For example, a count of 3 shows "3 " followed by the image_selected string.
					selectCountText.setText(selectedcount + " " + getResources().getString(R.string.image_selected));
					closeButton.setVisibility(View.VISIBLE);
					backButton.setVisibility(View.GONE);
					folderNameText.setVisibility(View.GONE);
					if(!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_prime_month", false)) {
						if(AppVariant.isAdFree(getPackageName())) {

						}
						else if(AppVariant.isMix(getPackageName())) {

						}
					}
					// The coin counter is hidden while select mode is active in the CoolMi
					// variant.
					if(AppVariant.isCoolMi(getPackageName())) {
						if(coinLayout != null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
				} else {
					closeButton.performClick();
				}
			}
		});
	}

	/**
	 * Wires every top-bar and grid listener. It must run after bindViews, since each view used
	 * here is a field that bindViews assigns.
	 */
	public final void setupClickListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(System.currentTimeMillis() - lastClickTime > 500) {
					// Inside an opened album: return to the albums page (index 1), show the tab
					// strip at alpha 0, which onPageSelected fades to 1 after 150 ms, allow
					// swiping again, and set pendingAlbumReload so the next visit to page 0
					// reloads an album.
					if(isShowingFolders) {
						tabStrip.setVisibility(View.VISIBLE);
						tabStrip.setAlpha(0);
						viewPager.setCurrentItem(1);
						isShowingFolders = false;
						viewPager.setIsCanScroll(true);
						folderNameText.setText(getResources().getString(R.string.albums));
						pendingAlbumReload = true;
					} else {
						// When the screen was opened from a notification, back does not finish
						// this activity itself. It sets
						// "is_need_to_kill_process_when_enter_from_notification" and broadcasts
						// "start_main_activity" for another component.
						boolean need_to_return_mainactivity_when_enter_from_notification = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("notification",  false);
						if(need_to_return_mainactivity_when_enter_from_notification) {
							if(AppVariant.isS10(getPackageName()) || AppVariant.isCoolMi(getPackageName()) || AppVariant.isOs13(getPackageName()) || AppVariant.isHw(getPackageName()) || AppVariant.isCoolS20(getPackageName()) || AppVariant.isS20(getPackageName()) || AppVariant.isS21(getPackageName()) || AppVariant.isOs14(getPackageName())) {
								boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_remove_ad", false);
								boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_prime_month", false);
								if(!is_remove_ad && !is_prime_month) {
									boolean hasNetwork = AppConfig.enabled;
									AdCounter.recordEvent(MainS23GalaxyImageProductionActivity.this, "album_back");
								}
							} else if(AppVariant.isMix(getPackageName())) {
								boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_remove_ad", false);
								boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_prime_month", false);
								if(!is_remove_ad && !is_prime_month) {
									boolean hasNetwork = AppConfig.enabled;
								}
							}
							PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", true).apply();
							Intent intent = new Intent("start_main_activity");
							sendBroadcast(intent.setPackage(getPackageName()));
						} else {
							if(AppVariant.isS10(getPackageName()) || AppVariant.isCoolMi(getPackageName()) || AppVariant.isOs13(getPackageName()) || AppVariant.isHw(getPackageName()) || AppVariant.isCoolS20(getPackageName()) || AppVariant.isS20(getPackageName()) || AppVariant.isS21(getPackageName()) || AppVariant.isOs14(getPackageName())) {
								boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_remove_ad", false);
								boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_prime_month", false);
								if(!is_remove_ad && !is_prime_month) {
									boolean hasNetwork = AppConfig.enabled;
									AdCounter.recordEvent(MainS23GalaxyImageProductionActivity.this, "album_back");
								}
							} else if(AppVariant.isMix(getPackageName())) {
								boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_remove_ad", false);
								boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_prime_month", false);
								if(!is_remove_ad && !is_prime_month) {
									boolean hasNetwork = AppConfig.enabled;
								}
							}
							// The normal exit tells other screens to close with
							// "finish_production_activity", then finishes this one with the exit
							// animation.
							Intent intent = new Intent("finish_production_activity");
							sendBroadcast(intent.setPackage(getPackageName()));
							finish();
							overridePendingTransition(0, R.anim.activity_out);
						}
					}
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(System.currentTimeMillis() - lastClickTime > 500) {
					// Leaves select mode. It restores the title bar, hides the action buttons, and
					// clears the adapter's selection state before refreshAdState runs.
					backButton.setVisibility(View.VISIBLE);
					folderNameText.setVisibility(View.VISIBLE);
					closeButton.setVisibility(View.GONE);
					shareButton.setVisibility(View.GONE);
					deleteButton.setVisibility(View.GONE);
					favoriteButton.setVisibility(View.GONE);
					imageAdapter.selectMode = false;
					imageAdapter.selectedPositions = null;
					imageAdapter.notifyDataSetChanged();
					imageAdapter.clearSelection();
					refreshAdState();
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
		imageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				// The positions come from the grid manager, so with four columns one row covers
				// four positions. A first visible position of 0 means the top row is on screen and
				// the scroll-to-top button is hidden.
				int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
				int lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
				switch(newState) {
				case RecyclerView.SCROLL_STATE_SETTLING:
					if(firstVisibleItemPosition == 0) {
						smoothToTopView.setVisibility(View.GONE);
					} else {
						smoothToTopView.setVisibility(View.VISIBLE);
					}
					break;
				case RecyclerView.SCROLL_STATE_DRAGGING:
					if(firstVisibleItemPosition == 0) {
						smoothToTopView.setVisibility(View.GONE);
					} else {
						smoothToTopView.setVisibility(View.VISIBLE);
					}
					break;
				case RecyclerView.SCROLL_STATE_IDLE:
					// 停止滚动
					try {
						if(firstVisibleItemPosition == 0) {
							smoothToTopView.setVisibility(View.GONE);
						} else if(lastVisibleItemPosition > 10) {
							smoothToTopView.setVisibility(View.VISIBLE);
							smoothToTopView.postDelayed(new Runnable() {
								@Override
								public void run() {
									smoothToTopView.setVisibility(View.GONE);
								}
							}, 3500);
						}
						// Recompute the adapter positions of the selected images
						ArrayList<Integer> selectedIndexs = new ArrayList<>();
						// Matches selected images to grid positions by path. For example, paths
						// [a, b, c] with selection [c, a] give [2, 0], in selection order. A path
						// that appears twice in the grid adds both indexes, and a selected path no
						// longer in the grid adds none. The result is stored only when the grid
						// has images.
						ArrayList<String> allImagePaths = new ArrayList<>();
						ArrayList<Image> allImages = imageAdapter.images;
						if(allImages != null && allImages.size() > 0) {
							for(Image image : allImages) {
								allImagePaths.add(image.path);
							}
							int allImageSize = allImagePaths.size();
							ArrayList<Image> selectedImages = imageAdapter.selectedImages;
							if(selectedImages != null && selectedImages.size() > 0) {
								int selectedImageSize = selectedImages.size();
								for(int i = 0; i < selectedImageSize; i++) {
									Image selectedImage = selectedImages.get(i);
									String selectedImagePath = selectedImage.path;
									for(int j = 0; j < allImageSize; j++) {
										String allImagePath = allImagePaths.get(j);
										if(allImagePath.equals(selectedImagePath)) {
											selectedIndexs.add(j);
										}
									}
								}
							}
							imageAdapter.selectedPositions = selectedIndexs;
						}
					} catch(Exception ignore) {
					}
					break;
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// Any vertical movement shows the button; the idle branch above decides whether it
				// stays.
				if(Math.abs(dy) > 0) {
					smoothToTopView.setVisibility(View.VISIBLE);
				}
			}
		});
		// Shares the selected pictures. Only paths that exist as regular files are included, so
		// missing files are skipped silently.
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(System.currentTimeMillis() - lastClickTime > 500) {
						ArrayList<Image> selectedImages = imageAdapter.selectedImages;
						ArrayList<Uri> selectedImageUris = new ArrayList<>();
						if(selectedImages != null && selectedImages.size() > 0) {
							int selectedImageSize = selectedImages.size();
							for (int i = 0; i < selectedImageSize; i++) {
								String selectedImagePath = selectedImages.get(i).path;
								// AppVariant.isPathInvalid picks the URI builder. False uses
								// getUriForFile and true uses getUriForMedia, both on API 24 and
								// up; below that a plain file URI is used for either case.
								if(!AppVariant.isPathInvalid(selectedImagePath)) {
									File selectedImage = new File(selectedImagePath);
									if (selectedImage.exists() && selectedImage.isFile()) {
										if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
											Uri selectedImageUri = AppVariant.getUriForFile(MainS23GalaxyImageProductionActivity.this, selectedImage.getAbsolutePath());
											selectedImageUris.add(selectedImageUri);
										} else {
											Uri selectedImageUri = Uri.fromFile(selectedImage);
											selectedImageUris.add(selectedImageUri);
										}
									}
								} else {
									File selectedImage = new File(selectedImagePath);
									if (selectedImage.exists() && selectedImage.isFile()) {
										if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
											Uri selectedImageUri = AppVariant.getUriForMedia(MainS23GalaxyImageProductionActivity.this, selectedImage.getAbsolutePath());
											selectedImageUris.add(selectedImageUri);
										} else {
											Uri selectedImageUri = Uri.fromFile(selectedImage);
											selectedImageUris.add(selectedImageUri);
										}
									}
								}
							}
						}
						if(selectedImageUris.size() > 0) {
							if(selectedImageUris.size() == 1) {
								boolean isVideo = selectedImageUris.get(0).getPath().contains("video/");
								try {
									if(isVideo) {
										Intent intent = new Intent(Intent.ACTION_SEND);
										intent.setType("video/*");
										intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
										intent.putExtra(Intent.EXTRA_STREAM, selectedImageUris.get(0));
										startActivity(Intent.createChooser(intent, getResources().getString(R.string.image_share)));
									} else {
										Intent intent = new Intent(Intent.ACTION_SEND);
										intent.setType("image/*");
										intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
										intent.putExtra(Intent.EXTRA_STREAM, selectedImageUris.get(0));
										startActivity(Intent.createChooser(intent, getResources().getString(R.string.image_share)));
									}
								} catch(Exception ignore) {
								}
							} else {
								try {
									Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
									intent.setType("image/*");
									intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.image_share));
									intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, selectedImageUris);
									startActivity(Intent.createChooser(intent, getResources().getString(R.string.image_share)));
								} catch(Exception ignore) {
								}
							}
						}
						// The debounce time is updated even when nothing was shared.
						lastClickTime = System.currentTimeMillis();
					}
				} catch(Exception e) {
				}
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(System.currentTimeMillis() - lastClickTime > 500) {
					// Builds the delete confirmation dialog. The plural message is used when more
					// than one picture is selected; one picture, or a failure reading the
					// selection, gives the singular message.
					View view = View.inflate(MainS23GalaxyImageProductionActivity.this, R.layout.dialog_delete, null);

					TextView deleteMsg = (TextView) view.findViewById(R.id.delete_msg);
					TextView cancel = (TextView) view.findViewById(R.id.cancel);
					TextView delete = (TextView) view.findViewById(R.id.delete);

					try {
						ArrayList<Image> selectedImages = imageAdapter.selectedImages;
						if(selectedImages.size() > 1) {
							deleteMsg.setText(R.string.gallery_delete_more_tips);
						} else {
							deleteMsg.setText(R.string.gallery_delete_one_tips);
						}
					} catch (Exception e) {
						deleteMsg.setText(R.string.gallery_delete_one_tips);
					}

					// Both dialog buttons take the accent color of the first matching variant. A
					// package matching none of these checks keeps the layout's colors.
					if(AppVariant.isCoolMi(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.cool_mi_accent_color));
						delete.setTextColor(getResources().getColor(R.color.cool_mi_accent_color));
					} else if(AppVariant.isCoolS20(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.cool_s20_accent_color));
						delete.setTextColor(getResources().getColor(R.color.cool_s20_accent_color));
					} else if(AppVariant.isOs13(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.os13_accent_color));
						delete.setTextColor(getResources().getColor(R.color.os13_accent_color));
					} else if(AppVariant.isHw(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.hw_accent_color));
						delete.setTextColor(getResources().getColor(R.color.hw_accent_color));
					} else if(AppVariant.isS10(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.s10_accent_color));
						delete.setTextColor(getResources().getColor(R.color.s10_accent_color));
					} else if(AppVariant.isS20(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.s20_accent_color));
						delete.setTextColor(getResources().getColor(R.color.s20_accent_color));
					} else if(AppVariant.isS2(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.s2_accent_color));
						delete.setTextColor(getResources().getColor(R.color.s2_accent_color));
					} else if(AppVariant.isMix(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.mix_accent_color));
						delete.setTextColor(getResources().getColor(R.color.mix_accent_color));
					} else if(AppVariant.isOs14(getPackageName())) {
						cancel.setTextColor(getResources().getColor(R.color.os14_accent_color));
						delete.setTextColor(getResources().getColor(R.color.os14_accent_color));
					}

					Dialog dialog = new Dialog(MainS23GalaxyImageProductionActivity.this);
					dialog.setContentView(view);
					dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
					// Looks up the platform's title divider by name at run time. When the dialog
					// has one, it is made transparent; otherwise nothing changes.
					int dividerId = getResources().getIdentifier("android:id/titleDivider", null, null);
					View divider = dialog.findViewById(dividerId);
					if(divider != null) {
						divider.setBackgroundColor(Color.TRANSPARENT);
					}
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					delete.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
							// From Android Q the app asks the user to confirm through MediaStore,
							// using request code 2, and onActivityResult finishes the cleanup.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
								try {
									// Empties the previous batch, so only this selection's URIs go
									// into the request and into onActivityResult.
									pendingDeleteUris.clear();
									ArrayList<Image> selectedImages = imageAdapter.selectedImages;
									if(selectedImages != null && selectedImages.size() > 0) {
										int selectedImageSize = selectedImages.size();
										for(int i = 0; i < selectedImageSize; i++) {
											Image selectedImage = selectedImages.get(i);
											String selectedImagePath = selectedImage.path;
											if(!AppVariant.isPathInvalid(selectedImagePath)) {
												Uri selectedImageUri = AppVariant.getUriForFile(MainS23GalaxyImageProductionActivity.this, selectedImagePath);
												pendingDeleteUris.add(selectedImageUri);
											} else {
												Uri selectedImageUri = AppVariant.getUriForMedia(MainS23GalaxyImageProductionActivity.this, selectedImagePath);
												pendingDeleteUris.add(selectedImageUri);
											}
										}
										// 设置挂起请求
										PendingIntent pi = MediaStore.createDeleteRequest(getApplicationContext().getContentResolver(), pendingDeleteUris);
										// 发送用户权限请求
										startIntentSenderForResult(pi.getIntentSender(), 2, null, 0, 0, 0);
									}
								} catch(Exception e) {
								}
							} else {
								try {
									// Below Android Q, files are deleted directly on a worker
									// thread. The grid is faded to alpha 0 while it runs, and only
									// the "show_folder_image" broadcast restores it.
									BitmapUtils.showMessage(MainS23GalaxyImageProductionActivity.this, "Deleting...");
								} catch(Exception ignore) {
								}
								if(imageRecyclerView != null) {
									imageRecyclerView.setAlpha(0);
								}
								Thread deleteThread = new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											// Waits 500 ms before reading the selection, then
											// reads it through the static getImageAdapter accessor
											// from this background thread.
											Thread.sleep(500);
											ArrayList<Image> selectedImages = getImageAdapter(MainS23GalaxyImageProductionActivity.this).getSelectedImages();
											if(selectedImages != null && selectedImages.size() > 0) {
												int selectedImageSize = selectedImages.size();
												for(int i = 0; i < selectedImageSize; i++) {
													String selectedImagePath = selectedImages.get(i).getPath();
													// A false isPathInvalid result takes the video
													// route. It scans the whole video table for the row
													// whose DATA equals the path, deletes only the first
													// match by _ID, then deletes the file itself.
													if(!AppVariant.isPathInvalid(selectedImagePath)) {
														File selectedImageFile = new File(selectedImagePath);
														if(selectedImageFile.exists()) {
															String[] proj = {MediaStore.Video.Thumbnails._ID, MediaStore.Video.Thumbnails.DATA};
															Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
															if(cursor != null) {
																while(cursor.moveToNext()) {
																	String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA));
																	if(data.equals(selectedImageFile.getPath())) {
																		String thumbnailId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails._ID));
																		getApplicationContext().getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Thumbnails._ID + "=" + thumbnailId, null);
																		break;
																	}
																}
																cursor.close();
															}
															selectedImageFile.delete();
															// A media scan task is created for the deleted
															// file's path.
															MediaScanTask mediaScanTask = new MediaScanTask(getApplicationContext(), selectedImageFile.getPath());
															// Removes any preference stored under the picture's
															// path as its key.
															if(PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getString(selectedImagePath, null) != null) {
																PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).edit().remove(selectedImagePath).apply();
															}
															try {
																// Drops favorites that have the same path. The try
																// block keeps a failure here from stopping the
																// deletion of the remaining selected files.
																if(AlbumConstants.favoriteImages.size() > 0) {
																	int favImgSize = AlbumConstants.favoriteImages.size();
																	for(int j = 0; j < favImgSize; j++) {
																		if(AlbumConstants.favoriteImages.get(j).getPath().equals(selectedImagePath)) {
																			AlbumConstants.favoriteImages.remove(j);
																		}
																	}
																}
															} catch (Exception e) {
															}
														}
													} else {
														try {
															// The image route first removes, for the current
															// variant only, a copy in the app's external files
															// directory when the path contains that variant's
															// burst marker. For example, on Os13 a path ending
															// in os13_burst_1.jpg also deletes os13_burst_1.jpg
															// in getExternalFilesDir(null). Then the image row
															// and the file are removed the same way as for
															// videos.
															if(AppVariant.isOs14(getPackageName())) {
																if(selectedImagePath.contains("burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															} else if(AppVariant.isS2(getPackageName())) {
																if(selectedImagePath.contains("s2_burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															} else if(AppVariant.isMix(getPackageName())) {
																if(selectedImagePath.contains("mix_burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															} else if(AppVariant.isS10(getPackageName())) {
																if(selectedImagePath.contains("ones10_burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															} else if(AppVariant.isS20(getPackageName())) {
																if(selectedImagePath.contains("ones20_burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															} else if(AppVariant.isHw(getPackageName())) {
																if(selectedImagePath.contains("onehw_burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															} else if(AppVariant.isOs13(getPackageName())) {
																if(selectedImagePath.contains("os13_burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															} else if(AppVariant.isCoolS20(getPackageName())) {
																if(selectedImagePath.contains("s20_burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															} else if(AppVariant.isCoolMi(getPackageName())) {
																if(selectedImagePath.contains("coolmi_burst_")) {
																	String fileName = FileUtil.getFileName(selectedImagePath);
																	String filePath = getExternalFilesDir(null).getAbsolutePath() + File.separator + fileName;
																	FileUtil.deleteFile(filePath);
																}
															}
															File selectedImageFile = new File(selectedImagePath);
															if(selectedImageFile.exists()) {
																String[] proj = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA};
																Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
																if(cursor != null) {
																	while(cursor.moveToNext()) {
																		String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA));
																		if(data.equals(selectedImageFile.getPath())) {
																			String thumbnailId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails._ID));
																			getApplicationContext().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails._ID + "=" + thumbnailId, null);
																			break;
																		}
																	}
																	cursor.close();
																}
																selectedImageFile.delete();
																// When the file still exists after delete(),
																// AppConfig.onDeleteFailed is called. The cleanup
																// below runs either way.
																if(selectedImageFile.exists()) {
																	AppConfig.onDeleteFailed();
																}
																MediaScanTask mediaScanTask = new MediaScanTask(getApplicationContext(), selectedImageFile.getPath());
																if(PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getString(selectedImagePath, null) != null) {
																	PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).edit().remove(selectedImagePath).apply();
																}
																if(AlbumConstants.favoriteImages.size() > 0) {
																	int favImgSize = AlbumConstants.favoriteImages.size();
																	for(int j = 0; j < favImgSize; j++) {
																		if(AlbumConstants.favoriteImages.get(j).getPath().equals(selectedImagePath)) {
																			AlbumConstants.favoriteImages.remove(j);
																		}
																	}
																}
															}
														} catch (Exception e) {
														}
													}
												}
											}
											runOnUiThread(new Runnable() {
												@Override
												public void run() {
													// Back on the UI thread: the count of pictures left
													// is all adapter entries minus the selected ones
													// minus entries whose status is 0. For example, 20
													// entries, 3 selected and 2 with status 0 leave 15,
													// so select mode ends and the grid reloads. A result
													// of 0 or less closes this screen and reopens the
													// album.
													ArrayList<Image> allImages = imageAdapter.images;
													int allImageSize = allImages.size();
													int allHiddenImageSize = 0;
													if(allImageSize > 0) {
														for(int j = 0; j < allImageSize; j++) {
															Image image = allImages.get(j);
															if(image.status == 0) {
																allHiddenImageSize++;
															}
														}
													}
													allImageSize = allImageSize - selectedImages.size() - allHiddenImageSize;
													if(allImageSize > 0) {
														hasRemainingImages = true;
													} else {
														hasRemainingImages = false;
													}
													if(!hasRemainingImages) {
														hasRemainingImages = false;
														// This broadcast also reaches this activity's own
														// actionReceiver, which finishes it.
														// AlbumConstants.openAlbum then starts the album
														// again with the arguments 1, true, 0 and null.
														Intent intent = new Intent("finish_activity");
														sendBroadcast(intent.setPackage(getPackageName()));
														AlbumConstants.openAlbum(MainS23GalaxyImageProductionActivity.this, 1, true, 0, null);
														AlbumConstants.currentTitle = null;
													} else {
														backButton.setVisibility(View.VISIBLE);
														folderNameText.setVisibility(View.VISIBLE);
														closeButton.setVisibility(View.GONE);
														shareButton.setVisibility(View.GONE);
														deleteButton.setVisibility(View.GONE);
														favoriteButton.setVisibility(View.GONE);
														refreshAdState();
														imageAdapter.selectMode = false;
														imageAdapter.selectedPositions = null;
														imageAdapter.notifyDataSetChanged();
														// The title falls back to the albums label when no
														// album title is stored.
														if(AlbumConstants.currentTitle != null) {
															folderNameText.setText(AlbumConstants.currentTitle);
														} else {
															folderNameText.setText(getResources().getString(R.string.albums));
														}
														hasRemainingImages = false;
														loadImages();
													}
													// The selection is cleared in both branches, so it
													// never survives into the reloaded grid.
													imageAdapter.selectedImages.clear();
												}
											});
										} catch (Exception | Error e) {
										}
									}
								});
								deleteThread.start();
							}
						}
					});
					try {
						// The size is set after show(): 305 dp wide, as tall as its content,
						// centered vertically. Back cancels the dialog, but a touch outside it
						// does not.
						dialog.show();
						WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
						params.width = Math.round(DensityUtils.dpToPixels(305.0f));
						params.height = WindowManager.LayoutParams.WRAP_CONTENT;
						params.gravity = Gravity.CENTER_VERTICAL;
						dialog.setCancelable(true);
						dialog.setCanceledOnTouchOutside(false);
						dialog.getWindow().setAttributes(params);
					} catch (Exception e) {
					}
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(System.currentTimeMillis() - lastClickTime > 500) {
					// Adds each selected picture to the shared favorites list as a new Image with
					// the same path. The date added, and for videos the duration, come from
					// MediaStore; a path with no matching row keeps 0, and when several rows match
					// the last one wins.
					ArrayList<Image> selectedImages = imageAdapter.selectedImages;
					if(selectedImages != null && selectedImages.size() > 0) {
						int selectedImageSize = selectedImages.size();
						for(int i = 0; i < selectedImageSize; i++) {
							Image favoriteImage = new Image();
							String selectedImagePath = selectedImages.get(i).path;
							favoriteImage.path = selectedImagePath;
							// As in sharing and deleting, a false isPathInvalid result reads the
							// video table, including duration. A true result reads the image table
							// and sets the duration to 0.
							boolean pathInvalid = AppVariant.isPathInvalid(selectedImagePath);
							try {
								if(!pathInvalid) {
									String[] proj = {"_data", "duration", "date_added"};
									Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
									File selectedImageFile = new File(selectedImagePath);
									long dateAdded = 0;
									long duration = 0;
									if(cursor != null) {
										while(cursor.moveToNext()) {
											if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(selectedImageFile.getPath())) {
												dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
												duration = cursor.getLong(cursor.getColumnIndexOrThrow("duration"));
											}
										}
										cursor.close();
									}
									favoriteImage.dateAdded = dateAdded;
									favoriteImage.duration = duration;
									AlbumConstants.favoriteImages.add(favoriteImage);
								} else {
									String[] proj = {"_data", "date_added"};
									Cursor cursor = getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
									File selectedImageFile = new File(selectedImagePath);
									long dateAdded = 0;
									if(cursor != null) {
										while(cursor.moveToNext()) {
											if(cursor.getString(cursor.getColumnIndexOrThrow("_data")).equals(selectedImageFile.getPath())) {
												dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow("date_added"));
											}
										}
										cursor.close();
									}
									favoriteImage.dateAdded = dateAdded;
									favoriteImage.duration = 0;
									AlbumConstants.favoriteImages.add(favoriteImage);
								}
							} catch(Exception ignore) {
							}
						}
						// Leaves select mode and reloads, the same way the close button does.
						backButton.setVisibility(View.VISIBLE);
						folderNameText.setVisibility(View.VISIBLE);
						closeButton.setVisibility(View.GONE);
						shareButton.setVisibility(View.GONE);
						deleteButton.setVisibility(View.GONE);
						favoriteButton.setVisibility(View.GONE);
						refreshAdState();
						imageAdapter.selectMode = false;
						imageAdapter.selectedPositions = null;
						imageAdapter.notifyDataSetChanged();
						imageAdapter.selectedImages.clear();
						loadImages();
						// Drop duplicate favorites
						ArrayList<Image> favoriteImages = AlbumConstants.favoriteImages;
						// Keeps the first copy of each entry in list order. contains relies on
						// Image.equals, so what counts as a duplicate depends on that method; each
						// favorite added above is a new Image object.
						ArrayList<Image> uniqueFavoriteImages = new ArrayList<>();
						for(Image image : favoriteImages) {
							if(!uniqueFavoriteImages.contains(image)) {
								uniqueFavoriteImages.add(image);
							}
						}
						AlbumConstants.favoriteImages = uniqueFavoriteImages;
					}
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
		smoothToTopView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(System.currentTimeMillis() - lastClickTime > 500) {
					if(imageAdapter != null) {
						ArrayList<Image> allImages = imageAdapter.images;
						if(allImages != null) {
							// With more than 10 items, the jump to position 10 keeps the smooth
							// scroll short. From position 500, for example, only 10 positions are
							// animated. With 10 or fewer it scrolls smoothly all the way.
							if(allImages.size() > 10) {
								if(imageRecyclerView != null) {
									// Jump near the top first, then scroll smoothly the rest of the way
									imageRecyclerView.scrollToPosition(10);
									imageRecyclerView.smoothScrollToPosition(0);
								}
							} else if(imageRecyclerView != null) {
								imageRecyclerView.smoothScrollToPosition(0);
							}
						}
					}
					lastClickTime = System.currentTimeMillis();
				}
			}
		});
	}
	
	/**
	 * Shows "Loading..." and starts a new thread with ImageLoadRunnable and an empty callback.
	 * Every call starts its own thread, and it is called from onResume, onStart, the
	 * "reload_image_from_sdcard" broadcast, and after deleting or marking favorites.
	 */
	public final void loadImages() {
		try {
			BitmapUtils.showMessage(MainS23GalaxyImageProductionActivity.this, "Loading...");
		} catch(Exception ignore) {
		}
		ImageLoadCallback imageLoadCallback = new ImageLoadCallback() {
		};
		Thread loadThread = new Thread(new ImageLoadRunnable(MainS23GalaxyImageProductionActivity.this, imageLoadCallback));
		loadThread.start();
	}

	/**
	 * Binds the layout views and builds the two pager pages. Both RecyclerViews are created in
	 * code and added to pageViews before the pager adapter is set, because getCount and
	 * instantiateItem read that list.
	 */
	public final void bindViews() {
		rootView = (LinearLayout) findViewById(R.id.root_view);
		RelativeLayout topBar = (RelativeLayout) findViewById(R.id.rl_top_bar);
		backIcon = (ImageView) findViewById(R.id.back_icon);
		closeIcon = (ImageView) findViewById(R.id.close_icon);
		backButton = (RelativeLayout) findViewById(R.id.btn_back);
		closeButton = (RelativeLayout) findViewById(R.id.btn_close);
		imageRecyclerView = new RecyclerView(this);
		folderRecyclerView = new RecyclerView(this);
		// Turns off the overscroll edge effect on both pages.
		imageRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		folderRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		pageViews.add(imageRecyclerView);
		pageViews.add(folderRecyclerView);
		
		folderNameText = (TextView) findViewById(R.id.tv_folder_name);
		smoothToTopView = (FrameLayout) findViewById(R.id.smooth_to_top);
		shareButton = (ImageView) findViewById(R.id.share_image);
		deleteButton = (ImageView) findViewById(R.id.delete_image);
		favoriteButton = (ImageView) findViewById(R.id.favorite_image);
		selectCountText = (TextView) findViewById(R.id.select_count_text);
		
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter();
		viewPager.setAdapter(tabPagerAdapter);
		tabStrip = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setViewPager(viewPager);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Selecting the photos page reloads the album at index 1 when back from an opened
				// album requested it, then stores the title bar text as
				// AlbumConstants.currentTitle for later screens; an empty title is not stored.
				if(position == 0) {
					if(pendingAlbumReload && folders != null && folders.size() > 0) {
						loadFolderImages(MainS23GalaxyImageProductionActivity.this, folders.get(1));
						pendingAlbumReload = false;
						isAlbumLoaded = true;
					}
					if(folderNameText != null) {
						String currentTitle = folderNameText.getText().toString();
						if(!TextUtils.isEmpty(currentTitle)) {
							AlbumConstants.currentTitle = currentTitle;
						}
					}
				} else {
					// Moving to the albums page hides the scroll-to-top button and fades the tab
					// strip back in 150 ms later, undoing the alpha 0 that the back handling set.
					if(smoothToTopView != null) {
						smoothToTopView.setVisibility(View.GONE);
					}
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							tabStrip.setAlpha(1);
						}
					}, 150);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if(state == ViewPager.SCROLL_STATE_IDLE) {
					// Swiping is turned off only once the pager is idle. This keeps an opened
					// album from being swiped away, and the back handling turns it on again.
					if(isShowingFolders) {
						viewPager.setIsCanScroll(false);
					}
				}
			}
		});
		
		if(AppVariant.isCoolMi(getPackageName())) { // 显示金币
			// The coin counter starts hidden. onResume sets its number, and a tap broadcasts
			// "show_coin_system_view" for another component, with the shared 500 ms debounce.
			coinLayout = (LinearLayout) findViewById(R.id.coin_layout);
			coinText = (TextView) findViewById(R.id.coin_text);
			coinLayout.setVisibility(View.GONE);
			coinLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(System.currentTimeMillis() - lastClickTime > 500) {
						Intent intent = new Intent("show_coin_system_view");
						sendBroadcast(intent.setPackage(getPackageName()));
						lastClickTime = System.currentTimeMillis();
					}
				}
			});
		}
		if(AppVariant.isCoolMi(getPackageName())) {
			// The tab indicator takes the accent color of the first matching variant. A package
			// matching none of these checks keeps the strip's own color.
			tabStrip.setIndicatorColor(getResources().getColor(R.color.cool_mi_accent_color));
		} else if(AppVariant.isCoolS20(getPackageName())) {
			tabStrip.setIndicatorColor(getResources().getColor(R.color.cool_s20_accent_color));
		} else if(AppVariant.isOs13(getPackageName())) {
			tabStrip.setIndicatorColor(getResources().getColor(R.color.os13_accent_color));
		} else if(AppVariant.isHw(getPackageName())) {
			tabStrip.setIndicatorColor(getResources().getColor(R.color.hw_accent_color));
		} else if(AppVariant.isS10(getPackageName())) {
			tabStrip.setIndicatorColor(getResources().getColor(R.color.s10_accent_color));
		} else if(AppVariant.isS20(getPackageName())) {
			tabStrip.setIndicatorColor(getResources().getColor(R.color.s20_accent_color));
		} else if(AppVariant.isS2(getPackageName())) {
			tabStrip.setIndicatorColor(getResources().getColor(R.color.s2_accent_color));
		} else if(AppVariant.isMix(getPackageName())) {
			tabStrip.setIndicatorColor(getResources().getColor(R.color.mix_accent_color));
		} else if(AppVariant.isOs14(getPackageName())) {
			tabStrip.setIndicatorColor(getResources().getColor(R.color.os14_accent_color));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads only when another screen asked for it through "is_reload_image_from_sdcard",
		// then clears the flag. onResume, which follows, starts a load of its own as well.
		if(PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_reload_image_from_sdcard", false)) {
			loadImages();
			PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).edit().putBoolean("is_reload_image_from_sdcard", false).apply();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean hasNetwork = AppConfig.enabled;
		if(!PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_remove_ad", false)) {
			PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_prime_month", false);
		}
		// Each return to the foreground starts a new image load.
		loadImages();
		if(AppVariant.isCoolMi(getPackageName())) {
			// The coin count defaults to 20 when the preference has never been written.
			int coin = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getInt("coin_quantity", 20);
			if(coinText != null) {
				coinText.setText(String.valueOf(coin));
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		boolean hasNetwork = AppConfig.enabled;
		// The lock flag is reset each time the screen leaves the foreground, so the next album
		// list is built unlocked.
		isFolderLocked = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			ArrayList<Image> favoriteImages = AlbumConstants.favoriteImages;
			if (favoriteImages != null && favoriteImages.size() > 0) {
				SQLiteDatabase db = FavoriteDbHelper.getInstance(this).getWritableDatabase();
				db.execSQL("DROP TABLE IF EXISTS favorite_table");
				// SQLite does not enforce the length 20 in varchar(20). favorite_path is the
				// primary key, so when two entries share a path, insert fails for the second and
				// the first row stays.
				db.execSQL("CREATE TABLE favorite_table (favorite_path varchar(20) primary key, favorite_time integer, favorite_duration integer);");
				int favoriteImageSize = AlbumConstants.favoriteImages.size();
				for (int i = 0; i < favoriteImageSize; i++) {
					ContentValues values = new ContentValues();
					values.put("favorite_path", AlbumConstants.favoriteImages.get(i).path);
					values.put("favorite_time", AlbumConstants.favoriteImages.get(i).dateAdded);
					values.put("favorite_duration", AlbumConstants.favoriteImages.get(i).duration);
					db.insert("favorite_table", null, values);
				}
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			// 200 ms after the window regains focus, returns the grid to the position ExitHandler
			// stored when the picture was tapped, then clears the flag. The flag is cleared even
			// when scrolling fails, so the jump happens at most once per tap.
			getWindow().getDecorView().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if(PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_select_image_from_gallery", false)) {
							int position = PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getInt("select_photo_position", 0);
							imageRecyclerView.scrollToPosition(position);
							PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).edit().putBoolean("is_select_image_from_gallery", false).apply();
						}
					} catch(Exception e) {
						PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).edit().putBoolean("is_select_image_from_gallery", false).apply();
					}
				}
			}, 200);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(actionReceiver != null) {
			try {
				unregisterReceiver(actionReceiver);
			} catch(IllegalArgumentException ignore) {
			}
		}
		AlbumConstants.currentTitle = null;
		if(imageAdapter != null && imageAdapter.loadTask != null) {
			imageAdapter.loadTask.cancel(true);
		}
		isAlbumLoaded = false;
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("notification", false).apply();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (imageAdapter.selectMode) {
				backButton.setVisibility(View.VISIBLE);
				folderNameText.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.GONE);
				shareButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				favoriteButton.setVisibility(View.GONE);
				imageAdapter.selectMode = false;
				imageAdapter.selectedPositions = null;
				imageAdapter.notifyDataSetChanged();
				imageAdapter.clearSelection();
				refreshAdState();
			} else {
				if(isShowingFolders) {
					tabStrip.setVisibility(View.VISIBLE);
					tabStrip.setAlpha(0);
					viewPager.setCurrentItem(1);
					isShowingFolders = false;
					viewPager.setIsCanScroll(true);
					folderNameText.setText(getResources().getString(R.string.albums));
					pendingAlbumReload = true;
				} else {
					boolean need_to_return_mainactivity_when_enter_from_notification = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("notification", false);
					if(need_to_return_mainactivity_when_enter_from_notification) {
						if(AppVariant.isS10(getPackageName()) || AppVariant.isCoolMi(getPackageName()) || AppVariant.isOs13(getPackageName()) || AppVariant.isHw(getPackageName()) || AppVariant.isCoolS20(getPackageName()) || AppVariant.isS20(getPackageName()) || AppVariant.isS21(getPackageName()) || AppVariant.isOs14(getPackageName())) {
							boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
							boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
							if(!is_remove_ad && !is_prime_month) {
								boolean hasNetwork = AppConfig.enabled;
								AdCounter.recordEvent(this, "album_back");
							}
						} else if(AppVariant.isMix(getPackageName())) {
							boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
							boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
							if(!is_remove_ad && !is_prime_month) {
								boolean hasNetwork = AppConfig.enabled;
							}
						}
						PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("is_need_to_kill_process_when_enter_from_notification", true).apply();
						Intent intent = new Intent("start_main_activity");
						sendBroadcast(intent.setPackage(getPackageName()));
					} else {
						if(AppVariant.isS10(getPackageName()) || AppVariant.isCoolMi(getPackageName()) || AppVariant.isOs13(getPackageName()) || AppVariant.isHw(getPackageName()) || AppVariant.isCoolS20(getPackageName()) || AppVariant.isS20(getPackageName()) || AppVariant.isS21(getPackageName()) || AppVariant.isOs14(getPackageName())) {
							boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
							boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
							if(!is_remove_ad && !is_prime_month) {
								boolean hasNetwork = AppConfig.enabled;
								AdCounter.recordEvent(this, "album_back");
							}
						} else if(AppVariant.isMix(getPackageName())) {
							boolean is_remove_ad = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false);
							boolean is_prime_month = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false);
							if(!is_remove_ad && !is_prime_month) {
								boolean hasNetwork = AppConfig.enabled;
							}
						}
						Intent intent = new Intent("finish_production_activity");
						sendBroadcast(intent.setPackage(getPackageName()));
						finish();
						overridePendingTransition(0, R.anim.activity_out);
					}
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Called each time select mode ends. In the CoolMi variant it hides the coin counter.
	 */
	public final void refreshAdState() {
		if(!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)) {
			if(PreferenceManager.getDefaultSharedPreferences(MainS23GalaxyImageProductionActivity.this).getBoolean("is_prime_month", false)) {
			} else {
				if(AppVariant.isAdFree(getPackageName())) {

				}
				else if(AppVariant.isMix(getPackageName())) {

				}
			}
		}
		if(AppVariant.isCoolMi(getPackageName())) {
			if(coinLayout != null) {
				coinLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows one album in the grid. It scrolls to the top, cancels any ImageLoadTask still running
	 * on the adapter, and starts a new one with the album's images, so only the latest request
	 * fills the grid. A null album or adapter does nothing.
	 */
	public static void loadFolderImages(MainS23GalaxyImageProductionActivity activity, AlbumEntry folder) {
		if(folder != null && activity.imageAdapter != null) {
			activity.imageRecyclerView.scrollToPosition(0);
			ProductionImageAdapter imageAdapter = activity.imageAdapter;
			ArrayList<Image> images = folder.images;
			AsyncTask loadTask = imageAdapter.loadTask;
			if(loadTask == null) {
				(imageAdapter.loadTask = imageAdapter.new ImageLoadTask(images)).execute();
			} else {
				// Cancel the running load before starting a new one
				loadTask.cancel(true);
				imageAdapter.loadTask = null;
				(imageAdapter.loadTask = imageAdapter.new ImageLoadTask(images)).execute();
			}
		}
	}

	/**
	 * Static accessor the pre-Q delete thread uses to reach the grid adapter.
	 */
	public static ProductionImageAdapter getImageAdapter(MainS23GalaxyImageProductionActivity activity) {
		return activity.imageAdapter;
	}

	/**
	 * Builds the album list with a new layout manager and adapter on each call, taking the current
	 * isFolderLocked and folderPosition values; album taps go to FolderAdapterListener. It does
	 * nothing when no albums have been delivered.
	 */
	public static void populateFolderList(MainS23GalaxyImageProductionActivity activity) {
		if(activity.folders == null || activity.folders.isEmpty()) {
			return;
		}
		activity.folderRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
		ProductionFolderAdapter folderAdapter = new ProductionFolderAdapter(activity, activity.folders, activity.isFolderLocked, activity.folderPosition);
		folderAdapter.setOnFolderSelectListener(new FolderAdapterListener(activity));
		activity.folderRecyclerView.setAdapter(folderAdapter);
	}

	/**
	 * Hands the albums the loader built to the screen on its main thread; AlbumSelectTask then
	 * shows the first album and fills the albums page.
	 */
	public static class AlbumLoader {
		public final MainS23GalaxyImageProductionActivity activity;

		public AlbumLoader(MainS23GalaxyImageProductionActivity activity) {
			this.activity = activity;
		}

		/**
		 * Can be called from any thread. runOnUiThread runs the delivery at once when already on
		 * the UI thread and posts it otherwise.
		 */
		public void deliver(ArrayList<AlbumEntry> albums) {
			activity.runOnUiThread(new AlbumDelivery(this, albums));
		}
	}

	/**
	 * Runs on the UI thread to install delivered albums and show them.
	 */
	public static class AlbumDelivery implements Runnable {
		public final AlbumLoader loader;
		public final ArrayList<AlbumEntry> albums;

		public AlbumDelivery(AlbumLoader loader, ArrayList<AlbumEntry> albums) {
			this.loader = loader;
			this.albums = albums;
		}

		@Override
		public void run() {
			// The loading dialog is dismissed first, so it closes even when the screen is already
			// finishing and the albums are dropped.
			BitmapUtils.dismissLoading();
			if(loader.activity.isFinishing() || loader.activity.isDestroyed()) {
				return;
			}
			loader.activity.folders = albums;
			// Stores the albums before AlbumSelectTask runs, synchronously, because that task
			// reads them through the activity.
			new AlbumSelectTask(loader).run();
		}
	}

	/**
	 * A tap on a picture. The home page (or HomeActionReceiver) set one from_homepage_* flag before
	 * opening the gallery: the picture goes to that tool (as input_file_path, or as the pref the
	 * tool reads when it comes back for a replacement photo) and the gallery closes. With no flag
	 * set the viewer opens on the album's pictures.
	 */
	public static class ExitHandler implements ProductionImageAdapter.OnItemClickListener {
		public final MainS23GalaxyImageProductionActivity activity;

		public ExitHandler(MainS23GalaxyImageProductionActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(Image image, int position) {
			// Taps on entries without a path and taps within 500 ms of the last accepted tap are
			// ignored.
			if(image.path == null || System.currentTimeMillis() - activity.lastClickTime <= 500) {
				return;
			}
			activity.lastClickTime = System.currentTimeMillis();
			String path = image.path;
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
			// Stores the tapped grid position. onWindowFocusChanged reads it when this screen
			// regains focus and scrolls back to it.
			preferences.edit().putInt("select_photo_position", position).putBoolean("is_select_image_from_gallery", true).apply();
			// The instagram flags lead to no screen of this build: they fall through to the viewer.
			Intent intent = null;
			// The first flag that is set wins, in this order. This handler reads the flags but
			// never clears them.
			if(preferences.getBoolean("from_homepage_edit", false)) {
				MainS23GalaxyEditImageActivity.startEditActivity(activity, path, "", 2, "single_image_to_edit");
			} else if(preferences.getBoolean("from_homepage_beautify", false)) {
				MainS23GalaxyBeautyActivity.launch(activity, path, "", 2, "single_image_to_beauty");
			} else if(preferences.getBoolean("from_homepage_spiral", false)) {
				intent = new Intent(activity, MainS23GalaxySpiralActivity.class).putExtra("input_file_path", path);
			} else if(preferences.getBoolean("from_homepage_solidcolorart_replace_photo", false) || preferences.getBoolean("from_homepage_solidcolorart_light_photo", false)) {
				// The open art screen takes the photo in onNewIntent.
				intent = new Intent(activity, MainS23GalaxySolidColorArtActivity.class).putExtra("input_file_path", path);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			} else if(preferences.getBoolean("from_homepage_solidcolorart", false)) {
				intent = new Intent(activity, MainS23GalaxySolidColorArtActivity.class).putExtra("input_file_path", path);
			} else if(preferences.getBoolean("from_homepage_blur", false)) {
				// The blur screen takes its input through a static field. The picture is decoded
				// here on the UI thread, and decodeFile returns null for a file it cannot read.
				MainS23GalaxyBlurActivity.inputBitmap = BitmapFactory.decodeFile(path);
				intent = new Intent(activity, MainS23GalaxyBlurActivity.class);
			} else if(preferences.getBoolean("from_homepage_alridex_replace_bg_photo", false)) {
				// Branches that only store a path start no screen. The gallery still closes, and
				// the tool that opened it picks the path up from the preferences.
				preferences.edit().putString("alridex_replace_bg_photo_path", path).apply();
			} else if(preferences.getBoolean("from_homepage_alridex", false)) {
				intent = new Intent(activity, MainS23GalaxyMainS23GalaxyAlriDexActivity.class).putExtra("input_file_path", path);
			} else if(preferences.getBoolean("from_homepage_clipboard_add_photo", false)) {
				preferences.edit().putString("clipboard_add_photo_path", path).apply();
			} else if(preferences.getBoolean("from_homepage_clipboard_replace_bg_photo", false)) {
				preferences.edit().putString("clipboard_replace_bg_photo_path", path).apply();
			} else if(preferences.getBoolean("from_homepage_clipboard", false)) {
				intent = new Intent(activity, MainS23GalaxyClipboardActivity.class).putExtra("file_path", path);
			} else if(preferences.getBoolean("from_homepage_double_exposure_src", false)) {
				preferences.edit().putString("double_exposure_src_photo_path", path).apply();
			} else if(preferences.getBoolean("from_homepage_double_exposure_dst", false)) {
				preferences.edit().putString("double_exposure_dst_photo_path", path).apply();
			} else if(preferences.getBoolean("from_homepage_double_exposure", false)) {
				intent = new Intent(activity, MainS23GalaxyDoubleExposureActivity.class).putExtra("input_file_path", path);
			} else if(preferences.getBoolean("from_homepage_cutout", false)) {
				intent = new Intent(activity, MainS23GalaxyCutOutActivity.class).putExtra("CUTOUT_EXTRA_SOURCE", path);
			} else if(preferences.getBoolean("from_homepage_import_photo", false)) {
				preferences.edit().putString("import_photo_path", path).apply();
			} else {
				// Builds the viewer's list from entries that have a path, and finds the tapped one
				// by identity. For example, entries [no path, a, b(tapped), c] give [a, b, c] and
				// selectPosition 1, while the grid position was 2.
				ArrayList<String> paths = new ArrayList<>();
				int selectPosition = 0;
				for(Image item : activity.imageAdapter.images) {
					if(item.path != null) {
						if(item == image) {
							selectPosition = paths.size();
						}
						paths.add(item.path);
					}
				}
				ImageListHolder.images = paths;
				Intent viewer = new Intent(activity, MainS23GalaxyShowProductionImageActivity.class);
				viewer.putExtra("select_image_from_where", "select_image_from_gallery");
				viewer.putExtra("select_position", selectPosition);
				// The viewer also gets the parent folder of the tapped file.
				viewer.putExtra("select_image_folder_path", new File(path).getParent());
				activity.startActivity(viewer);
				activity.overridePendingTransition(R.anim.activity_in, 0);
				// The viewer branch returns early, so the gallery stays open behind the viewer.
				return;
			}
			if(intent != null) {
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in, 0);
			}
			// For every tool branch, closing is posted with ActivityFinishTask so it runs after
			// this click has finished. A branch with no intent closes the gallery without starting
			// anything.
			new Handler().post(new ActivityFinishTask(this));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 2 && resultCode == RESULT_OK) {
			try {
				if(pendingDeleteUris != null && pendingDeleteUris.size() > 0) {
					for(int i = 0; i < pendingDeleteUris.size(); i++) {
						// Each URI from the request is deleted through the content resolver. The
						// local cleanup that follows matches the pre-Q worker thread.
						getApplicationContext().getContentResolver().delete(pendingDeleteUris.get(i), null, null);
					}
					ArrayList<Image> selectedImages = imageAdapter.selectedImages;
					if(selectedImages.size() > 0) {
						for(int i = 0; i < selectedImages.size(); i++) {
							String selectedImagePath = selectedImages.get(i).path;
							new MediaScanTask(getApplicationContext(), selectedImagePath);
							if(PreferenceManager.getDefaultSharedPreferences(this).getString(selectedImagePath, null) != null) {
								PreferenceManager.getDefaultSharedPreferences(this).edit().remove(selectedImagePath).apply();
							}
							try {
								if(AlbumConstants.favoriteImages.size() > 0) {
									int favImgSize = AlbumConstants.favoriteImages.size();
									for(int j = 0; j < favImgSize; j++) {
										if(AlbumConstants.favoriteImages.get(j).path.equals(selectedImagePath)) {
											AlbumConstants.favoriteImages.remove(j);
										}
									}
								}
							} catch (Exception e) {
							}
						}
					}
					ArrayList<Image> allImages = imageAdapter.images;
					int allImageSize = allImages.size();
					int allHiddenImageSize = 0;
					if(allImageSize > 0) {
						for(int j = 0; j < allImageSize; j++) {
							Image image = allImages.get(j);
							if(image.status == 0) {
								allHiddenImageSize++;
							}
						}
					}
					// The same count as in the pre-Q path: for example, 12 entries, 12 selected
					// and none with status 0 leave 0, so the screen closes and the album reopens.
					allImageSize = allImageSize - selectedImages.size() - allHiddenImageSize;
					if(allImageSize > 0) {
						hasRemainingImages = true;
					} else {
						hasRemainingImages = false;
					}
					// With nothing left to show, other listeners get "finish_activity" and the
					// album restarts through AlbumConstants.openAlbum. The stored title is then
					// cleared so the next screen falls back to the albums label.
					if(!hasRemainingImages) {
						hasRemainingImages = false;
						Intent intent = new Intent("finish_activity");
						sendBroadcast(intent.setPackage(getPackageName()));
						AlbumConstants.openAlbum(MainS23GalaxyImageProductionActivity.this, 1, true, 0, null);
						AlbumConstants.currentTitle = null;
					} else {
						backButton.setVisibility(View.VISIBLE);
						folderNameText.setVisibility(View.VISIBLE);
						closeButton.setVisibility(View.GONE);
						shareButton.setVisibility(View.GONE);
						deleteButton.setVisibility(View.GONE);
						favoriteButton.setVisibility(View.GONE);
						refreshAdState();
						imageAdapter.selectMode = false;
						imageAdapter.selectedPositions = null;
						imageAdapter.notifyDataSetChanged();
						if(AlbumConstants.currentTitle != null) {
							folderNameText.setText(AlbumConstants.currentTitle);
						} else {
							folderNameText.setText(getResources().getString(R.string.albums));
						}
						hasRemainingImages = false;
						loadImages();
					}
					// The selection is cleared in both branches.
					imageAdapter.selectedImages.clear();
				}
			} catch (Exception e) {
				// When anything in the main branch throws, the same cleanup and screen reset run
				// again without retrying the resolver deletes.
				try {
					ArrayList<Image> selectedImages = imageAdapter.selectedImages;
					if(selectedImages.size() > 0) {
						for(int i = 0; i < selectedImages.size(); i++) {
							String selectedImagePath = selectedImages.get(i).path;
							new MediaScanTask(getApplicationContext(), selectedImagePath);
							if(PreferenceManager.getDefaultSharedPreferences(this).getString(selectedImagePath, null) != null) {
								PreferenceManager.getDefaultSharedPreferences(this).edit().remove(selectedImagePath).apply();
							}
							try {
								if(AlbumConstants.favoriteImages.size() > 0) {
									int favImgSize = AlbumConstants.favoriteImages.size();
									for(int j = 0; j < favImgSize; j++) {
										if(AlbumConstants.favoriteImages.get(j).path.equals(selectedImagePath)) {
											AlbumConstants.favoriteImages.remove(j);
										}
									}
								}
							} catch (Exception e1) {
							}
						}
					}
					ArrayList<Image> allImages = imageAdapter.images;
					int allImageSize = allImages.size();
					int allHiddenImageSize = 0;
					if(allImageSize > 0) {
						for(int j = 0; j < allImageSize; j++) {
							Image image = allImages.get(j);
							if(image.status == 0) {
								allHiddenImageSize++;
							}
						}
					}
					allImageSize = allImageSize - selectedImages.size() - allHiddenImageSize;
					if(allImageSize > 0) {
						hasRemainingImages = true;
					} else {
						hasRemainingImages = false;
					}
					if(!hasRemainingImages) {
						hasRemainingImages = false;
						Intent intent = new Intent("finish_activity");
						sendBroadcast(intent.setPackage(getPackageName()));
						AlbumConstants.openAlbum(MainS23GalaxyImageProductionActivity.this, 1, true, 0, null);
						AlbumConstants.currentTitle = null;
					} else {
						backButton.setVisibility(View.VISIBLE);
						folderNameText.setVisibility(View.VISIBLE);
						closeButton.setVisibility(View.GONE);
						shareButton.setVisibility(View.GONE);
						deleteButton.setVisibility(View.GONE);
						favoriteButton.setVisibility(View.GONE);
						refreshAdState();
						imageAdapter.selectMode = false;
						imageAdapter.selectedPositions = null;
						imageAdapter.notifyDataSetChanged();
						if(AlbumConstants.currentTitle != null) {
							folderNameText.setText(AlbumConstants.currentTitle);
						} else {
							folderNameText.setText(getResources().getString(R.string.albums));
						}
						hasRemainingImages = false;
						loadImages();
					}
					imageAdapter.selectedImages.clear();
				} catch (Exception e1) {
				}
			}
		}
	}

}
