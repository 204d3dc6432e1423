/*
 * NumberPicker subclass that restyles each EditText child as it is added, with 12-size text in a
 * fixed dark color. Each of the three addView overloads first lets the parent attach the child,
 * then calls the styling helper.
 */
package tallatra.com.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class StyledNumberPicker extends NumberPicker
{
    /**
     * Only this two-argument constructor is defined, the one used when inflating from XML, so
     * creating it in code needs an AttributeSet.
     */
    public StyledNumberPicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    @Override
    public void addView(View child)
    {
        super.addView(child);
        styleEditText(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        super.addView(child, index, params);
        styleEditText(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        super.addView(child, params);
        styleEditText(child);
    }

    private void styleEditText(View view) {
        // Children that are not EditText pass through unchanged.
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            // setTextSize(float) takes scaled pixels, so 12 grows with the user's font-size
            // setting.
            editText.setTextSize(12);
            editText.setTextColor(Color.parseColor("#333333"));
        }
    }
}
