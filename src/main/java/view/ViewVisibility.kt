package view

import android.view.View

object ViewVisibility {

    @JvmStatic
    fun toVisibility(b: Boolean?): Int = toVisibilityOr(b, true)

    /**
     * true always gives VISIBLE. For null or false, other selects GONE over INVISIBLE.
     */
    @JvmStatic
    fun toVisibilityOr(b: Boolean?, other: Boolean) = when {
        b == null -> if (other) View.GONE else View.INVISIBLE
        b == true -> View.VISIBLE
        other -> View.GONE
        else -> View.INVISIBLE
    }
}
