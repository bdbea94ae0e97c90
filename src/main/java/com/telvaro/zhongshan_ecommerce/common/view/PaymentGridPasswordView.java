/*
 * Custom-drawn six-cell password input that takes characters from the soft keyboard through its
 * own InputConnection and from hardware keys through onKeyDown. Both paths go through append and
 * deleteLast, which edit mPassword, after which onPasswordChanged redraws and notifies the
 * listener. onDraw draws the frame and dividers, then a dot or the character for each entered
 * position. mPasswordType controls both which characters append accepts and the keyboard type
 * requested, and setting it also resets the visibility flag.
 */
package com.telvaro.zhongshan_ecommerce.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.telvaro.zhongshan_ecommerce.common.menu.PasswordType;

/**
 * 类：PaymentGridPasswordView
 * 六格支付密码输入框：每格一位，默认显示圆点，输满六位时回调onInputFinish
 */
public class PaymentGridPasswordView extends View implements PasswordView {

    /**
     * Sets the maximum length, the number of drawn cells and the length that triggers
     * onInputFinish.
     */
    private static final int PASSWORD_LENGTH = 6;

    private final StringBuilder mPassword = new StringBuilder();
    private PasswordType mPasswordType = PasswordType.NUMBER;
    private boolean mPasswordVisible;
    private OnPasswordChangedListener mListener;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Screen density used to convert dp values for the stroke, text size, dot radius and default
     * width.
     */
    private final float mDensity;

    public PaymentGridPasswordView(Context context) {
        this(context, null);
    }

    public PaymentGridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.parseColor("#CCCCCC"));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(mDensity);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setTextSize(20 * mDensity);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setBackgroundColor(Color.WHITE);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // A tap only requests focus, so that key and input-method events are delivered to this
        // view.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestFocus();
            }
        });
    }

    public interface OnPasswordChangedListener {
        /**
         * 每次输入或删除一位后回调
         */
        void onTextChanged(String psw);

        /**
         * 输满六位时回调
         */
        void onInputFinish(String psw);
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        mListener = onPasswordChangedListener;
    }

    @Override
    public String getPassWord() {
        return mPassword.toString();
    }

    @Override
    public void setPassword(String password) {
        // Reuses append with notify false so the same filtering applies, e.g. "12ab345678" under
        // NUMBER keeps "123456"; a single notification follows, and it fires onInputFinish when
        // six characters remain.
        mPassword.setLength(0);
        if (password != null) {
            for (int i = 0; i < password.length(); i++) {
                append(password.charAt(i), false);
            }
        }
        onPasswordChanged();
    }

    @Override
    public void clearPassword() {
        mPassword.setLength(0);
        onPasswordChanged();
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        mPasswordType = passwordType;
        // Every type sets visibility: TEXTVISIBLE shows the characters and any other type hides
        // them.
        mPasswordVisible = passwordType == PasswordType.TEXTVISIBLE;
        invalidate();
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        mPasswordVisible = visible;
        invalidate();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!mPasswordVisible);
    }

    //数字类型只接受0-9，已满六位时不再接受
    private boolean append(char c, boolean notify) {
        // Control characters are also rejected; types other than NUMBER accept any other
        // character.
        if (mPassword.length() >= PASSWORD_LENGTH || Character.isISOControl(c)
                || (mPasswordType == PasswordType.NUMBER && (c < '0' || c > '9'))) {
            return false;
        }
        mPassword.append(c);
        if (notify) {
            onPasswordChanged();
        }
        return true;
    }

    private void deleteLast() {
        if (mPassword.length() > 0) {
            mPassword.deleteCharAt(mPassword.length() - 1);
            onPasswordChanged();
        }
    }

    /**
     * onTextChanged fires on every change, and onInputFinish each time the length equals six;
     * deleting from six characters does not fire it.
     */
    private void onPasswordChanged() {
        invalidate();
        if (mListener != null) {
            String psw = mPassword.toString();
            mListener.onTextChanged(psw);
            if (psw.length() == PASSWORD_LENGTH) {
                mListener.onInputFinish(psw);
            }
        }
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Declares this view a text editor so an input method will connect to it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        switch (mPasswordType) {
            case NUMBER:
                outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
            case TEXTVISIBLE:
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case TEXTWEB:
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            default:
                outAttrs.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
        }
        // Requests a Done action key and no full-screen extract editor.
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Each committed character is filtered on its own, so committing "12a" under
                // NUMBER adds 1 and 2, and characters beyond the sixth are dropped.
                for (int i = 0; i < text.length(); i++) {
                    append(text.charAt(i), true);
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // There is no cursor, so afterLength is ignored and beforeLength characters are
                // removed from the end.
                for (int i = 0; i < beforeLength; i++) {
                    deleteLast();
                }
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        // getUnicodeChar gives 0 for non-printing keys; those keys and rejected characters fall
        // through to super.
        int c = event.getUnicodeChar();
        if (c != 0 && append((char) c, true)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default width is 48 dp per cell, e.g. 576 px at density 2, unless the parent's spec
        // imposes another width.
        int width = resolveSize((int) (PASSWORD_LENGTH * 48 * mDensity), widthMeasureSpec);
        // Cells are square: the height is one cell's width plus vertical padding, e.g. a 576 px
        // width with no padding gives a height of 96.
        int cell = (width - getPaddingLeft() - getPaddingRight()) / PASSWORD_LENGTH;
        setMeasuredDimension(width, resolveSize(cell + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float cell = (right - left) / PASSWORD_LENGTH;
        // Insetting the border by half the stroke width keeps the whole line inside the view's
        // bounds.
        float half = mLinePaint.getStrokeWidth() / 2;
        // 外框和格子之间的竖线
        canvas.drawRect(left + half, top + half, right - half, bottom - half, mLinePaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(left + i * cell, top, left + i * cell, bottom, mLinePaint);
        }
        float cy = (top + bottom) / 2;
        for (int i = 0; i < mPassword.length(); i++) {
            float cx = left + cell * i + cell / 2;
            if (mPasswordVisible) {
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                // Moving the baseline by half of ascent plus descent centres the glyph vertically
                // on cy, since ascent is negative.
                canvas.drawText(String.valueOf(mPassword.charAt(i)), cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
            } else {
                // Hidden characters are drawn as filled dots with a 5 dp radius.
                canvas.drawCircle(cx, cy, 5 * mDensity, mTextPaint);
            }
        }
    }
}
