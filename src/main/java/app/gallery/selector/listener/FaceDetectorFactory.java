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
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkk;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkl;
import com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkn;
import com.google.firebase.components.DependencyCycleException;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.internal.FaceDetectorImpl;
import com.google.mlkit.vision.segmentation.Segmenter;
import com.google.mlkit.vision.segmentation.internal.SegmenterImpl;

import app.google.datatransport.cct.CctBackendModel;
import app.google.datatransport.cct.RequestHandler;
import app.google.datatransport.runtime.retries.ResponseTransformer;
import app.google.firebase.components.Component;
import app.google.firebase.components.Dependency;
import app.google.firebase.components.Key;
import app.google.firebase.components.Node;
import app.google.mlkit.common.internal.ComponentHolder;
import app.google.mlkit.vision.face.FaceDetectorOptions;
import app.google.mlkit.vision.face.internal.FaceDetectorBuilder;
import app.google.mlkit.vision.face.internal.FaceDetectorComponent;
import app.google.mlkit.vision.segmentation.options.SegmenterOptions;
import app.math.CommonUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Static helpers for rotation mapping, log-tag gating, component graph validation, detector
 * creation and sends that follow redirects.
 */
public final class FaceDetectorFactory {
   /**
    * Maps degrees to quarter turns: 0 gives 0, 90 gives 1, 180 gives 2 and 270 gives 3. Any other
    * value, including negatives and 360, throws IllegalArgumentException.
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

   public static void logDebug(String tag, String format, Object arg) {
      // Level 3 is Log.DEBUG. Formatting runs only when the prefixed tag is loggable at that
      // level.
      if (Log.isLoggable(logTag(tag), 3)) {
         String.format(format, arg);
      }

   }

   public static void logDebugArgs(String tag, String format, Object... args) {
      if (Log.isLoggable(logTag(tag), 3)) {
         String.format(format, args);
      }

   }

   /**
    * Builds a provider graph from the components and peels it in topological order. It throws
    * IllegalArgumentException for a duplicate single-valued provider and DependencyCycleException
    * when nodes remain. An empty list passes.
    */
   public static void checkDependencyCycles(List<Component<?>> components) {
      HashMap index = new HashMap(components.size());
      Iterator componentIterator = components.iterator();

      while(componentIterator.hasNext()) {
         Component component = (Component)componentIterator.next();
         // One Node per component, shared by every interface it provides.
         Node node = new Node(component);
         Iterator interfaceIterator = component.providedInterfaces.iterator();

         while(interfaceIterator.hasNext()) {
            Class anInterface = (Class)interfaceIterator.next();
            // Value components may be the only provider of their key. Others may share it. The
            // flag is part of the Key, so the two kinds never collide.
            boolean allowsMultiple = component.isValue() ^ true;
            Key key = new Key(anInterface, allowsMultiple, null);
            if (!index.containsKey(key)) {
               index.put(key, new HashSet());
            }

            Set nodes = (Set)index.get(key);
            // A second provider for a single-valued key throws before it is added.
            if (!nodes.isEmpty() && !allowsMultiple) {
               String message = String.format("Multiple components provide %s.", anInterface);
               throw new IllegalArgumentException(message);
            }

            nodes.add(node);
         }
      }

      Iterator nodeSetIterator = index.values().iterator();

      while(nodeSetIterator.hasNext()) {
         Set nodeSet = (Set)nodeSetIterator.next();
         Iterator nodeIterator = nodeSet.iterator();

         while(nodeIterator.hasNext()) {
            Node node = (Node)nodeIterator.next();
            Iterator dependencyIterator = node.component.dependencies.iterator();

            while(dependencyIterator.hasNext()) {
               Dependency dependency = (Dependency)dependencyIterator.next();
               boolean linksProviders;
               // Only dependency type 0 creates an edge. Other types can neither form nor break a
               // cycle.
               if (dependency.type == 0) {
                  linksProviders = true;
               } else {
                  linksProviders = false;
               }

               if (linksProviders) {
                  // Providers are looked up with the dependency's isDirect() as the multiplicity
                  // flag. A dependency with no indexed provider adds no edge.
                  Key key = new Key(dependency.interfaceType, dependency.isDirect(), null);
                  Set providers = (Set)index.get(key);
                  if (providers != null) {
                     Iterator providerIterator = providers.iterator();

                     while(providerIterator.hasNext()) {
                        Node provider = (Node)providerIterator.next();
                        node.indirect.add(provider);
                        provider.directDependedOn.add(node);
                     }
                  }
               }
            }
         }
      }

      // A node that provides several interfaces sits in several sets. Collecting them into one
      // HashSet counts it once.
      HashSet allNodes = new HashSet();
      Iterator valuesIterator = index.values().iterator();

      while(valuesIterator.hasNext()) {
         Set nodes = (Set)valuesIterator.next();
         allNodes.addAll(nodes);
      }

      HashSet readyNodes = new HashSet();
      Iterator allNodesIterator = allNodes.iterator();

      while(allNodesIterator.hasNext()) {
         Node node = (Node)allNodesIterator.next();
         if (node.isReady()) {
            readyNodes.add(node);
         }
      }

      int processed = 0;

      // Each processed node is removed from its providers' directDependedOn sets, which can make
      // those providers ready in turn.
      while(!readyNodes.isEmpty()) {
         Node current = (Node)readyNodes.iterator().next();
         readyNodes.remove(current);
         ++processed;
         Iterator dependencyIterator = current.indirect.iterator();

         while(dependencyIterator.hasNext()) {
            Node dependencyNode = (Node)dependencyIterator.next();
            dependencyNode.directDependedOn.remove(current);
            if (dependencyNode.isReady()) {
               readyNodes.add(dependencyNode);
            }
         }
      }

      // processed equals the component count only when every node was peeled off.
      if (processed == components.size()) {
         return;
      } else {
         ArrayList cycle = new ArrayList();
         Iterator remainingIterator = allNodes.iterator();

         while(remainingIterator.hasNext()) {
            Node node = (Node)remainingIterator.next();
            // Nodes that never became ready and still have outgoing edges are reported as the
            // cycle.
            if (!node.isReady() && !node.indirect.isEmpty()) {
               cycle.add(node.component);
            }
         }

         throw new DependencyCycleException(cycle);
      }
   }

   public static void logError(String tag, String message, Throwable error) {
      // Level 6 is Log.ERROR.
      Log.isLoggable(logTag(tag), 6);
   }

   @NonNull
   public static FaceDetector createFaceDetector(@NonNull FaceDetectorOptions options) {
      Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.");
      // The builder is chosen per options from the component's map. Every detector shares the
      // component's executor.
      FaceDetectorComponent component = ComponentHolder.getInstance().get(FaceDetectorComponent.class);
      Objects.requireNonNull(component);
      Preconditions.checkNotNull(options, "You must provide a valid FaceDetectorOptions.");
      return new FaceDetectorImpl((FaceDetectorBuilder)component.builders.get(options), component.executor, options);
   }

   @NonNull
   public static Segmenter createSegmenter(@NonNull SegmenterOptions options) {
      int segmenterField = SegmenterImpl.i;
      return new SegmenterImpl(ComponentHolder.getInstance(), options);
   }

   /**
    * Example: "TRuntime." (9 chars) plus "CctTransportBackend" (19 chars) is 28. Before API 26
    * this is cut to "TRuntime.CctTransportBa". From API 26 all 28 are kept.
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

   public static void logInfo(String tag, String format, Object arg) {
      // Level 4 is Log.INFO.
      if (Log.isLoggable(logTag(tag), 4)) {
         String.format(format, arg);
      }

   }

   /**
    * Both null and "" give false.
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
    * first must be as long as second or exactly one char longer, otherwise this throws. Example:
    * "ace" and "bd" give "abcde".
    */
   public static String interleave(String first, String second) {
      int difference = first.length() - second.length();
      if (difference >= 0 && difference <= 1) {
         StringBuilder builder = new StringBuilder(first.length() + second.length());

         for(int index = 0; index < first.length(); ++index) {
            builder.append(first.charAt(index));
            if (second.length() > index) {
               builder.append(second.charAt(index));
            }
         }

         return builder.toString();
      } else {
         throw new IllegalArgumentException("Invalid input received");
      }
   }

   /**
    * Extras are max_select_count and is_single. If no activity resolves, nothing starts and no
    * result arrives for requestCode.
    */
   public static void startImageSelector(Activity activity, int requestCode, boolean isSingle, int maxSelectCount){
      ArrayList<Image> selected = MainS23GalaxyImageSelectorActivity.selectedImages;

      Intent intent = new Intent(activity, MainS23GalaxyImageSelectorActivity.class);
      intent.putExtra("max_select_count", maxSelectCount);
      intent.putExtra("is_single", isSingle);
      if (activity.getPackageManager().resolveActivity(intent, 0) != null) {
         activity.startActivityForResult(intent, requestCode);
      }
   }

   /**
    * Makes at most max(maxAttempts, 1) calls. Example: with 5 and endless redirects there are 5
    * calls, and the last response is returned even though it still redirects. input and results
    * must be CctBackendModel types, otherwise a ClassCastException is thrown.
    */
   public static <TInput, TResult, TException extends Throwable> TResult sendWithRedirects(int maxAttempts, TInput input, RequestHandler<TInput, TResult, TException> handler, ResponseTransformer<TInput, TResult> transformer) {
      if (maxAttempts < 1) {
         return (TResult)handler.execute(input);
      } else {
         Object response;
         do {
            response = handler.execute(input);
            CctBackendModel.Request request = (CctBackendModel.Request)input;
            URL redirectUrl = ((CctBackendModel.Response)response).redirectUrl;
            if (redirectUrl != null) {
               logDebug("CctTransportBackend", "Following redirect to: %s", redirectUrl);
               URL target = ((CctBackendModel.Response)response).redirectUrl;
               // Only the URL changes. The API key and payload carry over to the redirected
               // request.
               input = (TInput) new CctBackendModel.Request(target, request.apiKey, request.payload);
            } else {
               input = (TInput)null;
            }

            if (input == null) {
               return (TResult)response;
            }

            --maxAttempts;
         } while(maxAttempts >= 1);

         return (TResult)response;
      }
   }

   public static zzkn createSegmenterOptions(SegmenterOptions options) {
      zzkk builder = new zzkk();
      // Mode 1 selects STREAM. Every other mode selects SINGLE_IMAGE.
      if (options.mode == 1) {
         builder.zza(zzkl.STREAM);
      } else {
         builder.zza(zzkl.SINGLE_IMAGE);
      }

      builder.zzc(0.7F);
      builder.zzb(Boolean.FALSE);
      com.google.android.gms.internal.mlkit_vision_segmentation_bundled.zzkn result = builder.zze();
      return result;
   }
}
