/*
 * Collects a new user's details and a three-level location (division, district, subdistrict), then
 * starts a RegistrationAsyncTask with them once the form checks pass. The phone number arrives
 * through the launching intent, not from a form field. The three spinners are chained: choosing a
 * division refills the district list from AppLists.districtModelList, filtered by division id, and
 * choosing a district does the same for subdistricts. Each list starts with a prompt row at
 * position 0. The selection listeners write the chosen names and ids into fields that the
 * registration button's click handler reads later.
 */
package com.dam.sodai.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dam.sodai.R;
import com.dam.sodai.extension.helpers.net.RegistrationAsyncTask;
import com.dam.sodai.extension.helpers.services.AppLists;

import java.util.ArrayList;
import java.util.Objects;

public class RegistrationActivity extends AppCompatActivity {


    private Button registrationBtn;
    private EditText fullNameEditText, emailEditText, passwordEditText, rePasswordEditText;
    ArrayAdapter<String> myAdapter1, myAdapter2, myAdapter3;
    /**
     * Set from the "phone" extra in onCreate and sent as the second task argument.
     */
    private String phone = "";
    /**
     * Public and static, so code holding no reference to this activity can reach it; the click
     * handler makes it visible just before starting the task.
     */
    public static RelativeLayout relativeLayout;
    private Spinner divisionSpinner, districtSpinner, subDistrictSpinner;
    private String division = "";
    /**
     * Chosen names and ids, where "" means nothing chosen; the position 0 handlers reset them to
     * "" rather than to the prompt row's "0" id, because "" is what the submit check tests for.
     * district and district_id stay null until the district spinner first reports a selection.
     */
    private String district, subdistrict = "", division_id="", district_id, subdistrict_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        // requireNonNull throws a NullPointerException if the activity is started with no extras
        // at all, so callers must pass at least the phone extra.
        phone = Objects.requireNonNull(getIntent().getExtras()).getString("phone");

        registrationBtn = findViewById(R.id.registrationBtn);
        fullNameEditText = findViewById(R.id.fullNameEditText);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        rePasswordEditText = findViewById(R.id.rePasswordEditText);
        divisionSpinner = findViewById(R.id.divisionSpinner);
        districtSpinner = findViewById(R.id.districtSpinner);
        subDistrictSpinner = findViewById(R.id.subDistrictSpinner);
        relativeLayout = findViewById(R.id.relativeLayout);

        registrationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String fullName = fullNameEditText.getText().toString();
                String email = emailEditText.getText().toString();
                String password = passwordEditText.getText().toString();
                String rePassword = rePasswordEditText.getText().toString();
                // Takes the first space-separated word as the user name; the appended space makes
                // sure indexOf finds one. Example: "Karim Ahmed" gives "Karim", "Karim" gives
                // "Karim", and a name with a leading space gives "".
                String userName = fullName + " ";
                userName = userName.substring(0, userName.indexOf(" "));

                // Name and both password fields are required, but email is optional; the two
                // branches below therefore repeat the same password and location checks, and only
                // the first also requires a well-formed email.
                if (!TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(rePassword)) {
                    if (!TextUtils.isEmpty(email)) {
                        if (isValid(email)) {
                            if (password.equals(rePassword)) {
                                if (!division_id.equals("") && !district_id.equals("") && !subdistrict_id.equals("")) {
                                    // The address runs from smallest area to largest: subdistrict
                                    // "A", district "B" and division "C" give "A, B, C".
                                    String address = subdistrict + ", " + district + ", " + division;

                                    relativeLayout.setVisibility(View.VISIBLE);
                                    RegistrationAsyncTask  registrationAsyncTask = new RegistrationAsyncTask(RegistrationActivity.this, address);
                                    // The task receives these as a positional varargs array, so
                                    // their order is part of the contract with it.
                                    registrationAsyncTask.execute(fullName, phone, email, password, userName, division_id, district_id, subdistrict_id);

                                } else {
                                    Toast.makeText(RegistrationActivity.this, "Please fill all required the field!", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(RegistrationActivity.this, "Password didn't matched!", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(RegistrationActivity.this, "Invalid email!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // No email given: these are the same checks as above without email
                        // validation, and the task then receives "" as the email.
                        if (password.equals(rePassword)) {
                            if (!division_id.equals("") && !district_id.equals("") && !subdistrict_id.equals("")) {
                                String address = subdistrict + ", " + district + ", " + division;

                                relativeLayout.setVisibility(View.VISIBLE);
                                RegistrationAsyncTask  registrationAsyncTask = new RegistrationAsyncTask(RegistrationActivity.this, address);
                                registrationAsyncTask.execute(fullName, phone, email, password, userName, division_id, district_id, subdistrict_id);

                            } else {
                                Toast.makeText(RegistrationActivity.this, "Please fill all required the field!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(RegistrationActivity.this, "Password didn't matched!", Toast.LENGTH_LONG).show();
                        }
                    }

                } else {
                    Toast.makeText(RegistrationActivity.this, "Please fill all required the field!", Toast.LENGTH_SHORT).show();
                }
            }
        });




        // Names and ids sit in parallel lists so that one spinner position indexes both. The
        // district and subdistrict lists are captured by the listeners and refilled in place,
        // because they back myAdapter2 and myAdapter3.
        final ArrayList<String> divisionNameList = new ArrayList<>();
        final ArrayList<String> divisionIdList = new ArrayList<>();

        final ArrayList<String> districtNameList = new ArrayList<>();
        final ArrayList<String> districtIdList = new ArrayList<>();

        final ArrayList<String> subdistrictNameList = new ArrayList<>();
        final ArrayList<String> subdistrictIdList = new ArrayList<>();




        // Starting at -1 puts the prompt row, with id "0", first, so spinner position p maps to
        // divisionModelList index p-1; for example, three divisions give four rows.
        for (int i = -1; i<AppLists.divisionModelList.size(); i++){
            if(i<0){
                divisionNameList.add("বিভাগ বাছাই করুন");
                divisionIdList.add("0");
            } else {
                divisionNameList.add(AppLists.divisionModelList.get(i).getName());
                divisionIdList.add(AppLists.divisionModelList.get(i).getId());
            }
        }

        myAdapter1 = new ArrayAdapter<>(RegistrationActivity.this, android.R.layout.simple_list_item_1, divisionNameList);
        myAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        divisionSpinner.setAdapter(myAdapter1);
        divisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is the prompt row, not a real division.
                if (position > 0){

                    division = divisionNameList.get(position);
                    division_id = divisionIdList.get(position);

                    districtNameList.clear();
                    districtIdList.clear();
                    // Keeps only districts whose division id equals the chosen one, after the same
                    // leading prompt row.
                    for (int i = -1; i<AppLists.districtModelList.size(); i++){
                        if(i<0){
                            districtNameList.add("জেলা বাছাই করুন");
                            districtIdList.add("0");
                        } else  if (division_id.equals(AppLists.districtModelList.get(i).getDivision_id())){

                            districtNameList.add(AppLists.districtModelList.get(i).getDistrict_title());
                            districtIdList.add(AppLists.districtModelList.get(i).getId());
                        }
                    }

                    // myAdapter2 is a field read when the callback runs; it is assigned later in
                    // this onCreate, and the callback depends on that assignment having happened
                    // first.
                    myAdapter2.notifyDataSetChanged();

                } else {
                    // Back on the prompt, the district list becomes a single hint row with no id,
                    // so no real district can be chosen until a division is.
                    division = "";
                    division_id = "";

                    districtNameList.clear();
                    districtIdList.clear();
                    districtNameList.add("আগে বিভাগ বাছাই করুন");
                    myAdapter2.notifyDataSetChanged();
                }
                // New districts: back to the prompt row, which clears the stored district too.
                districtSpinner.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });





        // Wraps the same districtNameList object the division listener edits, so
        // notifyDataSetChanged there is enough to refresh this spinner.
        myAdapter2 = new ArrayAdapter<>(RegistrationActivity.this, android.R.layout.simple_list_item_1, districtNameList);
        myAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        districtSpinner.setAdapter(myAdapter2);
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position > 0) {
                    district = districtNameList.get(position);
                    district_id = districtIdList.get(position);

                    subdistrictNameList.clear();
                    subdistrictIdList.clear();

                    // Filters subdistricts by district id, the same way the district list is
                    // filtered by division id.
                    for (int i = -1; i<AppLists.subdistrictModelList.size(); i++){
                        if(i<0){
                            subdistrictNameList.add("এলাকা বাছাই করুন");
                            subdistrictIdList.add("0");
                        } else   if (district_id.equals(AppLists.subdistrictModelList.get(i).getDistrict_id())){
                            subdistrictNameList.add(AppLists.subdistrictModelList.get(i).getSubdistrict_title());
                            subdistrictIdList.add(AppLists.subdistrictModelList.get(i).getId());
                        }
                    }

                    myAdapter3.notifyDataSetChanged();
                } else {
                    // Clearing district_id makes the submit check fail until a new district is
                    // chosen.
                    district = "";
                    district_id = "";

                    subdistrictNameList.clear();
                    subdistrictIdList.clear();
                    subdistrictNameList.add("আগে জেলা বাছাই করুন");
                    myAdapter3.notifyDataSetChanged();
                }
                // New subdistricts: back to the prompt row, which clears the stored subdistrict too.
                subDistrictSpinner.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Backed by subdistrictNameList, which the district listener clears and refills before
        // notifying this adapter.
        myAdapter3 =  new ArrayAdapter<String>(RegistrationActivity.this, android.R.layout.simple_list_item_1, subdistrictNameList);
        myAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        subDistrictSpinner.setAdapter(myAdapter3);
        subDistrictSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The prompt row resets the subdistrict to "", which blocks submission until a
                // real area is chosen.
                if (position>0) {
                    subdistrict = subdistrictNameList.get(position);
                    subdistrict_id = subdistrictIdList.get(position);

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

    /**
     * TextUtils.isEmpty treats null and "" alike and returns false before the regex runs;
     * otherwise the whole string must match Android's EMAIL_ADDRESS pattern.
     */
    boolean isValid(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }

    }
}
