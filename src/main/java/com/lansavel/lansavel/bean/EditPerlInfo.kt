package com.lansavel.lansavel.bean

/** One row of the edit-profile list; type selects the row layout. */
class EditPerlInfo {
    var type: Int = 0
    var itemName: String = ""
    var content: String = ""
    /** For the sex row: true is male. */
    var isMax: Boolean = false
}
