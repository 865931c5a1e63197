/*
 * Reads a font resource from a styled attribute array on API 26 and up; the !! throws if getFont
 * returns null.
 */
package font

import android.content.res.TypedArray
import android.graphics.Typeface
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.StyleableRes

@RequiresApi(Build.VERSION_CODES.O)
object FontLoader {
    @JvmStatic
    fun loadFont(typedArray: TypedArray, @StyleableRes index: Int): Typeface {
        return typedArray.getFont(index)!!
    }

}
