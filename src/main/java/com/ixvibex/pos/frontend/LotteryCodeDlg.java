/*
 * Asks for an eight-character lottery code, typed or scanned, and passes a valid code to a
 * completion listener. init connects the Enter key and the OK button to handleCode, starts a
 * scanner animation, shows the dialog and, if a barcode reader exists, starts a reader thread that
 * works with the input field. handleCode checks the code and either calls the completion listener,
 * hides the keyboard and dismisses, or reports an error message. onStop ends the reader thread.
 */
package com.ixvibex.pos.frontend;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReader;
import com.ixvibex.pos.utils.barcode_reader.BarCodeReaderThread;

class LotteryCodeDlg extends Dialog {

    /**
     * Required exact length of a code; handleCode rejects both shorter and longer input.
     */
    private static final int LOTTERY_CODE_LENGTH = 8;

    EditText input;
    Context context;
    /**
     * Only ever set to true, by handleCode.
     */
    boolean codeOk = false;
    String lotteryCode;

    private BarCodeReaderThread barCodeReaderThread;

    private OnCompleteListener mOnCompleteListener;
    private OnErrorListener mOnErrorListener;

    private AnimationDrawable scannerAnimation;
    private TextView loadingText;

    public LotteryCodeDlg(Context context) {
        super(context, R.style.PINDialogTheme);
        this.context = context;
        setContentView(R.layout.lottery_code_dlg);
        FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
        init();
    }

    private void init() {
        input = (EditText) findViewById(R.id.lottery_code);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this runs when there is no key event (an IME
                // action) or on the Enter key-down only, which ignores the matching key-up.
                if (event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    EditText input = (EditText) v;
                    if (input.getText().toString().length() == 0) {
                        // ignore empty input
                        return true;
                    }
                    handleCode();
                    // The field is cleared after each attempt, so the next typed or scanned code
                    // starts empty.
                    input.setText(null);
                }
                return true;
            }
        });

        Button ok = (Button) findViewById(R.id.lottery_code_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleCode();
            }
        });

        ImageView lotteryLogo = (ImageView) findViewById(R.id.lottery_logo);
        lotteryLogo.setColorFilter(context.getResources().getColor(R.color.md_green_500), PorterDuff.Mode.SRC_ATOP);

        // Cancelling with Back or outside touch skips handleCode, so the keyboard is hidden here
        // instead.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the input field's window.
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
            }
        });

        loadingText = (TextView) findViewById(R.id.loading_text);
        loadingText.setVisibility(View.VISIBLE);
        scannerAnimation = (AnimationDrawable) context.getResources().getDrawable(R.drawable.scanner);
        loadingText.setCompoundDrawablesWithIntrinsicBounds(null, scannerAnimation, null, null);
        scannerAnimation.start();
        // The constructor calls init, so creating the dialog also shows it; callers do not need to
        // call show().
        show();

        BarCodeReader barCodeReader = BarCodeReader.getInstance(getContext());
        if( barCodeReader != null ) {
            // A thread is created only when none exists yet; otherwise the existing one is woken
            // instead of starting a second reader.
            if (barCodeReaderThread == null) {
                barCodeReaderThread = new BarCodeReaderThread(barCodeReader, input);
                barCodeReaderThread.start();
            } else {
                barCodeReaderThread.wake();
            }
        }
    }

    private void handleCode() {
        lotteryCode = input.getEditableText().toString();
        // "AB12CD34" passes both checks. "AB12CD3" fails the length check, and "AB12-D34" fails
        // the letters-and-digits pattern.
        if (lotteryCode.length() == LOTTERY_CODE_LENGTH){
            if (lotteryCode.matches("[A-Za-z0-9]*"))
                codeOk = true;
        }
        if (codeOk) {
            // With no completion listener set, a valid code does nothing: the animation keeps
            // running and the dialog stays open.
            if (mOnCompleteListener != null) {
                scannerAnimation.stop();
                loadingText.setVisibility(View.GONE);
                mOnCompleteListener.onComplete(lotteryCode);
                InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                dismiss();
            }
        } else {
            // The error text comes from a string resource; with no error listener set, an invalid
            // code is ignored silently.
            if (mOnErrorListener != null) {
                String msg = context.getString(R.string.invalid_code);
                mOnErrorListener.onError(msg);
            }
        }
    }

    public interface OnCompleteListener {
        void onComplete(String code);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
    }

    public interface OnErrorListener {
        void onError(String msg);
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        mOnErrorListener = onErrorListener;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The reader thread is stopped whenever the dialog stops, including on dismiss after a
        // valid code.
        if (barCodeReaderThread != null)
            barCodeReaderThread.end();
    }
}
