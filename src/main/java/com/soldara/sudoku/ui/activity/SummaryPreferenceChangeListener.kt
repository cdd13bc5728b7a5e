/*
 * Sets a preference's summary from its new value and always accepts the change. A ListPreference
 * shows the entry label matching the value, or null when none matches; any other preference shows
 * the value's string form.
 */
package com.soldara.sudoku.ui.activity

import androidx.preference.ListPreference
import androidx.preference.Preference

internal object SummaryPreferenceChangeListener : Preference.OnPreferenceChangeListener {
    override fun onPreferenceChange(preference: Preference, value: Any): Boolean {
        val stringValue = value.toString()

        if (preference is ListPreference) {
            val index = preference.findIndexOfValue(stringValue)

            // For example, if entryValues are ["1","2"] and entries are ["Easy","Hard"], the value
            // "2" gives index 1, so the summary is "Hard".
            preference.summary = if (index >= 0)
                preference.entries[index]
            else
                null

        } else {
            preference.summary = stringValue
        }

        return true
    }
}
