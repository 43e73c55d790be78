package kr.co.prilaro.tengo.dradezo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import kr.co.prilaro.tengo.dradezo.R;

public class RoundCornerFrameLayout extends FrameLayout {

    // 둥근 모서리 곡률 반경
    public float cornerRadius;

    // 캔버스에 적용할 클리핑 패스
    public final Path clipPath = new Path();

    public RoundCornerFrameLayout(Context context) {
        this(context, null);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // XML에서 corner_radius 속성값을 읽음 (기본 0)
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerFrameLayout, 0, 0);
        try {
            // Read only once here. Changing cornerRadius later takes effect only after the next
            // size change rebuilds the path.
            cornerRadius = ta.getDimension(R.styleable.RoundCornerFrameLayout_corner_radius, 0);
        } finally {
            ta.recycle();
        }
    }

    @Override
    public void dispatchDraw(@NonNull Canvas canvas) {
        // 현재 캔버스 상태를 저장
        int save = canvas.save();

        // 클리핑 패스 적용
        canvas.clipPath(clipPath);

        // 부모 클래스 dispatchDraw 호출 (자식 뷰들도 모두 클리핑됨)
        super.dispatchDraw(canvas);

        // 이전 캔버스 상태로 복원
        canvas.restoreToCount(save);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 클리핑 패스 초기화
        clipPath.reset();

        // 전체 뷰 영역을 둥근 사각형으로 클리핑 영역으로 설정
        clipPath.addRoundRect(0, 0, w, h, cornerRadius, cornerRadius, Path.Direction.CW);

        // 패스 닫기
        clipPath.close();

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
