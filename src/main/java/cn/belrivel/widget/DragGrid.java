/*
 * Grid whose items can be long-pressed and dragged to a new slot, with other items sliding aside
 * and the adapter reordered as they settle. onInterceptTouchEvent records each press and installs
 * a long-click listener bound to it; that listener snapshots the pressed item into a bitmap, shows
 * it enlarged in a floating WindowManager view and hides the drop item through DragGridAdapter.
 * While that floating view exists, onTouchEvent moves it on each move, runs OnMove to animate
 * neighbours toward the hovered slot, and on release or cancel removes it and lets the adapter
 * show the drop item again. isMoving blocks new shifts until the last animation calls
 * DragGridAdapter.exchange.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.ui.adapter.DragGridAdapter;
import cn.belrivel.util.ActivityHelper2;

public class DragGrid extends GridView {

    /**
     * Current adapter position of the dragged item; onTouchEvent only drags while it is valid and
     * a floating image exists.
     */
    public int dragPosition;
    private int holdPosition;

    /**
     * Adapter position where the drag began; moved to dropPosition after each completed exchange.
     */
    int startPosition;
    int dropPosition;
    /**
     * Column count used for all row arithmetic below; it is not read from the GridView's own
     * settings.
     */
    int nColumns = 4;// 列数
    int nRows;// 行数
    int Remainder;// 余数（即最后一行的item数目）
    int itemTotalCount;// 每页item总数
    int itemHeight;// item高
    int itemWidth;// item宽

    /**
     * toString of the animation started on the item at dropPosition; onAnimationEnd compares
     * against it so only that animation triggers the exchange.
     */
    String LastAnimationID;

    public int windowX;
    public int windowY;
    public int downX;
    public int downY;
    int dragOffsetX;// DragGrid距离屏幕左边的偏移量
    int dragOffsetY;// DragGrid距离屏幕顶部的偏移量
    int win_view_x;// win_view_x,win_view_y是为了实现view在拖拽过程中鼠标总是保持在当初点击的位置
    int win_view_y;
    boolean isMoving = false;// 是否正在执行移动动画

    Vibrator mVibrator;// 震动器
    private WindowManager windowManager = null;// windows窗口控制类
    private WindowManager.LayoutParams windowParams = null;// 用于控制拖拽项的显示的参数

    /**
     * The floating image is 1.2 times the item size; a 200 by 100 px snapshot shows as 240 by 120.
     */
    private double dragScale = 1.2; // 拖拽项放大比例
    private int mHorizontalSpacing = 15;
    private int mVerticalSpacing = 15;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragGrid(Context context) {
        super(context);
        init(context);
    }

    public DragGrid(Context context,AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    
    public void init(Context context){
        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Only the horizontal spacing goes through dipToPx; the vertical spacing stays at 15 as
        // written.
        mHorizontalSpacing = new ActivityHelper2().dipToPx(mHorizontalSpacing);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // On each press a new long-click listener is set that captures a copy of this event, so the
        // long press reads the coordinates of the press that started it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();// 点击时x坐标
            downY = (int) ev.getY();// 点击时y坐标
            // The same press point, later combined with the item's left and top to find where
            // inside the item the finger grabbed.
            windowX = (int) ev.getX();
            windowY = (int) ev.getY();
            // 设置长按事件
            setOnItemClickListener(MotionEvent.obtain(ev));
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Runs only during an active drag; otherwise the event goes straight to the GridView.
        if (dragImageView != null && dragPosition != AdapterView.INVALID_POSITION) {
            super.onTouchEvent(ev);// 如果可以拖放
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) ev.getX();
                    windowX = (int) ev.getX();
                    downY = (int) ev.getY();
                    windowY = (int) ev.getY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // stopDrag sets dragImageView to null, so the later events of this gesture
                    // skip the drag block; releasing the disallow flag lets parents intercept
                    // touches again.
                    stopDrag();
                    onDrop(x, y);
                    requestDisallowInterceptTouchEvent(false);// 释放当前GridView
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 捕获item移动事件
                    onDrag(x, y, (int) ev.getRawX(), (int) ev.getRawY());
                    if (!isMoving) {
                        OnMove(x, y); // 如果没有在移动中，分析item移动事件
                    }

                    int tmpPosition = pointToPosition(x, y);
                    if (tmpPosition != AdapterView.INVALID_POSITION) {
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /*
         * 拖动item
         */
    private void onDrag(int x, int y, int rawx, int rawy) {
        // Places the image at the raw screen point minus the grab offset, so the finger stays over
        // the same spot; a grab 30 px from the item's left at raw x 500 puts the image's left at
        // 470.
        if (dragImageView != null) {
            windowParams.alpha = 0.6f;
            windowParams.x = rawx - win_view_x;
            windowParams.y = rawy - win_view_y;
            windowManager.updateViewLayout(dragImageView, windowParams); // 更新镜像位置
        }
    }

    /*
         * 放下item，记录放下位置并刷新适配器
         */
    private void onDrop(int x, int y) {
        // Released outside any item, dropPosition becomes INVALID_POSITION, yet the adapter is
        // still told to show the drop item and refresh.
        dropPosition = pointToPosition(x, y);
        DragGridAdapter adapader = (DragGridAdapter) this.getAdapter();
        adapader.setShowDropItem(true);
        adapader.notifyDataSetChanged();
    }

    /*
     * 设置长按事件
     */
    public void setOnItemClickListener(final MotionEvent ev) {
        // Replaced on each press, so a long press reads the coordinates of the press that started
        // it.
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // 捕获点击事件，并获取偏移量
                int x = (int) ev.getX();// 点击时x坐标
                int y = (int) ev.getY();// 点击时y坐标
                // 长按事件
                startPosition = position;// 被拖动项的起始位置
                dragPosition = position;// 拖动项位置获取
                // getChildAt takes a child index, so the first visible position is subtracted from
                // the adapter position.
                final ViewGroup dragger = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());

                // 获取点击到选项, 设定为选中状态
                TextView textView = (TextView) dragger.findViewById(R.id.item_text);
                // The item layout must contain a TextView with id item_text; it is marked selected
                // and disabled while dragged.
                textView.setSelected(true);
                textView.setEnabled(false);

                itemHeight = dragger.getHeight();
                itemWidth = dragger.getWidth();
                itemTotalCount = getCount();

                // 总行数和余数
                int quotient = itemTotalCount / nColumns;
                Remainder = itemTotalCount % nColumns;
                if (Remainder != 0) {
                    nRows = quotient + 1;
                } else {
                    nRows = quotient;
                }

                boolean enable = false;// 点击位置是否正确
                if (dragPosition != AdapterView.INVALID_POSITION) {
                    // itemView被拖放（开始处理拖动）
                    win_view_x = windowX - dragger.getLeft();
                    win_view_y = windowY - dragger.getTop();
                    dragOffsetX = (int) (ev.getRawX() - x);
                    dragOffsetY = (int) (ev.getRawY() - y);
                    dragItemView = dragger;
                    // The drawing cache is rebuilt so the bitmap taken from it shows the item with
                    // its selected state.
                    dragger.destroyDrawingCache();
                    dragger.setDrawingCacheEnabled(true);
                    Bitmap bm = Bitmap.createBitmap(dragger.getDrawingCache());
                    mVibrator.vibrate(50);
                    // startDrag subtracts win_view_x and win_view_y from these raw coordinates, so
                    // those offsets must be set before this call.
                    startDrag(bm, (int) ev.getRawX(), (int) ev.getRawY());
                    // 可视化
                    hideDropItem();// 设置隐藏为拖拽图层
                    dragger.setVisibility(View.VISIBLE);
                    isMoving = false;// 移动标志
                    enable = true;
                    requestDisallowInterceptTouchEvent(true);// 控制只能在当前GridView活动
                }
                // Returning true consumes the long press, so no item click follows it.
                return enable;
            }
        });
    }

    /**
     * 准备拖动，并在开始拖动时初始化相关数据，比如WindowManager
     */
    public void startDrag(Bitmap bm, int x, int y) {
        // Any earlier floating image is removed first, so at most one is attached to the window
        // manager.
        stopDrag();// 停止拖动，删除镜像
        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;// 开始位置
        windowParams.x = x - win_view_x;
        windowParams.y = y - win_view_y;
        // 放大bitmap
        windowParams.width = (int) (dragScale * bm.getWidth());
        windowParams.height = (int) (dragScale * bm.getHeight());

        // Not focusable or touchable, so touches keep reaching the grid beneath; laying out in
        // screen space matches the raw coordinates used for x and y.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        windowParams.format = PixelFormat.TRANSLUCENT;
        windowParams.windowAnimations = 0;

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bm);
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(imageView, windowParams);
        dragImageView = imageView;
    }

    /**
     * 停止拖动
     */
    private void stopDrag() {
        if (dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 展开全部行，不在内部滚动
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }

    final void hideDropItem() {
        ((DragGridAdapter) getAdapter()).setShowDropItem(false);
    }

    private View dragImageView = null;

    ViewGroup dragItemView = null;


    /*
         * 设定移动动画
         */
    public Animation getMoveAnimation(float toX, float toY) {
        // Offsets are fractions of the item's own size; a toX of -1.0 moves an item left by
        // exactly its width.
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, toY);

        mTranslateAnimation.setFillAfter(true);// 设置一个动画效果执行完毕后，View对象保留在终止的位置。
        mTranslateAnimation.setDuration(300);

        return mTranslateAnimation;
    }

    /*
         * 移动过程分析，对item目标位置作出调整
         */
    public void OnMove(int x, int y) {
        int newPosition = pointToPosition(x, y);
        // 确保是有效位置
        if (newPosition < 0 || newPosition == dragPosition) {
            return;
        }
        dropPosition = newPosition;
        int tmpFrom;
        // The distance below is counted from startPosition, where the last completed exchange left
        // the dragged item.
        if (dragPosition != startPosition) {
            dragPosition = startPosition;// 当前位置
        }

        if (dragPosition != startPosition && dragPosition == dropPosition) {// 已发生拖动，回到被拖动项原位
            tmpFrom = 0;
        } else {
            // Positive means the hovered slot lies after the dragged item; start 1 and hover 3
            // give tmpFrom 2, so items 2 and 3 each shift back one slot.
            tmpFrom = dropPosition - dragPosition;
        }
        // 移动路线计算（需要其他项移动的路线）
        if (tmpFrom != 0) {

            int moveCount = Math.abs(tmpFrom);// 移动item的数目
            if (newPosition != dragPosition) {

                // startAnimation开始动画前需要使view可见
                ViewGroup moveView = (ViewGroup) getChildAt(dragPosition);
                moveView.setVisibility(View.VISIBLE);

                // One step is the item size plus spacing, in item units; with width 200 px and
                // spacing 30 px, xOffset is 1.15.
                float xOffset = (float) mHorizontalSpacing / itemWidth + 1.0f;
                float yOffset = (float) mVerticalSpacing / itemHeight + 1.0f;
                Log.d("x_vlaue", "x_vlaue = "+xOffset);
                Animation animation = null;

                for (int i = 0; i < moveCount; i++) {
                    if (tmpFrom > 0) {// 向后一项一项移动
                        holdPosition = dragPosition + i + 1;
                        // Items in the dragged item's row slide one step left; an item at a row
                        // start wraps to the end of the row above, three steps right and one row
                        // up.
                        if (dragPosition/ nColumns == holdPosition/ nColumns) {// 在同一行才移动
                            animation = getMoveAnimation(-xOffset, 0);
                        } else if (holdPosition % 4 == 0) {// 换行，处理行首项
                            animation = getMoveAnimation(3.0f * xOffset, -yOffset);
                        } else {
                            animation = getMoveAnimation(-xOffset, 0);
                        }

                    } else {// 向前一项一项移动
                        // Moving backward, items slide one step right, and an item at a row end
                        // wraps to the start of the next row, three steps left and one row down.
                        holdPosition = dragPosition - i - 1;
                        if (dragPosition/ nColumns == holdPosition/ nColumns) {
                            animation = getMoveAnimation(+xOffset, 0);
                        } else if ((holdPosition+1) % 4 == 0) {// 换行，处理行末项
                            animation = getMoveAnimation(-3.0f * xOffset, +yOffset);
                        } else {
                            animation = getMoveAnimation(+xOffset, 0);
                        }
                    }

                    ViewGroup moveViewItem = (ViewGroup) getChildAt(holdPosition);
                    moveViewItem.startAnimation(animation);
                    // Only the hovered slot's animation is remembered, since its end is what
                    // triggers the reorder.
                    if (holdPosition == dropPosition) {
                        LastAnimationID = animation.toString();
                    }
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // While true, onTouchEvent skips OnMove, so no new shift starts before
                            // the reorder finishes.
                            isMoving = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The adapter swaps the start and drop entries, and both positions
                            // advance to the drop slot so the next OnMove counts from there;
                            // isMoving is cleared only here.
                            if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
                                // *** 重新排序 ***
                                ((DragGridAdapter) getAdapter()).exchange(startPosition, dropPosition);
                                startPosition = dropPosition;
                                dragPosition = dropPosition;
                                isMoving = false;
                            }
                        }
                    });
                }
            }
        }
    }
}
