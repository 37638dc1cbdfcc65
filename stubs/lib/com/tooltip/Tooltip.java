// Stand-in for the Tooltip library (not served): a plain popup with the text, shown under its anchor
// (a view, or a menu item's action view).
package com.tooltip;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {
    private final PopupWindow popup;

    private Tooltip(Builder builder) {
        TextView text = new TextView(builder.anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        text.setTypeface(builder.typeface);
        text.setPadding(16, 8, 16, 8);
        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(builder.backgroundColor));
        popup.setOutsideTouchable(builder.cancelable);
        if (builder.dismissOnClick) {
            text.setOnClickListener(v -> popup.dismiss());
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void dismiss() {
        popup.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private boolean cancelable;
        private boolean dismissOnClick;
        private int textColor = 0xFFFFFFFF;
        private int backgroundColor = 0xFF333333;
        private Typeface typeface;
        private String text = "";

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder(MenuItem item) {
            this(item.getActionView());
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The radius is ignored here, while the Tooltip library rounds the background's corners
         * with it.
         */
        public Builder setCornerRadius(float radius) {
            return this;
        }

        public Builder setDismissOnClick(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        /**
         * The gravity is ignored and the popup always drops below the anchor, while the library
         * places the tooltip on the side the gravity names.
         */
        public Builder setGravity(int gravity) {
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            if (anchor != null && anchor.getWindowToken() != null) {
                tooltip.popup.showAsDropDown(anchor);
            }
            return tooltip;
        }
    }
}
