/*
 * Lets the user pick English or Arabic with two radio buttons and apply the choice. Clicks are
 * recorded in the inner `Radio` holder, and `save` reads that holder. On save, the language code
 * is stored under `default_language_key` in the default shared preferences, the process default
 * `Locale` and the base context's resource configuration are switched, and the screen closes. If
 * no button has been checked, a two-language toast is shown and the screen stays open.
 */
package com.Dallarex.DriverAppInternational;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;

import java.util.Locale;

public class Language extends BaseActivity {
    /**
     * Remembers the last checked choice between `radioClicked` and `save`; its `id` stays -1 until
     * a button is checked.
     */
    Radio radio = new Radio();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ButterKnife.bind(this);
    }

    /**
     * Both radio buttons are wired here by `Language_ViewBinding`. A click that leaves the button
     * unchecked does not change the stored choice.
     */
    @OnClick({R.id.radioButtonEn, R.id.radioButtonAr})
    protected void radioClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radioButtonEn:
                if (checked)
                    radio.checkEn();
                break;
            case R.id.radioButtonAr:
                if (checked)
                    radio.checkAr();
                break;

        }
    }

    @OnClick(R.id.save_button)
    protected void save(View view) {
        // -1 is the "nothing chosen" value, so this branch runs only after at least one checked
        // click.
        if (radio.id != -1) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            Configuration config = getBaseContext().getResources().getConfiguration();

            Locale locale;

            if (radio.id == R.id.radioButtonEn) {
                // `commit()` writes synchronously, so the stored code is on disk before `finish()`
                // runs. Only "en" or "ar" are ever written.
                preferences.edit().putString(getString(R.string.default_language_key), "en").commit();
                locale = new Locale("en");
            } else {
                preferences.edit().putString(getString(R.string.default_language_key), "ar").commit();
                locale = new Locale("ar");
            }

            // Changes the process-wide default, so default-locale formatting anywhere in the app
            // follows the new choice.
            Locale.setDefault(locale);
            Resources resources = getBaseContext().getResources();
            // Above API 17 setLocale is used, older versions set the public locale field; both push
            // it through updateConfiguration, so text loaded later, also by open screens, is in it.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {

                config.setLocale(locale);
                resources.updateConfiguration(config, resources.getDisplayMetrics());
            } else {
                config.locale = locale;
                resources.updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }

            // Closes the screen only on a successful save; the empty-choice branch below keeps it
            // open.
            finish();

        } else {
            Toast.makeText(this, "Please Choose One Language From the List / الرجاء اختيار لغة من القائمة", Toast.LENGTH_LONG).show();
            Logger.i("radio not checkd");
        }
    }

    /**
     * Mutable selection state owned by the activity; each check method overwrites both fields with
     * the latest click.
     */
    protected class Radio {

        public boolean checked = false;
        /**
         * Either -1 or one of the two radio button IDs; `save` treats every value other than the
         * English ID as Arabic.
         */
        public int id = -1;

        public void checkAr() {
            checked = true;
            id = R.id.radioButtonAr;
        }

        public void checkEn() {
            checked = false;
            id = R.id.radioButtonEn;

        }

    }
}
