/*
 * Stand-in for the design library's FloatingActionButton (android.support.design.widget),
 * written from the app's calls: a plain ImageButton that layouts can inflate.
 */
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * The round action button; here an ordinary image button.
 */
public class FloatingActionButton extends ImageButton {

    /**
     * A plain image button here, with none of the real button's round background or shadow.
     */
    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
