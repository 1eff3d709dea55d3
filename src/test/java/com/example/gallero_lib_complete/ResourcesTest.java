/*
 * Inflates gallero_cancel_button into a parent view and checks that both button ids resolve and
 * that cancelBtn shows the cancel string; this holds only while the layout and the R ids agree.
 */
package com.example.gallero_lib_complete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void layoutInflatesByTheIdsOfTheFirstCommitsR() {
        Application app = ApplicationProvider.getApplicationContext();
        FrameLayout parent = new FrameLayout(app);
        // attachToRoot is true, so the views land in parent and parent.findViewById finds them.
        LayoutInflater.from(app).inflate(R.layout.gallero_cancel_button, parent, true);
        Button cancel = parent.findViewById(R.id.cancelBtn);
        assertNotNull(parent.findViewById(R.id.cancelIconBtn));
        // Compared with the app's own string, so the check holds in any locale.
        assertEquals(app.getString(R.string.cancel), cancel.getText().toString());
    }
}
