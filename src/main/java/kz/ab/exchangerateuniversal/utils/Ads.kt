/*
 * Maps the running app's package name to ad placement identifier strings, with one lookup function
 * per ad format. Each function reads context.packageName, matches it exactly against a fixed set
 * of package names in a when expression, and returns that package's identifier. Any name that
 * matches no branch, and any matched name whose branch body is empty, reaches the trailing return
 * of an empty string. The functions share no state and can be called in any order, and each result
 * depends only on the package name. The first three functions give each package its own value,
 * while the four block-identifier functions give several packages one shared default value.
 */
package kz.ab.exchangerateuniversal.utils

import android.content.Context

/**
 * Has no instance members, so every lookup is called through the companion, for example
 * Ads.getNativeAdsId(context).
 */
class Ads {
    companion object {

        /**
         * Covers 18 package names, each with its own value. For example, "ab.exchangerateuz" gives
         * the string ending in _UZ, while a name outside the list, such as one with an extra
         * suffix, gives "".
         */
        fun getNativeAdsId(context: Context): String {
            // Branches compare whole strings with case-sensitive equality, so a package name that
            // differs by a suffix or by letter case matches no branch.
            when (context.packageName) {
                "ab.exchangerate" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_MAIN"
                }
                "ab.exchangerate.all" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_ALL"
                }
                "ab.exchangerateam" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_AM"
                }
                "ab.exchangerateaz" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_AZ"
                }
                "ab.exchangerateby" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_BY"
                }
                "ab.exchangerateeu" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_EU"
                }
                "ab.exchangeratege" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_GE"
                }
                "ab.exchangeratekg" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_KG"
                }
                "ab.exchangeratemd" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_MD"
                }
                "ab.exchangeratemn" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_MN"
                }
                "ab.exchangeratepl" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_PL"
                }
                "ab.exchangeratero" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_RO"
                }
                "ab.exchangerateru" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_RU"
                }
                "ab.exchangeratetj" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_TJ"
                }
                "ab.exchangeratetm" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_TM"
                }
                "ab.exchangeratetr" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_TR"
                }
                "ab.exchangerateua" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_UA"
                }
                "ab.exchangerateuz" -> {
                    return "ADMOB_NATIVE_AD_UNIT_ID_UZ"
                }
            }
            // Reached only when no branch matched, because every branch above returns.
            return ""
        }

        /**
         * Lists the same 18 package names as getNativeAdsId, each with its own value, so a package
         * added to one of these two functions has no interstitial or native value until it is also
         * added to the other.
         */
        fun getInterstitialAdsId(context: Context): String {
            when (context.packageName) {
                "ab.exchangerate" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_MAIN"
                }
                "ab.exchangerate.all" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_ALL"
                }
                "ab.exchangerateam" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_AM"
                }
                "ab.exchangerateaz" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_AZ"
                }
                "ab.exchangerateby" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_BY"
                }
                "ab.exchangerateeu" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_EU"
                }
                "ab.exchangeratege" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_GE"
                }
                "ab.exchangeratekg" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_KG"
                }
                "ab.exchangeratemd" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_MD"
                }
                "ab.exchangeratemn" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_MN"
                }
                "ab.exchangeratepl" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_PL"
                }
                "ab.exchangeratero" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_RO"
                }
                "ab.exchangerateru" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_RU"
                }
                "ab.exchangeratetj" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_TJ"
                }
                "ab.exchangeratetm" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_TM"
                }
                "ab.exchangeratetr" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_TR"
                }
                "ab.exchangerateua" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_UA"
                }
                "ab.exchangerateuz" -> {
                    return "ADMOB_INTERSTITIAL_AD_UNIT_ID_UZ"
                }
            }
            // Reached only for package names missing from the list above.
            return ""
        }

        /**
         * Only "ab.exchangeratekg", "ab.exchangerateru" and "ab.exchangerateuz" yield a non-empty
         * value. For example, "ab.exchangerateam" enters its empty branch, runs nothing and falls
         * to the final return of "". Packages that are not listed at all, such as
         * "ab.exchangerate.all" or "ab.exchangeratepl", also get "".
         */
        fun getRewardedAdsId(context: Context): String {
            // A Kotlin when never falls through from one branch into the next, so an empty branch
            // cannot pick up the value of the branch after it.
            when (context.packageName) {
                "ab.exchangerate" -> {
                }
                "ab.exchangerateam" -> {
                }
                "ab.exchangerateaz" -> {
                }
                "ab.exchangerateby" -> {
                }
                "ab.exchangeratege" -> {
                }
                "ab.exchangeratekg" -> {
                    return "ADMOB_REWARDED_AD_UNIT_ID_KG"
                }
                "ab.exchangeratemd" -> {
                }
                "ab.exchangerateru" -> {
                    return "ADMOB_REWARDED_AD_UNIT_ID_RU"
                }
                "ab.exchangeratetj" -> {
                }
                "ab.exchangeratetm" -> {
                }
                "ab.exchangerateua" -> {
                }
                "ab.exchangerateuz" -> {
                    return "ADMOB_REWARDED_AD_UNIT_ID_UZ"
                }
            }
            // Reached by every package name except the three whose branches return a value.
            return ""
        }

        /**
         * Twelve packages get their own value. Six packages ("ab.exchangerate.all", eu, mn, pl, ro
         * and tr) all return the same _DEFAULT string, and any other name returns "".
         */
        fun getInterstitialBlockAdsId(context: Context): String {
            when (context.packageName) {
                "ab.exchangerate" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_MAIN"
                }
                "ab.exchangerate.all" -> {
                    // The other five packages that share this default repeat the literal in their
                    // own branches, so editing it here leaves those branches unchanged.
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_DEFAULT"
                }
                "ab.exchangerateam" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_AM"
                }
                "ab.exchangerateaz" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_AZ"
                }
                "ab.exchangerateby" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_BY"
                }
                "ab.exchangerateeu" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_DEFAULT"
                }
                "ab.exchangeratege" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_GE"
                }
                "ab.exchangeratekg" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_KG"
                }
                "ab.exchangeratemd" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_MD"
                }
                "ab.exchangeratemn" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_DEFAULT"
                }
                "ab.exchangeratepl" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_DEFAULT"
                }
                "ab.exchangeratero" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_DEFAULT"
                }
                "ab.exchangerateru" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_RU"
                }
                "ab.exchangeratetj" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_TJ"
                }
                "ab.exchangeratetm" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_TM"
                }
                "ab.exchangeratetr" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_DEFAULT"
                }
                "ab.exchangerateua" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_UA"
                }
                "ab.exchangerateuz" -> {
                    return "YANDEX_INTERSTITIAL_BLOCK_ID_UZ"
                }
            }
            // Reached only for package names missing from the list above.
            return ""
        }

        /**
         * Follows the same pattern as getInterstitialBlockAdsId: the same six packages share the
         * _DEFAULT string, and the other twelve each have their own value.
         */
        fun getNativeBlockAdsId(context: Context): String {
            when (context.packageName) {
                "ab.exchangerate" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_MAIN"
                }
                "ab.exchangerate.all" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_DEFAULT"
                }
                "ab.exchangerateam" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_AM"
                }
                "ab.exchangerateaz" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_AZ"
                }
                "ab.exchangerateby" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_BY"
                }
                "ab.exchangerateeu" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_DEFAULT"
                }
                "ab.exchangeratege" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_GE"
                }
                "ab.exchangeratekg" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_KG"
                }
                "ab.exchangeratemd" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_MD"
                }
                "ab.exchangeratemn" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_DEFAULT"
                }
                "ab.exchangeratepl" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_DEFAULT"
                }
                "ab.exchangeratero" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_DEFAULT"
                }
                "ab.exchangerateru" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_RU"
                }
                "ab.exchangeratetj" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_TJ"
                }
                "ab.exchangeratetm" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_TM"
                }
                "ab.exchangeratetr" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_DEFAULT"
                }
                "ab.exchangerateua" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_UA"
                }
                "ab.exchangerateuz" -> {
                    return "YANDEX_NATIVE_BLOCK_ID_UZ"
                }
            }
            // Reached only for package names missing from the list above.
            return ""
        }

        /**
         * "ab.exchangerate" and "ab.exchangeratetj" both yield the _MAIN string, and kg, ru and uz
         * yield their own values. The empty branches (am, az, by, ge, md, tm, ua) and all unlisted
         * packages yield "". For example, "ab.exchangerateby" gives "".
         */
        fun getRewardedBlockAdsId(context: Context): String {
            when (context.packageName) {
                "ab.exchangerate" -> {
                    return "YANDEX_REWARDED_BLOCK_ID_MAIN"
                }
                "ab.exchangerateam" -> {
                }
                "ab.exchangerateaz" -> {
                }
                "ab.exchangerateby" -> {
                }
                "ab.exchangeratege" -> {
                }
                "ab.exchangeratekg" -> {
                    return "YANDEX_REWARDED_BLOCK_ID_KG"
                }
                "ab.exchangeratemd" -> {
                }
                "ab.exchangerateru" -> {
                    return "YANDEX_REWARDED_BLOCK_ID_RU"
                }
                "ab.exchangeratetj" -> {
                    // Returns the same literal as the "ab.exchangerate" branch, so this package
                    // and the main one share one rewarded block value.
                    return "YANDEX_REWARDED_BLOCK_ID_MAIN"
                }
                "ab.exchangeratetm" -> {
                }
                "ab.exchangerateua" -> {
                }
                "ab.exchangerateuz" -> {
                    return "YANDEX_REWARDED_BLOCK_ID_UZ"
                }
            }
            // Reached by every package name except the five whose branches return a value.
            return ""
        }

        /**
         * Only "ab.exchangerateru" yields a non-empty value. Every other listed branch is empty,
         * and unlisted packages such as "ab.exchangeratetr" never match, so all of them end at the
         * return of "".
         */
        fun getBannerBlockAdsId(context: Context): String {
            when (context.packageName) {
                "ab.exchangerate" -> {
                }
                "ab.exchangerateam" -> {
                }
                "ab.exchangerateaz" -> {
                }
                "ab.exchangerateby" -> {
                }
                "ab.exchangeratege" -> {
                }
                "ab.exchangeratekg" -> {
                }
                "ab.exchangeratemd" -> {
                }
                "ab.exchangerateru" -> {
                    return "YANDEX_BANNER_BLOCK_ID_RU"
                }
                "ab.exchangeratetj" -> {
                }
                "ab.exchangeratetm" -> {
                }
                "ab.exchangerateua" -> {
                }
                "ab.exchangerateuz" -> {
                }
            }
            // Reached for every package name except "ab.exchangerateru".
            return ""
        }
    }
}
