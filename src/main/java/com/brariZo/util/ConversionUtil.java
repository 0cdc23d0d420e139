/*
 * Static converters between length, weight, volume and temperature units. Each takes the value as
 * a string and returns String.valueOf of a double. Every method first maps null, empty or "."
 * input to 0, so a blank field or a bare decimal point yields "0.0". Any other input goes straight
 * to Double.valueOf and must parse as a number; otherwise a NumberFormatException reaches the
 * caller. Only the two temperature methods also treat a lone "-" as zero.
 */
package com.brariZo.util;

import android.text.TextUtils;

public class ConversionUtil {


    /**
     * Centimeters Conversions
     *
     */

    public final static String CentimeterToMeter(String centimeter)
    {
        double metre = 0;

        // Example: "250" gives 250 / 100 = 2.5, returned as "2.5"; null gives "0.0".
        if (TextUtils.isEmpty(centimeter) || "".equals(centimeter) || ".".equals(centimeter))
            metre = 0;
        else
            metre = Double.valueOf(centimeter) / 100;

        return String.valueOf(metre);
    }

    public final static String CentimeterToFeet(String centimeter)
    {
        double feet = 0;

        if (TextUtils.isEmpty(centimeter) || "".equals(centimeter) || ".".equals(centimeter))
            feet = 0;
        else
            feet = Double.valueOf(centimeter) * 0.032808 ;

        return String.valueOf(feet);
    }

    public final static String CentimeterToKilometer(String centimeter)
    {
        double killometer = 0;

        if (TextUtils.isEmpty(centimeter) || "".equals(centimeter) || ".".equals(centimeter))
            killometer = 0;
        else
            killometer = Double.valueOf(centimeter) / 100000;

        return String.valueOf(killometer);
    }

    public final static String CentimeterToMiles(String centimeter)
    {
        double miles = 0;

        if (TextUtils.isEmpty(centimeter) || "".equals(centimeter) || ".".equals(centimeter))
            miles = 0;
        else
            miles = Double.valueOf(centimeter) * 0.0000062137;

        return String.valueOf(miles);
    }

    /**
     * Feet Conversions
     *
     */


    public final static String FeetToCentimeter(String feet, String inch)
    {
        double centimeter = 0;

        // Only feet is checked for blank input. A blank feet returns "0.0" even when inch holds a
        // value, while inch is parsed as is and must hold a number, so an empty inch throws.
        // Inches become feet by multiplying by 0.0833333 (about 1/12), then the total is scaled by
        // 30.48 cm per foot: feet "5" and inch "6" give (5 + 0.4999998) × 30.48 ≈ 167.64.
        if (TextUtils.isEmpty(feet) || "".equals(feet) || ".".equals(feet))
            centimeter = 0;
        else
            centimeter = (Double.valueOf(feet) + (Double.valueOf(inch) * 0.0833333)) * 30.48;

        return String.valueOf(centimeter);
    }

    public final static String FeetToMeter(String feet, String inch)
    {
        double meter = 0;

        // Same feet-plus-inch total as FeetToCentimeter, scaled by 0.3048 m per foot: "6" and "0"
        // give 1.8288.
        if (TextUtils.isEmpty(feet) || "".equals(feet) || ".".equals(feet))
            meter = 0;
        else
            meter = (Double.valueOf(feet) + (Double.valueOf(inch) * 0.0833333)) * 0.3048;

        return String.valueOf(meter);
    }

    public final static String FeetToKilometer(String feet, String inch)
    {
        double killometer = 0;

        // Scaled by 0.0003048 km per foot; inch must still parse as a number.
        if (TextUtils.isEmpty(feet) || "".equals(feet) || ".".equals(feet))
            killometer = 0;
        else
            killometer = (Double.valueOf(feet) + (Double.valueOf(inch) * 0.0833333)) * 0.0003048;

        return String.valueOf(killometer);
    }

    public final static String FeetToMiles(String feet, String inch)
    {
        double miles = 0;

        // Scaled by 0.000189394 miles per foot, so "5280" and "0" give about 1.0.
        if (TextUtils.isEmpty(feet) || "".equals(feet) || ".".equals(feet))
            miles = 0;
        else
            miles = (Double.valueOf(feet) + (Double.valueOf(inch) * 0.0833333)) * 0.000189394;

        return String.valueOf(miles);
    }


    /**
     * Meter Conversions
     *
     */


    public final static String MeterToCentimeter(String meter)
    {
        double centimeter = 0;

        // Meters times 100: "1.75" gives 175.0.
        if (TextUtils.isEmpty(meter) || "".equals(meter) || ".".equals(meter))
            centimeter = 0;
        else
            centimeter = Double.valueOf(meter) * 100;

        return String.valueOf(centimeter);
    }


    public final static String MeterToFeet(String meter)
    {
        double feet = 0;

        // Divides by 0.3048 meters per foot rather than multiplying, so "1" gives about 3.2808.
        if (TextUtils.isEmpty(meter) || "".equals(meter) || ".".equals(meter))
            feet = 0;
        else
            feet = Double.valueOf(meter) / 0.3048;

        return String.valueOf(feet);
    }

    public final static String MeterToKilometer(String meter)
    {
        double kiloMeter = 0;

        // Divides by 1000: "2500" gives 2.5.
        if (TextUtils.isEmpty(meter) || "".equals(meter) || ".".equals(meter))
            kiloMeter = 0;
        else
            kiloMeter = Double.valueOf(meter) / 1000;

        return String.valueOf(kiloMeter);
    }

    public final static String MeterToMiles(String meter)
    {
        double miles = 0;

        // 0.00062137 miles per meter: "1609" gives about 0.99978.
        if (TextUtils.isEmpty(meter) || "".equals(meter) || ".".equals(meter))
            miles = 0;
        else
            miles = Double.valueOf(meter) * 0.00062137;

        return String.valueOf(miles);
    }



    /**
     * Kilometer Conversions
     *
     */

    public final static String KilometerToMeter(String killometer)
    {
        double meter = 0;

        if (TextUtils.isEmpty(killometer) || "".equals(killometer) || ".".equals(killometer))
            meter = 0;
        else
            meter = Double.valueOf(killometer) * 1000;

        return String.valueOf(meter);
    }

    public final static String KilometerToCentimeter(String killometer)
    {
        double centi = 0;

        if (TextUtils.isEmpty(killometer) || "".equals(killometer) || ".".equals(killometer))
            centi = 0;
        else
            centi = Double.valueOf(killometer) * 100000;

        return String.valueOf(centi);
    }

    public final static String KilometerToFeet(String killometer)
    {
        double feet = 0;

        // Divides by 0.0003048 km per foot: "1" gives about 3280.84.
        if (TextUtils.isEmpty(killometer) || "".equals(killometer) || ".".equals(killometer))
            feet = 0;
        else
            feet = Double.valueOf(killometer) / 0.0003048;

        return String.valueOf(feet);
    }

    public final static String KilometerToMiles(String killometer)
    {
        double miles = 0;

        // 0.62137 miles per kilometer: "10" gives 6.2137, up to floating-point rounding.
        if (TextUtils.isEmpty(killometer) || "".equals(killometer) || ".".equals(killometer))
            miles = 0;
        else
            miles = Double.valueOf(killometer) * 0.62137;

        return String.valueOf(miles);
    }



    /**
     * Miles Conversions
     *
     */

    public final static String MilesToMeter(String miles)
    {
        double meter = 0;

        // Divides by 0.000621371 miles per meter: "1" gives about 1609.34.
        if (TextUtils.isEmpty(miles) || "".equals(miles) || ".".equals(miles))
            meter = 0;
        else
            meter = Double.valueOf(miles) / 0.000621371;

        return String.valueOf(meter);
    }

    public final static String MilesToKilometer(String miles)
    {
        double kiloMeter = 0;

        // Divides by 0.62137, undoing KilometerToMiles: "6.2137" gives about 10.
        if (TextUtils.isEmpty(miles) || "".equals(miles) || ".".equals(miles))
            kiloMeter = 0;
        else
            kiloMeter = Double.valueOf(miles) / 0.62137;

        return String.valueOf(kiloMeter);
    }

    public final static String MilesToCentimeter(String miles)
    {
        double centi = 0;

        // Divides by 0.0000062137, the factor CentimeterToMiles multiplies by: "1" gives about
        // 160935.
        if (TextUtils.isEmpty(miles) || "".equals(miles) || ".".equals(miles))
            centi = 0;
        else
            centi = Double.valueOf(miles) / 0.0000062137;

        return String.valueOf(centi);
    }

    public final static String MilesToFeet(String miles)
    {
        double feet = 0;

        // 5280 feet per mile.
        if (TextUtils.isEmpty(miles) || "".equals(miles) || ".".equals(miles))
            feet = 0;
        else
            feet = Double.valueOf(miles) * 5280;

        return String.valueOf(feet);
    }


    /**
     * Pound Conversions
     *
     */

    public final static String PoundToKilogram(String pound)
    {
        double kg = 0;

        // 0.453592 kg per pound: "10" gives 4.53592.
        if (TextUtils.isEmpty(pound) || "".equals(pound) || ".".equals(pound))
            kg = 0;
        else
            kg = Double.valueOf(pound) * 0.453592;

        return String.valueOf(kg);
    }

    public final static String PoundToGram(String pound)
    {
        double g = 0;

        if (TextUtils.isEmpty(pound) || "".equals(pound) || ".".equals(pound))
            g = 0;
        else
            g = Double.valueOf(pound) * 453.592;

        return String.valueOf(g);
    }

    /**
     * Kilogram Conversions
     *
     */

    public final static String KilogramToPound(String kg)
    {
        double pound = 0;

        // 2.2046 pounds per kilogram: "1" gives 2.2046.
        if (TextUtils.isEmpty(kg) || "".equals(kg) || ".".equals(kg))
            pound = 0;
        else
            pound = Double.valueOf(kg) * 2.2046;

        return String.valueOf(pound);
    }

    public final static String KilogramToGram(String kg)
    {
        double g = 0;

        // Dividing by 0.001 scales by 1000, so "2.5" gives 2500, give or take floating-point
        // rounding.
        if (TextUtils.isEmpty(kg) || "".equals(kg) || ".".equals(kg))
            g = 0;
        else
            g = Double.valueOf(kg) / 0.001 ;

        return String.valueOf(g);
    }

    /**
     * Gram Conversions
     *
     */

    public final static String GramToKilogram(String gm)
    {
        double kg = 0;

        // Multiplying by 0.001: "2500" gives 2.5, within floating-point rounding.
        if (TextUtils.isEmpty(gm) || "".equals(gm) || ".".equals(gm))
            kg = 0;
        else
            kg = Double.valueOf(gm) * 0.001 ;

        return String.valueOf(kg);
    }

    public final static String GramToPound(String gm)
    {
        double pound = 0;

        // 0.0022046 pounds per gram, the KilogramToPound factor divided by 1000.
        if (TextUtils.isEmpty(gm) || "".equals(gm) || ".".equals(gm))
            pound = 0;
        else
            pound = Double.valueOf(gm) * 0.0022046 ;

        return String.valueOf(pound);
    }

    /**
     * Milliliter to Ounce
     *
     */

    public final static String MilliliterToOunce(String ml)
    {
        double oz = 0;

        // 29.5735296875 ml per ounce: "59.147059375" gives about 2.0.
        if (TextUtils.isEmpty(ml) || "".equals(ml) || ".".equals(ml))
            oz = 0;
        else
            oz = Double.valueOf(ml) / 29.5735296875 ;

        return String.valueOf(oz);
    }

    /**
     * Ounce to Milliliter
     *
     */

    public final static String OunceToMilliliter(String oz)
    {
        double ml = 0;

        // Inverse of MilliliterToOunce: "2" gives 59.147059375.
        if (TextUtils.isEmpty(oz) || "".equals(oz) || ".".equals(oz))
            ml = 0;
        else
            ml = Double.valueOf(oz) * 29.5735296875 ;

        return String.valueOf(ml);
    }

    /**
     * Celcius to Fahrenheit
     *
     */

    public final static String CelciusToFahrenheit(String celcius)
    {
        double fahrenheit = 0;

        // A lone "-" is zeroed here too, since temperatures can be negative and "-" alone would
        // fail to parse. "100" gives 100 × 9 / 5 + 32 = 212.0, and "-40" gives -40.0.
        if (TextUtils.isEmpty(celcius) || "".equals(celcius) || ".".equals(celcius) || "-".equals(celcius))
            fahrenheit = 0;
        else
            fahrenheit = (Double.valueOf(celcius) * 9 / 5) + 32 ;

        return String.valueOf(fahrenheit);
    }

    /**
     * Fahrenheit to Celcius
     *
     */

    public final static String FahrenheitToCelcius(String fahrenheit)
    {
        double celcius = 0;

        // Subtracts 32 before scaling by 5/9: "212" gives 100.0, and "32" gives 0.0, the same
        // result as blank input.
        if (TextUtils.isEmpty(fahrenheit) || "".equals(fahrenheit) || ".".equals(fahrenheit) || "-".equals(fahrenheit))
            celcius = 0;
        else
            celcius = ((Double.valueOf(fahrenheit) - 32) * 5) / 9;

        return String.valueOf(celcius);
    }

}
