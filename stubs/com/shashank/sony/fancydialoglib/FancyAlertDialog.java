// Stand-in for FancyAlertDialog (com.shashank.sony.fancydialoglib, not on Maven Central): a dialog with icon, title, message and positive/negative buttons in the given colours, built from code.
package com.shashank.sony.fancydialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class FancyAlertDialog {
    private final Dialog dialog;

    private FancyAlertDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public FancyAlertDialog show() {
        dialog.show();
        return this;
    }

    public FancyAlertDialog dismiss() {
        dialog.dismiss();
        return this;
    }

    public static class Builder {
        private final WeakReference<Context> context;
        private String title;
        private String message;
        private String positiveBtnText;
        private String negativeBtnText;
        private int icon;
        private int visibility;
        private Animation animation;
        private FancyAlertDialogListener pListener;
        private FancyAlertDialogListener nListener;
        private int pBtnColor;
        private int nBtnColor;
        private int bgColor;
        private boolean cancel;

        private Builder(Context context) {
            this.context = new WeakReference<>(context);
        }

        public static Builder with(Context context) {
            return new Builder(context);
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setBackgroundColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setBackgroundColorRes(int bgColor) {
            return setBackgroundColor(context.get().getResources().getColor(bgColor));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setPositiveBtnBackground(int pBtnColor) {
            this.pBtnColor = pBtnColor;
            return this;
        }

        public Builder setPositiveBtnBackgroundRes(int pBtnColor) {
            return setPositiveBtnBackground(context.get().getResources().getColor(pBtnColor));
        }

        public Builder setNegativeBtnText(String negativeBtnText) {
            this.negativeBtnText = negativeBtnText;
            return this;
        }

        public Builder setNegativeBtnBackground(int nBtnColor) {
            this.nBtnColor = nBtnColor;
            return this;
        }

        public Builder setNegativeBtnBackgroundRes(int nBtnColor) {
            return setNegativeBtnBackground(context.get().getResources().getColor(nBtnColor));
        }

        /** visibility: View.VISIBLE, View.INVISIBLE or View.GONE. */
        public Builder setIcon(int icon, int visibility) {
            this.icon = icon;
            this.visibility = visibility;
            return this;
        }

        public Builder setAnimation(Animation animation) {
            this.animation = animation;
            return this;
        }

        public Builder onPositiveClicked(FancyAlertDialogListener pListener) {
            this.pListener = pListener;
            return this;
        }

        public Builder onNegativeClicked(FancyAlertDialogListener nListener) {
            this.nListener = nListener;
            return this;
        }

        public Builder isCancellable(boolean cancel) {
            this.cancel = cancel;
            return this;
        }

        /** Builds the dialog; show() shows it. */
        public FancyAlertDialog build() {
            Context ctx = context.get();
            final Dialog dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(cancel);
            float density = ctx.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);

            LinearLayout root = new LinearLayout(ctx);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setGravity(Gravity.CENTER_HORIZONTAL);
            root.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(bgColor != 0 ? bgColor : Color.WHITE);
            background.setCornerRadius(8 * density);
            root.setBackground(background);

            ImageView iconView = new ImageView(ctx);
            if (icon != 0) {
                iconView.setImageResource(icon);
            }
            iconView.setVisibility(icon != 0 ? visibility : View.GONE);
            int iconSize = (int) (48 * density);
            root.addView(iconView, new LinearLayout.LayoutParams(iconSize, iconSize));

            TextView titleView = new TextView(ctx);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);

            TextView messageView = new TextView(ctx);
            messageView.setText(message);
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            messageView.setGravity(Gravity.CENTER);
            messageView.setPadding(0, padding / 2, 0, padding);
            root.addView(messageView);

            LinearLayout buttons = new LinearLayout(ctx);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.CENTER);
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            Button negativeButton = button(ctx, negativeBtnText != null ? negativeBtnText : "Cancel", nBtnColor, density);
            negativeButton.setVisibility(nListener != null ? View.VISIBLE : View.GONE);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (nListener != null) {
                        nListener.onClick(dialog);
                    }
                    dialog.dismiss();
                }
            });
            buttons.addView(negativeButton, weighted(density));

            Button positiveButton = button(ctx, positiveBtnText != null ? positiveBtnText : "OK", pBtnColor, density);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pListener != null) {
                        pListener.onClick(dialog);
                    }
                    dialog.dismiss();
                }
            });
            buttons.addView(positiveButton, weighted(density));

            dialog.setContentView(root);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                if (animation == Animation.POP) {
                    window.setWindowAnimations(android.R.style.Animation_Dialog);
                } else if (animation == Animation.SIDE) {
                    window.setWindowAnimations(android.R.style.Animation_Translucent);
                } else if (animation == Animation.SLIDE) {
                    window.setWindowAnimations(android.R.style.Animation_InputMethod);
                }
            }
            return new FancyAlertDialog(dialog);
        }

        private static Button button(Context ctx, String text, int color, float density) {
            Button button = new Button(ctx);
            button.setText(text);
            button.setAllCaps(false);
            button.setTextColor(Color.WHITE);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color != 0 ? color : Color.GRAY);
            shape.setCornerRadius(20 * density);
            button.setBackground(shape);
            return button;
        }

        private static LinearLayout.LayoutParams weighted(float density) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            int margin = (int) (4 * density);
            params.setMargins(margin, 0, margin, 0);
            return params;
        }
    }
}
