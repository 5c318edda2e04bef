package com.jaltetix.gaatha.utility;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Arrays;

/**
 * Moves focus between one-digit boxes: to the next box when a digit is typed, back to the
 * previous one when the box is cleared.
 */
public class GenericTextWatcher implements TextWatcher {
    private EditText view;
    private EditText[] editTexts;

    public GenericTextWatcher(EditText view, EditText[] editTexts) {
        this.view = view;
        this.editTexts = editTexts;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        int index = Arrays.asList(editTexts).indexOf(view);
        if (editable.length() == 1 && index < editTexts.length - 1) {
            editTexts[index + 1].requestFocus();
        } else if (editable.length() == 0 && index > 0) {
            editTexts[index - 1].requestFocus();
        }
    }
}
