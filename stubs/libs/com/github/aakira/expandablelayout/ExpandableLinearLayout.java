// Stand-in for the expandable layout library (com.github.aakira.expandablelayout), written for
// this project: only the members the app uses.
// (closed) and the height its children need (open). It starts closed.
package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ExpandableLinearLayout extends LinearLayout implements ExpandableLayout {

    private static final long DURATION = 300;

    private boolean expanded = false;
    private boolean inRecyclerView = false;
    /** The height shown while animating; -1 when the height follows the expanded state. */
    private int animatedHeight = -1;
    private ValueAnimator animator;
    private ExpandableLayoutListener listener;

    public ExpandableLinearLayout(Context context) { this(context, null); }

    public ExpandableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The children are measured at the height they need, then the layout shows all of it,
        // none of it, or the animated part.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = animatedHeight >= 0 ? animatedHeight : (expanded ? getMeasuredHeight() : 0);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    public void setListener(ExpandableLayoutListener listener) { this.listener = listener; }

    /**
     * Recorded only: this layout measures its children on every pass, so a re-bound RecyclerView
     * row gets the right height either way.
     */
    public void setInRecyclerView(boolean inRecyclerView) { this.inRecyclerView = inRecyclerView; }
    public boolean isExpanded() { return expanded; }

    /** Opens or closes at once, without animation and without calling the listener. */
    public void setExpanded(boolean expanded) {
        cancelAnimation();
        this.expanded = expanded;
        requestLayout();
    }

    /** Measures the (possibly new) children again and starts over closed. */
    public void initLayout() { setExpanded(false); }

    @Override
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        if (listener != null) {
            listener.onPreOpen();
        }
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        expanded = true;
        int fullHeight = childrenHeight();
        animate(getHeight(), fullHeight, true);
    }

    private void collapse() {
        if (listener != null) {
            listener.onPreClose();
        }
        expanded = false;
        animate(getHeight(), 0, false);
    }

    private int childrenHeight() {
        int height = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            if (getChildAt(i).getVisibility() != GONE) {
                height += getChildAt(i).getMeasuredHeight() + params.topMargin + params.bottomMargin;
            }
        }
        return height;
    }

    private void animate(int from, int to, final boolean opening) {
        cancelAnimation();
        animatedHeight = from;
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.setInterpolator(Utils.createInterpolator(Utils.FAST_OUT_SLOW_IN));
        animator.addUpdateListener(a -> {
            animatedHeight = (int) a.getAnimatedValue();
            requestLayout();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (listener != null) {
                    listener.onAnimationStart();
                }
            }

            @Override public void onAnimationCancel(Animator animation) { cancelled = true; }

            @Override
            public void onAnimationEnd(Animator animation) {
                animatedHeight = -1;
                requestLayout();
                if (cancelled || listener == null) {
                    return;
                }
                listener.onAnimationEnd();
                if (opening) {
                    listener.onOpened();
                } else {
                    listener.onClosed();
                }
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animatedHeight = -1;
    }
}
