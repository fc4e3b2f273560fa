/*
 * Reports whether both resolution fields and the export path are non-empty; text made only of
 * spaces still counts as filled.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.widget.EditText;

public class FormValidator {
    public static boolean areFieldsFilled(EditText resX, EditText resY, String exportPath) {
        return !resX.getText().toString().isEmpty() &&
                !resY.getText().toString().isEmpty() &&
                !exportPath.isEmpty();
    }
}
