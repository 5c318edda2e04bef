package com.jaltetix.gaatha.utility;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable span drawn in the link colour, underlined or not. Callers override onClick.
 */
public class MySpannable extends ClickableSpan {
    private boolean isUnderline;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(isUnderline);
    }

    @Override
    public void onClick(View widget) {
    }
}
