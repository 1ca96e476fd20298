// The start command's host part (see README): launches the app's launcher activity under
// Robolectric against the backend replacement and prints the screen it reached; with -Dphone and
// -Dpassword it logs in as a user would and prints the shop list.
package com.dam.sodai.stubs;

import android.widget.EditText;

import com.dam.sodai.R;
import com.dam.sodai.ui.activities.LoginActivity;
import com.dam.sodai.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.start();
        host.settle(30000);
        String phone = System.getProperty("phone"), password = System.getProperty("password");
        if (phone != null && password != null && host.top() instanceof LoginActivity) {
            ((EditText) host.top().findViewById(R.id.phoneEditText)).setText(phone);
            ((EditText) host.top().findViewById(R.id.passwordEditText)).setText(password);
            host.top().findViewById(R.id.loginBtn).performClick();
            host.waitFor(() -> host.top() instanceof MainActivity, 30000);
            host.settle(30000);
        }
        System.out.println(host.describe());
        host.stop();
    }
}
