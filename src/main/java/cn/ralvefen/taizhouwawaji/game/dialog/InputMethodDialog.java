/*
 * A bottom-anchored chat input dialog. Typed text and tapped quick phrases share one send path: it
 * trims, ignores blanks, notifies the listener, clears the field and closes the dialog.
 */
package cn.ralvefen.taizhouwawaji.game.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.ralvefen.commonlibrary.utils.DialogUtil;
import cn.ralvefen.taizhouwawaji.R;

import java.util.List;

/**
 * 聊天输入框：输入文字发送，或点一个快捷语直接发送
 */
public class InputMethodDialog extends Dialog {

    @BindView(R.id.layout_tags)
    LinearLayout mLayoutTags;
    @BindView(R.id.et_message)
    EditText mEtMessage;

    private List<String> mTags;
    private OnTextSendListener mOnTextSendListener;

    public InputMethodDialog(@NonNull Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_input_method);
        DialogUtil.adjustDialogLayout(this, true, false);
        // Placed at the bottom of the screen, next to the keyboard that opens with it.
        DialogUtil.setGravity(this, Gravity.BOTTOM);
        ButterKnife.bind(this);
        // 弹出时同时弹出软键盘
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * 设置快捷语
     */
    public void setTags(List<String> tags) {
        // The list is kept by reference and its views are rebuilt at once. The views are already
        // bound by the constructor.
        mTags = tags;
        fillTags();
    }

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        mOnTextSendListener = onTextSendListener;
    }

    private void fillTags() {
        // Old tag views are removed first, so a second setTags replaces the row instead of adding
        // to it. A null or empty list hides the row.
        mLayoutTags.removeAllViews();
        if (mTags == null || mTags.isEmpty()) {
            mLayoutTags.setVisibility(View.GONE);
            return;
        }
        mLayoutTags.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (final String tag : mTags) {
            // Inflated against the row so its layout params apply, but not attached until addView
            // below.
            TextView tagView = (TextView) inflater.inflate(R.layout.item_input_tag, mLayoutTags, false);
            tagView.setText(tag);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A quick phrase is sent directly, whatever text is in the field.
                    send(tag);
                }
            });
            mLayoutTags.addView(tagView);
        }
    }

    @OnClick(R.id.btn_send_message)
    public void onClickSend() {
        send(mEtMessage.getText().toString());
    }

    private void send(String text) {
        // Whitespace-only input such as three spaces trims to empty. Nothing is sent, and the
        // field and dialog stay as they are.
        String message = text.trim();
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (mOnTextSendListener != null) {
            mOnTextSendListener.onTextSend(message);
        }
        // The field is cleared after any send, so sending a quick phrase also throws away typed
        // text.
        mEtMessage.setText("");
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Focus is requested after show, so the field takes the keyboard that the window's soft
        // input mode opens.
        mEtMessage.requestFocus();
    }

    public interface OnTextSendListener {
        void onTextSend(String msg);
    }
}
