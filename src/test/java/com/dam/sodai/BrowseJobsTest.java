package com.dam.sodai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dam.sodai.extension.adapters.CategoriesSelectionDialog;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.SearchShopActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class BrowseJobsTest extends AppTestBase {
    private static final List<String> FIRST_PAGE = Arrays.asList("Dhaka Fresh Mart", "Mirpur Grocery",
            "Chattogram Super Shop", "Gulshan Bazar", "Dhanmondi Daily Needs", "Port City Local Store",
            "Mirpur Fish Corner", "Agrabad Grocers", "Gulshan Dairy House", "Pahartali Rice Store");

    private List<String> shops() {
        return names(MainActivity.shopRecyclerView, R.id.shopNameTextView);
    }

    /** Runs the screens' delayed posts (the filters apply their list a second later). */
    private void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        host.step();
    }

    /** J5: the shop list and slider, "view more" loads the last page, a closed shop only says so. */
    @Test
    public void browseShops() {
        MainActivity main = login();
        assertEquals(FIRST_PAGE, shops());
        assertEquals(3, ((ViewPager) view(R.id.sliderViewPager)).getAdapter().getCount());

        View closed = row(MainActivity.shopRecyclerView, 3);
        assertEquals(View.VISIBLE, closed.findViewById(R.id.relativeLayout1).getVisibility());
        closed.performClick();
        host.step();
        assertEquals("এই মূহুর্তে শপটি বন্ধ আছে!", toast());
        assertTrue(host.top() == main);

        click(R.id.viewMoreBtn);
        waitUntil("page 2 loaded", () -> MainActivity.shopRecyclerView.getAdapter().getItemCount() == 12);
        assertEquals(Arrays.asList("Dhanmondi Snacks Point", "Kotwali Bazar"), shops().subList(10, 12));
        assertEquals(View.GONE, MainActivity.viewMoreBtn.getVisibility());
    }

    /** J6: the category roll narrows the list and "all" restores it; the filter dialog keeps shops with every checked category. */
    @Test
    public void filterShopsByCategory() {
        MainActivity main = login();
        RecyclerView roll = view(R.id.categoryRollRecyclerView);
        TextView fish = row(roll, 4).findViewById(R.id.catRollCatName);
        assertEquals("Fish", fish.getText().toString());
        fish.performClick();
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
        row(categories, 0).findViewById(R.id.checkbox1).performClick();
        row(categories, 1).findViewById(R.id.checkbox1).performClick();
        dialog.findViewById(R.id.btn_yes).performClick();
        later(1000);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("Dhaka Fresh Mart", "Dhanmondi Daily Needs", "Agrabad Grocers",
                "Pahartali Rice Store"), shops());
    }

    /** J6 rule: a shop passes only when it has every selected category, in any order. */
    @Test
    public void categoryMatchNeedsEverySelectedCategory() {
        assertTrue(CategoriesSelectionDialog.getStatus("Rice,Oil,", "Oil,Fish,Rice,"));
        assertTrue(CategoriesSelectionDialog.getStatus("Fish,", "Rice,Oil,Fish,"));
        assertFalse(CategoriesSelectionDialog.getStatus("Rice,Fish,", "Rice,Oil,"));
        assertFalse(CategoriesSelectionDialog.getStatus("Fish,", "Rice,"));
        assertFalse(CategoriesSelectionDialog.getStatus(",", "Rice,Oil,"));
    }

    /** J7: the search screen lists the shops whose name matches; back shows the full list again. */
    @Test
    public void searchShopsByName() {
        MainActivity main = login();
        shadowOf(main).clickMenuItem(R.id.search);
        waitForScreen(SearchShopActivity.class);
        type(R.id.shopSearchET, "mirpur");
        RecyclerView found = view(R.id.searchedShopListRV);
        waitUntil("search answered", () -> found.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Mirpur Grocery", "Mirpur Fish Corner"), names(found, R.id.shopNameTextView));

        host.back();
        assertTrue(host.top() == main);
        assertEquals(FIRST_PAGE, shops());
    }
}
