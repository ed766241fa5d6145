/*
 * Custom view that draws a centered row of page dots: every position gets a grey dot, and the
 * current page is overlaid in the primary dark color. A host calls computeIndicatorWidth with the
 * page count, then setCurrentPage and setPercent as paging moves, and percent cross-fades the
 * current dot into the next one. The setters only store values and don't request a redraw, so
 * onDraw picks them up the next time the view is drawn.
 */
package app.ir.alaks.iran.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import app.ir.alaks.iran.R;

public class Indicator extends View {
    Context ctx;

    /**
     * Dot radius and per-dot slot width, both in raw pixels.
     */
    private int radious=6;
    private int count;
    private int space=30;
    private int width;
    /**
     * Left edge of the dot row, computed from the screen width rather than the view width.
     */
    private int offset;
    private int screenWidth;
    /**
     * 0 shows only the current dot filled, and values toward 1 shift the fill to the next dot.
     */
    private float percent;
    private int currentIndex;

    public Indicator(Context context) {
        super(context);
        ctx=context;
        initialize();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public Indicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        ctx=context;
        initialize();

    }

    public Indicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx=context;
        initialize();

    }
    public Indicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ctx=context;
        initialize();
    }

    Paint fill;
    Paint stroke;
    public void initialize(){
        fill=new Paint();
        fill.setStyle(Paint.Style.FILL);
        fill.setColor(ContextCompat.getColor(ctx,R.color.colorPrimaryDark));
        fill.setAntiAlias(true);
        // Despite its name, this paint fills. It draws the grey base dot under every position.
        stroke=new Paint();
        stroke.setStyle(Paint.Style.FILL);
        stroke.setColor(Color.parseColor("#BDBDBD"));
        stroke.setAntiAlias(true);

        // Screen width is read once, so a later change in width isn't reflected until the view is
        // rebuilt.
        DisplayMetrics displayMetrics=ctx.getResources().getDisplayMetrics();
        screenWidth=displayMetrics.widthPixels;

    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i("LOG", "test: " + currentIndex);
        // Dot i is centered at x = offset + 30i + 15 and y = radious + 2 = 8. The shared fill
        // paint gets its alpha set inside the same iteration that draws it.
        for (int i = 0; i < count; i++) {
            boolean fillElem = false;
            boolean trsElem = false;

            // Example: with currentIndex 1 and percent 0.25, dot 1 is drawn at alpha 191 and dot 2
            // at alpha 63. At percent 0 only the current dot fills, at alpha 255.
            if (currentIndex == i) {
                fillElem = true;
                fill.setAlpha((int) ((1 - percent) * 255));
            }

            if (percent > 0 && (i == currentIndex + 1)) {

                fillElem = true;
                fill.setAlpha((int) (percent * 255));
            }
            if (percent == 0) {
                if (currentIndex == i) {
                    fillElem = true;
                    if (percent > 0) {
                        trsElem = true;
                    }
                    fill.setAlpha((int) ((1 - percent) * 255));
                }
            }
            canvas.drawCircle(offset + (space * i) + (space / 2), radious + 2, radious, stroke);
            if (fillElem) {
                if (trsElem) {

                    canvas.drawCircle(offset + (space * i) + (space / 2), radious + 2, radious, fill);
                } else {
                    canvas.drawCircle(offset + (space * i) + (space / 2), radious + 2, radious, fill);
                }
            }
        }
    }

    /**
     * Example: 5 pages on a 1080 px screen give width 150 and offset 465, so the dots are centered
     * at 480, 510, 540, 570 and 600, with the middle dot at the screen's center. The offset goes
     * negative when the row is wider than the screen.
     */
    public void computeIndicatorWidth(int count) {
        this.count = count;
        width = this.count * space;

        offset = (screenWidth - width) / 2;
    }

    public void setPercent(float percent) {
        this.percent = percent;
    }

    public void setCurrentPage(int currentPage) {
        this.currentIndex = currentPage;
    }

}
