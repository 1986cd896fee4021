/*
 * Hides the user-deletion control for admin operators and shows it for everyone else, and the
 * platform decides which view is toggled.
 */
package com.ixvibex.pos.admin.operators

import android.view.View
import com.ixvibex.pos.R
import com.ixvibex.pos.platform.Platform
import com.ixvibex.sync.OperatorList

fun handleDeletionBlockVisibilityByRole(operator: OperatorList.Operator, rootView: View) {

    // On this platform the whole deletion card is toggled, and elsewhere only the deletion
    // permission item.
    if (Platform.isWalle8t) {
        val cardUserDeletion = rootView.findViewById<View>(R.id.cardUserDeletion)
        cardUserDeletion.visibility = if (operator.isAdmin) View.GONE else View.VISIBLE
    } else {
        val itemDeletionPermission = rootView.findViewById<View>(R.id.itemDeletionPermission)
        itemDeletionPermission.visibility = if (operator.isAdmin) View.GONE else View.VISIBLE
    }
}
