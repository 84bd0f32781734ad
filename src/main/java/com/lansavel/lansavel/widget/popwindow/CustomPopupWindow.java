/*
 * Builds an Android PopupWindow from a layout resource and the settings gathered by the nested
 * Builder. It then offers show, dismiss and view-lookup calls, and the show calls return this so
 * they can be chained. The constructor inflates the layout once and keeps it as contentView, so
 * every lookup by id searches only that inflated tree. The two show methods that take a layout id
 * find their anchor in the Activity that owns contentView's context, so they need the builder to
 * have been given an Activity. The popupWindow and window fields hold the same PopupWindow.
 */
package com.lansavel.lansavel.widget.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Wraps a PopupWindow configured by a Builder. Each instance inflates with the context of the
 * Builder that built it.
 */
public class CustomPopupWindow {


    private View contentView;
    public PopupWindow popupWindow;
    public PopupWindow window;

    public CustomPopupWindow(Builder builder) {

        // The layout is inflated with a null root, so its root layout params are ignored and the
        // size comes from the builder's width and height. setLayoutId or setView must be called
        // before build, because the default layoutId of zero names no layout.
        contentView = LayoutInflater.from(builder.context).inflate(builder.layoutId, null);
        popupWindow = new PopupWindow(contentView, builder.width, builder.height, builder.focusable);
        window = popupWindow;

        popupWindow.setTouchable(builder.touchable);
        // One builder flag sets both inside and outside touchability, and the builder's
        // setOutsideTouchable writes that same flag.
        popupWindow.setOutsideTouchable(builder.touchable);

        // Gives the popup an empty but non-null background, since on older Android releases
        // PopupWindow only reacts to outside touches when a background is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(builder.context.getResources(), (Bitmap) null));


    }

    public void dismiss() {

        if (popupWindow != null) {

            popupWindow.dismiss();
        }
    }


    public View findView(int id) {

        if (popupWindow != null) {

            return contentView.findViewById(id);
        }
        return null;
    }

    public CustomPopupWindow showAtLocation(int layoutId, int gravity, int x, int y) {

        if (popupWindow != null) {

            // The cast fails unless contentView was inflated from an Activity context.
            // findViewById searches that Activity's current hierarchy and returns null if layoutId
            // is not in it.
            View inflate = ((Activity) contentView.getContext()).findViewById(layoutId);

            popupWindow.showAtLocation(inflate, gravity, x, y);
        }
        return this;
    }

    public CustomPopupWindow showAsDropDownLayout(int layoutId, int xoff, int yoff, int gravity) {

        if (popupWindow != null) {

            View inflate = ((Activity) contentView.getContext()).findViewById(layoutId);

            popupWindow.showAsDropDown(inflate, xoff, yoff, gravity);
        }
        return this;
    }
    public CustomPopupWindow showAsDropDown(View anchor, int xoff, int yoff, int gravity) {

        if (popupWindow != null) {

            popupWindow.showAsDropDown(anchor, xoff, yoff, gravity);
        }
        return this;
    }

    public View getItemView(int id) {
        return findView(id);
    }

    public CustomPopupWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    /**
     * findView returns null for an id that is missing from contentView, so id must belong to the
     * inflated layout.
     */
    public void setOnFocusChangeListener(int id,View.OnFocusChangeListener onFocusChangeListener) {

        findView(id).setOnFocusChangeListener(onFocusChangeListener);

    }


    public static class Builder {

        private int layoutId;
        private int width;
        private int height;
        private boolean focusable;
        private boolean touchable;
        private int animationStyle;
        private Context context;

        public Builder(Context builderContext) {
            // Keeps the context used by the popup this builder creates. It must run before
            // build().
            this.context = builderContext;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setView(int layoutId) {
            return setLayoutId(layoutId);
        }

        public Builder setOutsideTouchable(boolean touchable) {
            return setTouchable(touchable);
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder setTouchable(boolean touchable) {
            this.touchable = touchable;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public CustomPopupWindow build() {
            return new CustomPopupWindow(this);
        }
    }
}
