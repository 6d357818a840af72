// Stand-in for SweetAlert (cn.pedant.SweetAlert, the app's modified fork): a Dialog whose views are
// built in code (type mark or progress bar, optional custom image, title, content text, confirm and
// cancel buttons). The buttons carry the tags "confirm" and "cancel", the texts "title" and "content".
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SweetAlertDialog extends Dialog {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /** Called whenever the dialog goes away (dismiss, cancel, dismissDelay). */
    public interface OnDialogDismissListener {
        void onDialogDismiss();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OnDialogDismissListener mDismissListener;
    private final TextView mMark;
    private final ProgressBar mProgress;
    private final ImageView mCustomImage;
    private final TextView mTitle;
    private final TextView mContent;
    private final LinearLayout mButtons;
    private final Button mConfirm;
    private final Button mCancel;
    private int mType;
    private int mButtonsVisibility = View.VISIBLE;
    private OnSweetClickListener mConfirmListener;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE, null);
    }

    public SweetAlertDialog(Context context, int alertType, OnDialogDismissListener listener) {
        super(context);
        mDismissListener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);
        root.setMinimumWidth((int) (260 * dp));

        mMark = new TextView(context);
        mMark.setTextSize(36);
        mMark.setGravity(Gravity.CENTER);
        root.addView(mMark);
        mProgress = new ProgressBar(context);
        mProgress.setIndeterminate(true);
        root.addView(mProgress);
        mCustomImage = new ImageView(context);
        mCustomImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(mCustomImage, new LinearLayout.LayoutParams((int) (80 * dp), (int) (80 * dp)));

        mTitle = new TextView(context);
        mTitle.setTag("title");
        mTitle.setTextSize(19);
        mTitle.setTextColor(0xFF575757);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);
        mContent = new TextView(context);
        mContent.setTag("content");
        mContent.setTextSize(14);
        mContent.setTextColor(0xFF797979);
        mContent.setGravity(Gravity.CENTER);
        mContent.setVisibility(View.GONE);
        root.addView(mContent);

        mButtons = new LinearLayout(context);
        mButtons.setOrientation(LinearLayout.HORIZONTAL);
        mButtons.setGravity(Gravity.CENTER);
        mCancel = new Button(context);
        mCancel.setTag("cancel");
        mCancel.setText("取消");
        mCancel.setVisibility(View.GONE);
        mCancel.setOnClickListener(v -> dismissWithAnimation());
        mButtons.addView(mCancel);
        mConfirm = new Button(context);
        mConfirm.setTag("confirm");
        mConfirm.setText("确定");
        mConfirm.setOnClickListener(v -> {
            if (mConfirmListener != null) mConfirmListener.onClick(this);
            else dismissWithAnimation();
        });
        mButtons.addView(mConfirm);
        root.addView(mButtons);

        setContentView(root);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(false);
        changeAlertType(alertType);
    }

    public void changeAlertType(int alertType) {
        mType = alertType;
        mProgress.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        mCustomImage.setVisibility(alertType == CUSTOM_IMAGE_TYPE ? View.VISIBLE : View.GONE);
        String mark = alertType == ERROR_TYPE ? "✕" : alertType == SUCCESS_TYPE ? "✓" : alertType == WARNING_TYPE ? "!" : null;
        mMark.setText(mark);
        mMark.setTextColor(alertType == ERROR_TYPE ? 0xFFF27474 : alertType == SUCCESS_TYPE ? 0xFFA5DC86 : 0xFFF8BB86);
        mMark.setVisibility(mark == null ? View.GONE : View.VISIBLE);
        updateButtons();
    }

    public SweetAlertDialog setTitleText(String text) {
        mTitle.setText(text);
        mTitle.setVisibility(text == null ? View.GONE : View.VISIBLE);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        mContent.setText(text);
        return showContentText(text != null);
    }

    public SweetAlertDialog showContentText(boolean show) {
        mContent.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        mConfirm.setText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        mCancel.setText(text);
        return showCancelButton(text != null);
    }

    public SweetAlertDialog showCancelButton(boolean show) {
        mCancel.setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    /** Shows the image at this URL (loaded by Universal-Image-Loader when it is set up). */
    public SweetAlertDialog setCustomImage(String url) {
        changeAlertType(CUSTOM_IMAGE_TYPE);
        if (url != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, mCustomImage);
        }
        return this;
    }

    /** Dismisses the dialog after the given delay in milliseconds. */
    public SweetAlertDialog dismissDelay(int ms) {
        mHandler.postDelayed(this::dismiss, ms);
        return this;
    }

    public void dismissWithAnimation() {
        dismiss();
    }

    private void updateButtons() {
        mButtons.setVisibility(mType == PROGRESS_TYPE ? View.GONE : mButtonsVisibility);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacksAndMessages(null);
        if (mDismissListener != null) mDismissListener.onDialogDismiss();
    }
}
