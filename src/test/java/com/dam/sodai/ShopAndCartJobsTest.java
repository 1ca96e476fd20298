/*
 * Robolectric tests for the shop screen and the one-shop cart, driven through the shared host and
 * backend. Each test logs in and opens a shop by tapping a shop-list row. It then taps tabs,
 * search and plus/minus buttons, and steps the host after each tap so that started screens open
 * and posted work runs. Assertions then check shown texts, the bar colour, and the Room cart
 * table, which keeps its rows from tap to tap within a test.
 */
package com.dam.sodai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.dam.sodai.extension.adapters.CartDialog;
import com.dam.sodai.extension.models.Cart;
import com.dam.sodai.extension.room.TheRoom1;
import com.dam.sodai.stubs.AppHost;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.ShopViewActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class ShopAndCartJobsTest extends AppTestBase {

    /** Taps the shop at row i of the shop list and waits for its tabs and products. */
    private ShopViewActivity openShop(int i) {
        // The top activity is taken before the tap so that shown() can tell a newly opened shop
        // screen from one already on top, as when "yes" in the cart dialog opens a shop over
        // another shop.
        Object before = host.top();
        row(MainActivity.shopRecyclerView, i).performClick();
        return shown(before);
    }

    private ShopViewActivity shown(Object before) {
        // The shop counts as ready only when the top has changed, the new top is a
        // ShopViewActivity, and its progress view is GONE.
        waitUntil("shop opened", () -> host.top() != before && host.top() instanceof ShopViewActivity
                && ShopViewActivity.progress.getVisibility() == View.GONE);
        // Advancing the looper clock by 100 ms runs delayed posts, and the step that follows opens
        // started screens and closes finishing ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        host.step();
        return (ShopViewActivity) host.top();
    }

    private void tab(int i) {
        ((TabLayout) view(R.id.tabLayout)).getTabAt(i).select();
        // Stepping after the select runs the work the tab change posts, so products() sees the new
        // tab's rows.
        host.step();
    }

    private List<String> products() {
        // Product names are returned in the order the rows appear in the grid.
        return names(ShopViewActivity.productRecyclerView, R.id.productName);
    }

    private void tap(int product, int button) {
        // The button is a view id inside the product row, such as R.id.plusBtn or R.id.minusBtn.
        row(ShopViewActivity.productRecyclerView, product).findViewById(button).performClick();
        host.step();
    }

    private List<Cart> cart() {
        // The Room table is read directly, so asserts see what the app stored rather than what it
        // shows.
        return TheRoom1.getInstance(AppHost.app()).cartDao().getAllCart();
    }

    private int barColour() {
        // This cast holds only while the bar's background is a plain ColorDrawable.
        return ((ColorDrawable) ShopViewActivity.frameLayout.getBackground()).getColor();
    }

    /** A shop's tabs and grid, tab switch, product search, description dialog, call. */
    @Test
    public void viewShop() {
        login();
        openShop(0);
        assertEquals("Dhaka Fresh Mart", text(R.id.storeName));
        TabLayout tabs = view(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Rice", tabs.getTabAt(0).getText().toString());
        assertEquals(Arrays.asList("Miniket Rice", "Chinigura Rice"), products());
        tab(2);
        assertEquals(Arrays.asList("Potato", "Onion"), products());

        // Picking the "mus" suggestion switches the tabs to position 1 and narrows the grid to
        // that one product.
        SearchView search = pickSuggestion("mus");
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(Arrays.asList("Mustard Oil"), products());
        search.setQuery("xyz", true);
        host.step();
        assertEquals("xyz", search.getQuery().toString());

        // The row is looked up by name, since the search above has changed which rows are shown.
        row(ShopViewActivity.productRecyclerView, products().indexOf("Mustard Oil")).findViewById(R.id.productDescription).performClick();
        host.step();
        Dialog description = dialog();
        assertEquals("Fresh Mustard Oil from Bangladesh.", ((TextView) description.findViewById(R.id.productDescTV)).getText().toString());
        assertEquals(View.VISIBLE, description.findViewById(R.id.productDescImgView).getVisibility());
        description.dismiss();

        // With CALL_PHONE granted, tapping the number starts an ACTION_CALL intent; it names no
        // component, so the host records it in external, newest last.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.callTextView);
        Intent call = host.external.get(host.external.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01810000001", call.getDataString());
    }

    /** Plus/minus keep the cart row, total and count in step; the bar turns green exactly at the minimum that checkout enforces. */
    @Test
    public void cartFollowsPlusAndMinus() {
        login();
        openShop(1);
        tab(1);
        int potato = products().indexOf("Potato");
        int accent = AppHost.app().getColor(R.color.colorAccent);
        int green = AppHost.app().getColor(android.R.color.holo_green_dark);
        // Five potatoes give ৳250, so each costs 50; the count text shows 1 because it counts cart
        // rows, not units.
        for (int i = 0; i < 5; i++) tap(potato, R.id.plusBtn);
        assertEquals(1, cart().size());
        assertEquals("5", cart().get(0).getQuantity());
        assertEquals("মোট: ৳250", text(R.id.totalTextView));
        assertEquals("1", text(R.id.quantityTextView));
        assertEquals(View.VISIBLE, ShopViewActivity.cardView.getVisibility());
        assertEquals(accent, barColour());
        // A sixth potato makes ৳300 and turns the bar green, so the minimum lies above 250 and at
        // most 300.
        tap(potato, R.id.plusBtn);
        assertEquals("মোট: ৳300", text(R.id.totalTextView));
        assertEquals(green, barColour());

        tab(0);
        tap(0, R.id.plusBtn);
        // Row 0 of tab 0 adds ৳80 (380 − 300), and a second cart row makes the count 2.
        assertEquals("মোট: ৳380", text(R.id.totalTextView));
        assertEquals("2", text(R.id.quantityTextView));
        // Dropping a product to zero removes its cart row, so only Potato is left.
        tap(0, R.id.minusBtn);
        assertEquals(1, cart().size());
        assertEquals("Potato", cart().get(0).getName());
        assertEquals("0", text(row(ShopViewActivity.productRecyclerView, 0), R.id.productQuantity));
        assertEquals("1", text(R.id.quantityTextView));
        tab(1);
        // Back to five potatoes: 5 × 50 = ৳250, below the minimum, so the bar returns to the
        // accent colour.
        tap(potato, R.id.minusBtn);
        assertEquals("মোট: ৳250", text(R.id.totalTextView));
        assertEquals(accent, barColour());
    }

    /** The shop screen built anew (as when the phone is turned) counts the cart once. */
    @Test
    public void rebuiltShopScreenCountsCartOnce() {
        login();
        openShop(1);
        tab(1);
        int potato = products().indexOf("Potato");
        for (int i = 0; i < 5; i++) tap(potato, R.id.plusBtn);
        // Relaunching with the same intent puts a fresh shop screen on top; the total stays ৳250,
        // not 500, so the cart is not counted twice.
        host.launch(host.top().getIntent());
        assertEquals("মোট: ৳250", text(R.id.totalTextView));
        assertEquals(AppHost.app().getColor(R.color.colorAccent), barColour());
    }

    /** The cart holds one shop; adding in another asks, "no" empties the cart, "yes" opens the cart's shop, even when a filter hides it. */
    @Test
    public void cartHoldsOneShopAtATime() {
        login();
        openShop(1);
        tap(0, R.id.plusBtn);
        host.back();
        openShop(4);
        tap(0, R.id.plusBtn);
        assertTrue(dialog() instanceof CartDialog);
        // The first item came from the shop in row 1, whose sid is "2".
        assertEquals("2", cart().get(0).getSid());
        // Answering "no" empties the cart, so the next plus starts a cart for shop "4".
        dialog().findViewById(R.id.btn_no).performClick();
        host.step();
        assertTrue(cart().isEmpty());
        tap(0, R.id.plusBtn);
        assertEquals("4", cart().get(0).getSid());
        host.back();

        // Snacks hides the cart's shop from the list; "yes" brings the full list back and opens it whole.
        row(view(R.id.categoryRollRecyclerView), 5).findViewById(R.id.catRollCatName).performClick();
        // One second of looper time lets the category filter rebuild the shop list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        host.step();
        ShopViewActivity other = openShop(0);
        assertEquals("Mirpur Grocery", text(R.id.storeName));
        tap(0, R.id.plusBtn);
        assertTrue(dialog() instanceof CartDialog);
        dialog().findViewById(R.id.btn_yes).performClick();
        // "Yes" opens the cart's shop as a new screen, and waiting until the top differs from
        // other catches it.
        shown(other);
        assertEquals("Dhanmondi Daily Needs", text(R.id.storeName));
        assertEquals("100% (0)", text(R.id.reviewCount));
        assertEquals(Arrays.asList("Miniket Rice", "Chinigura Rice"), products());
        assertEquals("0", MainActivity.selectedID);
        // The filter is cleared: selectedID goes back to "0" and all 10 shops are listed again.
        assertEquals(10, MainActivity.shopRecyclerView.getAdapter().getItemCount());
        assertEquals("1", text(R.id.quantityTextView));
        assertEquals("মোট: ৳75", text(R.id.totalTextView));
    }
}
