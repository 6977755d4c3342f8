// Stand-in for the GuideView library's (smartdevelop.ir.eram.showcaseviewlib, not on Maven Central) GuideView: a dimmed overlay over the Activity that frames the target view, shows the title and text, and calls the listener when dismissed.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.config.PointerType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class GuideView extends FrameLayout {
    private static final float INDICATOR_HEIGHT_DP = 30f;
    private static final float MESSAGE_MARGIN_DP = 16f;

    private final View target;
    private final float density;
    private final LinearLayout messageView;
    private final TextView titleView;
    private final TextView contentView;
    private final RectF targetRect = new RectF();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path dimPath = new Path();
    private Gravity gravity = Gravity.auto;
    private DismissType dismissType = DismissType.targetView;
    private PointerType pointerType = PointerType.circle;
    private GuideListener guideListener;
    private boolean messageAbove;
    private boolean showing;

    private GuideView(Context context, View target) {
        super(context);
        this.target = target;
        this.density = context.getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        dimPaint.setColor(0xdd000000);
        dimPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(Color.WHITE);
        pointerPaint.setStrokeWidth(3 * density);

        messageView = new LinearLayout(context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (10 * density);
        messageView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        messageView.setBackground(background);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.addView(titleView);

        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.addView(contentView);

        addView(messageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public boolean isShowing() {
        return showing;
    }

    /** Lays the guide over the whole Activity window. */
    public void show() {
        // This stub adds the overlay at once, with no fade-in; the library's show() starts an
        // alpha animation on the overlay.
        Activity activity = activityOf(getContext());
        if (activity == null) {
            throw new IllegalStateException("GuideView needs an Activity context");
        }
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(false);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this);
        showing = true;
    }

    /** Removes the guide and tells the listener, passing the target view. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        showing = false;
        if (guideListener != null) {
            guideListener.onDismiss(target);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
    }

    public void setContentText(String text) {
        contentView.setText(text);
    }

    public void setTitleTypeFace(Typeface typeface) {
        titleView.setTypeface(typeface);
    }

    public void setContentTypeFace(Typeface typeface) {
        contentView.setTypeface(typeface);
    }

    public void setTitleTextSize(int size) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setContentTextSize(int size) {
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxWidth = Math.max(0, width - (int) (2 * MESSAGE_MARGIN_DP * density));
        LayoutParams params = (LayoutParams) messageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        messageView.setMinimumWidth(0);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (messageView.getMeasuredWidth() > maxWidth) {
            params.width = maxWidth;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] own = new int[2];
        int[] located = new int[2];
        getLocationOnScreen(own);
        target.getLocationOnScreen(located);
        float x = located[0] - own[0];
        float y = located[1] - own[1];
        targetRect.set(x, y, x + target.getWidth(), y + target.getHeight());

        float indicator = INDICATOR_HEIGHT_DP * density;
        float margin = MESSAGE_MARGIN_DP * density;
        int width = messageView.getMeasuredWidth();
        int height = messageView.getMeasuredHeight();
        float messageX = gravity == Gravity.center || gravity == Gravity.sidecenter
                ? targetRect.centerX() - width / 2f
                : targetRect.right - width;
        messageX = Math.max(margin, Math.min(messageX, getWidth() - margin - width));
        messageAbove = targetRect.top + indicator > getHeight() / 2f;
        float messageY = messageAbove ? targetRect.top - height - indicator : targetRect.bottom + indicator;
        messageY = Math.max(0, Math.min(messageY, getHeight() - height));
        messageView.setX(messageX);
        messageView.setY(messageY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float corner = 15;
        dimPath.reset();
        dimPath.setFillType(Path.FillType.EVEN_ODD);
        dimPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        dimPath.addRoundRect(targetRect, corner, corner, Path.Direction.CW);
        canvas.drawPath(dimPath, dimPaint);

        if (pointerType == PointerType.none) {
            return;
        }
        float x = targetRect.centerX();
        float startY = messageAbove ? targetRect.top - 5 * density : targetRect.bottom + 5 * density;
        float endY = messageAbove ? messageView.getY() + messageView.getHeight() : messageView.getY();
        canvas.drawLine(x, startY, x, endY, pointerPaint);
        if (pointerType == PointerType.circle) {
            canvas.drawCircle(x, startY, 6 * density, pointerPaint);
        } else {
            float size = 8 * density;
            float direction = messageAbove ? 1 : -1;
            Path arrow = new Path();
            arrow.moveTo(x, startY);
            arrow.lineTo(x - size, startY - direction * size);
            arrow.lineTo(x + size, startY - direction * size);
            arrow.close();
            canvas.drawPath(arrow, pointerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        boolean inMessage = x >= messageView.getX() && x <= messageView.getX() + messageView.getWidth()
                && y >= messageView.getY() && y <= messageView.getY() + messageView.getHeight();
        boolean inTarget = targetRect.contains(x, y);
        switch (dismissType) {
            case outside:
                if (!inMessage) {
                    dismiss();
                }
                break;
            case anywhere:
                dismiss();
                break;
            case targetView:
                if (inTarget) {
                    target.performClick();
                    dismiss();
                }
                break;
            case selfView:
                if (inMessage) {
                    dismiss();
                }
                break;
            case outsideTargetAndMessage:
                if (!inMessage && !inTarget) {
                    dismiss();
                }
                break;
        }
        return true;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private View targetView;
        private String title;
        private String contentText;
        private Gravity gravity;
        private DismissType dismissType;
        private PointerType pointerType;
        private Typeface titleTypeFace;
        private Typeface contentTypeFace;
        private int titleTextSize;
        private int contentTextSize;
        private GuideListener guideListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            this.targetView = view;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setTitleTypeFace(Typeface typeFace) {
            this.titleTypeFace = typeFace;
            return this;
        }

        public Builder setContentTypeFace(Typeface typeFace) {
            this.contentTypeFace = typeFace;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            this.titleTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            this.contentTextSize = size;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setPointerType(PointerType pointerType) {
            this.pointerType = pointerType;
            return this;
        }

        public Builder setGuideListener(GuideListener guideListener) {
            this.guideListener = guideListener;
            return this;
        }

        public GuideView build() {
            GuideView guideView = new GuideView(context, targetView);
            guideView.gravity = gravity != null ? gravity : Gravity.auto;
            guideView.dismissType = dismissType != null ? dismissType : DismissType.targetView;
            guideView.pointerType = pointerType != null ? pointerType : PointerType.circle;
            guideView.setTitle(title);
            if (contentText != null) {
                guideView.setContentText(contentText);
            }
            if (titleTextSize != 0) {
                guideView.setTitleTextSize(titleTextSize);
            }
            if (contentTextSize != 0) {
                guideView.setContentTextSize(contentTextSize);
            }
            if (titleTypeFace != null) {
                guideView.setTitleTypeFace(titleTypeFace);
            }
            if (contentTypeFace != null) {
                guideView.setContentTypeFace(contentTypeFace);
            }
            guideView.guideListener = guideListener;
            return guideView;
        }
    }
}
