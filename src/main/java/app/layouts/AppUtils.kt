/*
 * Reads and updates a per-key call counter in the default shared preferences, works out the
 * device's country, opens links in another app and matches strings against lists. The country
 * helpers depend on each other: isEuCountry asks getSimCountry for a code and hands it to
 * matchesAny with case ignored. The locale fallback keeps the platform's letter case, which is why
 * the comparison ignores case. Each method is a static helper on a stateless object and can be
 * called in any order.
 */
package app.layouts

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.preference.PreferenceManager
import java.util.Locale

object AppUtils {
    // Каждый N-ий вызов
    @JvmStatic
    fun runEveryNth(context: Context,key: String?, n: Int, needReset: Boolean, runnable: Runnable): Boolean {
        // The counter survives restarts because it is kept in preferences under the caller's key,
        // so each key counts on its own.
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        var clicksCount = prefs.getInt(key, 0)
        // A stored value at or above n, which is left behind when needReset is off, is cleared
        // here so that resetting counters start a new round.
        if (needReset && clicksCount >= n) {
            clicksCount = 0
        }
        clicksCount++
        val shouldRun = clicksCount >= n
        // The runnable is only considered while the stored count is below n, so with needReset off
        // and n = 3 it runs on the third call and never again, since later calls store nothing and
        // return false.
        if (clicksCount - 1 < n) {
            val editor = prefs.edit()
            // With needReset on, a count that has just reached n is not written, because it is
            // replaced by 0 below. For n = 3 the stored values go 1, 2, 0, and the runnable runs
            // on every third call.
            if (!needReset || clicksCount != n) {
                editor.putInt(key, clicksCount)
                editor.apply()
            }
            if (shouldRun) {
                if (needReset) {
                    editor.putInt(key, 0)
                    editor.apply()
                }
                runnable.run()
                return true
            }
        }
        return false
    }

    @JvmStatic
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun getSimCountry(context: Context): String? {
        // SIM country code
        try {
            // Any failure while reading telephony data is caught below, and the code then falls
            // back to the locale.
            val tm =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // Only a two-letter SIM code is accepted, and it is returned in lower case.
            val simCountry = tm.simCountryIso
            if (simCountry != null && simCountry.length == 2) {
                return simCountry.lowercase(Locale.US)
            }

            // Network country code
            if (tm.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                val networkCountry = tm.networkCountryIso
                if (networkCountry != null && networkCountry.length == 2) // network country code is available
                {
                    return networkCountry.lowercase(Locale.US)
                }
            }
        } catch (ignored: Exception) {

        }
        // The locale country is returned in whatever case the configuration gives it, without the
        // lower-casing applied to the SIM and network codes.
        val countryByLocale: String?
        countryByLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0].country
        } else context.resources.configuration.locale.country
        if (countryByLocale != null) return countryByLocale
        return null
    }

    @JvmStatic
    fun openUrl(ctx: Context,  url:String?) {

        // NEW_TASK lets this start from a context that is not an activity. If no app can handle
        // the URI, a short toast is shown and nothing is thrown.
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)

        try {
            ctx.startActivity(i)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(ctx, "Application not found", Toast.LENGTH_SHORT).show()
        }
    }

    // Является ли страна из списка Евросоюза.
    @JvmStatic
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun isEuCountry(context: Context): Boolean {
        // If no country code can be found, the result is false.
        val country: String = getSimCountry(context) ?: return false
        return matchesAny(
            country, true,
            "at",
            "be",
            "bg",
            "hr",
            "cy",
            "cz",
            "dk",
            "ee",
            "fi",
            "fr",
            "de",
            "gr",
            "hu",
            "ie",
            "it",
            "lv",
            "lt",
            "lu",
            "mt",
            "nl",
            "pl",
            "pt",
            "ro",
            "sk",
            "si",
            "es",
            "se",
            "is",
            "li",
            "no",
            "ch"
        )
    }

    // A null cmp matches only a null value; case is ignored only when ignoreCase is set
    @JvmStatic
    fun matchesAny(cmp: String?, ignoreCase: Boolean, vararg values: String?): Boolean {
        var checkNulls = cmp == null
        for (value in values) {
            if (checkNulls) {
                if (value == null) {
                    return true
                }
            } else if (cmp == value || cmp.equals(value, true) && ignoreCase) {
                return true
            }
        }
        return false
    }
}
