/*
 * Draws a football pitch that scales to any view size. onSizeChanged builds the vertical gradient
 * shader, because it depends on the height, and onDraw fills a rounded background with it. onDraw
 * then insets a field rectangle by a fixed margin and places every marking as a fraction of that
 * rectangle's width or height. Only the dot radii, stroke width, margin and corner arcs use fixed
 * dp sizes.
 */
package com.torverex.ui.sports;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Campo de futebol desenhado num Canvas: fundo em degrade vertical com cantos
 * arredondados e as linhas do campo (meio-campo, areas, arcos e escanteios).
 */
public final class PitchFieldView extends View {
    /**
     * Pixels per dp, read once in the constructor; dpToPx multiplies by it.
     */
    private final float density;
    /**
     * Reused on every draw to avoid allocating the field bounds each frame.
     */
    private final RectF fieldRect;
    private final Paint strokePaint;
    /**
     * Draws the centre spot and penalty spots in the same color as the lines.
     */
    private final Paint fillPaint;
    /**
     * Has no shader until onSizeChanged first runs.
     */
    private final Paint backgroundPaint;

    public PitchFieldView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PitchFieldView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.density = getResources().getDisplayMetrics().density;
        Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(dpToPx(1.5F));
        strokePaint.setColor(1509949439);
        this.strokePaint = strokePaint;
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(1509949439);
        this.fillPaint = fillPaint;
        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fieldRect = new RectF();
    }

    private final float dpToPx(float dp) {
        return dp * this.density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The first and last stops use the same color, so the field is darker at the top and
        // bottom edges and lighter in the middle; CLAMP keeps the end colors beyond the range.
        this.backgroundPaint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, h, new int[]{-14983648, -13730510, -14983648}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A view with no size yet has nothing to draw.
        if (w <= 0.0f || h <= 0.0f) {
            return;
        }
        float cornerRadius = dpToPx(14.0f);
        canvas.drawRoundRect(0.0f, 0.0f, w, h, cornerRadius, cornerRadius, this.backgroundPaint);
        float margin = dpToPx(12.0f);
        // On a 400x240 px view at density 2 the margin is 24 px, giving a field from (24,24) to
        // (376,216), so fw = 352 and fh = 192.
        this.fieldRect.set(margin, margin, w - margin, h - margin);
        float fw = this.fieldRect.width();
        float fh = this.fieldRect.height();
        float centerX = this.fieldRect.centerX();
        float centerY = this.fieldRect.centerY();
        canvas.drawRect(this.fieldRect, this.strokePaint);
        RectF rect = this.fieldRect;
        canvas.drawLine(centerX, rect.top, centerX, rect.bottom, this.strokePaint);
        // With fh = 192 the centre circle radius is 30.72 px.
        float radius = 0.16f * fh;
        canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
        canvas.drawCircle(centerX, centerY, dpToPx(2.0f), this.fillPaint);
        // Penalty areas are 0.15 of the field width deep and 0.58 of its height tall, centred
        // vertically: 52.8 by 111.36 px in the example.
        float penW = 0.15f * fw;
        float penH = 0.58f * fh;
        float penTop = centerY - (penH / 2);
        float penBottom = centerY + (penH / 2);
        float leftEdge = this.fieldRect.left;
        canvas.drawRect(leftEdge, penTop, leftEdge + penW, penBottom, this.strokePaint);
        float rightEdge = this.fieldRect.right;
        canvas.drawRect(rightEdge - penW, penTop, rightEdge, penBottom, this.strokePaint);
        // Goal areas use the same layout at 0.06 of the width and 0.3 of the height.
        float sixW = 0.06f * fw;
        float sixH = 0.3f * fh;
        float sixTop = centerY - (sixH / 2);
        float sixBottom = centerY + (sixH / 2);
        float sixLeftEdge = this.fieldRect.left;
        canvas.drawRect(sixLeftEdge, sixTop, sixLeftEdge + sixW, sixBottom, this.strokePaint);
        float sixRightEdge = this.fieldRect.right;
        canvas.drawRect(sixRightEdge - sixW, sixTop, sixRightEdge, sixBottom, this.strokePaint);
        // Penalty spots sit 0.105 of the width in from each goal line (36.96 px in the example);
        // the arc radius of 0.14 of the height (26.88 px) lets the arc reach past the 52.8 px
        // penalty area edge.
        float dotOffset = 0.105f * fw;
        float arcR = fh * 0.14f;
        canvas.drawCircle(this.fieldRect.left + dotOffset, centerY, dpToPx(1.5f), this.fillPaint);
        // Angles run clockwise from the positive x axis, so -52 with a 104 sweep makes an arc
        // centred on 0 degrees that faces the centre of the field.
        canvas.drawArc(new RectF((this.fieldRect.left + dotOffset) - arcR, centerY - arcR, (this.fieldRect.left + dotOffset) + arcR, centerY + arcR), -52.0f, 104.0f, false, this.strokePaint);
        canvas.drawCircle(this.fieldRect.right - dotOffset, centerY, dpToPx(1.5f), this.fillPaint);
        // Starting at 128 centres the right-hand arc on 180 degrees, so it faces the centre from
        // the other side.
        canvas.drawArc(new RectF((this.fieldRect.right - dotOffset) - arcR, centerY - arcR, (this.fieldRect.right - dotOffset) + arcR, centerY + arcR), 128.0f, 104.0f, false, this.strokePaint);
        float cornerArcR = dpToPx(7.0f);
        float topLeftX = this.fieldRect.left;
        float topLeftY = this.fieldRect.top;
        // Each corner arc is centred on a field corner, and its 90 degree sweep is chosen so that
        // only the quarter lying inside the field is drawn.
        canvas.drawArc(new RectF(topLeftX - cornerArcR, topLeftY - cornerArcR, topLeftX + cornerArcR, topLeftY + cornerArcR), 0.0f, 90.0f, false, this.strokePaint);
        float topRightX = this.fieldRect.right;
        float topRightY = this.fieldRect.top;
        canvas.drawArc(new RectF(topRightX - cornerArcR, topRightY - cornerArcR, topRightX + cornerArcR, topRightY + cornerArcR), 90.0f, 90.0f, false, this.strokePaint);
        float bottomLeftX = this.fieldRect.left;
        float bottomLeftY = this.fieldRect.bottom;
        canvas.drawArc(new RectF(bottomLeftX - cornerArcR, bottomLeftY - cornerArcR, bottomLeftX + cornerArcR, bottomLeftY + cornerArcR), 270.0f, 90.0f, false, this.strokePaint);
        float bottomRightX = this.fieldRect.right;
        float bottomRightY = this.fieldRect.bottom;
        canvas.drawArc(new RectF(bottomRightX - cornerArcR, bottomRightY - cornerArcR, bottomRightX + cornerArcR, bottomRightY + cornerArcR), 180.0f, 90.0f, false, this.strokePaint);
    }
}
