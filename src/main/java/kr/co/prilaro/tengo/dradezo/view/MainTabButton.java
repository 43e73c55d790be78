/*
 * Builds a tab button from two XML attributes, an icon resource and a label string resource, shown
 * by one centered TextView that draws the icon above its text. Selection is mirrored onto that
 * label: it turns bold and receives the selected state, so its color state list can change the
 * text color with selection.
 */
package kr.co.prilaro.tengo.dradezo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dradezo.helper.MuseumUtils;
import app.resources.DrawableIds;
import kr.co.prilaro.tengo.dradezo.R;

public class MainTabButton extends LinearLayout {

    public int drawableRes;
    public int nameTextRes;

    public TextView label;

    public MainTabButton(Context context) {
        this(context, null);
    }

    public MainTabButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Both ids default to 0 when the attribute is absent, and recycling in finally returns the
        // TypedArray even if reading throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MainTabButton, 0, 0);
        try {
            drawableRes = ta.getResourceId(R.styleable.MainTabButton_drawable_image, 0);
            nameTextRes = ta.getResourceId(R.styleable.MainTabButton_name_text, 0);
        } finally {
            ta.recycle();
        }

        setGravity(Gravity.CENTER);

        ColorStateList textColor = MuseumUtils.getColorStateList(getContext(), DrawableIds.textcolor_default);
        label = new TextView(getContext());
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9.5f);
        label.setTextColor(textColor);
        // Converts 3dp to pixels by screen density, for example 3 × 2.0 = 6 px between icon and
        // text.
        label.setCompoundDrawablePadding((int)(3 * getResources().getDisplayMetrics().density));
        // The id goes in the top slot, so the icon sits above the label; an id of 0 leaves that
        // slot empty.
        label.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        label.setGravity(Gravity.CENTER_HORIZONTAL);
        label.setText(nameTextRes);
        addView(label);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);

        // A null typeface with a style keeps the default font family and only changes the weight.
        label.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        label.setSelected(selected);
    }
}
