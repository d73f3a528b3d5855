/*
 * Checks the app's translations against a fixed list of locales. For each locale, MainActivity's
 * resource configuration is switched to that locale and strings are read back. testKeys asserts
 * that every id in keys resolves to a string, and testSpecialCode asserts that the alert-set text
 * keeps its "{0}" placeholder. testLocalesSize pins the length of the list. Both locale loops
 * reuse the one activity from getActivity and change the process-wide default locale as they run.
 */
package com.sonyericsson.app.costcontrol.test.activity;

import android.content.res.Configuration;
import android.test.ActivityInstrumentationTestCase2;

import com.sonyericsson.android.datamonitor.R;
import com.sonyericsson.app.costcontrol.activity.MainActivity;
import com.sonyericsson.app.costcontrol.util.Log;

import java.util.Locale;

public class StringsTest extends ActivityInstrumentationTestCase2<MainActivity> {

    private static final String TAG = "StringsTest";

    /**
     * The first argument is the package of the app under test. MainActivity is launched on the
     * first getActivity call and the same instance is returned for the rest of that test.
     */
    public StringsTest() {
        super("com.sonyericsson.android.datamonitor", MainActivity.class);
    }

    /**
     * Locale codes that must have translations; resource qualifiers such as "es-rAR" are split at
     * "-r" into language and region for Locale.
     */
    private final String[] locales = new String[] {
            /* Azerbaijani */       "az",
            /* Bulgarian */         "bg",
            /* Bosnian */           "bs",
            /* Catalan */           "ca", "ca-rES",
            /* Czech */             "cs",
            /* Danish */            "da",
            /* German */            "de",
            /* Greek */             "el",
            /* English */           "en-rUS",
            /* Spanish */           "es", "es-rAR", "es-rCL", "es-rCO", "es-rMX",
            /* Estonian */          "et",
            /* Basque */            "eu",
            /* Finnish */           "fi",
            /* French */            "fr", "fr-rCA",
            /* Galician */          "gl",
            /* Hausa */             "ha",
            /* Croatian */          "hr",
            /* Hungarian */         "hu",
            /* Igbo */              "ig",
            /* Indonesian */        "in",
            /* Icelandic */         "is",
            /* Italian */           "it",
            /* Javanese */          "jv",
            /* Kazakh */            "kk",
            /* Korean */            "ko",
            /* Lithuanian */        "lt",
            /* Latvian */           "lv",
            /* Macedonian */        "mk",
            /* Malay */             "ms",
            /* Norwegian */         "nb",
            /* Dutch */             "nl",
            /* Polish */            "pl",
            /* Portuguese */        "pt", "pt-rBR",
            /* Romanian */          "ro",
            /* Russian */           "ru",
            /* Slovak */            "sk",
            /* Slovenian */         "sl",
            /* Albanian */          "sq",
            /* Serbian */           "sr",
            /* Sundanese */         "su",
            /* Swedish */           "sv",
            /* Tagalog */           "tl",
            /* Turkish */           "tr",
            /* Ukrainian */         "uk",
            /* Simplified Chinese */"zh-rCN",
            /* Chinese (Hong Kong) */"zh-rHK",
            /* Traditional Chinese */"zh-rTW" };

    /**
     * The 24 resource ids that testKeys fetches in every locale: app name, traffic labels, alert
     * texts, help blocks, widget tabs and settings.
     */
    private final int[] keys = new int[] {R.string.datamon_application_name_txt,
            R.string.datamon_getting_data_since_day, R.string.datamon_sent_data,
            R.string.datamon_received_data, R.string.datamon_total_data,
            R.string.datamon_sent_data_alert, R.string.datamon_received_data_alert,
            R.string.datamon_total_data_alert, R.string.datamon_no_alert_set,
            R.string.datamon_alert_set_to,  R.string.datamon_ok, R.string.datamon_clear,
            R.string.datamon_information, R.string.datamon_help_block1,
            R.string.datamon_help_block2, R.string.datamon_help_block3,
            R.string.datamon_alert_warning, R.string.datamon_the_amount_of_sent,
            R.string.datamon_the_amount_of_received, R.string.datamon_the_amount_of_total,
            R.string.datamon_widget_sent_tab,R.string.datamon_widget_received_tab,
            R.string.datamon_widget_total_tab, R.string.datamon_settings
    };

    @Override
    protected void setUp() throws Exception {
        super.setUp();
    }

    /**
     * Guards the locale list against accidental edits. The array holds 54 codes, and each regional
     * variant such as "es-rAR" counts separately, so adding or removing a code means changing this
     * number.
     */
    public void testLocalesSize() {
        assertEquals(54, locales.length);
    }

    public void testSpecialCode() {
        for (String localeName : locales) {
            Log.d(TAG, "Trying locale: " + localeName);
            // Splitting "es-rAR" on "-r" gives {"es", "AR"}, which builds Locale("es", "AR"). A
            // plain "az" gives a one-element array, so the region becomes "".
            String[] qualifier = localeName.split("-r");
            Locale locale = new Locale(qualifier[0], qualifier.length > 1 ? qualifier[1] : "");
            // Locale.setDefault is process-wide, so after the loop the default stays at the last
            // entry, zh_TW, for anything that runs later in the same process.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            // Updating the activity's Resources with this configuration makes the following
            // getString resolve against the chosen locale instead of the device locale.
            config.locale = locale;
            ((MainActivity) this.getActivity()).getResources().updateConfiguration(config,
                    ((MainActivity) this.getActivity()).getResources().getDisplayMetrics());
            // Only datamon_alert_set_to is read for each locale. indexOf returns -1 when the
            // translation lacks the literal "{0}", which fails the assertion for that locale.
            String s = ((MainActivity) this.getActivity()).getResources()
                                    .getString(R.string.datamon_alert_set_to);
            Log.d(TAG, "Checking string: \"" + s +"\"");
            // The translated string must keep the "{0}" placeholder
            assertTrue(s.indexOf("{0}") != -1);
        }
    }

    /*
     * This test fails when a string resource is missing for a locale
     */
    public void testKeys() {
        // Uses the same per-locale switch as testSpecialCode, then fetches every id in keys. The
        // assertion carries no message, so the log line shows which locale was active when a check
        // fails.
        for (String localeName : locales) {
            Log.d(TAG, "----------------------- Trying locale: " + localeName);
            String[] qualifier = localeName.split("-r");
            Locale locale = new Locale(qualifier[0], qualifier.length > 1 ? qualifier[1] : "");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            ((MainActivity) this.getActivity()).getResources().updateConfiguration(config,
                    ((MainActivity) this.getActivity()).getResources().getDisplayMetrics());
            // getString throws Resources.NotFoundException for an id it cannot resolve, so that
            // case fails the test as an error before assertNotNull is reached.
            for (int key : keys) {
                String s = ((MainActivity) this.getActivity()).getResources().getString(key);
                assertNotNull(s);
                Log.d(TAG, s);
            }
        }
    }

}
