/*
 * A LinearLayout that takes its height constraint from its width, so it comes out square when the
 * parent allows. It reports a baseline measured up from its bottom edge by an offset read from
 * XML.
 */
package com.ralvilin.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralvilin.android.ui.R;

public class SquareLinearLayout extends LinearLayout
{
    private int baselineOffset;

    public SquareLinearLayout(Context context) {
        super(context);
        init(context, null);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec twice makes height resolve against the same constraint as width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public int getBaseline() {
        // For example, a height of 200 px with an offset of 30 px gives a baseline of 170. The
        // default offset of 0 puts the baseline at the bottom.
        return (getHeight() - baselineOffset);
    }

    /**
     * Views built in code without attributes keep an offset of 0. The TypedArray is recycled even
     * if the read throws.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Baseline, 0, 0);
            try {
                baselineOffset = a.getDimensionPixelSize(R.styleable.Baseline_offset, 0);
            } finally {
                a.recycle();
            }
        }
    }
}
