/*
 * Robolectric tests for the shop list: paging, category filtering from the roll and from the
 * dialog, search by name, and the retry timing of the network loaders. Shop names are read from
 * MainActivity's static shopRecyclerView through the base row helper, which lays out every row.
 * later advances the main looper's fake clock to run delayed posts, and rebind binds an existing
 * holder to another position to mimic recycling. The retry test points GLOBALS.URL at a local
 * HttpServer that answers every request with a 500 and counts the requests per URL.
 */
package com.dam.sodai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dam.sodai.extension.adapters.CategoriesSelectionDialog;
import com.dam.sodai.extension.helpers.net.CountrywideShopListAsyncTask;
import com.dam.sodai.extension.helpers.net.DistrictAsyncTask;
import com.dam.sodai.extension.helpers.net.LoadMoreCountrywideShopListAsyncTask;
import com.dam.sodai.extension.helpers.net.LoadPaymentMethodBankList;
import com.dam.sodai.extension.helpers.net.LoadPaymentMethods;
import com.dam.sodai.extension.helpers.net.OrderedProductAsyncTask;
import com.dam.sodai.extension.helpers.net.ProductListAsyncTask;
import com.dam.sodai.extension.helpers.net.VersionCheckAsyncTask;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.stubs.AppHost;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.SearchShopActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BrowseJobsTest extends AppTestBase {
    /**
     * These are the ten shops of the first page, in the order the list shows them.
     */
    private static final List<String> FIRST_PAGE = Arrays.asList("Dhaka Fresh Mart", "Mirpur Grocery",
            "Chattogram Super Shop", "Gulshan Bazar", "Dhanmondi Daily Needs", "Port City Local Store",
            "Mirpur Fish Corner", "Agrabad Grocers", "Gulshan Dairy House", "Pahartali Rice Store");

    private List<String> shops() {
        return names(MainActivity.shopRecyclerView, R.id.shopNameTextView);
    }

    /** Runs the screens' delayed posts (the filters apply their list a second later). */
    private void later(long ms) {
        // idleFor moves the fake clock forward and runs every task that falls due, and the step
        // then runs what those tasks posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.step();
    }

    /** Binds the holder of row from to row to, as the list does when it recycles a row on scrolling. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View rebind(RecyclerView list, int from, int to) {
        // The holder at the first position must already be bound (row does this), otherwise it is
        // null.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter) list.getAdapter()).onBindViewHolder(holder, to);
        return holder.itemView;
    }

    /** The shop list and slider, "view more" loads the last page, a closed shop only says so. */
    @Test
    public void browseShops() {
        MainActivity main = login();
        assertEquals(FIRST_PAGE, shops());
        // The slider has three pages.
        assertEquals(3, ((ViewPager) view(R.id.sliderViewPager)).getAdapter().getCount());
        // a row recycled for Port City Local Store, which has no picture, drops the last shop's one
        ImageView picture = row(MainActivity.shopRecyclerView, 0).findViewById(R.id.imageView);
        // Pictures load asynchronously, so the bitmap is awaited.
        waitUntil("picture shown", () -> picture.getDrawable() instanceof BitmapDrawable);
        // Row 0's holder rebound to position 5, a shop with no picture, must no longer show the
        // earlier bitmap.
        rebind(MainActivity.shopRecyclerView, 0, 5);
        assertFalse(picture.getDrawable() instanceof BitmapDrawable);

        View closed = row(MainActivity.shopRecyclerView, 3);
        // The shop at position 3 is closed and shows the overlay.
        assertEquals(View.VISIBLE, closed.findViewById(R.id.relativeLayout1).getVisibility());
        closed.performClick();
        host.step();
        assertEquals("এই মূহুর্তে শপটি বন্ধ আছে!", toast());
        // Tapping a closed shop shows a toast and opens no other screen.
        assertTrue(host.top() == main);

        click(R.id.viewMoreBtn);
        // The second page adds two shops, 10 plus 2 making 12, and being the last page it hides
        // the button.
        waitUntil("page 2 loaded", () -> MainActivity.shopRecyclerView.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("Dhanmondi Snacks Point", "Kotwali Bazar"), shops().subList(10, 12));
        assertEquals(View.GONE, MainActivity.viewMoreBtn.getVisibility());
    }

    /** The category roll narrows the list and "all" restores it; the filter dialog keeps shops with every checked category. */
    @Test
    public void filterShopsByCategory() {
        MainActivity main = login();
        RecyclerView roll = view(R.id.categoryRollRecyclerView);
        // Roll row 4 is Fish and row 0 restores the full list.
        TextView fish = row(roll, 4).findViewById(R.id.catRollCatName);
        assertEquals("Fish", fish.getText().toString());
        fish.performClick();
        // The filter is applied a second after the tap, so the clock is moved forward by that
        // amount.
        later(1000);
        assertEquals(Arrays.asList("Chattogram Super Shop", "Gulshan Bazar", "Dhanmondi Daily Needs",
                "Port City Local Store", "Mirpur Fish Corner"), shops());
        row(roll, 0).findViewById(R.id.catRollCatName).performClick();
        later(1000);
        assertEquals(FIRST_PAGE, shops());

        shadowOf(main).clickMenuItem(R.id.filter);
        host.step();
        Dialog dialog = dialog();
        assertTrue(dialog instanceof CategoriesSelectionDialog);
        RecyclerView categories = dialog.findViewById(R.id.categoryRecyclerView);
        // The categories at rows 0 and 1 are checked.
        row(categories, 0).findViewById(R.id.checkbox1).performClick();
        row(categories, 1).findViewById(R.id.checkbox1).performClick();
        // a recycled row shows its new category's own state, and then its old one again
        assertFalse(((CheckBox) rebind(categories, 0, 2).findViewById(R.id.checkbox1)).isChecked());
        assertTrue(((CheckBox) rebind(categories, 0, 0).findViewById(R.id.checkbox1)).isChecked());
        dialog.findViewById(R.id.btn_yes).performClick();
        later(1000);
        assertFalse(dialog.isShowing());
        // Only the shops that have both checked categories remain.
        assertEquals(Arrays.asList("Dhaka Fresh Mart", "Dhanmondi Daily Needs", "Agrabad Grocers",
                "Pahartali Rice Store"), shops());
    }

    /** Category match: a shop passes only when it has every selected category, in any order. */
    @Test
    public void categoryMatchNeedsEverySelectedCategory() {
        // The first argument is the selected list and the second the shop's, both ending in
        // commas; order within either list does not matter.
        assertTrue(CategoriesSelectionDialog.getStatus("Rice,Oil,", "Oil,Fish,Rice,"));
        assertTrue(CategoriesSelectionDialog.getStatus("Fish,", "Rice,Oil,Fish,"));
        assertFalse(CategoriesSelectionDialog.getStatus("Rice,Fish,", "Rice,Oil,"));
        assertFalse(CategoriesSelectionDialog.getStatus("Fish,", "Rice,"));
        // A lone comma matches no shop.
        assertFalse(CategoriesSelectionDialog.getStatus(",", "Rice,Oil,"));
    }

    /** The search screen lists the shops whose name matches; back shows the full list again. */
    @Test
    public void searchShopsByName() {
        MainActivity main = login();
        shadowOf(main).clickMenuItem(R.id.search);
        waitForScreen(SearchShopActivity.class);
        type(R.id.shopSearchET, "mirpur");
        RecyclerView found = view(R.id.searchedShopListRV);
        // The search is answered asynchronously, so the result count is awaited.
        waitUntil("search answered", () -> found.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Mirpur Grocery", "Mirpur Fish Corner"), names(found, R.id.shopNameTextView));

        host.back();
        // Going back returns to the same shop list instance with the full first page.
        assertTrue(host.top() == main);
        assertEquals(FIRST_PAGE, shops());
    }

    /** Offline or a server error: each loader asks once, and again only after GLOBALS.RETRY_DELAY. */
    @Test
    public void failedLoadsRetryAfterDelay() throws Exception {
        MainActivity main = login();
        Map<String, Integer> asked = new ConcurrentHashMap<>();
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            // Requests are counted per URI, so each loader is expected to ask its own distinct
            // URL.
            asked.merge(exchange.getRequestURI().toString(), 1, Integer::sum);
            // A 500 status with a length of -1 sends no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        GLOBALS.URL = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        try {
            Context app = AppHost.app();
            // The eight loaders start together; each must fail and schedule one retry.
            new VersionCheckAsyncTask(app).execute();
            new CountrywideShopListAsyncTask(app).execute();
            new LoadMoreCountrywideShopListAsyncTask(main, 2).execute();
            new ProductListAsyncTask(app, "1").execute();
            new OrderedProductAsyncTask(app, "1").execute();
            new LoadPaymentMethods(main, new ArrayList<>(), "1").execute();
            new LoadPaymentMethodBankList(new ArrayList<>()).execute();
            new DistrictAsyncTask(app).execute();
            for (int round = 1; round <= 2; round++) {
                // The second round moves the fake clock by exactly the retry delay to release the
                // scheduled retries.
                if (round == 2) later(GLOBALS.RETRY_DELAY);
                int n = round;
                // Round 1 waits for 8 URLs each asked once; round 2 waits until none is left at 1.
                waitUntil("round " + n + " asked", () -> asked.size() == 8 && !asked.containsValue(n - 1));
                // During a second of real time with the fake clock stopped, a retry that skips the
                // delay or a duplicate request would push a count above n.
                host.waitFor(() -> false, 1000); // a second of real time, the fake clock standing still
                // Every count must be exactly n, for example all 1 in the first round.
                assertEquals(asked.toString(), Collections.singleton(n), new HashSet<>(asked.values()));
            }
        } finally {
            failing.stop(0);
            // The URL is restored to the backend replacement even if an assertion fails.
            GLOBALS.URL = server.url();
        }
    }
}
