/*
 * Opens PickerViewModule's picker dialog over a list of three years and checks that the chosen
 * item, or a cancel, settles the JavaScript promise. open shows the picker with 2019 selected,
 * runs the main looper so the dialog appears, and returns the dialog. find walks the dialog's view
 * tree depth-first to reach the wheel or a button by its text.
 */
package com.norvavio.mobile.rn.datepicker;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.norvavio.mobile.rn.datepicker.view.LoopView;
import com.norvavio.resume_assistant.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PickerViewModuleTest extends AppTest {

    /**
     * Returns the first match in depth-first order, or null. A non-null text requires type to be a
     * TextView class, because the cast below needs one.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Dialog open(TestPromise promise) {
        WritableArray items = Arguments.createArray();
        items.pushString("2019");
        items.pushString("2020");
        items.pushString("2021");
        module(PickerViewModule.class).showPicker(items, "2019", promise);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theWheelSettlesOnTheDraggedItemAndConfirmAnswersIt() throws Exception {
        TestPromise promise = new TestPromise();
        Dialog dialog = open(promise);
        LoopView wheel = find(dialog.getWindow().getDecorView(), LoopView.class, null);
        // Five items show, so an item is a fifth of the wheel's height; drag up by 1.3 items.
        float item = wheel.getHeight() / 5f;
        assertTrue(item > 0);
        long t = SystemClock.uptimeMillis();
        // Pressing at item 3 and releasing at 1.7 items moves the content up 1.3 items; the wheel
        // snaps to a whole step one item past 2019, which gives 2020.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 3 * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 2 * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 1.7f * item, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 1.7f * item, 0));
        // The smooth scroll runs on its own thread and reports through the main looper.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(10);
        }
        find(dialog.getWindow().getDecorView(), TextView.class, "Confirm").performClick();
        idle();
        assertEquals("2020", promise.value);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingThePickerAnswersCancel() {
        TestPromise promise = new TestPromise();
        Dialog dialog = open(promise);
        find(dialog.getWindow().getDecorView(), TextView.class, "Cancel").performClick();
        idle();
        assertEquals("cancel", promise.code);

        TestPromise back = new TestPromise();
        // Pressing back on the dialog rejects with the same cancel code as the button.
        open(back).onBackPressed();
        idle();
        assertEquals("cancel", back.code);
    }
}
