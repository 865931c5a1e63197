/*
 * Lets the user choose between a normal and a hybrid map through a dialog, and applies the choice
 * to a GoogleMap. The choice is an int stored in PreferenceHelper under mapTypeKey. Both dialog
 * handlers write it, refresh the checkmarks and reapply it through updateDialogViews, then close
 * the dialog. applyMapType has no effect on a map until setGoogleMap supplies one, and
 * setGoogleMap applies the saved type at once.
 */
package app.location

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import dialog.GlobalDialog
import app.ui.binding.MapDialogBinding
import com.google.android.gms.maps.GoogleMap
import com.mobile.utils.dialog.GlobalDialogUtil
import com.mobile.utils.util.PreferenceHelper

class MapTypeController(
    val context: Context,
) {

    /**
     * A saved value of normalType (0) selects MAP_TYPE_NORMAL. Any other value, including
     * hybridType (1), selects MAP_TYPE_HYBRID.
     */
    val normalType = 0

    val hybridType = 1

    val mapTypeKey = "keyMapType"

    /**
     * Null until setGoogleMap runs, so before then applyMapType only reads the preference.
     */
    private var googleMap: GoogleMap? = null

    fun bindButton(imageView: ImageView) {
        imageView.setOnClickListener { v -> showMapTypeDialog(v) }
    }


    private fun showMapTypeDialog(view: View) {
        val dialogBinding = MapDialogBinding.inflate(LayoutInflater.from(context))
        // The context is cast to Activity here, so this dialog needs an Activity context; any
        // other Context throws a ClassCastException when the button is clicked.
        val dialog = GlobalDialogUtil.Companion.getInstance().showDialog(dialogBinding.root, context as Activity).apply {
            setCanceledOnTouchOutside(true)
        }
        // Marks the currently saved choice before the user picks.
        updateDialogViews(dialogBinding)

        // layoutDefault saves normalType, and layoutSatellite saves hybridType, which applyMapType
        // shows as hybrid.
        dialogBinding.layoutDefault.setOnClickListener { saveNormalType(dialogBinding, dialog, it) }
        dialogBinding.layoutSatellite.setOnClickListener { saveHybridType(dialogBinding, dialog, it) }
    }

    private fun saveNormalType(dialogBinding: MapDialogBinding, dialog: GlobalDialog, view: View) {
        PreferenceHelper.getInstance(context).putInt(mapTypeKey, normalType)
        updateDialogViews(dialogBinding)
        dialog.dismiss()
    }

    private fun saveHybridType(dialogBinding: MapDialogBinding, dialog: GlobalDialog, view: View) {
        PreferenceHelper.getInstance(context).putInt(mapTypeKey, hybridType)
        updateDialogViews(dialogBinding)
        dialog.dismiss()
    }

    fun applyMapType() {
        // With nothing saved the default normalType applies, so the map is normal.
        if (PreferenceHelper.getInstance(context).getInt(mapTypeKey, normalType) == normalType) {
            googleMap?.setMapType(GoogleMap.MAP_TYPE_NORMAL)
        } else {
            googleMap?.setMapType(GoogleMap.MAP_TYPE_HYBRID)
        }
    }

    private fun updateDialogViews(dialogBinding: MapDialogBinding) {
        // Exactly one checkmark shows: the default one only when the stored value equals
        // normalType, and the satellite one for any other value.
        if (PreferenceHelper.getInstance(context).getInt(mapTypeKey, normalType) == normalType) {
            dialogBinding.imageDefault.visibility = View.VISIBLE
            dialogBinding.imageSatellite.visibility = View.GONE
        } else {
            dialogBinding.imageDefault.visibility = View.GONE
            dialogBinding.imageSatellite.visibility = View.VISIBLE
        }
        applyMapType()
    }

    fun setGoogleMap(googleMap: GoogleMap) {
        this.googleMap = googleMap
        applyMapType()
    }

}
