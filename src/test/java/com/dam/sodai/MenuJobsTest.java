/*
 * Tests the screens reached from the main menu: the dashboard, the FAQ, the saved addresses, Room
 * persistence and the about popup. Menu items are triggered by building a RoboMenu on MainActivity
 * and passing the found item to onOptionsItemSelected. The address screens are filled by spinner
 * index through fillAddress. Results are read from views, AppPreferences, Room or the test
 * server's data.
 */
package com.dam.sodai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.extension.room.TheRoom;
import com.dam.sodai.stubs.AppHost;
import com.dam.sodai.ui.activities.AboutAppActivity;
import com.dam.sodai.ui.activities.DashboardActivity;
import com.dam.sodai.ui.activities.FaqActivity;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.MyAddressEditActivity;
import com.dam.sodai.ui.activities.MyAddressViewActivity;
import com.dam.sodai.ui.activities.MyAddressesActivity;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MenuJobsTest extends AppTestBase {

    /** The dashboard shows the figures of the seeded orders, and the cached ones when opened again. */
    @Test
    public void dashboardShowsOrderFigures() {
        MainActivity main = login();
        menu(main, R.id.menuDashboard);
        waitForScreen(DashboardActivity.class);
        waitUntil("figures shown", () -> !text(R.id.totalOrder).isEmpty());
        // The same nine values, joined by spaces, are expected on both opens; the second open
        // reads them without any wait.
        String figures = "7 2 1 1 1 4 ৳ 3658 ৳ 2329 ৳ 420";
        assertEquals(figures, dashboard());
        host.back();
        menu(main, R.id.menuDashboard);
        waitForScreen(DashboardActivity.class);
        assertEquals(figures, dashboard());
    }

    /** A reply without figures is handled as an empty one (asked again), and the figures show once they come. */
    @Test
    public void dashboardAsksAgainForAReplyWithoutFigures() throws Exception {
        MainActivity main = login();
        AtomicInteger asked = new AtomicInteger();
        // A second server on a free local port counts each request and answers every one with an
        // empty data array.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", ex -> {
            asked.incrementAndGet();
            byte[] body = "{\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        empty.start();
        // Pointing the app's base URL at it makes the dashboard's request get the empty reply.
        GLOBALS.URL = "http://127.0.0.1:" + empty.getAddress().getPort() + "/";
        menu(main, R.id.menuDashboard);
        waitForScreen(DashboardActivity.class);
        // Two or more requests show that the empty reply led to a retry; each poll advances the
        // looper a second, so delayed retries run.
        waitUntil("asked again", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return asked.get() >= 2;
        });
        // Back on the real server, the next retry gets the figures.
        GLOBALS.URL = server.url();
        waitUntil("figures shown", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !text(R.id.totalOrder).isEmpty();
        });
        assertEquals("7 2 1 1 1 4 ৳ 3658 ৳ 2329 ৳ 420", dashboard());
        empty.stop(0);
    }

    /** The FAQ screen lists the server's entries, numbered. */
    @Test
    public void faqListsServerEntries() {
        menu(login(), R.id.menuFaq);
        waitForScreen(FaqActivity.class);
        waitUntil("faq shown", () -> FaqActivity.faqRecyclerView.getAdapter() != null);
        List<Map<String, String>> faq = server.data.get("faq");
        // Each server entry gets one row.
        assertEquals(faq.size(), FaqActivity.faqRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, FaqActivity.progress.getVisibility());
        View row = row(view(R.id.faqRecyclerView), 1);
        // Rows are numbered from 1, so index 1 shows "2.".
        assertEquals("2. " + faq.get(1).get("question"), text(row, R.id.questionTextView));
        assertEquals(faq.get(1).get("answer"), text(row, R.id.answerTextView));
    }

    /** The login's address is listed; editing it changes the row and the delivery address. */
    @Test
    public void editSavedAddress() {
        menu(login(), R.id.menuMyAddresses);
        waitForScreen(MyAddressesActivity.class);
        assertEquals(1, ((RecyclerView) view(R.id.myAddressesRecyclerView)).getAdapter().getItemCount());
        assertEquals("Dhanmondi, Dhaka, Dhaka", text(row(view(R.id.myAddressesRecyclerView), 0), R.id.address));
        row(view(R.id.myAddressesRecyclerView), 0).findViewById(R.id.editBtn).performClick();
        host.step();
        waitForScreen(MyAddressEditActivity.class);
        // Division 1, district 2 and sub-district 2 give Kaliakair, Gazipur, Dhaka, as the row
        // shows below.
        fillAddress(1, 2, 2, "Office", "Road 7, Kaliakair");
        click(R.id.submitAddressBtn);
        waitForScreen(MyAddressesActivity.class);
        View row = row(view(R.id.myAddressesRecyclerView), 0);
        assertEquals("Office - Primary", text(row, R.id.title));
        assertEquals("Kaliakair, Gazipur, Dhaka", text(row, R.id.address));
        AppPreferences prefs = new AppPreferences(AppHost.app());
        // The delivery address in the preferences follows the edit, along with its stored district
        // and sub-district values.
        assertEquals("Kaliakair, Gazipur, Dhaka 2 5", prefs.getdAddress() + " " + prefs.getdDistrict() + " " + prefs.getdSubdistrict());
    }

    /** A new address is added to the list; tapping it makes it the delivery address and closes the list. */
    @Test
    public void addAndPickAddress() {
        MainActivity main = login();
        menu(main, R.id.menuMyAddresses);
        waitForScreen(MyAddressesActivity.class);
        click(R.id.addressAddBtn);
        waitForScreen(MyAddressViewActivity.class);
        fillAddress(2, 1, 2, "Home", "Lane 3, Pahartali");
        click(R.id.submitAddressBtn);
        waitForScreen(MyAddressesActivity.class);
        // The new address is the second row, after the login's.
        assertEquals(2, ((RecyclerView) view(R.id.myAddressesRecyclerView)).getAdapter().getItemCount());
        View row = row(view(R.id.myAddressesRecyclerView), 1);
        assertEquals("Home", text(row, R.id.title));
        row.findViewById(R.id.cardView).performClick();
        host.step();
        // Tapping the card closes the list and returns to the main screen.
        assertTrue(host.top() == main);
        AppPreferences prefs = new AppPreferences(AppHost.app());
        assertEquals("Pahartali, Chattogram, Chattogram", prefs.getdAddress());
        assertEquals("Lane 3, Pahartali 2 3 7", prefs.getFullAddress() + " " + prefs.getdDivision() + " "
                + prefs.getdDistrict() + " " + prefs.getdSubdistrict());
    }

    /** The add screen refuses a missing location or full address; a blank title gets the default one. */
    @Test
    public void addAddressChecksItsFields() {
        menu(login(), R.id.menuMyAddresses);
        waitForScreen(MyAddressesActivity.class);
        click(R.id.addressAddBtn);
        waitForScreen(MyAddressViewActivity.class);
        // Sub-district index 0 counts as missing and gives the generic toast.
        fillAddress(1, 1, 0, "", "Road 1");
        click(R.id.submitAddressBtn);
        assertEquals("Please fill all required the field!", toast());
        // With all picks made, an empty full address gets its own toast.
        fillAddress(1, 1, 1, "", "");
        click(R.id.submitAddressBtn);
        assertEquals("পূর্ণাঙ্গ ঠিকানার ঘরটি পূরণ করুন! ", toast());
        assertTrue(host.top() instanceof MyAddressViewActivity);
        // Only the login's address is in Room, so neither refused attempt saved anything.
        assertEquals(1, TheRoom.getInstance(AppHost.app()).addressDao().getAllMyAddresses().size());
        type(R.id.fullAddressEditText, "Road 1");
        click(R.id.submitAddressBtn);
        waitForScreen(MyAddressesActivity.class);
        // The blank title was replaced by the default on save.
        assertEquals("আমার ঠিকানা", text(row(view(R.id.myAddressesRecyclerView), 1), R.id.title));
    }

    /** On the add and edit screens a new division or district clears the picks below it, so no mixed area is saved. */
    @Test
    public void newDivisionOrDistrictClearsLowerPicks() {
        menu(login(), R.id.menuMyAddresses);
        waitForScreen(MyAddressesActivity.class);
        click(R.id.addressAddBtn);
        waitForScreen(MyAddressViewActivity.class);
        changeUpperPicks();
        assertEquals("Gazipur Sadar, Gazipur, Dhaka", text(row(view(R.id.myAddressesRecyclerView), 1), R.id.address));
        row(view(R.id.myAddressesRecyclerView), 0).findViewById(R.id.editBtn).performClick();
        host.step();
        waitForScreen(MyAddressEditActivity.class);
        changeUpperPicks();
        assertEquals("Gazipur Sadar, Gazipur, Dhaka", text(row(view(R.id.myAddressesRecyclerView), 0), R.id.address));
    }

    /**
     * Fills a valid address, then changes the division; submit is refused because the district and
     * sub-district were cleared. The same is done with the district, after which picking a
     * sub-district again is enough to save. The result is Gazipur Sadar, Gazipur, Dhaka, with no
     * old picks mixed in.
     */
    private void changeUpperPicks() {
        fillAddress(1, 1, 1, "Home", "Road 1");
        pick(R.id.divisionSpinner, 2);
        refused();
        fillAddress(1, 1, 1, "Home", "Road 1");
        pick(R.id.districtSpinner, 2);
        refused();
        pick(R.id.subDistrictSpinner, 1);
        click(R.id.submitAddressBtn);
        waitForScreen(MyAddressesActivity.class);
    }

    private void refused() {
        // Clears earlier toasts so that the assertion sees the one from this click.
        ShadowToast.reset();
        click(R.id.submitAddressBtn);
        assertEquals("Please fill all required the field!", toast());
    }

    /** Room: an address saved by the app is still there after the app restarts (kept in the file). */
    @Test
    public void savedAddressSurvivesRestart() throws Exception {
        login();
        // The singleton field is private, so reflection is used to close the open database and
        // clear the field; getInstance then opens a new one from the file.
        Field instance = TheRoom.class.getDeclaredField("theRoom");
        instance.setAccessible(true);
        ((TheRoom) instance.get(null)).close();
        instance.set(null, null);
        List<MyAddress> stored = TheRoom.getInstance(AppHost.app()).addressDao().getAllMyAddresses();
        assertEquals(1, stored.size());
        assertEquals("Dhanmondi, Dhaka, Dhaka", stored.get(0).getAddresses());
    }

    /** The about popup closes itself after 10 s the first time and stays open the second time. */
    @Test
    public void aboutPopupClosesItselfOnlyFirstTime() {
        MainActivity main = login();
        menu(main, R.id.menuAboutApp);
        waitForScreen(AboutAppActivity.class);
        // Polls for up to 12 seconds for the 10-second close.
        assertTrue("closed itself", host.waitFor(() -> host.top() == main, 12000));
        // Clearing the static timer lets the test check that the second open starts none.
        AboutAppActivity.timer = null;
        menu(main, R.id.menuAboutApp);
        waitForScreen(AboutAppActivity.class);
        // Eleven seconds of loop time passes the 10-second delay, yet the screen stays on top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        host.step();
        assertNull(AboutAppActivity.timer);
        assertTrue(host.top() instanceof AboutAppActivity);
        click(R.id.closeBtn);
        assertTrue(host.top() == main);
    }

    /**
     * Builds MainActivity's options menu in a RoboMenu so that the item's presence is checked
     * before it is selected.
     */
    private void menu(MainActivity main, int id) {
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertTrue("no menu item " + id, menu.findItem(id) != null);
        main.onOptionsItemSelected(menu.findItem(id));
        host.step();
    }

    /**
     * Reads nine dashboard views in a fixed order and joins their text with single spaces.
     */
    private String dashboard() {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.totalOrder, R.id.totalDelivered, R.id.totalApproved, R.id.totalRequested,
                R.id.totalCanceled, R.id.currentlyPending, R.id.orderValue, R.id.currentOrderValue, R.id.canceledOrderValue}) {
            out.append(out.length() == 0 ? "" : " ").append(text(id));
        }
        return out.toString();
    }

    /**
     * Picks top-down; changeUpperPicks shows that a later upper pick clears the lower ones, so
     * this order matters.
     */
    private void fillAddress(int division, int district, int subdistrict, String title, String full) {
        pick(R.id.divisionSpinner, division);
        pick(R.id.districtSpinner, district);
        pick(R.id.subDistrictSpinner, subdistrict);
        type(R.id.titleEditText, title);
        type(R.id.fullAddressEditText, full);
    }

}
