/*
 * Shows a native material fetched through the SDK in an ImageView. Once a bound scrolling view has
 * scrolled past a pixel threshold, the image slides toward the screen side its center lies on
 * until half of it is off screen, fading to 60% opacity. bindScrollWithAnim registers this view as
 * a scroll listener on the scrolling view's tree observer. onScrollChanged measures the scroll and
 * fires startAnim once, and the ON_RESUME handler re-arms the slide by restoring the saved x and
 * opacity. render attaches this view to the given lifecycle so that ON_DESTROY removes the
 * listener, the observer and any running animation.
 */
package com.dalletia.operating.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.dalletia.operating.OperatingSdk;
import com.dalletia.operating.listener.IMaterialListener;
import com.dalletia.operating.material.MaterialType;
import com.dalletia.operating.material.NativeMaterial;

@SuppressWarnings("all")
public class OperatingMaterialView extends ImageView implements LifecycleObserver, ViewTreeObserver.OnScrollChangedListener {

    /**
     * View whose scroll offset drives the slide; null until bindScrollWithAnim runs, and cleared
     * in onDestroy.
     */
    private View scrollView;
    private AnimatorSet animatorSet;
    /**
     * Absolute x captured when the slide starts, used by onResume to put the view back.
     */
    private float initX;
    /**
     * True while the slide may still fire; cleared when it starts so later scroll events do
     * nothing, and set again on resume.
     */
    private boolean needAnim = true;
    private boolean autoHide;
    /**
     * Scroll threshold in pixels, converted from dp in bindScrollWithAnim.
     */
    private int animOffY;
    /**
     * Slide direction; when null it is chosen on the first scroll event and then kept until the
     * next bind.
     */
    private AnimType animType;
    private Lifecycle lifecycle;

    public OperatingMaterialView(Context context) {
        super(context);
        init();
    }

    public OperatingMaterialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OperatingMaterialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing before adding keeps a single registration, since bindScrollWithAnim may already
        // have added this listener to the same observer.
        if (scrollView != null && scrollView.getViewTreeObserver() != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
            scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollView != null && scrollView.getViewTreeObserver() != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onScrollChanged() {
        //需要判断锚点的x轴位置，判断是往左还是往右
        if (animType == null) {
            // Example: a screen 1080 px wide, x 900 and width 120 give a center of 960, which is
            // at least 540, so the view slides right.
            int w = getResources().getDisplayMetrics().widthPixels;
            int centerX = (int) (getX() + getWidth() / 2);
            animType = centerX >= (w / 2) ? AnimType.RIGHT : AnimType.LEFT;
        }

        // Only a visible view that has not yet slid reacts, so a view hidden by autoHide never
        // animates.
        if (scrollView != null && needAnim && getVisibility() == View.VISIBLE) {
            int scrollY;
            if (scrollView instanceof AbsListView) {
                scrollY = getAbsListViewScrollY(((AbsListView) scrollView));
            } else if (scrollView instanceof RecyclerView) {
                scrollY = getRecyclerViewScrollY(((RecyclerView) scrollView));
            } else {
                scrollY = scrollView.getScrollY();
            }
            // Example: with the default 150 dp at density 3 the threshold is 450 px, so the slide
            // starts once the estimated scroll reaches 450.
            if (scrollY >= animOffY) {
                needAnim = false;
                startAnim();
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // Only a view that has already slid is reset; setting x back to the value saved before the
        // slide undoes its translation.
        if (!needAnim) {
            //恢复时的如果需要动画，且已经贴边了
            //那么重置它位置和透明度
            needAnim = true;
            setX(initX);
            setAlpha(1f);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        //界面销毁时必须移除各种监听Listener/动画等
        if (lifecycle != null) {
            lifecycle.removeObserver(this);
            lifecycle = null;
        }
        if (scrollView != null) {
            if (scrollView.getViewTreeObserver() != null) {
                scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
            }
            scrollView = null;
        }
        // Cancels a slide still in progress so it does not keep animating this view after the
        // screen is destroyed.
        releaseAnim();
    }

    /**
     * 物料加载失败时自动隐藏
     *
     * @param autoHide
     */
    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    /**
     * 默认剩余全贴边
     *
     * @param scrollView
     */
    public void bindScrollWithAnim(View scrollView) {
        // Passing null lets onScrollChanged pick the side from the view's position; the threshold
        // defaults to 150 dp.
        bindScrollWithAnim(scrollView, null);
    }

    /**
     * 默认150dp附近吧边
     *
     * @param scrollView
     * @param animType
     */
    public void bindScrollWithAnim(View scrollView, AnimType animType) {
        bindScrollWithAnim(scrollView, animType, 150);
    }

    /**
     * 默认剩余全贴边
     *
     * @param scrollView
     * @param offsetDpForY
     */
    public void bindScrollWithAnim(View scrollView, int offsetDpForY) {
        bindScrollWithAnim(scrollView, null, offsetDpForY);
    }

    public void bindScrollWithAnim(View scrollView, AnimType animType, int offsetDpForY) {
        // Detaches from any previously bound scrolling view so only the latest one drives the
        // slide.
        if (this.scrollView != null && this.scrollView.getViewTreeObserver() != null) {
            this.scrollView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
        this.scrollView = scrollView;
        // A null here also resets the direction, so it is chosen again on the next scroll event.
        this.animType = animType;
        // Example: 150 dp at density 2.75 gives 412.5, truncated to 412 px.
        this.animOffY = (int) (offsetDpForY * getResources().getDisplayMetrics().density);
        if (scrollView.getViewTreeObserver() != null) {
            // The scroll listener is removed on rebind, on detach from the window, or in onDestroy.
            scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    /**
     * 在 view 上 render 一个 原生物料
     *
     * @param placeId
     * @param lifecycle
     */
    public void render(String placeId, Lifecycle lifecycle, IMaterialListener<NativeMaterial> materialListener) {
        // The lifecycle must be non-null; registering it here is what lets onResume and onDestroy
        // run.
        this.lifecycle = lifecycle;
        this.lifecycle.addObserver(this);
        // The SDK delivers results through the wrapper below, which forwards each callback to the
        // caller's listener when one is given.
        OperatingSdk.getInstance().<NativeMaterial>getOperatingMaterial(MaterialType.NATIVE)
                .getMaterialInfo(placeId, lifecycle, new IMaterialListener<NativeMaterial>() {
            @Override
            public void onMaterialSuccess(NativeMaterial material) {
                if (materialListener != null) {
                    materialListener.onMaterialSuccess(material);
                }
                // The caller is told first, then the material draws itself into this view.
                material.render(OperatingMaterialView.this);
            }

            @Override
            public void onMaterialExpose(NativeMaterial material) {
                if (materialListener != null) {
                    materialListener.onMaterialExpose(material);
                }
            }

            @Override
            public void onMaterialClick(NativeMaterial material) {
                if (materialListener != null) {
                    materialListener.onMaterialClick(material);
                }
            }

            @Override
            public void onMaterialClose(NativeMaterial material) {
                if (materialListener != null) {
                    materialListener.onMaterialClose(material);
                }
            }

            @Override
            public void onMaterialFailed(int code, String message) {
                // autoHide is read when the failure arrives, so setAutoHide must be called before
                // then to take effect.
                if (autoHide) {
                    setVisibility(View.GONE);
                }
                if (materialListener != null) {
                    materialListener.onMaterialFailed(code, message);
                }
            }
        });
    }

    private void startAnim() {
        // Any previous set is cancelled first so two slides never run on this view at once.
        releaseAnim();
        try {
            initX = getX();
            int w = getWidth();
            int screenW = getResources().getDisplayMetrics().widthPixels;
            // Example: screen 1080, initX 100, width 200. RIGHT gives 1080 - 100 - 100 = 880,
            // putting the left edge at 980 with half the view past the right edge. LEFT gives -100
            // - 100 = -200, leaving half past the left edge.
            float toX = AnimType.LEFT == animType ? (0 - initX) : (screenW - initX);
            toX = toX - w / 2f;

            // The translation starts at 0, so the slide begins from the untranslated position that
            // onResume's setX restores.
            ObjectAnimator animX = ObjectAnimator.ofFloat(this, "translationX", 0f, toX);
            ObjectAnimator animA = ObjectAnimator.ofFloat(this, "alpha", 1f, .6f);
            animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            animatorSet.playTogether(animX, animA);
            animatorSet.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseAnim() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * listview 最上面元素滚动的距离
     */
    private int getAbsListViewScrollY(AbsListView absListView) {
        try {
            // 第一个可见的view在adapter中的位置
            int firstVisibleItemPosition = absListView.getFirstVisiblePosition();
            // An adapter position of 0 counts as no scroll, whatever the first row's offset.
            if (firstVisibleItemPosition == 0) {
                return 0;
            }
            View firstVisiblItemView = absListView.getChildAt(0);
            int itemHeight = firstVisiblItemView.getMeasuredHeight();
            int itemTop = firstVisiblItemView.getTop();
            // Estimates the offset by treating each earlier row as tall as the first visible one;
            // for example, position 3, height 200 and top -50 give 600 + 50 = 650.
            return firstVisibleItemPosition * itemHeight - itemTop;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * recyclerview 最上面元素滚动的距离
     */
    private int getRecyclerViewScrollY(RecyclerView recyclerView) {
        try {
            int firstVisibleItemPosition = 0;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Other layout managers leave the position at 0, which yields a scroll of 0.
            if (layoutManager instanceof LinearLayoutManager) {
                // 获取可见的第一个view
                LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
                firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager glm = (StaggeredGridLayoutManager) layoutManager;
                int[] firstVisibleItemPositions = glm.findFirstVisibleItemPositions(null);
                // Only the first span's position is used.
                firstVisibleItemPosition = firstVisibleItemPositions[0];
            }
            if (firstVisibleItemPosition == 0) {
                return 0;
            }
            // Same estimate as the list case, using the layout manager's first attached child.
            View firstVisiblItemView = layoutManager.getChildAt(0);
            if (firstVisiblItemView != null) {
                int itemHeight = firstVisiblItemView.getMeasuredHeight();
                int itemTop = firstVisiblItemView.getTop();
                return firstVisibleItemPosition * itemHeight - itemTop;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception, or a missing child, counts as no scroll.
        return 0;
    }

    public enum AnimType {
        LEFT, RIGHT
    }
}
