/*
 * A clickable text span that keeps the standard link drawing and replaces only its colour; click
 * behaviour comes from whatever overrides onClick.
 */
package com.book.easydao.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * A link inside a window's text. Subclasses open the linked page in onClick; the link is drawn in
 * the app's highlight colour.
 */
public class MyClickableSpan extends ClickableSpan {

    /**
     * text is the whole text the link sits in, context the window's context.
     */
    public MyClickableSpan(String text, Context context) {
    }

    @Override
    public void onClick(@NonNull View widget) {
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The superclass call applies the standard link look, including the underline, and its
        // colour; setColor must run after it or that colour would win.
        super.updateDrawState(ds);
        ds.setColor(Color.parseColor("#FFAB27"));
    }
}
