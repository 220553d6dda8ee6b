/*
 * A RecyclerView whose measured height is capped at 250 dp, while its width is measured as its
 * parent requests.
 */
package eu.jalvirix.hiengage.beretta.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

public class CustomRecyclerView extends RecyclerView {

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Because the spec is AT_MOST, the list can still measure shorter than the cap when its items
     * need less height. Any exact or match_parent height from the layout is replaced by this cap.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        /* Limits the height to at most 250dp, ignoring the given height spec */
        int hSpec = View.MeasureSpec.makeMeasureSpec((int) GenericUtils.getPixelFromDip(getContext(), 250), View.MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, hSpec);
    }
}
