/*
 * Draws a two-state slider as a CheckBox whose thumb image slides across a fixed mask. The checked
 * state is held in the inverted unchecked flag. A drag moves the thumb between maxPos (checked)
 * and minPos (unchecked) and, on release, calls animateTo. A short, still tap posts UpdateChecker
 * or calls performClick. stepAnimation moves the thumb and, at either end, posts the final state
 * via setCheckedDelayed. setChecked snaps the thumb into place and notifies two listeners. All
 * images are drawn in one alpha layer, so the disabled state renders at half opacity.
 */
package com.renvozo.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.mt.ikq.mttt.R;

public class SwitchButton extends CheckBox {

    private final int alphaOn = 255;
    /**
     * alpha is 255 while enabled and 127 when disabled, and it applies to the whole drawing layer.
     */
    private int alpha = alphaOn;
    /**
     * Inverted state flag: isChecked returns its negation, and it starts false, so a new switch is
     * checked.
     */
    private boolean unchecked = false;

    private Bitmap switcherMask;

    private Bitmap switcherBottom;
    private Bitmap switcherCurrent;
    private Bitmap switcherBackground;
    private Bitmap switcherPressed;
    private Bitmap switcherUnpressed;

    /**
     * thumbPos is the thumb's centre in view pixels, and thumbX is the left edge where the thumb
     * is drawn.
     */
    private float thumbPos;
    private float thumbX;
    private float thumbWidth;
    private float maskWidth, maskHeight;// 背景宽高
    private float minPos;// 手指可移动位置左边界
    private float maxPos;// 手指可移动位置右边界

    /**
     * Speed in density-independent units, scaled to pixels in animDistance. The vertical inset
     * baseOffset is 0, so offsetY is 0.
     */
    private final float baseDistance = 550;
    private final float baseOffset = 0;
    private float animDistance;
    private float animPosition;
    private float offsetY;
    boolean animating;// 动画中

    private float animSpeed;

    private Paint paint;
    private ViewParent parentView;
    private UpdateChecker clickRunnable;
    private RectF bounds;
    private PorterDuffXfermode xferMode;

    private int touchSlop;
    private int pressTimeout;
    private float downX, downY, downPos;
    /**
     * pendingCheck is recomputed on every move and picks the animation direction when a drag is
     * released.
     */
    private boolean pendingCheck;

    private OnCheckedChangeListener checkedChangeListener;
    private OnCheckedChangeListener widgetCheckedListener;
    /**
     * 标志是否正在执行onCheckedChange
     */
    private boolean notifying;

    public SwitchButton(final Context context) {
        this(context, null);
    }

    public SwitchButton(final Context context, final AttributeSet attributeset) {
        this(context, attributeset, android.R.attr.checkboxStyle);
    }

    public SwitchButton(final Context context, final AttributeSet attributeset, final int defStyle) {
        super(context, attributeset, defStyle);
        initResources(context);
    }

    private float toDrawX(float pos) {
        return pos - thumbWidth / 2;
    }

    /**
     * Stops the parent from intercepting the rest of the gesture, so drags stay with this view.
     */
    private void disallowParentIntercept() {
        parentView = getParent();
        if (parentView != null)
            parentView.requestDisallowInterceptTouchEvent(true);
    }

    /**
     * 初始化资源
     */
    private void initResources(Context context) {
        paint = new Paint();
        paint.setColor(0xffffffff);
        Resources res = context.getResources();
        // A release counts as a tap only within the pressed-state duration plus the tap timeout,
        // and with movement under the scaled touch slop.
        pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        switcherBottom = BitmapFactory.decodeResource(res, R.drawable.switcher_bottom);
        switcherPressed = BitmapFactory.decodeResource(res, R.drawable.switcher_pressed);
        switcherUnpressed = BitmapFactory.decodeResource(res, R.drawable.switcher_unpressed);
        switcherBackground = BitmapFactory.decodeResource(res, R.drawable.bg_nothing);
        switcherMask = BitmapFactory.decodeResource(res, R.drawable.switcher_mask);
        switcherCurrent = switcherUnpressed;

        thumbWidth = switcherPressed.getWidth();
        maskWidth = switcherMask.getWidth();
        maskHeight = switcherMask.getHeight();

        // With a 160-pixel thumb and a 100-pixel mask, maxPos is 80 and minPos is 20. A checked
        // thumb then draws at x 0 and an unchecked one at -60.
        maxPos = thumbWidth / 2;
        minPos = maskWidth - thumbWidth / 2;
        // unchecked is still false here, because field initializers run after the super
        // constructor and before this call.
        thumbPos = unchecked ? minPos : maxPos;
        thumbX = toDrawX(thumbPos);

        float scale = getResources().getDisplayMetrics().density;
        // Example: at density 2, animDistance is 1100 pixels, so each step moves 17.6 pixels.
        animDistance = (int) (baseDistance * scale + 0.5f);
        offsetY = (int) (baseOffset * scale + 0.5f);

        bounds = new RectF(0, offsetY, switcherMask.getWidth(), switcherMask.getHeight() + offsetY);
        xferMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * The argument picks the direction, not the result. true gives a negative speed toward minPos
     * and ends unchecked, while false heads for maxPos and ends checked.
     */
    private void animateTo(boolean checked) {
        animating = true;
        animSpeed = checked ? -animDistance : animDistance;
        animPosition = thumbPos;

        // FontAdapter is run directly on the calling thread, not posted.
        new FontAdapter(this).run();
    }

    private void stopAnimating() {
        animating = false;
    }

    private void setThumbPosition(float position) {
        thumbPos = position;
        thumbX = toDrawX(thumbPos);
        invalidate();
    }

    final void stepAnimation() {
        // Each call adds 16/1000 of the speed. Reaching either end clamps the position, stops the
        // animation and posts the matching state.
        animPosition += animSpeed * 16 / 1000;

        if (animPosition <= minPos) {
            stopAnimating();
            animPosition = minPos;
            setCheckedDelayed(false);
        } else if (animPosition >= maxPos) {
            stopAnimating();
            animPosition = maxPos;
            setCheckedDelayed(true);
        }

        setThumbPosition(animPosition);
    }

    private void setCheckedDelayed(final boolean checked) {
        // The state change is posted through WordStyle 10 ms later instead of being applied inside
        // the step.
        postDelayed(new WordStyle(this, checked), 10);
    }

    @Override
    public boolean isChecked() {
        return !unchecked;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        canvas.saveLayerAlpha(bounds, alpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        if (switcherMask != null && !switcherMask.isRecycled())
            canvas.drawBitmap(switcherMask, 0, offsetY, paint);
        // SRC_IN keeps the bottom image only where the mask has pixels, so the sliding image is
        // cut to the mask's shape.
        paint.setXfermode(xferMode);

        if (switcherBottom != null && !switcherBottom.isRecycled())
            canvas.drawBitmap(switcherBottom, thumbX, offsetY, paint);

        paint.setXfermode(null);
        if (switcherBackground != null && !switcherBackground.isRecycled())
            canvas.drawBitmap(switcherBackground, 0, offsetY, paint);
        if (switcherCurrent != null && !switcherCurrent.isRecycled())
            canvas.drawBitmap(switcherCurrent, thumbX, offsetY, paint);

        canvas.restore();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Measure specs are ignored; the size is the mask's, with offsetY added above and below.
        setMeasuredDimension((int) maskWidth, (int) (maskHeight + offsetY * 2));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            int action = event.getAction();
            float x = event.getX();
            float y = event.getY();
            // dx and dy measure from the last ACTION_DOWN point and are only used on ACTION_UP.
            float dx = Math.abs(x - downX);
            float dy = Math.abs(y - downY);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    disallowParentIntercept();
                    // A drag starts from the resting end for the current state, not from any
                    // position mid-animation.
                    downPos = unchecked ? minPos : maxPos;
                    switcherCurrent = switcherPressed;
                    downX = x;
                    downY = y;
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float time = event.getEventTime() - event.getDownTime();
                    thumbPos = downPos + event.getX() - downX;
                    if (thumbPos >= maxPos) {
                        thumbPos = maxPos;
                    }
                    if (thumbPos <= minPos) {
                        thumbPos = minPos;
                    }
                    // With maxPos 80 and minPos 20, dragging a checked thumb 15 pixels left gives
                    // 65, which is above the midpoint of 50. pendingCheck is then false, and the
                    // release animates back to checked.
                    pendingCheck = thumbPos < (maxPos - minPos) / 2 + minPos;
                    // Only the drawing position changes during a drag; the checked state waits for
                    // the animation to end.
                    thumbX = toDrawX(thumbPos);

                    break;

                case MotionEvent.ACTION_UP:
                    switcherCurrent = switcherUnpressed;
                    final float time2 = event.getEventTime() - event.getDownTime();
                    // 位移和时长都很小时视为点击
                    if (dy < touchSlop && dx < touchSlop && time2 < pressTimeout) {
                        // The runnable is created once and reused. If post returns false,
                        // performClick runs at once instead.
                        if (clickRunnable == null)
                            clickRunnable = new UpdateChecker(this);
                        if (!post(clickRunnable))
                            performClick();
                    } else
                        animateTo(pendingCheck);
                    break;

                default:
                    break;
            }
            invalidate();
            return isEnabled();
        }
        return false;
    }

    @Override
    public boolean performClick() {
        // super.performClick is not called, so CheckBox's own toggle and click listener do not
        // run. A checked switch passes true and heads for minPos.
        animateTo(!unchecked);
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean un = !checked;
        // An unchanged state returns early, so repeated calls notify nothing.
        if (unchecked != un) {
            unchecked = un;
            thumbPos = un ? minPos : maxPos;
            thumbX = toDrawX(thumbPos);
            invalidate();
            // notifying blocks re-entry: a listener that calls setChecked changes the state and
            // thumb but triggers no further callbacks. The public listener runs before the widget
            // listener.
            if (!notifying) {
                notifying = true;
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(this, !unchecked);
                }
                if (widgetCheckedListener != null) {
                    widgetCheckedListener.onCheckedChanged(this, !unchecked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling drops the layer alpha to 127 and shows the pressed image.
        alpha = enabled ? alphaOn : 127;
        super.setEnabled(enabled);
        if (!enabled)
            try {
                switcherCurrent = switcherPressed;
                invalidate();
            } catch (Exception ignored) {
            }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is kept here rather than passed to CheckBox, and only this class's
        // setChecked calls it.
        checkedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetCheckedListener = listener;
    }

    @Override
    public void toggle() {
        // Passing the current unchecked flag as the new checked value flips the state.
        setChecked(unchecked);
    }
}
