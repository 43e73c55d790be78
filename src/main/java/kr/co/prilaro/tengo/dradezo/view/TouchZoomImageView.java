package kr.co.prilaro.tengo.dradezo.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchZoomImageView extends AppCompatImageView {
    public Matrix matrix;
    /**
     * 0 means idle, 1 means one-finger drag, 2 means pinch zoom.
     */
    public int touchMode = 0;
    public PointF lastPoint = new PointF();
    public float minZoom = 1.0f;
    public float maxZoom = 5.0f;
    public float currentZoom = 1.0f;

    public int viewWidth;
    public int viewHeight;
    public float contentWidth;
    public float contentHeight;


    public ScaleGestureDetector scaleDetector;

    public int lastHeight;

    public TouchZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Reused buffer for reading the matrix, so fixTrans does not allocate on every move.
     */
    public float[] matrixValues;


    // 스케일 제스처 리스너 내부 클래스
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float focusX = detector.getFocusX();
            float focusY = detector.getFocusY();

            // Every scale step goes through applyZoom, so clamping and re-centering always run.
            applyZoom(TouchZoomImageView.this, scaleFactor, focusX, focusY);
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Setting mode 2 stops the drag branch from also panning during a pinch.
            touchMode = 2;
            return true;
        }
    }

    /**
     * 지정한 중심점을 기준으로 이미지에 줌 인/아웃을 적용합니다.
     * 최대/최소 줌 제한을 확인하고, 이미지 크기가 뷰보다 작거나 같을 경우 뷰 중심 기준 줌을 적용합니다.
     * 마지막에 이미지 위치도 보정합니다.
     *
     * @param iv ImageView to be zoomed.
     * @param scaleFactor The factor by which the image will be zoomed. Greater than 1 for zoom in, less than 1 for zoom out.
     * @param focusX The x-coordinate of the focus point for the zoom operation.
     * @param focusY The y-coordinate of the focus point for the zoom operation.
     */
    public static void applyZoom(TouchZoomImageView iv, float scaleFactor, float focusX, float focusY) {
        iv.zoomAtPoint(scaleFactor, focusX, focusY);
    }

    public final void init(Context context) {
        // The touch listener returns true, so clicks are delivered only through the performClick
        // call below.
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);

        setOnTouchListener((v, event) -> {
            // The detector sees the event before the switch, so onScaleBegin can change touchMode
            // before ACTION_MOVE is handled.
            scaleDetector.onTouchEvent(event);
            PointF curr = new PointF(event.getX(), event.getY());

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastPoint.set(curr);
                    downPoint.set(lastPoint);
                    touchMode = 1;

                    break;

                case MotionEvent.ACTION_MOVE:

                    if(touchMode == 1) {
                        // 단일 터치 이동
                        float dx = curr.x - lastPoint.x;
                        float dy = curr.y - lastPoint.y;

                        // An axis whose scaled content fits inside the view cannot be dragged.
                        dx = dragDelta(dx, viewWidth, contentWidth * currentZoom);
                        dy = dragDelta(dy, viewHeight, contentHeight * currentZoom);


                        matrix.postTranslate(dx, dy);
                        fixTrans();

                        lastPoint.set(curr.x, curr.y);
                    }


                    break;

                case MotionEvent.ACTION_UP:
                    touchMode = 0;

                    //drag가 아닌 click 으로 이미지 터치를 인식하게 하기 위한 보정
                    int xDiff = (int) Math.abs(curr.x - downPoint.x);
                    int yDiff = (int) Math.abs(curr.y - downPoint.y);
                    // Counts as a click only if the finger moved under 3px on both axes, for
                    // example 2px right and 1px down.
                    if (xDiff < 3 && yDiff < 3) {
                        performClick();
                    }

                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    // After one finger of a pinch lifts, dragging resumes only after a new
                    // ACTION_DOWN.
                    touchMode = 0;
                    break;
            }


            setImageMatrix(matrix);
            invalidate();
            return true;
        });
    }



    //drag가 아닌 click을 인식하게 하기 위한 보정
    public PointF downPoint = new PointF();



    /**
     * 스케일이 변경될 때 호출되는 메소드
     *
     * @param scaleFactor 현재 스케일 팩터
     * @param x 현재 포커스 X 좌표
     * @param y 현재 포커스 Y 좌표
     */
    public final void zoomAtPoint(float scaleFactor, float x, float y) {
        // 이전 줌 레벨 저장
        float previousZoom = currentZoom;

        // 현재 줌 레벨 업데이트
        currentZoom *= scaleFactor;

        // 최대/최소 줌 레벨 체크
        if (currentZoom > maxZoom) {
            currentZoom = maxZoom;
            // The factor is recomputed so the matrix scale matches the clamped zoom. For example,
            // 4.8 times 1.1 would give 5.28, which is clamped to 5, making the factor 5/4.8, about
            // 1.042.
            scaleFactor = maxZoom / previousZoom;
        } else if (currentZoom < minZoom) {
            currentZoom = minZoom;
            scaleFactor = minZoom / previousZoom;
        }

        // 이미지 너비나 높이가 뷰 크기보다 작거나 같으면 뷰 중심을 기준으로 줌
        if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight) {
            // If either axis fits inside the view, the scale is centered on the view so the image
            // stays centered.
            matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2f, viewHeight / 2f);
        } else {
            matrix.postScale(scaleFactor, scaleFactor, x, y);
        }

        // 이미지 위치 조정
        fixTrans();
    }

    /**
     * 이미지 이동 시 경계 밖으로 나가지 않도록 조정
     * 줌 레벨에 따라 화면 크기와 이미지 크기를 비교하여 적절히 중앙 정렬 혹은 경계 제한
     */
    public void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = fixTranslation(transX, viewWidth, contentWidth * currentZoom);
        float fixTransY = fixTranslation(transY, viewHeight, contentHeight * currentZoom);

        // fixTranslation returns a correction delta, not a position.
        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    /**
     * 주어진 이동 거리를 보정하여 경계를 벗어나지 않도록 함
     *
     * @param trans 현재 이동 거리
     * @param viewSize 화면 크기
     * @param contentSize 이미지 크기
     * @return 조정된 이동 거리
     */
    public float fixTranslation(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        //ZOOM 인 상태에서  ZOOM OUT이 완료되었을 때 화면 가운데로 오게 하기 위함
        if (contentSize <= viewSize) { // 이미지가 화면보다 작을 경우
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else { // 이미지가 화면보다 클 경우
            // With view 1000 and content 1500, the allowed translation is from -500 to 0. A
            // translation of 100 returns -100, and -600 returns 100. With content 600, the range
            // is 0 to 400.
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }


    /**
     * 이미지 요소가 화면보다 작은 경우, 드래깅 시에 해당 축으로는 이동이 불가능하도록 처리
     *
     * @param delta 현재 이동 거리
     * @param viewSize 화면 크기
     * @param contentSize 이미지 크기
     * @return 조정된 이동 거리
     */
    public float dragDelta(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        } else {
            return delta;
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Rescales image on rotation
        if ((lastHeight == viewWidth && lastHeight == viewHeight) || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // Skips the work when the size is zero and keeps the current matrix when the check
        // matches.
        lastHeight = viewHeight;

        // The fitted size is recomputed only at zoom 1. While zoomed, a new size only clamps the
        // translation.
        if (currentZoom == 1) {
            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                return;
            }

            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            float scaleX = viewWidth / (float) bmWidth;
            float scaleY = viewHeight / (float) bmHeight;
            // Fit-center. For a 1080x1920 view and a 2000x1000 bitmap, scale = min(0.54, 1.92) =
            // 0.54, the content is 1080x540, and transY is 690.
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            // Center the image
            float redundantYSpace = viewHeight - (scale * bmHeight);
            float redundantXSpace = viewWidth - (scale * bmWidth);
            float transX = redundantXSpace / 2;
            float transY = redundantYSpace / 2;
            matrix.postTranslate(transX, transY);

            //줌에 사용될 이미지 콘텐츠의 단위 크기
            contentWidth = viewWidth - (2 * transX);
            contentHeight = viewHeight - (2 * transY);

            setImageMatrix(matrix);
        }

        fixTrans();
    }

    //--------------------
    //외부에서 호출되는 메서드
    //-------------------

    public void setZoomInOut(boolean isZoomIn) {
        float scaleFactor;
        // The focus (0,0) is used only when both axes overflow the view. The image then scales
        // around its top-left corner.
        float focusX = 0;
        float focusY = 0;

        if (isZoomIn) {
            //확대
            scaleFactor = 1.1f;
        } else {
            //축소
            scaleFactor = 0.9f;
        }

        applyZoom(this, scaleFactor, focusX, focusY);
        setImageMatrix(matrix);
    }

    // 최대 줌 레벨 설정
    public void setMaxZoom(float maxZoom) {
        // A zoom already above the new maximum is not reduced until the next zoom step.
        this.maxZoom = maxZoom;
    }




}
