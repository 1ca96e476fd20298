/*
 * Creates a new saved address with the same three cascading spinners as the edit screen: division,
 * then a district within it, then a subdistrict within that. Each list is filtered from the shared
 * AppLists tables by the parent's id. Choosing a row rebuilds the next level and resets the levels
 * below to their prompt rows. On submit, all three ids and the full address must be set; a new
 * MyAddress row is then inserted through Room and the screen closes. Nothing is written to
 * AppPreferences here, and the full address field is not pre-filled.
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
import com.dam.sodai.extension.models.MyAddress;
import com.dam.sodai.extension.room.TheRoom;

import java.util.ArrayList;

public class MyAddressViewActivity extends AppCompatActivity {


    //========== Variables ==========//

    private String division, subdistrict, district;
    /**
     * An empty string marks an unchosen level; the submit check compares against it.
     */
    private String  division_id, subdistrict_id, district_id;
    private Spinner divisionSpinner, districtSpinner, subDistrictSpinner;
    private EditText titleEditText, fullAddressEditText;

    private Toolbar toolbar;

    /**
     * Adapters for the three levels; the lower two wrap lists that the listeners rebuild in place.
     */
    private ArrayAdapter<String> myAdapter1, myAdapter2, myAdapter3;
    private Button submitAddressBtn;

    private AppPreferences preferences;


    private String phone = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address_view);


        division = "";
        subdistrict = "";
        division_id = "";
        subdistrict_id = "";

        preferences = new AppPreferences(this);

        toolbar = findViewById(R.id.toolbar);
        divisionSpinner = findViewById(R.id.divisionSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        subDistrictSpinner = findViewById(R.id.subDistrictSpinner);
        submitAddressBtn = findViewById(R.id.submitAddressBtn);
        titleEditText = findViewById(R.id.titleEditText);
        fullAddressEditText = findViewById(R.id.fullAddressEditText);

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
                // Fails while any level sits on its prompt row, since choosing a prompt row clears
                // the matching id to empty.
                if(!division_id.equals("") && !district_id.equals("") && !subdistrict_id.equals("")) {

                    // A blank title is replaced by a fixed default label.
                    String title = titleEditText.getText().toString().equals("") ? "আমার ঠিকানা" : titleEditText.getText().toString();

                    if (!fullAddressEditText.getText().toString().equals("")) {
                        String fullAddress = fullAddressEditText.getText().toString();
                        // Ordered smallest area first: subdistrict A, district B, division C
                        // becomes A, B, C.
                        String dAddress = subdistrict + ", " + district + ", " + division;





                        // Builds a new MyAddress from the nine values and hands it to the DAO's
                        // insert method; unlike the edit screen, no row id is involved.
                        TheRoom.getInstance(MyAddressViewActivity.this).addressDao().insertMyAddress(new MyAddress(title, division, district, subdistrict, division_id, district_id, subdistrict_id, dAddress, fullAddress));

                        // Closes the screen only after the insert; the two else branches keep it
                        // open and show a toast.
                        onBackPressed();
                    } else {
                        Toast.makeText(MyAddressViewActivity.this, "পূর্ণাঙ্গ ঠিকানার ঘরটি পূরণ করুন! ", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(MyAddressViewActivity.this, "Please fill all required the field!", Toast.LENGTH_SHORT).show();
                }

            }
        });





        // Parallel title and id lists: the spinner position indexes both.
        final ArrayList<String> division_title = new ArrayList<>();
        // Shadows the division_id field, hence the MyAddressViewActivity.this qualifier in the
        // listener.
        final ArrayList<String> division_id = new ArrayList<>();

        final ArrayList<String> district_title = new ArrayList<>();
        final ArrayList<String> district_id = new ArrayList<>();



        final ArrayList<String> subDistrict_title = new ArrayList<>();
        final ArrayList<String> subDistrict_id = new ArrayList<>();




        // Index -1 adds the prompt row with placeholder id 0, so with n divisions the spinner
        // holds n+1 rows and position k reads divisionModelList entry k-1.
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
        // myAdapter2 and myAdapter3 are assigned further down in onCreate; the selection callbacks
        // only run afterwards, so both are set by then.
        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {

                // Position 0 is the prompt, so only higher positions are a real choice.
                if (position > 0) {
                    division = division_title.get(position);
                    MyAddressViewActivity.this.division_id = division_id.get(position);



                    // The same list objects are refilled so myAdapter2 stays bound to them, then
                    // notifyDataSetChanged redraws.
                    district_title.clear();
                    district_id.clear();


                    for(int i=-1;i<AppLists.districtModelList.size();i++) {
                        if (i<0)
                        {
                            district_title.add("জেলা বাছাই করুন");
                            district_id.add("0");

                        }
                        else {

                            // Keeps only districts belonging to the chosen division; with no
                            // match, only the prompt row remains.
                            if(MyAddressViewActivity.this.division_id.equals(AppLists.districtModelList.get(i).getDivision_id())){
                                district_title.add(AppLists.districtModelList.get(i).getDistrict_title());
                                district_id.add(AppLists.districtModelList.get(i).getId());
                            }


                        }

                    }



                    myAdapter2.notifyDataSetChanged();

                } else {
                    division = "";
                    MyAddressViewActivity.this.division_id = "";


                    // Only a title goes back in, leaving the id list empty; the district listener
                    // never reads an id at position 0.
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

                // A real district rebuilds the subdistrict rows from subdistrictModelList,
                // filtered by the chosen district id, with a prompt row at index 0.
                if (position > 0) {
                    district = district_title.get(position);
                    // Qualified because the local district_id list shadows the field.
                    MyAddressViewActivity.this.district_id = district_id.get(position);



                    subDistrict_title.clear();
                    subDistrict_id.clear();


                    for(int i=-1;i<AppLists.subdistrictModelList.size();i++) {
                        if(i<0)
                        {
                            subDistrict_title.add("এলাকা বাছাই করুন");
                            subDistrict_id.add("0");
                        }else {
                            if(MyAddressViewActivity.this.district_id.equals(AppLists.subdistrictModelList.get(i).getDistrict_id())){
                                subDistrict_title.add(AppLists.subdistrictModelList.get(i).getSubdistrict_title());
                                subDistrict_id.add(AppLists.subdistrictModelList.get(i).getId());
                            }
                        }

                    }

                    myAdapter3.notifyDataSetChanged();


                } else {
                    district = "";
                    MyAddressViewActivity.this.district_id = "";


                    // The fallback prompt again has a title with no id beside it.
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

                if (position > 0) {
                    subdistrict = subDistrict_title.get(position);
                    // No qualifier is needed: the local list is subDistrict_id, which differs in
                    // case, so subdistrict_id here is the field.
                    subdistrict_id = subDistrict_id.get(position);

                } else {
                    // Prompt row: both values are cleared so submit rejects the form.
                    subdistrict = "";
                    subdistrict_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

}
