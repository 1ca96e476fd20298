/*
 * Drives checkout through the app's screens against the test server from AppTestBase. Each test
 * logs in, opens a shop from the main list and fills the cart with the helpers below. It then
 * walks through address choice to CheckCartActivity and checks the amounts shown, or the order and
 * items the server stored. The helpers wait on each screen change and progress view before
 * touching widgets. Later steps read static views and lists that the previous screen filled, so
 * the order of steps within a test matters.
 */
package com.dam.sodai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.room.TheRoom1;
import com.dam.sodai.stubs.AppHost;
import com.dam.sodai.ui.activities.CheckCartActivity;
import com.dam.sodai.ui.activities.MainActivity;
import com.dam.sodai.ui.activities.MyAddressViewActivity;
import com.dam.sodai.ui.activities.OrderHistoryActivity;
import com.dam.sodai.ui.activities.OrderSummaryActivity;
import com.dam.sodai.ui.activities.SetDeliveryAddressActivity;
import com.dam.sodai.ui.activities.ShopViewActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class CheckoutJobTest extends AppTestBase {

    /** Shop 1, saved address, date and time, summary, order placed, cart emptied, order in the history. */
    @Test
    public void placeOrderWithSavedAddress() {
        login();
        openShop("1");
        add(1, "Mustard Oil", 2);
        add(0, "Miniket Rice", 1);
        click(R.id.checkOutBtn);
        waitForScreen(SetDeliveryAddressActivity.class);
        assertEquals("Dhanmondi, Dhaka, Dhaka", text(row(view(R.id.allDeliveryLocationRV), 0), R.id.fullAddress));
        pickAddress(0);
        // The total follows from the cart: 2 × 225 Mustard Oil + 75 Miniket Rice = 525, minus a
        // truncated 10% discount of 52, plus the local charge of 30, gives 503.
        assertEquals("৳ 503", text(R.id.totalTextView));
        // Shop and address are in the same district, so the time card shows and the advance card
        // stays hidden; the countrywide tests see the opposite.
        assertEquals(View.VISIBLE, view(R.id.deliveryTimeCard).getVisibility());
        assertEquals(View.GONE, view(R.id.advancePaymentCardView).getVisibility());
        Calendar day = Calendar.getInstance();
        // Two days ahead keeps the picked date in the future on whatever day the test runs.
        day.add(Calendar.DAY_OF_MONTH, 2);
        click(R.id.dateLinearLayout);
        DatePickerDialog date = (DatePickerDialog) dialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button is clicked so that the activity's own listener receives the date, as
        // a user's pick would.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(R.id.timeLinearLayout);
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(15, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One step lets the time listener's update reach the view before it is read.
        host.step();
        assertEquals("15:05:00", text(R.id.pickTimeTextView));
        type(R.id.alternativePhoneEditText, "01911111111");
        type(R.id.commentsEditText, "Ring the bell");
        click(R.id.orderBtn);
        waitForScreen(OrderSummaryActivity.class);
        assertEquals("৳ 525", text(R.id.subtotalTextViewSummary));
        assertEquals("৳ 52", text(R.id.discountTextViewSummary));
        assertEquals("৳ 30", text(R.id.deliveryChargeTextViewSummary));
        assertEquals("৳ 503", text(R.id.totalTextViewSummary));
        click(R.id.orderBtnSummary);
        waitForScreen(OrderHistoryActivity.class);
        Map<String, String> order = server.orders.get(server.orders.size() - 1);
        // Twelve fields are compared as one joined string; the -1 values sit in the advance and
        // banking fields of an order with no advance, and 10 and 52 match the summary's discount.
        assertEquals("1|1|525|30|10|52|-1|-1|1|01911111111|Ring the bell|01810000001", String.join("|", order.get("user_id"),
                order.get("store_id"), order.get("total_cost"), order.get("delivery_charge"), order.get("discount_percentage"),
                order.get("discount_price"), order.get("advance_paid"), order.get("banking_name"), order.get("order_status"),
                order.get("alternate_mobile"), order.get("note"), order.get("store_mobile_no")));
        assertTrue(order.get("delivery_address").endsWith("Dhanmondi, Dhaka, Dhaka"));
        // The stored date is dd/MM/yyyy with the 24-hour time; Calendar months count from 0, hence
        // the +1.
        assertEquals(String.format("%02d/%02d/%04d 15:05:00", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.YEAR)), order.get("order_date"));
        List<Map<String, String>> items = server.itemsOf(order.get("transaction_id"));
        assertEquals(2, items.size());
        assertEquals("104|2|1|Mustard Oil|225|2", item(items, "Mustard Oil"));
        assertEquals("101|1|1|Miniket Rice|75|1", item(items, "Miniket Rice"));
        // Placing the order empties the Room cart.
        assertTrue(TheRoom1.getInstance(AppHost.app()).cartDao().getAllCart().isEmpty());
        // The history list fills asynchronously, so the row is read only once the shared list has
        // entries and a step has bound it.
        waitUntil("history loaded", () -> !AppLists.orderModelList.isEmpty());
        host.step();
        View first = row(OrderHistoryActivity.orderHistoryRecyclerView, 0);
        assertEquals("T-" + order.get("transaction_id"), text(first, R.id.transactionIdTextView));
        assertEquals("Dhaka Fresh Mart", text(first, R.id.shopNameTextView));
        assertEquals("pending", text(first, R.id.statusTextView));
        // The history shows the picked 15:05 as a 12-hour time.
        assertTrue(text(first, R.id.dateTextView).endsWith("03:05 PM"));
    }

    /** With no time picked, an order placed in the afternoon carries its hour in 24-hour form. */
    @Test
    public void afternoonOrderKeepsItsHour() {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // The offset makes the local hour 15 now. For a UTC hour of 20, (15 - 20 + 36) % 24 - 12 =
        // -5, and 20 - 5 = 15. For a UTC hour of 2 it gives -11, which is 15 on the day before.
        // The +36 keeps the remainder non-negative, and the -12 keeps the offset within -12 to
        // +11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((15 - utcHour + 36) % 24 - 12))); // now 15 o'clock here
        try {
            login();
            openShop("1");
            add(1, "Mustard Oil", 1);
            click(R.id.checkOutBtn);
            waitForScreen(SetDeliveryAddressActivity.class);
            pickAddress(0);
            // With no time picked, the field holds the current time; 16 is allowed in case the
            // hour turns during the test.
            assertTrue(text(R.id.pickTimeTextView).matches("1[56]:\\d\\d:\\d\\d"));
            click(R.id.orderBtn);
            waitForScreen(OrderSummaryActivity.class);
            click(R.id.orderBtnSummary);
            waitForScreen(OrderHistoryActivity.class);
            String date = server.orders.get(server.orders.size() - 1).get("order_date");
            assertTrue(date, date.matches(".* 1[56]:\\d\\d:\\d\\d"));
        } finally {
            // The default zone is global to the JVM, so it is restored even when an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }

    /** Countrywide: shop 5 (district 3) to the saved address (district 1) pays an advance that the order records. */
    @Test
    public void countrywideOrderRecordsAdvance() {
        login();
        toCountrywideCheckCart();
        assertEquals(View.GONE, view(R.id.deliveryTimeCard).getVisibility());
        // Shop 5 and the address are in different districts, so the countrywide charge of 150
        // applies and no delivery time is asked; 1210 + 150 = 1360.
        assertEquals("৳ 150", text(R.id.deliveryChargeTextView));
        assertEquals("৳ 1360", text(R.id.totalTextView));
        // The minimum advance of 242 is 20% of the 1210 subtotal.
        assertEquals("মিনিমাম ৳242", text(R.id.minimumAdvancePaymentTV));
        pick(R.id.uddoktaPaymentMethods, "Nagad - Merchant  01855555555");
        pick(R.id.customerPaymentMobileBanking, "Nagad");
        pick(R.id.customerMobileBankingAccType, "মার্চেন্ট");
        type(R.id.customerPaymentNumber, "01712345678");
        type(R.id.customerPaymentTnxID, "NG77XY");
        type(R.id.customerPaymentAmount, "242");
        // The rest is the total less the advance typed: 1360 - 242 = 1118.
        assertEquals("৳ 1118", text(R.id.restAmountTV));
        click(R.id.orderBtn);
        waitForScreen(OrderSummaryActivity.class);
        assertEquals("৳ 242", text(R.id.advancePaidAmountSummaryTV));
        assertEquals("৳ 1118", text(R.id.restAmountSummaryTV));
        click(R.id.orderBtnSummary);
        waitForScreen(OrderHistoryActivity.class);
        Map<String, String> order = server.orders.get(server.orders.size() - 1);
        assertEquals("5|1210|150|242|01712345678|NG77XY|Nagad|Nagad - Merchant  01855555555|মার্চেন্ট", String.join("|",
                order.get("store_id"), order.get("total_cost"), order.get("delivery_charge"), order.get("advance_paid"),
                order.get("paid_from_ac_no"), order.get("payment_transection_id"), order.get("banking_name"),
                order.get("paid_to_ac_no"), order.get("payment_method_type")));
        assertEquals("128|4|5|Hilsa Fish|1210|1", item(server.itemsOf(order.get("transaction_id")), "Hilsa Fish"));
    }

    /** advancePaymentValidation: each check in its order stops the order with its toast; the last bounds are inclusive. */
    @Test
    public void advancePaymentChecksInOrder() {
        login();
        toCountrywideCheckCart();
        // Each refused call clicks order with one more field filled, so the toast names the first
        // check still failing. The checks run in this order: seller number, banking, account type,
        // amount, transaction id, payer number, then the advance bounds.
        refused("উদ্দ্যোক্তার মোবাইল নাম্বার নির্বাচন করুন");
        pick(R.id.uddoktaPaymentMethods, "bKash - Personal  01810000005");
        refused("মোবাইল ব্যাংকিং নির্বাচন করুন");
        pick(R.id.customerPaymentMobileBanking, "bKash");
        refused("যে মোবাইল ব্যাংকিং থেকে টাকা পাঠিয়েছেন তার একাউন্টের ধরন নির্বাচন করুন");
        pick(R.id.customerMobileBankingAccType, "পার্সোনাল");
        refused("সঠিক এমাউন্ট দিন");
        // An amount of 0 fails the same check as an empty field.
        type(R.id.customerPaymentAmount, "0");
        refused("সঠিক এমাউন্ট দিন");
        // 241 passes the amount check and fails only later, at the minimum.
        type(R.id.customerPaymentAmount, "241");
        refused("সঠিক ট্রানজেকশন আইডি দিন");
        type(R.id.customerPaymentTnxID, "BK1");
        refused("সঠিক নাম্বার দিন");
        // A 10-digit and a 13-digit payer number are refused and a 12-digit one passes, as the
        // 11-digit number in countrywideOrderRecordsAdvance does.
        type(R.id.customerPaymentNumber, "0171234567");
        refused("সঠিক নাম্বার দিন");
        type(R.id.customerPaymentNumber, "0171234567890");
        refused("সঠিক নাম্বার দিন");
        type(R.id.customerPaymentNumber, "017123456789");
        refused("কমপক্ষে 242 টাকা এডভান্স পে করতে হবে");
        type(R.id.customerPaymentAmount, "1361");
        refused("সর্বমোট এর চেয়ে বেশি এডভান্স পেমেন্ট করা যাবে না");
        // An advance equal to the 1360 total is accepted, so the upper bound is inclusive like the
        // lower one.
        type(R.id.customerPaymentAmount, "1360");
        click(R.id.orderBtn);
        waitForScreen(OrderSummaryActivity.class);
    }

    /** CheckCartActivity amounts: discount from 500 (truncated), countrywide charge, total, advance; a changed shop is read afresh. */
    @Test
    public void checkCartAmountsFollowTheShop() {
        login();
        openShop("1");
        add(1, "Mustard Oil", 2);
        click(R.id.checkOutBtn);
        waitForScreen(SetDeliveryAddressActivity.class);
        // The added Chattogram address lies outside shop 1's district, making the order
        // countrywide with a charge of 120.
        addAddress(1, "House 7");
        pickAddress(1);
        // 450 is below 500, so there is no discount: 450 + 120 = 570.
        amounts("৳ 450", "ডিসকাউন্ট (0%)", "৳ 0", "৳ 450", "৳ 120", "৳ 570", "মিনিমাম ৳100");
        host.back();
        host.back();
        // Two backs return to the shop, where the earlier cart is kept and the rice is added to
        // it.
        add(0, "Chinigura Rice", 1);
        click(R.id.checkOutBtn);
        waitForScreen(SetDeliveryAddressActivity.class);
        pickAddress(1);
        // 575 reaches 500: 10% is 57.5, truncated to 57, leaving 518, and 518 + 120 = 638.
        amounts("৳ 575", "ডিসকাউন্ট (10%)", "৳ 57", "৳ 518", "৳ 120", "৳ 638", "মিনিমাম ৳103");
        // Changing the server's shop record between visits shows that CheckCartActivity asks the
        // server again each time.
        Map<String, String> shop = server.data.get("shop").get(0);
        shop.put("discount_percentage", "20");
        shop.put("country_delivery_charge", "100");
        shop.put("advance_payment_percentage", "30");
        host.back();
        pickAddress(1);
        // 20% of 575 is 115, and 575 - 115 = 460; with the new charge of 100 that gives 560, and
        // 30% of 460 is the 138 minimum.
        amounts("৳ 575", "ডিসকাউন্ট (20%)", "৳ 115", "৳ 460", "৳ 100", "৳ 560", "মিনিমাম ৳138");
    }

    /** Countrywide decision: a local seller (shop 6, district 3) refuses the district-1 address, takes a district-3 one. */
    @Test
    public void localSellerTakesOnlyItsDistrict() {
        login();
        openShop("6");
        add(0, "Potato", 1);
        click(R.id.checkOutBtn);
        waitForScreen(SetDeliveryAddressActivity.class);
        pickAddress(0);
        // Shop 6 delivers only in its district, so for the district-1 address a notice shows and
        // ordering is disabled.
        assertEquals(View.VISIBLE, view(R.id.storeNotCountrywideRL).getVisibility());
        assertFalse(view(R.id.orderBtn).isEnabled());
        host.back();
        addAddress(2, "Road 3");
        pickAddress(1);
        assertEquals(View.GONE, view(R.id.storeNotCountrywideRL).getVisibility());
        assertTrue(view(R.id.orderBtn).isEnabled());
        assertEquals(View.VISIBLE, view(R.id.deliveryTimeCard).getVisibility());
        assertEquals(View.GONE, view(R.id.advancePaymentCardView).getVisibility());
        assertEquals("৳ 30", text(R.id.deliveryChargeTextView));
        // The total includes the local charge of 30.
        assertEquals("৳ 70", text(R.id.totalTextView));
    }

    /** Minimum order: shop 2 (minimum 300) refuses 260 with a toast and no address screen, takes exactly 300. */
    @Test
    public void minimumOrderIsChecked() {
        login();
        openShop("2");
        // Two bags make 260, below the shop's 300; the Chanachur added later brings the cart to
        // exactly 300, which passes.
        add(0, "Chinigura Rice", 2);
        click(R.id.checkOutBtn);
        waitUntil("minimum toast", () -> "ন্যূনতম ৳300 টাকার কেনাকাটা করুন!".equals(toast()));
        assertTrue(host.top() instanceof ShopViewActivity);
        add(2, "Chanachur", 1);
        click(R.id.checkOutBtn);
        waitForScreen(SetDeliveryAddressActivity.class);
    }

    /** A shop the backend no longer lists: the minimum check asks to try again, the cart screen keeps loading until the shop is back. */
    @Test
    public void shopMissingOnBackendDoesNotCrashCheckout() {
        login();
        openShop("1");
        add(1, "Mustard Oil", 2);
        List<Map<String, String>> shops = server.data.get("shop");
        // Taking shop 1 out of the server's list makes the shop lookup behind the checkout fail.
        Map<String, String> shop = shops.remove(0);
        assertEquals("1", shop.get("id"));
        click(R.id.checkOutBtn);
        waitUntil("try again", () -> "আবার চেষ্টা করুন!".equals(toast()));
        assertFalse(dialog().isShowing());
        assertTrue(host.top() instanceof ShopViewActivity);
        shops.add(0, shop);
        click(R.id.checkOutBtn);
        waitForScreen(SetDeliveryAddressActivity.class);
        // Removed again once the address screen is open, so that only CheckCartActivity's own shop
        // request finds nothing.
        shops.remove(0);
        row(view(R.id.allDeliveryLocationRV), 0).findViewById(R.id.singleAddressCV).performClick();
        waitForScreen(CheckCartActivity.class);
        // After a second of loop time the progress view still shows: the screen keeps waiting
        // rather than failing.
        host.settle(1000);
        assertEquals(View.VISIBLE, CheckCartActivity.progress.getVisibility());
        shops.add(0, shop);
        waitUntil("shop details loaded", () -> {
            // Each poll advances the main looper a second, so retries scheduled with a delay get
            // to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return CheckCartActivity.progress.getVisibility() == View.GONE;
        });
        assertEquals("৳ 30", text(R.id.deliveryChargeTextView));
    }

    /**
     * Opens shop 5 with one Hilsa Fish and picks the district-1 address. It then waits until the
     * payment spinners hold their three and four entries, which load after the advance card shows.
     */
    private void toCountrywideCheckCart() {
        openShop("5");
        add(1, "Hilsa Fish", 1);
        click(R.id.checkOutBtn);
        waitForScreen(SetDeliveryAddressActivity.class);
        pickAddress(0);
        assertEquals(View.VISIBLE, view(R.id.advancePaymentCardView).getVisibility());
        waitUntil("payment lists loaded", () -> ((Spinner) view(R.id.uddoktaPaymentMethods)).getAdapter().getCount() == 3
                && ((Spinner) view(R.id.customerPaymentMobileBanking)).getAdapter().getCount() == 4);
    }

    /**
     * Finds the shop's index in the filtered list that backs the main screen's rows; an id not in
     * the list runs past its end and throws.
     */
    private void openShop(String id) {
        int i = 0;
        while (!AppLists.filteredShopModelList.get(i).getId().equals(id)) i++;
        row(MainActivity.shopRecyclerView, i).performClick();
        waitUntil("shop " + id + " open", () -> host.top() instanceof ShopViewActivity
                && ShopViewActivity.progress.getVisibility() == View.GONE);
        // A short idle and a step let the product grid bind its rows before add reads them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        host.step();
    }

    /**
     * Selects the tab only when needed, then clicks the named product's plus button the given
     * number of times, stepping after each click and fetching the row anew each time. Fails the
     * test when the product is not in the tab.
     */
    private void add(int tab, String name, int times) {
        TabLayout tabs = view(R.id.tabLayout);
        if (tabs.getSelectedTabPosition() != tab) {
            tabs.getTabAt(tab).select();
            host.step();
        }
        RecyclerView grid = ShopViewActivity.productRecyclerView;
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            if (text(row(grid, i), R.id.productName).equals(name)) {
                for (int k = 0; k < times; k++) {
                    row(grid, i).findViewById(R.id.plusBtn).performClick();
                    host.step();
                }
                return;
            }
        }
        fail("no product " + name);
    }

    /**
     * Adds a Chattogram address with the given sub-district index and returns to the
     * delivery-address screen, where it appears as row 1 after the login's address.
     */
    private void addAddress(int subdistrict, String full) {
        click(R.id.addressAddBtn);
        waitForScreen(MyAddressViewActivity.class);
        type(R.id.titleEditText, "Office");
        pick(R.id.divisionSpinner, "Chattogram");
        pick(R.id.districtSpinner, "Chattogram");
        ((Spinner) view(R.id.subDistrictSpinner)).setSelection(subdistrict);
        host.step();
        type(R.id.fullAddressEditText, full);
        click(R.id.submitAddressBtn);
        waitForScreen(SetDeliveryAddressActivity.class);
    }

    /**
     * Taps the address row, then waits for CheckCartActivity to hide its progress view, which
     * marks the shop details as loaded.
     */
    private void pickAddress(int i) {
        row(view(R.id.allDeliveryLocationRV), i).findViewById(R.id.singleAddressCV).performClick();
        waitForScreen(CheckCartActivity.class);
        waitUntil("shop details loaded", () -> CheckCartActivity.progress.getVisibility() == View.GONE);
    }

    /**
     * Selects the entry equal to the given string; the text must match exactly, including the
     * double spaces.
     */
    private void pick(int spinner, String entry) {
        Spinner s = view(spinner);
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            if (entry.equals(s.getItemAtPosition(i))) {
                s.setSelection(i);
                host.step();
                return;
            }
        }
        fail("no entry " + entry);
    }

    private void refused(String message) {
        click(R.id.orderBtn);
        assertEquals(message, toast());
        assertTrue(host.top() instanceof CheckCartActivity);
    }

    /**
     * Compares seven views in a fixed order: subtotal, discount label, discount amount, discounted
     * subtotal, delivery charge, total and minimum advance.
     */
    private void amounts(String... shown) {
        int[] ids = {R.id.subtotalTextView, R.id.discountTextView, R.id.discountTextView1, R.id.discountTotalTextView,
                R.id.deliveryChargeTextView, R.id.totalTextView, R.id.minimumAdvancePaymentTV};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(ids[i]));
    }

    /**
     * Joins the named item's ids, name, price and quantity, or returns null, so that the assertion
     * fails by showing null.
     */
    private static String item(List<Map<String, String>> items, String name) {
        for (Map<String, String> r : items) {
            if (name.equals(r.get("subproduct_category_name"))) {
                return String.join("|", r.get("subproduct_category_id"), r.get("product_category_id"), r.get("store_id"),
                        name, r.get("price"), r.get("quantity"));
            }
        }
        return null;
    }

}
