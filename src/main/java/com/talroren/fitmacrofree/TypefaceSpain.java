/*
 * A text span that applies a font from the assets fonts folder, and optionally a text size taken
 * from a dimension resource, to the text it covers. Loaded fonts go into a static cache of up to
 * 12 entries keyed by file name and shared by every instance, so spans naming the same file reuse
 * one Typeface.
 */
package com.talroren.fitmacrofree;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpain extends MetricAffectingSpan {
    private static LruCache<String, Typeface> sTypefaceCache = new LruCache<>(12);
    private Context context;

    private Typeface mTypeface;
    private int size;

    /**
     * Sets size to -1, which tells both update methods to leave the paint's text size unchanged.
     */
    public TypefaceSpain(Context context, String typefaceName) {
        this.size = -1;
        mTypeface = sTypefaceCache.get(typefaceName);
        this.context = context;

        // On a cache miss the font is read from assets/fonts/<typefaceName> through the
        // application context and stored for later spans.
        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("fonts/%s", typefaceName));

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    /**
     * size is a dimension resource id, resolved to pixels each time a paint is updated, so it must
     * not be -1 when a real size is intended.
     */
    public TypefaceSpain(Context context, String typefaceName, int size) {
        mTypeface = sTypefaceCache.get(typefaceName);
        this.size = size;
        this.context = context;

        if (mTypeface == null) {
            mTypeface = Typeface.createFromAsset(context.getApplicationContext()
                    .getAssets(), String.format("fonts/%s", typefaceName));

            // Cache the loaded Typeface
            sTypefaceCache.put(typefaceName, mTypeface);
        }
    }

    /**
     * Measure and draw apply identical changes so laid-out width matches what is drawn; the
     * subpixel flag is OR-ed into the existing flags instead of replacing them.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);

        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        if (size != -1) {
            p.setTextSize(context.getResources().getDimensionPixelSize(size));
        }

    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);

        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        if (size != -1) {
            tp.setTextSize(context.getResources().getDimensionPixelSize(size));
        }

    }
}
