/*
 * Runs the photo editing screen. It loads the chosen picture in the background into currentBitmap
 * and keeps an untouched copy in originalBitmap. A pager of tool fragments, whose positions equal
 * the MODE_ values in currentMode, works on that bitmap. Applying a tool through the commit button
 * or commitCurrentEdit ends in changeMainBitmap, which replaces currentBitmap with a mutable copy
 * and also writes it to edit.jpg in app storage. Saving goes from the save button, through the
 * size dialog or remembered defaults, to commitCurrentEdit, which flattens overlays into the
 * bitmap, and then to SaveImageTask. Other screens talk to this one through local broadcasts and
 * default shared preference keys, and shared static state (instance, AdManager flags,
 * RotationRecord, AspectRatio) is reset in onDestroy.
 */
package com.brinelin.imageeditlibrary.editimage;



import app.common.base.save.SaveDialog;
import app.common.base.dialog.LoadingDialog;
import app.shared.base.build.flavor.FlavorUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import common.basic.bridge.helper.EventLogger;
import common.dialogs.app.save.SaveDialogCallback;
import common.dialogs.app.save.SaveResult;
import common.dialogs.app.save.SizeOption;
import app.common.widget.toast.ToastUtils;
import app.util.common.tools.AdManager;
import common.dialogs.app.util.AnalyticsTracker;
import common.format.app.image.bitmap.PixelConverter;
import app.util.DensityUtils;
import common.media.edit.Anims;
import common.media.edit.Drawables;
import common.media.edit.Ids;
import common.media.edit.Layouts;
import common.media.edit.Strings;
import common.media.edit.editor.DefaultSaveCallback;
import common.media.edit.editor.ExitDialogCancelListener;
import common.media.edit.editor.ExitDialogConfirmListener;
import common.media.edit.editor.SaveResultRunnable;
import common.media.edit.editor.ShowOriginalCompareTask;
import common.media.edit.editor.fragments.VignetteApplyRunnable;
import common.media.edit.editor.rotate.AspectRatio;
import common.media.edit.editor.rotate.RotationRecord;
import common.media.edit.editor.sticker.StickerItem;
import common.media.edit.editor.tag.TagSaveTask;

import com.base.common.imageanim.MySeekBarView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.base.common.loading.RotateLoading;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.brinelin.imageeditlibrary.BaseActivity;
import com.brinelin.imageeditlibrary.BaseCommonActivity;
import com.brinelin.imageeditlibrary.editimage.fragment.AddTagFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BackgroundFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.BorderFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.ColorMatrixFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.CropFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.DoodleFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FilterListFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FlareFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.FrameFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MainMenuFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.MirrorFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.RotateFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.StirckerFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.TiltShiftFragment;
import com.brinelin.imageeditlibrary.editimage.fragment.VignetteFragment;
import com.brinelin.imageeditlibrary.editimage.ui.AddTextFragment;
import com.brinelin.imageeditlibrary.editimage.ui.TextPiece;
import com.brinelin.imageeditlibrary.editimage.ui.TextStickerView;
import com.brinelin.imageeditlibrary.editimage.view.BackgroundView;
import com.brinelin.imageeditlibrary.editimage.view.BorderView;
import com.brinelin.imageeditlibrary.editimage.view.ColorMatrixImageView;
import com.brinelin.imageeditlibrary.editimage.view.CropImageView;
import com.brinelin.imageeditlibrary.editimage.view.CustomViewPager;
import com.brinelin.imageeditlibrary.editimage.view.DoodleView;
import com.brinelin.imageeditlibrary.editimage.view.FlareView;
import com.brinelin.imageeditlibrary.editimage.view.FrameView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorBottomLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorBottomRightView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorRightView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorTopLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorTopRightView;
import com.brinelin.imageeditlibrary.editimage.view.RotateImageView;
import com.brinelin.imageeditlibrary.editimage.view.StickerView;
import com.brinelin.imageeditlibrary.editimage.view.TiltShiftImageView;
import com.brinelin.imageeditlibrary.editimage.view.VignetteImageView;
import com.brinelin.imageeditlibrary.editimage.view.tag.TagStickerView;
import com.brinelin.imageeditlibrary.tiltshift.SquareRelativeLayout;
import com.example.fontlibs.FontStickerContentLayout;
import com.example.fontlibs.FontTextSticker;
import com.example.fontlibs.FontTextStickerEditLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

public class EditImageActivity extends BaseCommonActivity {
	/**
	 * Static handle to the live editor, assigned in onCreate and set back to null in onDestroy, so
	 * it is null before the first creation and after teardown.
	 */
	public static EditImageActivity instance;
	/**
	 * Used only as the log tag when the interstitial fails to load; the other ad log calls pass
	 * the same text as a literal.
	 */
	private final String TAG = "ggads";
	/**
	 * Loaded interstitial, or null until the load callback fires. It is also reset to null after
	 * the ad is dismissed or fails to show, so each load is shown at most once; showadinte checks
	 * for null before showing.
	 */
	private InterstitialAd interaiVideoEditAd;

	/**
	 * Source image path. It comes from the start() extra or is resolved from a shared URI in
	 * parseIntent, and it feeds LoadImageTask, the size options and the orientation lookup.
	 */
	public String filePath;
	/**
	 * Destination path. It comes from the extra_output extra or from setOutputPath. SaveImageTask
	 * may rewrite it to the public path it actually wrote, and onBackPressed returns it when
	 * nothing changed.
	 */
	public String outputPath;
	/**
	 * Half the screen size in pixels, set in initViews. For example, a 1080x2340 screen gives 540
	 * and 1170. LoadImageTask decodes to this bound and then scales to twice it, which is full
	 * screen.
	 */
	public int halfWidth;
	public int halfHeight;

	public Context context;
	/**
	 * Latest load task. loadImage cancels any earlier one before starting a new one, and onDestroy
	 * cancels and clears it.
	 */
	public LoadImageTask loadImageTask;

	public RotateLoading loadingView;

	/**
	 * Full-resolution size of the source after orientation correction, taken from the full decode
	 * in LoadImageTask. Both are 0 when that decode fails, and onPostExecute then falls back to
	 * the display bitmap's size. The save size options use these values, and SaveImageTask uses
	 * them when the chosen option has a zero dimension.
	 */
	public int imageWidth;
	public int imageHeight;
	/**
	 * True when launched through start() extras and false for ACTION_SEND or ACTION_EDIT. Only
	 * parseIntent writes it.
	 */
	public boolean isFromFilePath;

	/**
	 * Size and format chosen in the save dialog. onConfirm assigns it just before
	 * commitCurrentEdit, and SaveImageTask returns false while it is null.
	 */
	public SaveResult saveResult;

	/**
	 * Values taken by currentMode; MODE_NONE means no tool is open. Each other number is also the
	 * tool's page position in EditPagerAdapter, so MODE_FILTER 2 selects filterListFragment and
	 * MODE_FLARE 15 selects flareFragment.
	 */
	private static final int MODE_NONE = 0;
	private static final int MODE_STICKERS = 1;
	private static final int MODE_FILTER = 2;
	private static final int MODE_CROP = 3;
	private static final int MODE_ROTATION = 4;
	private static final int MODE_TEXT = 5;
	private static final int MODE_PAINT = 6;
	private static final int MODE_TAG = 7;
	private static final int MODE_FRAME = 8;
	private static final int MODE_COLORMATRIX = 9;
	private static final int MODE_TILTSHIFT = 10;
	private static final int MODE_VIGNETTE = 11;
	private static final int MODE_BACKGROUND = 12;
	private static final int MODE_BORDER = 13;
	private static final int MODE_MIRROR = 14;
	private static final int MODE_FLARE = 15;

	// save task
	public SaveImageTask saveTask;

	/**
	 * These view references are bound by id in initViews and stay null until it runs, so any code
	 * that uses them must run after setContentView and initViews.
	 */
	public ImageView backButton;
	public CropImageView cropPanel;
	public LinearLayout mirrorLayout;
	public MirrorLeftView mirrorLeft;
	public MirrorRightView mirrorRight;
	public LinearLayout mirrorSquareLayout;
	public LinearLayout mirrorSquareTopLayout;
	public LinearLayout mirrorSquareBottomLayout;
	public MirrorTopLeftView mirrorTopLeft;
	public MirrorTopRightView mirrorTopRight;
	public MirrorBottomLeftView mirrorBottomLeft;
	public MirrorBottomRightView mirrorBottomRight;
	public RotateImageView rotatePanel;
	public FrameView framePanel;
	public GestureFrameLayout paintGestureView;
	public DoodleView customPaintView;
	public ColorMatrixImageView colorMatrixPanel;
	public SquareRelativeLayout tiltShiftPanelLayout;
	public TiltShiftImageView tiltShiftPanel;
	public VignetteImageView vignettePanel;
	public BorderView borderPanel;
	public FlareView flarePanel;

	public LinearLayout vignetteSeekbarLayout;
	public FrameLayout vignetteSeekbarTouchLayout;
	public View vignetteBackToType;
	public SeekBar vignetteSeekbar;
	public LinearLayout adjustSeekbarLayout;
	public FrameLayout adjustSeekbarTouchLayout;
	public View adjustBackToType;
	public SeekBar adjustSeekbar;
	public LinearLayout rotateSeekbarLayout;
	public FrameLayout rotateSeekbarTouchLayout;
	public View rotateBackToType;
	public SeekBar rotateSeekbar;
	public TextView rotateDegreeText;
	public LinearLayout borderBgLayout;
	public RecyclerView borderBgList;
	public LinearLayout paintStokewidthSeekbarLayout;
	public FrameLayout paintStokewidthSeekbarTouchLayout;
	public MySeekBarView paintStokewidthSeekbar;
	public LinearLayout tiltShiftBlurSeekbarLayout;
	public FrameLayout tiltShiftBlurSeekbarTouchLayout;
	public TextView tiltShiftBlurText;
	public SeekBar tiltShiftBlurSeekbar;
	public TextView adjustProgressText;
	public LinearLayout frameSeekbarLayout;
	public FrameLayout frameSeekbarTouchLayout;
	public TextView frameAlphaText;
	public SeekBar frameSeekbar;
	public TextView flareAlphaText;
	public LinearLayout bottomLayout;
	public FrameLayout originalCompareBtn;
	public ImageView originalCompareIcon;

	/**
	 * One instance per tool, created in initViews, handed out by EditPagerAdapter, called directly
	 * by the commit and back handlers, and set to null in onDestroy.
	 */
	public StirckerFragment stirckerFragment;
	public FilterListFragment filterListFragment;
	public CropFragment cropFragment;
	public RotateFragment rotateFragment;
	public AddTextFragment addTextFragment;
	public AddTagFragment addTagFragment;
	public FrameFragment frameFragment;
	public ColorMatrixFragment colorMatrixFragment;
	public TiltShiftFragment tiltShiftFragment;
	public VignetteFragment vignetteFragment;
	public BackgroundFragment backgroundFragment;
	public BorderFragment borderFragment;
	public DoodleFragment doodleFragment;
	public MirrorFragment mirrorFragment;
	public FlareFragment flareFragment;
	public MainMenuFragment mainMenuFragment;
	/**
	 * Adapter for bottomGallery. onDestroy drops this reference.
	 */
	public EditPagerAdapter pagerAdapter;

	// font text stickers
	public FontStickerContentLayout stickerContentLayout;
	/**
	 * Editor overlay used to type the text of a font sticker. addTextSticker and the onEdit
	 * callback open it, and onBackPressed closes it through its done button before doing anything
	 * else.
	 */
	public FontTextStickerEditLayout textStickerEditLayout;
	/**
	 * Font stickers added by addTextSticker, in list order. onTop moves an entry to the end,
	 * onDelete removes it, and commitCurrentEdit clears the list after baking the stickers into
	 * the bitmap.
	 */
	public ArrayList<FontTextSticker> textStickers = new ArrayList<FontTextSticker>();
	/**
	 * Sticker that receives text from the editor's send listener. It is set when a sticker is
	 * created or selected and cleared on delete, and a send while it is null does nothing.
	 */
	public FontTextSticker currentTextSticker;
	/**
	 * Timestamp pattern of year, month and day, then an underscore, then hour, minute and second,
	 * used in generated IMG_ file names. It uses the default locale, and the same instance is
	 * shared by setOutputPath and the background save.
	 */
	public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
	/**
	 * Recomputed on every save click; when true, the paid-sticker dialog is shown instead of
	 * saving.
	 */
	public boolean hasPaidSticker = false;

	/**
	 * Launches the editor for a result. An empty path shows a toast and returns without starting
	 * anything. The three extras are the ones parseIntent reads in its non-share branch.
	 */
	public static void start(Activity context, String filePath, String outputPath, int requestCode,
			String where) {

		if (TextUtils.isEmpty(filePath)) {
			try {
				// A failure while showing the toast is ignored, and the method still returns
				// without launching.
				ToastUtils.makeText(context, Strings.no_choose, Toast.LENGTH_SHORT).show();
			} catch (Exception e2) {
			}
			return;
		}

		Intent intent = new Intent(context, EditImageActivity.class);
		// The action string "null" never equals ACTION_SEND or ACTION_EDIT, so parseIntent always
		// takes the extras branch for editors started here.
		intent.setAction("null");
		intent.putExtra("file_path", filePath);
		intent.putExtra("extra_output", outputPath);
		intent.putExtra("image_from_where", where);
		context.startActivityForResult(intent, requestCode);

		// Enter animation for the editor; the second argument 0 means no exit animation for the
		// caller.
		context.overridePendingTransition(Anims.activity_in, 0);
		// Clears the edit_to_camera flag each time the editor is started this way.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("edit_to_camera", false).apply();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// The interstitial load starts at creation, so the ad has time to arrive before the
			// first save click calls showadinte.
			loadInterstitialAd();
			instance = this;
			// The enter_edit analytics event is logged only for two flavors, and only when neither
			// is_remove_ad nor is_prime_month is set.
			if ((FlavorUtils.isOneS10Camera(getPackageName()) || FlavorUtils.isOneS20Camera(getPackageName()))
					&& !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_remove_ad", false)
					&& !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_prime_month", false)) {
				AnalyticsTracker.logEvent(this, "enter_edit");
			}

			// Layout choice. Post-maker builds and template launches get their own layout;
			// otherwise densityDpi picks the layout. For example, 240 or below gets the
			// low-density layout, and 320 or 480 gets the regular one.
			if (FlavorUtils.isPostMaker(getPackageName())
					|| PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_from_template", false)) {
				setContentView(Layouts.activity_image_edit_postmaker);
			}
			else {
				int density = getResources().getDisplayMetrics().densityDpi;
				if (density <= 240) {
					setContentView(Layouts.activity_image_edit_low);
				}
				else {
					setContentView(Layouts.activity_image_edit);
				}
			}

			FlavorUtils.initActivity(this);
			initViews();
			setClickListeners();
			parseIntent();

			// Actions handled by broadcastReceiver below. The receiver is registered with
			// LocalBroadcastManager, so only broadcasts inside this app reach it, and onDestroy
			// unregisters it.
			IntentFilter filter = new IntentFilter();
			filter.addAction("receiver_btn_click");
			filter.addAction("receiver_btn_click_fail");
			filter.addAction("receiver_finish");
			filter.addAction("finish_activity");
			filter.addAction("receiver_show_addtagfragment");
			filter.addAction("finish_croprotate_view");
			filter.addAction("finish_doodle_view");
			filter.addAction("finish_photoeffect_view");
			filter.addAction("finish_adjustphoto_view");
			filter.addAction("finish_clipboard_view");
			filter.addAction("finish_blur_view");
			LocalBroadcastManager.getInstance(EditImageActivity.this).registerReceiver(broadcastReceiver, filter);

			// Removing the window background drawable leaves the layout to paint the whole screen.
			getWindow().setBackgroundDrawable(null);
			// Marks the session as unedited. Commit paths and onResume set it to false, and
			// onBackPressed uses it to skip the exit dialog.
			AdManager.isUnchanged = true;
		}
		catch (Exception e) {
			finish();
			ToastUtils.makeText(this, Strings.error, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Works out which image to edit and starts loading it. Shared or edit intents carry a URI.
	 * Other launches carry the extras set by start(). Both paths record the path in
	 * edit_result_file_path, and any exception finishes the activity.
	 */
	public final void parseIntent() {
		try {

			Intent intent = getIntent();
			if (intent != null) {

				if (Intent.ACTION_SEND.equals(intent.getAction()) || Intent.ACTION_EDIT.equals(intent.getAction())) {

					isFromFilePath = false;
					// EXTRA_STREAM is tried first, and the intent data URI is used when it is
					// absent.
					Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
					if (imageUri != null) {
						filePath = PixelConverter.getFileFromUri(imageUri).getAbsolutePath();

					}
					else {
						filePath = PixelConverter.getFileFromUri(intent.getData()).getAbsolutePath();
					}
					// The path counts as a file name when it contains ".jpg", ".JPG", "png" or
					// "PNG"; the png checks carry no dot. A media path ending in /42 matches none
					// of them and goes to the MediaStore lookup.
					if (!filePath.contains(".jpg") && !filePath.contains("png") && !filePath.contains(".JPG")
							&& !filePath.contains("PNG")) {
						// the shared path is not a file name, so look it up by media id
						ContentResolver cr = getApplicationContext().getContentResolver();
						// Scans every external image row, ordered by DATE_ADDED, looking for an
						// _ID equal to the last path segment. A match replaces filePath with that
						// row's DATA column, and when nothing matches filePath is left as it was.
						Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
								MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
								MediaStore.Images.Media.DATE_ADDED }, null, null,
								MediaStore.Images.Media.DATE_ADDED);
						// Text after the last separator. For example, ".../media/42" gives "42",
						// which is compared against each row's _ID string.
						int start = filePath.lastIndexOf(File.separator);
						String sub = filePath.substring(start + 1);
						if (cursor != null) {
							while (cursor.moveToNext()) {
								String path = cursor.getString(cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
								cursor.getLong(cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
								String id = cursor.getString(cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
								if (id.equals(sub)) {
									filePath = path;
								}
							}
							cursor.close();
						}
						// Shared images get a freshly generated output path, because no
						// extra_output exists in this branch.
						setOutputPath();
						// Marks the session as a single-image edit in the shared AdManager flag;
						// onDestroy clears it.
						AdManager.isSingleImage = true;
						loadImage(filePath);
					}
					else {
						setOutputPath();
						AdManager.isSingleImage = true;
						loadImage(filePath);
					}

					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putString("edit_result_file_path", filePath).apply();
				}

				else {
					isFromFilePath = true;
					filePath = getIntent().getStringExtra("file_path");
					outputPath = getIntent().getStringExtra("extra_output");

					String where = getIntent().getStringExtra("image_from_where");
					// Only the image_from_where value single_image_to_edit sets the single-image
					// flag. Any other or missing value clears it.
					if (where != null && where.equals("single_image_to_edit")) {
						AdManager.isSingleImage = true;
					}
					else {
						AdManager.isSingleImage = false;
					}
					loadImage(filePath);

					PreferenceManager.getDefaultSharedPreferences(this).edit()
							.putString("edit_result_file_path", filePath).apply();
				}

			}
		}
		catch (Exception e) {
			finish();
		}
	}

	/**
	 * Replaces any running load. A cancelled AsyncTask does not deliver onPostExecute, so only the
	 * newest load sets currentBitmap.
	 */
	public void loadImage(String filepath) {
		if (loadImageTask != null) {
			loadImageTask.cancel(true);
		}
		loadImageTask = new LoadImageTask();
		loadImageTask.execute(filepath);
	}

	/**
	 * Binds views, builds every tool fragment with a back-reference to this activity, wires the
	 * compare touch handlers and adds the font sticker layer. It must run after setContentView,
	 * because every lookup here is by id in the current layout.
	 */
	public final void initViews() {
		context = this;
		loadingView = (RotateLoading) findViewById(Ids.loading_image);

		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		halfWidth = displayMetrics.widthPixels / 2;
		halfHeight = displayMetrics.heightPixels / 2;

		workSpace = (FrameLayout) findViewById(Ids.work_space);
		saveButton = (TextView) findViewById(Ids.save_btn);
		// The button reads "next" for post-maker builds and template launches and "save"
		// otherwise, matching the output choice in setOutputPath.
		if (FlavorUtils.isPostMaker(getPackageName())
				|| PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_from_template", false)) {
			saveButton.setText(getResources().getString(Strings.base_next));
		}
		else {
			saveButton.setText(getResources().getString(Strings.save));
		}

		saveButton.setOnClickListener(new SaveClickListener());

		mainImage = (ImageViewTouch) findViewById(Ids.main_image);
		compareImage = (ImageViewTouch) findViewById(Ids.compare_image);
		compareView = findViewById(Ids.compare_view);
		backButton = (ImageView) findViewById(Ids.back_btn);
		resetButton = (ImageView) findViewById(Ids.reset_btn);
		stickerPanel = (StickerView) findViewById(Ids.sticker_panel);
		cropPanel = (CropImageView) findViewById(Ids.crop_panel);
		mirrorLayout = (LinearLayout) findViewById(Ids.mirror_layout);
		mirrorLeft = (MirrorLeftView) findViewById(Ids.mirror_left);
		mirrorRight = (MirrorRightView) findViewById(Ids.mirror_right);
		mirrorSquareLayout = (LinearLayout) findViewById(Ids.mirror_square_layout);
		mirrorSquareTopLayout = (LinearLayout) findViewById(Ids.mirror_square_top_layout);
		mirrorSquareBottomLayout = (LinearLayout) findViewById(Ids.mirror_square_bottom_layout);
		mirrorTopLeft = (MirrorTopLeftView) findViewById(Ids.mirror_top_left);
		mirrorTopRight = (MirrorTopRightView) findViewById(Ids.mirror_top_right);
		mirrorBottomLeft = (MirrorBottomLeftView) findViewById(Ids.mirror_bottom_left);
		mirrorBottomRight = (MirrorBottomRightView) findViewById(Ids.mirror_bottom_right);
		rotatePanel = (RotateImageView) findViewById(Ids.rotate_panel);
		textStickerPanel = (TextStickerView) findViewById(Ids.text_sticker_panel);
		tagStickerPanel = (TagStickerView) findViewById(Ids.tag_sticker_panel);
		framePanel = (FrameView) findViewById(Ids.frame_panel);
		paintGestureView = (GestureFrameLayout) findViewById(Ids.paint_gestureView);
		customPaintView = (DoodleView) findViewById(Ids.custom_paint_view);
		colorMatrixPanel = (ColorMatrixImageView) findViewById(Ids.color_matrix_panel);
		tiltShiftPanelLayout = (SquareRelativeLayout) findViewById(Ids.tilt_shift_panel_layout);
		tiltShiftPanel = (TiltShiftImageView) findViewById(Ids.tilt_shift_panel);
		vignettePanel = (VignetteImageView) findViewById(Ids.vignette_panel);
		backgroundPanel = (BackgroundView) findViewById(Ids.background_panel);
		borderPanel = (BorderView) findViewById(Ids.border_panel);
		flarePanel = (FlareView) findViewById(Ids.flare_panel);
		bottomGallery = (CustomViewPager) findViewById(Ids.bottom_gallery);
		// Fragments are created here rather than by the adapter, so the fields and the pager pages
		// are the same objects that the commit and back handlers call.
		mainMenuFragment = new MainMenuFragment();
		pagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
		stirckerFragment = new StirckerFragment();
		filterListFragment = new FilterListFragment();
		cropFragment = new CropFragment();
		mirrorFragment = new MirrorFragment();
		rotateFragment = new RotateFragment();
		addTextFragment = new AddTextFragment();
		addTagFragment = new AddTagFragment();
		// The tag panel needs its controlling fragment before any tag is placed.
		tagStickerPanel.setController(addTagFragment);
		frameFragment = new FrameFragment();
		colorMatrixFragment = new ColorMatrixFragment();
		tiltShiftFragment = new TiltShiftFragment();
		vignetteFragment = new VignetteFragment();
		backgroundFragment = new BackgroundFragment();
		borderFragment = new BorderFragment();
		doodleFragment = new DoodleFragment();
		flareFragment = new FlareFragment();
		bottomGallery.setAdapter(pagerAdapter);
		// Fragments reach the activity's bitmaps and views through this public field instead of
		// getActivity().
		mainMenuFragment.activity = this;
		stirckerFragment.activity = this;
		cropFragment.activity = this;
		mirrorFragment.activity = this;
		rotateFragment.activity = this;
		addTextFragment.activity = this;
		// The text panel keeps a reference to its fragment for the callbacks it makes.
		textStickerPanel.setAddTextFragment(addTextFragment);
		frameFragment.activity = this;
		colorMatrixFragment.activity = this;
		tiltShiftFragment.activity = this;
		vignetteFragment.activity = this;
		borderFragment.activity = this;
		doodleFragment.activity = this;
		flareFragment.activity = this;

		bottomLayout = (LinearLayout) findViewById(Ids.bottom_layout);
		bottomBtnLayout = (RelativeLayout) findViewById(Ids.bottom_btn_layout);
		exitButton = (ImageView) findViewById(Ids.btn_exit);
		commitButton = (ImageView) findViewById(Ids.btn_commit);
		currentEditName = (TextView) findViewById(Ids.current_edit_name);

		compareButton = (FrameLayout) findViewById(Ids.compare_btn);
		compareIcon = (ImageView) findViewById(Ids.compare_icon);
		originalCompareBtn = (FrameLayout) findViewById(Ids.original_compare_btn);
		originalCompareIcon = (ImageView) findViewById(Ids.original_compare_icon);
		mainImage.setFlingListener(new ImageViewTouch.OnFlingListener() {});

		vignetteSeekbarLayout = (LinearLayout) findViewById(Ids.vignette_seekbar_layout);
		vignetteSeekbarTouchLayout = (FrameLayout) findViewById(Ids.vignette_seekbar_touch_layout);
		vignetteBackToType = findViewById(Ids.vignette_back_to_type);
		vignetteSeekbar = (SeekBar) findViewById(Ids.vignette_seekbar);


		adjustSeekbarLayout = (LinearLayout) findViewById(Ids.adjust_seekbar_layout);
		adjustSeekbarTouchLayout = (FrameLayout) findViewById(Ids.adjust_seekbar_touch_layout);
		adjustBackToType = findViewById(Ids.adjust_back_to_type);
		adjustSeekbar = (SeekBar) findViewById(Ids.adjust_seekbar);

		rotateSeekbarLayout = (LinearLayout) findViewById(Ids.rotate_seekbar_layout);
		rotateSeekbarTouchLayout = (FrameLayout) findViewById(Ids.rotate_seekbar_touch_layout);
		rotateBackToType = findViewById(Ids.rotate_back_to_type);
		rotateSeekbar = (SeekBar) findViewById(Ids.rotate_seekbar);
		rotateDegreeText = (TextView) findViewById(Ids.rotate_degree_text);

		borderBgLayout = (LinearLayout) findViewById(Ids.border_bg_layout);
		borderBgList = (RecyclerView) findViewById(Ids.border_bg_list);

		filterSeekbarLayout = (LinearLayout) findViewById(Ids.filter_seekbar_layout);
		filterAlphaTouchLayout = (FrameLayout) findViewById(Ids.filter_alpha_seekbar_touch_layout);
		filterAlphaText = (TextView) findViewById(Ids.filter_alpha_text);
		filterAlphaSeekbar = (SeekBar) findViewById(Ids.filter_alpha_seekbar);

		tiltShiftBlurSeekbarLayout = (LinearLayout) findViewById(Ids.tilt_shift_blur_seekbar_layout);
		tiltShiftBlurSeekbarTouchLayout = (FrameLayout) findViewById(Ids.tilt_shift_blur_seekbar_touch_layout);
		tiltShiftBlurText = (TextView) findViewById(Ids.tilt_shift_blur_text);
		tiltShiftBlurSeekbar = (SeekBar) findViewById(Ids.tilt_shift_blur_seekbar);

		paintStokewidthSeekbarLayout = (LinearLayout) findViewById(Ids.paint_stokewidth_seekbar_layout);
		paintStokewidthSeekbarTouchLayout = (FrameLayout) findViewById(Ids.paint_stokewidth_seekbar_touch_layout);
		paintStokewidthSeekbar = (MySeekBarView) findViewById(Ids.paint_stokewidth_seekbar);

		adjustProgressText = (TextView) findViewById(Ids.adjust_progress_text);

		frameSeekbarLayout = (LinearLayout) findViewById(Ids.frame_seekbar_layout);
		frameSeekbarTouchLayout = (FrameLayout) findViewById(Ids.frame_seekbar_touch_layout);
		frameAlphaText = (TextView) findViewById(Ids.frame_alpha_text);
		frameSeekbar = (SeekBar) findViewById(Ids.frame_seekbar);

		flareAlphaText = (TextView) findViewById(Ids.flare_alpha_text);


		// The prime entry is shown only for these two flavors. A click sends the show_prime_view
		// local broadcast for another component to handle.
		if(FlavorUtils.isS9Camera(getPackageName()) || FlavorUtils.isMixCamera(getPackageName())){
			primeLayout = (LinearLayout) findViewById(Ids.prime);
			primeLayout.setVisibility(View.VISIBLE);
			primeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventLogger.sendLocalBroadcast("show_prime_view", LocalBroadcastManager.getInstance(EditImageActivity.this));
				}
			});
		}
		// The coin layout is bound but starts hidden. onResume fills coin_text, and a click sends
		// show_coin_system_view.
		if(FlavorUtils.isCoolMiCamera(getPackageName())){
			coinLayout = (LinearLayout) findViewById(Ids.coin_layout);
			coinText = (TextView) findViewById(Ids.coin_text);
			coinLayout.setVisibility(View.GONE);
			coinLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventLogger.sendLocalBroadcast("show_coin_system_view", LocalBroadcastManager.getInstance(EditImageActivity.this));
				}
			});

		}

		// Press and hold to see the original. ACTION_DOWN shows a copy of originalBitmap and hides
		// text and tag overlays, and ACTION_UP puts currentBitmap back and shows them again.
		// Returning true consumes the down event, which is what lets this view receive the
		// matching ACTION_UP.
		compareView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						if(mainImage!=null && originalBitmap!=null) {
							mainImage.setImageBitmap(Bitmap.createBitmap(originalBitmap));
						}
						if(addTextFragment!=null) {
							addTextFragment.hideTexts();
						}
						if(addTagFragment!=null) {
							addTagFragment.hideTags();
						}
						break;
					case MotionEvent.ACTION_UP:
						if(mainImage!=null && currentBitmap!=null){
							mainImage.setImageBitmap(currentBitmap);
						}
						if(addTextFragment!=null) {
							addTextFragment.showTexts();
						}
						if(addTagFragment!=null) {
							addTagFragment.showTags();
						}
						break;
				}
				return true;
			}
		});

		// Same press-and-hold comparison as compareView, with the icon switched to its pressed
		// drawable while the finger is down.
		originalCompareBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						if(originalCompareIcon!=null) {
							originalCompareIcon.setImageResource(Drawables.ic_edit_compare_pressed);
						}
						if(mainImage!=null && originalBitmap!=null) {
							mainImage.setImageBitmap(Bitmap.createBitmap(originalBitmap));
						}
						if(addTextFragment!=null) {
							addTextFragment.hideTexts();
						}
						if(addTagFragment!=null) {
							addTagFragment.hideTags();
						}
						break;
					case MotionEvent.ACTION_UP:
						if(originalCompareIcon!=null) {
							originalCompareIcon.setImageResource(Drawables.ic_edit_compare);
						}
						if(mainImage!=null && currentBitmap!=null){
							mainImage.setImageBitmap(currentBitmap);
						}
						if(addTextFragment!=null) {
							addTextFragment.showTexts();
						}
						if(addTagFragment!=null) {
							addTagFragment.showTags();
						}
						break;
				}
				return true;
			}
		});

		// Sets up font text stickers. The edit layout gets this activity, and a new full-size
		// content layout is added last to workSpace, so it draws above the image and is captured
		// when commitCurrentEdit draws workSpace.
		textStickerEditLayout = (FontTextStickerEditLayout) findViewById(Ids.text_sticker_edit_layout);
		textStickerEditLayout.setActivity(this);
		stickerContentLayout = new FontStickerContentLayout(this);
		FrameLayout.LayoutParams stickerContentFrameLayout = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		stickerContentFrameLayout.gravity = Gravity.CENTER;
		workSpace.addView(stickerContentLayout, stickerContentFrameLayout);
	}

	/**
	 * Wires the top and bottom buttons. Back and exit both go through exitEdit, reset asks for
	 * confirmation, commit applies the active tool, and the compare button's behavior depends on
	 * currentMode.
	 */
	public final void setClickListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitEdit(EditImageActivity.this);
			}
		});

		resetButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The reset dialog's message is set in code, not from a string resource.
				View view = View.inflate(EditImageActivity.this, Layouts.dialog_reset, null);
				TextView resetMsg = (TextView) view.findViewById(Ids.reset_msg);
				TextView no = (TextView) view.findViewById(Ids.no);
				TextView yes = (TextView) view.findViewById(Ids.yes);
				resetMsg.setText("Reset image to original state?");

				final Dialog dialog = new Dialog(EditImageActivity.this);

				EventLogger.setDialogContentView(dialog, view, android.R.color.transparent);
				// getIdentifier returns 0 when the platform has no title divider, and the lookup
				// then finds no view, so the null check skips the recolor.
				View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
				if (divider != null) {
					divider.setBackgroundColor(Color.TRANSPARENT);
				}

				no.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				yes.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// Resets to a new mutable copy of originalBitmap, so the original stays
						// untouched for later compares and resets; changeMainBitmap copies it once
						// more.
						changeMainBitmap(originalBitmap.copy(originalBitmap.getConfig(), true));
					}
				});

				// Window attributes are applied after show(). For example, the width becomes 305
				// dp converted to pixels, with the height wrapping its content. Any failure to
				// show is ignored.
				try {
					dialog.show();
					WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
					layoutParams.width = Math.round(DensityUtils.dpToPx(305));
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					layoutParams.gravity = Gravity.CENTER_VERTICAL;

					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(false);
					dialog.getWindow().setAttributes(layoutParams);
				}
				catch (Exception e2) {
				}
			}
		});

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitEdit(EditImageActivity.this);
			}
		});

		commitButton.setOnClickListener(new CommitClickListener());
		// Mode-dependent compare. Filter, color matrix, vignette, background and border modes
		// reveal compareImage, which holds the image as first loaded. Text mode hides only the
		// texts, tag mode does both, and paint mode asks the doodle view to show its original. In
		// every other mode nothing changes.
		compareButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
						if (currentMode == MODE_FILTER || currentMode == MODE_COLORMATRIX
								|| currentMode == MODE_VIGNETTE || currentMode == MODE_BACKGROUND
								|| currentMode == MODE_BORDER) {
							compareImage.setVisibility(View.VISIBLE);
							compareIcon.setImageResource(Drawables.ic_edit_compare_pressed);
						}
						else if (currentMode == MODE_TEXT) {
							addTextFragment.hideTexts();
							compareIcon.setImageResource(Drawables.ic_edit_compare_pressed);
						}
						else if (currentMode == MODE_TAG) {
							addTagFragment.hideTags();
							compareImage.setVisibility(View.VISIBLE);
							compareIcon.setImageResource(Drawables.ic_edit_compare_pressed);
						}
						else if (currentMode == MODE_PAINT) {
							customPaintView.setIsNeedToShowOriginal(true);
						}
						break;
					case MotionEvent.ACTION_UP:
						if (currentMode == MODE_FILTER || currentMode == MODE_COLORMATRIX
								|| currentMode == MODE_VIGNETTE || currentMode == MODE_BACKGROUND
								|| currentMode == MODE_BORDER) {
							compareImage.setVisibility(View.GONE);
							compareIcon.setImageResource(Drawables.ic_edit_compare);
						}
						else if (currentMode == MODE_TEXT) {
							addTextFragment.showTexts();
							compareIcon.setImageResource(Drawables.ic_edit_compare);
						}
						else if (currentMode == MODE_TAG) {
							addTagFragment.showTags();
							compareImage.setVisibility(View.GONE);
							compareIcon.setImageResource(Drawables.ic_edit_compare);
						}
						else if (currentMode == MODE_PAINT) {
							customPaintView.setIsNeedToShowOriginal(false);
						}
						break;
				}
				return true;
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;

		// 取消异步任务
		if ((loadImageTask != null)) {
			loadImageTask.cancel(true);
			loadImageTask = null;
		}
		if ((saveTask != null)) {
			saveTask.cancel(true);
			saveTask = null;
		}
		if (broadcastReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		try {
			// Recycling is guarded by isRecycled and a catch, so a bitmap that is already recycled
			// or fails to recycle does not stop teardown.
			if ((currentBitmap != null) && !currentBitmap.isRecycled()) {
				currentBitmap.recycle();
				currentBitmap = null;
			}
		}
		catch (Exception e2) {
		}
		if (bottomGallery != null) {
			bottomGallery = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter = null;
		}
		if (mainImage != null) {
			Drawable d = mainImage.getDrawable();
			if (d != null) {
				// Detaching the callback stops the drawable from holding a reference back to the
				// view.
				d.setCallback(null);
			}
			mainImage.setImageDrawable(null);
			mainImage = null;
		}
		if (compareImage != null) {
			Drawable d = compareImage.getDrawable();
			if (d != null) {
				d.setCallback(null);
			}
			compareImage.setImageDrawable(null);
			compareImage = null;
		}
		mainMenuFragment = null;
		stirckerFragment = null;
		filterListFragment = null;
		cropFragment = null;
		mirrorFragment = null;
		rotateFragment = null;
		addTextFragment = null;
		addTagFragment = null;
		frameFragment = null;
		doodleFragment = null;
		colorMatrixFragment = null;
		tiltShiftFragment = null;
		vignetteFragment = null;
		backgroundFragment = null;
		borderFragment = null;
		flareFragment = null;

		// Resets static flags that other screens read. In RotationRecord, previous -1 means no
		// earlier rotation, and in AspectRatio, 0 for width and height means no locked ratio; the
		// rotation commit checks for both of these.
		AdManager.isSingleImage = false;
		AdManager.isUnchanged = false;
		RotationRecord.current = 0;
		RotationRecord.previous = -1;
		AspectRatio.width = 0;
		AspectRatio.height = 0;
		FlavorUtils.release();
		System.gc();
		Runtime.getRuntime().gc();
	}

	/**
	 * Handles the tick button. It applies the open tool according to currentMode, shows save and
	 * reset, marks the session edited, shows the prime entry for non-paying users and hides the
	 * coin layout. Unless needBreak is set, it then restores the compare controls.
	 */
	public final class CommitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Font stickers are made visible first. The filter branch hides them again when it
			// keeps the user in the tool.
			showTextStickers();
			// Payment flags are read once per click and gate the prime entry in every branch
			// below.
			boolean isPrime = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false);
			boolean isRemove = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false);
			boolean needBreak = false;
			switch (currentMode) {

				case MODE_STICKERS:

					stirckerFragment.backToMain();
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				case MODE_FILTER: {
					// applyFilter's return decides the outcome. False finishes normally, while
					// true hides the font stickers again and sets needBreak, so the save, reset
					// and compare controls stay hidden.
					boolean removeDemoTip = filterListFragment.applyFilter();
					if (!removeDemoTip) {
						saveButton.setVisibility(View.VISIBLE);
						resetButton.setVisibility(View.VISIBLE);
						AdManager.isUnchanged = false;

						if(!isRemove && !isPrime) {
							if(primeLayout!=null) {
								primeLayout.setVisibility(View.VISIBLE);
							}
						}
						if(FlavorUtils.isCoolMiCamera(getPackageName())){
							if(coinLayout!=null) {
								coinLayout.setVisibility(View.GONE);
							}
						}
					}
					else {
						hideTextStickers();
						needBreak = true;
					}
					break;
				}

				case MODE_CROP:

					// Cropping runs asynchronously on the current bitmap through a new
					// CropImageTask stored on the fragment. The buttons are shown before that task
					// finishes.
					cropFragment.cropTask = cropFragment.new CropImageTask();
					cropFragment.cropTask.execute(cropFragment.activity.currentBitmap);
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				// Renders the rotate panel in save mode into an ARGB_4444 bitmap of the panel's
				// size, clips it to the fragment's crop rectangle, and then turns it clockwise by
				// rotateTimes quarter turns and back by reverseRotateTimes quarter turns. On any
				// exception, the fragment's originBitmap is committed instead and the panel leaves
				// save mode.
				case MODE_ROTATION: {
					RotateFragment fragment = rotateFragment;
					try {
						if (fragment.rotatePanel != null) {
							fragment.rotatePanel.setIsToSaveBitmap(true);
							// The seek bar is set to progress 45 before drawing, so the rendered
							// panel reflects that position.
							fragment.rotateSeekBar.setProgress(45);
							Bitmap bitmap = Bitmap.createBitmap(fragment.rotatePanel.getWidth(),
									fragment.rotatePanel.getHeight(), Bitmap.Config.ARGB_4444);
							Canvas canvas = new Canvas(bitmap);
							// Lays out the panel at its layout-param size immediately before
							// drawing into the canvas, so it does not wait for a layout pass.
							fragment.rotatePanel.layout(0, 0, fragment.rotatePanel.getLayoutParams().width,
									fragment.rotatePanel.getLayoutParams().height);
							fragment.rotatePanel.draw(canvas);
							// Crop bounds are rounded to whole pixels. For example, a crop rect
							// with left 10.4, top 20.6 and width 300.5 gives 10, 21 and 301, the
							// last because Math.round rounds halves up.
							Bitmap result = PixelConverter.clipBitmap(bitmap, Math.round(fragment.cropRect.left),
									Math.round(fragment.cropRect.top), Math.round(fragment.cropRect.width()),
									Math.round(fragment.cropRect.height()));
							// Each branch builds a rotated copy. For example, rotateTimes 1 with
							// reverseRotateTimes 1 turns +90 and then -90, which gives the same
							// orientation through two copies, and values outside 1 to 3 add no
							// turn.
							if (fragment.rotateTimes == 1) {
								Matrix matrix = new Matrix();
								matrix.postRotate(90.0F);
								result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(),
										matrix, true);
							}
							else if (fragment.rotateTimes == 2) {
								Matrix matrix = new Matrix();
								matrix.postRotate(180.0F);
								result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(),
										matrix, true);
							}
							else if (fragment.rotateTimes == 3) {
								Matrix matrix = new Matrix();
								matrix.postRotate(270.0F);
								result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(),
										matrix, true);
							}
							if (fragment.reverseRotateTimes == 1) {
								Matrix matrix = new Matrix();
								matrix.postRotate(-90.0F);
								result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(),
										matrix, true);
							}
							else if (fragment.reverseRotateTimes == 2) {
								Matrix matrix = new Matrix();
								matrix.postRotate(-180.0F);
								result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(),
										matrix, true);
							}
							else if (fragment.reverseRotateTimes == 3) {
								Matrix matrix = new Matrix();
								matrix.postRotate(-270.0F);
								result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(),
										matrix, true);
							}
							fragment.activity.changeMainBitmap(result);
							fragment.isApplied = true;
							fragment.backToMain();
							fragment.rotatePanel.setIsToSaveBitmap(false);
						}
					}
					catch (Exception e) {
						fragment.activity.changeMainBitmap(fragment.originBitmap);
						fragment.isApplied = true;
						fragment.backToMain();
						fragment.rotatePanel.setIsToSaveBitmap(false);
					}
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					// a quarter turn swaps the kept aspect ratio
					if (AspectRatio.width != 0 && AspectRatio.height != 0) {
						int previous = RotationRecord.previous;
						if (previous != -1 && (Math.abs(RotationRecord.current - previous) == 90
								|| Math.abs(RotationRecord.current - RotationRecord.previous) == 270)) {
							int width = AspectRatio.width;
							AspectRatio.width = AspectRatio.height;
							AspectRatio.height = width;
						}
					}

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				}

				case MODE_TEXT: {
					// Every child of the text panel is cast to TextPiece and marked committed
					// before commitTexts runs.
					int childCount = textStickerPanel.getChildCount();
					for (int i = 0; i < childCount; i++) {
						TextPiece tp = (TextPiece) textStickerPanel.getChildAt(i);

						tp.isCommitted = true;

					}
					addTextFragment.textStickerView.commitTexts();
					// Text mode is closed by hand. Scaling is disabled, the mode returns to none,
					// the pager goes to the main menu page 0, and the tool title and buttons are
					// hidden.
					addTextFragment.activity.mainImage.setScaleEnabled(false);
					addTextFragment.activity.currentMode = MODE_NONE;
					addTextFragment.activity.bottomGallery.setCurrentItem(0);
					addTextFragment.activity.bottomBtnLayout.setVisibility(View.GONE);
					addTextFragment.activity.currentEditName.setText("");
					addTextFragment.activity.compareButton.setVisibility(View.GONE);
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				}
				case MODE_PAINT:
					if (doodleFragment != null) {
						throw null;
					}
					throw null;

				case MODE_FRAME:
					// Any earlier frame save is cancelled, so only the newest task writes its
					// result.
					if(frameFragment.frameTask != null) {
						frameFragment.frameTask.cancel(true);
					}
					frameFragment.frameTask = frameFragment.new SaveFrameTask();
					// The task gets mainImage's current view matrix so the frame canvas can be
					// matched to the image's on-screen position. Frame index 0 is restored after
					// the task starts.
					frameFragment.frameTask.matrix = frameFragment.activity.mainImage.getImageViewMatrix();
					frameFragment.frameTask.execute(frameFragment.frameView.getFrameCanvasBitmap());
					frameFragment.frameView.frameIndex = 0;
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;

				case MODE_COLORMATRIX:
					// Color matrix and tilt-shift results are saved by their fragments' background
					// tasks, which start from currentBitmap.
					colorMatrixFragment.new SaveColorMatrixTask().execute(colorMatrixFragment.activity.currentBitmap);
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;

				case MODE_TILTSHIFT: {
					Bitmap last = tiltShiftFragment.activity.currentBitmap;
					tiltShiftFragment.new SaveTiltShiftTask().execute(last);
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				}
				case MODE_VIGNETTE:
					// An alpha of 0 means no vignette is drawn, so the view's origin bitmap is
					// committed as is. If that bitmap is null, currentBitmap is recommitted and an
					// error toast is shown.
					if (vignetteFragment.vignetteView.getPaintAlpha() == 0) {
						Bitmap resultBitmap = vignetteFragment.vignetteView.getOriginBitmap();
						if (resultBitmap != null) {
							vignetteFragment.activity.changeMainBitmap(resultBitmap);

							vignetteFragment.backToMain();
						}
						else {
							vignetteFragment.activity.changeMainBitmap(vignetteFragment.activity.currentBitmap);

							vignetteFragment.backToMain();
							if (vignetteFragment.getActivity() != null) {
								try {
									ToastUtils.makeText(vignetteFragment.getActivity(), Strings.error,
											Toast.LENGTH_SHORT).show();
								}
								catch (Exception e2) {
								}
							}
						}
					}
					else {
						// A visible vignette is first hidden by setting alpha 0, and
						// VignetteApplyRunnable is posted 50 ms later to finish the apply.
						vignetteFragment.vignetteView.setPaintAlpha(0);

						Handler handler = new Handler();
						handler.postDelayed(new VignetteApplyRunnable(vignetteFragment), 50);
					}
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				case MODE_BACKGROUND: {
					// Background and border composites are built synchronously by their views and
					// committed right away.
					Bitmap surface = backgroundFragment.backgroundView.getCompoundBitmap();
					backgroundFragment.activity.changeMainBitmap(surface);
					backgroundFragment.isApplied = true;
					backgroundFragment.backToMain();
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				}
				case MODE_BORDER: {
					Bitmap bitmap = borderFragment.borderView.getCompoundBitmap();
					borderFragment.activity.changeMainBitmap(bitmap);
					borderFragment.isApplied = true;
					borderFragment.backToMain();
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				}

				case MODE_MIRROR: {
					MirrorFragment fragment = mirrorFragment;
					try {
						// mirrorType 1 uses the four-quadrant square layout, and every other type
						// uses the left and right pair. The +1 and then -1 translation leaves each
						// matrix where it was and only triggers the invalidates.
						if (fragment.mirrorType == 1) {
							// nudge each view back and forth so it redraws in save mode
							MirrorTopLeftView topLeft = fragment.topLeftView;
							topLeft.isSaving = true;
							topLeft.matrix.postTranslate(1.0F, 1.0F);
							topLeft.invalidate();
							topLeft.matrix.postTranslate(-1.0F, -1.0F);
							topLeft.invalidate();
							MirrorTopRightView topRight = fragment.topRightView;
							topRight.isSaving = true;
							topRight.matrix.postTranslate(1.0F, 1.0F);
							topRight.invalidate();
							topRight.matrix.postTranslate(-1.0F, -1.0F);
							topRight.invalidate();
							MirrorBottomLeftView bottomLeft = fragment.bottomLeftView;
							bottomLeft.isSaving = true;
							bottomLeft.matrix.postTranslate(1.0F, 1.0F);
							bottomLeft.invalidate();
							bottomLeft.matrix.postTranslate(-1.0F, -1.0F);
							bottomLeft.invalidate();
							MirrorBottomRightView bottomRight = fragment.bottomRightView;
							bottomRight.isSaving = true;
							bottomRight.matrix.postTranslate(1.0F, 1.0F);
							bottomRight.invalidate();
							bottomRight.matrix.postTranslate(-1.0F, -1.0F);
							bottomRight.invalidate();
							// The whole square layout is drawn into an ARGB_8888 bitmap of its
							// current size, which becomes the new main image.
							Bitmap bitmap = Bitmap.createBitmap(fragment.squareLayout.getWidth(),
									fragment.squareLayout.getHeight(), Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bitmap);
							fragment.squareLayout.draw(canvas);
							fragment.activity.changeMainBitmap(bitmap);
							fragment.isApplied = true;
							fragment.backToMain();
						}
						else {
							MirrorLeftView left = fragment.leftView;
							left.isSaving = true;
							left.matrix.postTranslate(1.0F, 1.0F);
							left.invalidate();
							left.matrix.postTranslate(-1.0F, -1.0F);
							left.invalidate();
							MirrorRightView right = fragment.rightView;
							right.isSaving = true;
							right.matrix.postTranslate(1.0F, 1.0F);
							right.invalidate();
							right.matrix.postTranslate(-1.0F, -1.0F);
							right.invalidate();
							Bitmap bitmap = Bitmap.createBitmap(fragment.mirrorLayout.getWidth(),
									fragment.mirrorLayout.getHeight(), Bitmap.Config.ARGB_8888);
							Canvas canvas = new Canvas(bitmap);
							fragment.mirrorLayout.draw(canvas);
							fragment.activity.changeMainBitmap(bitmap);
							fragment.isApplied = true;
							fragment.backToMain();
						}
					}
					catch (Exception e) {
						fragment.isApplied = false;
						fragment.backToMain();
					}
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				}

				case MODE_FLARE: {
					FlareFragment fragment = flareFragment;
					try {
						// The flare view is drawn at full size and then cropped to the image
						// rectangle, so only the picture area is kept. For example, imageRect left
						// 12.7 and width 800.9 are truncated by the int casts to 12 and 800.
						Bitmap bitmap = Bitmap.createBitmap(fragment.flareView.getWidth(),
								fragment.flareView.getHeight(), Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas(bitmap);
						fragment.flareView.draw(canvas);
						Bitmap result = PixelConverter.cropBitmap(bitmap, (int) fragment.imageRect.left,
								(int) fragment.imageRect.top, (int) fragment.imageRect.width(),
								(int) fragment.imageRect.height(), true);
						fragment.activity.changeMainBitmap(result);
						fragment.isApplied = true;
						fragment.backToMain();
					}
					catch (Exception e) {
						fragment.isApplied = false;
						fragment.backToMain();
					}
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				}

				case MODE_TAG:
					// Tags are saved on the panel before the tag tool is closed.
					tagStickerPanel.saveTags();
					addTagFragment.backToMain();
					saveButton.setVisibility(View.VISIBLE);
					resetButton.setVisibility(View.VISIBLE);
					AdManager.isUnchanged = false;

					if(!isRemove && !isPrime) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					if(FlavorUtils.isCoolMiCamera(getPackageName())){
						if(coinLayout!=null) {
							coinLayout.setVisibility(View.GONE);
						}
					}
					break;
				default:
					// MODE_NONE and any unknown mode only mark the session as changed.
					needBreak = false;

					AdManager.isUnchanged = false;
					break;
			}
			// When the commit finished, the compare view returns immediately and the
			// original-compare button 200 ms later through a post on the decor view. Only the
			// filter branch sets needBreak and skips this.
			if (!needBreak) {
				if(compareView!=null) {
					compareView.setVisibility(View.VISIBLE);
				}
				getWindow().getDecorView().postDelayed(new Runnable() {
					@Override
					public void run() {
						if(originalCompareBtn!=null) {
							originalCompareBtn.setVisibility(View.VISIBLE);
						}
					}
				}, 200);

			}
		}
	}

	/**
	 * Maps pager positions to the tool fragments held in fields; the positions equal the MODE_
	 * constants. FragmentPagerAdapter asks getItem only when a page is first created, so in a
	 * fresh session the pages are these same instances.
	 */
	public final class EditPagerAdapter extends FragmentPagerAdapter {

		public EditPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
				case 0:
					return mainMenuFragment;
				case 1:
					return stirckerFragment;
				case 2:
					return filterListFragment;
				case 3:
					return cropFragment;
				case 4:
					return rotateFragment;
				case 5:
					return addTextFragment;
				case 6:
					return doodleFragment;
				case 7:
					return addTagFragment;
				case 8:
					return frameFragment;
				case 9:
					return colorMatrixFragment;
				case 10:
					return tiltShiftFragment;
				case 11:
					return vignetteFragment;
				case 12:
					return backgroundFragment;
				case 13:
					return borderFragment;
				case 14:
					return mirrorFragment;
				case 15:
					return flareFragment;
				default:

					// A position outside 0 to 15 gets a new, unlinked MainMenuFragment; getCount
					// keeps the pager from asking for one.
					return new MainMenuFragment();
			}
		}

		@Override
		public int getCount() {
			// Pages 0 to 15: the main menu plus one page for each tool mode.
			return 16;
		}
	}

	@Override
	public void changeMainBitmap(final Bitmap bitmap) {
		try {
			currentBitmap = bitmap.copy(bitmap.getConfig(), true);

			if (mainImage != null) {
				mainImage.setImageBitmap(currentBitmap);
				mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
				mainImage.setScaleEnabled(false);
			}
		}
		catch (Exception e) {
		}
		catch (OutOfMemoryError e) {
		}

		// Every change is also written as JPEG quality 100 to files/edit.jpg and recorded in
		// edit_result_file_path, overwriting both the file and the key each time. Any write
		// failure is ignored.
		try {
			Bitmap bit = Bitmap.createBitmap(currentBitmap);
			File file = new File(getFilesDir(), "edit.jpg");
			FileOutputStream fos = new FileOutputStream(file);
			bit.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("edit_result_file_path", file.getAbsolutePath()).apply();
			fos.flush();
			fos.close();
		}
		catch (Exception e2) {
		}
		catch (OutOfMemoryError e2) {
		}

	}


	//fonts

	public void addTextSticker() {
		// Vertical start position. With a bitmap rectangle, it is 40 dp below the image's top
		// edge; for example, top 300.6 rounds to 301 before 40 dp is added. Without one, it is 120
		// dp. Horizontally, it starts at half the screen width.
		int top = (this.mainImage.getBitmapRect() != null) ? (Math.round(this.mainImage.getBitmapRect().top) + DensityUtils.dpToPx(40.0f)) : DensityUtils.dpToPx(120.0f);
		final FontTextSticker fontTextSticker = new FontTextSticker((Context)this, "Enter text", PixelConverter.getScreenWidth() / 2, top);
		int newLayoutWidth = PixelConverter.getScreenWidth();
		int newLayoutHeight = DensityUtils.dpToPx(400.0f);
		// Reset size is the full screen width by 400 dp, and the default font comes from assets.
		fontTextSticker.resetTextWidth = newLayoutWidth;
		fontTextSticker.resetTextHeight = newLayoutHeight;
		fontTextSticker.setFontPathFromAsset("fonts/Roboto-Regular.ttf");
		// The long-click listener consumes the event and does nothing else.
		fontTextSticker.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View param1View) {
				return true;
			}
		});

		fontTextSticker.setOperationListener(new FontTextSticker.OperationListener() {
			@Override
			public void onEdit(FontTextSticker param1FontTextSticker) {
				 // Each edit rebinds the send listener, which writes to currentTextSticker rather
				 // than the sticker passed in, so text goes to whichever sticker is current when
				 // it is sent.
				 textStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.OnTextSendListener() {
					@Override
					public void onTextSend(String param2String) {
						if (currentTextSticker != null)
							currentTextSticker.setText(param2String);
					}

				});

				 textStickerEditLayout.showEditor(param1FontTextSticker.getText(), param1FontTextSticker);
			}

			@Override
			public void onTop(FontTextSticker param1FontTextSticker) {
				// Moves the sticker to the end of the list. For example, with [A, B, C], onTop(A)
				// gives [B, C, A], while onTop(C) returns early because C is already last. Only
				// the list order changes here.
				int i = textStickers.indexOf(param1FontTextSticker);
				if (i == textStickers.size() - 1)
					return;
				FontTextSticker fontTextSticker = textStickers.remove(i);
				ArrayList<FontTextSticker> arrayList = textStickers;
				arrayList.add(arrayList.size(), fontTextSticker);
			}

			@Override
			public void onSelected(FontTextSticker param1FontTextSticker) {
				// Only one sticker stays in edit mode: all are cleared, then the selected one is
				// set and becomes current.
				Iterator<FontTextSticker> iterator = textStickers.iterator();
				while (iterator.hasNext())
					((FontTextSticker)iterator.next()).setInEdit(false);

				currentTextSticker = param1FontTextSticker;
				param1FontTextSticker.setInEdit(true);
			}

			@Override
			public void onDelete(FontTextSticker param1FontTextSticker) {
				// Removes the sticker from both the list and the layout and flags it as removed.
				// The editor is closed through its done button when it is visible, and hideEditor
				// is called otherwise.
				textStickers.remove(param1FontTextSticker);
				stickerContentLayout.removeView((View)param1FontTextSticker);
				param1FontTextSticker.isRemoved = true;
				currentTextSticker = null;
				if (textStickerEditLayout.editorLayout.getVisibility() == View.VISIBLE) {
					textStickerEditLayout.doneButton.performClick();
					return;
				}
				textStickerEditLayout.hideEditor();
			}
		});

		FrameLayout.LayoutParams stickerLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		this.stickerContentLayout.addView((View)fontTextSticker, (ViewGroup.LayoutParams)stickerLayoutParam);

		fontTextSticker.setStartTime(0L);
		fontTextSticker.setEndTime(2000L);
		fontTextSticker.setTimeStamp(System.currentTimeMillis());
		// The sticker is added to the list only after it is in the layout.
		textStickers.add(fontTextSticker);
		this.currentTextSticker = fontTextSticker;
		fontTextSticker.setInEdit(true);

		textStickerEditLayout.setOnTextSendListener(new FontTextStickerEditLayout.OnTextSendListener() {
			@Override
			public void onTextSend(String param1String) {
				if (currentTextSticker != null)
					currentTextSticker.setText(param1String);
			}
		});

		textStickerEditLayout.showEditor(fontTextSticker.getText(), fontTextSticker);
	}

	/**
	 * Writes the flattened image. onPreExecute shows a loading dialog over workSpace,
	 * doInBackground scales currentBitmap and writes it by flavor, format and API level, and
	 * onPostExecute hands the Boolean result to SaveResultRunnable. Cancellation dismisses the
	 * dialog.
	 */
	public final class SaveImageTask extends AsyncTask<Bitmap, Void, Boolean> {
		public Dialog progressDialog;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			// The returned dialog is cast to LoadingDialog to attach it to workSpace; a failure in
			// show() is ignored.
			progressDialog = BaseActivity.createLoadingDialog(EditImageActivity.this);
			((LoadingDialog) progressDialog).setParentView(workSpace);
			try {
				progressDialog.show();
			}
			catch (Exception e2) {
			}
		}

		@Override
		public Boolean doInBackground(Bitmap... params) {

			// The task returns false without writing when outputPath is empty, when no save result
			// was chosen, when the size option is missing or when no bitmap was passed.
			if (TextUtils.isEmpty(outputPath)) {
				return false;
			}
			if (getSaveResult(EditImageActivity.this) == null) {
				return false;
			}

			SizeOption para = getSaveResult(EditImageActivity.this).getSizeOption();

			if (para != null && params[0] != null) {
			} else {
				return false;
			}

			int targetWidth = para.getWidth();
			int targetHeight = para.getHeight();

			// A zero width or height in the option means the source image's full-resolution size
			// is used instead.
			if (targetWidth == 0 || targetHeight == 0) {
				targetWidth = getImageWidth(EditImageActivity.this);
				targetHeight = getImageHeight(EditImageActivity.this);
			}


			int fromWidth = params[0].getWidth();
			int fromHeight = params[0].getHeight();
			try {
				// Middle and Normal keep the aspect ratio by deriving the height from the target
				// width. For example, 4000x3000 (ratio 1.333) at width 2000 gives 2000x1500,
				// 3000x4000 (ratio 0.75) at width 1500 gives 1500x2000, and a square gives width
				// by width. Any other option is stretched to the exact target size.
				if (para.getName().equals("Middle")||para.getName().equals("Normal")) {
					float fromRatio = fromWidth * 1.0f / fromHeight * 1.0f;
					if (fromRatio > 1.0f) {
						scaledBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, Math.round(targetWidth / fromRatio), true);
					}
					else if (fromRatio == 1.0f) {
						scaledBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, targetWidth, true);
					}
					else {
						scaledBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, Math.round(targetWidth / fromRatio), true);
					}
				}
				else {
					scaledBitmap = Bitmap.createScaledBitmap(params[0], targetWidth, targetHeight, true);
				}
			}
			catch (Exception e1) {
				return false;
			}
			catch (OutOfMemoryError e1) {
				return false;
			}

			try {


				// Post-maker and template saves write straight to outputPath. For PNG, ".jpg" in
				// the path is replaced first; setOutputPath already gives temp.png there, so the
				// replace changes nothing. A format other than .png or .jpg returns false.
				if (FlavorUtils.isPostMaker(getPackageName())
						|| PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_from_template", false)) {
					String ext = getSaveResult(EditImageActivity.this).getFormat();
					if (scaledBitmap != null) {
						if (".png".equals(ext)) {
							outputPath = outputPath.replace(".jpg", ".png");
							return PixelConverter.savePng(scaledBitmap, outputPath);
						}
						else if (".jpg".equals(ext)) {
							return PixelConverter.saveJpg(scaledBitmap, outputPath);
						}
						else {
							return false;
						}
					}
					else {
						return false;
					}
				}
				else {
					String ext = getSaveResult(EditImageActivity.this).getFormat();
					// On Android 10 and later, files go through FlavorUtils' gallery save with a
					// file name and a folder name. outputPath is rebuilt as the matching public
					// DCIM path so the result can report where the file went.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						if (".png".equals(ext)) {
							// When AdManager.useCameraFolder is true, every flavor saves to the
							// shared Camera folder.
							if(AdManager.useCameraFolder()) {
								String fileName = "IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png";
								outputPath = Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator +
												"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
								).getPath();
								return FlavorUtils.savePngToGallery(EditImageActivity.this, scaledBitmap, fileName, "Camera");
							}
							else {
								String fileName = "IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png";
								// Starts as null and is replaced by the folder of the first
								// matching flavor check; with no match, null is passed to the
								// gallery save.
								String relativePath = null;
								if (FlavorUtils.isOneS20Camera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "one s20 camera";
								}
								else if (FlavorUtils.isPlainCamera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "Camera";
								}
								else if (FlavorUtils.isCoolMiCamera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "cool mi camera";
								}
								else if (FlavorUtils.isOneS10Camera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "one s10 camera";
								}
								else if (FlavorUtils.isS20Camera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s20 camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "s20 camera";
								}
								else if (FlavorUtils.isSCamera2(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "s camera 2";
								}
								else if (FlavorUtils.isMixCamera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "mix camera";
								}
								else if (FlavorUtils.isOneHwCamera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "one hw camera";
								}
								else if (FlavorUtils.isPhotoEditor(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "photo editor";
								}
								else if (FlavorUtils.isOs14Camera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "os14 camera";
								}
								else if (FlavorUtils.isArtistCamEditor(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "Artist Cam Editor";
								}
								else if (FlavorUtils.isCujiCam(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator +
											"Pic_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".png"
									).getPath();
									relativePath = "cuji cam";
								}

								return FlavorUtils.savePngToGallery(EditImageActivity.this, scaledBitmap, fileName, relativePath);
							}

						}
						else if (".jpg".equals(ext)) {
							if(AdManager.useCameraFolder()) {
								String fileName = "IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg";
								outputPath = Environment.getExternalStoragePublicDirectory(
										Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator +
												"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
								).getPath();
								return FlavorUtils.saveJpgToGallery(EditImageActivity.this, scaledBitmap, fileName, "Camera");
							}
							else {
								String fileName = "IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg";
								// Starts as one flavor's folder and is changed by each matching
								// branch. The os14 branch sets only outputPath, so it keeps this
								// starting value, and the final else sets null.
								String relativePath = "os14 camera";
								if (FlavorUtils.isOneS20Camera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s20 camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "one s20 camera";
								}
								else if (FlavorUtils.isPlainCamera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "Camera";
								}
								else if (FlavorUtils.isCoolMiCamera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cool mi camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "cool mi camera";
								}
								else if (FlavorUtils.isOneS10Camera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one s10 camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "one s10 camera";
								}
								else if (FlavorUtils.isS20Camera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s20 camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "s20 camera";
								}
								else if (FlavorUtils.isSCamera2(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "s camera 2" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "s camera 2";
								}
								else if (FlavorUtils.isMixCamera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "mix camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "mix camera";
								}
								else if (FlavorUtils.isOneHwCamera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "one hw camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "one hw camera";
								}
								else if (FlavorUtils.isPhotoEditor(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "photo editor" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "photo editor";
								}
								else if (FlavorUtils.isOs14Camera(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "os14 camera" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
								}
								else if (FlavorUtils.isArtistCamEditor(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "Artist Cam Editor" + File.separator +
											"IMG_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "Artist Cam Editor";
								}
								else if (FlavorUtils.isCujiCam(getPackageName())) {
									outputPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + File.separator + "cuji cam" + File.separator +
											"Pic_" + getDateFormat(EditImageActivity.this).format(new Date()) + ".jpg"
									).getPath();
									relativePath = "cuji cam";
								}
								else {
									relativePath = null;
								}

								return FlavorUtils.saveJpgToGallery(EditImageActivity.this, scaledBitmap, fileName, relativePath);
							}
						}
						else {
							return false;
						}
					}
					else{
						// Before Android 10, the file is written directly to outputPath with the
						// same extension rule as the template branch.
						if (scaledBitmap != null) {
							if (".png".equals(ext)) {
								outputPath = outputPath.replace(".jpg", ".png");
								return PixelConverter.savePng(scaledBitmap, outputPath);
							}
							else if (".jpg".equals(ext)) {
								return PixelConverter.saveJpg(scaledBitmap, outputPath);
							}
							else {
								return false;
							}
						}
						else {
							return false;
						}
					}
				}
			}
			catch (Exception e) {
				return false;
			}
		}

		@Override
		public void onPostExecute(Boolean result) {
			super.onPostExecute(result);


			// The result is delivered 300 ms later through SaveResultRunnable, which receives this
			// task and the Boolean.
			Handler handler = new Handler();
			handler.postDelayed(new SaveResultRunnable(this, result), 300);
		}

		/**
		 * The dialog is dismissed on cancellation. AsyncTask's onCancelled(Boolean) calls
		 * onCancelled(), so cancelling through the overload below runs the dismiss twice.
		 */
		@Override
		public void onCancelled() {
			super.onCancelled();
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			catch (Exception e2) {
			}

		}

		@Override
		public void onCancelled(Boolean result) {
			super.onCancelled(result);
			try {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
			catch (Exception e2) {
			}
		}

	}

	/**
	 * Loads the image for editing. doInBackground decodes once at full size to record imageWidth
	 * and imageHeight and once sampled to screen size for display. onPostExecute applies the
	 * orientation, sets currentBitmap and originalBitmap, fills both image views and may auto-open
	 * a tool.
	 */
	public final class LoadImageTask extends AsyncTask<String, Void, Bitmap> {

		@Override
		public void onPreExecute() {

			super.onPreExecute();
			// The spinner shows while decoding and is stopped in onPostExecute.
			loadingView.setVisibility(View.VISIBLE);
			loadingView.start();
		}

		@Override
		public Bitmap doInBackground(String... params) {

			try {
				// Paths containing the package name are decoded directly with orientation
				// correction. Android 10 and later uses FlavorUtils.decodeBitmap for other paths.
				// Any failure, including out of memory, leaves both dimensions at 0.
				if (params[0].contains("" + getPackageName())) {
					Bitmap tmp = BitmapFactory.decodeFile(params[0]);
					int orientation = AdManager.getOrientation(EditImageActivity.this, params[0]);
					tmp = AdManager.rotateBitmap(orientation, tmp);
					imageWidth = tmp.getWidth();
					imageHeight = tmp.getHeight();
				}
				else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
						Bitmap tmp = FlavorUtils.decodeBitmap(EditImageActivity.this, params[0]);
						imageWidth = tmp.getWidth();
						imageHeight = tmp.getHeight();
					}
					else {
						Bitmap tmp = BitmapFactory.decodeFile(params[0]);
						int orientation = AdManager.getOrientation(EditImageActivity.this, params[0]);
						tmp = AdManager.rotateBitmap(orientation, tmp);
						imageWidth = tmp.getWidth();
						imageHeight = tmp.getHeight();
					}
				}

			}
			catch (Exception e) {

				imageWidth = 0;
				imageHeight = 0;
			}
			catch (OutOfMemoryError e) {

				imageWidth = 0;
				imageHeight = 0;
			}
			// Display bitmap: the decode is sampled against half the screen and then scaled to
			// twice that. For example, 540x1170 half size gives a 1080x2340 scale target. It is
			// null when either step fails.
			Bitmap tmp = null;
			try {
				Bitmap resizedBitmap = PixelConverter.decodeSampledBitmap(EditImageActivity.this, params[0], halfWidth,
						halfHeight);

				if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
					tmp = PixelConverter.scaleBitmap(resizedBitmap, halfWidth * 2, halfHeight * 2);
				}
			}
			catch (Exception e) {
			}
			catch (OutOfMemoryError e) {
			}

			return tmp;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			loadingView.stop();
			loadingView.setVisibility(View.GONE);
			boolean fail = false;
			if (result != null) {
				try {
					// The loaded bitmap is stored before rotating, so when the rotation throws,
					// the unrotated image stays in place, loading continues and fail is set to
					// show a toast.
					EditImageActivity.this.currentBitmap = result;
					int orientation = AdManager.getOrientation(EditImageActivity.this, filePath);
					try {
						EditImageActivity.this.currentBitmap = AdManager.rotateBitmap(orientation,
								EditImageActivity.this.currentBitmap);
					}
					catch (Exception ex) {
						System.gc();
						fail = true;
					}
					catch (OutOfMemoryError ex) {
						System.gc();
						fail = true;
					}
					// When the full decode failed, the display bitmap's size stands in, so the
					// save size logic gets non-zero dimensions.
					if (imageWidth == 0 && imageHeight == 0) {
						imageWidth = currentBitmap.getWidth();
						imageHeight = currentBitmap.getHeight();
					}
					// originalBitmap is a separate mutable copy, so later edits to currentBitmap
					// do not reach the reset and compare source.
					originalBitmap = Bitmap.createBitmap(currentBitmap
							.copy(currentBitmap.getConfig(), true));

					mainImage.setImageBitmap(EditImageActivity.this.currentBitmap);
					mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
					mainImage.setScaleEnabled(false);

					// compareImage keeps the image as loaded; the compare button reveals it over
					// later edits.
					compareImage.setImageBitmap(Bitmap.createBitmap(EditImageActivity.this.currentBitmap));
					compareImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
					compareImage.setScaleEnabled(false);

					// Preference flags can open a tool as soon as the image is ready by clicking
					// the main menu buttons, in the order filter, frame, effect. Nothing here
					// clears these flags.
					boolean openFilter = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("edit_open_filter", false);
					if (openFilter) {
						mainMenuFragment.filterButton.performClick();
					}
					boolean openFrame = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("edit_open_frame", false);
					if (openFrame) {
						mainMenuFragment.frameButton.performClick();
					}
					boolean openEffect = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("edit_open_effect", false);
					if (openEffect) {
						mainMenuFragment.effectButton.performClick();
					}

				}
				catch (Exception e) {
					fail = true;
				}
				catch (OutOfMemoryError e) {
					fail = true;
				}
			}
			else {
				fail = true;
			}

			// A null result or any failure above shows one error toast; a failure to show the
			// toast is ignored.
			if (fail) {
				try {
					ToastUtils.makeText(EditImageActivity.this, Strings.error, Toast.LENGTH_SHORT)
							.show();
				}
				catch (Exception e2) {
				}
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Returning from another activity restores the save and reset buttons and shows the prime
	 * entry when neither payment flag is set.
	 */
	@Override
	public void onRestart() {
		super.onRestart();

		if(saveButton!=null) {
			saveButton.setVisibility(View.VISIBLE);
		}
		if(resetButton!=null) {
			resetButton.setVisibility(View.VISIBLE);
		}
		boolean isRemove = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false);
		boolean isPrime = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false);
		if(!isRemove && !isPrime) {
			if(primeLayout!=null) {
				primeLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Picks up results left by other editing screens. After the prime and coin updates, six
	 * result-path keys are checked in turn (doodle, photo effect, crop-rotate, adjust, clipboard,
	 * blur). Each one present is loaded, applied through changeMainBitmap and cleared, so when
	 * several are present the last one applied becomes the image.
	 */
	@Override
	public void onResume() {
		super.onResume();


		boolean isRemove = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false);
		boolean isPrime = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false);
		if(isRemove || isPrime) {
			if(primeLayout!=null) {
				primeLayout.setVisibility(View.GONE);
			}
		}

		if(FlavorUtils.isCoolMiCamera(getPackageName())){
			// coin_quantity defaults to 20 when never stored and is shown as text.
			int watchAdDays = PreferenceManager.getDefaultSharedPreferences(this).getInt("coin_quantity", 20);

			if(coinText!=null) {
				coinText.setText(String.valueOf(watchAdDays));
			}
		}


		String path = PreferenceManager.getDefaultSharedPreferences(this).getString("doodle_result_file_path", null);
		if (!(path == null)) {
			AdManager.isUnchanged = false;
			final Bitmap bitmap = AdManager.loadBitmap(EditImageActivity.this, path);
			changeMainBitmap(bitmap);
			// Putting a null string removes the key, so the same result is not applied again on
			// the next resume.
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("doodle_result_file_path", null).apply();
		}

		String p2 = PreferenceManager.getDefaultSharedPreferences(this).getString("photoeffect_result_file_path", null);
		if (!(p2 == null)) {
			AdManager.isUnchanged = false;
			final Bitmap b2 = AdManager.loadBitmap(EditImageActivity.this, p2);
			changeMainBitmap(b2);
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("photoeffect_result_file_path", null).apply();
		}

		String p3 = PreferenceManager.getDefaultSharedPreferences(this).getString("croprotate_result_file_path", null);
		if (!(p3 == null)) {
			AdManager.isUnchanged = false;
			final Bitmap b3 = AdManager.loadBitmap(EditImageActivity.this, p3);
			changeMainBitmap(b3);
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("croprotate_result_file_path", null).apply();
		}

		String p4 = PreferenceManager.getDefaultSharedPreferences(this).getString("adjust_result_file_path", null);
		if (!(p4 == null)) {
			AdManager.isUnchanged = false;
			final Bitmap b4 = AdManager.loadBitmap(EditImageActivity.this, p4);
			changeMainBitmap(b4);
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("adjust_result_file_path", null).apply();
		}

		String p5 = PreferenceManager.getDefaultSharedPreferences(this).getString("clipboard_result_file_path", null);
		if (!(p5 == null)) {
			AdManager.isUnchanged = false;
			final Bitmap b5 = AdManager.loadBitmap(EditImageActivity.this, p5);
			changeMainBitmap(b5);
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("clipboard_result_file_path", null).apply();
		}

		String p6 = PreferenceManager.getDefaultSharedPreferences(this).getString("blur_result_file_path", null);
		if (!(p6 == null)) {
			AdManager.isUnchanged = false;
			final Bitmap b6 = AdManager.loadBitmap(EditImageActivity.this, p6);
			changeMainBitmap(b6);
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("blur_result_file_path", null).apply();
		}

		showTextStickers();
	}

	@Override
	public void onBackPressed() {

		showTextStickers();

		if (textStickerEditLayout.editorLayout.getVisibility() == View.VISIBLE) {
			textStickerEditLayout.doneButton.performClick();
			return;
		}

		saveButton.setVisibility(View.VISIBLE);
		resetButton.setVisibility(View.VISIBLE);
		boolean isRemove = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false);
		boolean isPrime = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false);
		if(!isRemove && !isPrime) {
			if(primeLayout!=null) {
				primeLayout.setVisibility(View.VISIBLE);
			}
		}
		if(FlavorUtils.isCoolMiCamera(getPackageName())){
			if(coinLayout!=null) {
				coinLayout.setVisibility(View.GONE);
			}
		}
		// Each tool case returns right after backToMain, so only MODE_NONE and unknown modes fall
		// through to the exit logic below.
		switch (currentMode) {

			case MODE_STICKERS:

				stirckerFragment.backToMain();
				return;

			case MODE_FILTER:
				filterListFragment.backToMain();
				return;


			case MODE_CROP:
				cropFragment.backToMain();
				return;


			case MODE_ROTATION:
				rotateFragment.backToMain();
				return;


			case MODE_TEXT:
				addTextFragment.backToMain();
				return;


			case MODE_PAINT:
				doodleFragment.backToMain();
				return;

			case MODE_TAG:
				addTagFragment.backToMain();
				return;
			case MODE_FRAME:
				frameFragment.backToMain();
				return;



			case MODE_COLORMATRIX:
				colorMatrixFragment.backToMain();
				return;


			case MODE_TILTSHIFT:
				tiltShiftFragment.backToMain();
				return;


			case MODE_VIGNETTE:
				vignetteFragment.backToMain();
				return;


			case MODE_BACKGROUND:
				backgroundFragment.backToMain();
				return;


			case MODE_BORDER:
				borderFragment.backToMain();
				return;


			case MODE_MIRROR:
				mirrorFragment.backToMain();
				return;

			case MODE_FLARE:
				flareFragment.backToMain();
				return;

			default:
				break;
		}

		// With no edits, the editor finishes immediately and returns outputPath. Otherwise, a
		// dialog lets the user cancel or confirm leaving, through its two listeners.
		if (AdManager.isUnchanged) {

			if(FlavorUtils.isMixCamera(getPackageName())) {
				isPrime = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_prime_month", false);
				isRemove = PreferenceManager.getDefaultSharedPreferences(EditImageActivity.this).getBoolean("is_remove_ad", false);
				if(!isRemove && !isPrime){
					FlavorUtils.finishWithResult(EditImageActivity.this, outputPath);
				}
				else{
					FlavorUtils.finishWithResult(EditImageActivity.this, outputPath);
				}
			}
			else {
				FlavorUtils.finishWithResult(EditImageActivity.this, outputPath);
			}
		}
		else {

			View view = View.inflate(this, Layouts.dialog_exit, null);
			TextView exitMsg = (TextView) view.findViewById(Ids.exit_msg);
			TextView cancel = (TextView) view.findViewById(Ids.cancel);
			TextView exit = (TextView) view.findViewById(Ids.exit);
			exitMsg.setText(Strings.exit_or_save);

			final Dialog dialog = new Dialog(this);
			dialog.setContentView(view);
			// The dialog is built like the reset dialog, with a transparent window background, a
			// hidden title divider and a 305 dp width applied after show().
			dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			View divider = dialog.findViewById(getResources().getIdentifier("android:id/titleDivider", null, null));
			if (divider != null) {
				divider.setBackgroundColor(Color.TRANSPARENT);
			}

			cancel.setOnClickListener(new ExitDialogCancelListener(this, dialog));
			exit.setOnClickListener(new ExitDialogConfirmListener(this, dialog));

			try {
				dialog.show();
				WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
				layoutParams.width = Math.round(DensityUtils.dpToPx(305));
				layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
				layoutParams.gravity = Gravity.CENTER_VERTICAL;

				dialog.setCancelable(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setAttributes(layoutParams);
			}
			catch (Exception e2) {
			}

		}


	}


	/**
	 * Picks the save destination. Post-maker builds and template launches use temp.png in
	 * app-specific external storage. Other builds get a timestamped IMG_ .jpg under a per-flavor
	 * DCIM folder, or the Camera folder when useCameraFolder is true. The DCIM form is relative,
	 * starting with the directory name, and with no flavor match outputPath keeps its earlier
	 * value.
	 */
	public final void setOutputPath() {
		if (FlavorUtils.isPostMaker(getPackageName())
				|| PreferenceManager.getDefaultSharedPreferences(this).getBoolean("is_from_template", false)) {
			outputPath = getExternalFilesDir(null).getAbsolutePath() + File.separator + "temp.png";
		}
		else {
			if(AdManager.useCameraFolder()) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isOneS20Camera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "one s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isPlainCamera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "Camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isCoolMiCamera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "cool mi camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isOneS10Camera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "one s10 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isS20Camera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "s20 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isSCamera2(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "s camera 2" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isMixCamera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "mix camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isOneHwCamera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "one hw camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isPhotoEditor(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "photo editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isS9Camera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "s9 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isOs14Camera(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "os14 camera" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isArtistCamEditor(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "Artist Cam Editor" + File.separator + "IMG_" + dateFormat.format(new Date()) + ".jpg";
			}
			else if(FlavorUtils.isCujiCam(getPackageName())) {
				outputPath = Environment.DIRECTORY_DCIM
						+ File.separator + "cuji cam" + File.separator + "Pic_" + dateFormat.format(new Date()) + ".jpg";
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			boolean hasNavBar = false;
			Window window = getWindow();
			ViewGroup decorView = (ViewGroup) window.getDecorView();
			if (decorView != null) {
				for (int i = 0; i < decorView.getChildCount(); i++) {
					final View child = decorView.getChildAt(i);
					child.getContext().getPackageName();

					// Children with id -1 have no resource entry name, so they are skipped before
					// the name lookup.
					if (child.getId() != -1) {
						if ("navigationBarBackground".equals(getResources().getResourceEntryName(child.getId()))) {
							hasNavBar = true;
							break;
						}
					}
				}
			}
			if (hasNavBar) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setNavigationBarColor(0xFF000000);
				}
			}
		}
	}

	public static SaveResult getSaveResult(EditImageActivity param1EditImageActivity) {
		return param1EditImageActivity.saveResult;
	}

	/**
	 * Flattens pending work and starts the save. In MODE_NONE, overlays leave edit mode and each
	 * kind present is captured from workSpace into the bitmap in turn. Tag overlays hand off to
	 * TagSaveTask and return early. Any open tool is closed without applying, and then
	 * startSaveTask writes currentBitmap.
	 */
	public static void commitCurrentEdit(EditImageActivity param1EditImageActivity) {
		switch (param1EditImageActivity.currentMode) {

			case MODE_NONE:
				// Edit frames are turned off before any capture, so selection handles and hints
				// are not drawn into the saved picture.
				if (param1EditImageActivity.stickerPanel.getBank().size() > 0) {
					LinkedHashMap<Integer, StickerItem> hashMap = param1EditImageActivity.stickerPanel.getBank();
					Iterator<Integer> iterator = hashMap.keySet().iterator();

					while (true)
					{
						if (!iterator.hasNext())
						{
							param1EditImageActivity.stickerPanel.invalidate();
							break;
						}
						((StickerItem)hashMap.get(iterator.next())).isEditing = false;
					}
				}
				if (param1EditImageActivity.textStickers.size() > 0) {
					int i = 0;
					while (i < param1EditImageActivity.textStickers.size()) {
						((FontTextSticker)param1EditImageActivity.textStickers.get(i)).setInEdit(false);
						i++;
					}
				}
				if (param1EditImageActivity.textStickerPanel.getChildCount() != 0) {
					TextStickerView textView = param1EditImageActivity.textStickerPanel;
					textView.clearEditState();
					int childCount = textView.getChildCount();
					for (int i = 0; i < childCount; i++) {
						TextPiece piece = (TextPiece) textView.getChildAt(i);
						// Empty text pieces lose their hint, so the placeholder text is not drawn
						// into the capture.
						if (piece != null && TextUtils.isEmpty(piece.getText())) {
							piece.editText.setHint("");
						}
					}
				}
				if (param1EditImageActivity.tagStickerPanel.getChildCount() != 0) {
					param1EditImageActivity.tagStickerPanel.hideTagEditors();
					param1EditImageActivity.tagStickerPanel.clearSelection();
				}
				// Each capture draws all of workSpace without its background and crops it to the
				// displayed bitmap rectangle. For example, a rect of 0, 210.5, 1080 wide and 810.4
				// high crops at 0, 210 to 1080x810. Clearing each overlay after it is baked keeps
				// the next capture from drawing it twice.
				if (param1EditImageActivity.stickerPanel.getBank().size() > 0) {
					try {
						param1EditImageActivity.workSpace.setBackgroundResource(0);
						RectF rectF = param1EditImageActivity.mainImage.getBitmapRect();
						Bitmap bitmap = Bitmap.createBitmap(param1EditImageActivity.workSpace.getWidth(), param1EditImageActivity.workSpace.getHeight(), Bitmap.Config.ARGB_8888);
						param1EditImageActivity.workSpace.draw(new Canvas(bitmap));
						bitmap = PixelConverter.cropBitmap(bitmap, (int)rectF.left, (int)rectF.top, (int)rectF.width(), (int)rectF.height(), true);
						param1EditImageActivity.changeMainBitmap(bitmap);
						param1EditImageActivity.stickerPanel.clearStickers();
					} catch (Exception exception) {
					}
				}
				// After baking, the font sticker list is cleared and its content layout is removed
				// from workSpace.
				if (param1EditImageActivity.textStickers.size() > 0) {
					try {
						param1EditImageActivity.workSpace.setBackgroundResource(0);
						RectF rectF = param1EditImageActivity.mainImage.getBitmapRect();
						Bitmap bitmap = Bitmap.createBitmap(param1EditImageActivity.workSpace.getWidth(), param1EditImageActivity.workSpace.getHeight(), Bitmap.Config.ARGB_8888);
						param1EditImageActivity.workSpace.draw(new Canvas(bitmap));
						bitmap = PixelConverter.cropBitmap(bitmap, (int)rectF.left, (int)rectF.top, (int)rectF.width(), (int)rectF.height(), true);
						param1EditImageActivity.changeMainBitmap(bitmap);
						param1EditImageActivity.textStickers.clear();
						param1EditImageActivity.workSpace.removeView((View)param1EditImageActivity.stickerContentLayout);
					} catch (Exception exception) {
					}
				}
				if (param1EditImageActivity.textStickerPanel.getChildCount() != 0) {
					try {
						param1EditImageActivity.workSpace.setBackgroundResource(0);
						RectF rectF = param1EditImageActivity.mainImage.getBitmapRect();
						Bitmap bitmap = Bitmap.createBitmap(param1EditImageActivity.workSpace.getWidth(), param1EditImageActivity.workSpace.getHeight(), Bitmap.Config.ARGB_8888);
						param1EditImageActivity.workSpace.draw(new Canvas(bitmap));
						bitmap = PixelConverter.cropBitmap(bitmap, (int)rectF.left, (int)rectF.top, (int)rectF.width(), (int)rectF.height(), true);
						param1EditImageActivity.changeMainBitmap(bitmap);
						param1EditImageActivity.textStickerPanel.commitTexts();
						param1EditImageActivity.textStickerPanel.removeAllViews();
					} catch (Exception exception) {
					}
				}
				if (param1EditImageActivity.tagStickerPanel.getChildCount() != 0) {
					// the tag task saves once the tags are drawn
					TagSaveTask tagSaveTask = new TagSaveTask(param1EditImageActivity);
					tagSaveTask.matrix = param1EditImageActivity.mainImage.getImageViewMatrix();
					tagSaveTask.execute(param1EditImageActivity.currentBitmap);
					// Returning here skips the startSaveTask call below for tag overlays.
					return;
				}
				break;
			// In a tool mode, the tool is closed without applying its pending change before the
			// save starts.
			case MODE_TAG:
				param1EditImageActivity.addTagFragment.backToMain();
				break;
			case MODE_FRAME:
				param1EditImageActivity.frameFragment.backToMain();
				break;
			case MODE_MIRROR:
				param1EditImageActivity.mirrorFragment.backToMain();
				break;
			case MODE_FLARE:
				param1EditImageActivity.flareFragment.backToMain();
				break;
			case MODE_BORDER:
				param1EditImageActivity.borderFragment.backToMain();
				break;
			case MODE_BACKGROUND:
				param1EditImageActivity.backgroundFragment.backToMain();
				break;
			case MODE_VIGNETTE:
				param1EditImageActivity.vignetteFragment.backToMain();
				break;
			case MODE_TILTSHIFT:
				param1EditImageActivity.tiltShiftFragment.backToMain();
				break;
			case MODE_COLORMATRIX:
				param1EditImageActivity.colorMatrixFragment.backToMain();
				break;
			case MODE_PAINT:
				param1EditImageActivity.doodleFragment.backToMain();
				break;
			case MODE_TEXT:
				param1EditImageActivity.addTextFragment.backToMain();
				break;
			case MODE_ROTATION:
				param1EditImageActivity.rotateFragment.backToMain();
				break;
			case MODE_CROP:
				param1EditImageActivity.cropFragment.backToMain();
				break;
			case MODE_FILTER:
				param1EditImageActivity.filterListFragment.backToMain();
				break;
			case MODE_STICKERS:
				param1EditImageActivity.stirckerFragment.backToMain();
				break;
		}
		param1EditImageActivity.startSaveTask();
	}

	public static SimpleDateFormat getDateFormat(EditImageActivity param1EditImageActivity) {
		return param1EditImageActivity.dateFormat;
	}

	/**
	 * Same path as the back key, followed by hiding the tool bar, clearing its title, showing the
	 * compare view and posting ShowOriginalCompareTask after 200 ms.
	 */
	public static void exitEdit(EditImageActivity param1EditImageActivity) {
		param1EditImageActivity.onBackPressed();
		param1EditImageActivity.bottomBtnLayout.setVisibility(View.GONE);
		param1EditImageActivity.currentEditName.setText("");
		if (param1EditImageActivity.compareView != null)
			param1EditImageActivity.compareView.setVisibility(View.VISIBLE);
		param1EditImageActivity.getWindow().getDecorView().postDelayed(new ShowOriginalCompareTask(param1EditImageActivity), 200L);
	}

	public static int getImageWidth(EditImageActivity param1EditImageActivity) {
		return param1EditImageActivity.imageWidth;
	}

	public static int getImageHeight(EditImageActivity param1EditImageActivity) {
		return param1EditImageActivity.imageHeight;
	}

	/**
	 * Saves without asking, using the remembered quality (default Original) and format (default
	 * .jpg). It builds the same size options as showSaveDialog and clicks the dialog's confirm
	 * button straight away, so DefaultSaveCallback receives the choice. The dialog is shown only
	 * when there is no confirm button, and the normal dialog is used when either stored value is
	 * null.
	 */
	public static void saveWithDefaultSettings(final EditImageActivity activity) {


		String imageQuality = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("edit_save_quality_without_show_save_dialog", "Original");
		String imageFormat = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getString("edit_save_format_without_show_save_dialog", ".jpg");
		if (!(imageQuality == null) && !(imageFormat == null)) {
			ArrayList<SizeOption> list;
			try {
				int t1 = activity.currentBitmap.getWidth();
				int t2 = activity.currentBitmap.getHeight();
				// Matched options are used when the source and current bitmap have the same
				// orientation and their ratios differ by less than 0.1. For example, 4000x3000
				// against 1080x810 matches (1.333 each), while a crop to 1080x1080 (1.0 against
				// 1.333) gets generic options from the current size.
				if (!(activity.imageWidth == 0) && !(activity.imageHeight == 0) && ((activity.imageWidth >= activity.imageHeight && t1 >= t2 && Math.abs(activity.imageWidth * 1.0F / activity.imageHeight * 1.0F - t1 * 1.0F / t2 * 1.0F) < 0.1) || (activity.imageHeight >= activity.imageWidth && t2 >= t1 && Math.abs(activity.imageHeight * 1.0F / activity.imageWidth * 1.0F - t2 * 1.0F / t1 * 1.0F) < 0.1))) {
					list = FlavorUtils.getMatchedSizeOptions((Context)activity, activity.getResources(), activity.filePath, t1, t2);
				} else {
					list = FlavorUtils.getSizeOptions(activity.getResources(), activity.currentBitmap.getWidth(), activity.currentBitmap.getHeight());
				}
			} catch (Exception exception) {
				// Any failure above, such as a null currentBitmap, falls back to matched options
				// built from the stored image size.
				list = FlavorUtils.getMatchedSizeOptions((Context)activity, activity.getResources(), activity.filePath, activity.imageWidth, activity.imageHeight);
			}

			SaveDialog saveDialog = new SaveDialog((Context)activity, imageQuality, imageFormat, activity.outputPath, list, new DefaultSaveCallback(activity));
			// confirm right away with the remembered settings
			Button confirmButton = saveDialog.confirmButton;
			if (confirmButton != null) {
				confirmButton.performClick();
			} else {
				saveDialog.show();
			}
		} else {
			activity.showSaveDialog();
		}
	}

	/**
	 * Shows the interstitial if one is loaded. The save click calls this first and then carries on
	 * with its own flow.
	 */
	final void showadinte() {
		Log.d("ggads", "click");
		if(interaiVideoEditAd!=null) {
			interaiVideoEditAd.show(EditImageActivity.this);
		}
	}


	/**
	 * Requests one Google Mobile Ads interstitial. On load, it keeps the ad and attaches callbacks
	 * that clear the reference after dismissal or failure to show. On load failure, the reference
	 * is cleared and the message is logged, and no reload is made here.
	 */
	public void loadInterstitialAd(){
		AdRequest adRequest = new AdRequest.Builder().build();

		InterstitialAd.load(this,"ca-app-pub-0000000000000000/0000000000", adRequest,
				new InterstitialAdLoadCallback() {
					@Override
					public void onAdLoaded(InterstitialAd interstitialAd) {
						interaiVideoEditAd = interstitialAd;
						interaiVideoEditAd.setFullScreenContentCallback(new FullScreenContentCallback(){
							@Override
							public void onAdDismissedFullScreenContent() {
								// Called when fullscreen content is dismissed.
								interaiVideoEditAd = null;
								Log.d("ggads", "The ad was dismissed.");
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								// Called when fullscreen content failed to show.
								interaiVideoEditAd = null;
								Log.d("ggads", "The ad failed to show.");
							}

							@Override
							public void onAdShowedFullScreenContent() {
								// Called when fullscreen content is shown.
								Log.d("ggads", "The ad was shown.");
							}

							@Override
							public void onAdClicked() {
								// Called when a click is recorded for an ad.
								Log.d("ggads", "Ad was clicked.");
							}

							@Override
							public void onAdImpression() {
								// Called when an impression is recorded for an ad.
								Log.d("ggads", "Ad recorded an impression.");
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						interaiVideoEditAd = null;
						Log.i(TAG, loadAdError.getMessage());
						String error =
								String.format(
										Locale.ENGLISH,
										"domain: %s, code: %d, message: %s",
										loadAdError.getDomain(),
										loadAdError.getCode(),
										loadAdError.getMessage());
					}
				});
	}


	/**
	 * Handles the save button. It shows the interstitial, decides whether paid stickers block
	 * saving, and then goes to the paid dialog, the remembered-settings save or the save dialog.
	 * Errors from either save path are ignored.
	 */
	public final class SaveClickListener implements View.OnClickListener {
		public final EditImageActivity activity = EditImageActivity.this;

		@Override
		public void onClick(View v) {
			showadinte();
			if(FlavorUtils.isPhotoEditor(activity.getPackageName())) {

				// Only the photo-editor flavor checks for paid stickers. A sticker counts as paid
				// when its asset path contains any of the listed category words, so a path such as
				// stickers/weather/sun.png matches.
				if(activity.stickerPanel.getBank().size() > 0){
					activity.hasPaidSticker = false;
					LinkedHashMap<Integer, StickerItem> bankStickers = activity.stickerPanel.getBank();
					Iterator<Integer> iterator = bankStickers.keySet().iterator();

					while (iterator.hasNext()) {
						Integer key = iterator.next();
						if (bankStickers.get(key).path.contains("bubble") || bankStickers.get(key).path.contains("animal") || bankStickers.get(key).path.contains("halloween")
								|| bankStickers.get(key).path.contains("travel") || bankStickers.get(key).path.contains("tag") || bankStickers.get(key).path.contains("color")
								|| bankStickers.get(key).path.contains("arrow") || bankStickers.get(key).path.contains("weather")) {

							activity.hasPaidSticker = true;
							break;
						}
					}
				}
				else{
					activity.hasPaidSticker = false;
				}

				// A subscription, purchase or watched-ad flag unlocks the save. The watched-ad
				// flag is reset to false, so one rewarded ad covers one save.
				if(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_sub_success", false)||
				PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_pay_success", false)||
				PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("watch_ad_success", false)){
					activity.hasPaidSticker = false;
					PreferenceManager.getDefaultSharedPreferences(activity).edit()
							.putBoolean("watch_ad_success", false).apply();
				}


			}
			else {
				activity.hasPaidSticker = false;
			}


			if (activity.hasPaidSticker) {
				if(activity.stickerPanel.getBank().size() > 0){
					LinkedHashMap<Integer, StickerItem> bankStickers = activity.stickerPanel.getBank();
					Iterator<Integer> iterator = bankStickers.keySet().iterator();

					while (iterator.hasNext()) {
						Integer key = iterator.next();

						// Editing frames are turned off and the panel redrawn, so the screenshot
						// shows the stickers without handles.
						bankStickers.get(key).isEditing = false;

					}
					activity.stickerPanel.invalidate();
				}

				// paid stickers: only a screenshot preview is shown
				Bitmap screenshotBitmap = PixelConverter.captureView(activity.workSpace);
				FlavorUtils.showPaidStickerDialog(activity, screenshotBitmap);
			}
			else {
				// A new output path is made on each save, so every save gets a new timestamped
				// name.
				activity.setOutputPath();
				if (FlavorUtils.isPostMaker(activity.getPackageName())
						|| PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("is_from_template", false)) {
					try {
						EditImageActivity.saveWithDefaultSettings(activity);
					} catch (Exception | OutOfMemoryError ignored) {
					}
				} else {

					// The save dialog is shown unless the user earlier unticked ask-again, which
					// stores false under this key.
					boolean needToShowSaveDialog = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).getBoolean("edit_save_dialog_need_show", true);
					if (!needToShowSaveDialog) {
						try {
							saveWithDefaultSettings(activity);
						} catch (Exception | OutOfMemoryError ignored) {
						}
					} else {
						try {
							activity.showSaveDialog();
						} catch (Exception | OutOfMemoryError ignored) {
						}
					}
				}

			}



		}
	}

	/**
	 * Reacts to local broadcasts from the tool screens. A tool button click puts the tool's
	 * localized name in the title bar and hides the compare controls. Finish actions close the
	 * editor with the exit animation, and the finish_*_view actions restore the top buttons and
	 * the font stickers.
	 */
	public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (action.equals("receiver_btn_click")) {
					String str = intent.getStringExtra("btn_name");
					// btn_name is compared with the localized tool names, so senders must pass the
					// same string resource text.
					if (str.equals(getResources().getString(Strings.fliter))) {
						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					} else if (str.equals(getResources().getString(Strings.stickers))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);


					} else if (str.equals(getResources().getString(Strings.text))) {
						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);
					} else if (str.equals(getResources().getString(Strings.tag))) {
						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);
					} else if (str.equals(getResources().getString(Strings.crop))) {

						// Crop is set up here. The current bitmap is shown fit-to-screen before
						// the crop rectangle is read from it, so the rectangle matches the
						// displayed image. The bottom bar is not shown for crop.
						currentEditName.setText(str);

						mainImage.setImageBitmap(currentBitmap);
						mainImage.invalidate();
						mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
						mainImage.setScaleEnabled(false);
						cropPanel.setCropRect(mainImage.getBitmapRect());

						cropPanel.setVisibility(View.VISIBLE);

					} else if (str.equals(getResources().getString(Strings.mirror))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					} else if (str.equals(getResources().getString(Strings.rotate))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					} else if (str.equals(getResources().getString(Strings.doodle))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					} else if (str.equals(getResources().getString(Strings.frame))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);
					} else if (str.equals(getResources().getString(Strings.adjust))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					}
					else if (str.equals(getResources().getString(Strings.tilt_shift))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					} else if (str.equals(getResources().getString(Strings.vignette))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					} else if (str.equals(getResources().getString(Strings.edit_background))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);


					} else if (str.equals(getResources().getString(Strings.border))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					} else if (str.equals(getResources().getString(Strings.flare))) {

						bottomBtnLayout.setVisibility(View.VISIBLE);
						currentEditName.setText(str);

					}

					// Any tool button click hides both compare controls; the commit or exit path
					// brings them back.
					if(compareView!=null) {
						compareView.setVisibility(View.GONE);
					}
					if(originalCompareBtn!=null) {
						originalCompareBtn.setVisibility(View.GONE);
					}

				}
				if(action.equals("receiver_btn_click_fail")){
					bottomBtnLayout.setVisibility(View.GONE);
					currentEditName.setText("");
				}
				if(action.equals("receiver_finish")){
					finish();
					overridePendingTransition(0, Anims.activity_out);
				}
				if(action.equals("finish_activity")){
					finish();
					overridePendingTransition(0, Anims.activity_out);
				}
				if (action.equals("receiver_show_addtagfragment")) {

					// The tag panel opens only when no tool is active and the tag page is not
					// already visible. Reflection failures are ignored, leaving the bar and title
					// unchanged.
					if(!addTagFragment.isVisible() && currentMode==MODE_NONE){
						try {
							// opens the tag panel through the menu's private handler
							Method method = MainMenuFragment.class.getDeclaredMethod("x");
							method.setAccessible(true);
							method.invoke(mainMenuFragment);
							bottomBtnLayout.setVisibility(View.VISIBLE);
							currentEditName.setText(Strings.tag);
						}
						catch (Exception e){

						}
					}

				}

				if(action.equals("finish_croprotate_view") || action.equals("finish_doodle_view")
						|| action.equals("finish_photoeffect_view") || action.equals("finish_adjustphoto_view")
						|| action.equals("finish_clipboard_view") || action.equals("finish_blur_view")){

					if(saveButton!=null) {
						saveButton.setVisibility(View.VISIBLE);
					}
					if(resetButton!=null) {
						resetButton.setVisibility(View.VISIBLE);
					}
					// For the mix-camera flavor, the prime entry is shown here without checking
					// the payment flags.
					if(FlavorUtils.isMixCamera(getPackageName())) {
						if(primeLayout!=null) {
							primeLayout.setVisibility(View.VISIBLE);
						}
					}
					showTextStickers();
				}

			}
		}
	};

	/**
	 * These toggle only visibility, so the list and each sticker's state are kept.
	 */
	public void hideTextStickers() {
		if (textStickers!=null && textStickers.size() > 0) {
			for (int i = 0; i < textStickers.size(); ++i) {
				textStickers.get(i).setVisibility(View.GONE);
			}
		}
	}

	public void showTextStickers() {
		if (textStickers!=null && textStickers.size() > 0) {
			for (int i = 0; i < textStickers.size(); ++i) {
				textStickers.get(i).setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Builds size options the same way as saveWithDefaultSettings and shows the dialog, defaulting
	 * to Original and .png. Confirming stores the choice and starts commitCurrentEdit.
	 */
	public final void showSaveDialog() {
		ArrayList<SizeOption> sizes = null;
		try {
			int targetWidth;
			int targetHeight;

			targetWidth = currentBitmap.getWidth();
			targetHeight = currentBitmap.getHeight();

			if(!(imageWidth == 0) &&  !(imageHeight == 0) && ((imageWidth >= imageHeight && targetWidth >= targetHeight
					&& ( Math.abs( (imageWidth*1.0f) / (imageHeight*1.0f) * 1.0f -  (targetWidth*1.0f) / (targetHeight*1.0f) * 1.0f) < 0.1)) ||
					( imageHeight >= imageWidth &&  targetHeight >= targetWidth &&
							Math.abs( (imageHeight*1.0f) / (imageWidth*1.0f) * 1.0f -  (targetHeight*1.0f) / (targetWidth*1.0f) * 1.0f) < 0.1 ))){
				sizes = FlavorUtils.getMatchedSizeOptions(EditImageActivity.this, getResources(), filePath, targetWidth, targetHeight);
			}
			else {
				sizes = FlavorUtils.getSizeOptions(getResources(), currentBitmap.getWidth(), currentBitmap.getHeight());
			}
		} catch (Exception e) {
			sizes = FlavorUtils.getMatchedSizeOptions(EditImageActivity.this, getResources(), filePath, imageWidth, imageHeight);
		}



		SaveDialog saveDialog = new SaveDialog(EditImageActivity.this, "Original", ".png", outputPath, sizes, new SaveDialogCallback() {
			@Override
			public void onError() {
				try {
					ToastUtils.makeText(EditImageActivity.this, Strings.error, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
			}

			@Override
			public void onConfirm(SaveResult result, boolean askAgain) {

				// Unticking ask-again stores the choice, so later saves go through
				// saveWithDefaultSettings with this quality name and format.
				if (!askAgain) {
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("edit_save_dialog_need_show", false).apply();
					String quality = FlavorUtils.getQualityName(result);
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("edit_save_quality_without_show_save_dialog", quality).apply();
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("edit_save_format_without_show_save_dialog", result.format).apply();
				}
				// saveResult must be set before commitCurrentEdit, because the save task it starts
				// reads it.
				saveResult = result;
				commitCurrentEdit(EditImageActivity.this);
			}
		});

		saveDialog.show();
	}

	/**
	 * Cancels any running save and starts a new one with the currentBitmap present at call time;
	 * edits made later are not in that save.
	 */
	public void startSaveTask() {
		if (saveTask != null) {
			saveTask.cancel(true);
		}

		saveTask = new SaveImageTask();
		saveTask.execute(currentBitmap);
	}



}
