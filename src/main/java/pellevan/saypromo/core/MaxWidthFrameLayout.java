/*
 * Frame layout that caps its measured width at the android:maxWidth attribute. For example, with
 * maxWidth 600 and a parent offering 1080 px, children measure against 600 px, and the original
 * spec mode is kept.
 */
package pellevan.saypromo.core;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import pellevan.saypromo.R;

public abstract class MaxWidthFrameLayout extends FrameLayout {
    public final int maxWidth;

    public MaxWidthFrameLayout(Context context) {
        super(context);
        // Views built in code carry no attributes, so maxWidth is 0 and no cap applies.
        this.maxWidth = 0;
    }

    public MaxWidthFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.sp_max_width_frame_layout, 0, 0);
        // A missing attribute gives 0, which turns the cap off.
        this.maxWidth = typedArray.getDimensionPixelSize(R.styleable.sp_max_width_frame_layout_android_maxWidth, 0);
        // Recycled right after reading, as TypedArray requires.
        typedArray.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.maxWidth > 0) {
            int size = MeasureSpec.getSize(widthMeasureSpec);

            // A zero size is passed through unchanged.
            if (size > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(size, this.maxWidth), MeasureSpec.getMode(widthMeasureSpec));
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
