// Stand-in for the chart library's pie chart view: it draws what it is given with plain Canvas
// calls and no animation: one slice per entry, sized by its value, in the data set's colours, each
// labelled with its entry's label and its share in percent (or its value), and the hole in the hole
// colour when it is enabled. Description, offsets, friction, the translucent circle and the
// animation are not drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;
import java.util.Locale;

public class PieChart extends View {
    private PieData data;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDescription(Description description) {
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
    }

    public void setDragDecelerationFrictionCoef(float coefficient) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleRadius(float radius) {
    }

    /**
     * Nothing animates here; the real chart animates its Y values over the given time.
     */
    public void animateY(int durationMillis, Easing.EasingOption option) {
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub draws nothing; the real chart shows its no-data text.
        if (data == null) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) * 0.45f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }

        // Slices start at the top and go clockwise.
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setStyle(Paint.Style.FILL);
        float angle = 270f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = 360f * entries.get(i).getValue() / total;
            paint.setColor(dataSet.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, radius * 0.5f, paint);
        }

        // Each slice's label and value, in two lines at the middle of the slice.
        paint.setColor(dataSet.getValueTextColor());
        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setShadowLayer(3f, 0f, 0f, Color.BLACK);
        angle = 270f;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            PieEntry entry = entries.get(i);
            float sweep = 360f * entry.getValue() / total;
            if (sweep > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                float x = centerX + (float) Math.cos(middle) * radius * (drawHole ? 0.75f : 0.6f);
                float y = centerY + (float) Math.sin(middle) * radius * (drawHole ? 0.75f : 0.6f);
                String value = usePercentValues
                        ? String.format(Locale.getDefault(), "%.1f %%", 100f * entry.getValue() / total)
                        : String.valueOf(entry.getValue());
                canvas.drawText(entry.getLabel(), x, y, paint);
                canvas.drawText(value, x, y + paint.getTextSize(), paint);
            }
            angle += sweep;
        }
        paint.clearShadowLayer();
    }
}
