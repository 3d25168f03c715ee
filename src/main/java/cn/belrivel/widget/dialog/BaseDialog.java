/*
 * Builds a dialog from an inflated layout and sets up its window. setView inflates the content.
 * gravity, width, height and anim each store a window setting and push it to the window through
 * applyWindow right away. onCreate, which the platform runs on the first show, sets the content,
 * applies the stored settings again and then calls the subclass's initView. So setView must run
 * before the first show, and getView works only after setView.
 */
package cn.belrivel.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.belrivel.util.DisplayTool;

/**
 * The base of the app's dialogs: a subclass sets its layout with {@link #setView(int)} and the
 * window's place and size in a chain (gravity, width, height, anim). {@link #initView()} runs
 * once, when the dialog is first shown.
 */
public abstract class BaseDialog extends Dialog {

    protected DisplayTool mDisplayTool;
    protected View mContentView;
    private int mGravity = Gravity.CENTER;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Zero means no animation style is set, and applyWindow then leaves the window's animations as
     * they are.
     */
    private int mAnimStyle;

    public BaseDialog(Context context) {
        super(context);
        // Requested in the constructor because a window feature must be requested before content
        // is set, and content is set here only in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDisplayTool = new DisplayTool(context);
    }

    public BaseDialog setView(int layoutId) {
        // Inflated with a null parent, so the root's own layout params have no effect; the
        // window's size comes from mWidth and mHeight instead.
        mContentView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        return this;
    }

    public BaseDialog gravity(int gravity) {
        mGravity = gravity;
        applyWindow();
        return this;
    }

    /** The window width in pixels, or MATCH_PARENT / WRAP_CONTENT. */
    public BaseDialog width(int width) {
        mWidth = width;
        applyWindow();
        return this;
    }

    /** The window width as a share of the screen width. */
    public BaseDialog width(float ratio) {
        // Scales the screen width and truncates it: a 1080 px screen at 0.72 gives 777.6, cast to
        // 777 px. An int argument picks the other overload, so a share must be passed as a float
        // such as 0.8f.
        return width((int) (mDisplayTool.getwScreen() * ratio));
    }

    public BaseDialog height(int height) {
        mHeight = height;
        applyWindow();
        return this;
    }

    public BaseDialog anim(int animStyle) {
        mAnimStyle = animStyle;
        applyWindow();
        return this;
    }

    public BaseDialog setCanceled(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public BaseDialog setCanceledOnTouchOutsidable(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // The cast is unchecked: T is inferred from the assignment, so if the view is of another
        // type the caller gets a ClassCastException.
        return (T) mContentView.findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(mContentView);
        // Applied again here so that settings stored while getWindow returned null still reach the
        // window.
        applyWindow();
        initView();
    }

    private void applyWindow() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // The background is transparent, so around the layout's edges only what the layout itself
        // draws shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(mGravity);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = mWidth;
        params.height = mHeight;
        window.setAttributes(params);
        if (mAnimStyle != 0) {
            window.setWindowAnimations(mAnimStyle);
        }
    }

    protected abstract void initView();
}
