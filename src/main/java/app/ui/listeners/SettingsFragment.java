/*
 * Builds a settings screen from a preference XML chosen by screen size, shows stored list values
 * as readable summaries, and installs listeners that refresh a summary when the user picks a new
 * value. onCreate wires everything in one pass. It loads the layout, reads each key from the
 * default SharedPreferences, and attaches change and click listeners. The camera resolution and
 * video size lists come last, because their entries and defaults depend on stored capability flags
 * and on the total memory figure from the application class. Several click listeners share
 * lastClickTime as a 500 ms double-tap guard. Static helpers pick a camera size by height,
 * measured against a minimum height from BitmapUtil.
 */
package app.ui.listeners;

import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListView;
import android.widget.Toast;

import com.camera.iphone11.pro.R;
import com.camera.iphone11.pro.billing.MainS23GalaxyPrimeActivity;
import com.camera.iphone11.pro.privacy.MainS23GalaxyPrivacyDetailActivity;
import com.camera.iphone11.pro.ui.MainS23GalaxyManageStickerActivity;
import com.camera.iphone11.pro.ui.MainS23GalaxySettingsActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;
import com.dramenia.MainS23GalaxyFeedbackMainActivity;
import app.math.CommonUtils;
import app.data.PermissionChecker;
import app.common.base.variant.AppVariant;
import app.common.base.toast.ToastUtil;
import app.common.rate.RateDialogHelper;
import lib.image.core.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends PreferenceFragment {
    /**
     * Static, so it defaults to false until other code sets it. onCreate reads it at its very end
     * and removes the face detection entry from the common category unless it is true, so it must
     * be set before the fragment is created.
     */
    public static boolean faceDetectionAllowed;
    /**
     * Copied from the "isCollageMode" argument in onCreate. When true, both picture resolution
     * lists are disabled.
     */
    public boolean collageMode;

    /**
     * Looked up in onCreate from the keys rear_camera_resolution, front_camera_resolution,
     * rear_camera_video_size and front_camera_video_size. They stay null until then, so
     * setupCameraQualityPrefs depends on onCreate having run first.
     */
    public ListPreference rearResolutionPref;
    public ListPreference frontResolutionPref;
    public ListPreference rearVideoSizePref;
    public ListPreference frontVideoSizePref;

    /**
     * Time in milliseconds of the last click accepted by any of the guarded click listeners.
     * Because one field is shared, a tap on one entry blocks taps on every other guarded entry for
     * 500 ms.
     */
    public long lastClickTime;

    /**
     * Shows the "might fail to record video" toast only on devices whose total memory figure is at
     * most 2048 MB. Any exception is swallowed, including the IllegalStateException that
     * getResources throws when the fragment is not attached.
     */
    public static void showMightFailToast(SettingsFragment settingsFragment) {
        try {
            if (VelleLinApplication.totalMemoryMb <= 2048) {
                ToastUtil.makeText(settingsFragment.getActivity(), settingsFragment.getResources().getString(R.string.might_fail_record_video), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Compares heights only, so widths are ignored. On equal heights the earlier entry wins
     * because the test is strictly greater. Returns null for an empty list, and callers must
     * handle that.
     */
    public static Camera.Size findLargestSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0) return null;
        Camera.Size largestSize = sizes.get(0);

        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            if (size.height > largestSize.height) {
                largestSize = size;
            }
        }
        return largestSize;
    }

    /**
     * Aims at the midpoint between the tallest size and the size nearest the minimum height, and
     * rejects anything shorter than the minimum. Example with heights 480, 720, 1080 and 2160 and
     * a minimum of 720: the largest is 2160 and the closest above the minimum is 720, so the
     * target is (2160+720)/2 = 1440. Only 2160 is at or above 1440, which is too few for the first
     * search. Among 720 and 1080 at or below 1440, 1080 is nearest, so 1080 is returned.
     */
    public static Camera.Size chooseOptimalSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0) return null;
        int wantedSize = BitmapUtil.getMinHeight();
        // Both helpers are passed the same non-empty list, so neither result can be null here.
        Camera.Size largestSize = findLargestSize(sizes);
        Camera.Size closestAboveMin = findClosestAboveMinSize(sizes);
        // Integer division, so an odd sum rounds down. Heights 720 and 1081 give a target of 900.
        int targetSize = (largestSize.height + closestAboveMin.height) / 2;
        List<Camera.Size> sizesAbove = new ArrayList<Camera.Size>();
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            if (size.height >= targetSize && size.height >= wantedSize)
                sizesAbove.add(size);
        }

        // Needs at least two candidates. A single size at or above the target does not win here;
        // control falls through to the search below the target.
        if (sizesAbove.size() > 1) {
            Camera.Size newClosest = sizesAbove.get(0);
            for (int i = 1; i < sizesAbove.size(); i++) {
                Camera.Size size = sizesAbove.get(i);
                // Strictly smaller distance only, so among sizes equally close to the target the
                // first one in list order is kept.
                if (Math.abs(size.height - targetSize) < Math.abs(newClosest.height - targetSize))
                    newClosest = size;
            }

            // A workaround limited to one device model and manufacturer read from Build. If the
            // pick there is exactly 3840x2160, it is swapped for the first candidate whose height
            // is not 2160 and whose width is not 3840.
            if (android.os.Build.MODEL.equals("MI MAX") && Build.MANUFACTURER.equals("Xiaomi")) {
                if (newClosest.height == 2160 && newClosest.width == 3840) {
                    for (int i = 0; i < sizesAbove.size(); i++) {
                        Camera.Size size = sizesAbove.get(i);
                        // Both dimensions must differ. A size sharing only the height or only the
                        // width with 3840x2160 is skipped. If no candidate qualifies, the
                        // 3840x2160 pick is kept.
                        if (size.height != 2160 && size.width != 3840) {
                            newClosest = size;
                            break;
                        }
                    }
                }
            }

            return newClosest;
        }

        // Sizes equal to the target pass both this filter and the one above. This second pass is
        // reached only when fewer than two sizes were at or above the target.
        List<Camera.Size> sizesBelow = new ArrayList<Camera.Size>();
        for (int i = 0; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            if (size.height <= targetSize && size.height >= wantedSize)
                sizesBelow.add(size);
        }

        if (sizesBelow.size() > 0) {
            Camera.Size newClosest = sizesBelow.get(0);
            for (int i = 1; i < sizesBelow.size(); i++) {
                Camera.Size size = sizesBelow.get(i);
                if (Math.abs(targetSize - size.height) < Math.abs(targetSize - newClosest.height))
                    newClosest = size;
            }
            return newClosest;
        }

        // Fallback when no size lies between the minimum height and the target. The result can be
        // shorter than the minimum if the helper kept its starting candidate.
        return closestAboveMin;
    }

    /**
     * Starts from the first size without checking its height. A later size replaces it only when
     * it is strictly closer to the minimum and not below it. Example with a minimum of 720 and
     * heights 480, 1080, 720: 1080 is farther from 720 than 480 is, so it is rejected. 720 is at
     * distance 0, so 720 is returned. With only 480 present, 480 is returned even though it is
     * below the minimum.
     */
    public static Camera.Size findClosestAboveMinSize(List<Camera.Size> sizes) {
        if (sizes.size() == 0) return null;
        int minSize = BitmapUtil.getMinHeight();
        Camera.Size closestAboveMin = sizes.get(0);
        for (int i = 1; i < sizes.size(); i++) {
            Camera.Size size = sizes.get(i);
            if (Math.abs(size.height - minSize) < Math.abs(closestAboveMin.height - minSize)) {
                if (size.height >= minSize)
                    closestAboveMin = size;
            }
        }
        return closestAboveMin;
    }

    /**
     * Folder picker whose result is written when the dialog closes, not when a folder is tapped.
     * It assumes its host activity is the settings activity, because onDismiss casts getActivity
     * to that type.
     */
    public static class SaveFolderDialog extends FolderBrowserFragment {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // getActivity can be null if the dialog is dismissed after detaching. The null check
            // below covers that and also an unset currentFolder.
            MainS23GalaxySettingsActivity settings = (MainS23GalaxySettingsActivity) getActivity();
            String folder = currentFolder != null ? currentFolder.getAbsolutePath() : null;
            if (settings != null && folder != null) {
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(settings);
                String cur_folder = settings.settingsController.getSaveLocation();
                // Writes only when the choice differs from the location the settings controller
                // reports, which avoids a redundant write and change notification. The key matches
                // the save location preference that opens this dialog.
                if (!cur_folder.equals(folder)) {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("preference_save_location", folder);
                    editor.apply();
                }
            }
            // Called on every path, including when nothing was saved, so the dismissal always
            // completes in the parent.
            super.onDismiss(dialog);
        }
    }

    /**
     * cameraId 0 configures the rear resolution list and any other value configures the front one.
     * The method replaces the list's entries with resource arrays, turns the stored value into a
     * high, medium or low summary, and installs a listener that does the same on change. Every
     * exception is swallowed, so a call before the fields are assigned silently does nothing.
     */
    public final void setupCameraQualityPrefs(int cameraId) {
        try {
            if (cameraId == 0) {
                this.rearResolutionPref.setEntries(R.array.preference_camera_quality_entries);
                this.rearResolutionPref.setEntryValues(R.array.preference_rear_camera_quality_values);
                // A null result means the key was never saved. In that case the resource default
                // is written as the value and the summary is set to medium. A stored value that
                // matches none of the three strings leaves the summary untouched.
                String defaultValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_resolution", null);
                if (defaultValue != null) {
                    if (defaultValue.equals("rear_camera_quality_high")) {
                        this.rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_high));
                    } else if (defaultValue.equals("rear_camera_quality_medium")) {
                        this.rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                    } else if (defaultValue.equals("rear_camera_quality_low")) {
                        this.rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_low));
                    }
                } else {
                    this.rearResolutionPref.setValue(getResources().getString(R.string.preference_default_rear_camera_quality));
                    this.rearResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                }
                // Returning true lets the new value be persisted. The summary changes only for the
                // three known values; any other value is still saved.
                this.rearResolutionPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object x) {
                        String value = x.toString();
                        if (value != null) {
                            if (value.equals("rear_camera_quality_high")) {
                                CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.picture_quality_high, preference);
                            } else if (value.equals("rear_camera_quality_medium")) {
                                CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.picture_quality_medium, preference);
                            } else if (value.equals("rear_camera_quality_low")) {
                                CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.picture_quality_low, preference);
                            }
                        }
                        return true;
                    }
                });
            } else {
                this.frontResolutionPref.setEntries(R.array.preference_camera_quality_entries);
                this.frontResolutionPref.setEntryValues(R.array.preference_front_camera_quality_values);
                // Same flow as the rear branch, but with the front_camera_quality_* values and the
                // front default resource.
                String defaultValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("front_camera_resolution", null);
                if (defaultValue != null) {
                    if (defaultValue.equals("front_camera_quality_high")) {
                        this.frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_high));
                    } else if (defaultValue.equals("front_camera_quality_medium")) {
                        this.frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                    } else if (defaultValue.equals("front_camera_quality_low")) {
                        this.frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_low));
                    }
                } else {
                    this.frontResolutionPref.setValue(getResources().getString(R.string.preference_default_front_camera_quality));
                    this.frontResolutionPref.setSummary(getResources().getString(R.string.picture_quality_medium));
                }
                // Mirror of the rear listener for the front values. It always accepts the change.
                this.frontResolutionPref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                    public boolean onPreferenceChange(Preference preference, Object x) {
                        String value = x.toString();
                        if (value != null) {
                            if (value.equals("front_camera_quality_high")) {
                                CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.picture_quality_high, preference);
                            } else if (value.equals("front_camera_quality_medium")) {
                                CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.picture_quality_medium, preference);
                            } else if (value.equals("front_camera_quality_low")) {
                                CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.picture_quality_low, preference);
                            }
                        }
                        return true;
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String value;
        super.onCreate(savedInstanceState);

        boolean largeScreen = false;
        int screenLayout = getActivity().getResources().getConfiguration().screenLayout;
        // 15 is the screen-size mask of screenLayout. LARGE and XLARGE both pass the check, and
        // those screens get the alternate preference XML.
        int screen_size = screenLayout & 15;
        if (screen_size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            largeScreen = true;
        }
        // getArguments must not be null. The host is expected to pass arguments, even if
        // "isCollageMode" is missing, in which case it defaults to false.
        collageMode = getArguments().getBoolean("isCollageMode", false);

        if (largeScreen) {
            addPreferencesFromResource(R.xml.preferences_4_x);
        } else {
            addPreferencesFromResource(R.xml.preferences);
        }

        ListPreference defaultOpenPreference = (ListPreference) findPreference("preference_default_open");
        // Existing summaries are filled from storage here. The listener below handles later
        // changes, so the summary is correct both on open and after a pick.
        String defaultOpen = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_default_open", null);
        if (defaultOpen != null) {
            if (defaultOpen.equals("default_open_homepage")) {
                defaultOpenPreference.setSummary(getResources().getString(R.string.preference_open_homepage));
            } else if (defaultOpen.equals("default_open_camera")) {
                defaultOpenPreference.setSummary(getResources().getString(R.string.preference_open_camera));
            }
        }
        // Accepts every value and relabels only the two known ones. The same read-then-listen
        // pattern repeats for the camera, date format, time format, volume key and grid lists
        // below.
        defaultOpenPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object x) {
                String value = x.toString();
                if (value != null) {
                    if (value.equals("default_open_homepage")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_open_homepage, preference);
                    } else if (value.equals("default_open_camera")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_open_camera, preference);
                    }
                }
                return true;
            }
        });

        // Returning true marks the click as handled by this listener, so the preference screen
        // does no further click processing. The list dialog itself is still shown by the
        // preference.
        defaultOpenPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        ListPreference defaultCameraPreference = (ListPreference) findPreference("preference_default_camera");
        String defaultCamera = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_default_camera", null);
        if (defaultCamera != null) {
            if (defaultCamera.equals("default_rear_camera")) {
                defaultCameraPreference.setSummary(getResources().getString(R.string.preference_rear_camera));
            } else if (defaultCamera.equals("default_front_camera")) {
                defaultCameraPreference.setSummary(getResources().getString(R.string.preference_front_camera));
            }
        }

        // Besides updating the summary, each recognised choice passes a fixed English label to
        // BlurUtil.makeTypeMap. Unrecognised values change neither.
        defaultCameraPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object x) {
                String value = x.toString();
                if (value != null) {
                    if (value.equals("default_rear_camera")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_rear_camera, preference);
                        BlurUtil.makeTypeMap("Rear camera");
                    } else if (value.equals("default_front_camera")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_front_camera, preference);
                        BlurUtil.makeTypeMap("Front camera");
                    }
                }
                return true;
            }
        });

        defaultCameraPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        // The three numeric date formats are shown as literal patterns, not resource strings, so
        // they read the same in every language.
        ListPreference timestampfPreference = (ListPreference) findPreference("preference_stamp_dateformat");
        String timestampf = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_stamp_dateformat", null);
        if (timestampf != null) {
            if (timestampf.equals("preference_stamp_dateformat_default")) {
                timestampfPreference.setSummary(getResources().getString(R.string.preference_default));
            } else if (timestampf.equals("preference_stamp_dateformat_yyyymmdd")) {
                timestampfPreference.setSummary("yyyy/mm/dd");
            } else if (timestampf.equals("preference_stamp_dateformat_ddmmyyyy")) {
                timestampfPreference.setSummary("dd/mm/yyyy");
            } else if (timestampf.equals("preference_stamp_dateformat_mmddyyyy")) {
                timestampfPreference.setSummary("mm/dd/yyyy");
            } else if (timestampf.equals("preference_stamp_dateformat_none")) {
                timestampfPreference.setSummary(getResources().getString(R.string.preference_none));
            }
        }
        // The summary and the label sent to BlurUtil.makeTypeMap are chosen together per value.
        // Keeping the two chains in step means editing both branches.
        timestampfPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object x) {
                String value = x.toString();
                if (value != null) {
                    if (value.equals("preference_stamp_dateformat_default")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_default, preference);
                        BlurUtil.makeTypeMap("Default");
                    } else if (value.equals("preference_stamp_dateformat_yyyymmdd")) {
                        preference.setSummary("yyyy/mm/dd");
                        BlurUtil.makeTypeMap("yyyy/mm/dd");
                    } else if (value.equals("preference_stamp_dateformat_ddmmyyyy")) {
                        preference.setSummary("dd/mm/yyyy");
                        BlurUtil.makeTypeMap("dd/mm/yyyy");
                    } else if (value.equals("preference_stamp_dateformat_mmddyyyy")) {
                        preference.setSummary("mm/dd/yyyy");
                        BlurUtil.makeTypeMap("mm/dd/yyyy");
                    } else if (value.equals("preference_stamp_dateformat_none")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_none, preference);
                        BlurUtil.makeTypeMap("None");
                    }
                }
                return true;
            }
        });
        timestampfPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        // Time format choices map to default, 12 hour, 24 hour or none. A stored value outside
        // these four leaves whatever summary the XML provides.
        ListPreference timestamptPreference = (ListPreference) findPreference("preference_stamp_timeformat");
        String timestampt = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_stamp_timeformat", null);
        if (timestampt != null) {
            if (timestampt.equals("preference_stamp_timeformat_default")) {
                timestamptPreference.setSummary(getResources().getString(R.string.preference_default));
            } else if (timestampt.equals("preference_stamp_timeformat_12hour")) {
                timestamptPreference.setSummary(getResources().getString(R.string.preference_12_hour));
            } else if (timestampt.equals("preference_stamp_timeformat_24hour")) {
                timestamptPreference.setSummary(getResources().getString(R.string.preference_24_hour));
            } else if (timestampt.equals("preference_stamp_timeformat_none")) {
                timestamptPreference.setSummary(getResources().getString(R.string.preference_none));
            }
        }
        timestamptPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object x) {
                String value = x.toString();
                if (value != null) {
                    if (value.equals("preference_stamp_timeformat_default")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_default, preference);
                        BlurUtil.makeTypeMap("Default");
                    } else if (value.equals("preference_stamp_timeformat_12hour")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_12_hour, preference);
                        BlurUtil.makeTypeMap("12 hour");
                    } else if (value.equals("preference_stamp_timeformat_24hour")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_24_hour, preference);
                        BlurUtil.makeTypeMap("24 hour");
                    } else if (value.equals("preference_stamp_timeformat_none")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_none, preference);
                        BlurUtil.makeTypeMap("None");
                    }
                }
                return true;
            }
        });
        timestamptPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        // Volume key action summary. The system volume entry uses the string resource
        // preference_system_volum as named.
        ListPreference volumePreference = (ListPreference) findPreference("preference_volume");
        String volume = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_volume", null);
        if (volume != null) {
            if (volume.equals("volume_take_pictures")) {
                volumePreference.setSummary(getResources().getString(R.string.preference_take_pictures));
            } else if (volume.equals("volume_record_video")) {
                volumePreference.setSummary(getResources().getString(R.string.preference_record_video));
            } else if (volume.equals("volume_zoom")) {
                volumePreference.setSummary(getResources().getString(R.string.preference_zoom));
            } else if (volume.equals("volume_system_volume")) {
                volumePreference.setSummary(getResources().getString(R.string.preference_system_volum));
            }
        }
        volumePreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object x) {
                String value = x.toString();
                if (value != null) {
                    if (value.equals("volume_take_pictures")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_take_pictures, preference);
                        BlurUtil.makeTypeMap("Take pictures");
                    } else if (value.equals("volume_record_video")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_record_video, preference);
                        BlurUtil.makeTypeMap("Record video");
                    } else if (value.equals("volume_zoom")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_zoom, preference);
                        BlurUtil.makeTypeMap("Zoom");
                    } else if (value.equals("volume_system_volume")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_system_volum, preference);
                        BlurUtil.makeTypeMap("System volume");
                    }
                }
                return true;
            }
        });
        volumePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        // Grid summary. 3x3 is a literal string, while none and square come from resources.
        ListPreference gridPreference = (ListPreference) findPreference("preference_grid");
        String grid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_grid", null);
        if (grid != null) {
            if (grid.equals("preference_grid_none")) {
                gridPreference.setSummary(getResources().getString(R.string.preference_none));
            } else if (grid.equals("preference_grid_3x3")) {
                gridPreference.setSummary("3x3");
            } else if (grid.equals("preference_grid_square")) {
                gridPreference.setSummary(getResources().getString(R.string.preference_square));
            }
        }
        gridPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object x) {
                String value = x.toString();
                if (value != null) {
                    if (value.equals("preference_grid_none")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_none, preference);
                        BlurUtil.makeTypeMap("None");
                    } else if (value.equals("preference_grid_3x3")) {
                        preference.setSummary("3x3");
                        BlurUtil.makeTypeMap("3x3");
                    } else if (value.equals("preference_grid_square")) {
                        CommonUtils.setSummaryFromRes(SettingsFragment.this, R.string.preference_square, preference);
                        BlurUtil.makeTypeMap("Square");
                    }
                }
                return true;
            }
        });
        gridPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        ListPreference timePreference = (ListPreference) findPreference("preference_timer");
        // Stored timer values are shown with the seconds unit string appended, so a stored "3"
        // displays as "3" followed by that unit. A missing key leaves the XML summary.
        String time = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("preference_timer", null);
        if (time != null) {
            timePreference.setSummary(CommonUtils.newBuilderWith(time).append(getResources().getString(R.string.preference_unit_s)).toString());
        }

        timePreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference preference, Object x) {
                String value = x.toString();
                if (value != null) {
                    preference.setSummary(CommonUtils.newBuilderWith(value).append(getResources().getString(R.string.preference_unit_s)).toString());
                    // The label sent here is the raw value plus "S", for example "10S" for "10",
                    // independent of the localised unit used in the summary.
                    BlurUtil.makeTypeMap(value + "S");
                }
                return true;
            }
        });
        timePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        Preference version = findPreference("preference_version");
        try {
            synchronized (SettingsFragment.class) {
                version.setSummary("2.73(73)");
            }
        } catch (Exception e) {
        }
        // Guarded by the shared 500 ms window. When PermissionChecker.isBlocked reports true, the
        // listener returns early without opening the app page and without updating lastClickTime,
        // so the next tap is not delayed.
        version.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (PermissionChecker.isBlocked(BitmapUtil.getContext())) {
                        return true;
                    }
                    // Opens the store page for this app's own package name through AppVariant.
                    AppVariant.openAppPage(SettingsFragment.this.getActivity(), SettingsFragment.this.getActivity().getPackageName());
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        Preference feedback = findPreference("preference_feedback");
        // Opens the feedback activity only if the package manager resolves it, which avoids an
        // ActivityNotFoundException. The click timestamp is updated either way.
        feedback.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    Intent intentFeedback = new Intent(SettingsFragment.this.getActivity(), MainS23GalaxyFeedbackMainActivity.class);
                    // CLEAR_TOP reuses an existing feedback activity in the task and drops
                    // anything above it, instead of stacking a second copy.
                    intentFeedback.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    if (SettingsFragment.this.getActivity().getPackageManager().resolveActivity(intentFeedback, 0) != null) {
                        SettingsFragment.this.getActivity().startActivity(intentFeedback);
                        SettingsFragment.this.getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        Preference settingsRate = findPreference("preference_rate");
        // Unlike the version entry, this listener refreshes lastClickTime even when
        // PermissionChecker blocks the rate dialog, so a blocked tap still starts the 500 ms
        // window.
        settingsRate.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    if (!PermissionChecker.isBlocked(BitmapUtil.getContext())) {
                        RateDialogHelper.showRateDialog(getActivity(), false);
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        Preference sharePreference = findPreference("preference_share");
        // Sends a plain-text share with a subject and message from resources through the system
        // chooser. Any failure to start it is swallowed, and the timestamp still advances.
        sharePreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastClickTime > 500) {
                    if (!PermissionChecker.isBlocked(BitmapUtil.getContext())) {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.preference_share_subject));
                            intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.preference_share_message));
                            Intent chooserIntent = Intent.createChooser(intent, getResources().getString(R.string.preference_share));
                            getActivity().startActivity(chooserIntent);
                        } catch (Exception e) {
                        }
                    }
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        Preference photoZoomLensPreference = findPreference("preference_photo_zoom_lens");
        // Returning true lets the switch's new value be saved under its key. The same
        // accept-always pattern is used for the other switch listeners below.
        photoZoomLensPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference removeAdPreference = findPreference("preference_remove_ad");
        // Users with either is_remove_ad or is_prime_month set only see a toast. Everyone else is
        // sent to the purchase activity, if it resolves.
        removeAdPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_remove_ad", false) || PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("is_prime_month", false)) {
                        ToastUtil.makeText(getActivity(), getResources().getString(R.string.prime_user_toast), Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            Intent intentPrime = new Intent(getActivity(), MainS23GalaxyPrimeActivity.class);
                            // NEW_TASK combined with startActivity on the fragment itself. The
                            // resolve check guards against a missing activity, and the try block
                            // swallows any other start failure.
                            intentPrime.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (getActivity().getPackageManager().resolveActivity(intentPrime, 0) != null) {
                                startActivity(intentPrime);
                                getActivity().overridePendingTransition(R.anim.activity_in, 0);
                            }
                        } catch (Exception e) {
                        }
                    }

                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        Preference faceDetectionPreference = findPreference("preference_face_detection");
        // Accepts every toggle so the value is stored. This entry may be removed at the end of
        // onCreate, in which case the listener is never reached.
        faceDetectionPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference prefPhotoFocus = findPreference("preference_photo_focus_shoot");
        prefPhotoFocus.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        SwitchPreference reviewPictures = (SwitchPreference) findPreference("preference_review_pictures");
        // Sets the switch explicitly from the stored value, read through the application context
        // and defaulting to false when the key is absent, so the display matches storage even if
        // the XML default differs.
        if (PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("preference_review_pictures", false)) {
            reviewPictures.setChecked(true);
        } else {
            reviewPictures.setChecked(false);
        }
        reviewPictures.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference prefFrontCameraMirror = findPreference("preference_f_camera_mirror");
        // Front camera mirror toggle. It always accepts the new value.
        prefFrontCameraMirror.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference shutterSoundPreference = findPreference("preference_shutter_sound");
        // Shutter sound toggle. It always accepts the new value.
        shutterSoundPreference.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference floatingCameraButton = findPreference("preference_floating_camera_button");
        // Floating camera button toggle. It always accepts the new value.
        floatingCameraButton.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference preferenceSleepMode = findPreference("preference_sleep_mode");
        // Sleep mode toggle. It always accepts the new value.
        preferenceSleepMode.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            public boolean onPreferenceChange(Preference arg0, Object newValue) {
                if (((Boolean) newValue).booleanValue()) {
                    getActivity();
                } else {
                    getActivity();
                }
                return true;
            }
        });

        Preference privacy = findPreference("preference_privacy_policy");
        // Opens the privacy detail screen, with no resolve check, inside the shared 500 ms guard.
        privacy.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    getActivity().startActivity(new Intent(getActivity(), MainS23GalaxyPrivacyDetailActivity.class));
                    getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        // The fields must be assigned here, before setupCameraQualityPrefs runs, or that method
        // would hit a null and silently return.
        this.rearResolutionPref = (ListPreference) findPreference("rear_camera_resolution");
        this.frontResolutionPref = (ListPreference) findPreference("front_camera_resolution");
        this.rearVideoSizePref = (ListPreference) findPreference("rear_camera_video_size");
        this.frontVideoSizePref = (ListPreference) findPreference("front_camera_video_size");
        // Every list first gets entries and values 1, 2, 3 and a default of "1". The two
        // setupCameraQualityPrefs calls then replace the resolution lists' entries with resource
        // arrays, and the video size blocks below replace the video lists' entries, so the later
        // calls decide what is shown.
        String[] preferenceCameraQualityEntries = new String[]{"1", "2", "3"};
        this.rearResolutionPref.setEntries(preferenceCameraQualityEntries);
        this.rearResolutionPref.setEntryValues(preferenceCameraQualityEntries);
        this.rearResolutionPref.setDefaultValue("1");
        this.frontResolutionPref.setEntries(preferenceCameraQualityEntries);
        this.frontResolutionPref.setEntryValues(preferenceCameraQualityEntries);
        this.frontResolutionPref.setDefaultValue("1");
        this.rearVideoSizePref.setEntries(preferenceCameraQualityEntries);
        this.rearVideoSizePref.setEntryValues(preferenceCameraQualityEntries);
        this.rearVideoSizePref.setDefaultValue("1");
        this.frontVideoSizePref.setEntries(preferenceCameraQualityEntries);
        this.frontVideoSizePref.setEntryValues(preferenceCameraQualityEntries);
        this.frontVideoSizePref.setDefaultValue("1");
        // Front is configured before rear, but each call touches only its own list, so the order
        // between them has no effect.
        setupCameraQualityPrefs(1);
        setupCameraQualityPrefs(0);

        // Capability flags stored elsewhere decide the rear video choices. With 4K support, the
        // general video size arrays are used, and the square-1440 flag selects the variant that
        // includes a 1:1 option.
        if (PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("is_support_4k_record", false)) {
            if (PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("is_support_preview_square_1440", false)) {
                this.rearVideoSizePref.setEntries(R.array.preference_video_size_square_entries);
                this.rearVideoSizePref.setEntryValues(R.array.preference_video_size_square_values);
            } else {
                this.rearVideoSizePref.setEntries(R.array.preference_video_size_entries);
                this.rearVideoSizePref.setEntryValues(R.array.preference_video_size_values);
            }

            // change_rear_video_size false means the user has not picked a rear size yet, so a
            // default is chosen from total memory: at most 1024 MB gives VGA, 1025 to 2048 MB
            // gives HD, and more gives FHD. For example, 1536 MB sets HD 1280x720.
            if (!PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("change_rear_video_size", false)) {
                if (VelleLinApplication.totalMemoryMb <= 1024L) {
                    this.rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                    this.rearVideoSizePref.setSummary("VGA 640x480");
                } else if (VelleLinApplication.totalMemoryMb > 1024L && VelleLinApplication.totalMemoryMb <= 2048L) {
                    this.rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                    this.rearVideoSizePref.setSummary("HD 1280x720");
                } else {
                    this.rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
                    this.rearVideoSizePref.setSummary("FHD 1920x1080");
                }
            } else {
                // After a user choice, the stored value is shown as a resolution label. Only this
                // 4K branch recognises video_size_uhd.
                value = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_video_size", null);
                if (value != null) {
                    if (value.equals("video_size_uhd")) {
                        this.rearVideoSizePref.setSummary("UHD 4K, 3840x2160");
                    } else if (value.equals("video_size_fhd")) {
                        this.rearVideoSizePref.setSummary("FHD 1920x1080");
                    } else if (value.equals("video_size_1_1")) {
                        this.rearVideoSizePref.setSummary("1:1 1440x1440");
                    } else if (value.equals("video_size_hd")) {
                        this.rearVideoSizePref.setSummary("HD 1280x720");
                    } else if (value.equals("video_size_vga")) {
                        this.rearVideoSizePref.setSummary("VGA 640x480");
                    }
                }
            }

            // Each branch installs a different listener class, both constructed with this
            // fragment, so the 4K and non-4K rear lists can react differently to a change.
            this.rearVideoSizePref.setOnPreferenceChangeListener(new VideoSizeChangeListener(this));
        } else {
            // Without 4K support the rear-specific arrays are used, again with or without the 1:1
            // option.
            if (PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("is_support_preview_square_1440", false)) {
                this.rearVideoSizePref.setEntries(R.array.preference_rear_video_size_square_entries);
                this.rearVideoSizePref.setEntryValues(R.array.preference_rear_video_size_square_values);
            } else {
                this.rearVideoSizePref.setEntries(R.array.preference_rear_video_size_entries);
                this.rearVideoSizePref.setEntryValues(R.array.preference_rear_video_size_values);
            }

            // Same memory thresholds as the 4K branch: at most 1024 MB gives VGA, up to 2048 MB
            // gives HD, and above that gives FHD.
            if (!PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("change_rear_video_size", false)) {
                if (VelleLinApplication.totalMemoryMb <= 1024L) {
                    this.rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                    this.rearVideoSizePref.setSummary("VGA 640x480");
                } else if (VelleLinApplication.totalMemoryMb > 1024L && VelleLinApplication.totalMemoryMb <= 2048L) {
                    this.rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                    this.rearVideoSizePref.setSummary("HD 1280x720");
                } else {
                    this.rearVideoSizePref.setValue(getResources().getString(R.string.preference_default_rear_camera_video_size));
                    this.rearVideoSizePref.setSummary("FHD 1920x1080");
                }
            } else {
                // No UHD case here. A stored video_size_uhd value leaves the summary unchanged.
                value = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("rear_camera_video_size", null);
                if (value != null) {
                    if (value.equals("video_size_fhd")) {
                        this.rearVideoSizePref.setSummary("FHD 1920x1080");
                    } else if (value.equals("video_size_1_1")) {
                        this.rearVideoSizePref.setSummary("1:1 1440x1440");
                    } else if (value.equals("video_size_hd")) {
                        this.rearVideoSizePref.setSummary("HD 1280x720");
                    } else if (value.equals("video_size_vga")) {
                        this.rearVideoSizePref.setSummary("VGA 640x480");
                    }
                }
            }

            this.rearVideoSizePref.setOnPreferenceChangeListener(new VideoSizePreferenceListener(this));
        }

        // The front list uses its own arrays, chosen only by the square-1440 flag. It is not
        // affected by 4K support.
        if (PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("is_support_preview_square_1440", false)) {
            this.frontVideoSizePref.setEntries(R.array.preference_front_video_size_square_entries);
            this.frontVideoSizePref.setEntryValues(R.array.preference_front_video_size_square_values);
        } else {
            this.frontVideoSizePref.setEntries(R.array.preference_front_video_size_entries);
            this.frontVideoSizePref.setEntryValues(R.array.preference_front_video_size_values);
        }

        // The front default has two tiers: VGA at or below 1024 MB, HD above that. There is no FHD
        // default for the front camera.
        if (!PreferenceManager.getDefaultSharedPreferences(VelleLinApplication.app).getBoolean("change_front_video_size", false)) {
            if (VelleLinApplication.totalMemoryMb <= 1024L) {
                this.frontVideoSizePref.setValue(getResources().getString(R.string.preference_default_camera_video_size));
                this.frontVideoSizePref.setSummary("VGA 640x480");
            } else {
                this.frontVideoSizePref.setValue(getResources().getString(R.string.preference_default_front_camera_video_size));
                this.frontVideoSizePref.setSummary("HD 1280x720");
            }
        } else {
            // Labels a user-chosen front size. Only FHD, 1:1, HD and VGA are recognised.
            value = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("front_camera_video_size", null);
            if (value != null) {
                if (value.equals("video_size_fhd")) {
                    this.frontVideoSizePref.setSummary("FHD 1920x1080");
                } else if (value.equals("video_size_1_1")) {
                    this.frontVideoSizePref.setSummary("1:1 1440x1440");
                } else if (value.equals("video_size_hd")) {
                    this.frontVideoSizePref.setSummary("HD 1280x720");
                } else if (value.equals("video_size_vga")) {
                    this.frontVideoSizePref.setSummary("VGA 640x480");
                }
            }
        }

        this.frontVideoSizePref.setOnPreferenceChangeListener(new FrontVideoSizeListener(this));
        // Collage mode disables both picture resolution lists. The video size lists stay enabled
        // in either mode.
        if (collageMode) {
            this.rearResolutionPref.setEnabled(false);
            this.frontResolutionPref.setEnabled(false);
        } else {
            this.rearResolutionPref.setEnabled(true);
            this.frontResolutionPref.setEnabled(true);
        }

        // Consumes the click after the list dialog opens, so no further preference-screen handling
        // runs. The front list below does the same.
        this.rearResolutionPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        this.frontResolutionPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                return true;
            }
        });

        Preference saveLocation = findPreference("preference_save_location");
        // Opens the folder picker under the tag FOLDER_FRAGMENT. The chosen folder is saved only
        // when that dialog is dismissed. A failure to show it is swallowed.
        saveLocation.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference arg0) {
                try {
                    new SaveFolderDialog().show(SettingsFragment.this.getFragmentManager(), "FOLDER_FRAGMENT");
                } catch (Exception e2) {
                }

                return true;
            }
        });

        Preference preferenceManageStickerRes = findPreference("preference_manage_sticker_res");
        // Opens the sticker management screen inside the shared 500 ms guard.
        preferenceManageStickerRes.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    Intent intentSticker = new Intent(getActivity(), MainS23GalaxyManageStickerActivity.class);
                    getActivity().startActivity(intentSticker);
                    getActivity().overridePendingTransition(R.anim.activity_in, 0);
                    lastClickTime = System.currentTimeMillis();
                }
                return false;
            }
        });

        final Preference resetPreference = findPreference("preference_reset");
        resetPreference.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // resetPreference is the preference this listener is attached to, so the key
                // comparison matches on every click.
                if (resetPreference.getKey().equals("preference_reset")) {
                    try {
                        new Builder(getActivity()).setTitle(R.string.preference_reset).setMessage(R.string.preference_reset_question).setPositiveButton(R.string.answer_yes, new OnClickListener() {
                            public void onClick(DialogInterface dialog, int buttonId) {
                                // Clears every key in the default SharedPreferences.
                                // show_permission_dialog is written in a separate edit afterwards,
                                // so it is the one value set to false after the reset.
                                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                                editor.clear();
                                editor.apply();
                                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("show_permission_dialog", false).apply();
                                // The broadcast is limited to this package with setPackage, so
                                // only this app's receivers see the restart request. The settings
                                // activity then finishes.
                                getActivity().sendBroadcast(new Intent("restart_main_activity").setPackage(getActivity().getPackageName()));
                                getActivity().finish();
                            }
                        }).setNegativeButton(R.string.answer_no, null).show();
                    } catch (Exception e2) {
                    }
                }
                return false;
            }
        });

        // Runs after every listener is attached, so the face detection listener is simply dropped
        // with its preference when removal happens.
        if (!faceDetectionAllowed) {
            ((PreferenceCategory) findPreference("preference_common")).removePreference(findPreference("preference_face_detection"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Styles the list on each resume, because the view exists by then. It sets a white
        // background, removes dividers, sets overscroll mode 2 (never) and hides the vertical
        // scrollbar.
        getView().setBackgroundColor(Color.WHITE);
        ((ListView) getView().findViewById(android.R.id.list)).setDivider(null);
        ((ListView) getView().findViewById(android.R.id.list)).setOverScrollMode(2);
        ((ListView) getView().findViewById(android.R.id.list)).setVerticalScrollBarEnabled(false);
    }
}
