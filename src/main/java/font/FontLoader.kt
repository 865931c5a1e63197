package font

import android.content.res.TypedArray
import android.graphics.Typeface
import androidx.annotation.RequiresApi
import androidx.annotation.StyleableRes

@RequiresApi(26)
object FontLoader {
    @JvmStatic
    fun loadFont(ta:TypedArray, @StyleableRes i: Int): Typeface {
        // Throws NullPointerException when the attribute resolves to no font, instead of returning
        // null.
        return ta.getFont(i)!!
    }

}
