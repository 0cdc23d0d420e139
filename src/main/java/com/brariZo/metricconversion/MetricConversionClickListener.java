package com.brariZo.metricconversion;

import android.view.View;

/**
 * Forwards each click to the target, which must be a MetricConversionCalculator or the cast throws
 * on click.
 */
final class MetricConversionClickListener implements View.OnClickListener {
  private final Object target;

  private final void dispatchClick(View v) {
    ((MetricConversionCalculator) target)._lambda$_com_brariZo_metricconversion_MetricConversionCalculator_lambda$1(v);
  }

  public MetricConversionClickListener(Object obj) {
    this.target = obj;
  }

  @Override
  public final void onClick(View v) {
    dispatchClick(v);
  }
}
