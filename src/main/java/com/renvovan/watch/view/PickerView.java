package com.renvovan.watch.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renvovan.watch.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The Class PickerView.
 */
public class PickerView extends View {

    /**
     * The picker listener.
     */
    PickerListener listener;

    /**
     * Instantiates a new picker view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Instantiates a new picker view.
     *
     * @param context the context
     */
    public PickerView(Context context) {
        super(context);
        init();
    }

    /**
     * Compute a scale factor from the Y.
     *
     * @param totalY The total Y.
     * @param Y      The current Y.
     * @return The scale factor.
     */
    private static float computeScale(float totalY, float Y) {
        // Scale falls off quadratically with distance: 1 at Y=0, 0.75 at Y=totalY/2, 0 at totalY;
        // values beyond that are clamped to 0.
        float scale = (float) (1 - Math.pow(Y / totalY, 2));
        return scale < 0 ? 0 : scale;
    }

    /**
     * Draw an item.
     *
     * @param canvas The canvas.
     * @param index  The item index.
     * @param flag   The direction flag.
     */
    private void drawItem(Canvas canvas, int index, int flag) {
        // Items are spaced 2.8 × minTextSize apart, so a 200 px view gives 70 px spacing. flag is
        // -1 above and +1 below, which keeps offsetY the distance from centre.
        float offsetY = 2.8f * minTextSize * index + flag * offset;
        float scale = computeScale(viewHeight / 4.0f, offsetY);   //计算缩放倍率
        //根据缩放倍率计算新的文字尺寸
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        //根据缩放倍率计算透明度
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        //计算文字坐标
        float x = (float) (viewWidth / 2.0);
        // This works out to centre + flag × spacing × index + offset, because flag × flag is 1, so
        // every item moves with the drag.
        float middleY = (float) (viewHeight / 2.0 + offsetY * flag);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        // Subtracting half of top+bottom centres the glyphs on middleY; top is negative, bottom
        // positive.
        float baseY = (float) (middleY - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // The loops in onDraw keep selectedIndex + index × flag inside the list.
        canvas.drawText(items.get(selectedIndex + index * flag), x, baseY, paint);
    }

    /**
     * Initialize the picker.
     */
    private void init() {
        timer = new Timer();
        items = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        // Alpha is overwritten on every draw, so only the RGB part of textColor shows.
        paint.setColor(textColor);
        Resources resources = getContext().getResources();
        dividerColor = resources.getColor(R.color.divide);
    }

    /**
     * return the selected picker item.
     *
     * @return the selected item.
     */
    public final String getSelectedItem() {
        // Throws if items is empty or selectedIndex is out of range.
        return items.get(selectedIndex);
    }

    /**
     * Set the default selected item.
     *
     * @param selected The selected item.
     */
    public final void setSelectedItem(String selected) {
        // The first match wins; with no match selectedIndex is left unchanged. A null entry in
        // items throws here.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).equals(selected)) {
                selectedIndex = i;
                break;
            }
        }
    }

    /**
     * Set the picker items.
     *
     * @param list The item list.
     */
    public final void setItems(ArrayList list) {
        // The list is held by reference and dragging rotates it in place, so the caller's list is
        // reordered. Start index is the middle: 5 items give 2, 4 items give 2.
        items = list;
        selectedIndex = items.size() / 2;
        invalidate();  //重绘
    }

    /**
     * OnDraw method.
     *
     * @param canvas The canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //如果没有item或还没有测量完成则直接返回
        if (!measured || items == null || items.size() <= 0) {
            return;
        }
        //画被选中的item
        float scale = computeScale(viewHeight / 4.0f, offset);   //计算缩放倍率
        //根据缩放倍率计算新的文字尺寸
        float size = (maxTextSize - minTextSize) * scale + minTextSize;
        paint.setTextSize(size);
        //根据缩放倍率计算透明度
        paint.setAlpha((int) ((maxAlpha - minAlpha) * scale + minAlpha));
        //计算文字坐标
        float x = (float) (viewWidth / 2.0);
        float middleY = (float) (viewHeight / 2.0 + offset);
        Paint.FontMetricsInt fmi = paint.getFontMetricsInt();
        float baseY = (float) (middleY - (fmi.bottom / 2.0 + fmi.top / 2.0));
        // The selected item sits at centre + offset, larger and more opaque the nearer offset is
        // to 0.
        canvas.drawText(items.get(selectedIndex), x, baseY, paint);
        //画上面的item
        for (int itemIndex = 1; (selectedIndex - itemIndex) >= 0; itemIndex++) {
            drawItem(canvas, itemIndex, -1);
        }
        //画下面的item
        for (int itemIndex = 1; (selectedIndex + itemIndex) < items.size(); itemIndex++) {
            drawItem(canvas, itemIndex, 1);
        }
        //画分割线
        paint.setColor(dividerColor);
        // Dividers sit maxTextSize/2 + 5 px from centre: a 200 px view puts them at y=70 and
        // y=130.
        canvas.drawLine(0, centerY - dividerOffset - 5, viewWidth, centerY - dividerOffset - 5, paint);
        canvas.drawLine(0, centerY + dividerOffset + 5, viewWidth, centerY + dividerOffset + 5, paint);
        // The same paint is reused for text on the next draw, so its colour is restored.
        paint.setColor(textColor);
    }

    /**
     * OnMeasure method.
     *
     * @param widthMeasureSpec  The width measure spec.
     * @param heightMeasureSpec The height measure spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        //按照View的高度计算字体大小
        maxTextSize = viewHeight / 4.0f;
        minTextSize = maxTextSize / 2f;
        centerY = viewHeight / 2;
        dividerOffset = (int) (maxTextSize / 2);
        measured = true;
        invalidate();
    }

    /**
     * OnTouchEvent method.
     *
     * @param event The motion event.
     * @return The result.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation so the finger takes over from the current
                // offset.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // With no items there is nothing to drag.
                if (items.isEmpty()) {
                    break;
                }
                offset += (event.getY() - lastTouchY);
                // Past half a spacing, the last item moves to the front and offset drops by one
                // spacing, so the text stays put while the list rotates under a fixed
                // selectedIndex.
                if (offset > (minTextSize * 2.8f / 2)) {
                    //往下滑超过离开距离
                    String last = items.get(items.size() - 1);
                    items.remove(items.size() - 1);
                    items.add(0, last);
                    offset -= minTextSize * 2.8f;
                } else if (offset < (-2.8f * minTextSize / 2)) {
                    //往上滑超过离开距离
                    String first = items.get(0);
                    items.remove(0);
                    items.add(first);
                    offset += minTextSize * 2.8f;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // With no drift there is nothing to settle; otherwise a task posts every 10 ms to
                // the handler, which steps offset toward 0.
                if (Math.abs(offset) < 0.0001) {
                    offset = 0;
                    break;
                }
                // Cancelling first keeps only one settle loop running.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                scrollTask = new PickerScrollTask(this, handler);
                timer.schedule(scrollTask, 0, 10);
                break;
        }
        return true;
    }

    /**
     * The scroll task.
     */
    PickerScrollTask scrollTask;

    /**
     * Offset.
     */
    float offset = 0;

    /**
     * The selected index.
     */
    int selectedIndex;

    /**
     * The item list.
     */
    ArrayList<String> items;

    /**
     * The handler.
     */
    Handler handler = new PickerHandler(this);

    /**
     * The timer.
     */
    private Timer timer;

    /**
     * The paint.
     */
    private Paint paint;

    /**
     * The divider color.
     */
    private int dividerColor;

    /**
     * The divider offset.
     */
    private int dividerOffset;

    /**
     * The center Y.
     */
    private int centerY;

    /**
     * The last touch Y.
     */
    private float lastTouchY;

    /**
     * The max text size.
     */
    private float maxTextSize = 40;

    /**
     * The min text size.
     */
    private float minTextSize = 20;

    /**
     * The max alpha.
     */
    private float maxAlpha = 255;

    /**
     * The min alpha.
     */
    private float minAlpha = 120;

    /**
     * The view width.
     */
    private int viewWidth;

    /**
     * The view height.
     */
    private int viewHeight;

    /**
     * The measured.
     */
    private boolean measured = false;

    /**
     * The text color.
     */
    private int textColor = 0;
}
