/*
 * Drives CommonNativeModule's toast, loading and definition-dialog calls under Robolectric, and
 * checks the views and promise results they produce. Each test calls the module and then reads the
 * latest toast or dialog from Robolectric's shadows, so the assertions rely on the module's view
 * being the last one shown. Dialog choices go into a TestPromise: its resolved map holds an accept
 * flag of 1 or 0 and, for the input type, the entered value.
 */
package com.norvavio.resume_assistant.react.nativemodules;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.norvavio.resume_assistant.AppTest;
import com.norvavio.resume_assistant.R;
import com.norvavio.resume_assistant.widget.WpsLoading;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** showToast, showLoading / dismissLoading, showDefinitionDialog. */
public class CommonDialogTest extends AppTest {

    /**
     * Returns the text of the TextView with this id under root. If the id names another kind of
     * view, the cast throws and the test fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void toastShowsTextAndTypeIcon() {
        // types and icons are parallel arrays, so the type at index i must show the icon at index
        // i. The capitalised "Info" must still map to the info icon.
        String[] types = {"error", "Info", "warn", "success"};
        int[] icons = {R.mipmap.ic_error, R.mipmap.ic_info, R.mipmap.ic_warn, R.mipmap.ic_ok};
        for (int i = 0; i < types.length; i++) {
            module(CommonNativeModule.class).showToast("Saved", Toast.LENGTH_LONG, types[i]);
            Toast toast = ShadowToast.getLatestToast();
            assertEquals(Toast.LENGTH_LONG, toast.getDuration());
            assertEquals("Saved", text(toast.getView(), R.id.tv_wps_toast));
            SimpleDraweeView icon = toast.getView().findViewById(R.id.sdv_wps_toast);
            // Compares image requests, not controller identity. A fresh controller built for the
            // expected resource URI must ask for the same image as the toast's icon.
            assertTrue(((PipelineDraweeController) icon.getController()).isSameImageRequest(Fresco
                    .newDraweeControllerBuilder().setUri(UriUtil.getUriForResourceId(icons[i])).build()));
        }
    }

    @Test
    public void loadingShowsTextThenCloses() {
        module(CommonNativeModule.class).showLoading("Saving");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof WpsLoading && loading.isShowing());
        assertEquals("Saving", text(loading.getWindow().getDecorView(), R.id.tipTextView));
        // A second showLoading with empty text acts on the same dialog object, since the earlier
        // reference is checked. The tip view is hidden rather than left showing an empty string.
        module(CommonNativeModule.class).showLoading("");
        assertEquals(View.GONE, loading.findViewById(R.id.tipTextView).getVisibility());
        module(CommonNativeModule.class).dismissLoading();
        assertFalse(loading.isShowing());
    }

    /**
     * Builds the props the module reads. type is stored with putDouble because numbers from
     * JavaScript cross the bridge as doubles. editText has padding spaces so the accept case can
     * check trimming. idle() runs queued main-thread work before the lookup, so the latest dialog
     * is the one just opened.
     */
    private Dialog showDialog(int type, String title, TestPromise promise) {
        WritableMap props = Arguments.createMap();
        props.putString("title", title);
        props.putString("message", "");
        props.putString("acceptBtn", "OK");
        props.putString("rejectBtn", "Cancel");
        props.putDouble("type", type);
        props.putString("editText", "  my cv  ");
        module(CommonNativeModule.class).showDefinitionDialog(props, promise);
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void definitionDialogResolvesEachChoice() {
        TestPromise input = new TestPromise();
        Dialog dialog = showDialog(1, "Rename", input);
        assertEquals("Rename", text(dialog.getWindow().getDecorView(), R.id.title));
        // The message is empty, so its view is hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.msg).getVisibility());
        dialog.findViewById(R.id.acceptBtn).performClick();
        assertEquals(1, input.map().getInt("accept"));
        // "  my cv  " comes back as "my cv", so the input value is trimmed.
        assertEquals("my cv", input.map().getString("value"));

        TestPromise plain = new TestPromise();
        showDialog(0, "Delete?", plain).findViewById(R.id.acceptBtn).performClick();
        // For type 0 the resolved map holds only accept, with no value key.
        assertEquals("{accept=1}", plain.map().toHashMap().toString());

        TestPromise rejected = new TestPromise();
        showDialog(0, "Delete?", rejected).findViewById(R.id.rejectBtn).performClick();
        assertEquals(0, rejected.map().getInt("accept"));

        TestPromise cancelled = new TestPromise();
        dialog = showDialog(0, "", cancelled);
        // An empty title hides the title view. cancel(), as from back or an outside touch,
        // resolves accept 0 just like the reject button. The idle() after it lets Dialog's posted
        // cancel message reach the listener before the promise is read.
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        dialog.cancel();
        idle();
        assertEquals(0, cancelled.map().getInt("accept"));

        // The screen is recreated, as on rotation, while the dialog is open.
        TestPromise rotated = new TestPromise();
        showDialog(0, "Delete?", rotated);
        // The dialog found after recreate must still resolve the promise passed before recreation,
        // so the pending promise has to outlive the old activity instance.
        controller.recreate();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.acceptBtn).performClick();
        assertEquals(1, rotated.map().getInt("accept"));
    }
}
