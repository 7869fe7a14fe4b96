/*
 * Builds a confirmation-style dialog from the lqtdialog layout and LqtDialog style. The nested
 * Builder stores a title, message, two button texts with listeners, a progress flag and an
 * optional custom view. create() reads those fields at call time to show or hide each section and
 * wire the buttons, so setters must be called before create(); later setter calls do not change a
 * dialog that has already been built. The returned dialog is not shown; the caller must call
 * show(), which swallows any exception from the platform.
 */
package com.melrivan.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrivan.mobile.R;

public class LqtDialog extends Dialog {
    private Context context;
    private Button mBtnCancel, mBtnOk;
    private ProgressBar progressBar;
    private static final String TAG = "HycsDialog";

    public LqtDialog(Context context) {
        super(context);
        this.context = context;
    }

    public LqtDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "hycsdialog oncreate--------");
    }

    @Override
    public void show() {
        // Any exception from super.show() is printed and not rethrown, so callers get no signal
        // that the dialog failed to appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The callback receives the dialog itself so the handler can dismiss it, because a button with
     * a listener does not dismiss on its own.
     */
    public interface OnClickListener {
        public void onClick(LqtDialog dialog);
    }

    public static class Builder {

        private Context context;
        private String title;
        private String message;
        private String confirmButtonText;
        private String cancelButtonText;
        private View contentView;
        /**
         * These listeners are package-private and are read by the anonymous click handlers built
         * in create(), not copied into the dialog.
         */
        OnClickListener confirmListener;
        OnClickListener cancelListener;
        private boolean isShowProgress;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only read in create(), which shows or hides dialog_progress from this flag.
         */
        public void setProgess(boolean isShow) {
            isShowProgress = isShow;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Set the positive button text and its listener
         */
        public void setPositiveButton(String buttonText,
                                      OnClickListener listener) {
            this.confirmButtonText = buttonText;
            this.confirmListener = listener;
        }

        /**
         * Set the negative button text and its listener
         */
        public void setNegativeButton(String buttonText,
                                      OnClickListener listener) {
            this.cancelButtonText = buttonText;
            this.cancelListener = listener;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         */
        public void setView(View v) {
            this.contentView = v;
        }

        /**
         * Create the custom dialog
         */
        public LqtDialog create() {
            final LqtDialog dialog = new LqtDialog(context,
                    R.style.LqtDialog);
            dialog.setContentView(R.layout.lqtdialog);
            // Both branches set visibility explicitly, so the result does not depend on the
            // layout's default for dialog_progress.
            if (isShowProgress ) {
                dialog.findViewById(R.id.dialog_progress).setVisibility(View.VISIBLE);
            }else{
                dialog.findViewById(R.id.dialog_progress).setVisibility(View.GONE);
            }

            // set the dialog title
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = (TextView) dialog.findViewById(R.id.dialog_title);
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
            } else {
                LinearLayout title_layout = (LinearLayout) dialog.findViewById(R.id.dialog_titlelayout);
                View divider = dialog.findViewById(R.id.dialog_divider);
                title_layout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

            // set the message
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = (TextView) dialog.findViewById(R.id.dialog_message);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(message);
            }

            // set the confirm button
            if (!TextUtils.isEmpty(confirmButtonText)) {
                Button ok =(Button) dialog.findViewById(R.id.dialog_button_ok);
                ok.setVisibility(View.VISIBLE);
                ok.setText(confirmButtonText);
                // With a listener the click calls only that listener, so the dialog stays open
                // unless the listener dismisses it.
                if (confirmListener != null) {
                    ok.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    confirmListener.onClick(dialog);
                                }
                            });
                } else {
                    // Without a listener the button still works and simply closes the dialog.
                    ok.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
            // set the cancel button
            if (!TextUtils.isEmpty(cancelButtonText)) {
                Button cancel = (Button) dialog.findViewById(R.id.dialog_button_cancel);
                cancel.setVisibility(View.VISIBLE);
                cancel.setText(cancelButtonText);
                if (cancelListener != null) {
                    cancel.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    cancelListener.onClick(dialog);
                                }
                            });
                } else {
                    cancel.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
            // set the custom content view
            if (contentView != null) {
                // replace the dialog body with the contentView
                LinearLayout content =(LinearLayout) dialog.findViewById(R.id.dialog_content);
                // Everything the layout placed inside dialog_content is removed first, so the
                // custom view replaces the body instead of appearing beside it.
                content.removeAllViews();
                // Full width and content height.
                content.addView(contentView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }

            return dialog;
        }
    }

}
