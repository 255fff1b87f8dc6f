/*
 * Stand-in for the materialshowcaseview library (uk.co.deanwild), which no registry here serves:
 * only the members that MainActivity calls, written from those calls.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An overlay over the activity's content: the mask colour over the screen with a window around
 * the target (where the target has a place on the screen), the title, and a button that takes
 * the overlay away.
 */
public class MaterialShowcaseView extends FrameLayout {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final TextView title;
    private final Button dismiss;
    private View target;
    private boolean circle;
    private Runnable onDismissed;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        setWillNotDraw(false);
        // Takes the touches meant for the screen under it.
        setClickable(true);
        maskPaint.setColor(Color.argb(230, 0, 0, 0));

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        dismiss = new Button(activity);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                onDismissed.run();
            }
        });
        content.addView(title);
        content.addView(dismiss);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Adds the overlay at once, with no fade-in, where the library fades it in.
     */
    void show(Activity activity, Runnable onDismissed) {
        this.onDismissed = onDismissed;
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        maskPath.reset();
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null && target.getWindowToken() != null && target.getWidth() > 0) {
            int[] own = new int[2];
            int[] at = new int[2];
            getLocationInWindow(own);
            target.getLocationInWindow(at);
            float left = at[0] - own[0];
            float top = at[1] - own[1];
            if (circle) {
                maskPath.addCircle(left + target.getWidth() / 2f, top + target.getHeight() / 2f,
                        Math.max(target.getWidth(), target.getHeight()) / 2f, Path.Direction.CW);
            } else {
                maskPath.addRect(left, top, left + target.getWidth(), top + target.getHeight(),
                        Path.Direction.CW);
            }
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    public static class Builder {

        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.title.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        /**
         * Also picks black or white for the title, whichever reads better on the mask.
         */
        public Builder setMaskColour(int colour) {
            view.maskPaint.setColor(colour);
            // Unlike the library, whose mask colour leaves the title colour alone, this weighs
            // red, green and blue by 299, 587 and 114: a white mask gives 255000, over 128000, so
            // the title turns black, while a black mask gives 0 and keeps it white.
            int light = Color.red(colour) * 299 + Color.green(colour) * 587 + Color.blue(colour) * 114;
            view.title.setTextColor(light > 128000 ? Color.BLACK : Color.WHITE);
            return this;
        }

        public Builder withRectangleShape() {
            view.circle = false;
            return this;
        }

        public Builder withCircleShape() {
            view.circle = true;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
