/*
 * The builder's fields are read only when build() runs. Whatever picker is shown, the listener
 * gets back the other value unchanged from the constructor. The checked row is clamped: with the
 * default range 1970–2100, a year of 2200 checks 2100 and a year of 1960 checks 1970.
 */
package com.whiteelephant.monthpicker;

import android.app.AlertDialog;
import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Small working replacement for the month/year picker library, which no registry here serves,
 * written from the app's calls: month-only lists the twelve months, year-only lists the years of
 * the range, the current one checked; tapping one hands the month (zero-based) and the year to the
 * listener.
 */
public class MonthPickerDialog {
    private final AlertDialog dialog;

    public interface OnDateSetListener {
        void onDateSet(int selectedMonth, int selectedYear);
    }

    private MonthPickerDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private final OnDateSetListener listener;
        private int month;
        private int year;
        private int minYear = 1970;
        private int maxYear = 2100;
        private boolean yearOnly;

        public Builder(Context context, OnDateSetListener listener, int year, int month) {
            this.context = context;
            this.listener = listener;
            this.year = year;
            this.month = month;
        }

        public Builder showMonthOnly() {
            yearOnly = false;
            return this;
        }

        public Builder showYearOnly() {
            yearOnly = true;
            return this;
        }

        public Builder setYearRange(int minYear, int maxYear) {
            this.minYear = minYear;
            this.maxYear = maxYear;
            return this;
        }

        public MonthPickerDialog build() {
            String[] items;
            int checked;
            if (yearOnly) {
                items = new String[maxYear - minYear + 1];
                for (int i = 0; i < items.length; i++) {
                    items[i] = String.valueOf(minYear + i);
                }
                checked = Math.max(0, Math.min(year, maxYear) - minYear);
            } else {
                // getMonths() ends with an empty thirteenth name.
                items = Arrays.copyOf(new DateFormatSymbols().getMonths(), 12);
                checked = Math.max(0, Math.min(month, 11));
            }
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(yearOnly ? "Select year" : "Select month")
                    .setSingleChoiceItems(items, checked, (d, which) -> {
                        d.dismiss();
                        pick(which);
                    })
                    .setNegativeButton("CANCEL", null)
                    .create();
            return new MonthPickerDialog(dialog);
        }

        private void pick(int index) {
            if (yearOnly) {
                listener.onDateSet(month, minYear + index);
            } else {
                listener.onDateSet(index, year);
            }
        }
    }
}
