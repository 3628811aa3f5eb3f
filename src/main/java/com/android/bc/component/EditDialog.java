/*
 * A text-entry dialog with cancel and confirm buttons that reports the result through an
 * InputListener. Confirm hands the text to the listener and dismisses the dialog, unless the text
 * is empty, in which case a warning view appears and the dialog stays open. A TextWatcher rewrites
 * every edit: it drops a leading space and every non-ASCII byte, writes the filtered text back,
 * and restores the cursor. setInputListener must be called before either button is clicked,
 * because both handlers call the listener without a null check.
 */
package com.android.bc.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.bc.R;

import java.util.ArrayList;
import java.util.List;

public class EditDialog extends Dialog {

    private static final String TAG = "EditDialog";
    private Button mLeftButton;
    private Button mRightButton;
    private FrameLayout mContainerView;
    private TextView mTvWarn;
    private EditText mEdt;
    private InputListener listener;

    public EditDialog(Context context) {
        super(context, R.style.DIALOG_DOWNLOAD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate does not call setCancelable(false), so only touches outside the dialog are
        // blocked and the back key can still close it without reaching the listener.
        setContentView(R.layout.edit_dialog);
        setCanceledOnTouchOutside(false);
        initView();
        initEvent();
    }

    private void initEvent() {
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = mEdt.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    //不能为空
                    showEmptyNotAllowedWarn();
                } else {
                    listener.onInputDone(text);
                    dismiss();
                }
            }
        });
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancel();
                dismiss();
            }
        });

        mEdt.addTextChangedListener(new TextWatcher() {
            // tmp holds the last filtered string. Because setText below fires this watcher again,
            // the equality checks stop that second pass and prevent endless recursion.
            String tmp = null;
            public int latestTextSelection;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = s.toString();
                if (!str.equals(tmp)) {
                    // Records where the cursor should land, at the end of the inserted text: start
                    // + count.
                    latestTextSelection = start + count;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!str.equals(tmp)) {
                    // drop a leading space and every non-ASCII byte
                    byte[] strByte = str.getBytes();
                    List<Byte> strBytes = new ArrayList<Byte>();
                    // getBytes uses the platform default charset, which is UTF-8 on Android, and
                    // every byte of a multi-byte character has the high bit set, so whole
                    // characters are removed. For example, " aé" gives bytes 32, 97, 0xC3, 0xA9
                    // and becomes "a". Only a space at index 0 is dropped; later spaces stay.
                    for (int i = 0; i < strByte.length; i++) {
                        if (i == 0 && strByte[0] == 32) {
                            continue;
                        } else if (!((strByte[i] & 128) == 128)) {
                            strBytes.add(strByte[i]);
                        }
                    }
                    byte[] strBytesChange = new byte[strBytes.size()];
                    for (int i = 0; i < strBytes.size(); i++) {
                        strBytesChange[i] = strBytes.get(i);
                    }
                    tmp = new String(strBytesChange);
                    mEdt.setText(tmp);
                    // The cursor is clamped because filtering can shorten the text. Typing "é"
                    // after "ab" records 3, but the text is still "ab", so the cursor goes to 2.
                    int selection = latestTextSelection > mEdt.getText().length() ? mEdt.getText().length() : latestTextSelection;
                    mEdt.setSelection(selection);
                }
            }
        });
    }

    private void initView() {
        mLeftButton = (Button) findViewById(R.id.yes);
        mRightButton = (Button) findViewById(R.id.no);
        mTvWarn = (TextView) findViewById(R.id.tv_preset_warning);
        mEdt = (EditText) findViewById(R.id.edt_set);
        mEdt.setInputType ( InputType.TYPE_CLASS_TEXT);
    }

    /**
     * Nothing in this class hides the warning again once it is shown.
     */
    public void showEmptyNotAllowedWarn() {
        mTvWarn.setVisibility(View.VISIBLE);
    }

    public interface InputListener {
        void onInputDone(String text);

        void onCancel();
    }

    public void setInputListener(InputListener listenerN) {
        this.listener = listenerN;
    }


}
