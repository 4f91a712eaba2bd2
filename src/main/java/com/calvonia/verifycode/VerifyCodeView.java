/*
 * An EditText limited to six digits whose single TextWatcher turns edits into two events.
 * invalidContent fires whenever characters are removed, and inputComplete fires whenever an edit
 * that did not shrink the text leaves it at six characters. Until a listener is set, edits raise
 * nothing. getEditContent reads the current text.
 */
package com.calvonia.verifycode;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input for the six-character SMS code. Reports a complete code and each removed character
 * through its InputCompleteListener.
 */
public class VerifyCodeView extends EditText {

    private static final int MAX_LENGTH = 6;

    private InputCompleteListener inputCompleteListener;

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the filter caps input at six characters, a length of six means the code is full.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // The number input type brings up the numeric keyboard.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputCompleteListener == null) {
                    return;
                }
                // Any shrinking edit counts, including a backspace from six characters to five:
                // before 1, count 0.
                if (before > count) {
                    inputCompleteListener.invalidContent();
                } else if (s.length() == MAX_LENGTH) {
                    inputCompleteListener.inputComplete();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    public String getEditContent() {
        return getText().toString();
    }

    public interface InputCompleteListener {

        void inputComplete();

        void invalidContent();
    }
}
