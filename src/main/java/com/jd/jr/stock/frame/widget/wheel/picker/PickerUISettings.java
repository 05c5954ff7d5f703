package com.jd.jr.stock.frame.widget.wheel.picker;

import java.util.ArrayList;
import java.util.List;

/**
 * What a {@link PickerUI} shows: its options, the background of the wheel, the option preset at the
 * center (-1: none, the first one) and whether the wheel hides itself once an option is chosen.
 */
public class PickerUISettings {

    final List<String> items;
    final int backgroundColor;
    final boolean autoDismiss;
    final int position;

    private PickerUISettings(Builder builder) {
        items = builder.items;
        backgroundColor = builder.backgroundColor;
        autoDismiss = builder.autoDismiss;
        position = builder.position;
    }

    public static class Builder {
        private List<String> items = new ArrayList<>();
        private int backgroundColor;
        private boolean autoDismiss;
        private int position = -1;

        public Builder withItems(List<String> items) {
            this.items = items == null ? new ArrayList<String>() : items;
            return this;
        }

        public Builder setItems(List<String> items) {
            return withItems(items);
        }

        /** A color value (not a resource id), as View.setBackgroundColor takes it. */
        public Builder withBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder withAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setInitPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setDefaultIndex(int position) {
            return setInitPosition(position);
        }

        /** The wheel stops at its first and last option (its adapter pads both ends); it never wraps. */
        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public PickerUISettings build() {
            return new PickerUISettings(this);
        }
    }
}
