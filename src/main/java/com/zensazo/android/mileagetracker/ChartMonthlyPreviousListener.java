/*
 * Moves the monthly chart back through shiftMonth(false), then rebuilds currentDate as year-month,
 * updates the label and reloads.
 */
package com.zensazo.android.mileagetracker;

import android.view.View;
import com.zensazo.android.finance.liberary.util.CommonUtils;

final class ChartMonthlyPreviousListener implements View.OnClickListener
{
    private MileageTrackerChartMonthly monthly;

    ChartMonthlyPreviousListener(MileageTrackerChartMonthly monthly)
    {
        this.monthly = monthly;
    }

    @Override
    public final void onClick(View view)
    {
        monthly.shiftMonth(false);
        // Rebuilt from year and month as they stand after shiftMonth, so the string matches the
        // shifted fields.
        monthly.currentDate = monthly.year + "-" + CommonUtils.formatTwoDigits(monthly.month);
        monthly.updateDateLabel();
        monthly.loadData(MileageTrackerChartMonthly.refreshCode);
    }
}
