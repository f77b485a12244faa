/*
 * Holds the app's fixed endpoints, storage keys and lookup tables, plus helpers that turn a
 * currency code into display names, archive request pieces and saved per-currency lists.
 * Everything lives in a companion object, so callers use it without an instance, and the only
 * in-memory state is the mutable languages map and the share prefixes. Saved lists go through
 * TinyDB under keys built from a base name plus a currency code. A read that finds an empty list
 * seeds defaults and writes them back. Currency names come either from a stored dictionary JSON or
 * from the platform's available locales.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context
import android.util.Base64
import com.google.gson.Gson
import java.io.UnsupportedEncodingException
import java.util.Currency
import java.util.Locale
import kz.ab.exchangerateuniversal.model.CountryModel
import kz.ab.exchangerateuniversal.model.dictionary.CurrencyDictionaryModel
import org.json.JSONObject

/**
 * Used only through its companion, as a namespace for constants and stateless helpers.
 */
class Constant {

    companion object {

        const val COUNTRY_URL = "https://www.rates-api.example/api/Country.json"
        const val SYMBOLS_URL = "https://www.rates-api.example/api/Currency.json"
        const val CURRENT_COUNTRY = "current_country"
        const val CURRENT_LOCALE = "current_locale"
        const val RESOURCES_URL = "https://www.rates-api.example/api/resources/resources.json"

        /**
         * Base for national bank rate requests, to which callers append a further path.
         */
        const val NB_URL = "https://rates-api.example/api/NB/"
        const val EXCHANGERS_URL = "https://www.rates-api.example/api/exchangers/"
        const val CRYPTO_URL = "https://www.rates-api.example/api/resources/cryptocurrency.json"
        const val TRADING_CHART_URL = "https://www.rates-api.example/api/trading/tradingchart.json"
        const val TRADING_CHART_PAIRS_URL = "https://www.rates-api.example/api/trading/"
        const val ARCHIVE_URL = "https://www.rates-api.example/api/archive/"
        const val IB_URL = "https://www.rates-api.example/api/IB/"
        const val IMG_URL = "https://www.rates-api.example/img/"

        /**
         * Ends with an open country query parameter, so the caller must append a code for the
         * request to be complete.
         */
        const val NB_CHART_URL = "https://rates-api.example/api/archive/schedule.php?country="

        /**
         * The four history URLs end with an open fsym parameter for the coin symbol and all quote
         * in USD. They differ in granularity and point count: 60 minute points here, 24 hourly, 30
         * daily and 365 daily below.
         */
        const val CRYPTO_HISTORY_HOUR_URL = "https://min-api.cryptocompare.com/data/histominute?tsym=USD&limit=60&aggregate=1&fsym="
        const val CRYPTO_HISTORY_DAY_URL = "https://min-api.cryptocompare.com/data/histohour?aggregate=1&e=CCCAGG&limit=24&tsym=USD&fsym="
        const val CRYPTO_HISTORY_MONTH_URL = "https://min-api.cryptocompare.com/data/histoday?aggregate=1&e=CCCAGG&limit=30&tsym=USD&fsym="
        const val CRYPTO_HISTORY_YEAR_URL = "https://min-api.cryptocompare.com/data/histoday?aggregate=1&e=CCCAGG&limit=365&tsym=USD&fsym="

        /**
         * Base names only. The list helpers append an underscore and a currency code, so for
         * example the converter list for KZT is stored under saved_converter_currencies_KZT.
         */
        private const val SAVED_CONVERTER_CURRENCIES = "saved_converter_currencies"
        private const val SAVED_FAVOURITE_CURRENCIES = "saved_favourite_currencies"
        private const val SAVED_PUSH_STATUS = "saved_push_status"
        /**
         * Maps a language code to the language's name written in that language, for a picker. As
         * an anonymous HashMap subclass filled in its init block, it is built once when the
         * companion loads and can be mutated or reassigned at runtime.
         */
        var languages = object : HashMap<String, String>() {
            init {
                put("en", "English")
                put("ru", "Русский")
                put("kk", "Қазақ тілі")
                put("tg", "Тоҷикӣ")
                put("be", "Беларуская")
                put("uk", "Українська")
                put("az", "Azərbaycan")
                put("hy", "հայերեն")
                put("tk", "Türkmen dili")
                put("ro", "Română")
                put("uz", "O'zbek")
                put("ky", "Кыргызча")
                put("ka", "ქართული")
                put("mn", "Монгол")
                put("de", "Deutsch")
                put("es", "Español")
                put("fr", "Français")
                put("it", "Italiano")
                put("ja", "日本語")
                put("ko", "한국어")
                put("nl", "Nederlands")
                put("pl", "Polski")
                put("pt", "Português")
                put("tr", "Türkçe")
                put("zh", "中文")
                put("ar", "العربية")
                put("bg", "Български")
                put("cs", "Čeština")
                put("da", "Dansk")
                put("et", "Eesti")
                put("fi", "Suomi")
                put("hi", "हिन्दी")
                put("hr", "Hrvatski")
                put("hu", "Magyar")
                put("is", "Íslenska")
                put("lt", "Lietuvių")
                put("lv", "Latviešu")
                put("nb", "Norsk bokmål")
                put("sk", "Slovenčina")
                put("sl", "Slovenščina")
                put("sr", "Srpski")
                put("sv", "Svenska")
            }
        }

        /**
         * Both prefixes end with an open id parameter, so an application id must be appended to
         * form a store link.
         */
        var shareUrl = "market://details?id="
        var shareWebUrl = "https://play.google.com/store/apps/details?id="

        /**
         * Scans locales in platform order and returns the region name of the first locale whose
         * currency matches the code, compared case-insensitively. It returns an empty string if
         * none matches.
         */
        private fun getDisplayCountry(loc: String): String {
            val locales = Locale.getAvailableLocales()
            for (locale in locales) {
                var code = ""
                // Currency.getInstance throws for locales without a country or currency.
                // Swallowing that leaves code blank, so such locales never match a real code.
                try {
                    code = Currency.getInstance(locale).currencyCode.uppercase(Locale.ROOT)
                } catch (e: Exception) {
                }
                if (code == loc.uppercase(Locale.ROOT)) {
                    return locale.displayCountry
                }
            }
            return ""
        }

        /**
         * Same first-match scan as getDisplayCountry, but returns the currency's display name in
         * the default locale with its first letter title-cased. A lowercase name like "euro"
         * becomes "Euro". An unknown code yields an empty string.
         */
        private fun getDisplayCurrency(loc: String): String {
            val locales = Locale.getAvailableLocales()
            for (locale in locales) {
                var code = ""
                try {
                    code = Currency.getInstance(locale).currencyCode.uppercase(Locale.ROOT)
                } catch (e: Exception) {
                }
                if (code == loc.uppercase(Locale.ROOT)) {
                    var name = ""
                    try {
                        name = Currency.getInstance(locale).displayName
                        if (name.isNotEmpty()) {
                            // Title-casing only the first character keeps the rest of the name as
                            // the platform spelled it.
                            name = StringBuilder(
                                if (name[0].isLowerCase()) name[0].titlecase(Locale.getDefault()) else name[0].toString()
                            ).append(name.substring(1)).toString()
                        }
                    } catch (e: Exception) {
                    }
                    return name
                }
            }
            return ""
        }

        /**
         * A fixed list of supported base currencies in this order, each paired with its region
         * name localized to the default locale. The euro uses the EU region code because it has no
         * single country.
         */
        fun getCountries(): List<CountryModel> {
            return listOf(
                CountryModel("EUR", Locale("", "EU").displayCountry),
                CountryModel("KZT", Locale("", "KZ").displayCountry),
                CountryModel("RUB", Locale("", "RU").displayCountry),
                CountryModel("KGS", Locale("", "KG").displayCountry),
                CountryModel("UAH", Locale("", "UA").displayCountry),
                CountryModel("BYN", Locale("", "BY").displayCountry),
                CountryModel("AMD", Locale("", "AM").displayCountry),
                CountryModel("UZS", Locale("", "UZ").displayCountry),
                CountryModel("TJS", Locale("", "TJ").displayCountry),
                CountryModel("MDL", Locale("", "MD").displayCountry),
                CountryModel("TMT", Locale("", "TM").displayCountry),
                CountryModel("AZN", Locale("", "AZ").displayCountry),
                CountryModel("GEL", Locale("", "GE").displayCountry),
                CountryModel("MNT", Locale("", "MN").displayCountry),
                CountryModel("RON", Locale("", "RO").displayCountry),
                CountryModel("PLN", Locale("", "PL").displayCountry),
            );
        }

        /**
         * Returns one region name per available locale, in platform order. Language-only locales
         * contribute empty entries, and regions shared by several locales repeat.
         */
        fun getCountryLocales(context: Context): Array<String> {
            val locales = Locale.getAvailableLocales()
            val dataList: MutableList<String> = ArrayList()
            for (locale in locales) {
                dataList.add(locale.displayCountry)
            }
            return dataList.toTypedArray()
        }

        /**
         * A getter, so the header value is rebuilt on each access. NO_WRAP keeps the Base64 text
         * on one line, as an HTTP header value must be.
         */
        val authToken: String? get() {
            var data = ByteArray(0)
            try {
                data = "API_USER:API_PASSWORD".toByteArray(charset("UTF-8"))
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }
            return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP)
        }

        /**
         * The three archive lookups below cover the same eight currency codes. This one gives the
         * request prefix, getArchiveDateFormat the date pattern and getArchivePostUrl the trailing
         * text. Any other code gets null here and from the date format, and an empty suffix.
         */
        fun getArchiveUrl(currentCountry: String): String? {
            when (currentCountry) {
                "KZT" -> {
                    return "https://www.nationalbank.kz/rss/get_rates.cfm?fdate="
                }
                "RUB" -> {
                    return "https://www.cbr.ru/scripts/XML_daily.asp?date_req="
                }
                "UAH" -> {
                    return "https://bank.gov.ua/NBUStatService/v1/statdirectory/exchange?date="
                }
                "UZS" -> {
                    // Unlike the query-parameter prefixes, this one and the AZN one take the date
                    // as a path segment, which is why their codes have a non-empty suffix in
                    // getArchivePostUrl.
                    return "https://cbu.uz/ru/arkhiv-kursov-valyut/xml/all/"
                }
                "BYN" -> {
                    return "https://www.nbrb.by/Services/XmlExRates.aspx?ondate="
                }
                "MDL" -> {
                    return "https://bnm.md/ru/official_exchange_rates?get_xml=1&date="
                }
                "TJS" -> {
                    return "https://nbt.tj/ru/kurs/export_xml.php?export=xmlout&date="
                }
                "AZN" -> {
                    return "https://www.cbar.az/currencies/"
                }
            }
            return null
        }

        /**
         * Patterns are in SimpleDateFormat notation and vary per source. UAH wants the compact
         * yyyyMMdd form, while UZS and TJS want ISO-style yyyy-MM-dd.
         */
        fun getArchiveDateFormat(currentCountry: String): String? {
            when (currentCountry) {
                "KZT" -> {
                    return "dd.MM.yyyy"
                }
                "RUB" -> {
                    return "dd.MM.yyyy"
                }
                "UAH" -> {
                    return "yyyyMMdd"
                }
                "UZS" -> {
                    return "yyyy-MM-dd"
                }
                "BYN" -> {
                    return "MM.dd.yyyy"
                }
                "MDL" -> {
                    return "dd.MM.yyyy"
                }
                "TJS" -> {
                    return "yyyy-MM-dd"
                }
                "AZN" -> {
                    return "dd.MM.yyyy"
                }
            }
            return null
        }

        /**
         * Only UZS and AZN need text after the date: UZS a closing slash and AZN a file extension.
         */
        fun getArchivePostUrl(currentCountry: String): String {
            when (currentCountry) {
                "KZT" -> {
                    return ""
                }
                "RUB" -> {
                    return ""
                }
                "UAH" -> {
                    return ""
                }
                "UZS" -> {
                    return "/"
                }
                "BYN" -> {
                    return ""
                }
                "MDL" -> {
                    return ""
                }
                "TJS" -> {
                    return ""
                }
                "AZN" -> {
                    return ".xml"
                }
            }
            return ""
        }

        /**
         * Chooses the starting currency code from the installed package name, so one code base can
         * serve several app builds. Unknown package names fall back to RUB, and the all-currencies
         * build uses USD.
         */
        fun getDefaultCountry(context: Context): String {
            return when (context.packageName) {
                "ab.exchangerateam" -> {
                    "AMD"
                }
                "ab.exchangerate" -> {
                    "KZT"
                }
                "ab.exchangeratekg" -> {
                    "KGS"
                }
                "ab.exchangerateua" -> {
                    "UAH"
                }
                "ab.exchangerateby" -> {
                    "BYN"
                }
                "ab.exchangerateuz" -> {
                    "UZS"
                }
                "ab.exchangeratemd" -> {
                    "MDL"
                }
                "ab.exchangerateeu" -> {
                    "EUR"
                }
                "ab.exchangerate.all" -> {
                    "USD"
                }
                "ab.exchangeratetj" -> {
                    "TJS"
                }
                "ab.exchangerateaz" -> {
                    "AZN"
                }
                "ab.exchangeratetm" -> {
                    "TMT"
                }
                "ab.exchangeratege" -> {
                    "GEL"
                }
                "ab.exchangeratemn" -> {
                    "MNT"
                }
                "ab.exchangeratero" -> {
                    "RON"
                }
                "ab.exchangeratepl" -> {
                    "PLN"
                }
                "ab.exchangeratetr" -> {
                    "TRY"
                }
                else -> {
                    "RUB"
                }
            }
        }

        /**
         * Builds a code-to-symbol map from the dictionary JSON stored under CURRENCIES_DICTIONARY.
         * The key list and dict list are parallel by index, so dict must be at least as long as
         * key. A missing dictionary or key list throws.
         */
        fun parseLocalSymbols(context: Context): Map<String, String> {
            val content =
                TinyDB(context).getString(CURRENCIES_DICTIONARY)
            val currencyDictionaryModel =
                Gson().fromJson(
                    content,
                    CurrencyDictionaryModel::class.java
                )
            val map = HashMap<String, String>()
            for (i in currencyDictionaryModel.dict?.key?.indices!!) {
                // Only the first string of each entry is used as the symbol. An entry with a null
                // string list is skipped, while an empty non-null list throws.
                currencyDictionaryModel.dict?.dict!!.get(i).string?.get(0)
                    ?.let {
                        (map.put(
                            currencyDictionaryModel.dict?.key!!.get(
                                i
                            ), it
                        ))
                    }
            }
            return map
        }

        /**
         * Flattens a flat JSON object into a string map, keeping each top-level key with its value
         * read as a string. Malformed input is printed and yields an empty map rather than an
         * exception.
         */
        fun parseSymbols(sym: String): Map<String, String> {
            try {
                val map = HashMap<String, String>()
                val json = JSONObject(sym)
                val keys = json.keys()

                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = json.getString(key)

                    map[key] = value
                }

                return map
            } catch (e: Exception) {
                e.printStackTrace()
                return HashMap()
            }
        }

        /**
         * Uses the same stored dictionary as parseLocalSymbols, but takes only its codes and
         * resolves each name through getDisplayCurrency. Codes the platform does not know map to
         * an empty name instead of being left out.
         */
        fun parseLocalNames(context: Context): Map<String, String> {
            val content =
                TinyDB(context).getString(CURRENCIES_DICTIONARY)
            val currencyDictionaryModel =
                Gson().fromJson(
                    content,
                    CurrencyDictionaryModel::class.java
                )
            val map = HashMap<String, String>()
            for (i in currencyDictionaryModel.dict?.key?.indices!!) {
                map.put(
                    currencyDictionaryModel.dict?.key!!.get(i),
                    getDisplayCurrency(currencyDictionaryModel.dict?.key!!.get(i))
                )
            }
            return map
        }

        /**
         * Maps every currency used by any available locale to its title-cased display name.
         * Locales sharing a currency overwrite one another, so the last locale scanned wins.
         * Locales without a currency all land on one shared entry whose key and name stay at their
         * initial blanks.
         */
        fun parseNames(): Map<String, String> {
            val locales = Locale.getAvailableLocales()
            val map = HashMap<String, String>()
            for (locale in locales) {
                var code = ""
                try {
                    code = Currency.getInstance(locale).currencyCode.uppercase(Locale.ROOT)
                } catch (e: Exception) {
                }
                var name = ""
                try {
                    name = Currency.getInstance(locale).displayName
                    if (name.isNotEmpty()) {
                        name = StringBuilder(
                            if (name[0].isLowerCase()) name[0].titlecase(Locale.getDefault()) else name[0].toString()
                        ).append(name.substring(1)).toString()
                    }
                } catch (e: Exception) {
                }
                map.put(code, name)
            }
            return map
        }

        /**
         * Looks up a string resource by name in the given package. getIdentifier returns 0 when
         * nothing matches, and the name itself is then returned, so a missing resource for "USD"
         * just yields "USD".
         */
        fun getStringResourceByName(context: Context, aString: String, packageName: String): String? {
            val resId = context.getResources()
                .getIdentifier(aString, "string", packageName)
            return if (resId == 0) {
                aString
            } else {
                context.getString(resId)
            }
        }

        /**
         * Each base code keeps its own converter list. A missing or empty list is seeded with USD
         * and persisted, so the result is never empty.
         */
        fun getSavedConverterCurrencies(context: Context, code: String): List<String> {
            val db = TinyDB(context)
            val saved_currencies =
                db.getListString("${SAVED_CONVERTER_CURRENCIES}_${code}")
            if (saved_currencies.isEmpty()) {
                saved_currencies.add("USD")
                db.putListString("${SAVED_CONVERTER_CURRENCIES}_${code}", saved_currencies)
            }
            return saved_currencies
        }

        /**
         * Appends without checking for duplicates, so saving the same name twice stores it twice.
         */
        fun saveFavoriteConverterCurrency(context: Context, code: String, name: String) {
            val db = TinyDB(context)
            val saved_currencies =
                db.getListString("${SAVED_CONVERTER_CURRENCIES}_${code}")
            saved_currencies.add(name)
            db.putListString("${SAVED_CONVERTER_CURRENCIES}_${code}", saved_currencies)
        }

        /**
         * Removes only the first matching entry. Removing the last one leaves an empty list that
         * the next getSavedConverterCurrencies call re-seeds with USD.
         */
        fun removeFavoriteConverterCurrency(context: Context, code: String, name: String) {
            val db = TinyDB(context)
            val saved_currencies =
                db.getListString("${SAVED_CONVERTER_CURRENCIES}_${code}")
            saved_currencies.remove(name)
            db.putListString("${SAVED_CONVERTER_CURRENCIES}_${code}", saved_currencies)
        }

        /**
         * Like the converter list, but a missing or empty favourites list is seeded with three
         * defaults and persisted. The USD build gets EUR, GBP and CHF, and every other build gets
         * USD, EUR and RUB.
         */
        fun getSavedCurrencies(context: Context, code: String): ArrayList<String> {
            val db = TinyDB(context)
            val saved_currencies = db.getListString("${SAVED_FAVOURITE_CURRENCIES}_${code}")
            if (saved_currencies.isEmpty()) {
                if (getDefaultCountry(context) == "USD") {
                    saved_currencies.add("EUR")
                    saved_currencies.add("GBP")
                    saved_currencies.add("CHF")
                } else {
                    saved_currencies.add("USD")
                    saved_currencies.add("EUR")
                    saved_currencies.add("RUB")
                }
                db.putListString("${SAVED_FAVOURITE_CURRENCIES}_${code}", saved_currencies)
            }
            return saved_currencies
        }

        /**
         * Appends without a duplicate check and writes the whole list back under the per-code key.
         */
        fun saveFavoriteCurrency(context: Context, code: String, name: String) {
            val db = TinyDB(context)
            val saved_currencies = db.getListString("${SAVED_FAVOURITE_CURRENCIES}_${code}")
            saved_currencies.add(name)
            db.putListString("${SAVED_FAVOURITE_CURRENCIES}_${code}", saved_currencies)
        }

        /**
         * Removes the first match only. Emptying the list makes the next getSavedCurrencies call
         * restore the defaults.
         */
        fun removeFavoriteCurrency(context: Context, code: String, name: String) {
            val db = TinyDB(context)
            val saved_currencies = db.getListString("${SAVED_FAVOURITE_CURRENCIES}_${code}")
            saved_currencies.remove(name)
            db.putListString("${SAVED_FAVOURITE_CURRENCIES}_${code}", saved_currencies)
        }

        /**
         * A single app-wide flag, not tied to any currency code.
         */
        fun savePushStatus(context: Context, status: Boolean) {
            val db = TinyDB(context)
            db.putBoolean(SAVED_PUSH_STATUS, status)
        }

        fun getPushStatus(context: Context): Boolean? {
            val db = TinyDB(context)
            return db.getBoolean(SAVED_PUSH_STATUS)
        }

        /**
         * Key under which the dictionary JSON read by parseLocalSymbols and parseLocalNames is
         * stored.
         */
        const val CURRENCIES_DICTIONARY = "currencies_dictionary"
        const val CURRENT_THEME = "current_theme"
    }
}
