/*
 * Runs the frame-picking panel of the clipboard editor. Four tabs (cartoon, festival, flower and
 * nature, stored as modes 1 to 4) switch one horizontal RecyclerView of eleven thumbnails, and
 * index 0 is the no-frame entry. Tapping a thumbnail does one of two things: if the frame's
 * unpacked directory under the app's external files PhotoEditor folder is already present, it is
 * handed to the mode's apply method on the host activity; otherwise a download dialog for that
 * frame's archive opens. The tab handler, the adapter binding and the click listeners all share
 * selectedMode and selectedPosition. Only the commit button writes those to default
 * SharedPreferences, and the exit button rereads them to put the last committed frame back.
 */
package com.bramerel.clipboard;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.camera.iphone11.pro.ui.MarqueeTextView;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.base.common.helper.SpeedLinearLayoutManager;
import com.camera.iphone11.pro.R;
import com.lzy.okgo.request.GetRequest;

import app.math.CommonUtils;
import app.clipboard.listeners.ClipboardSaveClickListener;
import app.clipboard.listeners.FileDownloadCallback;
import app.common.FilterTabHelper;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.config.AppConfig;
import app.util.DensityUtils;
import app.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Owns the panel's views and its selection state, and handles the tab, exit and commit clicks
 * through the single onClick method.
 */
public class ClipboardFrameFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity whose frame view, container and apply methods are driven from here; this class
     * only ever assigns it null, after exit, commit or view destruction, and every use is
     * null-checked.
     */
    public MainS23GalaxyClipboardActivity activity;
    public RecyclerView frameList;
    public LinearLayoutManager layoutManager;
    public FrameAdapter adapter;
    public FrameLayout cartoonTab;
    public FrameLayout festivalTab;
    public FrameLayout flowerTab;
    public FrameLayout natureTab;
    public TextView cartoonText;
    public TextView festivalText;
    public TextView flowerText;
    public TextView natureText;
    public View rootView;

    /**
     * Index of the highlighted thumbnail in the current tab, or -1 for none; onBindViewHolder
     * compares each row's position against it.
     */
    public int selectedPosition = -1;
    /**
     * Current tab as 1 cartoon, 2 festival, 3 flower or 4 nature; it picks the thumbnail array,
     * the apply method and the directory prefix.
     */
    public int selectedMode = 1;
    public ImageView exitButton;
    public ImageView commitButton;

    /**
     * Thumbnail drawables indexed by list position. Entry 0 is the shared no-frame icon, so frame
     * N sits at index N; the four arrays must stay the same length as the URL arrays and
     * downloadFileNames.
     */
    public int[] cartoonFrames = new int[]{R.drawable.ic_clipboard_frame_none, R.drawable.frame_cartoon_1, R.drawable.frame_cartoon_2,
            R.drawable.frame_cartoon_3, R.drawable.frame_cartoon_4, R.drawable.frame_cartoon_5,
            R.drawable.frame_cartoon_6, R.drawable.frame_cartoon_7, R.drawable.frame_cartoon_8,
            R.drawable.frame_cartoon_9, R.drawable.frame_cartoon_10};
    public int[] festivalFrames = new int[]{R.drawable.ic_clipboard_frame_none, R.drawable.frame_festival_1, R.drawable.frame_festival_2,
            R.drawable.frame_festival_3, R.drawable.frame_festival_4, R.drawable.frame_festival_5,
            R.drawable.frame_festival_6, R.drawable.frame_festival_7, R.drawable.frame_festival_8,
            R.drawable.frame_festival_9, R.drawable.frame_festival_10};
    public int[] flowerFrames = new int[]{R.drawable.ic_clipboard_frame_none, R.drawable.frame_flower_1, R.drawable.frame_flower_2,
            R.drawable.frame_flower_3, R.drawable.frame_flower_4, R.drawable.frame_flower_5,
            R.drawable.frame_flower_6, R.drawable.frame_flower_7, R.drawable.frame_flower_8,
            R.drawable.frame_flower_9, R.drawable.frame_flower_10};
    public int[] natureFrames = new int[]{R.drawable.ic_clipboard_frame_none, R.drawable.frame_nature_1, R.drawable.frame_nature_2,
            R.drawable.frame_nature_3, R.drawable.frame_nature_4, R.drawable.frame_nature_5,
            R.drawable.frame_nature_6, R.drawable.frame_nature_7, R.drawable.frame_nature_8,
            R.drawable.frame_nature_9, R.drawable.frame_nature_10};

    /**
     * Archive addresses aligned with the thumbnail arrays by index; entry 0 is empty because the
     * no-frame item never triggers a download.
     */
    public String[] cartoonUrls = new String[]{"", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_1.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_2.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_3.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_4.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_5.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_6.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_7.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_8.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_9.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_cartoon_10.zip"};
    public String[] festivalUrls = new String[]{"", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_1.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_2.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_3.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_4.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_5.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_6.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_7.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_8.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_9.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_festival_10.zip"};
    public String[] flowerUrls = new String[]{"", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_1.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_2.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_3.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_4.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_5.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_6.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_7.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_8.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_9.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_flower_10.zip"};
    public String[] natureUrls = new String[]{"", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_1.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_2.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_3.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_4.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_5.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_6.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_7.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_8.zip",
            "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_9.zip", "https://cdn.example/photo_editor/resource/s20_camera/Clipboard/frame_nature_10.zip"};
    /**
     * Local archive name per position, shared by all four modes; for example, position 2 in any
     * tab downloads as download_frame_2.zip.
     */
    public String[] downloadFileNames = new String[]{"", "download_frame_1.zip", "download_frame_2.zip", "download_frame_3.zip", "download_frame_4.zip", "download_frame_5.zip",
            "download_frame_6.zip", "download_frame_7.zip", "download_frame_8.zip", "download_frame_9.zip", "download_frame_10.zip"};

    /**
     * Caches the thumbnail, the selection overlay and the prime badge of one list row, so binding
     * does not repeat the findViewById lookups.
     */
    public class FrameViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public View selectView;
        public ImageView primeIconView;

        /**
         * The three ids must exist in clipboard_frame_list_item, or the fields stay null and
         * binding fails when it casts and uses them.
         */
        public FrameViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.icon);
            this.selectView = view.findViewById(R.id.icon_select);
            this.primeIconView = (ImageView) view.findViewById(R.id.prime_icon);
        }
    }

    /**
     * Runs after onCreateView has set rootView. It finds the tabs and buttons, routes their clicks
     * to this fragment, builds the list, and then restores the last committed tab and position.
     */
    @Override // androidx.fragment.app.Fragment
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        this.cartoonTab = (FrameLayout) this.rootView.findViewById(R.id.cartoon);
        this.festivalTab = (FrameLayout) this.rootView.findViewById(R.id.festival);
        this.flowerTab = (FrameLayout) this.rootView.findViewById(R.id.flower);
        this.natureTab = (FrameLayout) this.rootView.findViewById(R.id.nature);
        this.cartoonText = (TextView) this.rootView.findViewById(R.id.cartoon_text);
        this.festivalText = (TextView) this.rootView.findViewById(R.id.festival_text);
        this.flowerText = (TextView) this.rootView.findViewById(R.id.flower_text);
        this.natureText = (TextView) this.rootView.findViewById(R.id.nature_text);
        this.exitButton = (ImageView) this.rootView.findViewById(R.id.btn_exit);
        this.commitButton = (ImageView) this.rootView.findViewById(R.id.btn_commit);
        this.cartoonTab.setOnClickListener(this);
        this.festivalTab.setOnClickListener(this);
        this.flowerTab.setOnClickListener(this);
        this.natureTab.setOnClickListener(this);
        this.exitButton.setOnClickListener(this);
        this.commitButton.setOnClickListener(this);
        this.frameList = (RecyclerView) this.rootView.findViewById(R.id.frame_list);
        // Horizontal layout so the eleven thumbnails scroll sideways in a single row.
        this.layoutManager = new SpeedLinearLayoutManager(getContext());
        this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.frameList.setLayoutManager(this.layoutManager);
        this.adapter = new FrameAdapter();
        this.frameList.setAdapter(this.adapter);
        // The committed choice defaults to position -1 (nothing highlighted) and mode 1 (cartoon)
        // when nothing has been saved yet.
        int savedPosition = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("select_item_position", -1);
        int savedMode = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("select_item_mode", 1);
        // Restores the tab through performClick, so the same onClick path sets selectedMode and
        // the tab backgrounds. A saved mode outside 1 to 4 clicks no tab, which leaves
        // selectedMode at its initial 1 and no tab highlighted.
        if (savedMode == 1) {
            this.cartoonTab.performClick();
        } else if (savedMode == 2) {
            this.festivalTab.performClick();
        } else if (savedMode == 3) {
            this.flowerTab.performClick();
        } else if (savedMode == 4) {
            this.natureTab.performClick();
        }
        // Must come after performClick, because every tab click resets selectedPosition to -1 and
        // would otherwise wipe the restored highlight.
        this.selectedPosition = savedPosition;
        FrameAdapter frameAdapter = this.adapter;
        if (frameAdapter != null) {
            frameAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tells the clicked view apart by reference comparison with the stored tab and button fields;
     * a view that matches none of them does nothing.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Each tab branch sets the mode, marks only its own label as selected and clears the
        // highlight, then rebinds every row so the new mode's thumbnails appear.
        if (view == this.cartoonTab) {
            this.selectedMode = 1;
            // The selected label background depends on the app variant: the art package is checked
            // first, then the poster package, and any other package gets the default selected
            // background.
            if (AppVariant.isArtPackage(getActivity().getPackageName())) {
                this.cartoonText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            } else if (AppVariant.isPosterPackage(getActivity().getPackageName())) {
                this.cartoonText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                this.cartoonText.setBackgroundResource(R.drawable.item_tab_select_bg);
            }
            this.festivalText.setBackgroundResource(R.drawable.item_tab_bg);
            this.flowerText.setBackgroundResource(R.drawable.item_tab_bg);
            this.natureText.setBackgroundResource(R.drawable.item_tab_bg);
            // The old position belongs to the previous tab's list, so it is dropped instead of
            // highlighting an unrelated frame in the new one.
            this.selectedPosition = -1;
            FrameAdapter frameAdapter = this.adapter;
            if (frameAdapter != null) {
                frameAdapter.notifyDataSetChanged();
            }
        } else if (view == this.festivalTab) {
            // Festival tab: same steps as the cartoon branch with mode 2, resetting the other
            // three labels to the plain background.
            this.selectedMode = 2;
            this.cartoonText.setBackgroundResource(R.drawable.item_tab_bg);
            if (AppVariant.isArtPackage(getActivity().getPackageName())) {
                this.festivalText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            } else if (AppVariant.isPosterPackage(getActivity().getPackageName())) {
                this.festivalText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                this.festivalText.setBackgroundResource(R.drawable.item_tab_select_bg);

            }
            this.flowerText.setBackgroundResource(R.drawable.item_tab_bg);
            this.natureText.setBackgroundResource(R.drawable.item_tab_bg);
            this.selectedPosition = -1;
            FrameAdapter frameAdapter = this.adapter;
            if (frameAdapter != null) {
                frameAdapter.notifyDataSetChanged();
            }
        } else if (view == this.flowerTab) {
            // Flower tab: mode 3, which also turns on the extra prime-only gating in binding and
            // in the click listener.
            this.selectedMode = 3;
            this.cartoonText.setBackgroundResource(R.drawable.item_tab_bg);
            this.festivalText.setBackgroundResource(R.drawable.item_tab_bg);
            if (AppVariant.isArtPackage(getActivity().getPackageName())) {
                this.flowerText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            } else if (AppVariant.isPosterPackage(getActivity().getPackageName())) {
                this.flowerText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                this.flowerText.setBackgroundResource(R.drawable.item_tab_select_bg);

            }
            this.natureText.setBackgroundResource(R.drawable.item_tab_bg);
            this.selectedPosition = -1;
            FrameAdapter frameAdapter = this.adapter;
            if (frameAdapter != null) {
                frameAdapter.notifyDataSetChanged();
            }
        } else if (view == this.natureTab) {
            // Nature tab: mode 4, which has the same prime-only gating as the flower tab.
            this.selectedMode = 4;
            this.cartoonText.setBackgroundResource(R.drawable.item_tab_bg);
            this.festivalText.setBackgroundResource(R.drawable.item_tab_bg);
            this.flowerText.setBackgroundResource(R.drawable.item_tab_bg);
            if (AppVariant.isArtPackage(getActivity().getPackageName())) {
                this.natureText.setBackgroundResource(R.drawable.art_item_tab_select_bg);
            } else if (AppVariant.isPosterPackage(getActivity().getPackageName())) {
                this.natureText.setBackgroundResource(R.drawable.poster_item_tab_select_bg);
            } else {
                this.natureText.setBackgroundResource(R.drawable.item_tab_select_bg);

            }
            this.selectedPosition = -1;
            FrameAdapter frameAdapter = this.adapter;
            if (frameAdapter != null) {
                frameAdapter.notifyDataSetChanged();
            }
        } else if (view == this.exitButton) {
            if (this.activity != null) {
                // Restore the frame that was committed before this panel was opened
                int savedPosition = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("select_item_position", -1);
                // Here a missing mode defaults to -1, not 1. Commit always writes mode and
                // position together, so a saved position implies that a mode is saved as well.
                int savedMode = PreferenceManager.getDefaultSharedPreferences(this.activity).getInt("select_item_mode", -1);
                // Position -1 means nothing was committed, or commit ran with no selection, so the
                // frame clip is cleared and the frame view is redrawn.
                if (savedPosition == -1) {
                    this.activity.frameView.setClipRectF(null);
                    this.activity.frameView.invalidate();
                } else if (savedMode == 1) {
                    MainS23GalaxyClipboardActivity clipboardActivity = this.activity;
                    // Rebuilds the directory path the same way the click listener does. For
                    // example, saved mode 1 with position 3 calls applyFrameTemplate(3,
                    // ".../PhotoEditor/Cartoon_Frame_4").
                    clipboardActivity.applyFrameTemplate(savedPosition, clipboardActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Cartoon_Frame_" + (savedPosition + 1));
                } else if (savedMode == 2) {
                    MainS23GalaxyClipboardActivity clipboardActivity = this.activity;
                    clipboardActivity.applyLayout(savedPosition, clipboardActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Festival_Frame_" + (savedPosition + 1));
                } else if (savedMode == 3) {
                    MainS23GalaxyClipboardActivity clipboardActivity = this.activity;
                    clipboardActivity.applyCollage(savedPosition, clipboardActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Flower_Frame_" + (savedPosition + 1));
                } else if (savedMode == 4) {
                    MainS23GalaxyClipboardActivity clipboardActivity = this.activity;
                    clipboardActivity.applyLayout2(savedPosition, clipboardActivity.getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Nature_Frame_" + (savedPosition + 1));
                }
                // Hides the activity's frame container and removes the activity's frameFragment.
                // commitAllowingStateLoss lets the removal run even after the activity has saved
                // its state.
                this.activity.frameContainer.setVisibility(View.GONE);
                this.activity.getSupportFragmentManager().beginTransaction().remove(this.activity.frameFragment).commitAllowingStateLoss();
            }
            // Clears the on-screen highlight after the restore, so a reused adapter starts with
            // nothing selected.
            FrameAdapter frameAdapter = this.adapter;
            if (frameAdapter != null) {
                this.selectedPosition = -1;
                frameAdapter.notifyDataSetChanged();
            }
            // Dropping the activity reference makes later thumbnail taps skip every apply call,
            // because each one is null-checked.
            this.activity = null;
        } else if (view == this.commitButton) {
            // Two separate apply() edits, mode first and then position. apply() updates the
            // in-memory preferences at once, so an immediate reread sees both values.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("select_item_mode", this.selectedMode).apply();
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putInt("select_item_position", this.selectedPosition).apply();
            // Closes the panel the same way exit does, but without reapplying anything, because
            // the current frame is the one being kept.
            if (this.activity != null) {
                this.activity.frameContainer.setVisibility(View.GONE);
                this.activity.getSupportFragmentManager().beginTransaction().remove(this.activity.frameFragment).commitAllowingStateLoss();
            }
            FrameAdapter frameAdapter = this.adapter;
            if (frameAdapter != null) {
                // Resetting only after the values have been saved means this clears the visible
                // highlight without changing what was committed.
                this.selectedPosition = -1;
                frameAdapter.notifyDataSetChanged();
            }
            this.activity = null;
        }
    }

    /**
     * Inflates the panel once and keeps it in rootView, so a repeated call while rootView is still
     * set returns the same view tree.
     */
    @Override // androidx.fragment.app.Fragment
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.rootView == null) {
            // Inflating with a null parent means the root element's layout parameters are not
            // applied until the fragment container attaches the view.
            this.rootView = layoutInflater.inflate(R.layout.fragment_clipboard_frame, null);
        }
        return this.rootView;
    }

    /**
     * Releases the cached view and the activity, so the next onCreateView inflates a fresh layout
     * instead of reusing a detached one.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        View view = this.rootView;
        if (view != null) {
            this.rootView = null;
        }
        MainS23GalaxyClipboardActivity activity = this.activity;
        if (activity != null) {
            this.activity = null;
        }
    }

    // Shows a progress dialog while the frame archive downloads, or a toast when there is no network
    public static void showDownloadDialog(ClipboardFrameFragment fragment, Context context, int logoRes, String url, int tag, String fileName, String targetPath) {
        // Throws NullPointerException before any dialog or request is created when no fragment is
        // passed.
        Objects.requireNonNull(fragment);
        // Without a network, no request starts; only the no-network tip toast is shown.
        if (AppConfig.isNetworkAvailable(context)) {
            View dialogView = View.inflate(context, R.layout.dialog_base_download, null);
            ImageView logoView = (ImageView) dialogView.findViewById(R.id.logo);
            ImageView closeView = (ImageView) dialogView.findViewById(R.id.close);
            MarqueeTextView marqueeTextView = (MarqueeTextView) dialogView.findViewById(R.id.content);
            NumberProgressBar numberProgressBar = (NumberProgressBar) dialogView.findViewById(R.id.number_bar);
            logoView.setImageResource(logoRes);
            // The dialog wraps the inflated download layout, and a transparent window background
            // lets the layout's own shape show.
            Dialog dialog = new Dialog(context);
            dialog.setContentView(dialogView);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Looks up the platform title divider by resource name; when the window has one, it is
            // painted with color 0, which is fully transparent.
            View titleDivider = dialog.findViewById(context.getResources().getIdentifier("android:id/titleDivider", null, null));
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(0);
            }
            // The GET request starts before the dialog is shown. Its callback receives the base
            // path built from the external files directory, a separator and PhotoEditor, along
            // with the file name, the target directory, the tag and the progress views.
            new GetRequest(url).tag(tag).execute(new FileDownloadCallback(fragment, CommonUtils.appendTwoAndGet(new StringBuilder().append(context.getExternalFilesDir(null).getAbsolutePath()), File.separator, "PhotoEditor"), fileName, targetPath, tag, dialog, marqueeTextView, numberProgressBar));
            // The close view's listener receives the same tag value used for the request, along
            // with the dialog.
            closeView.setOnClickListener(new ClipboardSaveClickListener(fragment, tag, context, fileName, dialog));
            // Failures while showing or sizing the dialog are swallowed, and the request started
            // above keeps running.
            try {
                dialog.show();
                WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
                // Fixes the dialog width at 305 dp converted to pixels and rounded.
                attributes.width = Math.round(DensityUtils.dpToPx(305.0f));
                // -2 is WindowManager.LayoutParams.WRAP_CONTENT, so the height follows the
                // layout's content.
                attributes.height = -2;
                attributes.gravity = Gravity.CENTER_VERTICAL;
                // Back presses and outside taps can't dismiss the dialog; the close view's
                // listener is the route this code gives the user.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setAttributes(attributes);
            } catch (Exception ignored) {
            }
        } else {
            try {
                // Toast duration 0 is Toast.LENGTH_SHORT; any exception while building or showing
                // the toast is ignored.
                int toastState = ToastUtil.state;
                ToastUtil.makeText(context, context.getResources().getText(R.string.no_network_tip), 0).show();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Binds one row per thumbnail of the current mode. selectedMode and selectedPosition are read
     * from the enclosing fragment at every bind, so notifyDataSetChanged is what refreshes the
     * list after a change.
     */
    public class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches row views itself; the parent
            // is passed only so the item layout's parameters are resolved.
            View view = LayoutInflater.from(ClipboardFrameFragment.this.getActivity()).inflate(R.layout.clipboard_frame_list_item, parent, false);
            return new FrameViewHolder(view);
        }

        /**
         * Each bind sets the prime badge, the thumbnail for the current mode, a click listener
         * capturing this position, and the selection overlay.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Cartoon rows: the badge depends only on the hasPrimeFrames variant check and the two
            // subscription flags.
            if (selectedMode == 1) {
                if (AppVariant.hasPrimeFrames(getActivity().getPackageName())) {
                    // Either the is_remove_ad or the is_prime_month flag hides the badge on every
                    // row.
                    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                        ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                    } else {
                        // With hasPrimeFrames and no subscription, entries 0 and 1 stay unbadged
                        // and positions 2 to 10 show the badge.
                        if (position > 1) {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.VISIBLE);
                        } else {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                }
                ((FrameViewHolder) holder).iconView.setImageResource(cartoonFrames[position]);
            } else if (selectedMode == 2) {
                // Festival rows use the same badge rule as cartoon rows: badge from position 2 on,
                // unless subscribed.
                if (AppVariant.hasPrimeFrames(getActivity().getPackageName())) {
                    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                        ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                    } else {
                        if (position > 1) {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.VISIBLE);
                        } else {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                }
                ((FrameViewHolder) holder).iconView.setImageResource(festivalFrames[position]);
            } else if (selectedMode == 3) {
                // Flower rows check hasPrimeFrames first; only when it fails does the stricter
                // hasPrimeOnlyFrames rule apply.
                if (AppVariant.hasPrimeFrames(getActivity().getPackageName())) {
                    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                        ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                    } else {
                        if (position > 1) {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.VISIBLE);
                        } else {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                        }
                    }
                } else if (AppVariant.hasPrimeOnlyFrames(getActivity().getPackageName())) {
                    // The same two subscription flags switch the badge off for the prime-only
                    // variant as well.
                    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                        ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                    } else {
                        // Under prime-only, every real frame is badged: position 1 shows the badge
                        // and only the no-frame entry at 0 does not.
                        if (position > 0) {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.VISIBLE);
                        } else {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                }
                ((FrameViewHolder) holder).iconView.setImageResource(flowerFrames[position]);
            } else if (selectedMode == 4) {
                // Nature rows follow the same two-tier badge rule as flower rows.
                if (AppVariant.hasPrimeFrames(getActivity().getPackageName())) {
                    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                        ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                    } else {
                        if (position > 1) {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.VISIBLE);
                        } else {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                        }
                    }
                } else if (AppVariant.hasPrimeOnlyFrames(getActivity().getPackageName())) {
                    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                        ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                    } else {
                        // As with flowers, a prime-only variant without a subscription badges
                        // positions 1 to 10.
                        if (position > 0) {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.VISIBLE);
                        } else {
                            ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ((FrameViewHolder) holder).primeIconView.setVisibility(View.GONE);
                }
                ((FrameViewHolder) holder).iconView.setImageResource(natureFrames[position]);
            }
            ((FrameViewHolder) holder).iconView.setOnClickListener(new View.OnClickListener() {
                // Reads selectedMode when the tap happens, while position is the value captured at
                // bind time; tab switches rebind every row, so both stay consistent.
                @Override
                public void onClick(View view) {
                    // Cartoon taps end in applyFrameTemplate with a Cartoon_Frame_ directory named
                    // by position plus one.
                    if (selectedMode == 1) {
                        // The no-frame entry never downloads: it is highlighted and applied right
                        // away with the Cartoon_Frame_1 path. Any exception here is swallowed
                        // without a message.
                        if (position == 0) {
                            try {
                                FilterTabHelper.scrollToSelected(frameList, position);
                                // selectedPosition is set before notifyDataSetChanged, so the
                                // rebind moves the overlay to the tapped row.
                                getOuterFragment().selectedPosition = position;
                                FrameAdapter.this.notifyDataSetChanged();
                                if (activity != null) {
                                    activity.applyFrameTemplate(position, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Cartoon_Frame_" + (position + 1));
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            try {
                                // Apply the frame when it is already unpacked, otherwise download it first
                                if (((ArrayList) FileUtil.listFiles(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Cartoon_Frame_" + (position + 1))).size() > 0) {
                                    FilterTabHelper.scrollToSelected(frameList, position);
                                    getOuterFragment().selectedPosition = position;
                                    FrameAdapter.this.notifyDataSetChanged();
                                    if (activity != null) {
                                        activity.applyFrameTemplate(position, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Cartoon_Frame_" + (position + 1));
                                    }
                                } else {
                                    // Opens the download with the row's thumbnail as the dialog
                                    // logo and the position as the tag. For example, position 2
                                    // fetches cartoonUrls[2] as download_frame_2.zip into
                                    // Cartoon_Frame_3.
                                    ClipboardFrameFragment.showDownloadDialog(getOuterFragment(), getActivity(), cartoonFrames[position], cartoonUrls[position], position, downloadFileNames[position], getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Cartoon_Frame_" + (position + 1));
                                }
                            } catch (Exception e) {
                                // Any exception while checking, applying or starting the download,
                                // including one from listing the directory, shows the generic
                                // error toast.
                                ToastUtil.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (selectedMode == 2) {
                        // Festival taps mirror the cartoon flow but call applyLayout with
                        // Festival_Frame_ directories.
                        if (position == 0) {
                            try {
                                FilterTabHelper.scrollToSelected(frameList, position);
                                getOuterFragment().selectedPosition = position;
                                FrameAdapter.this.notifyDataSetChanged();
                                if (activity != null) {
                                    activity.applyLayout(position, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Festival_Frame_" + (position + 1));
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            try {
                                // A non-empty Festival_Frame_ directory counts as already unpacked
                                // and is applied directly; an empty listing starts the download.
                                if (((ArrayList) FileUtil.listFiles(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Festival_Frame_" + (position + 1))).size() > 0) {
                                    FilterTabHelper.scrollToSelected(frameList, position);
                                    getOuterFragment().selectedPosition = position;
                                    FrameAdapter.this.notifyDataSetChanged();
                                    if (activity != null) {
                                        activity.applyLayout(position, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Festival_Frame_" + (position + 1));
                                    }
                                } else {
                                    ClipboardFrameFragment.showDownloadDialog(getOuterFragment(), getActivity(), festivalFrames[position], festivalUrls[position], position, downloadFileNames[position], getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Festival_Frame_" + (position + 1));
                                }
                            } catch (Exception e) {
                                ToastUtil.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (selectedMode == 3) {
                        // Flower taps call applyCollage with Flower_Frame_ directories; position 0
                        // still applies directly with Flower_Frame_1.
                        if (position == 0) {
                            try {
                                FilterTabHelper.scrollToSelected(frameList, position);
                                getOuterFragment().selectedPosition = position;
                                FrameAdapter.this.notifyDataSetChanged();
                                if (activity != null) {
                                    activity.applyCollage(position, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Flower_Frame_" + (position + 1));
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            try {
                                // This gate exists only in the flower and nature listeners and
                                // only for positions above 0. It blocks a frame from being applied
                                // or downloaded on a prime-only variant with no subscription.
                                if (AppVariant.hasPrimeOnlyFrames(getActivity().getPackageName())) {
                                    if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                                        // The broadcast is limited to this app's own package.
                                        // Returning right after it leaves the selection and the
                                        // applied frame unchanged.
                                        Intent intent = new Intent("show_prime_view");
                                        intent.setPackage(getContext().getPackageName());
                                        getContext().sendBroadcast(intent);
                                        return;
                                    }
                                }
                                // Once past the gate, the flow matches the cartoon tab: apply if
                                // the directory lists any files, otherwise download.
                                if (((ArrayList) FileUtil.listFiles(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Flower_Frame_" + (position + 1))).size() > 0) {
                                    FilterTabHelper.scrollToSelected(frameList, position);
                                    getOuterFragment().selectedPosition = position;
                                    FrameAdapter.this.notifyDataSetChanged();
                                    if (activity != null) {
                                        activity.applyCollage(position, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Flower_Frame_" + (position + 1));
                                    }
                                } else {
                                    ClipboardFrameFragment.showDownloadDialog(getOuterFragment(), getActivity(), flowerFrames[position], flowerUrls[position], position, downloadFileNames[position], getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Flower_Frame_" + (position + 1));
                                }
                            } catch (Exception e) {
                                ToastUtil.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (selectedMode == 4) {
                        // Nature taps call applyLayout2 with Nature_Frame_ directories and have
                        // the same prime-only gate as flower taps.
                        if (position == 0) {
                            try {
                                FilterTabHelper.scrollToSelected(frameList, position);
                                getOuterFragment().selectedPosition = position;
                                FrameAdapter.this.notifyDataSetChanged();
                                if (activity != null) {
                                    activity.applyLayout2(position, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Nature_Frame_" + (position + 1));
                                }
                            } catch (Exception ignored) {
                            }
                        } else {
                            try {
                                // Same gate as the flower tab: without is_remove_ad or
                                // is_prime_month, a prime-only variant only asks for the prime
                                // view.
                                if (AppVariant.hasPrimeOnlyFrames(getActivity().getPackageName())) {
                                    if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) && !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                                        Intent intent = new Intent("show_prime_view");
                                        intent.setPackage(getContext().getPackageName());
                                        getContext().sendBroadcast(intent);
                                        return;
                                    }
                                }
                                if (((ArrayList) FileUtil.listFiles(getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Nature_Frame_" + (position + 1))).size() > 0) {
                                    FilterTabHelper.scrollToSelected(frameList, position);
                                    getOuterFragment().selectedPosition = position;
                                    FrameAdapter.this.notifyDataSetChanged();
                                    if (activity != null) {
                                        activity.applyLayout2(position, getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Nature_Frame_" + (position + 1));
                                    }
                                } else {
                                    // Example: position 5 fetches natureUrls[5] as
                                    // download_frame_5.zip with Nature_Frame_6 as its target
                                    // directory.
                                    ClipboardFrameFragment.showDownloadDialog(getOuterFragment(), getActivity(), natureFrames[position], natureUrls[position], position, downloadFileNames[position], getActivity().getExternalFilesDir(null).getAbsolutePath() + File.separator + "PhotoEditor" + File.separator + "Nature_Frame_" + (position + 1));
                                }
                            } catch (Exception e) {
                                ToastUtil.makeText(getActivity(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            // Exactly one row can show the overlay, and none when selectedPosition is -1.
            if (selectedPosition == position) {
                ((FrameViewHolder) holder).selectView.setVisibility(View.VISIBLE);
            } else {
                ((FrameViewHolder) holder).selectView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Every thumbnail and URL array, and downloadFileNames, has 11 entries, so the cartoon
            // array's length serves every mode; resizing one array means resizing all of them.
            return cartoonFrames.length;
        }

        /**
         * Gives the anonymous click listener a plain reference to the enclosing fragment, for
         * setting selectedPosition and passing it to showDownloadDialog.
         */
        final ClipboardFrameFragment getOuterFragment() {
            return ClipboardFrameFragment.this;
        }

    }
}
