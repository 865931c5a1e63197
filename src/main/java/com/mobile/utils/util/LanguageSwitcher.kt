/*
 * Adds a long-press on a given view that opens a test dialog of languages. Picking one sets the
 * app-wide locale through AppCompatDelegate.
 */
package com.mobile.utils.util

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat

object LanguageSwitcher {

    fun bindLongClick(textVersion: View) {
        // Returning true marks the long press as consumed, so no further click handling follows
        // it.
        textVersion.setOnLongClickListener {
            showLanguageDialog(textVersion.context)
            true
        }
    }

    private fun showLanguageDialog(context: Context) {
        val languages = arrayOf(
            "Default",
            "English",
            "Arabic",
            "German",
            "Greek",
            "Spanish",
            "French",
            "Hungarian",
            "Indonesian",
            "Italian",
            "Japanese",
            "Korean",
            "Dutch",
            "Polish",
            "Portuguese",
            "Portuguese (Brazil)",
            "Romanian",
            "Russian",
            "Thai",
            "Turkish",
            "Ukrainian",
            "Vietnamese"
        )

        // Codes are matched to the names above by position through the dialog's which index, so
        // both arrays must keep the same order and length. The empty first code belongs to
        // Default.
        val languageCodes = arrayOf(
            "",
            "en",
            "ar",
            "de",
            "el",
            "es",
            "fr",
            "hu",
            "in",
            "it",
            "ja",
            "ko",
            "nl",
            "pl",
            "pt",
            "pt-BR",
            "ro",
            "ru",
            "th",
            "tr",
            "uk",
            "vi"
        )

        // The dialog is built with the view's own context, and the chosen code is applied as soon
        // as an item is tapped.
        AlertDialog.Builder(context)
            .setTitle("Select Language (Test)")
            .setItems(languages) { _, which ->
                applyLanguage(context, languageCodes[which])
            }
            .show()
    }

    private fun applyLanguage(context: Context, languageCode: String) {
        // An empty tag produces an empty locale list, which setApplicationLocales treats as
        // following the system locales again.
        val appLocale = LocaleListCompat.forLanguageTags(languageCode)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }
}
