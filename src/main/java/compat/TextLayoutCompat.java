/*
 * Lets callers obtain a StaticLayout.Builder over a prefix of the text, set its line limit and
 * text direction, and set a Drawable's layout direction.
 */
package compat;

import android.graphics.drawable.Drawable;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

// Static helpers around StaticLayout.Builder and drawable layout direction.
public abstract class TextLayoutCompat {

    public static StaticLayout.Builder createStaticLayoutBuilder(
        CharSequence source,
        int end,
        TextPaint paint,
        int width
    ) {
        // The start index is always 0, so the layout covers source[0, end); end must lie within
        // the source, e.g. end 5 on "Hello world" lays out "Hello".
        return StaticLayout.Builder.obtain(source, 0, end, paint, width);
    }

    public static void setDrawableLayoutDirection(Drawable drawable, int layoutDirection) {
        drawable.setLayoutDirection(layoutDirection);
    }

    public static void setBuilderMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setBuilderTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDir) {
        builder.setTextDirection(textDir);
    }
}
