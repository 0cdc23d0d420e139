/*
 * Converts a typed temperature between the units in the temperature spinner resource and shows the
 * result with four decimals. onCreateView inflates the layout, initViews binds the widgets and the
 * text listener, and then setDropDown fills both spinners. Every edit, spinner pick or swap-button
 * click ends in temperatureConversion. That method turns the text into a number string and passes
 * it to setConvertedValue, which picks a ConversionUtil call from the two cached spinner positions
 * and formats the result through fourDecimalPlace.
 */
package com.brariZo.metricconversion;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.brariZo.R;
import com.brariZo.util.ConversionUtil;

import java.math.BigDecimal;

public class TemperatureFragment extends Fragment implements View.OnClickListener {
    private Spinner dropdown1;
    private Spinner dropdown2;
    private EditText editTextTemperature;
    private FloatingActionButton swap;
    /**
     * Selected index of each spinner, cached by the selection listeners and by swapViews; both
     * stay at Java's default of 0 until one of those sets them.
     */
    private int spinner1pos;
    private int spinner2pos;
    private TextView textviewTemperature;

    /**
     * Returns "0" unchanged. Any other number string goes through BigDecimal, so exponent forms
     * such as "1E-5" are accepted, and is then printed with four decimals using the default
     * locale's separator; for example "98.6" becomes "98.6000".
     */
    private String fourDecimalPlace(String str) {
        String result;
        if (!"0".equals(str)) {
            result = String.format("%.4f", Double.parseDouble(new BigDecimal(str).toPlainString()));
        } else {
            result = str;
        }
        return result;
    }

    private void initViews(View view) {
        editTextTemperature = view.findViewById(R.id.editText_temperature);
        dropdown1 = view.findViewById(R.id.spinner1);
        dropdown2 = view.findViewById(R.id.spinner2);
        swap = view.findViewById(R.id.swap);
        textviewTemperature = view.findViewById(R.id.textview_temperature);

        swap.setOnClickListener(this);
        // Recomputes on every keystroke, so the output follows the current text without a separate
        // button.
        editTextTemperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temperatureConversion();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public static TemperatureFragment newInstance() {
        return new TemperatureFragment();
    }

    private void setConvertedValue(String str) {
        // Equal positions show the input itself, only reformatted; pairs (0,1) and (1,0) go
        // through the matching ConversionUtil method; any other pair leaves the text view as it
        // was.
        if (spinner1pos == 0 && spinner2pos == 0) {
            textviewTemperature.setText(fourDecimalPlace(str));
        } else if (spinner1pos == 0 && spinner2pos == 1) {
            textviewTemperature.setText(fourDecimalPlace(ConversionUtil.CelciusToFahrenheit(str)));
        } else if (spinner1pos == 1 && spinner2pos == 0) {
            textviewTemperature.setText(fourDecimalPlace(ConversionUtil.FahrenheitToCelcius(str)));
        } else if (spinner1pos == 1 && spinner2pos == 1) {
            textviewTemperature.setText(fourDecimalPlace(str));
        }
    }

    private void setDropDown() {
        // Both spinners share one adapter, so an index names the same unit on either side.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.temperature, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        dropdown1.setAdapter(adapter);
        dropdown2.setAdapter(adapter);
        // Preselecting the second entry makes the first pair shown (0,1), so a real conversion
        // appears at once.
        dropdown2.setSelection(1);
        dropdown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long selectedId) {
                spinner1pos = selectedItemPosition; temperatureConversion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        dropdown2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long selectedId) {
                spinner2pos = selectedItemPosition; temperatureConversion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    private void swapViews() {
        // The cached positions are updated directly rather than left to the listeners, so the
        // conversion below already uses the swapped pair; for example (0,1) becomes (1,0).
        int temp = spinner1pos;
        dropdown1.setSelection(spinner2pos);
        spinner1pos = spinner2pos;
        dropdown2.setSelection(temp);
        spinner2pos = temp;
        temperatureConversion();
    }

    private void temperatureConversion() {
        String str = editTextTemperature.getText().toString();
        // Empty or partially typed input counts as zero
        if ("".equals(str) || ".".equals(str) || "-".equals(str) || "-.".equals(str)) {
            str = String.valueOf(0);
        } else {
            // A number that parses to zero, such as "-0" or "0.00", is rewritten as "0" so that
            // fourDecimalPlace returns it without decimals.
            if (Double.parseDouble(str) == 0.0) {
                str = String.valueOf(0);
            }
        }
        setConvertedValue(str);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.swap: swapViews(); break;
            default: break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.temperature_fragment, container, false);
        // initViews must run first, because setDropDown uses the spinner fields it assigns.
        initViews(contentView);
        setDropDown();
        return contentView;
    }
}
