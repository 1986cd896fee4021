package com.pellevel.commons.persistence

import android.content.Context
import android.content.SharedPreferences

/**
 * Wraps one private SharedPreferences file holding string and boolean values. setup must run
 * first; until then puts do nothing and reads return false or "".
 */
class SimpleSavePref {

  val SHARED_NAME = "ATS_SHARED"
  private var sharedPreferences: SharedPreferences? = null
  private var editor: SharedPreferences.Editor? = null

  fun setup(
    context: Context  ) {
    sharedPreferences = context.getSharedPreferences(
      SHARED_NAME,
      Context.MODE_PRIVATE
    )
    // One editor is created here and reused by every put.
    editor = sharedPreferences?.edit()
  }

  fun putValue(key: String, value: String) {
    // commit writes synchronously on the calling thread.
    editor?.putString(key, value)?.commit()
  }

  fun putValue(key: String, value: Boolean) {
    editor?.putBoolean(key, value)?.commit()
  }

  fun getBValue(value: String, default: Boolean = false): Boolean {
    // Before setup this returns false, not the given default.
    return sharedPreferences?.getBoolean(value, default) ?: false
  }

  fun getSValue(value: String): String {
    // A missing key reads as "".
    return sharedPreferences?.getString(value, "") ?: ""
  }
}
