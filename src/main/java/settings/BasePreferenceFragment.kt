package settings

import androidx.preference.PreferenceFragmentCompat

/**
 * Base of the preference screens. Its EditTextPreference dialog also serves preferencex's
 * EditTextPreference, which extends the androidx one.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat()
