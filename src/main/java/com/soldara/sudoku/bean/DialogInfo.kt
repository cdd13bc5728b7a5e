package com.soldara.sudoku.bean

/** The update notice as the server sends it; Gson fills the fields by name. */
class DialogInfo {
    var dialog_state: Int = 0
    var package_name: String = ""
}
