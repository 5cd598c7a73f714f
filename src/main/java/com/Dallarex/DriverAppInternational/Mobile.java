package com.Dallarex.DriverAppInternational;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Dallarex.DriverAppInternational.newModels.FirebaseQueries;
import com.Dallarex.DriverAppInternational.newModels.User;
import com.Dallarex.DriverAppInternational.utils.TextChecker;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The launcher. On the first start it takes the driver's mobile number, stores the user and opens
 * the trips screen with the Tour on top; once the Tour is done, starts go straight to the trips.
 */
public class Mobile extends BaseActivity {
    @BindView(R.id.mobile_number)
    EditText mobileNumberField;
    @BindString(R.string.shared_preference_key)
    String sharedPrefKey;
    @BindString(R.string.isFirstTime)
    String isFirstTimeKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile);
        ButterKnife.bind(this);
        if (!getSharedPreferences(sharedPrefKey, Context.MODE_PRIVATE).getBoolean(isFirstTimeKey, true)) {
            startActivity(new Intent(this, ManageTrips.class));
            finish();
        }
    }

    @OnClick(R.id.register_button)
    void submit() {
        String number = mobileNumberField.getText().toString().trim();
        if (!TextChecker.isMobileValid(number)) {
            mobileNumberField.setError(getString(R.string.err_invalid_mobile));
            return;
        }
        FirebaseQueries.addUser(FirebaseAuth.getInstance().getCurrentUser().getUid(), new User(number));
        startActivities(new Intent[]{new Intent(this, ManageTrips.class), new Intent(this, Tour.class)});
        finish();
    }
}
