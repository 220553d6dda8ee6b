// Stand-in for the Tooltip library (com.tooltip), written for this project: only the members the
// app calls. The tooltip is a PopupWindow holding a rounded TextView, shown above or below its anchor.
package com.tooltip;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class Tooltip {

    private final PopupWindow popupWindow;

    private Tooltip(Builder builder) {
        View anchor = builder.anchor;
        float density = anchor.getResources().getDisplayMetrics().density;
        int padding = (int) (8 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        background.setCornerRadius(builder.cornerRadius);

        TextView textView = new TextView(anchor.getContext());
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setPadding(padding, padding, padding, padding);
        textView.setBackground(background);

        // The library draws an arrow pointing at the anchor. This popup has no arrow, only the
        // rounded text box.
        popupWindow = new PopupWindow(textView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Cancelable: a touch outside the tooltip closes it.
        popupWindow.setOutsideTouchable(builder.cancelable);
        popupWindow.setFocusable(builder.cancelable);
        if (builder.dismissOnClick) {
            textView.setOnClickListener(v -> dismiss());
        }
    }

    private void show(Builder builder) {
        View anchor = builder.anchor;
        View content = popupWindow.getContentView();
        int width = anchor.getRootView().getWidth() > 0 ? anchor.getRootView().getWidth() : anchor.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int xOffset = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        // Gravity.START, END, LEFT and RIGHT, which the library places beside the anchor, all end
        // up below it here, centred horizontally by xOffset.
        int yOffset = builder.gravity == Gravity.TOP
                ? -(anchor.getHeight() + content.getMeasuredHeight())
                : 0;
        popupWindow.showAsDropDown(anchor, xOffset, yOffset);
    }

    private void dismiss() { popupWindow.dismiss(); }

    public static final class Builder {
        private final View anchor;
        private CharSequence text = "";
        private boolean cancelable;
        private boolean dismissOnClick;
        private float cornerRadius;
        private int gravity = Gravity.BOTTOM;
        private int textColor = 0xFFFFFFFF;
        private int backgroundColor = 0xFF000000;

        public Builder(View anchor) { this.anchor = anchor; }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        public Builder setCornerRadius(float cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        /** Gravity.TOP shows the tooltip above the anchor, anything else below it. */
        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.show(this);
            return tooltip;
        }
    }
}
