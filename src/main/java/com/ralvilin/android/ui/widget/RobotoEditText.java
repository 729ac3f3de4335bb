/*
 * An EditText that applies a typeface from RobotoUtil after construction. When the view is
 * inflated from XML, the widget's own textStyle string attribute picks the typeface; otherwise the
 * no-style lookup is used. Nothing is changed while the layout editor previews the view.
 */
package com.ralvilin.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ralvilin.android.ui.R;

public class RobotoEditText extends EditText {

  /**
   * Looks up textStyle in this widget's own styleable and recycles the TypedArray right after
   * reading. It returns null when the attribute is not set.
   */
  private static String getTextStyle(Context context, AttributeSet attrs) {
    final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.com_ralvilin_android_ui_widget_RobotoEditText);
    final String style = array.getString(R.styleable.com_ralvilin_android_ui_widget_RobotoEditText_textStyle);
    array.recycle();

    return style;
  }

  public RobotoEditText(Context context) {
    super(context);

    // Preview mode in the layout editor leaves the default typeface in place.
    if(!isInEditMode()) {
      setTypeface(RobotoUtil.getTypeface(context));
    }
  }

  public RobotoEditText(Context context, AttributeSet attrs) {
    super(context, attrs);

    if(!isInEditMode()) {
      // XML-inflated instances pass the textStyle string so RobotoUtil can choose a matching face.
      setTypeface(RobotoUtil.getTypeface(getTextStyle(context, attrs), context));
    }
  }

  public RobotoEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if(!isInEditMode()) {
      setTypeface(RobotoUtil.getTypeface(getTextStyle(context, attrs), context));
    }
  }
}
