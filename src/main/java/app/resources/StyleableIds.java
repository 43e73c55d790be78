package app.resources;

import kr.co.prilaro.tengo.dradezo.R;

/**
 * The custom views' styleable attributes, taken from R.styleable.
 */
public final class StyleableIds {
    public static final int[] MainTabButton = R.styleable.MainTabButton;
    public static final int MainTabButton_drawable_image = R.styleable.MainTabButton_drawable_image;
    public static final int MainTabButton_name_text = R.styleable.MainTabButton_name_text;
    public static final int[] RoundCornerFrameLayout = R.styleable.RoundCornerFrameLayout;
    public static final int RoundCornerFrameLayout_corner_radius = R.styleable.RoundCornerFrameLayout_corner_radius;
}
