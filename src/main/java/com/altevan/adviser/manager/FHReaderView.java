/*
 * Container view that loads an optional board reader class by reflection. When the class and its
 * Context constructor are available, the instance is added as a full-size child. Otherwise the
 * frame stays empty and no error is raised.
 */
package com.altevan.adviser.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.altevan.fhcommon.FHBusiCallBack;

import java.lang.reflect.Constructor;

public class FHReaderView extends FrameLayout{
    private final String className = "com.altevan.fhboard.FHReaderView";
    private Object view;
    private View boardView;

    /**
     * Any failure to load or construct the class, including a missing class or constructor
     * exception, yields null instead of throwing.
     */
    private static Object createView(Context context) {
        try {
            Class<?> cls = Class.forName("com.altevan.fhboard.FHReaderView");
            Constructor<?> constructor = cls.getConstructor(Context.class);
            // Takes the public constructor with a single Context argument; if it is absent,
            // this throws and yields null.
            return constructor.newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }

    public FHReaderView(Context context) {
        super(context);
        view = createView(context);
        // With no reader class present, view and boardView stay null and the frame has no
        // children.
        if (null != view) {
            boardView = (View) view;
            // MATCH_PARENT in both directions makes the reader fill this frame.
            boardView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(boardView);
        }
    }

    /**
     * Same reflective setup as the one-argument constructor. The attributes go only to this frame,
     * not to the reflected view.
     */
    public FHReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = createView(context);
        if (null != view) {
            boardView = (View) view;
            boardView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(boardView);
        }
    }

    public void onStopDisplay() {
    }

    public void displayFile(String filePath, FHBusiCallBack callBack) {
    }


}
