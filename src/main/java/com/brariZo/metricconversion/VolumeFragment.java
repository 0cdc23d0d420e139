/*
 * Converts a typed volume between the units in the volume spinner resource and shows the result
 * with four decimals. onCreateView inflates the layout, initViews binds the widgets and the text
 * listener, and setDropDown fills both spinners. Text edits, spinner picks and the swap button all
 * lead to volumeConversion. That method reduces the text to a number string and hands it to
 * setConvertedValue, which chooses a ConversionUtil call from the two cached positions and formats
 * the result through fourDecimalPlace.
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

public class VolumeFragment extends Fragment implements View.OnClickListener {
    private Spinner dropdown1;
    private Spinner dropdown2;
    private EditText editTextVolume;
    private FloatingActionButton swap;
    /**
     * Selected spinner indexes, written by the selection listeners and by swapViews; both are 0
     * until one of those runs.
     */
    private int spinner1pos;
    private int spinner2pos;
    private TextView textviewVolume;

    private String fourDecimalPlace(String str) {
        // Both "0.0" and "0" come back as plain "0". Every other string is parsed through
        // BigDecimal, which also accepts exponent forms, and is printed with four decimals in the
        // default locale; for example "250" becomes "250.0000".
        if ("0.0".equals(str)) {
            str = String.valueOf(0);
            return str;
        } else if (!"0".equals(str)) {
            str = String.format("%.4f", Double.parseDouble(new BigDecimal(str).toPlainString()));
            return str;
        }
        return str;
    }

    private void initViews(View view) {
        editTextVolume = view.findViewById(R.id.editText_volume);
        dropdown1 = view.findViewById(R.id.spinner1);
        dropdown2 = view.findViewById(R.id.spinner2);
        swap = view.findViewById(R.id.swap);
        textviewVolume = view.findViewById(R.id.textview_volume);

        swap.setOnClickListener(this);
        // Recomputes on each text change, so the shown result always matches the field.
        editTextVolume.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                volumeConversion();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    public static VolumeFragment newInstance() {
        return new VolumeFragment();
    }

    private void setConvertedValue(String str) {
        // Same index on both sides echoes the input, reformatted; (0,1) and (1,0) use the matching
        // ConversionUtil method; any other pair leaves the output text unchanged.
        if (spinner1pos == 0 && spinner2pos == 0) {
            textviewVolume.setText(fourDecimalPlace(str));
        } else if (spinner1pos == 0 && spinner2pos == 1) {
            textviewVolume.setText(fourDecimalPlace(ConversionUtil.OunceToMilliliter(str)));
        } else if (spinner1pos == 1 && spinner2pos == 0) {
            textviewVolume.setText(fourDecimalPlace(ConversionUtil.MilliliterToOunce(str)));
        } else if (spinner1pos == 1 && spinner2pos == 1) {
            textviewVolume.setText(fourDecimalPlace(str));
        }
    }

    private void setDropDown() {
        // One shared adapter gives both spinners the same unit list and indexes.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.volume, R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        dropdown1.setAdapter(adapter);
        dropdown2.setAdapter(adapter);
        // Starting the second spinner on index 1 makes the initial pair (0,1), a real conversion.
        dropdown2.setSelection(1);
        dropdown1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long selectedId) {
                spinner1pos = selectedItemPosition; volumeConversion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
        dropdown2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long selectedId) {
                spinner2pos = selectedItemPosition; volumeConversion();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });
    }

    private void swapViews() {
        int temp = spinner1pos;
        // Setting the cached fields here, not waiting for the listener callbacks, lets the call
        // below use the swapped pair at once; for example (1,0) becomes (0,1).
        dropdown1.setSelection(spinner2pos);
        spinner1pos = spinner2pos;
        dropdown2.setSelection(temp);
        spinner2pos = temp;
        volumeConversion();
    }

    private void volumeConversion() {
        String str = editTextVolume.getText().toString();
        // Empty or partially typed input counts as zero
        if ("".equals(str) || ".".equals(str)) {
            str = String.valueOf(0);
        } else {
            // Values such as "0.000" parse to zero and are collapsed to "0", which
            // fourDecimalPlace returns bare.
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
        View contentView = inflater.inflate(R.layout.volume_fragment, container, false);
        // Order matters: setDropDown reads the spinner fields that initViews assigns.
        initViews(contentView);
        setDropDown();
        return contentView;
    }
}
