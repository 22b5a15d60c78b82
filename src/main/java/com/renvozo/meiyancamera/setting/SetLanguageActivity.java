/*
 * Lists the four language choices in a single-choice list, checks the one ApplicationConfigure
 * currently reports, and on a tap stores the matching number and closes, so one tap both picks and
 * applies. The cancel button closes without storing anything.
 */
package com.renvozo.meiyancamera.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;

/**
 * Picks the app language: follow the system, simplified Chinese, traditional Chinese or English,
 * stored as the app language number (0 to 3) through ApplicationConfigure, which also applies it.
 */
public class SetLanguageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Parallel to LANGUAGE_NAMES: list position i shows LANGUAGE_NAMES[i] and stores LANGUAGES[i],
     * so both arrays must keep the same order and length.
     */
    private static final int[] LANGUAGES = {0, 1, 2, 3};
    private static final int[] LANGUAGE_NAMES = {R.string.beautify__setting_language_follow_system,
            R.string.language__simplified_chinese, R.string.language__traditional_chinese,
            R.string.language__english};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_language_layout);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.beautify__setting_language);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        // Resource ids are turned into strings here because the ArrayAdapter takes the text to
        // display, not ids.
        String[] names = new String[LANGUAGE_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(LANGUAGE_NAMES[i]);
        }
        ListView languageList = (ListView) findViewById(R.id.list_language);
        languageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        languageList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int current = ApplicationConfigure.getInstance().getAppLanguage(getApplicationContext(), false);
        // A stored number that is not in LANGUAGES leaves no row checked.
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i] == current) {
                languageList.setItemChecked(i, true);
            }
        }
        languageList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes LANGUAGES directly, which holds because the adapter was built from
        // LANGUAGE_NAMES of the same length.
        ApplicationConfigure.getInstance().setAppLanguage(getApplicationContext(), LANGUAGES[position]);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            finish();
        }
    }
}
