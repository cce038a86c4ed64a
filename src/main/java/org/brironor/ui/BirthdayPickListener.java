/*
 * Receives the date chosen in the birthday picker, stores it in the shared calendar and shows it
 * as day-month-year.
 */
package org.brironor.ui;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

final class BirthdayPickListener implements DatePickerDialog.OnDateSetListener {
    final ProfileInfoFragment owner;

    final Calendar calendar;

    BirthdayPickListener(ProfileInfoFragment colloboratorFragment, Calendar calendar) {
        owner = colloboratorFragment;
        this.calendar = calendar;
    }

    @Override public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
        TextView textView = owner.birthdayInput;
        // DatePicker months are zero-based, so year 1990, month 4, day 7 displays as 07-05-1990.
        textView.setText(String.format("%02d-%02d-%d", dayOfMonth, monthOfYear + 1, year));
    }
}
