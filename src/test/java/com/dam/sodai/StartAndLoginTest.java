package com.dam.sodai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.stubs.AppHost;
import com.dam.sodai.ui.activities.LoginActivity;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.WelcomeActivity;

import org.junit.Test;

public class StartAndLoginTest extends AppTestBase {

    /** Splash, version check, then the login screen for a logged-out user. */
    @Test
    public void splashLeadsToLoginWhenLoggedOut() {
        startLoggedOut();
    }

    /** A newer version on the backend asks to update, and the splash goes no further. */
    @Test
    public void newerVersionAsksToUpdate() {
        server.data.get("version").get(0).put("version", "221");
        host.start();
        waitUntil("update asked", () -> dialog() != null && dialog().isShowing());
        host.settle(2000);
        assertTrue(host.top() instanceof WelcomeActivity);
        assertTrue(AppLists.divisionModelList.isEmpty());
    }

    /** A logged-in user goes from the splash through the shop chain to the shop list. */
    @Test
    public void splashLeadsToShopListWhenLoggedIn() {
        new AppPreferences(AppHost.app()).setLoginStatus(true);
        host.start();
        waitForScreen(MainActivity.class);
        assertEquals(10, MainActivity.shopRecyclerView.getAdapter().getItemCount());
    }

    /** Log in with phone and password, reach the shop list of the backend's shops. */
    @Test
    public void loginShowsShopList() {
        login();
        waitUntil("shops shown", () -> MainActivity.shopRecyclerView.getAdapter().getItemCount() > 0);
        assertEquals("Rahim Uddin", new AppPreferences(AppHost.app()).getName());
        assertTrue(AppLists.filteredShopModelList.size() >= 10);
    }

    /** A wrong password says so and stays on the login screen. */
    @Test
    public void wrongPasswordIsRefused() {
        host.launch(new android.content.Intent(AppHost.app(), LoginActivity.class));
        type(R.id.phoneEditText, PHONE);
        type(R.id.passwordEditText, "wrong");
        click(R.id.loginBtn);
        waitUntil("refused", () -> "Invalid credentials!".equals(toast()));
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals(View.GONE, LoginActivity.relativeLayout.getVisibility());
    }

    /** A login whose request fails is reported as a failure, not as a success, and the screen is usable again. */
    @Test
    public void failedLoginRequestIsReported() {
        host.launch(new android.content.Intent(AppHost.app(), LoginActivity.class));
        GLOBALS.URL = "http://127.0.0.1:1/";
        type(R.id.phoneEditText, PHONE);
        type(R.id.passwordEditText, PASSWORD);
        click(R.id.loginBtn);
        waitUntil("failure reported", () -> "Something wrong, Try Again!".equals(toast()));
        assertEquals(View.GONE, LoginActivity.relativeLayout.getVisibility());
        assertFalse(new AppPreferences(AppHost.app()).getLoginStatus());
    }

    /** The login screen refuses an empty field before anything is sent. */
    @Test
    public void emptyFieldsAreRefused() {
        host.launch(new android.content.Intent(AppHost.app(), LoginActivity.class));
        type(R.id.phoneEditText, PHONE);
        click(R.id.loginBtn);
        assertEquals("Please fill all required the field!", toast());
        type(R.id.phoneEditText, "");
        click(R.id.signUpBtn);
        assertEquals("Please enter your phone number!", toast());
        host.settle(1000);
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(server.sms.messages.isEmpty());
    }
}
