/*
 * Describes a host that reports whether it has a background and accepts a background drawable and
 * padding.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

public interface PaddingHost {
    boolean hasBackground();

    void setBackgroundDrawable(Drawable background);

    void setPadding(int left, int top, int right, int bottom);
}
