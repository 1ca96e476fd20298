/*
 * Checkout screen for one shop's cart. onCreate works out the shop, sums the cart rows from the
 * local database, and computes the discount, delivery charge and total into static fields. Those
 * static fields are shared with the rest of the app. When the customer taps order, the screen
 * checks the inputs and opens OrderSummaryActivity with request code 1. onActivityResult then
 * sends the order through PlaceOrderAsyncTask, or unlocks the button if the summary was not
 * confirmed. A delivery to another district also shows an advance-payment form, which
 * advancePaymentValidation checks against the minimum from setAdvanceHaveToPay.
 */
package com.dam.sodai.ui.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.OrderItemAdapter;
import com.dam.sodai.extension.helpers.net.LoadPaymentMethodBankList;
import com.dam.sodai.extension.helpers.net.LoadPaymentMethods;
import com.dam.sodai.extension.helpers.net.LoadStoreDetailsAsyncTask;
import com.dam.sodai.extension.helpers.net.PlaceOrderAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.helpers.services.GLOBALS;
import com.dam.sodai.extension.models.Cart;
import com.dam.sodai.extension.room.TheRoom1;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * Every amount here is a whole number of taka held in an int, so percentage results are cut down
 * to the whole number by integer division.
 */
public class CheckCartActivity extends AppCompatActivity {

    private RecyclerView orderRecyclerView;
    private Toolbar toolbar;
    /**
     * Static, so code outside this instance can enable, disable or hide it. onCreate binds it
     * again each time the screen is built.
     */
    public static Button orderBtn;
    /**
     * These text views are static and bound in onCreate. Static code such as setAdvanceHaveToPay
     * can only use them after onCreate has run.
     */
    public static TextView totalTextView, discountTextView, discountTextView1
            , dateTextView, addressTextView, pickDateTextView, pickTimeTextView,
            subtotalTextView, deliveryChargeTextView, discountTotalTextView;
    private EditText alternativePhoneEditText, commentsEditText;
    public static RelativeLayout relativeLayout;
    /**
     * These values are static and outlive any single screen. onCreate resets subtotal and
     * recomputes discount, discountTotal and total each time, so old values from an earlier visit
     * do not leak in.
     */
    public static int subtotal = 0, discount = 0, total = 0, position = 0, discountTotal = 0;
    /**
     * Hold the chosen delivery date and time for PlaceOrderAsyncTask. onCreate fills them with the
     * current moment, and the pickers overwrite them.
     */
    public static String dates = "", times = "";
    private AppPreferences preferences;
    /**
     * Identify the shop picked by the "position" extra. They are passed on to the summary screen
     * and the order request.
     */
    public static String shop_id, shopPhone;
    /**
     * Filled in the order click handler and read later in onActivityResult, so they must stay as
     * fields rather than locals.
     */
    String delivery_address, alternate_mobile, comment;
    private LinearLayout dateLinearLayout, timeLinearLayout;
    /**
     * Kept as a string of digits because it is parsed for the total and also sent to the server as
     * text.
     */
    public static String deliveryCharge = "";
    public static String  discountPercentage = "";
    public static ProgressBar progress;
    private CardView deliveryTimeCard;
    public static RelativeLayout storeNotCountrywideRL;

    //(for countrywide)
    public static boolean isCountrywide = false;
    /**
     * Spinner lists for the advance-payment form. Each starts with a placeholder at index 0, which
     * means nothing is chosen yet.
     */
    private ArrayList<String> bankTypes = new ArrayList<>();
    private ArrayList<String> uddoktaPaymentMethods = new ArrayList<>();
    private ArrayList<String> mobileBankingAccType = new ArrayList<>();
    private ArrayAdapter bankTypesArrayAdapter;
    private ArrayAdapter uddoktaPaymentMethodsArrayAdapter;
    private ArrayAdapter mobileBankingAccTypeArrayAdapter;
    /**
     * An index of 0 marks the placeholder. Validation rejects it, and onActivityResult sends "-1"
     * for it.
     */
    private int selectedBankTypesIndex = 0;
    private int selectedUddoktaPaymentMethodIndex = 0;
    private int selectedMobileBankingAccTypeIndex = 0;
    private Spinner bankTypesSp;
    private Spinner uddoktaPaymentMethodSp;
    private Spinner mobileBankingAccTypeSP;
    private EditText customerPaymentNumberET;
    private EditText customerPaymentTnxIDET;
    private EditText customerPaymentAmountET;
    /**
     * Advance-payment labels, updated by setAdvanceHaveToPay and by the amount field's watcher.
     */
    public static TextView minimumAdvancePayAmountTV, advancePaidAmountTV, restAmountTV;
    /**
     * advancePercent starts at 0 and minimumAdvancePay at Java's default of 0. setAdvanceHaveToPay
     * takes the larger of the percentage share and this floor.
     */
    public static int advancePercent = 0, minimumAdvancePay, advanceHaveToPay;
    private EditText detailsAddress;
    private CardView advancePaymentCardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_cart);

        preferences = new AppPreferences(this);
        // Needs the "position" extra. Without any extras, getExtras() returns null and this call
        // fails.
        position = getIntent().getExtras().getInt("position");
        shop_id = AppLists.filteredShopModelList.get(position).getId();
        shopPhone = AppLists.filteredShopModelList.get(position).getMobile_no();
        // An order counts as countrywide when the chosen delivery address lies in a different
        // district from the shop. That choice sets the delivery charge, the form shown and whether
        // the seller may accept the order.
        isCountrywide = !SetDeliveryAddressActivity.selectedDeliveryAddress.getDistrict_id().equals(AppLists.filteredShopModelList.get(position).getDistrict_id());
        System.out.println("My out: \n"+ isCountrywide);
        System.out.println("My out: \n"+ SetDeliveryAddressActivity.selectedDeliveryAddress.getDistrict_id());
        System.out.println("My out: \n"+ AppLists.filteredShopModelList.get(position).getDistrict_id());

        // Reads the cart rows for this shop only from the Room database, so items from other shops
        // are not counted.
        List<Cart> list = TheRoom1.getInstance(getApplicationContext()).cartDao().getAllCart(shop_id);
        // Needed because subtotal is static and the loop adds to it. For example, rows of 2 × 50
        // and 1 × 150 give 250.
        subtotal = 0;
        for (int i=0;i<list.size();i++){
            subtotal = subtotal+(Integer.parseInt(list.get(i).getPrice()))*(Integer.parseInt(list.get(i).getQuantity()));
        }

        toolbar = findViewById(R.id.toolbar);

        orderBtn = findViewById(R.id.orderBtn);
        orderRecyclerView = findViewById(R.id.orderRecyclerView);
        totalTextView = findViewById(R.id.totalTextView);
        dateTextView = findViewById(R.id.dateTextView);
        addressTextView = findViewById(R.id.addressTextView);
        alternativePhoneEditText = findViewById(R.id.alternativePhoneEditText);
        commentsEditText = findViewById(R.id.commentsEditText);
        relativeLayout = findViewById(R.id.relativeLayout);
        pickDateTextView = findViewById(R.id.pickDateTextView);
        pickTimeTextView = findViewById(R.id.pickTimeTextView);
        dateLinearLayout = findViewById(R.id.dateLinearLayout);
        timeLinearLayout = findViewById(R.id.timeLinearLayout);
        discountTotalTextView = findViewById(R.id.discountTotalTextView);
        subtotalTextView = findViewById(R.id.subtotalTextView);
        discountTextView = findViewById(R.id.discountTextView);
        discountTextView1 = findViewById(R.id.discountTextView1);
        deliveryChargeTextView = findViewById(R.id.deliveryChargeTextView);
        progress = findViewById(R.id.progress);
        deliveryTimeCard = findViewById(R.id.deliveryTimeCard);
        advancePaymentCardView = findViewById(R.id.advancePaymentCardView);


        minimumAdvancePayAmountTV = findViewById(R.id.minimumAdvancePaymentTV);
        bankTypesSp = findViewById(R.id.customerPaymentMobileBanking);
        uddoktaPaymentMethodSp = findViewById(R.id.uddoktaPaymentMethods);
        mobileBankingAccTypeSP = findViewById(R.id.customerMobileBankingAccType);
        customerPaymentNumberET = findViewById(R.id.customerPaymentNumber);
        customerPaymentTnxIDET = findViewById(R.id.customerPaymentTnxID);
        customerPaymentAmountET = findViewById(R.id.customerPaymentAmount);
        advancePaidAmountTV = findViewById(R.id.advancePaidAmountTV);
        restAmountTV = findViewById(R.id.restAmountTV);
        storeNotCountrywideRL = findViewById(R.id.storeNotCountrywideRL);
        // A "local" seller cannot deliver to another district. The notice is shown and ordering is
        // blocked until the address or shop changes.
        if (AppLists.filteredShopModelList.get(position).getSellerType().equals("local") && isCountrywide) {
            storeNotCountrywideRL.setVisibility(View.VISIBLE);
            orderBtn.setEnabled(false);
        } else {
            storeNotCountrywideRL.setVisibility(View.GONE);
            orderBtn.setEnabled(true);
        }


        final Date date = new Date();
        // Three patterns over the same moment: day-month-year for display, 24-hour time, and
        // year-month-day for the order.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-M-yyyy");
        final SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
        final SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-M-dd");
        final String  date1 = formatter.format(date);
        final String time = formatter1.format(date);
        // The order date uses year-month-day, while date1 shows day-month-year on screen. M gives
        // the month without a leading zero. The time is in 24-hour form, so afternoon stays apart.
        dates = formatter2.format(date);
        times = formatter1.format(date);

        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle("চেক কার্ট");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Starts loading this shop's details in the background. onCreate goes on without waiting
        // for it.
        new LoadStoreDetailsAsyncTask(this, AppLists.filteredShopModelList.get(position).getId()).execute();

        // Countrywide orders use the shop's countrywide charge, and the rest use its normal
        // charge. The chosen value passes through GLOBALS.validateNumber before being parsed as an
        // int below.
        deliveryCharge = GLOBALS.validateNumber(isCountrywide ? AppLists.filteredShopModelList.get(position).getCountrywideDeliveryCharge() : AppLists.filteredShopModelList.get(position).getDelivery_charge());
        discountPercentage = AppLists.filteredShopModelList.get(position).getDiscount_percentage();

        // Hides the bottom order button while the soft keyboard is open and shows it again when
        // the keyboard closes.
        KeyboardVisibilityEvent.setEventListener(
                this,
                new KeyboardVisibilityEventListener() {
                    @Override
                    public void onVisibilityChanged(boolean isOpen) {
                        if (isOpen) {
                            orderBtn.setVisibility(View.INVISIBLE);
                        }
                        else  orderBtn.setVisibility(View.VISIBLE);
                    }
                }
        );

            // A discount applies only when the shop's discount status is "1" and the subtotal
            // reaches its minimum order amount. Otherwise both labels show zero.
            if (AppLists.filteredShopModelList.get(position).getDiscount_status().equals("1")) {
                if (subtotal >= Integer.parseInt(AppLists.filteredShopModelList.get(position).getMinimum_order_amount())) {
                    // Multiplies before dividing so a small percentage is not cut to 0 first. For
                    // example, a subtotal of 250 at 10% gives 2500 / 100 = 25.
                    discount = (subtotal * Integer.parseInt(discountPercentage)) / 100;
                    discountTextView.setText("ডিসকাউন্ট (" + discountPercentage + "%)");
                    discountTextView1.setText("৳ " + discount);
                } else {
                    discount = 0;
                    discountTextView.setText("ডিসকাউন্ট (0%)");
                    discountTextView1.setText("৳ 0");
                }
            } else {
                discount = 0;
                discountTextView.setText("ডিসকাউন্ট (0%)");
                discountTextView1.setText("৳ 0");
            }
            // Continuing the example with a delivery charge of 50: discountTotal = 250 - 25 = 225
            // and total = 250 + 50 - 25 = 275.
            discountTotal = subtotal - discount;
            total = subtotal + Integer.parseInt(deliveryCharge) - discount;

        subtotalTextView.setText("৳ " + subtotal);
        totalTextView.setText("৳ " + total);
        // Until an advance is typed, the whole total remains to be paid.
        restAmountTV.setText("৳ " + total);
        deliveryChargeTextView.setText("৳ "+deliveryCharge);
        discountTotalTextView.setText("৳ "+discountTotal);
        dateTextView.setText(date1);
        pickDateTextView.setText(date1);
        pickTimeTextView.setText(time);
        customerPaymentAmountET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // The paid label takes the raw text. If the text cannot be parsed below, the
                    // exception is swallowed and the remaining-amount label keeps its previous
                    // value.
                    advancePaidAmountTV.setText("৳ " + (charSequence.length() > 0 ? charSequence : "0"));
                    // The remaining amount is the total minus the typed advance. For example, 275
                    // - 100 = 175, and an empty field counts as 0.
                    restAmountTV.setText("৳ " + (total - Integer.parseInt(charSequence.length() > 0 ? charSequence.toString() : "0")));
                } catch (Exception e) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        orderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only countrywide orders need the advance-payment form to pass. Local orders skip
                // it.
                if (isCountrywide) {
                    if (!advancePaymentValidation()) return;
                }

                // Joins the full address, subdistrict, district and division of the address chosen
                // in SetDeliveryAddressActivity, separated by commas.
                delivery_address = SetDeliveryAddressActivity.selectedDeliveryAddress.getFull_addresses() + ", "
                                + SetDeliveryAddressActivity.selectedDeliveryAddress.getSubdistrict_name() + ", "
                                + SetDeliveryAddressActivity.selectedDeliveryAddress.getDistrict_name() + ", "
                                + SetDeliveryAddressActivity.selectedDeliveryAddress.getDivision_name();
                alternate_mobile = alternativePhoneEditText.getText().toString();
                comment = commentsEditText.getText().toString();
                // The alternative phone is optional. If it is filled in, it must be exactly 11
                // characters long before the order can go on.
                if (!TextUtils.isEmpty(alternate_mobile)){
                    if (alternate_mobile.length() == 11) {
                        if (!TextUtils.isEmpty(delivery_address)) {
                            // Shows the overlay and disables the button so a second tap cannot
                            // open another summary. onActivityResult undoes this when the summary
                            // comes back unconfirmed.
                            relativeLayout.setVisibility(View.VISIBLE);
                            orderBtn.setEnabled(false);
                            Intent intent = new Intent(CheckCartActivity.this, OrderSummaryActivity.class);
                            intent.putExtra("date", date1);
                            intent.putExtra("subtotal", subtotal+"");
                            intent.putExtra("discount", discount+"");
                            intent.putExtra("discountPercentage", discountPercentage+"");
                            intent.putExtra("discountTotal", discountTotal+"");
                            intent.putExtra("deliveryCharge", deliveryCharge+"");
                            intent.putExtra("total", total+"");
                            intent.putExtra("shopID", shop_id+"");
                            // The advance and the rest are worked out through
                            // GLOBALS.validateNumberString on the amount field. For example, a
                            // total of 275 with 100 typed gives 175.
                            intent.putExtra("advancePaid", GLOBALS.validateNumberString(customerPaymentAmountET)+"");
                            intent.putExtra("restAmount", (total - GLOBALS.validateNumberString(customerPaymentAmountET))+"");

                            // Request code 1 is the one onActivityResult checks before placing the
                            // order.
                            startActivityForResult(intent, 1);
                        } else {
                            Toast.makeText(CheckCartActivity.this, "ডেলিভারীর ঠিকানাটি দিন!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(CheckCartActivity.this, "ফোন নাম্বারটি চেক করুন!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Same hand-off as the branch above, used when no alternative phone was
                    // entered.
                    if (!TextUtils.isEmpty(delivery_address)) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        orderBtn.setEnabled(false);
                        Intent intent = new Intent(CheckCartActivity.this, OrderSummaryActivity.class);
                        intent.putExtra("date", date1);
                        intent.putExtra("subtotal", subtotal+"");
                        intent.putExtra("discount", discount+"");
                        intent.putExtra("discountTotal", discountTotal+"");
                        intent.putExtra("deliveryCharge", deliveryCharge+"");
                        intent.putExtra("total", total+"");
                        intent.putExtra("shopID", shop_id+"");
                        intent.putExtra("advancePaid", GLOBALS.validateNumberString(customerPaymentAmountET)+"");
                        intent.putExtra("restAmount", (total - GLOBALS.validateNumberString(customerPaymentAmountET))+"");

                        startActivityForResult(intent, 1);
                    } else {
                        Toast.makeText(CheckCartActivity.this, "ডেলিভারীর ঠিকানাটি দিন!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        orderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loads the shop's cart rows a second time, this time to list them on screen.
        OrderItemAdapter adapter = new OrderItemAdapter(this, TheRoom1.getInstance(this).cartDao().getAllCart(shop_id));
        orderRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        dateLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                // The dialog opens on today's date.
                int mYear = c.get(Calendar.YEAR); // current year
                int mMonth = c.get(Calendar.MONTH); // current month
                int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
                // date picker dialog
                DatePickerDialog datePickerDialog = new DatePickerDialog(CheckCartActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // store the picked date and show it in the text view
                                dates = year +"-"+(monthOfYear + 1)+"-"+dayOfMonth;
                                pickDateTextView.setText(dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year);

                            }
                        }, mYear, mMonth, mDay);
                // The latest date offered is six days after today.
                c.add(Calendar.DAY_OF_YEAR, 6);
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                // One second before now is allowed as the earliest date, so today itself stays
                // selectable.
                datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
                datePickerDialog.show();

            }
        });

        timeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);
                // The last argument false asks for a 12-hour dialog. The callback still receives
                // the hour from 0 to 23.
                TimePickerDialog timePickerDialog = new TimePickerDialog(CheckCartActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                        // The hour stays in 24-hour form and the minute is zero-padded. For
                        // example, 15:05 becomes "15:05:00".
                        times = hourOfDay + ":" + (minute < 10 ? ("0" + minute) : minute) + ":00";
                        pickTimeTextView.setText(times);
                    }
                }, hour, minute, false);
                timePickerDialog.show();
            }
        });

        //(for countrywide)
        if (isCountrywide) {
            // Each list is cleared and then given its placeholder first, so index 0 is always the
            // placeholder.
            mobileBankingAccType.clear();
            uddoktaPaymentMethods.clear();
            bankTypes.clear();
            // A countrywide order hides the delivery-time choice and shows the advance-payment
            // card instead.
            deliveryTimeCard.setVisibility(View.GONE);
            advancePaymentCardView.setVisibility(View.VISIBLE);
            mobileBankingAccType.add("বাছাই করুন");
            mobileBankingAccType.add("পার্সোনাল");
            mobileBankingAccType.add("এজেন্ট");
            mobileBankingAccType.add("মার্চেন্ট");
            // Spinner option 0 is the placeholder, followed by three account types.
            mobileBankingAccTypeArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mobileBankingAccType);
            mobileBankingAccTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mobileBankingAccTypeSP.setAdapter(mobileBankingAccTypeArrayAdapter);
            mobileBankingAccTypeSP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedMobileBankingAccTypeIndex = i;
                    System.out.println(selectedMobileBankingAccTypeIndex);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            bankTypes.add("বাছাই করুন");
            // The task is handed the same list the adapter below wraps, so any entries it adds end
            // up in that adapter's data.
            new LoadPaymentMethodBankList(bankTypes).execute();
            bankTypesArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, bankTypes);
            bankTypesArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            bankTypesSp.setAdapter(bankTypesArrayAdapter);
            bankTypesSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedBankTypesIndex = i;
                    System.out.println(selectedBankTypesIndex);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            uddoktaPaymentMethods.add("বাছাই করুন");
            // Loads this shop's payment methods into the list that the adapter below displays.
            new LoadPaymentMethods(this, uddoktaPaymentMethods, AppLists.filteredShopModelList.get(position).getId()).execute();
            uddoktaPaymentMethodsArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, uddoktaPaymentMethods);
            uddoktaPaymentMethodsArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            uddoktaPaymentMethodSp.setAdapter(uddoktaPaymentMethodsArrayAdapter);
            uddoktaPaymentMethodSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    selectedUddoktaPaymentMethodIndex = i;
                    System.out.println(selectedUddoktaPaymentMethodIndex);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the summary screen opened with request code 1 is handled here.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The picked date and time go to the task's constructor. The rest of the order
                // goes as 16 strings in the fixed order marked below, which the task reads by
                // position.
                PlaceOrderAsyncTask asyncTask = new PlaceOrderAsyncTask(this, dates, times);
                // Empty payment fields and placeholder spinner choices are sent as "-1". For a
                // local order the hidden form is left untouched, so those slots are normally "-1".
                asyncTask.execute(
                        String.valueOf(preferences.getId()),//1
                        shop_id,//2
                        String.valueOf(subtotal),//3
                        delivery_address,//4
                        alternate_mobile,//5
                        comment,//6
                        deliveryCharge,//7
                        discountPercentage,//8
                        String.valueOf(discount),//9

                        customerPaymentAmountET.getText().toString().trim().length() < 1 ? "-1" : customerPaymentAmountET.getText().toString().trim(),//10
                        customerPaymentNumberET.getText().toString().trim().length() < 1 ? "-1" : customerPaymentNumberET.getText().toString().trim(),//11
                        customerPaymentTnxIDET.getText().toString().trim().length() < 1 ? "-1" : customerPaymentTnxIDET.getText().toString().trim(),//12
                        selectedBankTypesIndex == 0 ? "-1" : bankTypes.get(selectedBankTypesIndex),//13
                        selectedUddoktaPaymentMethodIndex == 0 ? "-1" : uddoktaPaymentMethods.get(selectedUddoktaPaymentMethodIndex),//14
                        selectedMobileBankingAccTypeIndex == 0 ? "-1" : mobileBankingAccType.get(selectedMobileBankingAccTypeIndex),//15

                        shopPhone//16
                );
            } else {
                // The summary was not confirmed, so the overlay is removed and ordering is allowed
                // again.
                relativeLayout.setVisibility(View.GONE);
                orderBtn.setEnabled(true);
            }
        }
    }

    /**
     * Static so code outside this instance can call it once advancePercent and minimumAdvancePay
     * are known. It needs minimumAdvancePayAmountTV to be bound by onCreate first.
     */
    public static void setAdvanceHaveToPay(){
        // Takes the larger of the percentage share and the floor. For example, a discountTotal of
        // 225 at 20% gives 45, so a floor of 100 makes the required advance 100.
        advanceHaveToPay = Math.max(((discountTotal*advancePercent)/100), minimumAdvancePay);

        minimumAdvancePayAmountTV.setText("মিনিমাম ৳" + advanceHaveToPay);
    }
    /**
     * Checks the advance-payment inputs in a fixed order and stops at the first failure with a
     * toast. It returns true only when every check passes.
     */
    boolean advancePaymentValidation() {
        // The spinner checks run first and reject the placeholder at index 0 of each list.
        if (selectedUddoktaPaymentMethodIndex < 1) {
            Toast.makeText(this, "উদ্দ্যোক্তার মোবাইল নাম্বার নির্বাচন করুন", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedBankTypesIndex < 1) {
            Toast.makeText(this, "মোবাইল ব্যাংকিং নির্বাচন করুন", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (selectedMobileBankingAccTypeIndex < 1) {
            Toast.makeText(this, "যে মোবাইল ব্যাংকিং থেকে টাকা পাঠিয়েছেন তার একাউন্টের ধরন নির্বাচন করুন", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The amount must be present and at least 1. Both cases show the same message.
        if (customerPaymentAmountET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "সঠিক এমাউন্ট দিন", Toast.LENGTH_SHORT).show();
            return false;
        } else {
            if (Integer.parseInt(customerPaymentAmountET.getText().toString().trim()) < 1) {
                Toast.makeText(this, "সঠিক এমাউন্ট দিন", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        if (customerPaymentTnxIDET.getText().toString().trim().length() < 1) {
            Toast.makeText(this, "সঠিক ট্রানজেকশন আইডি দিন", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The paying number must be 11 or 12 characters long after trimming.
        if (customerPaymentNumberET.getText().toString().trim().length() < 11 || customerPaymentNumberET.getText().toString().trim().length() > 12) {
            Toast.makeText(this, "সঠিক নাম্বার দিন", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The advance must lie between the computed minimum and the order total, inclusive. For
        // example, with a minimum of 100 and a total of 275, amounts from 100 to 275 pass.
        if (Integer.parseInt(customerPaymentAmountET.getText().toString().trim()) < advanceHaveToPay) {
            Toast.makeText(this, "কমপক্ষে "+advanceHaveToPay+ " টাকা এডভান্স পে করতে হবে", Toast.LENGTH_SHORT).show();
            return false;
        } if (Integer.parseInt(customerPaymentAmountET.getText().toString().trim()) > total) {
            Toast.makeText(this, "সর্বমোট এর চেয়ে বেশি এডভান্স পেমেন্ট করা যাবে না", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
