package view

import android.view.View

object ViewVisibility {

    @JvmStatic
    fun toVisibility(value: Boolean?): Int = toVisibilityOr(value, true)

    /**
     * true always gives VISIBLE. For null or false, gone selects GONE over INVISIBLE.
     */
    @JvmStatic
    fun toVisibilityOr(value: Boolean?, gone: Boolean) = when {
        value == null -> if (gone) View.GONE else View.INVISIBLE
        value == true -> View.VISIBLE
        gone -> View.GONE
        else -> View.INVISIBLE
    }
}
