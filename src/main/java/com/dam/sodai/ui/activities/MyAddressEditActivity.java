/*
 * Edits one saved delivery address using three cascading spinners and a full-address text field:
 * division first, then a district within it, then a subdistrict within that. Picking a row in one
 * spinner rebuilds the next spinner's list from the shared AppLists tables, filtered by the chosen
 * parent id, and resets the lower levels to their prompt rows. On submit, all three ids and the
 * full address must be set. The names and ids are then written both to AppPreferences and to the
 * Room row whose id came in the launching intent, and the screen closes.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;
import com.dam.sodai.extension.room.TheRoom;

import java.util.ArrayList;

public class MyAddressEditActivity extends AppCompatActivity {


    //========== Variables ==========//

    private String division, subdistrict, district;
    /**
     * Ids of the current choices; an empty string means nothing is chosen at that level, and the
     * submit check relies on that.
     */
    private String  division_id, subdistrict_id, district_id;
    private Spinner divisionSpinner, districtSpinner, subDistrictSpinner;
    private EditText titleEditText, fullAddressEditText;

    private Toolbar toolbar;

    /**
     * Primary key of the Room address row that submit overwrites.
     */
    private int id;

    /**
     * Adapters for the division, district and subdistrict spinners, in that order; the lower two
     * wrap lists that the listeners rebuild in place.
     */
    private ArrayAdapter<String> myAdapter1, myAdapter2, myAdapter3;
    private Button submitAddressBtn;

    private AppPreferences preferences;


    private String phone = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address_edit);


        division = "";
        subdistrict = "";
        division_id = "";
        subdistrict_id = "";

        // The launching intent must carry extras; getInt yields 0 when the id key is absent.
        id = getIntent().getExtras().getInt("id");

        preferences = new AppPreferences(this);

        toolbar = findViewById(R.id.toolbar);
        divisionSpinner = findViewById(R.id.divisionSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        subDistrictSpinner = findViewById(R.id.subDistrictSpinner);
        submitAddressBtn = findViewById(R.id.submitAddressBtn);
        titleEditText = findViewById(R.id.titleEditText);
        fullAddressEditText = findViewById(R.id.fullAddressEditText);
        // Pre-fills the full address from the stored preference, which submit also writes.
        fullAddressEditText.setText(preferences.getFullAddress());

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("ঠিকানা");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submitAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three ids must be non-empty; choosing a prompt row at any level clears its
                // id to empty, so this fails until each spinner holds a real choice.
                if(!division_id.equals("") && !district_id.equals("") && !subdistrict_id.equals("")) {

                    // A blank title falls back to a fixed default label.
                    String title = titleEditText.getText().toString().equals("") ? "আমার ঠিকানা" : titleEditText.getText().toString();

                    if (!fullAddressEditText.getText().toString().equals("")) {
                        String fullAddress = fullAddressEditText.getText().toString();
                        // Joined smallest area first, so subdistrict A in district B in division C
                        // gives the text A, B, C.
                        String dAddress = subdistrict + ", " + district + ", " + division;


                        // Preferences receive the same joined text, full address and ids that the
                        // Room row gets below.
                        preferences.setdAddress(dAddress);
                        preferences.setFullAddress(fullAddress);

                        preferences.setdDivision(division_id);
                        preferences.setdDistrict(district_id);
                        preferences.setdSubdistrict(subdistrict_id);

                        // Overwrites the row selected by id with all nine values at once.
                        TheRoom.getInstance(MyAddressEditActivity.this).addressDao().updateData(id, title, division, district, subdistrict, division_id, district_id, subdistrict_id, dAddress, fullAddress);

                        // Leaves the screen only after a save; both failure branches keep it open
                        // and show a toast instead.
                        onBackPressed();
                    } else {
                        Toast.makeText(MyAddressEditActivity.this, "পূর্ণাঙ্গ ঠিকানার ঘরটি পূরণ করুন! ", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(MyAddressEditActivity.this, "Please fill all required the field!", Toast.LENGTH_SHORT).show();
                }

            }
        });





        // Each title list has an id list beside it, so spinner position p reads its name and its
        // id from index p of the pair.
        final ArrayList<String> division_title = new ArrayList<>();
        // This local list shadows the division_id field, which is why the listeners below write
        // the field through MyAddressEditActivity.this.
        final ArrayList<String> division_id = new ArrayList<>();

        final ArrayList<String> district_title = new ArrayList<>();
        final ArrayList<String> district_id = new ArrayList<>();



        final ArrayList<String> subDistrict_title = new ArrayList<>();
        final ArrayList<String> subDistrict_id = new ArrayList<>();




        // Starting at -1 puts the prompt row at index 0 with placeholder id 0, then copies every
        // division, so n divisions give n+1 rows and spinner position 2 maps to divisionModelList
        // index 1.
        for(int i=-1;i<AppLists.divisionModelList.size();i++) {
            if (i<0)
            {
                division_title.add("বিভাগ বাছাই করুন");
                division_id.add("0");
            }else {
                division_title.add(AppLists.divisionModelList.get(i).getName());
                division_id.add(AppLists.divisionModelList.get(i).getId());
            }
        }
        myAdapter1 = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, division_title);

        myAdapter1
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        divisionSpinner.setAdapter(myAdapter1);
        // The body uses myAdapter2, which is only assigned further down; this works because
        // selection callbacks run after onCreate has finished.
        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // Position 0 is the prompt row, so only positions above 0 count as a choice.
                if (position > 0) {
                    division = division_title.get(position);
                    MyAddressEditActivity.this.division_id = division_id.get(position);



                    // Clearing and refilling the same list objects keeps myAdapter2 bound to them;
                    // notifyDataSetChanged then redraws from the new contents.
                    district_title.clear();
                    district_id.clear();


                    for(int i=-1;i<AppLists.districtModelList.size();i++) {
                        if (i<0)
                        {
                            district_title.add("জেলা বাছাই করুন");
                            district_id.add("0");

                        }
                        else {

                            // Keeps only districts whose parent division id equals the chosen one;
                            // with no match, only the prompt row remains.
                            if(MyAddressEditActivity.this.division_id.equals(AppLists.districtModelList.get(i).getDivision_id())){
                                district_title.add(AppLists.districtModelList.get(i).getDistrict_title());
                                district_id.add(AppLists.districtModelList.get(i).getId());
                            }


                        }

                    }



                    myAdapter2.notifyDataSetChanged();

                } else {
                    division = "";
                    MyAddressEditActivity.this.division_id = "";


                    // Both lists are cleared but only a title is added, so the single row at
                    // position 0 has no id; the district listener treats position 0 as no choice
                    // and never reads an id there.
                    district_title.clear();
                    district_id.clear();

                    district_title.add("আগে বিভাগ বাছাই করুন");

                    myAdapter2.notifyDataSetChanged();
                }
                // New districts: back to the prompt row, which clears the stored district too.
                districtSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        myAdapter2 = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, district_title);

        myAdapter2
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(myAdapter2);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                if (position > 0) {
                    district = district_title.get(position);
                    // Qualified for the same shadowing reason as the division id.
                    MyAddressEditActivity.this.district_id = district_id.get(position);



                    // Same pattern one level down: a real district rebuilds the subdistrict rows
                    // from subdistrictModelList, filtered by the chosen district id.
                    subDistrict_title.clear();
                    subDistrict_id.clear();


                    for(int i=-1;i<AppLists.subdistrictModelList.size();i++) {
                        if(i<0)
                        {
                            subDistrict_title.add("এলাকা বাছাই করুন");
                            subDistrict_id.add("0");
                        }else {
                            if(MyAddressEditActivity.this.district_id.equals(AppLists.subdistrictModelList.get(i).getDistrict_id())){
                                subDistrict_title.add(AppLists.subdistrictModelList.get(i).getSubdistrict_title());
                                subDistrict_id.add(AppLists.subdistrictModelList.get(i).getId());
                            }
                        }

                    }

                    myAdapter3.notifyDataSetChanged();


                } else {
                    district = "";
                    MyAddressEditActivity.this.district_id = "";


                    // As with districts, the fallback row has a title but no matching id.
                    subDistrict_title.clear();
                    subDistrict_id.clear();


                    subDistrict_title.add("আগে জেলা বাছাই করুন");

                    myAdapter3.notifyDataSetChanged();
                }
                // New subdistricts: back to the prompt row, which clears the stored subdistrict too.
                subDistrictSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        myAdapter3 = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, subDistrict_title);

        myAdapter3
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subDistrictSpinner.setAdapter(myAdapter3);
        subDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // The last level only records the choice; a prompt row clears both name and id so
                // submit rejects the form.
                if (position > 0) {
                    subdistrict = subDistrict_title.get(position);
                    MyAddressEditActivity.this.subdistrict_id = subDistrict_id.get(position);

                } else {
                    subdistrict = "";
                    MyAddressEditActivity.this.subdistrict_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

}
