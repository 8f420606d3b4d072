package cn.ralvefen.taizhouwawaji.mine.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

/**
 * AppCompatRadioButton subclass with only the code and XML constructors.
 */
public class ChargeRadioButton extends AppCompatRadioButton {
    public ChargeRadioButton(Context context) {
        super(context);
    }

    public ChargeRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
