/*
 * Base for the Robolectric tests. Before each test it empties the app's static lists and the
 * ViewPagerAdapter lists, resets MainActivity.selectedID and drops the instance held by each of
 * the three Room classes, then makes a new AppHost whose BackendServer the tests read and change.
 * After each test it cancels two activities' static timers and stops the host. The helpers act on
 * the activity on top of the host: they type, click, read text, pick spinner positions and search
 * suggestions, and wait up to 20 seconds for a screen or condition. Each click or pick is followed
 * by a host step so that posted work runs.
 */
package com.dam.sodai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.extension.adapters.ViewPagerAdapter;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.room.TheRoom;
import com.dam.sodai.extension.room.TheRoom1;
import com.dam.sodai.extension.room.TheRoom2;
import com.dam.sodai.stubs.AppHost;
import com.dam.sodai.stubs.BackendServer;
import com.dam.sodai.ui.activities.AboutAppActivity;
import com.dam.sodai.ui.activities.LoginActivity;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.OrderHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Each test: a fresh backend replacement, the app's static state as in a new process, the host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * These are the seeded user's credentials as the backend replacement holds them.
     */
    protected static final String PHONE = "01700000000", PASSWORD = "123456";
    protected AppHost host;
    protected BackendServer server;

    @Before
    public void startHost() throws Exception {
        // Every public field of AppLists is read as a static List and emptied in place; a
        // non-static or non-List field would make this throw.
        for (Field field : AppLists.class.getFields()) ((List<?>) field.get(null)).clear();
        ViewPagerAdapter.fragmentList.clear();
        ViewPagerAdapter.fragmentTitleList.clear();
        ViewPagerAdapter.fragmentIdList.clear();
        MainActivity.selectedID = "0";
        // Any declared field whose type is its own class is set to null, dropping the database
        // instance kept from an earlier test.
        for (Class<?> room : new Class<?>[]{TheRoom.class, TheRoom1.class, TheRoom2.class}) {
            for (Field field : room.getDeclaredFields()) {
                if (field.getType() == room) {
                    // The instance fields may be private, so access is opened before they are
                    // written.
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        host = new AppHost();
        server = host.server;
    }

    @After
    public void stopHost() {
        // The timers are static and outlive the activity, so they are cancelled before their tasks
        // can run into the next test.
        if (OrderHistoryActivity.timer != null) OrderHistoryActivity.timer.cancel();
        if (AboutAppActivity.timer != null) AboutAppActivity.timer.cancel();
        host.stop();
    }

    /** Starts the app from its launcher, as a logged-out user; ends on the login screen with the locations loaded. */
    protected LoginActivity startLoggedOut() {
        host.start();
        LoginActivity login = waitForScreen(LoginActivity.class);
        // The subdistrict list is the one awaited, since tests pick subdistricts right after this
        // returns.
        waitUntil("locations loaded", () -> !AppLists.subdistrictModelList.isEmpty());
        return login;
    }

    /** Logs the seeded user in from the start, as a user would; ends on the shop list. */
    protected MainActivity login() {
        startLoggedOut();
        type(R.id.phoneEditText, PHONE);
        type(R.id.passwordEditText, PASSWORD);
        click(R.id.loginBtn);
        return waitForScreen(MainActivity.class);
    }

    protected <T extends Activity> T waitForScreen(Class<T> type) {
        // The failure message names the screen that was on top when the 20-second wait ran out.
        assertTrue("screen " + type.getSimpleName() + " not reached, at " + host.top(),
                host.waitFor(() -> type.isInstance(host.top()), 20000));
        // One more step lets the new screen's posted start-up work run before it is returned.
        host.step();
        return type.cast(host.top());
    }

    protected void waitUntil(String what, java.util.function.BooleanSupplier condition) {
        assertTrue(what, host.waitFor(condition, 20000));
    }

    protected <V extends View> V view(int id) {
        // Views are looked up only in the activity on top.
        V view = host.top().findViewById(id);
        assertTrue("no view " + id + " on " + host.top(), view != null);
        return view;
    }

    protected void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    protected void click(int id) {
        // The step after the click runs whatever the click posted.
        view(id).performClick();
        host.step();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Row i of a list, laid out on a tall screen so that every row is bound. */
    protected View row(RecyclerView list, int i) {
        host.step();
        // An exact 1080 by 8000 layout makes the list bind rows beyond a normal screen's height;
        // if position i still has no holder, the test fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("row " + i, holder);
        return holder.itemView;
    }

    protected List<String> names(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        // Each row call lays the list out again, giving one name per adapter item in adapter
        // order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) names.add(text(row(list, i), textId));
        return names;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected void pick(int spinnerId, int position) {
        Spinner spinner = view(spinnerId);
        // The step delivers the selection to the spinner's listener, and the assertion fails if
        // that listener moves the selection elsewhere.
        spinner.setSelection(position);
        host.step();
        assertEquals(position, spinner.getSelectedItemPosition());
    }

    /** Types a query into the toolbar's search, lets its suggestions show and taps the first; returns the search view. */
    protected SearchView pickSuggestion(String query) {
        // The search view is the action view of the toolbar menu's search item.
        SearchView search = (SearchView) ((Toolbar) view(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView();
        search.setIconified(false);
        // Passing false sets the text without submitting the query.
        search.setQuery(query, false);
        SearchView.SearchAutoComplete field = search.findViewById(R.id.search_src_text);
        field.showDropDown();
        host.step();
        // The drop-down's item click listener is called directly for position 0 instead of tapping
        // a row.
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
        host.step();
        return search;
    }

    protected String toast() {
        // This is the latest toast recorded since the last ShadowToast.reset.
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }
}
