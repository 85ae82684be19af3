/*
 * Advances the monthly chart through shiftMonth(true), then rebuilds currentDate as year-month,
 * updates the label and reloads.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;
import com.zensazo.android.finance.liberary.util.CommonUtils;

final class ChartMonthlyNextListener implements View.OnClickListener
{
    private MileageTrackerChartMonthly monthly;

    ChartMonthlyNextListener(MileageTrackerChartMonthly monthly)
    {
        this.monthly = monthly;
    }

    @Override
    public final void onClick(View view)
    {
        monthly.shiftMonth(true);
        // Rebuilt from year and month as they stand after shiftMonth, so the string matches the
        // shifted fields.
        monthly.currentDate = monthly.year + "-" + CommonUtils.formatTwoDigits(monthly.month);
        monthly.updateDateLabel();
        monthly.loadData(MileageTrackerChartMonthly.refreshCode);
    }
}
