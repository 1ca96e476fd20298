/*
 * Lists past orders from the shared static list AppLists.orderModelList, so the row count and
 * every row come from that list rather than from adapter state, and whatever changes the list must
 * notify the adapter. Each row shows the order's date and time, its shop name, a "T-" prefixed
 * transaction number and a colored status word chosen from a numeric status code. Tapping a row
 * packs the order's details into an Intent for PreviousOrderViewActivity. Binding the first row of
 * a delivered order whose satisfaction flag is "1" cancels OrderHistoryActivity's timer and opens
 * CustomDialog1.
 */
package com.dam.sodai.extension.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.ui.activities.OrderHistoryActivity;
import com.dam.sodai.ui.activities.PreviousOrderViewActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.MyViewHolder> {

    /**
     * Used for inflating, for colors and for starting activities; it is also cast to Activity for
     * CustomDialog1, so it must be an Activity.
     */
    private Context context;

    public OrderHistoryAdapter(Context context) {
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new MyViewHolder(layoutInflater.inflate(R.layout.order_history_item, parent, false));

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        // Both stay empty when the stored date can't be parsed, so the row then shows only a
        // newline and the click intent carries an empty date.
        String dates="";
        String times="";
        // The stored date must match dd/MM/yyyy HH:mm:ss. It is then split into a day-month-year
        // part whose month isn't zero-padded (month 03 prints as 3) and a 12-hour time with an
        // AM/PM marker (hour 14 prints as 02 PM), both in the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        Date d = null;
        try{
            d = sdf.parse(AppLists.orderModelList.get(position).getDate());
            SimpleDateFormat fmtOut = new SimpleDateFormat("dd-M-yyyy");
             SimpleDateFormat timefmt = new SimpleDateFormat("hh:mm a");
            dates =fmtOut.format(d);
              times =timefmt.format(d);

        } catch (ParseException e)  {
            e.printStackTrace();
        }




        holder.dateTextView.setText(dates+"\n"+times);
        holder.shopNameTextView.setText(AppLists.orderModelList.get(position).getShop_name());
        holder.transactionIdTextView.setText("T-" + AppLists.orderModelList.get(position).getTransaction_number());

        //status
        switch (AppLists.orderModelList.get(position).getOrder_status()) {
            // Codes don't run in display order: 6 means shipped while 4 is delivered and 5
            // cancelled. A code not listed sets nothing, so the status text and color stay as they
            // were on this view.
            case "1":
                holder.statusTextView.setText("pending");
                holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_orange_light));
                break;
            case "2":
                holder.statusTextView.setText("accepted");
                holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
                break;
            case "3":
                holder.statusTextView.setText("processing");
                holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_orange_dark));
                break;
            case "6":
                holder.statusTextView.setText("shipped");
                holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_orange_dark));
                break;
            case "4":
                holder.statusTextView.setText("delivered");

                holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_green_dark));
                break;
            case "5":
                holder.statusTextView.setText("cancelled");
                holder.statusTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
                break;
        }




        // Only position 0 is checked, and only when satisfaction is "1" and the status is "4"
        // (delivered). The activity's static timer is cancelled first, then CustomDialog1 is shown
        // for this position.
        if(position==0 && AppLists.orderModelList.get(position).getSatisfaction().equals("1")
                && AppLists.orderModelList.get(position).getOrder_status().equals("4")) {
            OrderHistoryActivity.timer.cancel();
            new CustomDialog1((Activity) context,position).show();
        }

        // dates is reassigned inside the try, so it isn't effectively final and can't be captured
        // by the anonymous listener; this copy can.
        String finalDates = dates;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each order field goes out as a string-keyed extra for PreviousOrderViewActivity,
                // so a key renamed here must match what that screen reads. The "date" extra
                // carries only the formatted day, not the time.
                Intent intent = new Intent(context, PreviousOrderViewActivity.class);
                intent.putExtra("transaction_id", AppLists.orderModelList.get(position).getTransaction_number());
                intent.putExtra("date", finalDates);
                intent.putExtra("total", AppLists.orderModelList.get(position).getTotal());
                intent.putExtra("delivery_charge", AppLists.orderModelList.get(position).getDelivery_charge());
                intent.putExtra("discount_percentage", AppLists.orderModelList.get(position).getDiscount_percentage());
                intent.putExtra("discount_price", AppLists.orderModelList.get(position).getDiscount_price());
                intent.putExtra("status", AppLists.orderModelList.get(position).getOrder_status());
                intent.putExtra("satisfaction", AppLists.orderModelList.get(position).getSatisfaction());
                intent.putExtra("position", position);
                intent.putExtra("advance_paid",AppLists.orderModelList.get(position).getAdvancePaid());
                intent.putExtra("banking_name",AppLists.orderModelList.get(position).getBankingName());
                intent.putExtra("payment_transection_id",AppLists.orderModelList.get(position).getTnxID());
                intent.putExtra("paid_from_ac_no",AppLists.orderModelList.get(position).getPaidFrom());
                intent.putExtra("paid_to_ac_no",AppLists.orderModelList.get(position).getPaidTo());
                intent.putExtra("payment_method_type",AppLists.orderModelList.get(position).getPaymentMethodType());
                intent.putExtra("delivery_option",AppLists.orderModelList.get(position).getShippingMethod());
                intent.putExtra("delivery_man_name",AppLists.orderModelList.get(position).getDeliveryPersonName());
                intent.putExtra("delivery_man_phone",AppLists.orderModelList.get(position).getDeliveryPersonNumber());
                intent.putExtra("courier_name",AppLists.orderModelList.get(position).getCourierName());
                intent.putExtra("courier_ref_number",AppLists.orderModelList.get(position).getCourierToken());
                context.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {

        // Reading the static list's size here keeps the row count in step with the same list that
        // onBindViewHolder indexes.
        return AppLists.orderModelList.size();

    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        TextView dateTextView, shopNameTextView, transactionIdTextView, statusTextView;


        MyViewHolder(View itemView) {

            super(itemView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
            shopNameTextView = itemView.findViewById(R.id.shopNameTextView);
            transactionIdTextView = itemView.findViewById(R.id.transactionIdTextView);
            statusTextView = itemView.findViewById(R.id.statusTextView);

        }

    }


}
