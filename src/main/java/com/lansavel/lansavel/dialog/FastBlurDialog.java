/*
 * Shows a full-screen dialog whose window background is a blurred bitmap taken from the "bitmap"
 * argument, and runs a BlurAnimator over its content after a short delay. Callers open it through
 * showDialog, which stores the context the animator needs and uses the shown flag to ignore repeat
 * calls. dismiss stops the animator and clears the flag. A click on any of the registered views
 * closes it.
 */
package com.lansavel.lansavel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lansavel.lansavel.R;
import com.lansavel.lansavel.base.BaseDialogFragment;
import com.lansavel.lansavel.databinding.DialogFastBlurBinding;
import com.lansavel.lansavel.widget.animation.BlurAnimator;

/**
 * Dialog with background blurred
 */
public class FastBlurDialog extends BaseDialogFragment<DialogFastBlurBinding> {
    private static final String TAG = "FastBlurDialog";
    private Context context;
    private View contentView;
    private BlurAnimator animator;
    /**
     * Read from the arguments in initView and applied as the window background in onStart; when it
     * is null, the style's background stays.
     */
    private Bitmap blurredBitmap;//模糊后的背景图
    /**
     * Set in showDialog and cleared only in dismiss, so a second showDialog call does nothing
     * while the first dialog is up.
     */
    private boolean shown;//记录dialog是否正在显示

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_fast_blur, container, false);
        return contentView;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (null != getArguments()) {
            blurredBitmap = getArguments().getParcelable("bitmap");
        }
        // The animation starts 200 ms later, and only if the dialog is still on screen, so a
        // dialog closed within that delay never builds an animator.
        binding.contentLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null == getDialog() || !getDialog().isShowing()) {
                    return;
                }
                // Uses the context stored by showDialog; init, prepare and start are called in
                // that order.
                animator = new BlurAnimator(context, contentView);
                animator.init();
                animator.prepare();
                animator.start();
            }
        }, 200);
        setClickListeners(binding.contentLayout, binding.topItemLayout, binding.leftItemLayout, binding.centerItemLayout, binding.rightItemLayout);
    }

    @Override
    public void onClick(View v) {
        // The single case does nothing, so every click on any of the five registered views falls
        // through to dismiss.
        switch (v.getId()) {
            case R.id.dialog_item_rtl_layout:
                break;
        }

        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        setStyle(STYLE_NO_FRAME, R.style.dialog_share_stytle);
        dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialog_anim_stytle);
        // MATCH_PARENT in both directions makes the window cover the screen, so the blurred bitmap
        // fills the whole background.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (null != blurredBitmap) {
            window.setBackgroundDrawable(new BitmapDrawable(blurredBitmap));
        }
    }

    @Override
    public void dismiss() {
        if (shown) {
            super.dismiss();
            // animator stays null if the dialog closed before the delayed task ran.
            if (null != animator) {
                animator.stop();
            }
            shown = false;
        }
    }

    /**
     * 弹出模糊背景dialog
     */
    public void showDialog(Context context, FragmentManager fragmentManager) {
        this.context = context;
        if (!shown) {
            show(fragmentManager, TAG);
            shown = true;
        }
    }
}
