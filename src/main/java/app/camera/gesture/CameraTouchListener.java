/*
 * Routes every touch on the camera preview through three stages. First the pinch detector sees
 * each event. Then, while radial or linear tilt-shift is on and the gallery is neither enabled nor
 * selected, drags and taps move or resize the circle held in the owner's roundController or the
 * band held in its lineController. Events those gestures leave unconsumed reach swipe handling on
 * ACTION_UP: a long vertical swipe calls onCameraReady, and a mostly horizontal swipe scrolls the
 * mode indicator, timed against the static ModeState.lastTimeMillis. A short ACTION_UP with no
 * pinch in progress pushes the tilt-shift geometry to the GL renderer and then acts as a tap. The
 * owner's lastTouchX/lastTouchY must be set on the down event for the swipe deltas measured on up
 * to be meaningful.
 */
package app.camera.gesture;

import android.animation.ObjectAnimator;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.camera.iphone11.pro.glessential.GLRender;
import com.camera.iphone11.pro.ui.MainMainS23GalaxyActivity;
import com.camera.iphone11.pro.ui.VelleLinApplication;

import app.camera.CameraController;
import app.data.LineAnimator;
import app.data.PreviewSizeAdjuster;
import app.filter.shader.LineBlurFilter;
import app.filter.shader.ZoomBlurFilter;
import app.geometry.IntRange;
import app.state.ModeState;
import app.ui.listeners.ActivityCameraCallback;
import app.ui.listeners.ActivityHolder2;
import app.ui.listeners.BlurUtil;
import app.ui.listeners.ShowViewAnimationEndListener;

/**
 * Holds nothing but its owning preview. All gesture state lives in the owner's controllers, the
 * activity and static fields, so the listener keeps no state of its own between events.
 */
public class CameraTouchListener implements View.OnTouchListener {

    // trida CameraPreview
    public final CameraPreview owner;

    public CameraTouchListener(CameraPreview owner) {
        this.owner = owner;
    }

    /**
     * Hlavní handler dotyků na CameraPreview.
     *
     * Zpracovává v pořadí:
     *  1. Tilt-shift radial gesta (roundController) — posun kruhu a změna jeho velikosti
     *  2. Tilt-shift linear gesta (lineController) — posun pásu a změna jeho šířky
     *  3. Fling gesta — vertikální swipe nebo přepínání módu indikátoru vlevo/vpravo
     *     (mode 0–5, interval 200–950 ms)
     *  4. Při ACTION_UP předá parametry tilt-shiftu rendereru a zpracuje klepnutí
     *     (zavření panelů, spoušť, tap-to-focus)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Zpracování scale gesture detektoru (pinch-to-zoom)
        ScaleGestureDetector scaleDetector = this.owner.scaleDetector;
        // Fed before anything else, so pinch tracking sees every pointer change, including events
        // the tilt-shift code consumes further on.
        if (scaleDetector != null) {
            scaleDetector.onTouchEvent(event);
        }

        MainMainS23GalaxyActivity activity = this.owner.activity;
        // false = událost spotřebovalo tilt-shift gesto
        boolean passToGestures;
        // Any break out of this labeled block leaves passToGestures false, which skips swipe
        // handling and ends a tap early. Falling off the end of the block sets it true instead.
        tiltShift:
        {
            if (activity != null) {
                // ====================================================================
                // Radial tilt-shift mód — zpracování vlastního gesta kruhu
                // ====================================================================
                if (activity.isTiltShiftOn()) {
                    MainMainS23GalaxyActivity act = this.owner.activity;
                    // While the gallery is enabled or its button is selected, no tilt-shift
                    // gesture runs, and the event goes straight on to swipe and tap handling.
                    if (!act.galleryEnabled && !act.isGalleryButtonSelected()) {
                        PreviewSizeAdjuster rc = this.owner.roundController;
                        int actionMasked = event.getActionMasked();
                        // On a single-finger down, a nonzero result from findResizeCorner switches
                        // this gesture into resize mode. That value picks which corner of the
                        // square around the circle is being dragged. moved and downTime are reset
                        // so later moves can be told apart from a tap.
                        if (actionMasked == MotionEvent.ACTION_DOWN) {
                            rc.downPoint.x = event.getX();
                            rc.downPoint.y = event.getY();
                            if (event.getPointerCount() == 1) {
                                rc.moved = false;
                                rc.downTime = System.currentTimeMillis();
                                if (rc.findResizeCorner(event) != 0) {
                                    rc.resizing = true;
                                    rc.resizeCorner = rc.findResizeCorner(event);
                                    rc.resizeLastX = event.getX();
                                    rc.resizeLastY = event.getY();
                                }
                            }
                        } else if (actionMasked != MotionEvent.ACTION_UP) {
                            if (actionMasked == MotionEvent.ACTION_MOVE) {
                                IntRange down = rc.downPoint;
                                // (-1,-1) is the marker left by ACTION_POINTER_UP. The first move
                                // after it re-anchors downPoint on the remaining finger, so the
                                // circle does not jump by the gap between the two pointers.
                                if (down.x == -1.0f && down.y == -1.0f) {
                                    down.x = event.getX();
                                    rc.downPoint.y = event.getY();
                                } else if (event.getPointerCount() == 1) {
                                    rc.movePoint.x = event.getX();
                                    rc.movePoint.y = event.getY();
                                    if (rc.resizing) {
                                        // Změna velikosti kruhu tažením za roh
                                        if (!rc.moved) {
                                            // moved stays true until the next down, so the move
                                            // animation (animationMode 2) starts only once per
                                            // resize gesture.
                                            rc.moved = true;
                                            rc.animationMode = 2;
                                            rc.roundView.startAnimation(rc.moveAnimation);
                                        }
                                        IntRange center = rc.offset;
                                        float centerX = center.x;
                                        float centerY = center.y;
                                        int corner = rc.resizeCorner;
                                        float cornerX;
                                        float cornerY;
                                        // Corners 1 to 4 are top-left, top-right, bottom-left and
                                        // bottom-right of a square with half-side baseSize around
                                        // offset, with screen y growing downward. Any other value
                                        // falls back to the centre itself.
                                        if (corner == 1) {
                                            cornerX = centerX - rc.baseSize;
                                            cornerY = centerY - rc.baseSize;
                                        } else if (corner == 2) {
                                            cornerX = centerX + rc.baseSize;
                                            cornerY = centerY - rc.baseSize;
                                        } else if (corner == 3) {
                                            cornerX = centerX - rc.baseSize;
                                            cornerY = rc.baseSize + centerY;
                                        } else if (corner == 4) {
                                            cornerX = centerX + rc.baseSize;
                                            cornerY = rc.baseSize + centerY;
                                        } else {
                                            cornerX = centerX;
                                            cornerY = centerY;
                                        }
                                        IntRange move = rc.movePoint;
                                        // Only the drag since the previous move counts, because
                                        // resizeLastX/Y are advanced after each step below.
                                        float dragX = move.x - rc.resizeLastX;
                                        float dragY = move.y - rc.resizeLastY;
                                        float oldDx = cornerX - centerX;
                                        float oldDy = cornerY - centerY;
                                        float newDx = dragX + cornerX - centerX;
                                        float newDy = dragY + cornerY - centerY;
                                        float oldDistance = (float) Math.sqrt(oldDy * oldDy + oldDx * oldDx);
                                        // scale is the corner's new distance from the centre over
                                        // its old distance. Example: baseSize 100, corner 4, drag
                                        // (+20,+20). Old distance is √(100²+100²) ≈ 141.4, new is
                                        // √(120²+120²) ≈ 169.7, so scale is 1.2 and baseSize
                                        // becomes 120.
                                        float scale = (float) Math.sqrt(newDy * newDy + newDx * newDx) / oldDistance;
                                        // Growth has no upper limit here, but shrinking stops at
                                        // 40 px so the circle cannot collapse.
                                        rc.baseSize = Math.max(rc.baseSize * scale, 40.0f);
                                        rc.updateView();
                                        IntRange last = rc.movePoint;
                                        // Advancing the anchor makes each move apply its own
                                        // increment. Leaving it at the old point would compound
                                        // the scale on every event.
                                        rc.resizeLastX = last.x;
                                        rc.resizeLastY = last.y;
                                        passToGestures = false;
                                        break tiltShift;
                                    }
                                    // A drag counts as a move only when both x and y differ from
                                    // the anchor and more than 100 ms have passed since the down.
                                    // A move that leaves either coordinate exactly unchanged does
                                    // not move the circle.
                                    if (Math.abs(rc.movePoint.x - rc.downPoint.x) > 1e-08
                                            && Math.abs(rc.movePoint.y - rc.downPoint.y) > 1e-08
                                            && System.currentTimeMillis() - rc.downTime > 100L) {
                                        if (!rc.moved) {
                                            rc.moved = true;
                                            // The animation plays only while roundView is visible.
                                            // When it is hidden, the move is not consumed below
                                            // and falls through to swipe handling.
                                            if (rc.roundView.getVisibility() == View.VISIBLE) {
                                                rc.animationMode = 2;
                                                rc.roundView.startAnimation(rc.moveAnimation);
                                            }
                                        }
                                        if (rc.roundView.getVisibility() == View.VISIBLE) {
                                            // Posun kruhu o vzdálenost tažení
                                            IntRange center = rc.offset;
                                            IntRange move = rc.movePoint;
                                            IntRange start = rc.downPoint;
                                            // The offset moves by the step since the anchor, and
                                            // then the anchor jumps to the finger. Example: offset
                                            // (300,400), anchor (100,100), finger (110,95) gives
                                            // offset (310,395) and anchor (110,95).
                                            center.x = move.x - start.x + center.x;
                                            center.y = move.y - start.y + center.y;
                                            start.x = move.x;
                                            start.y = move.y;
                                            rc.updateView();
                                            passToGestures = false;
                                            break tiltShift;
                                        }
                                    }
                                }
                            } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                                // Marks the anchor as unset so the next single-finger move
                                // re-anchors instead of measuring from the pointer that lifted.
                                IntRange down = rc.downPoint;
                                down.x = -1.0f;
                                down.y = -1.0f;
                            }
                        } else {
                            // resizing is cleared on every up, so the next gesture starts in move
                            // mode unless its down hits a corner again.
                            if (rc.resizing) {
                                rc.resizing = false;
                            }
                            if (event.getPointerCount() == 1) {
                                // A single-finger up with no move recentres the circle on the
                                // finger and plays tapAnimation (mode 4). It does not break out,
                                // so the same up still goes through swipe and tap handling.
                                if (!rc.moved) {
                                    rc.offset.x = event.getX();
                                    rc.offset.y = event.getY();
                                    rc.animationMode = 4;
                                    rc.roundView.startAnimation(rc.tapAnimation);
                                } else if (rc.roundView.getVisibility() == View.VISIBLE) {
                                    // After a drag, the up plays the settle animation (mode 1) and
                                    // is consumed, so ending a drag never counts as a tap.
                                    rc.animationMode = 1;
                                    rc.roundView.startAnimation(rc.moveAnimation);
                                    rc.updateView();
                                    passToGestures = false;
                                    break tiltShift;
                                }
                            }
                        }
                    }
                }

                // ====================================================================
                // Linear tilt-shift mód — zpracování gesta linky (lineController)
                // ====================================================================
                else if (this.owner.activity.isTiltLineShift()) {
                    // Reached only when radial tilt-shift is off; the two modes are never handled
                    // on the same event.
                    MainMainS23GalaxyActivity act = this.owner.activity;
                    if (!act.galleryEnabled && !act.isGalleryButtonSelected()) {
                        LineAnimator lc = this.owner.lineController;
                        int actionMasked = event.getActionMasked();
                        if (actionMasked == MotionEvent.ACTION_DOWN) {
                            lc.downPoint.x = event.getX();
                            lc.downPoint.y = event.getY();
                            if (event.getPointerCount() == 1) {
                                // downX/downY keep the original touch point for the tap-distance
                                // test on up. downPoint cannot serve, because each drag step moves
                                // it.
                                lc.downX = event.getX();
                                lc.downY = event.getY();
                                lc.moved = false;
                                System.currentTimeMillis();
                                // A nonzero hit starts a band resize. Edge 1 is the upper line at
                                // centre minus half the spacing; edge 2 is the lower line at
                                // centre plus half.
                                if (lc.hitTestLine(event) != 0) {
                                    lc.resizing = true;
                                    lc.resizeEdge = lc.hitTestLine(event);
                                    event.getX();
                                    lc.resizeLastY = event.getY();
                                }
                            }
                        } else if (actionMasked != MotionEvent.ACTION_UP) {
                            if (actionMasked == MotionEvent.ACTION_MOVE) {
                                IntRange down = lc.downPoint;
                                if (down.x == -1.0f && down.y == -1.0f) {
                                    down.x = event.getX();
                                    lc.downPoint.y = event.getY();
                                } else if (event.getPointerCount() == 1) {
                                    lc.movePoint.x = event.getX();
                                    lc.movePoint.y = event.getY();
                                    if (lc.resizing) {
                                        // Změna šířky pásu tažením za okraj
                                        if (!lc.moved) {
                                            lc.moved = true;
                                            lc.animState = 2;
                                            lc.lineView.startAnimation(lc.alphaInLine);
                                        }
                                        // Example: spacing 400, centre y 800, edge 2. The edge is
                                        // at 1000. With resizeLastY 1000 and the finger at 1030,
                                        // the new edge is 1030, so the offsets from centre are 200
                                        // and 230 and the change is 15. The band widens by 30 to
                                        // 430, and the centre stays put.
                                        float centerY = lc.centerRange.y;
                                        int edge = lc.resizeEdge;
                                        float edgeY;
                                        if (edge == 1) {
                                            edgeY = centerY - lc.lineSpacing / 2.0f;
                                        } else if (edge == 2) {
                                            edgeY = lc.lineSpacing / 2.0f + centerY;
                                        } else {
                                            edgeY = centerY;
                                        }
                                        float newEdgeY = lc.movePoint.y - lc.resizeLastY + edgeY;
                                        float oldOffset = edgeY - centerY;
                                        float newOffset = newEdgeY - centerY;
                                        float halfChange = (newOffset - oldOffset) / 2.0f;
                                        // The square root of a square is just the magnitude. The
                                        // direction comes from comparing the old and new offset
                                        // sizes below: farther from the centre widens the band,
                                        // closer narrows it, and equal leaves it unchanged.
                                        float change = (float) Math.sqrt(halfChange * halfChange);
                                        double newSquared = newOffset * newOffset;
                                        double newLength = Math.sqrt(newSquared);
                                        double oldSquared = oldOffset * oldOffset;
                                        if (newLength > Math.sqrt(oldSquared)) {
                                            lc.lineSpacing = change * 2.0f + lc.lineSpacing;
                                        } else if (Math.sqrt(newSquared) < Math.sqrt(oldSquared)) {
                                            lc.lineSpacing -= change * 2.0f;
                                        }
                                        // Clamps the band to 20–60 % of screenHeight. For example,
                                        // a 2000 px screen limits spacing to 400–1200.
                                        lc.lineSpacing = Math.min(Math.max(lc.lineSpacing, lc.screenHeight * 0.2f),
                                                lc.screenHeight * 0.6f);
                                        lc.updateLines();
                                        // Advancing the anchor makes the next move apply only its
                                        // own increment.
                                        lc.resizeLastY = lc.movePoint.y;
                                        passToGestures = false;
                                        break tiltShift;
                                    }
                                    // A band move needs the finger more than 5 px above or below
                                    // the band's centre line, not the original down point. A
                                    // finger resting on the centre line does not move the band.
                                    if (Math.abs(lc.movePoint.y - lc.centerRange.y) > 5.0f) {
                                        if (!lc.moved) {
                                            lc.moved = true;
                                            lc.animState = 2;
                                            lc.lineView.startAnimation(lc.lineAlphaIn);
                                        }
                                        lc.movePoint.x = event.getX();
                                        lc.movePoint.y = event.getY();
                                        // Posun pásu o vzdálenost tažení
                                        IntRange center = lc.centerRange;
                                        IntRange move = lc.movePoint;
                                        IntRange start = lc.downPoint;
                                        // Same incremental translation as the circle: the centre
                                        // shifts by the step since the anchor, and then the anchor
                                        // follows the finger.
                                        center.x = move.x - start.x + center.x;
                                        center.y = move.y - start.y + center.y;
                                        start.x = move.x;
                                        start.y = move.y;
                                        lc.updateLines();
                                        passToGestures = false;
                                        break tiltShift;
                                    }
                                }
                            } else if (actionMasked == MotionEvent.ACTION_POINTER_UP) {
                                // Marks the anchor as unset so the next move re-anchors on the
                                // remaining finger.
                                IntRange down = lc.downPoint;
                                down.x = -1.0f;
                                down.y = -1.0f;
                            }
                        } else {
                            if (lc.resizing) {
                                lc.resizing = false;
                            }
                            // distX and distY are measured from the original down point, not from
                            // the drag anchor.
                            if (event.getPointerCount() == 1) {
                                float upX = event.getX();
                                float upY = event.getY();
                                float distX = Math.abs(upX - lc.downX);
                                float distY = Math.abs(upY - lc.downY);
                                // With no move, the band is recentred horizontally on the tap,
                                // with its centre half a spacing below the finger. The event is
                                // not consumed, so it continues to tap handling.
                                if (!lc.moved) {
                                    lc.centerRange.x = event.getX();
                                    IntRange center = lc.centerRange;
                                    float touchY = event.getY();
                                    center.y = lc.lineSpacing / 2.0f + touchY;
                                    lc.animState = 1;
                                    lc.lineView.startAnimation(lc.lineAlphaIn);
                                } else {
                                    // A drag that ends 20 px or more from its start on either axis
                                    // is consumed. A short one is treated like a tap. Example:
                                    // down (100,500) and up (110,515) are both under 20, so the
                                    // band recentres at (110, 515 + spacing/2).
                                    if (!(distX < 20.0f) || !(distY < 20.0f)) {
                                        passToGestures = false;
                                        break tiltShift;
                                    }
                                    IntRange center = lc.centerRange;
                                    center.x = upX;
                                    center.y = lc.lineSpacing / 2.0f + upY;
                                    lc.animState = 1;
                                    lc.lineView.startAnimation(lc.lineAlphaIn);
                                }
                            }
                        }
                    }
                }
            }
            // Reached when tilt-shift is off or the gesture did not break out, so the event is
            // handed on to swipe handling.
            passToGestures = true;
        }

        // ====================================================================
        // Pokud tilt-shift gesta událost nespotřebovala,
        // kontrola fling gest
        // ====================================================================
        if (passToGestures) {
            // Every event other than the final up is consumed here after updating anchors. Swipe
            // decisions are made only once the finger lifts.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                // Zapamatování výchozího bodu dotyku
                if (event.getAction() == MotionEvent.ACTION_DOWN && event.getPointerCount() == 1
                        && event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Anchor for the swipe deltas computed on up.
                    this.owner.lastTouchX = event.getX();
                    this.owner.lastTouchY = event.getY();
                }
                CameraPreview preview = this.owner;
                // With stabilizerEnabled, the anchor follows every event. The up delta then
                // measures only the last step rather than the whole gesture.
                if (preview.stabilizerEnabled) {
                    preview.lastTouchX = event.getX();
                    this.owner.lastTouchY = event.getY();
                }
                return true;
            }

            long upTime = System.currentTimeMillis();
            float upX = event.getX();
            float upY = event.getY();

            CameraPreview player = this.owner;
            float dx = upX - player.lastTouchX;
            float dy = upY - player.lastTouchY;
            // Squared length, compared later against the squared threshold so no square root is
            // needed.
            float distance = dy * dy + dx * dx;

            // Getting screen density.
            // Sprawdzenie gęstości wyświetlacza.
            float scaledDensity = VelleLinApplication.app.getResources().getDisplayMetrics().density * 31.0f;
            // Thresholds in pixels derived from 31 dp, with 0.5 added before use. Example: density
            // 3.0 gives 93 px, so baseThresh is 93.5 px and flingThresh is 4 × 93 + 0.5 = 372.5
            // px.
            float baseThresh = scaledDensity + 0.5f;
            // 4 * 31dp — minimální délka vertikálního swipe
            float flingThresh = scaledDensity * 4.0f + 0.5f;
            // Úhel pohybu od vodorovné osy ve stupních
            double angle = Math.atan(Math.abs(upY - this.owner.lastTouchY) / Math.abs(upX - this.owner.lastTouchX))
                    * 180.0 / 3.141592653589793;

            // Handling vertical fling.
            // Obsługa ruchu pionowego.
            if (dy > 0f) {
                // Screen y grows downward, so a positive dy is a downward swipe. Vertical swipes
                // are tested before any angle check, so a long diagonal swipe counts as vertical.
                // A downward move shorter than the threshold skips the upward test and goes on to
                // the horizontal one.
                if (dy > flingThresh) {
                    CameraPreview.OverlayListener listener = this.owner.overlayListener;
                    if (listener != null) {
                        ActivityHolder2 holder = (ActivityHolder2) listener;
                        float ratio = MainMainS23GalaxyActivity.aspectRatio;
                        holder.activity.hideHintText();
                        // The capture call happens only when focus is not locked, the activity is
                        // neither recording nor busy, and canCapture is set. Its failures are
                        // swallowed, and the swipe is consumed either way.
                        if (!CameraPreview.focusLocked) {
                            MainMainS23GalaxyActivity act = holder.activity;
                            if (!act.isRecording && !act.isBusy) {
                                try {
                                    if (MainMainS23GalaxyActivity.canCapture) {
                                        MainMainS23GalaxyActivity.onCameraReady(act, 2);
                                    }
                                } catch (Exception | Error e) {
                                    // Exception
                                }
                            }
                        }
                    }
                    return true;
                }
            } else if (-dy > flingThresh) {
                // the same as above.
                // to samo co wyżej.
                CameraPreview.OverlayListener listener = this.owner.overlayListener;
                // Upward counterpart of the branch above, passing 1 instead of 2 to onCameraReady.
                if (listener != null) {
                    ActivityHolder2 holder = (ActivityHolder2) listener;
                    float ratio = MainMainS23GalaxyActivity.aspectRatio;
                    holder.activity.hideHintText();
                    if (!CameraPreview.focusLocked) {
                        MainMainS23GalaxyActivity act = holder.activity;
                        if (!act.isRecording && !act.isBusy) {
                            try {
                                if (MainMainS23GalaxyActivity.canCapture) {
                                    MainMainS23GalaxyActivity.onCameraReady(act, 1);
                                }
                            } catch (Exception | Error e) {
                                // Exception
                            }
                        }
                    }
                }
                return true;
            }

            // Handling horizontal fling, switching modes.
            // Obsługa przesuwania poziomego, przełączanie trybów.
            // 30f — minimalny próg poziomego ruchu
            // 40° — maksymalny kąt ukosu
            if (dx >= 30f && angle <= 40.0) {
                // Reached for a rightward move of at least 30 px whose angle, atan(|dy|/|dx|) in
                // degrees, is at most 40°. A 0/0 move gives NaN, which fails that test.
                CameraPreview.OverlayListener listener = this.owner.overlayListener;
                if (listener != null) {
                    // Time since the last mode switch, shared statically across instances. At
                    // 200–950 ms the indicator scrolls with false and isIndicatorClicked set;
                    // above 950 ms it scrolls with true and the flag cleared. Under 200 ms nothing
                    // happens and the timestamp is kept. Example: last switch at 1000, up at 1500,
                    // gives 500, the first case.
                    long diff = upTime - ModeState.lastTimeMillis;
                    // 200L, 950L — časová okna mezi gesty
                    if (diff >= 200L && diff <= 950L) {
                        ActivityHolder2 holder = (ActivityHolder2) listener;
                        // Scrolling left is blocked when mode is already 0, the lower bound of the
                        // 0–5 range. It is also blocked while the gallery is enabled, recording is
                        // running, or the activity is busy.
                        if (ModeState.mode > 0) {
                            MainMainS23GalaxyActivity act = holder.activity;
                            if (!act.galleryEnabled && !act.isRecording) {
                                MainMainS23GalaxyActivity act2 = holder.activity;
                                if (!act2.isBusy) {
                                    act2.isIndicatorClicked = true;
                                    MainMainS23GalaxyActivity.resetCameraState(act2);
                                    holder.activity.indicatorView.scrollLeft(false);
                                }
                            }
                        }
                        // The timestamp advances even when the bound or the busy checks blocked
                        // the scroll, which restarts the 200 ms window.
                        ModeState.lastTimeMillis = System.currentTimeMillis();
                    } else if (diff > 950L) {
                        ActivityHolder2 holder = (ActivityHolder2) listener;
                        if (ModeState.mode > 0) {
                            MainMainS23GalaxyActivity act = holder.activity;
                            if (!act.galleryEnabled && !act.isRecording) {
                                MainMainS23GalaxyActivity act2 = holder.activity;
                                if (!act2.isBusy) {
                                    act2.isIndicatorClicked = false;
                                    MainMainS23GalaxyActivity.resetCameraState(act2);
                                    holder.activity.indicatorView.scrollLeft(true);
                                }
                            }
                        }
                        ModeState.lastTimeMillis = System.currentTimeMillis();
                    }
                }
                // Consumed whether or not a listener exists or a scroll happened, so a horizontal
                // swipe is never treated as a tap.
                return true;
            }

            // the same as above.
            // to samo co wyżej.
            if (dx <= -30f && angle <= 40.0) {
                // Mirror image for a leftward swipe: it scrolls right and is blocked at mode 5,
                // the upper bound, with the same timing windows.
                CameraPreview.OverlayListener listener = this.owner.overlayListener;
                if (listener != null) {
                    long diff = upTime - ModeState.lastTimeMillis;
                    // 200L, 950L — časová okna mezi gesty
                    if (diff >= 200L && diff <= 950L) {
                        ActivityHolder2 holder = (ActivityHolder2) listener;
                        // mode 5 is the last mode, so it cannot scroll further right.
                        if (ModeState.mode < 5) {
                            MainMainS23GalaxyActivity act = holder.activity;
                            if (!act.galleryEnabled && !act.isRecording) {
                                MainMainS23GalaxyActivity act2 = holder.activity;
                                if (!act2.isBusy) {
                                    act2.isIndicatorClicked = true;
                                    MainMainS23GalaxyActivity.resetCameraState(act2);
                                    holder.activity.indicatorView.scrollRight(false);
                                }
                            }
                        }
                        // Advances even when the scroll was blocked, like the leftward case.
                        ModeState.lastTimeMillis = System.currentTimeMillis();
                    } else if (diff > 950L) {
                        ActivityHolder2 holder = (ActivityHolder2) listener;
                        if (ModeState.mode < 5) {
                            MainMainS23GalaxyActivity act = holder.activity;
                            if (!act.galleryEnabled && !act.isRecording) {
                                MainMainS23GalaxyActivity act2 = holder.activity;
                                if (!act2.isBusy) {
                                    act2.isIndicatorClicked = false;
                                    MainMainS23GalaxyActivity.resetCameraState(act2);
                                    holder.activity.indicatorView.scrollRight(true);
                                }
                            }
                        }
                        ModeState.lastTimeMillis = System.currentTimeMillis();
                    }
                }
                return true;
            }

            // Checking for threshold distance traveled.
            // Sprawdzenie progu przejechanej odległości.
            if (distance > baseThresh * baseThresh) {
                // A move longer than baseThresh that matched no swipe is swallowed, so a wandering
                // drag is not mistaken for a tap. Example: at density 3.0 that is anything over
                // 93.5 px.
                return true;
            }
        }

        // Reset stabilizerEnabled po ukončení gesta
        CameraPreview preview = this.owner;
        // Reached by every event the tilt-shift code consumed and by short ups. Clearing the flag
        // here means the anchor-following mode lasts at most until the current gesture reaches
        // this point.
        if (preview.stabilizerEnabled) {
            preview.stabilizerEnabled = false;
        }

        // ====================================================================
        // Klepnutí: při ACTION_UP bez probíhajícího pinch-to-zoom
        // ====================================================================
        ScaleGestureDetector sd = preview.scaleDetector;
        // Only a finished single up with no pinch in progress continues. Consumed tilt-shift moves
        // also arrive here but skip this block and exit through the pointer-count return.
        if (sd != null && !sd.isInProgress() && this.owner.previewListener != null
                && event.getAction() == MotionEvent.ACTION_UP) {
            MainMainS23GalaxyActivity act = this.owner.activity;
            if (act != null) {
                // Geometry is pushed on every qualifying up, including ones that ended a consumed
                // drag, so the renderer picks up the final circle. Example: offset (270,480),
                // baseSize 200, surface 1080×1920 gives normX 0.25, normY 0.25 and radialSize
                // about 0.185. The radius is normalized by width alone.
                if (act.isTiltShiftOn()) {
                    // Výpočet parametrů radial tilt-shift z RoundController a předání rendereru
                    CameraPreview pv = this.owner;
                    PreviewSizeAdjuster rc = pv.roundController;
                    IntRange offset = rc.offset;
                    float cx = offset.x;
                    float cy = offset.y;
                    float size = rc.baseSize;
                    GLRender renderer = pv.renderer;
                    float width = renderer.surfaceWidth;
                    float radialSize = size / width;
                    float normX = cx / width;
                    float normY = cy / renderer.surfaceHeight;

                    // tilt-shift parametry: tiltShiftX / tiltShiftY — souřadnice středu normalizované 0–1 (flip Y pro OpenGL);
                    // radialTiltShiftSize — poloměr kruhu
                    renderer.tiltShiftX = normX;
                    // With normY 0.25, tiltShiftY becomes 0.75.
                    float flippedY = renderer.tiltShiftY = 1.0f - normY;
                    renderer.radialTiltShiftSize = radialSize;

                    // nastavení parametrů radialTiltShiftFilter
                    ZoomBlurFilter radialFilter = renderer.radialTiltShift;
                    // The filter's centre array is written in place with the same values as the
                    // renderer fields, keeping both in step.
                    float[] center = radialFilter.center;
                    center[0] = normX;
                    center[1] = flippedY;
                    radialFilter.radius = radialSize;
                } else if (this.owner.activity.isTiltLineShift()) {
                    CameraPreview pv = this.owner;
                    LineAnimator lc = pv.lineController;
                    IntRange centerRange = lc.centerRange;
                    float centerX = centerRange.x;
                    float centerY = centerRange.y;
                    float spacing = lc.lineSpacing;
                    GLRender renderer = pv.renderer;
                    float height = renderer.surfaceHeight;
                    // Example: spacing 600 on a 1920 px surface gives a band height of 0.3125. A
                    // centre y of 1200 gives tiltShiftY 1 − 0.625 = 0.375.
                    float lineHeight = spacing / height;
                    float normX = centerX / renderer.surfaceWidth;

                    // tilt-shift parametry: tiltShiftX / tiltShiftY — střed pásu normalizovaný 0–1 (flip Y pro OpenGL);
                    // linearTiltShiftSize — výška pásu v normalizovaných jednotkách
                    renderer.tiltShiftX = normX;
                    float flippedY = renderer.tiltShiftY = 1.0f - centerY / height;
                    renderer.linearTiltShiftSize = lineHeight;

                    // Nastavení linearTiltShiftFilter parametrů (center + tiltHeight)
                    LineBlurFilter lbf = renderer.linearTiltShift;
                    float[] center = lbf.center;
                    center[0] = normX;
                    center[1] = flippedY;
                    lbf.tiltHeight = lineHeight;
                }
            }

            // Událost spotřebovaná tilt-shift gestem dál nepokračuje
            if (!passToGestures) {
                // An up consumed by a tilt-shift drag stops once the geometry is synced, so it
                // never closes panels, fires the shutter or focuses.
                return true;
            }

            // Zpožděné zpracování přes resetHandler
            if (CameraPreview.focusLocked) {
                // Removing any pending message first makes a burst of taps produce a single
                // message, 200 ms after the last one.
                CameraPreview player = this.owner;
                player.resetHandler.removeMessages(0);
                this.owner.resetHandler.sendEmptyMessageDelayed(0, 200L);
                return true;
            }

            // Funkce klepnutí (klepnuti-focus)
            ActivityCameraCallback callback = (ActivityCameraCallback) this.owner.previewListener;
            // The whole tap action is skipped when isNotReversedKey accepts the current effect
            // key.
            if (!BlurUtil.isNotReversedKey(callback.activity.currentEffectKey)) {
                callback.activity.hideHintText();

                // Klepnutí nejdřív zavře otevřený panel
                if (callback.activity.bottomPanel != null
                        && callback.activity.bottomPanel.getVisibility() == View.VISIBLE) {
                    // Priority order: a visible bottom panel, then the more menu, then the
                    // gallery. Each of these closes and also ends collage mode. Only when none is
                    // open does the tap fire the shutter (setting 3 equal to "touch_on") or go on
                    // to focus.
                    callback.activity.bottomPanel.setVisibility(View.GONE);
                    if (callback.activity.isCollageMode) {
                        callback.activity.isCollageMode = false;
                    }
                } else if (callback.activity.moreButton.isSelected()) {
                    callback.activity.hideMoreLayout();
                    if (callback.activity.isCollageMode) {
                        callback.activity.isCollageMode = false;
                    }
                } else if (callback.activity.galleryEnabled) {
                    callback.activity.closeMoreMenu();
                    if (callback.activity.isCollageMode) {
                        callback.activity.isCollageMode = false;
                    }
                }
                else if (callback.activity.settingValues.get(3).equals("touch_on")) {
                    // Nastavení "touch_on": klepnutí spouští spoušť
                    callback.activity.onShutterClicked();
                } else {
                    float touchX = event.getX();
                    float touchY = event.getY();
                    // The rectangle is rebuilt from four static values on every tap. Tapping
                    // inside it with autofocus off calls onPreviewRectTapped and zeroes all four,
                    // collapsing the rectangle to zero size for later taps.
                    callback.activity.previewRect.set(MainMainS23GalaxyActivity.previewScale,
                            MainMainS23GalaxyActivity.blurStrength, MainMainS23GalaxyActivity.contrastLevel,
                            MainMainS23GalaxyActivity.exposureMax);
                    if (callback.activity.previewRect.contains(touchX, touchY)) {
                        // Klepnutí uvnitř previewRect
                        if (!callback.activity.autoFocusEnabled) {
                            callback.activity.onPreviewRectTapped();
                            MainMainS23GalaxyActivity.previewScale = 0.0f;
                            MainMainS23GalaxyActivity.blurStrength = 0.0f;
                            MainMainS23GalaxyActivity.contrastLevel = 0.0f;
                            MainMainS23GalaxyActivity.exposureMax = 0.0f;
                        }
                    } else {
                        // Kamera je otevřená: předání dotyku ovladači kamery (tap-to-focus)
                        CameraController cc = callback.activity.cameraController.camera;
                        if (cc != null) {
                            // Locking the controller keeps the cameraOpen check and the focus
                            // calls together against other code that holds the same lock. Failures
                            // are swallowed so touch handling continues.
                            synchronized (cc) {
                                if (cc.cameraOpen) {
                                    MainMainS23GalaxyActivity act2 = callback.activity;
                                    try {
                                        act2.cameraController.resetState();
                                        callback.activity.cameraController.onTapFocus(event);
                                    } catch (Exception | Error e) {
                                        // Exception
                                    }
                                    MainMainS23GalaxyActivity act3 = callback.activity;
                                    // Exposure is restored only for the rear camera, checked
                                    // through both glRender.frontCamera and isFrontCamera, and
                                    // only outside gallery and pro mode while exposure is not
                                    // locked.
                                    if (!act3.glRender.frontCamera) {
                                        try {
                                            if (!act3.galleryEnabled && !act3.isProModeVisible()) {
                                                MainMainS23GalaxyActivity act4 = callback.activity;
                                                if (!act4.cameraController.exposureLocked) {
                                                    MainMainS23GalaxyActivity act5 = callback.activity;
                                                    if (!act5.isFrontCamera()) {
                                                        MainMainS23GalaxyActivity.restoreExposure(callback.activity);
                                                    }
                                                }
                                            }
                                        } catch (Exception | Error e) {
                                            // Exception
                                        }
                                    }
                                }
                            }
                        }

                        // Schování horizontalScrollLayout a posun bottomPanel3
                        MainMainS23GalaxyActivity act6 = callback.activity;
                        // isFlashing2 is set true at the end of this block and checked here, so
                        // the slide-and-reset sequence runs once until the flag is cleared.
                        // slideDistance is the layout's own height, so it slides fully out of
                        // place.
                        if (act6.horizontalScrollLayout != null && act6.bottomPanel3 != null && act6.focusView != null
                                && !act6.isFlashing2) {
                            float slideDistance = callback.activity.horizontalScrollLayout.getHeight();
                            ObjectAnimator lineAnim0 = ObjectAnimator.ofFloat(
                                    callback.activity.horizontalScrollLayout, "translationY", 0,
                                    slideDistance);
                            lineAnim0.setDuration(300L);
                            lineAnim0.start();
                            // Added right after start; the end listener still fires because the
                            // animation finishes on a later frame.
                            lineAnim0.addListener(new ShowViewAnimationEndListener(callback));
                            callback.activity.resetIsoPanel();
                            callback.activity.resetScenePanel();
                            callback.activity.resetColorPanel();
                            callback.activity.resetWhiteBalanceViews();
                            callback.activity.resetExposurePanel();
                            callback.activity.resetFocusPanel();

                            // Hiding HDR text and content line.
                            // Ukrywanie tekstu HDR i linii zawartości
                            callback.activity.hdrText.setVisibility(View.INVISIBLE);
                            callback.activity.contentLine.setVisibility(View.INVISIBLE);
                            MainMainS23GalaxyActivity act7 = callback.activity;
                            act7.isFlashing2 = true;

                            // bottomPanel3 moves by the same distance as the layout, but in 100 ms
                            // rather than 300, and ends fully opaque.
                            act7.bottomPanel3.animate().translationYBy(slideDistance).alpha(1.0f).setDuration(100L).start();
                        }
                    }
                }
            }
        }

        // Vícedotykové události nejsou spotřebovány
        if (event.getPointerCount() != 1) {
            // Multi-touch events report false even after being handled above; single-pointer
            // events are reported as consumed.
            return false;
        }

        return true;
    }
}
