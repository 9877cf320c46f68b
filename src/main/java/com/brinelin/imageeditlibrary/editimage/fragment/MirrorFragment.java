/*
 * Lets the user build a mirrored version of the editor's photo, either as two side-by-side panels
 * or as a two-by-two grid, where each panel shows the photo or a horizontally flipped copy.
 * enterMirrorMode hides the sticker layers, copies the activity's bitmap and opens the square
 * two-panel layout by clicking the second type button. onClick then sizes the chosen container,
 * builds the flipped bitmap and hands bitmaps to the panel views. Touch listeners on both
 * containers drag all visible panels together, with horizontal motion reversed on the right side,
 * and pinch-zoom them together above a minimum scale. backToMain, or a failure while building a
 * layout, calls resetState, which restores the editor's normal view and releases the panel views.
 */
package com.brinelin.imageeditlibrary.editimage.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import com.camera.iphone11.pro.R;
import com.brinelin.imageeditlibrary.editimage.MainS23GalaxyEditImageActivity;
import com.brinelin.imageeditlibrary.editimage.view.MirrorBottomLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorBottomRightView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorRightView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorTopLeftView;
import com.brinelin.imageeditlibrary.editimage.view.MirrorTopRightView;
import com.bramerel.sticker.StickerView;

import app.common.base.toast.ToastUtil;
import app.common.base.variant.AppVariant;
import lib.image.core.util.BitmapUtil;
import app.util.DensityUtils;

import java.util.Objects;

/**
 * One click handler serves all three type buttons and tells them apart by comparing the clicked
 * view with the stored button references, so those fields must hold the same instances that
 * received the listener.
 */
public class MirrorFragment extends BaseEditFragment implements View.OnClickListener{
    /**
     * Inflated once and reused by onCreateView until onDestroyView clears it.
     */
    public View rootView;
    public ImageView typeButton1, typeButton2, typeButton3;
    /**
     * Each flag is true when its button's last click produced the first arrangement, with the
     * original on the left, so the next click on the same button swaps the sides; choosing another
     * type clears the other two flags.
     */
    public boolean type1Flipped;
    public boolean type2Flipped;
    public boolean type3Flipped;
    /**
     * 1 selects the four-panel grid, 2 and 3 the two-panel pair; dragMirrors and zoomMirrors read
     * it to pick the views to move, and zoomMirrors also derives the panel size from it.
     */
    public int mirrorType;
    /**
     * Activity whose views and bitmap this fragment drives; onActivityCreated, enterMirrorMode and
     * resetState all read through it.
     */
    public MainS23GalaxyEditImageActivity editActivity;
    /**
     * Mutable copy of the activity's bitmap taken on entering mirror mode; every layout is built
     * from it, and resetState passes it back to the activity when the result was not applied.
     */
    public Bitmap originalBitmap;
    /**
     * pairContainer holds the left and right views, and quadContainer holds two rows of two grid
     * views each; the code keeps only one of the two outer containers visible at a time.
     */
    public LinearLayout pairContainer, quadContainer, topRowContainer, bottomRowContainer;
    /**
     * Set from applied in backToMain and read by resetState, which clears it again, so other paths
     * into resetState restore the copied bitmap.
     */
    public boolean bitmapCached = false;
    /**
     * Set on the first finger, switched to zoom by a second finger, and cleared only on the final
     * ACTION_UP.
     */
    public TouchMode touchMode = TouchMode.NONE; // 터치 모드
    /**
     * Replaced only after a zoom step passes the minimum-scale check, so a rejected step leaves
     * the baseline where it was.
     */
    public float lastZoomDistance; // 마지막 핀치 간 거리
    /**
     * Position of the previous drag event; dragMirrors overwrites it after every move, so each
     * translate call receives only the step since the last event.
     */
    public float lastTouchX, lastTouchY;
    /**
     * Product of all accepted pinch factors; resetState does not reset it, so the lower bound is
     * checked against the accumulated value across visits.
     */
    public float currentScale = 1.0f; // 현재 스케일
    /**
     * Lower bound for currentScale times the new pinch factor; at 1.0 the panels can be zoomed
     * back to their starting size but not below it.
     */
    public float minScale = 1.0f;
    /**
     * Panel edge length in pixels, recomputed on each zoom step from mirrorType; for any other
     * value it keeps its previous value.
     */
    public int viewSize;

    // 터치 모드를 관리하는 enum
    public enum TouchMode {
        /**
         * NONE means no gesture, DRAG begins with the first finger, and ZOOM begins when a second
         * finger lands and lasts until the last finger lifts.
         */
        NONE,
        DRAG,
        ZOOM
    }
    /**
     * computeMidPoint writes into this same instance and returns it, so the assignments in the
     * touch listeners never replace the object.
     */
    public PointF midPoint = new PointF(); // 중점 좌표
    /**
     * Two-panel views used by types 2 and 3; the four grid views below are used only by type 1.
     */
    public MirrorLeftView leftMirror;
    public MirrorRightView rightMirror;

    public MirrorTopLeftView topLeftMirror;
    public MirrorTopRightView topRightMirror;
    public MirrorBottomLeftView bottomLeftMirror;
    public MirrorBottomRightView bottomRightMirror;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reusing the cached view keeps its button listeners across repeated onCreateView calls
        // until onDestroyView drops it.
        if(rootView ==null){
            // No parent is passed, so the layout is not attached here; the fragment framework
            // attaches the returned view.
            rootView = inflater.inflate(R.layout.fragment_edit_image_mirror,null);

        }

        return  rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without editActivity nothing below is wired: the buttons get no listeners and the
        // container and panel fields stay null.
        if (editActivity != null) {
            // The containers and panel views are taken from the activity's layout, not from
            // rootView, which is why only the type buttons are looked up in this fragment's view.
            pairContainer = editActivity.bottomMenuLayout;
            leftMirror = editActivity.mirrorLeft;
            rightMirror = editActivity.mirrorRight;
            quadContainer = editActivity.mirrorMenuLayout;
            topRowContainer = editActivity.bottomLayout2;
            bottomRowContainer = editActivity.mirrorSquareBottomLayout;
            topLeftMirror = editActivity.mirrorTopLeft;
            topRightMirror = editActivity.mirrorTopRightView;

            bottomLeftMirror = editActivity.mirrorBottomLeft;
            bottomRightMirror = editActivity.mirrorBottomRight;

            // The buttons come from the fragment's own layout, so onCreateView must already have
            // inflated rootView.
            typeButton1 = rootView.findViewById(R.id.mirror_type_1);
            typeButton2 = rootView.findViewById(R.id.mirror_type_2);
            typeButton3 = rootView.findViewById(R.id.mirror_type_3);
            typeButton1.setOnClickListener(this);
            typeButton2.setOnClickListener(this);
            typeButton3.setOnClickListener(this);

            // Returning true for every event claims the whole gesture, which keeps MOVE and
            // pointer events arriving at this listener.
            pairContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    float y = event.getY();

                    // Masking drops the pointer index bits, so ACTION_POINTER_DOWN matches
                    // whichever extra finger lands.
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: // 터치 시작
                            lastTouchX = x;
                            lastTouchY = y;
                            touchMode = TouchMode.DRAG; // 드래그 모드
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN: // 두 번째 손가락 터치 시작
                            touchMode = TouchMode.ZOOM; // 줌 모드
                            // When a second finger lands the event holds at least two pointers,
                            // which calculateSpacing requires for indexes 0 and 1.
                            lastZoomDistance = calculateSpacing(event); // 초기 핀치 간 거리 계산
                            midPoint = computeMidPoint(MirrorFragment.this, event);
                            break;

                        case MotionEvent.ACTION_MOVE: // 터치 이동
                            // NONE applies no move. ACTION_POINTER_UP has no case, so after one of
                            // two fingers lifts the mode stays ZOOM and zoomMirrors ignores the
                            // one-pointer moves until ACTION_UP.
                            switch (touchMode) {
                                case DRAG:
                                    dragMirrors(MirrorFragment.this, event);
                                    break;
                                case ZOOM:
                                    zoomMirrors(MirrorFragment.this, event);
                                    break;
                            }
                            break;

                        // Clearing the mode means a new gesture starts from ACTION_DOWN with a
                        // fresh drag baseline.
                        case MotionEvent.ACTION_UP: // 터치 끝
                            touchMode = TouchMode.NONE; // 모드 초기화
                            break;
                    }
                    return true;
                }
            });
            // Same gesture handling as the pair container; both listeners share the fragment's
            // touch fields, and the helpers choose the views from mirrorType.
            quadContainer .setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float x = event.getX();
                    float y = event.getY();

                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN: // 터치 시작
                            lastTouchX = x;
                            lastTouchY = y;
                            touchMode = TouchMode.DRAG; // 드래그 모드
                            break;

                        case MotionEvent.ACTION_POINTER_DOWN: // 두 번째 손가락 터치 시작
                            touchMode = TouchMode.ZOOM; // 줌 모드
                            lastZoomDistance = calculateSpacing(event); // 초기 핀치 간 거리 계산
                            midPoint = computeMidPoint(MirrorFragment.this, event);
                            break;

                        case MotionEvent.ACTION_MOVE: // 터치 이동
                            switch (touchMode) {
                                case DRAG:
                                    dragMirrors(MirrorFragment.this, event);
                                    break;
                                case ZOOM:
                                    zoomMirrors(MirrorFragment.this, event);
                                    break;
                            }
                            break;

                        case MotionEvent.ACTION_UP: // 터치 끝
                            touchMode = TouchMode.NONE; // 모드 초기화
                            break;
                    }
                    return true;
                }
            });
        }
    }
    // 터치 좌표에 따라 미러 뷰를 드래그
    public static void dragMirrors(MirrorFragment fragment, MotionEvent event) {
        // Deltas are measured from the previous event, and the right-hand column receives the
        // horizontal delta negated so mirrored content moves in step with the left; vertical
        // motion is the same everywhere. Example: a move from (100,50) to (110,45) sends (10,-5)
        // to the left views and (-10,-5) to the right views.
        if(fragment.mirrorType==1){
            fragment.topLeftMirror.setTranslate(event.getX() - fragment.lastTouchX, event.getY() - fragment.lastTouchY);
            fragment.topRightMirror.setTranslate(-(event.getX() - fragment.lastTouchX), event.getY() - fragment.lastTouchY);
            fragment.bottomLeftMirror.setTranslate(event.getX() - fragment.lastTouchX, event.getY() - fragment.lastTouchY);
            fragment.bottomRightMirror.setTranslate(-(event.getX() - fragment.lastTouchX), event.getY() - fragment.lastTouchY);
        }
        else{
            fragment.leftMirror.setTranslate(event.getX() - fragment.lastTouchX, event.getY() - fragment.lastTouchY);
            fragment.rightMirror.setTranslate(-(event.getX() - fragment.lastTouchX), event.getY() - fragment.lastTouchY);
        }

        // Storing the current point makes the next call's delta incremental.
        fragment.lastTouchX = event.getX();
        fragment.lastTouchY = event.getY();
    }

    /**
     * Must run after onActivityCreated has wired the containers and buttons, because it uses
     * pairContainer, quadContainer and typeButton2 directly.
     */
    public void enterMirrorMode(){
        // Sticker layers are hidden only when they hold content, the same condition resetState
        // uses to show them again; an exception while reading them is swallowed so entering still
        // continues.
        try {
            StickerView stickerView = editActivity.stickerView;
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                editActivity.stickerView.setVisibility(View.GONE);
            }
            FrameLayout textStickerView = editActivity.textStickerView;
            if (textStickerView != null && textStickerView.getChildCount() > 0) {
                editActivity.textStickerView.setVisibility(View.GONE);
            }
            FrameLayout tagStickerView = editActivity.tagStickerView;
            if (tagStickerView != null && tagStickerView.getChildCount() > 0) {
                editActivity.tagStickerView.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
        // resetState sets currentMode back to 0 on leaving.
        editActivity.currentMode = 14;
        editActivity.originalImageTouch.setImageBitmap(editActivity.originalBitmap);
        editActivity.originalImageTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        editActivity.originalImageTouch.setScaleEnabled(false);
        // copy with true yields a mutable bitmap apart from the activity's; if the activity has no
        // bitmap, the previous copy is kept as it is.
        if(editActivity.originalBitmap!=null){
            originalBitmap = editActivity.originalBitmap.copy(editActivity.originalBitmap.getConfig(), true);
        }
        // The touch image view is hidden so only the mirror containers show, even though its
        // bitmap was refreshed just above.
        editActivity.originalImageTouch.setVisibility(View.GONE);
        pairContainer.setVisibility(View.VISIBLE);
        quadContainer.setVisibility(View.GONE);

        // performClick runs onClick at once; with type2Flipped cleared, this first click shows the
        // original on the left and the flipped copy on the right in a square pair.
        typeButton2.performClick();
        editActivity.shareIcon.setVisibility(View.VISIBLE);
        editActivity.stickerContainer.setVisibility(View.GONE);


    }
    @Override
    public void onClick(View v) {
        // Every branch sets the type, swaps container visibility, builds the panels in one of two
        // arrangements chosen by that button's flag, and then resets the other two buttons' images
        // and flags.
        if(v == typeButton1){
            try {
                mirrorType= 1;
                quadContainer.setVisibility(View.VISIBLE);
                pairContainer.setVisibility(View.GONE);
                // Second consecutive click: the flipped copy goes top-left and bottom-right and
                // the original top-right and bottom-left, the reverse of the else branch.
                if(type1Flipped){
                    type1Flipped =false;
                    // FrameLayout의 크기 조정 (quadContainer)
                    FrameLayout.LayoutParams quadParams = (FrameLayout.LayoutParams) quadContainer.getLayoutParams();
                    // The grid is a square one screen width wide, split into two rows of half that
                    // height; integer division means a 1081-pixel width gives rows of 540.
                    quadParams.width = BitmapUtil.getScreenWidth();
                    quadParams.height = BitmapUtil.getScreenWidth();
                    quadContainer.setLayoutParams(quadParams);

                    // LinearLayout의 너비와 높이 조정 (topRowContainer)
                    LinearLayout.LayoutParams topRowParams = (LinearLayout.LayoutParams) topRowContainer.getLayoutParams();
                    topRowParams.width = BitmapUtil.getScreenWidth();
                    topRowParams.height = BitmapUtil.getScreenWidth()/2;
                    topRowContainer.setLayoutParams(topRowParams);

                    // LinearLayout의 너비와 높이 조정 (bottomRowContainer)
                    LinearLayout.LayoutParams bottomRowParams = (LinearLayout.LayoutParams) bottomRowContainer.getLayoutParams();
                    bottomRowParams.width = BitmapUtil.getScreenWidth();
                    bottomRowParams.height = BitmapUtil.getScreenWidth()/2;
                    bottomRowContainer.setLayoutParams(bottomRowParams);

                    // A horizontal scale of -1 mirrors left to right; createBitmap allocates a new
                    // bitmap on every click, and an OutOfMemoryError from it is caught below.
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    Bitmap flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

                    topLeftMirror.setupNoMatrix = false;
                    // Grid cells are half the screen width tall, the same value zoomMirrors uses
                    // as viewSize for type 1.
                    topLeftMirror.setViewHeight(BitmapUtil.getScreenWidth()/2);
                    topLeftMirror.setSourceBitmap(flippedBitmap);
                    topLeftMirror.refresh();
                    topRightMirror.setupNoMatrix = false;
                    topRightMirror.setViewHeight(BitmapUtil.getScreenWidth()/2);
                    topRightMirror.setSourceBitmap(originalBitmap);
                    topRightMirror.refresh();

                    bottomLeftMirror.setupNoMatrix = false;
                    bottomLeftMirror.setViewHeight(BitmapUtil.getScreenWidth()/2);
                    bottomLeftMirror.setSourceBitmap(originalBitmap);
                    bottomLeftMirror.refresh();
                    bottomRightMirror.setupNoMatrix = false;
                    bottomRightMirror.setViewHeight(BitmapUtil.getScreenWidth()/2);
                    bottomRightMirror.setSourceBitmap(flippedBitmap);
                    bottomRightMirror.refresh();
                    // The selected image follows the app variant found from the package name,
                    // choosing the poster set, the art set or the default set; the state_2 images
                    // mark the swapped arrangement.
                    if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                        if(typeButton1!=null) {
                            typeButton1.setImageResource(R.drawable.poster_mirror_1_state_2);
                        }
                    }
                    else if(AppVariant.isArtVariant(getActivity().getPackageName())){
                        if(typeButton1!=null) {
                            typeButton1.setImageResource(R.drawable.art_mirror_1_state_2);
                        }
                    }
                    else{
                        if(typeButton1!=null) {
                            typeButton1.setImageResource(R.drawable.mirror_1_state_2);
                        }
                    }

                }
                else{
                    // First click, or first after another type: the original sits top-left and
                    // bottom-right and the flipped copy fills the other two cells, so each cell
                    // mirrors its horizontal neighbour.
                    type1Flipped = true;
                    // 첫 번째 타입 선택 시 4분할 모드 (FrameLayout 및 LinearLayout 크기 설정)
                    FrameLayout.LayoutParams quadParams = (FrameLayout.LayoutParams) quadContainer.getLayoutParams();
                    quadParams.width = BitmapUtil.getScreenWidth();
                    quadParams.height = BitmapUtil.getScreenWidth();
                    quadContainer.setLayoutParams(quadParams);

                    // LinearLayout의 크기 설정 (topRowContainer)
                    LinearLayout.LayoutParams topRowParams = (LinearLayout.LayoutParams) topRowContainer.getLayoutParams();
                    topRowParams.width = BitmapUtil.getScreenWidth();
                    topRowParams.height = BitmapUtil.getScreenWidth()/2;
                    topRowContainer.setLayoutParams(topRowParams);

                    // LinearLayout의 크기 설정 (bottomRowContainer)
                    LinearLayout.LayoutParams bottomRowParams = (LinearLayout.LayoutParams) bottomRowContainer.getLayoutParams();
                    bottomRowParams.width = BitmapUtil.getScreenWidth();
                    bottomRowParams.height = BitmapUtil.getScreenWidth()/2;
                    bottomRowContainer.setLayoutParams(bottomRowParams);


                    // 원본 이미지 설정
                    topLeftMirror.setupNoMatrix = false;
                    topLeftMirror.setViewHeight(BitmapUtil.getScreenWidth()/2);
                    topLeftMirror.setSourceBitmap(originalBitmap);
                    topLeftMirror.refresh();

                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    Bitmap flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);  // flipped된 비트맵 생성

                    topRightMirror.setupNoMatrix = false;
                    topRightMirror.setViewHeight(BitmapUtil.getScreenWidth()/2);
                    topRightMirror.setSourceBitmap(flippedBitmap);
                    topRightMirror.refresh();

                    bottomLeftMirror.setupNoMatrix = false;
                    bottomLeftMirror.setViewHeight(BitmapUtil.getScreenWidth()/2);
                    bottomLeftMirror.setSourceBitmap(flippedBitmap);
                    bottomLeftMirror.refresh();

                    bottomRightMirror.setupNoMatrix = false;
                    bottomRightMirror.setViewHeight(BitmapUtil.getScreenWidth()/2);
                    bottomRightMirror.setSourceBitmap(originalBitmap);
                    bottomRightMirror.refresh();

                    // The state_1 images mark this first arrangement.
                    if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                        if(typeButton1!=null) {
                            typeButton1.setImageResource(R.drawable.poster_mirror_1_state_1);
                        }
                    }
                    else if(AppVariant.isArtVariant(getActivity().getPackageName())){
                        if(typeButton1!=null) {
                            typeButton1.setImageResource(R.drawable.art_mirror_1_state_1);
                        }
                    }
                    else{
                        if(typeButton1!=null) {
                            typeButton1.setImageResource(R.drawable.mirror_1_state_1);
                        }
                    }

                }
                // Unselected buttons get plain images from the default set whatever the variant.
                if(typeButton2!=null) {
                    typeButton2.setImageResource(R.drawable.mirror_2);
                }
                if(typeButton3!=null) {
                    typeButton3.setImageResource(R.drawable.mirror_3);
                }
                // Clearing the other flags makes the next click on those buttons start from their
                // first arrangement.
                type2Flipped = false;
                type3Flipped = false;
            }
            catch (Exception | OutOfMemoryError e){
                resetState();
                ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
        else if(v == typeButton2){
            try {
                // Type 2 is a square pair: the container and both panels are as tall as the screen
                // is wide, the viewSize zoomMirrors uses for this type.
                mirrorType= 2;

                pairContainer.setVisibility(View.VISIBLE);
                quadContainer.setVisibility(View.GONE);
                // Second consecutive click puts the flipped copy on the left and the original on
                // the right.
                if(type2Flipped){
                    type2Flipped =false;

                    // FrameLayout의 크기 조정
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pairContainer.getLayoutParams();
                    params.width = BitmapUtil.getScreenWidth();
                    params.height = BitmapUtil.getScreenWidth();

                    pairContainer.setLayoutParams(params);

                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    Bitmap flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
                    leftMirror.setupNoMatrix = false;
                    leftMirror.setViewHeight(BitmapUtil.getScreenWidth());
                    leftMirror.setSourceBitmap(flippedBitmap);
                    leftMirror.refresh();
                    rightMirror.setupNoMatrix = false;
                    rightMirror.setViewHeight(BitmapUtil.getScreenWidth());
                    rightMirror.setSourceBitmap(originalBitmap);
                    rightMirror.refresh();

                    if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                        if(typeButton2!=null) {
                            typeButton2.setImageResource(R.drawable.poster_mirror_2_state_2);
                        }
                    }
                    else if(AppVariant.isArtVariant(getActivity().getPackageName())){
                        if(typeButton2!=null) {
                            typeButton2.setImageResource(R.drawable.art_mirror_2_state_2);
                        }
                    }
                    else{
                        if(typeButton2!=null) {
                            typeButton2.setImageResource(R.drawable.mirror_2_state_2);
                        }
                    }

                }else{
                    // First click: original on the left and flipped copy on the right, the layout
                    // enterMirrorMode opens with.
                    type2Flipped = true;

                    // FrameLayout의 크기 조정
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pairContainer.getLayoutParams();
                    params.width = BitmapUtil.getScreenWidth();
                    params.height = BitmapUtil.getScreenWidth();

                    pairContainer.setLayoutParams(params);

                    leftMirror.setupNoMatrix = false;
                    leftMirror.setViewHeight(BitmapUtil.getScreenWidth());
                    leftMirror.setSourceBitmap(originalBitmap);
                    leftMirror.refresh();

                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    Bitmap flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);  // flipped된 비트맵 생성
                    rightMirror.setupNoMatrix = false;
                    rightMirror.setViewHeight(BitmapUtil.getScreenWidth());

                    rightMirror.setSourceBitmap(flippedBitmap);
                    rightMirror.refresh();
                    if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                        if(typeButton2!=null) {
                            typeButton2.setImageResource(R.drawable.poster_mirror_2_state_1);
                        }
                    }
                    else if(AppVariant.isArtVariant(getActivity().getPackageName())){
                        if(typeButton2!=null) {
                            typeButton2.setImageResource(R.drawable.art_mirror_2_state_1);
                        }
                    }
                    else{
                        if(typeButton2!=null) {
                            typeButton2.setImageResource(R.drawable.mirror_2_state_1);
                        }
                    }
                }


                if(typeButton1!=null) {
                    typeButton1.setImageResource(R.drawable.mirror_1);
                }
                if(typeButton3!=null) {
                    typeButton3.setImageResource(R.drawable.mirror_3);
                }
                type1Flipped = false;
                type3Flipped = false;
            }
            catch (Exception | OutOfMemoryError e){
                resetState();
                ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }
        }
        else if(v == typeButton3){
            try {
                // Type 3 uses the same two views as type 2 but shorter: the height is the screen
                // width minus dp2px(90.0f), so 1080 minus a returned 270 gives 810, the same value
                // zoomMirrors uses as viewSize.
                mirrorType= 3;
                pairContainer.setVisibility(View.VISIBLE);
                quadContainer.setVisibility(View.GONE);
                // Same swap rule as the other types: a second consecutive click puts the flipped
                // copy on the left.
                if(type3Flipped){
                    type3Flipped =false;
                    // FrameLayout의 크기 조정
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pairContainer.getLayoutParams();
                    params.width = BitmapUtil.getScreenWidth();
                    params.height = BitmapUtil.getScreenWidth() - DensityUtils.dp2px(90.0f);

                    pairContainer.setLayoutParams(params);

                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    Bitmap flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

                    leftMirror.setupNoMatrix = false;
                    leftMirror.setViewHeight(BitmapUtil.getScreenWidth() - DensityUtils.dp2px(90.0f));
                    leftMirror.setSourceBitmap(flippedBitmap);
                    leftMirror.refresh();
                    rightMirror.setupNoMatrix = false;
                    rightMirror.setViewHeight(BitmapUtil.getScreenWidth() - DensityUtils.dp2px(90.0f));
                    rightMirror.setSourceBitmap(originalBitmap);
                    rightMirror.refresh();

                    if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                        if(typeButton3!=null) {
                            typeButton3.setImageResource(R.drawable.poster_mirror_3_state_2);
                        }
                    }
                    else if(AppVariant.isArtVariant(getActivity().getPackageName())){
                        if(typeButton3!=null) {
                            typeButton3.setImageResource(R.drawable.art_mirror_3_state_2);
                        }
                    }
                    else{
                        if(typeButton3!=null) {
                            typeButton3.setImageResource(R.drawable.mirror_3_state_2);
                        }
                    }

                }
                else{
                    type3Flipped = true;
                    // FrameLayout의 크기 조정
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pairContainer.getLayoutParams();
                    params.width = BitmapUtil.getScreenWidth();
                    params.height = BitmapUtil.getScreenWidth() - DensityUtils.dp2px(90.0f);

                    pairContainer.setLayoutParams(params);
                    leftMirror.setupNoMatrix = false;
                    leftMirror.setViewHeight(BitmapUtil.getScreenWidth() - DensityUtils.dp2px(90.0f));
                    leftMirror.setSourceBitmap(originalBitmap); // 좌측에 원본 이미지 설정
                    leftMirror.refresh();

                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    Bitmap flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);  // flipped된 비트맵 생성
                    rightMirror.setupNoMatrix = false;
                    rightMirror.setViewHeight(BitmapUtil.getScreenWidth() - DensityUtils.dp2px(90.0f));
                    rightMirror.setSourceBitmap(flippedBitmap);
                    rightMirror.refresh();

                    if(AppVariant.isPosterVariant(getActivity().getPackageName())){
                        if(typeButton3!=null) {
                            typeButton3.setImageResource(R.drawable.poster_mirror_3_state_1);
                        }
                    }
                    else if(AppVariant.isArtVariant(getActivity().getPackageName())){
                        if(typeButton3!=null) {
                            typeButton3.setImageResource(R.drawable.art_mirror_3_state_1);
                        }
                    }
                    else{
                        if(typeButton3!=null) {
                            typeButton3.setImageResource(R.drawable.mirror_3_state_1);
                        }
                    }

                }

                if(typeButton1!=null) {
                    typeButton1.setImageResource(R.drawable.mirror_1);
                }
                if(typeButton2!=null) {
                    typeButton2.setImageResource(R.drawable.mirror_2);
                }
                type1Flipped = false;
                type2Flipped = false;
            }

            catch (Exception | OutOfMemoryError e){
                resetState();
                ToastUtil.makeText(getActivity(), R.string.error, Toast.LENGTH_SHORT).show();
            }

        }
    }

    // 핀치 간 거리를 계산
    public final float calculateSpacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; for (10,10) and (40,50), dx is -30, dy
        // is -40 and the spacing is 50. The event must hold at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public static PointF computeMidPoint(MirrorFragment fragment, MotionEvent event) {
        // Averages the first two pointers; (0,0) and (100,60) give (50,30). The result is written
        // into the fragment's midPoint and that same object is returned.
        float x = (event.getX(0) + event.getX(1)) * 0.5f;
        float y = (event.getY(0) + event.getY(1)) * 0.5f;
        fragment.midPoint.set(x, y);
        return fragment.midPoint;
    }

    // 핀치 제스처에 따라 미러 뷰 확대/축소
    public static void zoomMirrors(MirrorFragment fragment, MotionEvent event) {
        // A move with a single pointer, such as after one finger lifts during a pinch, changes
        // nothing.
        if (event.getPointerCount() >= 2) {
            float newDist = fragment.calculateSpacing(event); // 새로운 핀치 간 거리 계산
            // The factor is relative to the last accepted distance, so it is incremental:
            // spreading the fingers from 200 to 250 pixels gives 1.25.
            float scale = newDist / fragment.lastZoomDistance; // 스케일 값 계산

            if(fragment.mirrorType==1){
                fragment.viewSize = BitmapUtil.getScreenWidth() / 2; // viewSize 계산
            }
            else if(fragment.mirrorType==2){
                fragment.viewSize = BitmapUtil.getScreenWidth(); // viewSize 계산
            }
            else if(fragment.mirrorType==3){
                fragment.viewSize = BitmapUtil.getScreenWidth() -  DensityUtils.dp2px(90.0f);
            }
            // Dividing by viewSize again cancels it, so the check compares currentScale times
            // scale with minScale. Example: currentScale 1.0 and a pinch from 200 to 160 gives
            // 0.8, below 1.0, so nothing changes and the baseline stays at 200.
            float currentScaleInPixels = fragment.viewSize * fragment.currentScale * scale; // 현재 스케일에서 pixel로 계산

            if (currentScaleInPixels / fragment.viewSize < fragment.minScale) {
                return; // 최소 크기 미만이면 리턴
            }
            // 각 미러 뷰의 스케일 업데이트
            if(fragment.mirrorType==1){
                fragment.topLeftMirror.setScale(scale);
                fragment.topRightMirror.setScale(scale);
                fragment.bottomLeftMirror.setScale(scale);
                fragment.bottomRightMirror.setScale(scale);
            }
            else{
                fragment.leftMirror.setScale(scale);
                fragment.rightMirror.setScale(scale);
            }


            // Two accepted steps of 1.25 and 0.9 leave currentScale at 1.125.
            fragment.currentScale *= scale; // 현재 스케일 업데이트
            fragment.lastZoomDistance = newDist; // 마지막 핀치 간 거리 업데이트
        }
    }

    /**
     * The editor's commit step closes the page here: mirror mode is left as resetState leaves it,
     * keeping the mirrored photo when the commit applied it.
     */
    @Override
    public void backToMain() {
        // The flag must be set before resetState, which reads it and then clears it; applied is
        // inherited rather than declared in this class.
        bitmapCached = applied;
        resetState();
    }

    /**
     * Used both when leaving normally and after a layout failure; it needs the six panel views set
     * by onActivityCreated, because it cleans up each one whatever type was shown.
     */
    public void resetState(){
        // Sticker layers come back only when they hold content, matching the hide condition in
        // enterMirrorMode; exceptions here are swallowed so the rest of the reset still runs.
        try {
            StickerView stickerView = editActivity.stickerView;
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                editActivity.stickerView.setVisibility(View.VISIBLE);
            }
            FrameLayout textStickerView = editActivity.textStickerView;
            if (textStickerView != null && textStickerView.getChildCount() > 0) {
                editActivity.textStickerView.setVisibility(View.VISIBLE);
            }
            FrameLayout tagStickerView = editActivity.tagStickerView;
            if (tagStickerView != null && tagStickerView.getChildCount() > 0) {
                editActivity.tagStickerView.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignore) {
        }
        // The activity's mode goes back to 0 and its pager to the first page.
        editActivity.currentMode = 0;
        editActivity.viewPager.setCurrentItem(0);
        // When the result was applied, the activity's current image is left as it is; otherwise
        // onBitmapLoaded receives the copy taken in enterMirrorMode. Either way the touch view is
        // shown again.
        if (bitmapCached) {
            editActivity.originalImageTouch.setVisibility(View.VISIBLE);
        } else {
            editActivity.onBitmapLoaded(originalBitmap);
            editActivity.originalImageTouch.setVisibility(View.VISIBLE);
        }
        // All six views are cleaned up, including those of the layout that was not on screen.
        leftMirror.cleanup();
        rightMirror.cleanup();
        topLeftMirror.cleanup();
        topRightMirror.cleanup();
        bottomLeftMirror.cleanup();
        bottomRightMirror.cleanup();
        // Both containers are hidden so neither layout stays over the restored image.
        if (pairContainer != null) {
            pairContainer.setVisibility(View.GONE);
        }
        if (quadContainer != null) {
            quadContainer.setVisibility(View.GONE);
        }
        // Scaling on the touch view stays off, as enterMirrorMode left it.
        editActivity.originalImageTouch.setScaleEnabled(false);
        editActivity.rootLayout.setVisibility(View.GONE);
        editActivity.headerText.setText("");
        editActivity.shareIcon.setVisibility(View.GONE);
        // Cleared so a later resetState, such as one from an error in onClick, reloads the copy
        // unless backToMain sets it again.
        bitmapCached = false;
        // Buttons get their plain images and all flags are cleared, so the next visit starts each
        // type from its first arrangement.
        if (typeButton1 != null) {
            typeButton1.setImageResource(R.drawable.mirror_1);
        }
        if (typeButton2 != null) {
            typeButton2.setImageResource(R.drawable.mirror_2);
        }
        if (typeButton3 != null) {
            typeButton3.setImageResource(R.drawable.mirror_3);
        }
        type1Flipped = false;
        type2Flipped = false;
        type3Flipped = false;
    }

    @Override
    public void onDestroyView() {
        // Dropping rootView makes the next onCreateView inflate a fresh layout, and
        // onActivityCreated then looks the buttons up again; until then the null-guarded image
        // updates skip. The container and panel fields are taken from the activity and are not
        // cleared here.
        super.onDestroyView();
        if(rootView !=null){
            rootView =null;
        }
        if(typeButton1!=null) {
            typeButton1 = null;
        }
        if(typeButton2!=null) {
            typeButton2 = null;
        }
        if(typeButton3!=null) {
            typeButton3 = null;
        }
    }


}
