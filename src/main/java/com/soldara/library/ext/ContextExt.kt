/*
 * Helpers for launching activities and showing short toasts; startActivity copies each pair into
 * the Intent's extras, choosing the putExtra overload by the value's runtime type.
 */
package com.soldara.library.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import java.io.Serializable

/** Starts T with the pairs as extras. */
inline fun <reified T : Activity> Activity.startActivity(vararg pairs: Pair<String, Any?>) {
    val intent = Intent(this, T::class.java)
    for ((key, value) in pairs) {
        // Only Int, Long, Boolean, String and Serializable values are put; any other value, null
        // included, is skipped without error.
        when (value) {
            is Int -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is String -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
        }
    }
    startActivity(intent)
}

fun Context.toast(resId: Int) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show()
}

fun toast(context: Context, text: CharSequence) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
