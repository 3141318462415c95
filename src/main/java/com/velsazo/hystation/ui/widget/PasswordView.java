/*
 * Draws an EditText as a row of passwordLength boxes with one character in each, for entering a
 * fixed-length code made of letters and digits. The XML constructor reads the box count and text
 * size from attributes and caps input with a LengthFilter of that count. onTextChanged keeps a
 * copy of the text and its length and redraws. onDraw paints the outer border, the dividers and
 * then each character over EditText's own drawing, shifting lowercase letters to uppercase only on
 * screen.
 */
package com.velsazo.hystation.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.velsazo.hystation.R;
import com.velsazo.hystation.util.LogUtil;

/**
 * 密码框
 */
public class PasswordView extends EditText {
    private static final String TAG = "PasswordView";
    private int width;
    private int height;
    /**
     * 密码的个数
     */
    private int passwordLength = 8;
    private Paint bordPaint;                    //画框
    private Paint linePaint;                    //画线
    private Paint passTextPaint;                //画密码
    /**
     * initPaint sets this once the paints exist; the setters redraw only after that.
     */
    private boolean isInit;                    //是否初始化完成
    /**
     * Updated together with content in onTextChanged, so drawTextPass never indexes past content.
     * It stays 0 until the first change, and then nothing is drawn.
     */
    private int textLength;                     //当前文本框长度
    private String content;                     //当前文本
    private float passwordTextSize = 48;        //密码文本大小

    public PasswordView(Context context) {
        super(context);
        // This constructor installs no LengthFilter, so the text is not capped at passwordLength
        // unless setPasswordLength is called.
        initPaint();
    }

    //第二个参数为属性集合  如果布局文件没有为View设置属性，那么attrs将会有一些默认的属性
    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //当View中有自定义属性是，将会解析这些属性
    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The styleable's first two entries are read by index: an int box count (default 8) and a
        // float text size (default 48).
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.passwordView);

        passwordLength = t.getInt(0, 8);//获取密码个数，默认为8
        passwordTextSize = t.getFloat(1, 48);
        t.recycle();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        initPaint();
    }

    public void setPasswordLength(int psdLength) {
        this.passwordLength = psdLength;
        // setFilters replaces the whole filter array, so any other input filters on the view are
        // dropped.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        if (isInit) {
            invalidate();
        }
    }

    public void setPassTextPaintTextSize(float textSize) {
        this.passwordTextSize = textSize;
        // passTextPaint is created in initPaint, which every constructor calls, so it exists by
        // the time this setter can run.
        passTextPaint.setTextSize(passwordTextSize);
        if (isInit) {
            invalidate();
        }
    }

    private void initPaint() {
        //设置此视图可以获得焦点
        this.setFocusable(true);

        //画框
        bordPaint = new Paint();
        bordPaint.setColor(Color.parseColor("#cccccc"));
        bordPaint.setStyle(Paint.Style.STROKE);

        //画线
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#cccccc"));

        //画黑色的密码文本
        passTextPaint = new Paint();
        passTextPaint.setColor(Color.parseColor("#000000"));
        passTextPaint.setTextSize(passwordTextSize);

        isInit = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // EditText draws first, so the boxes and characters are painted on top of its own output.
        super.onDraw(canvas);

        // Taking the size on every draw keeps the grid right after a resize without an
        // onSizeChanged override.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
        drawRoundRect(canvas);
        drawLine(canvas);
        drawTextPass(canvas);
    }

    /**
     * 画矩形
     *
     * @param canvas
     */
    private void drawRoundRect(Canvas canvas) {
        RectF rectF = new RectF();
        rectF.left = 0;//左边
        rectF.top = 0;//上边
        rectF.right = width;//右边
        rectF.bottom = height;//下边
        // Radii of 0 draw a plain square-cornered border around the whole view.
        canvas.drawRoundRect(rectF, 0, 0, bordPaint);//圆角矩形
    }

    /**
     * 画线条
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        for (int i = 1; i < passwordLength; i++) {
            //画一个竖直的线
            float x = (width * i / passwordLength);
            canvas.drawLine(x, 0, x, height, linePaint);
        }
    }

    /**
     * 画密码文本
     *
     * @param canvas
     */
    private void drawTextPass(Canvas canvas) {

        // For height 120 the text baseline is at y = 80.
        float y = height / 1.5f;
        // Integer division again: width 800 and length 8 give 800 / 9 = 88, then 44, so the first
        // character starts at x = 44.
        float start = (width / (passwordLength + 1)) / 2;
        for (int i = 0; i < textLength; i++) {
            // Each character is placed one box width after the previous one, so with width 800 the
            // character at i = 2 is drawn at 44 + 200 = 244.
            float x = start + (width * i / passwordLength);       //平分
            char number = content.charAt(i);
            // Only a–z is shown in uppercase; the EditText's own text keeps the case that was
            // typed.
            if (number >= 'a' && number <= 'z') {
                canvas.drawText(String.valueOf(number).toUpperCase(), x, y, passTextPaint);//大写
            } else {
                canvas.drawText(String.valueOf(number), x, y, passTextPaint);
            }
        }
    }

    /**
     * 输入监听
     *
     * @param text
     * @param start
     * @param lengthBefore
     * @param lengthAfter
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        textLength = text.toString().length();
        String pattern = "^[0-9a-zA-Z]+$";
        content = text.toString();
        // The warning only shows a toast; the text that does not match is kept and drawn.
        if (text.length() > 0 && !content.matches(pattern)) {
            ToastUtils.showShort("VIN号码只允许字母和数字");
            LogUtil.d(TAG + " text:" + text + "----" + content.matches(pattern));
        }
        LogUtil.d(TAG + " text:" + text + ",start:" + start);
        // Triggers onDraw so the boxes show the new characters at once.
        invalidate();
    }

}
