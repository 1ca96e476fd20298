/*
 * Edits the saved profile. Name, email and phone are prefilled from AppPreferences, and three
 * cascading spinners pick division, district and subdistrict from the shared AppLists lists.
 * Choosing a division rebuilds the district list from districts with a matching division id and
 * resets the district spinner to its prompt row; choosing a district does the same for
 * subdistricts. The listeners keep the chosen names and ids in fields. Save, once all three ids
 * plus the name and mobile are filled, writes them to preferences and starts
 * UpdateProfileAsyncTask.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.dam.sodai.extension.helpers.net.UpdateProfileAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;
import com.dam.sodai.extension.helpers.services.AppPreferences;

import java.util.ArrayList;

public class EditProfileActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private EditText fullNameEditText, mobileEditText, emailEditText;
    private Spinner divisionSpinner, districtSpinner, subDistrictSpinner;
    private Button saveBtn;
    /**
     * These hold the names and ids of the current choices, where empty means nothing is chosen.
     * district and district_id start as null rather than empty and are first set when the district
     * spinner's listener runs.
     */
    private String phone = "", division = "", district, subdistrict = "", division_id = "", district_id, subdistrict_id = "";
    private AppPreferences preferences;
    /**
     * Each adapter wraps one of the lists built in onCreate. The listeners refill those lists in
     * place and call notifyDataSetChanged, so the adapters themselves are never replaced.
     */
    private ArrayAdapter<String> myAdapter1;
    private ArrayAdapter<String> myAdapter2;
    private ArrayAdapter<String> myAdapter3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        preferences = new AppPreferences(this);

        toolbar = findViewById(R.id.toolbar);
        fullNameEditText = findViewById(R.id.fullNameEditText);
        mobileEditText = findViewById(R.id.mobileEditText);
        emailEditText = findViewById(R.id.emailEditText);
        divisionSpinner = findViewById(R.id.divisionSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        subDistrictSpinner = findViewById(R.id.subDistrictSpinner);
        saveBtn = findViewById(R.id.saveBtn);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("প্রোফাইল পরিবর্তন");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fullNameEditText.setText(preferences.getName());

        // The stored email may be the literal text "null", and in that case the field is left
        // blank instead of showing the word.
        if (!preferences.getEmail().equals("null")) {
            emailEditText.setText(preferences.getEmail());
        }else {
            emailEditText.setText("");
        }
        mobileEditText.setText(preferences.getPhone());

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String fullName = fullNameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                String mobile = mobileEditText.getText().toString();

                // Save needs all three location ids non-empty plus a name and a mobile. A prompt
                // row sets its id to "", so leaving any spinner on its prompt fails this check and
                // shows the toast.
                if (!division_id.equals("") && !district_id.equals("") && !subdistrict_id.equals("") && !TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(mobile)) {

                    if (!fullName.equals("")) {

                        // Location names and ids are written to preferences before the update task runs.
                        preferences.setName(fullName);
                        preferences.setDivision(division);
                        preferences.setDistrict(district);
                        preferences.setSubdistrict(subdistrict);

                        preferences.setdDivision(division_id);
                        preferences.setdDistrict(district_id);
                        preferences.setdSubdistrict(subdistrict_id);

                        UpdateProfileAsyncTask asyncTask = new UpdateProfileAsyncTask(EditProfileActivity.this);
                        // The task receives, in order: full name, full name, mobile, division id,
                        // district id, subdistrict id and email. The email may be empty.
                        asyncTask.execute(fullName, fullName, mobile, division_id, district_id, subdistrict_id, email);
                    } else {
                        Toast.makeText(EditProfileActivity.this, "Please fill all required the field!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(EditProfileActivity.this, "Please fill all required the field!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // These are parallel lists, one pair per spinner. arrayListN holds the shown names and
        // arrayIdN the ids at the same index, so spinner position p maps to arrayIdN.get(p).
        final ArrayList<String> arrayList1 = new ArrayList<>();
        final ArrayList<String> arrayId1 = new ArrayList<>();
        final ArrayList<String> arrayList2 = new ArrayList<>();
        final ArrayList<String> arrayId2 = new ArrayList<>();
        final ArrayList<String> arrayList3 = new ArrayList<>();
        final ArrayList<String> arrayId3 = new ArrayList<>();

        // Starting at -1 lets the first pass add the prompt row, so the list has one more row than
        // divisionModelList. With 8 divisions it holds 9 rows, and position 3 is the third
        // division.
        for (int i = -1; i < AppLists.divisionModelList.size(); i++) {

            if (i < 0) {
                arrayList1.add("বিভাগ বাছাই করুন");
                arrayId1.add("0");
            } else {

                arrayList1.add(AppLists.divisionModelList.get(i).getName());
                arrayId1.add(AppLists.divisionModelList.get(i).getId());
            }
        }

        // simple_list_item_1 draws the closed spinner and simple_spinner_dropdown_item draws the
        // open list.
        myAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList1);
        myAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        divisionSpinner.setAdapter(myAdapter1);

        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt row, so only positions above it count as a real choice.
                if (position > 0) {
                    division = arrayList1.get(position);
                    division_id = arrayId1.get(position);

                    arrayList2.clear();
                    arrayId2.clear();

                    // The same -1 start adds the prompt, and then only districts whose division id
                    // equals the chosen one are kept. As a result, spinner positions no longer
                    // line up with districtModelList indexes.
                    for (int i = -1; i < AppLists.districtModelList.size(); i++) {

                        if (i < 0) {
                            arrayList2.add("জেলা বাছাই করুন");
                            arrayId2.add("0");
                        } else if (division_id.equals(AppLists.districtModelList.get(i).getDivision_id())) {
                            arrayList2.add(AppLists.districtModelList.get(i).getDistrict_title());
                            arrayId2.add(AppLists.districtModelList.get(i).getId());
                        }
                    }

                    myAdapter2.notifyDataSetChanged();

                } else {
                    division = "";
                    division_id = "";

                    // Back on the prompt, the district list shrinks to a single row asking for a
                    // division first, with no id beside it, so no district can be picked.
                    arrayList2.clear();
                    arrayId2.clear();

                    arrayList2.add("আগে বিভাগ বাছাই করুন");
                    myAdapter2.notifyDataSetChanged();
                }
                // New districts: back to the prompt row, which clears the stored district too.
                districtSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        myAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList2);
        myAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(myAdapter2);

        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This is the same cascade one level down: a real district rebuilds the
                // subdistrict list from entries whose district id matches it.
                if (position > 0) {
                    district = arrayList2.get(position);
                    district_id = arrayId2.get(position);

                    arrayList3.clear();
                    arrayId3.clear();

                    // Ids are compared as strings with equals, so "3" and "03" count as different
                    // ids.
                    for (int i = -1; i < AppLists.subdistrictModelList.size(); i++) {

                        if (i < 0) {
                            arrayList3.add("উপজেলা বাছাই করুন");
                            arrayId3.add("0");
                        } else if (district_id.equals(AppLists.subdistrictModelList.get(i).getDistrict_id())) {

                            arrayList3.add(AppLists.subdistrictModelList.get(i).getSubdistrict_title());
                            arrayId3.add(AppLists.subdistrictModelList.get(i).getId());
                        }

                    }

                    myAdapter3.notifyDataSetChanged();
                } else {
                    district = "";
                    district_id = "";

                    arrayList3.clear();
                    arrayId3.clear();

                    arrayList3.add("আগে জেলা বাছাই করুন");
                    myAdapter3.notifyDataSetChanged();
                }
                // New subdistricts: back to the prompt row, which clears the stored subdistrict too.
                subDistrictSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        myAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, arrayList3);
        myAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subDistrictSpinner.setAdapter(myAdapter3);

        subDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only this listener sets subdistrict_id, which Save checks, and the prompt row
                // resets it to empty.
                if (position > 0) {
                    subdistrict = arrayList3.get(position);
                    subdistrict_id = arrayId3.get(position);
                } else {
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
