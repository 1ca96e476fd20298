/*
 * Tests the order history and order detail screens against the seeded orders: listing, the
 * satisfaction popup, details, cancelling, editing through ShopViewActivity1, reviews and the
 * error paths. Each test reaches the history through openHistory, which waits for all seven
 * orders. It then opens a row with openOrder, which waits for the detail progress view to hide.
 * Most tests first clear order 7's satisfaction flag, because a set flag makes the history open
 * its popup. Server records are changed mid-test to act as a shop acting meanwhile, and results
 * are checked both on screen and in the server's data.
 */
package com.dam.sodai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.extension.adapters.CancelOrderDialog;
import com.dam.sodai.extension.adapters.CustomDialog;
import com.dam.sodai.extension.adapters.CustomDialog1;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.stubs.AppHost;
import com.dam.sodai.ui.activities.OrderHistoryActivity;
import com.dam.sodai.ui.activities.PreviousOrderViewActivity;
import com.dam.sodai.ui.activities.ShopViewActivity1;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class OrderJobsTest extends AppTestBase {

    /** The seeded orders newest first; the popup's yes is recorded, the flag cleared, and the timer reloads the list. */
    @Test
    public void historyListsOrdersAndAsksSatisfactionOnce() {
        openHistory();
        // Row 0 is order 100007, the newest: day-month-year over a 12-hour time.
        assertEquals("10-2-2025\n05:10 PM", rowText(0, R.id.dateTextView));
        assertEquals("Mirpur Grocery", rowText(0, R.id.shopNameTextView));
        assertEquals("T-100007", rowText(0, R.id.transactionIdTextView));
        assertEquals("delivered", rowText(0, R.id.statusTextView));
        Dialog popup = dialog();
        // Order 7's set satisfaction flag makes the history open this popup.
        assertTrue(popup instanceof CustomDialog1 && popup.isShowing());
        popup.findViewById(R.id.btn_yes).performClick();
        waitUntil("thanked", () -> "Thank you for your feedback!".equals(toast()));
        // The yes is stored as a review of 100, and the flag drops to 0, so the popup is not asked
        // again.
        waitUntil("popup flag cleared", () -> "0".equals(server.order("7").get("satisfaction")));
        assertEquals("100", server.order("7").get("store_review"));
        assertFalse(popup.isShowing());
        // Status 2 shows as accepted once the list reloads on return from the order screen.
        server.order("6").put("order_status", "2");
        openOrder(1);
        host.back();
        waitUntil("list reloaded", () -> "accepted".equals(rowText(1, R.id.statusTextView)));
        // The same dialog instance stays dismissed after the reload.
        assertTrue(dialog() == popup && !popup.isShowing());
    }

    /** An order paid in advance and sent by courier: its items, totals, advance card and shipping card. */
    @Test
    public void orderDetailsShowItemsTotalsAdvanceAndShipping() {
        server.order("7").put("satisfaction", "0");
        openHistory();
        openOrder(2);
        RecyclerView items = PreviousOrderViewActivity.orderHistoryShowRecyclerView;
        assertEquals(3, items.getAdapter().getItemCount());
        View second = row(items, 1);
        assertEquals("Chinigura Rice", text(second, R.id.name));
        // 130 × 2 = 260 for the second item; the three items make 700, and 700 + 150 = 850.
        assertEquals("৳130 × 2", text(second, R.id.priceQuantity));
        assertEquals("৳ 260", text(second, R.id.subtotal));
        assertEquals("02-2-2025", text(R.id.dateTextView));
        assertEquals("৳ 700", text(R.id.subtotalTextView));
        assertEquals("৳ 150", text(R.id.deliveryChargeTextView));
        assertEquals("৳ 850", text(R.id.totalTextView));
        assertEquals(View.VISIBLE, view(R.id.advancePaymentCV).getVisibility());
        assertEquals("bKash - Personal  01810000005", text(R.id.apUddoktaNumberTV));
        assertEquals("bKash - পার্সোনাল 01700000000", text(R.id.apCustomerNumberTV));
        assertEquals("8N7A6B5C", text(R.id.apTnxIdTV));
        assertEquals("৳ 100", text(R.id.apAmountTV));
        assertEquals(View.VISIBLE, view(R.id.shippingInfoCV).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.courierLL).getVisibility());
        assertEquals("Sundarban Courier", text(R.id.courierNameTV));
        assertEquals("SC-55021", text(R.id.courierTokenTV));
        // Row 2 is shipped, so cancel is hidden and no review is offered.
        assertEquals(View.GONE, view(R.id.cancelBtn).getVisibility());
        assertEquals(View.GONE, view(R.id.orderReview).getVisibility());
    }

    /** A pending order is cancelled after the confirmation; the server and the reloaded history say so. */
    @Test
    public void cancelPendingOrder() {
        server.order("7").put("satisfaction", "0");
        openHistory();
        openOrder(1);
        assertEquals("৳ 570", text(R.id.totalTextView));
        click(R.id.cancelBtn);
        assertTrue(dialog() instanceof CancelOrderDialog);
        dialog().findViewById(R.id.btn_yes).performClick();
        waitForScreen(OrderHistoryActivity.class);
        waitUntil("cancel answered", () -> "Order cancelled successfully!".equals(toast()));
        // Status 5 on the server shows as cancelled.
        assertEquals("5", server.order("6").get("order_status"));
        waitUntil("shown cancelled", () -> "cancelled".equals(rowText(1, R.id.statusTextView)));
    }

    /** A pending order at a shop without an enforced minimum is changed and checked out; the server holds the new items and the reloaded history opens the order with its new totals. */
    @Test
    public void editPendingOrder() {
        openEditScreen();
        TabLayout tabs = view(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("Rice", tabs.getTabAt(0).getText().toString());
        // The edit screen starts with the order's items: 3 × 75 Miniket plus 3 × 125 Chinigura
        // make 600.
        assertEquals("মোট: ৳600", text(R.id.totalTextView));
        View miniket = row(ShopViewActivity1.productRecyclerView, 0);
        View chinigura = row(ShopViewActivity1.productRecyclerView, 1);
        assertEquals("Miniket Rice", text(miniket, R.id.productName));
        assertEquals("3", text(miniket, R.id.productQuantity));
        miniket.findViewById(R.id.plusBtn).performClick();
        chinigura.findViewById(R.id.minusBtn).performClick();
        assertEquals("4", text(miniket, R.id.productQuantity));
        assertEquals("2", text(chinigura, R.id.productQuantity));
        // 4 × 75 + 2 × 125 = 300 + 250 = 550.
        assertEquals("মোট: ৳550", text(R.id.totalTextView));
        click(R.id.checkOutBtn);
        waitForScreen(OrderHistoryActivity.class);
        waitUntil("order updated", () -> "Order updated successfully!".equals(toast()));
        assertEquals("550", server.order("6").get("total_cost"));
        // The server replaced the items with the new quantities, sorted here for a stable
        // comparison.
        assertEquals("[101x4, 102x2]", server.itemsOf("100006").stream()
                .map(r -> r.get("subproduct_category_id") + "x" + r.get("quantity")).sorted().collect(Collectors.toList()).toString());
        waitUntil("history reloaded", () -> "550".equals(AppLists.orderModelList.get(1).getTotal()));
        openOrder(1);
        assertEquals("৳ 550", text(R.id.subtotalTextView));
        // Reopened, 550 less a 10% discount of 55 plus 30 delivery gives 525.
        assertEquals("৳ 525", text(R.id.totalTextView));
        assertEquals("[৳125 × 2, ৳75 × 4]", itemsShown());
    }

    /** When the order's shop cannot be had (no reply, or the shop gone), the order screen ends its loading and keeps its controls. */
    @Test
    public void editOfUnavailableShopRestoresOrderScreen() {
        server.order("7").put("satisfaction", "0");
        openHistory();
        openOrder(1);
        // Nothing listens on port 1, so the first attempt's shop request fails.
        GLOBALS.URL = "http://127.0.0.1:1/";
        for (int attempt = 0; attempt < 2; attempt++) {
            click(R.id.editOrderTextView);
            waitUntil("loading ended", () -> PreviousOrderViewActivity.relativeLayout.getVisibility() == View.GONE);
            assertTrue(PreviousOrderViewActivity.cancelBtn.isEnabled());
            assertTrue(host.top() instanceof PreviousOrderViewActivity);
            GLOBALS.URL = server.url();
            // The second attempt reaches the server but finds the order's shop removed.
            server.data.get("shop").removeIf(shop -> shop.get("id").equals(server.order("6").get("store_id")));
        }
    }

    /** The edit screen's search shows the found product alone in its own tab; built anew, the screen hides its bar when the order is emptied. */
    @Test
    public void editScreenSearchAndRebuild() {
        openEditScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        host.step();
        // The suggestion chosen for "mus" leaves only Mustard Oil in the grid, with tab 1
        // selected.
        pickSuggestion("mus");
        assertEquals(1, ((TabLayout) view(R.id.tabLayout)).getSelectedTabPosition());
        assertEquals(Arrays.asList("Mustard Oil"), names(ShopViewActivity1.productRecyclerView, R.id.productName));

        // Relaunching with the same intent builds the screen anew; switching to tab 1 and back
        // makes tab 0 bind again.
        host.launch(host.top().getIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        host.step();
        ((TabLayout) view(R.id.tabLayout)).getTabAt(1).select();
        ((TabLayout) view(R.id.tabLayout)).getTabAt(0).select();
        host.step();
        // i / 3 clicks row 0 three times and row 1 three times, taking both items from 3 to 0; the
        // bar then hides.
        for (int i = 0; i < 6; i++) row(ShopViewActivity1.productRecyclerView, i / 3).findViewById(R.id.minusBtn).performClick();
        assertEquals(View.GONE, ShopViewActivity1.cardView.getVisibility());
    }

    /** A delivered order's satisfaction no then yes, then a comment with a photo, stored and shown; an edited comment keeps the photo. */
    @Test
    public void reviewDeliveredOrder() throws Exception {
        server.order("7").put("satisfaction", "0");
        openHistory();
        openOrder(0);
        waitUntil("review shown", () -> PreviousOrderViewActivity.orderReview.getVisibility() == View.VISIBLE);
        assertEquals("Selim Reza", text(R.id.deliveryManNameTV));
        // No stores a review of 0 and shows its word; yes then stores 100.
        click(R.id.orderSatisfaction);
        assertTrue(dialog() instanceof CustomDialog);
        dialog().findViewById(R.id.btn_no).performClick();
        waitUntil("no shown", () -> "না".equals(text(R.id.comment)));
        assertEquals("0", server.order("7").get("store_review"));
        click(R.id.orderSatisfaction);
        dialog().findViewById(R.id.btn_yes).performClick();
        waitUntil("yes shown", () -> "হ্যা".equals(text(R.id.comment)));
        assertEquals("100", server.order("7").get("store_review"));
        assertNull(PreviousOrderViewActivity.reviewImg.getDrawable());
        byte[] jpeg = tinyJpeg();
        type(R.id.reviewEditText, "Fresh rice, on time");
        // The image is set directly as Base64 and sent with the comment on submit.
        PreviousOrderViewActivity.stringImage = Base64.encodeToString(jpeg, Base64.DEFAULT);
        click(R.id.submitBtn);
        waitUntil("comment stored", () -> "Comment Submitted Successfully!".equals(toast()));
        Map<String, String> order = server.order("7");
        assertEquals("Fresh rice, on time", order.get("comment"));
        // The server saved the upload under the name stored with the order; its bytes must equal
        // the JPEG sent.
        assertArrayEquals(jpeg, Files.readAllBytes(server.uploads.resolve(order.get("image"))));
        // The pending image is cleared after a submit.
        assertEquals("", PreviousOrderViewActivity.stringImage);
        waitUntil("photo shown", () -> {
            // Each poll advances the loop 300 ms so that the image load can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return PreviousOrderViewActivity.reviewImg.getDrawable() != null;
        });
        assertEquals("Fresh rice, on time", text(R.id.reviewEditText));
        type(R.id.reviewEditText, "Fresh rice, well packed");
        click(R.id.submitBtn);
        waitUntil("comment edited", () -> "Fresh rice, well packed".equals(server.order("7").get("comment")));
        // The edit sent no new image, and the stored file is unchanged.
        assertArrayEquals(jpeg, Files.readAllBytes(server.uploads.resolve(server.order("7").get("image"))));
    }

    /** Rules: the history's word for every status; dates as d-M-yyyy over a 12-hour time; an unreadable date shows none. */
    @Test
    public void historyStatusWordsAndDates() {
        server.order("7").put("satisfaction", "0");
        // Midnight shows as 12 AM; the day keeps two digits, the month does not.
        server.order("2").put("order_date", "01/12/2024 00:05:00");
        // A date in another layout cannot be read and shows as an empty line pair.
        server.order("3").put("order_date", "2025-01-20 09:05");
        openHistory();
        // Rows 0 to 6 hold the seven orders newest first, with one status word each.
        String[] words = {"delivered", "pending", "shipped", "processing", "accepted", "cancelled", "delivered"};
        for (int i = 0; i < words.length; i++) assertEquals(words[i], rowText(i, R.id.statusTextView));
        assertEquals("08-2-2025\n01:45 PM", rowText(1, R.id.dateTextView));
        assertEquals("05-1-2025\n10:15 AM", rowText(6, R.id.dateTextView));
        assertEquals("01-12-2024\n12:05 AM", rowText(5, R.id.dateTextView));
        assertEquals("\n", rowText(4, R.id.dateTextView));
    }

    /** Errors: an enforced minimum stops a smaller edit before it is sent (the bar turns green at it); an order the shop accepted meanwhile can be neither edited nor cancelled; the app says so and restores its controls. */
    @Test
    public void staleOrderEditAndCancelRefused() {
        server.order("7").put("satisfaction", "0");
        // Shop 1 gets an enforced minimum of 600, the exact total of the pending order.
        server.data.get("shop").get(0).put("to_order_minimum_amount", "600");
        server.data.get("shop").get(0).put("to_order_minimum_amount_status", "1");
        openHistory();
        openOrder(1);
        // The shop accepts order 6 after the screen opened, so edit and cancel are still offered.
        server.order("6").put("order_status", "2");
        click(R.id.editOrderTextView);
        waitForScreen(ShopViewActivity1.class);
        waitUntil("products shown", () -> ShopViewActivity1.progress.getVisibility() == View.GONE);
        View miniket = row(ShopViewActivity1.productRecyclerView, 0);
        miniket.findViewById(R.id.minusBtn).performClick();
        // One minus takes the total to 600 - 75 = 525, below the minimum, and the bar shows the
        // accent colour.
        assertEquals(AppHost.app().getColor(R.color.colorAccent), barColour());
        click(R.id.checkOutBtn);
        assertEquals("নূন্যতম ৳600 টাকার কেনাকাটা করুন!", toast());
        assertTrue(ShopViewActivity1.checkOutBtn.isEnabled());
        miniket.findViewById(R.id.plusBtn).performClick();
        // Back at 600 the bar turns green, so a total equal to the minimum meets it.
        assertEquals(AppHost.app().getColor(android.R.color.holo_green_dark), barColour());
        click(R.id.checkOutBtn);
        waitUntil("edit refused", () -> "Something wrong, Try Again!".equals(toast()));
        // After the refusal the overlay hides and checkout can be pressed again; the server still
        // holds the 2 original items.
        assertEquals(View.GONE, ShopViewActivity1.relativeLayout1.getVisibility());
        assertTrue(ShopViewActivity1.checkOutBtn.isEnabled());
        assertEquals(2, server.itemsOf("100006").size());
        host.back();
        waitForScreen(PreviousOrderViewActivity.class);
        click(R.id.cancelBtn);
        dialog().findViewById(R.id.btn_yes).performClick();
        waitUntil("cancel refused", () -> "Something wrong!".equals(toast()));
        // The status stays 2 because the cancel was refused.
        assertEquals("2", server.order("6").get("order_status"));
    }

    /** Opens the edit screen of the pending order 6 from the history. */
    private void openEditScreen() {
        server.order("7").put("satisfaction", "0");
        openHistory();
        openOrder(1);
        click(R.id.editOrderTextView);
        waitForScreen(ShopViewActivity1.class);
        waitUntil("products shown", () -> ShopViewActivity1.progress.getVisibility() == View.GONE);
    }

    /**
     * Opens the history through the menu handler with a RoboMenuItem and waits for all seven
     * seeded orders.
     */
    private void openHistory() {
        login().onOptionsItemSelected(new RoboMenuItem(R.id.menuOrderHistory));
        waitForScreen(OrderHistoryActivity.class);
        waitUntil("orders listed", () -> OrderHistoryActivity.orderHistoryAdapter.getItemCount() == 7);
    }

    private void openOrder(int i) {
        row(OrderHistoryActivity.orderHistoryRecyclerView, i).performClick();
        waitForScreen(PreviousOrderViewActivity.class);
        waitUntil("items shown", () -> PreviousOrderViewActivity.progress.getVisibility() == View.GONE);
    }

    /**
     * Reads the bar's colour, which requires its background to be a ColorDrawable.
     */
    private int barColour() {
        return ((ColorDrawable) ShopViewActivity1.frameLayout.getBackground()).getColor();
    }

    /**
     * Collects each detail row's price-and-quantity text in a sorted set, so the comparison
     * ignores row order.
     */
    private String itemsShown() {
        RecyclerView items = PreviousOrderViewActivity.orderHistoryShowRecyclerView;
        TreeSet<String> shown = new TreeSet<>();
        for (int i = 0; i < items.getAdapter().getItemCount(); i++) shown.add(text(row(items, i), R.id.priceQuantity));
        return shown.toString();
    }

    private String rowText(int i, int id) {
        return text(row(OrderHistoryActivity.orderHistoryRecyclerView, i), id);
    }

    /**
     * Encodes a 4 × 4 all-black RGB image with ImageIO into JPEG bytes for the upload.
     */
    private static byte[] tinyJpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }
}
