/*
 * Clickable span whose look is fixed here: a constant link color, with the underline chosen per
 * instance. Clicks do nothing.
 */
package tallatra.com.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class UnderlineClickableSpan extends ClickableSpan
{
    /**
     * The constructor, the only one, overwrites this initial true, so the value always comes from
     * the caller.
     */
    private boolean underlined = true;

    public UnderlineClickableSpan(boolean underlined) {
        this.underlined = underlined;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Runs whenever the span is drawn, setting both the underline and the color on the paint.
        tp.setUnderlineText(underlined);
        tp.setColor(Color.parseColor("#189CA1"));//set the text color of hyperlink
    }

    @Override
    public void onClick(View widget) {
        // clicks are not handled
    }
}
