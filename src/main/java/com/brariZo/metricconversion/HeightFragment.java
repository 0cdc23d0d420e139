/*
 * Converts a length between two units picked from two spinners, and redraws the result whenever an
 * input field or either spinner changes. Position 0 in either spinner uses a feet-and-inches pair
 * of fields, and every other position uses a single field. setViewTop and setViewBottom switch
 * which layout is shown. conversionFromOneToOtherUnit reads the source fields and writes the
 * result views, using the positions cached in spinner1pos and spinner2pos. initViews must run
 * before setDropDown, because setDropDown uses the spinner fields that initViews assigns.
 */
package com.brariZo.metricconversion;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brariZo.R;
import com.brariZo.util.ConversionUtil;
import com.brariZo.util.MHSMELog;

import java.math.BigDecimal;

public class HeightFragment extends Fragment implements View.OnClickListener {
    private Spinner dropdown1, dropdown2;
    private EditText editTextft, editTextin, editTextNormal;
    private TextView textViewft, textViewin, textViewNormal, textViewquotes, textViewquotesin;
    private FloatingActionButton swap;
    private RelativeLayout feetLayout1, feetLayout2;
    private LinearLayout normalLayout1, normalLayout2;

    /**
     * Cached spinner positions, read by every recompute. Both start at 0 until the item-selected
     * listeners store the real selections.
     */
    private int spinner1pos, spinner2pos;

    public static HeightFragment newInstance() {

        return new HeightFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.quotes:
                editTextft.setFocusable(true);
                editTextft.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(editTextft, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.quotesin:
                editTextin.setFocusable(true);
                editTextin.requestFocus();
                ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(editTextin, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.swap:
                swapViews();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.height_fragment, container, false);

        // This order is required because setDropDown attaches listeners to dropdown1 and
        // dropdown2, and those fields are assigned in initViews.
        initViews(view);
        setDropDown();

        return view;
    }

    private void initViews(View view) {
        dropdown1 = view.findViewById(R.id.spinner1);
        dropdown2 = view.findViewById(R.id.spinner2);

        normalLayout1 = view.findViewById(R.id.normal_layout1);
        editTextNormal = view.findViewById(R.id.editText_normal);
        feetLayout1 = view.findViewById(R.id.feet_layout1);
        editTextft = view.findViewById(R.id.editTextft);
        editTextin = view.findViewById(R.id.editTextin);
        swap = view.findViewById(R.id.swap);
        // result views
        normalLayout2 = view.findViewById(R.id.normal_layout2);
        textViewNormal = view.findViewById(R.id.textView_normal);
        feetLayout2 = view.findViewById(R.id.feet_layout2);

        textViewft = view.findViewById(R.id.textViewft);
        textViewin = view.findViewById(R.id.textViewin);

        textViewquotes = view.findViewById(R.id.quotes);
        textViewquotesin = view.findViewById(R.id.quotesin);

        textViewquotes.setOnClickListener(this);
        textViewquotesin.setOnClickListener(this);
        swap.setOnClickListener(this);

        // All three watchers recompute on every keystroke, whichever layout is visible;
        // conversionFromOneToOtherUnit reads only the fields that belong to the current source
        // layout.
        editTextft.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                conversionFromOneToOtherUnit(spinner1pos, spinner2pos);

            }
        });
        editTextin.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                conversionFromOneToOtherUnit(spinner1pos, spinner2pos);

            }
        });
        editTextNormal.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                conversionFromOneToOtherUnit(spinner1pos, spinner2pos);

            }
        });
    }

    /**
     * Reads only the fields of the source layout: feet and inches when the source is position 0,
     * otherwise the single field. A blank field or a lone "." counts as "0", so a cleared field
     * shows a zero result.
     */
    private void conversionFromOneToOtherUnit(int spinner1pos, int spinner2pos) {
        // Only one side is filled in: feet and inch when the source is position 0, normal
        // otherwise. The branches below use the same spinner1pos test, so they never read a null.
        String feet = null;

        String inch = null;
        String normal = null;

        if (spinner1pos == 0) {
            feet = editTextft.getText().toString();
            inch = editTextin.getText().toString();
            if (".".equals(feet)) feet = "";
            if (".".equals(inch)) inch = "";
            // When only one field is blank, only that field becomes "0". For example, feet "5"
            // with an empty inch field gives feet "5" and inch "0".
            if ("".equals(feet) && ("".equals(inch))) {
                feet = String.valueOf(0);
                inch = String.valueOf(0);
            } else if (("".equals(feet))) {
                feet = String.valueOf(0);
            } else if (("".equals(inch))) {
                inch = String.valueOf(0);
            }

        } else {
            normal = editTextNormal.getText().toString();
            if ("".equals(normal) || ".".equals(normal)) {
                normal = String.valueOf(0);
            }
        }

        // For feet-and-inches to feet-and-inches, the inputs are echoed. A zero value shows as "0"
        // and any other value uses four decimals, so "5" becomes "5.0000".
        if (spinner1pos == 0 && spinner2pos == 0) {
            if ("".equals(feet) || (".".equals(feet))) {

                textViewft.setText(String.valueOf(0));
            } else {

                if (Double.valueOf(feet) == 0) {
                    textViewft.setText(String.valueOf(0));
                } else {
                    textViewft.setText(String.format("%.4f",Double.valueOf(feet)));
                }
            }
            if ("".equals(inch) || (".".equals(inch))) {

                textViewin.setText(String.valueOf(0));
            } else {
                if (Double.valueOf(inch) == 0) {
                    textViewin.setText(String.valueOf(0));
                } else {
                    textViewin.setText(String.format("%.4f",Double.valueOf(inch)));
                }
            }
        } else if (spinner1pos == 0 && spinner2pos == 1) {
            // Both the feet and inch strings go to the helper, and its string result is formatted
            // by fourDecimalPlace.
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.FeetToCentimeter(feet, inch)));
        } else if (spinner1pos == 0 && spinner2pos == 2) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.FeetToMeter(feet, inch)));
        } else if (spinner1pos == 0 && spinner2pos == 3) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.FeetToMiles(feet, inch)));
        } else if (spinner1pos == 0 && spinner2pos == 4) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.FeetToKilometer(feet, inch)));
        } else if (spinner1pos == 1 && spinner2pos == 0) {
            // When the target is position 0, the helper's decimal-feet string is split into feet
            // and inches by setFeetInchValue rather than formatted directly.
            setFeetInchValue(ConversionUtil.CentimeterToFeet(normal));
        } else if (spinner1pos == 1 && spinner2pos == 1) {
            // When source and target are the same single unit, the input is echoed through
            // fourDecimalPlace, so "2" shows as "2.0000".
            textViewNormal.setText(fourDecimalPlace(normal));
        } else if (spinner1pos == 1 && spinner2pos == 2) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.CentimeterToMeter(normal)));
        } else if (spinner1pos == 1 && spinner2pos == 3) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.CentimeterToMiles(normal)));
        } else if (spinner1pos == 1 && spinner2pos == 4) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.CentimeterToKilometer(normal)));
        } else if (spinner1pos == 2 && spinner2pos == 0) {
            setFeetInchValue(ConversionUtil.MeterToFeet(normal));
        } else if (spinner1pos == 2 && spinner2pos == 1) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.MeterToCentimeter(normal)));
        } else if (spinner1pos == 2 && spinner2pos == 2) {
            textViewNormal.setText(fourDecimalPlace(normal));
        } else if (spinner1pos == 2 && spinner2pos == 3) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.MeterToMiles(normal)));
        } else if (spinner1pos == 2 && spinner2pos == 4) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.MeterToKilometer(normal)));
        } else if (spinner1pos == 3 && spinner2pos == 0) {
            setFeetInchValue(ConversionUtil.MilesToFeet(normal));
        } else if (spinner1pos == 3 && spinner2pos == 1) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.MilesToCentimeter(normal)));
        } else if (spinner1pos == 3 && spinner2pos == 2) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.MilesToMeter(normal)));
        } else if (spinner1pos == 3 && spinner2pos == 3) {
            textViewNormal.setText(fourDecimalPlace(normal));
        } else if (spinner1pos == 3 && spinner2pos == 4) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.MilesToKilometer(normal)));
        } else if (spinner1pos == 4 && spinner2pos == 0) {
            setFeetInchValue(ConversionUtil.KilometerToFeet(normal));
        } else if (spinner1pos == 4 && spinner2pos == 1) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.KilometerToCentimeter(normal)));
        } else if (spinner1pos == 4 && spinner2pos == 2) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.KilometerToMeter(normal)));
        } else if (spinner1pos == 4 && spinner2pos == 3) {
            textViewNormal.setText(fourDecimalPlace(ConversionUtil.KilometerToMiles(normal)));
        } else if (spinner1pos == 4 && spinner2pos == 4) {
            textViewNormal.setText(fourDecimalPlace(normal));
        }
    }

    /**
     * "0.0" becomes "0", while "0" and "" pass through unchanged. Anything else first goes through
     * BigDecimal.toPlainString, so exponent text such as "2.5E-3" becomes "0.0025", and is then
     * printed with four decimals. String.format uses the default locale, so the decimal separator
     * follows the device.
     */
    private String fourDecimalPlace(String data) {
        if ("0.0".equals(data)) {
            data = String.valueOf(0);
        } else if (("0").equals(data) || ("").equals(data)) {
            data = data;
        } else {
            data = new BigDecimal(data).toPlainString();
            data = String.format("%.4f", Double.valueOf(data));
        }

        return data;
    }

    /**
     * Takes a decimal feet value and shows the whole part as feet and the fraction times 12 as
     * inches. For example, "5.5" gives feet "5" and inch ".5", which displays as 5.0000 ft and
     * 6.0000 in.
     */
    private void setFeetInchValue(String ftin) {
        MHSMELog.d("feet", " ftin : " + ftin);
        String inch = "0";

        // Exponent notation is expanded before splitting on the dot, so "1.2E3" becomes "1200",
        // which has no dot and leaves inch at "0".
        if (ftin.contains("E")) {
            ftin = new BigDecimal(ftin).toPlainString();
            MHSMELog.d("feet", " BigDecimal ftin : " + ftin);
        }
        if (ftin.contains(".")) {
            // split takes a regex, so the dot has to be escaped. The fraction keeps a leading "."
            // so Double can parse it, for example ".25".
            String arr[] = ftin.split("\\.");
            ftin = arr[0];
            inch = "." + arr[1];
            MHSMELog.d("feet", " feet : " + ftin);
            MHSMELog.d("feet", " inch : " + inch);
        }

        // The fractional foot is converted to inches: ".25" times 12 gives 3.0.
        double inches = Double.valueOf(inch) * 12;
        textViewft.setText(String.format("%.4f",Double.valueOf(ftin)));
        textViewin.setText(String.format("%.4f",inches));
    }

    private void setDropDown() {
        // Both spinners share one adapter, so a position means the same unit on either side.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(),
                R.array.distance, R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        dropdown1.setAdapter(adapter);
        dropdown2.setAdapter(adapter);

        // The target defaults to position 1 while the source stays at 0. The listeners are
        // attached afterwards, and they receive the initial selections when the spinners lay out,
        // which sets up both layouts and the first result.
        dropdown2.setSelection(1);

        dropdown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before setViewTop and the recompute, so both of them see
                // the new unit.
                spinner1pos = position;
                setViewTop(spinner1pos);
                conversionFromOneToOtherUnit(spinner1pos, spinner2pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        dropdown2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                spinner2pos = position;
                setViewBottom(spinner2pos);
                conversionFromOneToOtherUnit(spinner1pos, spinner2pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Position 0 shows the feet-and-inches result layout, and every other position shows the
     * single result field.
     */
    private void setViewBottom(int spiner) {
        if (spiner == 0) {
            feetLayout2.setVisibility(View.VISIBLE);
            normalLayout2.setVisibility(View.GONE);
        } else {
            feetLayout2.setVisibility(View.GONE);
            normalLayout2.setVisibility(View.VISIBLE);
        }
    }

    private void setViewTop(int spinner) {
        if (spinner == 0) {
            feetLayout1.setVisibility(View.VISIBLE);
            normalLayout1.setVisibility(View.GONE);
        } else {
            feetLayout1.setVisibility(View.GONE);
            normalLayout1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When exactly one side is feet-and-inches, the layouts are flipped right away and the typed
     * text follows its new field. A single value moves into the feet field, and a feet-and-inches
     * input moves its feet text, or its inch text if feet is blank, into the single field. setText
     * fires the watchers while the old positions are still cached, and the final recompute
     * overrides that output.
     */
    private void swapViews() {
        if ((spinner1pos != 0) && (spinner2pos == 0)) {
            feetLayout1.setVisibility(View.VISIBLE);
            normalLayout1.setVisibility(View.GONE);
            feetLayout2.setVisibility(View.GONE);
            normalLayout2.setVisibility(View.VISIBLE);
            if (!("".equals(editTextNormal.getText().toString()))) {
                editTextft.setText(editTextNormal.getText().toString());
            }
        } else if ((spinner1pos == 0) && (spinner2pos != 0)) {
            feetLayout1.setVisibility(View.GONE);
            normalLayout1.setVisibility(View.VISIBLE);
            feetLayout2.setVisibility(View.VISIBLE);
            normalLayout2.setVisibility(View.GONE);
            if (!("".equals(editTextft.getText().toString()))) {
                editTextNormal.setText(editTextft.getText().toString());
            } else if (!("".equals(editTextin.getText().toString()))) {
                editTextNormal.setText(editTextin.getText().toString());
            }
        }
        // The cached positions are assigned directly rather than waiting for the item-selected
        // callbacks, so the recompute just below already uses the swapped units.
        int temp = spinner1pos;
        dropdown1.setSelection(spinner2pos);
        spinner1pos = spinner2pos;
        dropdown2.setSelection(temp);
        spinner2pos = temp;
        conversionFromOneToOtherUnit(spinner1pos, spinner2pos);
    }
}
