/*
 * Keeps a button's text uppercase. On every change it uppercases the current text and sets it only
 * if it differs. The nested change that setText causes then finds nothing to change.
 */
package org.brironor.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Converts button text to uppercase automatically.
 */
final class UpperCaseWatcher implements TextWatcher {
    final ButtonUpperCase target;
    UpperCaseWatcher(ButtonUpperCase target) { this.target = target; }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
    public void onTextChanged(CharSequence s, int start, int before, int count) { String text = target.getText().toString(); String upper = text.toUpperCase(); if (!upper.equals(text)) target.setText(upper); }
    public void afterTextChanged(Editable s) { }
}
