/*
 * Checks the name field and then the problem field, showing a toast for the first one that is
 * blank. Only when both have text does it open a chooser for an email that holds both.
 */
package com.MireBex.PartyInvitationMakerFull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.Toast;

/**
 * A support request: the name and the problem go to the support address by email.
 */
public class TechnicianActivity extends AppCompatActivity {

    EditText etName, etProblem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technician);
        etName = findViewById(R.id.techName);
        etProblem = findViewById(R.id.techProblem);

        findViewById(R.id.send).setOnClickListener(view -> {
            // trim makes a field of only spaces count as empty. The name is checked first, so with
            // both fields empty only "Enter Name" shows.
            if (etName.getText().toString().trim().equals("")) {
                Toast.makeText(TechnicianActivity.this, "Enter Name", Toast.LENGTH_SHORT).show();
            } else if (etProblem.getText().toString().trim().equals("")) {
                Toast.makeText(TechnicianActivity.this, "Enter Problem", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@partyinvites.example"});
                intent.putExtra(Intent.EXTRA_SUBJECT, "Technical Support for " + getString(R.string.app_name));
                // The texts go in untrimmed, each after its label: the name line, a newline, then
                // the problem line.
                intent.putExtra(Intent.EXTRA_TEXT, "Name: " + etName.getText().toString()
                        + "\n" + "Problem: " + etProblem.getText().toString());
                // The rfc822 type steers the chooser towards email apps.
                intent.setType("message/rfc822");
                startActivity(Intent.createChooser(intent, "Send request using..."));
            }
        });
    }
}
