// Stand-in for the class of the same name in the "material scroll bar" library, which no registry
// here serves. The bubble that DragScrollBar shows beside its handle while dragged: a round
// TextView holding one letter.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class AlphabetIndicator extends TextView {

    public AlphabetIndicator(Context context) {
        super(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.DKGRAY);
        setBackground(circle);
        setTextColor(Color.WHITE);
        setTextSize(28);
        setGravity(Gravity.CENTER);
    }
}
