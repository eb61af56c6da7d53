package com.obvono.lib.utils.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.Toast;

import com.obvono.lib.utils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Messages to the user come as the app's own toast view, with the text in it. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtilsTest {

    @Test
    public void showToastShowsTheTextInTheToastView() {
        ToastUtils.showToast(RuntimeEnvironment.getApplication(), "saved", true);

        Toast toast = ShadowToast.getLatestToast();
        TextView text = toast.getView().findViewById(R.id.bottom_toast_text);
        assertEquals("saved", text.getText().toString());
    }
}
