// Stand-in for MPAndroidChart's PieChart (MPAndroidChart 3.0.x, not served): a plain View that keeps its
// PieData and draws it with Canvas calls: one slice per entry (starting at the top, clockwise), a hole in the
// middle, each slice's label and value (as a percent of the total when percent values are on), the legend
// and the description. Dragging turns the pie when rotation is enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Draws a pie whose slices take their share of the absolute total, and turns it when dragged, all
 * within onDraw and onTouchEvent. Unlike the library's PieChart, a tap selects no slice and
 * reports nothing.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean usePercentValues = false;
    private boolean rotationEnabled = true;
    private int holeColor = Color.WHITE;
    private float rotationAngle = 270f;
    private float touchAngle;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Whether slice values are shown as their percent of the total instead of as they are. */
    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }

    /** Whether dragging turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        this.rotationEnabled = enabled;
    }

    public void setHoleColor(int color) {
        this.holeColor = color;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTypeface(null);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.getDataSet() == null) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getValues();
        float legendHeight = legend.isEnabled() ? dp(20) : 0f;
        float cx = getWidth() / 2f;
        float cy = (getHeight() - legendHeight) / 2f;
        float radius = Math.max(0f, Math.min(getWidth(), getHeight() - legendHeight) / 2f - dp(8));
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);

        float total = 0f;
        for (PieEntry e : entries) {
            total += Math.abs(e.getValue());
        }

        // Slices
        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0f ? 360f * Math.abs(entries.get(i).getValue()) / total : 0f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }

        // Hole
        paint.setColor(holeColor);
        // Only the hole is drawn. By default the library also draws a translucent ring around it,
        // reaching out to 55% of the radius.
        canvas.drawCircle(cx, cy, radius * 0.5f, paint);

        // Labels and values, in the middle of the ring
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTypeface(data.getValueTypeface());
        paint.setColor(data.getValueTextColor());
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = total > 0f ? 360f * Math.abs(e.getValue()) / total : 0f;
            if (sweep == 0f) {
                // An empty slice has no room for its label.
                continue;
            }
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (Math.cos(middle) * radius * 0.75f);
            float y = cy + (float) (Math.sin(middle) * radius * 0.75f);
            float value = usePercentValues ? (total > 0f ? Math.abs(e.getValue()) / total * 100f : 0f) : e.getValue();
            String text = data.getValueFormatter() != null
                    ? data.getValueFormatter().getFormattedValue(value, e, 0, viewPortHandler)
                    : new DecimalFormat("###,###,##0.0").format(value);
            if (e.getLabel() != null) {
                // Entry labels take the value text colour here. By default the library draws them
                // in white, using its own entry-label paint.
                canvas.drawText(e.getLabel(), x, y, paint);
                y += paint.getTextSize();
            }
            canvas.drawText(text, x, y, paint);
            angle += sweep;
        }

        // Legend: one square and name per slice
        if (legend.isEnabled()) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(dp(11));
            paint.setTypeface(legend.getTypeface());
            float x = dp(8);
            float y = getHeight() - dp(6);
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(set.getColor(i));
                if (legend.getForm() == Legend.LegendForm.LINE) {
                    canvas.drawRect(x, y - dp(5), x + dp(8), y - dp(4), paint);
                } else {
                    canvas.drawRect(x, y - dp(8), x + dp(8), y, paint);
                }
                x += dp(12);
                String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
                paint.setColor(legend.getTextColor());
                canvas.drawText(label, x, y, paint);
                x += paint.measureText(label) + dp(12);
            }
        }

        if (description.isEnabled()) {
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(dp(8));
            paint.setTypeface(null);
            paint.setColor(Color.BLACK);
            canvas.drawText(description.getText(), getWidth() - dp(5), getHeight() - dp(5), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchAngle = angle - rotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Turning stops as soon as the finger lifts. By default the library keeps the pie
                // spinning and slows it down gradually.
                rotationAngle = angle - touchAngle;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
