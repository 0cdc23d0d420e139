/*
 * Opens the metric calculator from the dashboard and drives its four pages (weight, height,
 * temperature, volume) by setting field text and reading result views. openCalculator takes the
 * page views from the fragment manager in page order. enter reads the result straight after
 * setText with no settle, so the conversion has to run within the text change itself; swap settles
 * first because it goes through a click. Results show four decimals, while a zero result shows a
 * bare "0".
 */
package com.brariZo.metricconversion;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brariZo.JobTestBase;
import com.brariZo.R;
import com.brariZo.dashboard.Dashboard;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** Weight, height, temperature and volume, converted on each keystroke, with swap. */
public class MetricConversionJobTest extends JobTestBase {
    /**
     * Set in openCalculator; each holds one page's root view.
     */
    private View weight, height, temperature, volume;

    @Before
    public void openCalculator() {
        Dashboard dashboard = start(Dashboard.class);
        click(dashboard, R.id.metric_calculator_layout);
        MetricConversionCalculator calculator = follow();
        // Fragments come back in page order: weight, height, temperature, volume.
        List<Fragment> pages = calculator.getSupportFragmentManager().getFragments();
        weight = pages.get(0).getView();
        height = pages.get(1).getView();
        temperature = pages.get(2).getView();
        volume = pages.get(3).getView();
    }

    private String enter(View page, int field, String value, int result) {
        ((EditText) page.findViewById(field)).setText(value);
        return shown(page, result);
    }

    private String swap(View page, int result) {
        page.findViewById(R.id.swap).performClick();
        settle();
        return shown(page, result);
    }

    private static String shown(View page, int result) {
        return ((TextView) page.findViewById(result)).getText().toString();
    }

    @Test
    public void eachKindConvertsToFourDecimalsAndSwaps() {
        // 150 × 0.45359237 = 68.0388 kg; swapping keeps the 150 and turns it into pounds: 150 ×
        // 2.2046 = 330.6900.
        assertEquals("68.0388", enter(weight, R.id.editText_weight, "150", R.id.textview_weight));
        assertEquals("330.6900", swap(weight, R.id.textview_weight));

        // Feet and inches add up: 5 × 30.48 = 152.40 cm, then 6 more inches give 152.40 + 6 × 2.54
        // = 167.64.
        assertEquals("152.4000", enter(height, R.id.editTextft, "5", R.id.textView_normal));
        assertEquals("167.6400", enter(height, R.id.editTextin, "6", R.id.textView_normal));
        // After the swap, centimetres are entered and the result is split into whole feet in
        // textViewft and the rest in inches in textViewin.
        swap(height, R.id.textViewft);
        assertEquals("5.0000", enter(height, R.id.editText_normal, "170", R.id.textViewft));
        assertEquals("6.9283", shown(height, R.id.textViewin));

        // 37 °C × 9/5 + 32 = 98.6 °F; swapped, 37 °F becomes (37 − 32) × 5/9 = 2.7778 °C.
        assertEquals("98.6000", enter(temperature, R.id.editText_temperature, "37", R.id.textview_temperature));
        assertEquals("2.7778", swap(temperature, R.id.textview_temperature));

        // 8 × 29.5735 = 236.5882 mL; swapped, 8 mL / 29.5735 = 0.2705.
        assertEquals("236.5882", enter(volume, R.id.editText_volume, "8", R.id.textview_volume));
        assertEquals("0.2705", swap(volume, R.id.textview_volume));
    }

    @Test
    public void emptyOrUnfinishedInputCountsAsZero() {
        // A lone "." converts as zero and shows a bare "0", not "0.0000".
        assertEquals("0", enter(weight, R.id.editText_weight, ".", R.id.textview_weight));
        // "-" and "-." count as 0 °C, which still converts to 32 °F and so shows four decimals.
        assertEquals("32.0000", enter(temperature, R.id.editText_temperature, "-", R.id.textview_temperature));
        assertEquals("32.0000", enter(temperature, R.id.editText_temperature, "-.", R.id.textview_temperature));
        assertEquals("0", enter(volume, R.id.editText_volume, "", R.id.textview_volume));
        enter(height, R.id.editTextin, "7", R.id.textView_normal);
        // Clearing inches while feet is empty brings the result back to "0".
        assertEquals("0", enter(height, R.id.editTextin, "", R.id.textView_normal));

        enter(height, R.id.editTextft, "6", R.id.textView_normal);
        // A "." in one height field counts as zero while the other still counts: 6 ft alone is 6 ×
        // 30.48 = 182.88.
        assertEquals("182.8800", enter(height, R.id.editTextin, ".", R.id.textView_normal));
        enter(height, R.id.editTextin, "5", R.id.textView_normal);
        assertEquals("12.7000", enter(height, R.id.editTextft, ".", R.id.textView_normal));
        ((Spinner) height.findViewById(R.id.spinner1)).setSelection(1);
        settle();
        // With the spinner moved to its second entry, a lone "." in the single field also gives
        // "0".
        assertEquals("0", enter(height, R.id.editText_normal, ".", R.id.textView_normal));
    }
}
