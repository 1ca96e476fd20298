/*
 * Shows one past order, rebuilt from intent extras, and lets the user review, cancel or edit it
 * depending on its status. onCreate reads the extras and shows the advance-payment card and
 * shipping panel when that data is present. It then computes the discount and totals and starts
 * background tasks that load the ordered products, and also the satisfaction data when the status
 * is "4". Views and order values are held in public static fields, so every instance shares them
 * and the latest onCreate overwrites them. A review image passes through checkPermission,
 * pickImage and onActivityResult, and ends up as a Base64 string in stringImage, which the submit
 * button sends and then clears.
 */
package com.dam.sodai.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.adapters.CancelOrderDialog;
import com.dam.sodai.extension.adapters.CustomDialog;
import com.dam.sodai.extension.helpers.net.LoadSatisfactionAsyncTask;
import com.dam.sodai.extension.helpers.net.LoadShopAsyncTask;
import com.dam.sodai.extension.helpers.net.OrderedProductAsyncTask;
import com.dam.sodai.extension.helpers.net.SubmitCommentAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.room.TheRoom2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PreviousOrderViewActivity extends AppCompatActivity {

    /**
     * Public static, so these references outlive this activity instance and are reachable from
     * other classes without holding the activity.
     */
    public static TextView comment, totalTextView, dateTextView, subtotalTextView, discountTextView, discountTextView1,
            deliveryChargeTextView, discountTotalTextView, apUddoktaNumberTV, apCustomerNumberTv, apTnxIdTV, apAmountTV;
    public static RelativeLayout relativeLayout;
    public static Button submitBtn, reviewImgBtn, cancelBtn;
    public static TextView editOrderTextView;
    public static CardView orderSatisfaction, orderReview, apCard, shippingInfoCV;
    /**
     * position indexes AppLists.orderModelList; the cancel, edit and satisfaction actions all read
     * this order's ids from that shared list, so it must still hold the same entry.
     */
    public static int position, total, discountTotal, discount;
    public static ProgressBar progress;
    public static String discount_percentage, discount_price, delivery_charge, date, transaction_id, subtotal,
            satisfaction, status, advancePaid, bankingName, paidFrom, paidTo, tnxID, paymentMethodType,
            shippingMethod, deliveryPersonName, deliveryPersonNumber, courierName, courierToken;
    public static RecyclerView orderHistoryShowRecyclerView;
    public static ImageView reviewImg;
    public static EditText reviewEditText;
    /**
     * An empty string means no image is attached; it is filled by onActivityResult and reset after
     * each submit.
     */
    public static String stringImage = "";
    public static String apCustomerNumberFull;
    /**
     * True only when the advance-paid extra is present and is neither "-1" nor "0".
     */
    public static boolean isCountrywideOrder;
    private Bitmap bitmap;
    private Toolbar toolbar;
    private LinearLayout deliveryPersonLL, courierLL;
    private TextView deliveryManNameTV, deliveryManNumberTV, courierNameTV, courierTokenTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_previous_order_view);

        // getExtras() must not be null here, and any missing key yields null; note that subtotal
        // is read from the "total" key.
        transaction_id = getIntent().getExtras().getString("transaction_id");
        date = getIntent().getExtras().getString("date");
        subtotal = getIntent().getExtras().getString("total");
        satisfaction = getIntent().getExtras().getString("satisfaction");
        position = getIntent().getExtras().getInt("position");
        status = getIntent().getExtras().getString("status");
        delivery_charge = getIntent().getExtras().getString("delivery_charge");
        discount_percentage = getIntent().getExtras().getString("discount_percentage");
        discount_price = getIntent().getExtras().getString("discount_price");
        advancePaid = getIntent().getStringExtra("advance_paid");
        bankingName = getIntent().getStringExtra("banking_name");
        paidFrom = getIntent().getStringExtra("paid_from_ac_no");
        paidTo = getIntent().getStringExtra("paid_to_ac_no");
        tnxID = getIntent().getStringExtra("payment_transection_id");
        paymentMethodType = getIntent().getStringExtra("payment_method_type");
        shippingMethod = getIntent().getStringExtra("delivery_option");
        deliveryPersonName = getIntent().getStringExtra("delivery_man_name");
        deliveryPersonNumber = getIntent().getStringExtra("delivery_man_phone");
        courierName = getIntent().getStringExtra("courier_name");
        courierToken = getIntent().getStringExtra("courier_ref_number");

        // Any missing part shows up as the text "null" inside this label.
        apCustomerNumberFull = bankingName + " - " + paymentMethodType + " " + paidFrom;

        // Examples: null, "-1" or "0" give false and the payment card stays as laid out; "150"
        // gives true.
        if (advancePaid == null || advancePaid.equals("-1") || advancePaid.equals("0"))
            isCountrywideOrder = false;
        else
            isCountrywideOrder = true;

        System.out.println(isCountrywideOrder);

        System.out.println("My out: \n" + advancePaid + bankingName + paidFrom + paidTo + tnxID + paymentMethodType);

        toolbar = findViewById(R.id.toolbar);
        orderSatisfaction = findViewById(R.id.orderSatisfaction);
        orderReview = findViewById(R.id.orderReview);
        orderHistoryShowRecyclerView = findViewById(R.id.orderHistoryShowRecyclerView);
        comment = findViewById(R.id.comment);
        dateTextView = findViewById(R.id.dateTextView);
        totalTextView = findViewById(R.id.totalTextView);
        progress = findViewById(R.id.progress);
        submitBtn = findViewById(R.id.submitBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        reviewEditText = findViewById(R.id.reviewEditText);
        editOrderTextView = findViewById(R.id.editOrderTextView);
        relativeLayout = findViewById(R.id.relativeLayout);
        subtotalTextView = findViewById(R.id.subtotalTextView);
        discountTextView = findViewById(R.id.discountTextView);
        discountTextView1 = findViewById(R.id.discountTextView1);
        deliveryChargeTextView = findViewById(R.id.deliveryChargeTextView);
        discountTotalTextView = findViewById(R.id.discountTotalTextView);
        reviewImgBtn = findViewById(R.id.reviewProductImgBtn);
        reviewImg = findViewById(R.id.reviewProductImg);

        //For user payment information view
        apUddoktaNumberTV = findViewById(R.id.apUddoktaNumberTV);
        apCustomerNumberTv = findViewById(R.id.apCustomerNumberTV);
        apTnxIdTV = findViewById(R.id.apTnxIdTV);
        apAmountTV = findViewById(R.id.apAmountTV);
        apCard = findViewById(R.id.advancePaymentCV);
        shippingInfoCV = findViewById(R.id.shippingInfoCV);
        deliveryPersonLL = findViewById(R.id.deliveryPersonLL);
        courierLL = findViewById(R.id.courierLL);
        courierNameTV = findViewById(R.id.courierNameTV);
        courierTokenTV = findViewById(R.id.courierTokenTV);
        deliveryManNameTV = findViewById(R.id.deliveryManNameTV);
        deliveryManNumberTV = findViewById(R.id.deliveryPersonNumberTV);
        // The card is set visible only in this branch; otherwise its visibility is left as the
        // layout defines it.
        if (isCountrywideOrder) {
            apCard.setVisibility(View.VISIBLE);
            apUddoktaNumberTV.setText(paidTo);
            apCustomerNumberTv.setText(apCustomerNumberFull);
            apTnxIdTV.setText(tnxID);
            apAmountTV.setText("৳ " + advancePaid);
        }

        // A shipping method counts as absent when it is null, empty, or the literal text "null".
        if (shippingMethod == null || shippingMethod.equals("null") || shippingMethod.equals("")) {
            shippingInfoCV.setVisibility(View.GONE);
        } else {
            shippingInfoCV.setVisibility(View.VISIBLE);
            // A named delivery person takes precedence; otherwise the courier row is shown even if
            // its name and token are null.
            if (deliveryPersonName != null && !deliveryPersonName.equals("null") && !deliveryPersonName.equals("")) {
                courierLL.setVisibility(View.GONE);
                deliveryPersonLL.setVisibility(View.VISIBLE);
                deliveryManNameTV.setText(deliveryPersonName);
                deliveryManNumberTV.setText(deliveryPersonNumber);
            } else {
                deliveryPersonLL.setVisibility(View.GONE);
                courierLL.setVisibility(View.VISIBLE);
                courierNameTV.setText(courierName);
                courierTokenTV.setText(courierToken);
            }
        }


        reviewImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system picker opens only after the storage permission is held. This class
                // does not override onRequestPermissionsResult, so after granting the permission
                // the user taps again.
                checkPermission();
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("অর্ডার সামারি");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // The status extra must be present, because equals on a null status throws; status "1"
        // enables cancel and edit.
        if (status.equals("1")) {
            cancelBtn.setVisibility(View.VISIBLE);
            editOrderTextView.setVisibility(View.VISIBLE);
        }

        // on status 4 load the satisfaction, otherwise hide the satisfaction & review options.
        if (status.equals("4")) {
            // The satisfaction lookup uses getOrder_id from the shared list, not the
            // transaction_id extra.
            new LoadSatisfactionAsyncTask(this, AppLists.orderModelList.get(position).getOrder_id()).execute();

        } else {
            orderSatisfaction.setVisibility(View.GONE);
            orderReview.setVisibility(View.GONE);
        }

        dateTextView.setText(date);


        // Empties the second Room cart store every time this screen is created.
        TheRoom2.getInstance(this).cartDao1().deleteAll();


        orderSatisfaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog(PreviousOrderViewActivity.this, position).show();
            }
        });


        deliveryChargeTextView.setText("৳ " + delivery_charge);


        // Integer math truncates: 10% of 450 gives 4500/100 = 45, while 15% of 333 gives 4995/100
        // = 49. Text that is not "null" and not an integer throws NumberFormatException.
        if (!discount_percentage.equals("null")) {
            discount = (Integer.parseInt(discount_percentage) * Integer.parseInt(subtotal)) / 100;
            discountTextView.setText("ডিসকাউন্ট (" + discount_percentage + "%)");
            discountTextView1.setText("৳ " + discount);
        } else {
            discount = 0;
            discountTextView.setText("ডিসকাউন্ট (0%)");
            discountTextView1.setText("৳ " + discount);
        }
        // With subtotal 450, discount 45 and delivery 30: discountTotal = 405 and total = 450 + 30
        // - 45 = 435. The delivery charge must also parse as an int.
        discountTotal = Integer.parseInt(subtotal) - discount;
        total = Integer.parseInt(subtotal) + Integer.parseInt(delivery_charge) - discount;

        totalTextView.setText("৳ " + total);
        subtotalTextView.setText("৳ " + subtotal);
        discountTotalTextView.setText("৳ " + discountTotal);


        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The review text is required, while the image is optional and is sent as an empty
                // string when none was picked.
                if (!TextUtils.isEmpty(reviewEditText.getText())) {
                    String s = reviewEditText.getText().toString();

                    new SubmitCommentAsyncTask(PreviousOrderViewActivity.this, s, position).execute(stringImage);
                    // Cleared only after the task has been given the string, so the next review
                    // does not resend the same image.
                    stringImage = "";

                } else {
                    Toast.makeText(PreviousOrderViewActivity.this, "Please write something!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Loads the ordered product list; onRestart repeats this so the list refreshes when the
        // user returns to this screen.
        new OrderedProductAsyncTask(PreviousOrderViewActivity.this, transaction_id).execute();

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling uses getId from the shared list, a different field from the
                // getOrder_id used for satisfaction.
                new CancelOrderDialog(PreviousOrderViewActivity.this, AppLists.orderModelList.get(position).getId()).show();
            }
        });


        editOrderTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the shop id, subtotal, order id and position. The overlay layout is shown
                // and cancel is disabled at once; nothing in this class re-enables cancel.
                new LoadShopAsyncTask(PreviousOrderViewActivity.this, AppLists.orderModelList.get(position).getShop_id(), subtotal, AppLists.orderModelList.get(position).getId(), position).execute();
                relativeLayout.setVisibility(View.VISIBLE);
                cancelBtn.setEnabled(false);
            }
        });
    }

    public void checkPermission() {
        // Request code 100 is used for the permission request.
        if (ActivityCompat.checkSelfPermission(PreviousOrderViewActivity.this
                , Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When permission is not granted
            ActivityCompat.requestPermissions(PreviousOrderViewActivity.this
                    , new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
        } else {
            // When permission is granted
            pickImage();
        }
    }

    private void pickImage() {
        // Lets any app that returns image content answer; request code 1 identifies the pick.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result that carries data is treated as a picked
        // image.
        if (resultCode == RESULT_OK && data != null) {
            Uri filePath = data.getData();

            try {

                // On IOException, bitmap and stringImage keep their previous values.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);

                stringImage = imageToString();
                if (!stringImage.equals("")) {
                    reviewImgBtn.setVisibility(View.GONE);
                    reviewImg.setVisibility(View.VISIBLE);
                } else
                    reviewImg.setVisibility(View.GONE);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Runs even when the pick was cancelled, showing the previous bitmap again, or null if
        // none was picked.
        showImages();
    }


    private void showImages() {
        reviewImg.setImageBitmap(bitmap);
    }

    private String imageToString() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // JPEG quality 20 keeps the upload small; Base64.DEFAULT output contains line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, outputStream);
        byte[] imgBytes = outputStream.toByteArray();
        return Base64.encodeToString(imgBytes, Base64.DEFAULT);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the products whenever the activity is restarted, for example after a cancel or
        // edit screen closes.
        new OrderedProductAsyncTask(PreviousOrderViewActivity.this, transaction_id).execute();
    }
}
