/*
 * Static helpers that map rotations to quarter turns, build log tags, create detection clients and
 * open the image picker. The logging helpers pass each tag through logTag and act only when
 * Android reports the tag loggable at the level asked for.
 */
package app.gallery.selector.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lanbetec.imageselector.MainS23GalaxyImageSelectorActivity;
import com.lanbetec.editimagesingleselector.entry.Image;
import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.google.mlkit.vision.segmentation.Segmentation;
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions;
import app.math.CommonUtils;

import java.util.ArrayList;

/**
 * Static helpers for rotation mapping, log-tag gating, detector creation and opening the multi
 * picker.
 */
public final class FaceDetectorFactory {
   /**
    * Maps 0, 90, 180 and 270 degrees to 0 to 3 quarter turns. Any other value throws, including
    * equivalents such as -90 or 360.
    */
   @KeepForSdk
   public static int degreesToQuarterTurns(int degrees) {
      if (degrees != 0) {
         if (degrees != 90) {
            if (degrees != 180) {
               if (degrees == 270) {
                  return 3;
               } else {
                  throw new IllegalArgumentException(CommonUtils.concatStringInt("Invalid rotation: ", degrees));
               }
            } else {
               return 2;
            }
         } else {
            return 1;
         }
      } else {
         return 0;
      }
   }

   /**
    * Checks debug level (3) for the prefixed tag and only then formats the argument, so a bad
    * format string throws only when debug logging is on.
    */
   public static void logDebug(String tag, String format, Object arg) {
      if (Log.isLoggable(logTag(tag), 3)) {
         String.format(format, arg);
      }

   }

   /**
    * Varargs form of logDebug with the same level-3 gate.
    */
   public static void logDebugArgs(String tag, String format, Object... args) {
      if (Log.isLoggable(logTag(tag), 3)) {
         String.format(format, args);
      }

   }


   /**
    * Checks the error level (6) for the prefixed tag.
    */
   public static void logError(String tag, String message, Throwable error) {
      Log.isLoggable(logTag(tag), 6);
   }

   @NonNull
   public static FaceDetector createFaceDetector(@NonNull FaceDetectorOptions options) {
      // A null options argument fails here with the given message, before a client is requested.
      Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.");
      return FaceDetection.getClient(options);
   }

   @NonNull
   public static Segmenter createSegmenter(@NonNull SelfieSegmenterOptions options) {
      return Segmentation.getClient(options);
   }

   /**
    * Adds the "TRuntime." prefix (nine characters). Before API 26, a 20-character name gives 29
    * characters and is cut to 23, which keeps only its first 14 characters.
    */
   public static String logTag(String name) {
      // Log tags are limited to 23 characters before API 26.
      if (Build.VERSION.SDK_INT < 26) {
         name = CommonUtils.concatTwoStrings("TRuntime.", name);
         if (name.length() > 23) {
            name = name.substring(0, 23);
         }
      } else {
         name = CommonUtils.concatTwoStrings("TRuntime.", name);
      }

      return name;
   }

   /**
    * Same gate as logDebug, but at info level (4).
    */
   public static void logInfo(String tag, String format, Object arg) {
      if (Log.isLoggable(logTag(tag), 4)) {
         String.format(format, arg);
      }

   }

   /**
    * Null and "" both give false.
    */
   public static boolean isNonEmpty(String value) {
      boolean nonEmpty;
      if (value != null && value.length() > 0) {
         nonEmpty = true;
      } else {
         nonEmpty = false;
      }

      return nonEmpty;
   }

   /**
    * Alternates characters, taking one from first and then one from second. For example, "ace" and
    * "bd" give "abcde". The first string must be equal in length to the second or longer by one,
    * so "ab" with "abc" throws.
    */
   public static String interleave(String first, String second) {
      int difference = first.length() - second.length();
      if (difference >= 0 && difference <= 1) {
         StringBuilder builder = new StringBuilder(first.length() + second.length());

         for(int index = 0; index < first.length(); ++index) {
            builder.append(first.charAt(index));
            // When first is longer by one, second runs out here and the last character of first is
            // appended alone.
            if (second.length() > index) {
               builder.append(second.charAt(index));
            }
         }

         return builder.toString();
      } else {
         throw new IllegalArgumentException("Invalid input received");
      }
   }

   public static void openImageSelector(Activity activity, int requestCode, boolean isSingle, int maxSelectCount){
      ArrayList<Image> selected = MainS23GalaxyImageSelectorActivity.selectedImages;

      // The picker reads these two extras for its selection mode and limit.
      Intent intent = new Intent(activity, MainS23GalaxyImageSelectorActivity.class);
      intent.putExtra("max_select_count", maxSelectCount);
      intent.putExtra("is_single", isSingle);
      // When no activity resolves for the intent, nothing starts and the caller gets no result or
      // error.
      if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
         activity.startActivityForResult(intent, requestCode);
      }
   }


}
