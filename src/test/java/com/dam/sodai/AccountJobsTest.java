/*
 * Robolectric tests that drive the account screens from end to end against the BackendServer
 * replacement from AppTestBase: sign-up by SMS code, the registration form's checks, password
 * recovery and change, profile editing and log out. Each test types into views and clicks through
 * the base helpers, then waits for the expected activity on top of the host. It then checks the
 * server's user rows, AppPreferences and the two Room databases. The private helpers read the code
 * out of the last SMS the server recorded, spread it over the four code boxes, fill the
 * registration form and pick the area spinners from the top down.
 */
package com.dam.sodai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart;
import com.dam.sodai.extension.room.TheRoom;
import com.dam.sodai.extension.room.TheRoom1;
import com.dam.sodai.stubs.AppHost;
import com.dam.sodai.ui.activities.ChangePasswordActivity;
import com.dam.sodai.ui.activities.DashboardActivity;
import com.dam.sodai.ui.activities.EditProfileActivity;
import com.dam.sodai.ui.activities.GetOtpActivity;
import com.dam.sodai.ui.activities.GetPRCActivity;
import com.dam.sodai.ui.activities.LoginActivity;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.RegistrationActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * PHONE and PASSWORD are the seeded user's login, and each test gets a new host and server from
 * the base class.
 */
public class AccountJobsTest extends AppTestBase {
    /**
     * No user is seeded with this number, so the sign-up tests can register it.
     */
    private static final String NEW_PHONE = "01900000000";

    /** A new number gets an SMS code, fills the form with its area, is registered and reaches the shop list. */
    @Test
    public void signUpRegistersAndReachesShopList() {
        // Starting from the launcher also loads the location lists that the area spinners on the
        // registration screen need.
        startLoggedOut();
        type(R.id.phoneEditText, NEW_PHONE);
        click(R.id.signUpBtn);
        waitForScreen(GetOtpActivity.class);
        // smsCode waits until the server has recorded an SMS to this number, so the code is read
        // only after the sign-up request has gone out.
        typeCode(smsCode(NEW_PHONE));
        click(R.id.verifyBtn);
        waitForScreen(RegistrationActivity.class);
        fill("Karim Ahmed", "karim@example.com", "secret1", "secret1");
        // These are spinner positions, not ids: positions 2, 1 and 2 are checked below to be saved
        // as division 2, district 3 and subdistrict 7.
        pickArea(2, 1, 2);
        click(R.id.registrationBtn);
        waitForScreen(MainActivity.class);
        // A single string comparison covers all seven columns; user_name is expected to be the
        // first word of the full name.
        assertEquals("Karim Ahmed|Karim|karim@example.com|secret1|2|3|7", fields(server.user(NEW_PHONE),
                "full_name", "user_name", "email", "password", "division_id", "district_id", "subdistrict_id"));
        // The saved address is built from the names of the chosen areas, with the subdistrict
        // first.
        assertEquals("Pahartali, Chattogram, Chattogram", new AppPreferences(AppHost.app()).getAddress());
    }

    /** A number in use is refused at once; a wrong SMS code opens nothing. */
    @Test
    public void signUpRefusesUsedNumberAndWrongCode() {
        host.launch(new Intent(AppHost.app(), LoginActivity.class));
        type(R.id.phoneEditText, PHONE);
        click(R.id.signUpBtn);
        // The in-use check goes over the network, so the toast is awaited rather than read at
        // once.
        waitUntil("used number refused", () -> "This number is in use, Try another!".equals(toast()));
        assertTrue(host.top() instanceof LoginActivity);
        // The number is refused before any code is sent to it.
        assertNull(server.sms.last(PHONE));
        type(R.id.phoneEditText, NEW_PHONE);
        click(R.id.signUpBtn);
        waitForScreen(GetOtpActivity.class);
        // A wrong code is picked relative to the one that was sent: if the SMS said 1000, 1001 is
        // typed, otherwise 1000, so the guess can never match by chance.
        typeCode(smsCode(NEW_PHONE).equals("1000") ? "1001" : "1000");
        click(R.id.verifyBtn);
        // The toast is read straight after the click and step, so the code comparison finishes
        // within that step.
        assertEquals("Wrong code, Try again!", toast());
        assertTrue(host.top() instanceof GetOtpActivity);
    }

    /** A number check whose request fails says so, and neither opens the code screen nor says the number is free or unknown. */
    @Test
    public void failedNumberCheckIsReported() {
        host.launch(new Intent(AppHost.app(), LoginActivity.class));
        // The base URL points at port 1 on loopback, where no server is expected to listen, so
        // both lookups fail.
        GLOBALS.URL = "http://127.0.0.1:1/";
        type(R.id.phoneEditText, NEW_PHONE);
        for (int button : new int[]{R.id.signUpBtn, R.id.forgotPasswordTextView}) {
            // The reset keeps the toast from the previous button's round from satisfying this
            // round's wait.
            ShadowToast.reset();
            click(button);
            waitUntil("failure reported", () -> "Something wrong, Try Again!".equals(toast()));
            // The extra settle gives a late screen change time to happen before the assertion that
            // none did.
            host.settle(1000);
            assertTrue(host.top() instanceof LoginActivity);
            // A dialog is expected to have been shown for the request, and it has to be dismissed
            // once the failure is reported.
            assertFalse(dialog().isShowing());
        }
    }

    /** Registration form: empty name, bad email, differing passwords and an unpicked area are each refused. */
    @Test
    public void registrationFormRefusesIncompleteInput() {
        startLoggedOut();
        // The code step is skipped by passing the phone extra directly; the earlier start-up is
        // still needed so that the spinners have locations.
        host.launch(new Intent(AppHost.app(), RegistrationActivity.class).putExtra("phone", NEW_PHONE));
        // The area is picked first, so the first three refusals can only come from the text
        // fields.
        pickArea(2, 1, 2);
        fill("", "karim@example.com", "secret1", "secret1");
        submitRefused(R.id.registrationBtn, "Please fill all required the field!");
        fill("Karim Ahmed", "karim@example", "secret1", "secret1");
        submitRefused(R.id.registrationBtn, "Invalid email!");
        fill("Karim Ahmed", "karim@example.com", "secret1", "secret2");
        submitRefused(R.id.registrationBtn, "Password didn't matched!");
        fill("Karim Ahmed", "karim@example.com", "secret1", "secret1");
        // Position 0 of the subdistrict spinner counts as no choice.
        pick(R.id.subDistrictSpinner, 0);
        submitRefused(R.id.registrationBtn, "Please fill all required the field!");
        pickArea(2, 1, 2);
        // Each of the remaining cases picks a complete area and then moves one spinner, and the
        // form must still be refused.
        pick(R.id.divisionSpinner, 1);
        submitRefused(R.id.registrationBtn, "Please fill all required the field!");
        pickArea(2, 1, 2);
        pick(R.id.districtSpinner, 2);
        submitRefused(R.id.registrationBtn, "Please fill all required the field!");
        assertTrue(host.top() instanceof RegistrationActivity);
        assertNotEquals(View.VISIBLE, RegistrationActivity.relativeLayout.getVisibility());
        // After every refusal nothing reached the server.
        assertNull(server.user(NEW_PHONE));
    }

    /** The seeded number recovers its password by SMS code and logs in with the new one. */
    @Test
    public void recoveredPasswordLogsIn() {
        host.launch(new Intent(AppHost.app(), LoginActivity.class));
        type(R.id.phoneEditText, PHONE);
        click(R.id.forgotPasswordTextView);
        waitForScreen(GetPRCActivity.class);
        // The recovery code is sent to the seeded number, the same way as the sign-up code.
        typeCode(smsCode(PHONE));
        click(R.id.verifyBtn);
        waitForScreen(ChangePasswordActivity.class);
        type(R.id.passwordEditText, "654321");
        type(R.id.rePasswordEditText, "654321");
        click(R.id.submitBtn);
        waitForScreen(LoginActivity.class);
        // The server's row holds the new password; the login below shows that the app accepts it.
        assertEquals("654321", server.user(PHONE).get("password"));
        type(R.id.phoneEditText, PHONE);
        type(R.id.passwordEditText, "654321");
        click(R.id.loginBtn);
        waitForScreen(MainActivity.class);
    }

    /** Change password: differing entries are refused and nothing is sent. */
    @Test
    public void changePasswordRefusesMismatch() {
        host.launch(new Intent(AppHost.app(), ChangePasswordActivity.class).putExtra("phone", PHONE));
        type(R.id.passwordEditText, "654321");
        type(R.id.rePasswordEditText, "654320");
        click(R.id.submitBtn);
        // A mismatch is refused locally: the toast is read with no wait, and the server still
        // holds the original PASSWORD.
        assertEquals("\u098a\u09ad\u09df \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09ae\u09bf\u09b2\u09c7\u09a8\u09bf!", toast());
        assertTrue(host.top() instanceof ChangePasswordActivity);
        assertEquals(PASSWORD, server.user(PHONE).get("password"));
    }

    /** The menu's edit profile saves name, email and area to the server and the preferences. */
    @Test
    public void editProfileUpdatesServerAndPreferences() {
        startLoggedOut();
        type(R.id.phoneEditText, PHONE);
        type(R.id.passwordEditText, PASSWORD);
        click(R.id.loginBtn);
        // The menu item is handed straight to onOptionsItemSelected, and the step lets the started
        // editor come up.
        waitForScreen(MainActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menuEditProfile));
        host.step();
        waitForScreen(EditProfileActivity.class);
        // The editor is prefilled from the seeded user's profile.
        assertEquals("Rahim Uddin", text(R.id.fullNameEditText));
        type(R.id.fullNameEditText, "Rahim Hossain");
        type(R.id.emailEditText, "rahim.h@example.com");
        // Like the registration form, a complete area changed by one spinner is refused, first for
        // the division and then for the district.
        pickArea(1, 1, 1);
        pick(R.id.divisionSpinner, 2);
        submitRefused(R.id.saveBtn, "Please fill all required the field!");
        pickArea(2, 2, 1);
        pick(R.id.districtSpinner, 1);
        submitRefused(R.id.saveBtn, "Please fill all required the field!");
        // Positions 2, 1 and 2 again map to the ids 2, 3 and 7.
        pickArea(2, 1, 2);
        click(R.id.saveBtn);
        waitForScreen(MainActivity.class);
        assertEquals("Rahim Hossain|rahim.h@example.com|2|3|7", fields(server.user(PHONE),
                "full_name", "email", "division_id", "district_id", "subdistrict_id"));
        AppPreferences p = new AppPreferences(AppHost.app());
        // Each area is kept in the preferences as a name and an id (the getd getters), compared
        // here as "name id".
        assertEquals("Rahim Hossain|rahim.h@example.com|Chattogram 2|Chattogram 3|Pahartali 7", String.join("|", p.getName(),
                p.getEmail(), p.getDivision() + " " + p.getdDivision(), p.getDistrict() + " " + p.getdDistrict(),
                p.getSubdistrict() + " " + p.getdSubdistrict()));
    }

    /** Log out turns the login flag off, clears saved addresses, cart and the user's figures, and opens the login screen; the next user's dashboard is their own. */
    @Test
    public void logOutClearsSessionAndReturnsToLogin() {
        // A second user is a copy of the seeded row with id 2 and another number, so it shares the
        // password but none of the seeded user's orders.
        Map<String, String> next = new HashMap<>(server.user(PHONE));
        next.put("id", "2");
        next.put("mobile_no", "01711111111");
        server.users.add(next);
        MainActivity main = login();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuDashboard));
        waitForScreen(DashboardActivity.class);
        // The seeded user's dashboard shows 7 orders; the second login must not show this figure.
        waitUntil("figures shown", () -> "7".equals(text(R.id.totalOrder)));
        host.back();
        // A cart row is inserted directly so that log out has a cart to empty.
        TheRoom1.getInstance(main).cartDao().insertCart(new Cart("1", "1", "1", "Rice", "60", "kg", "2", "", "1"));
        // Precondition: logging in has filled the saved addresses that log out must clear.
        assertFalse(TheRoom.getInstance(main).addressDao().getAllMyAddresses().isEmpty());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menuLogout));
        waitForScreen(LoginActivity.class);
        assertFalse(new AppPreferences(AppHost.app()).getLoginStatus());
        assertTrue(TheRoom.getInstance(AppHost.app()).addressDao().getAllMyAddresses().isEmpty());
        assertTrue(TheRoom1.getInstance(AppHost.app()).cartDao().getAllCart().isEmpty());
        assertTrue(main.isFinishing() || main.isDestroyed());

        type(R.id.phoneEditText, "01711111111");
        type(R.id.passwordEditText, PASSWORD);
        click(R.id.loginBtn);
        waitForScreen(MainActivity.class).onOptionsItemSelected(new RoboMenuItem(R.id.menuDashboard));
        waitForScreen(DashboardActivity.class);
        // Zero orders and a zero order value show that the second user's dashboard was not left
        // over from the first session.
        waitUntil("own figures shown", () -> "0".equals(text(R.id.totalOrder)));
        assertEquals("৳ 0", text(R.id.orderValue));
    }

    /**
     * Every non-digit is removed from the last SMS text, so any other digit in the message would
     * become part of the code.
     */
    private String smsCode(String phone) {
        waitUntil("SMS sent", () -> server.sms.last(phone) != null);
        return server.sms.last(phone).replaceAll("\\D", "");
    }

    /**
     * One character goes into each of the four boxes; a code shorter than four characters makes
     * substring throw.
     */
    private void typeCode(String code) {
        int[] boxes = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < boxes.length; i++) type(boxes[i], code.substring(i, i + 1));
    }

    private void fill(String name, String email, String password, String rePassword) {
        type(R.id.fullNameEditText, name);
        type(R.id.emailEditText, email);
        type(R.id.passwordEditText, password);
        type(R.id.rePasswordEditText, rePassword);
    }

    /**
     * Each spinner is picked in turn, top down, and pick asserts that its position held after the
     * step.
     */
    private void pickArea(int division, int district, int subdistrict) {
        pick(R.id.divisionSpinner, division);
        pick(R.id.districtSpinner, district);
        pick(R.id.subDistrictSpinner, subdistrict);
    }

    /**
     * The toast is reset first so an older message cannot match, and it is read with no wait, so
     * the refusal has to arrive within the click's step.
     */
    private void submitRefused(int button, String message) {
        ShadowToast.reset();
        click(button);
        assertEquals(message, toast());
    }

    /**
     * Values are joined with "|" in key order, and an absent key shows up as null: keys a and b,
     * with only a=1 present, give "1|null".
     */
    private static String fields(Map<String, String> row, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) out.append(out.length() > 0 ? "|" : "").append(row.get(key));
        return out.toString();
    }
}
