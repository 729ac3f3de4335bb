/*
 * Constraint layout that claims horizontal scrolling in both directions whenever it is visible, so
 * an enclosing pager that checks children with canScrollHorizontally leaves horizontal drags over
 * it alone.
 */
package com.rennenor.videochat.ui.room.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class RoomSubLayout
    extends ConstraintLayout
{
    public RoomSubLayout(Context context)
    {
        super(context);
    }

    public RoomSubLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public RoomSubLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean canScrollHorizontally(int direction)
    {
        // The direction is ignored; only the visibility decides, and both INVISIBLE and GONE give
        // false.
        return getVisibility() == View.VISIBLE;
    }
}
