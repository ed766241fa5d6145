package app.ir.alaks.iran.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the registration and profile-edit steps (activity_complete, activity_edit).
 */
public class MyPager extends ViewPager {

    public MyPager(Context context) {
        super(context);
    }

    public MyPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
