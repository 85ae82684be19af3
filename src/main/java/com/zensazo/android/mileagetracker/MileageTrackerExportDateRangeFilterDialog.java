/*
 * Collects export settings (a date range mode, a file type, one filter among trip type, vehicle,
 * payer or account, and up to three dates) and publishes them through public static fields, which
 * outlive this activity instance. onCreate finds the views, sets all three dates to today,
 * attaches four spinners to listener objects that receive this activity, and restores the last
 * saved spinner positions and filter ids from the default SharedPreferences. Date buttons open
 * DatePickerDialogs by id through showDialog, onCreateDialog and onPrepareDialog, and the filter
 * text fields start picker activities whose results arrive in onActivityResult. OK copies the date
 * labels into the static strings, saves the choices and finishes with RESULT_OK, while Cancel
 * finishes with RESULT_CANCELED.
 */
package com.zensazo.android.mileagetracker;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zensazo.android.finance.liberary.util.CommonUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class MileageTrackerExportDateRangeFilterDialog extends Activity
        implements View.OnClickListener
{

    public static boolean filterEnabled=false;
    /**
     * Written by updateDateRangeVisibility with the mode it is given. Because the field is static,
     * a value from an earlier session stays in place until a new mode is set.
     */
    public static int dateRangeMode=0;

    static int fileType=0;
    /**
     * These strings are assigned only when OK is pressed, from the label texts. All three are
     * copied whatever the date range mode is.
     */
    public static String startDateText="";
    public static String endDateText="";
    public static String specificDateText="";

    /**
     * Written by updateFilterVisibility. Values 1 to 4 each show one filter row, and 0 or any
     * other value hides them all.
     */
    public static int filterOption=0;
    public static int tripType=0;
    /**
     * A value of -1 means no item has been chosen. OK saves an id to preferences only when it is
     * not -1.
     */
    public static int payerId=-1;
    public static int vehicleId=-1;
    public static int accountId=-1;

    private Spinner timePeriodSpinner;
    private Spinner fileTypeSpinner;
    private Spinner filterOptionSpinner;
    private Spinner tripTypeSpinner;

    private Button startDateButton;
    private Button endDateButton;
    private Button specificDateButton;
    private Button cancelButton;
    private Button okButton;

    LinearLayout startDateLayout;
    LinearLayout endDateLayout;
    LinearLayout specificDateLayout;
    LinearLayout tripTypeFilterLayout;
    LinearLayout payerFilterLayout;
    LinearLayout vehicleFilterLayout;
    LinearLayout accountFilterLayout;

    private EditText vehicleEditText;
    private EditText payerEditText;
    private EditText accountEditText;

    private TextView startDateLabel;
    private TextView endDateLabel;
    private TextView specificDateLabel;

    /**
     * Months are kept 1-based (Calendar.MONTH plus 1), so every DatePickerDialog call below
     * subtracts 1 again.
     */
    int startYear;
    int startMonth;
    int startDay;
    int endYear;
    int endMonth;
    int endDay;
    int specificYear;
    int specificMonth;
    int specificDay;



    /**
     * Each listener is built with this activity during construction, before onCreate runs.
     * onCreateDialog hands them to the pickers for ids 2, 4 and 6.
     */
    private DatePickerDialog.OnDateSetListener startDateListener =
                new FirstDatePickedListener(this);
    private DatePickerDialog.OnDateSetListener endDateListener =
                new SecondDatePickedListener(this);
    private DatePickerDialog.OnDateSetListener specificDateListener =
                new ThirdDatePickedListener(this);

    
    // updates the date in the TextView
    final void updateDateLabels() {

        // Each label is year, month and day joined by dashes, with month and day passed through
        // CommonUtils.formatTwoDigits. OK copies this exact text into the static date strings.
        startDateLabel.setText(
            new StringBuilder().append(startYear).append("-")
                    .append(CommonUtils.formatTwoDigits(startMonth)).append("-")
                    .append(CommonUtils.formatTwoDigits(startDay)).toString());

        endDateLabel.setText(
            new StringBuilder().append(endYear).append("-")
                    .append(CommonUtils.formatTwoDigits(endMonth)).append("-")
                    .append(CommonUtils.formatTwoDigits(endDay)).toString());

        specificDateLabel.setText(
            new StringBuilder().append(specificYear).append("-")
                    .append(CommonUtils.formatTwoDigits(specificMonth)).append("-")
                    .append(CommonUtils.formatTwoDigits(specificDay)).toString());

    }


    // Stores the trip type chosen at the given spinner position.
    static void setTripType(int position) {
        // Spinner position 0 becomes tripType 1, so 0 remains only until a trip type is first
        // selected.
        tripType = position + 1;
    }


    // Shows the date rows that belong to the chosen date range mode.
    static void updateDateRangeVisibility(MileageTrackerExportDateRangeFilterDialog dialog, int mode) {
        // The mode is recorded before the switch. A value outside 0 to 8 is therefore stored, but
        // the default branch leaves all visibilities as they were.
        dateRangeMode = mode;
        switch (mode) {
            case 0:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                // These modes need no date from the user, so all three date rows are hidden. Mode
                // 1 shows the start and end rows, and mode 2 shows only the specific-date row.
                dialog.startDateLayout.setVisibility(View.GONE);
                dialog.endDateLayout.setVisibility(View.GONE);
                dialog.specificDateLayout.setVisibility(View.GONE);
                break;
            case 1:
                dialog.startDateLayout.setVisibility(View.VISIBLE);
                dialog.endDateLayout.setVisibility(View.VISIBLE);
                dialog.specificDateLayout.setVisibility(View.GONE);
                break;
            case 2:
                dialog.startDateLayout.setVisibility(View.GONE);
                dialog.endDateLayout.setVisibility(View.GONE);
                dialog.specificDateLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    // Shows the filter row that belongs to the chosen filter option.
    static void updateFilterVisibility(MileageTrackerExportDateRangeFilterDialog dialog, int option) {
        filterOption = option;
        switch (option) {
            case 1:
                dialog.tripTypeFilterLayout.setVisibility(View.VISIBLE);
                dialog.payerFilterLayout.setVisibility(View.GONE);
                dialog.vehicleFilterLayout.setVisibility(View.GONE);
                dialog.accountFilterLayout.setVisibility(View.GONE);
                break;
            case 2:
                dialog.tripTypeFilterLayout.setVisibility(View.GONE);
                dialog.payerFilterLayout.setVisibility(View.GONE);
                dialog.vehicleFilterLayout.setVisibility(View.VISIBLE);
                dialog.accountFilterLayout.setVisibility(View.GONE);
                break;
            case 3:
                dialog.tripTypeFilterLayout.setVisibility(View.GONE);
                dialog.payerFilterLayout.setVisibility(View.VISIBLE);
                dialog.vehicleFilterLayout.setVisibility(View.GONE);
                dialog.accountFilterLayout.setVisibility(View.GONE);
                break;
            case 4:
                dialog.tripTypeFilterLayout.setVisibility(View.GONE);
                dialog.payerFilterLayout.setVisibility(View.GONE);
                dialog.vehicleFilterLayout.setVisibility(View.GONE);
                dialog.accountFilterLayout.setVisibility(View.VISIBLE);
                break;
            default:
                dialog.tripTypeFilterLayout.setVisibility(View.GONE);
                dialog.payerFilterLayout.setVisibility(View.GONE);
                dialog.vehicleFilterLayout.setVisibility(View.GONE);
                dialog.accountFilterLayout.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Called when the other activity exit and returns something to
     * this one.
     * 
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // These request codes must match the ones passed to startActivityForResult in onClick.
        // The "id" extra must be a decimal string, or parseInt throws NumberFormatException.
        if (requestCode == 301) {
            //Item select is sent back.
            if (resultCode == RESULT_OK) {
                // The cast requires the "id" extra to be stored as a String. The name is shown in
                // the field, and the parsed id replaces the static payerId that OK later saves.
                payerEditText.setText(data.getCharSequenceExtra("name"));
                payerId = Integer.parseInt((String)data.getCharSequenceExtra("id")) ;
            }

        } else if (requestCode == 302) {
            //Item select is sent back.
            if (resultCode == RESULT_OK) {
                vehicleEditText.setText(data.getCharSequenceExtra("name"));
                vehicleId = Integer.parseInt((String)data.getCharSequenceExtra("id")) ;
            }

        } else if (requestCode == 303) {
            //Item select is sent back.
            if (resultCode == RESULT_OK) {
                accountEditText.setText(data.getCharSequenceExtra("name"));
                accountId = Integer.parseInt((String)data.getCharSequenceExtra("id")) ;
            }

        }

    }


    /**
     * Responding on button click
     */
    public void onClick(View view){
        
        // Ids 2, 4 and 6 match the cases in onCreateDialog. The activity builds each dialog on
        // first use and calls onPrepareDialog before every showing.
        if(view.equals(this.startDateButton)){
            showDialog(2);
        } else if (view.equals(this.endDateButton)){
            showDialog(4);
        } else if (view.equals(this.specificDateButton)){
            showDialog(6);
        } else if (view.equals(this.cancelButton)){
            // Both buttons are disabled so that a second tap cannot run the OK branch and set a
            // different result before finish takes effect.
            this.okButton.setEnabled(false);
            this.cancelButton.setText("Wait");
            this.cancelButton.setEnabled(false);
            Intent i = new Intent().setAction("Canceled!");
            setResult(RESULT_CANCELED, i);
            finish();
        } else if (view.equals(this.okButton)){
            // The exported dates are whatever the labels show at this moment. They start as
            // today's date and change only after a picked date updates the date fields and the
            // labels.
            startDateText = this.startDateLabel.getText().toString();
            endDateText = this.endDateLabel.getText().toString();
            specificDateText = this.specificDateLabel.getText().toString();

            //Save preferences
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor editor = preferences.edit();
            // Each spinner position is saved only when its view was found. These keys are read
            // back in onCreate.
            if(this.timePeriodSpinner!=null){
                editor.putInt("last_used_timeperiodtype", this.timePeriodSpinner.getSelectedItemPosition());
            }
            if(this.fileTypeSpinner!=null){
                editor.putInt("last_used_filetype", this.fileTypeSpinner.getSelectedItemPosition());
            }
            if(this.filterOptionSpinner!=null){
                editor.putInt("last_used_filter_option", this.filterOptionSpinner.getSelectedItemPosition());
            }
            if(this.tripTypeSpinner!=null){
                editor.putInt("last_used_trip_type_position", this.tripTypeSpinner.getSelectedItemPosition());
            }
            // An id is written only when one was chosen. A value stored in an earlier session
            // therefore stays in preferences when nothing is picked now.
            if(vehicleId!=-1){
                editor.putInt("last_used_filter_vehicleid", vehicleId);
            }
            if(payerId!=-1){
                editor.putInt("last_used_filter_payerid", payerId);
            }
            if(accountId!=-1){
                editor.putInt("last_used_filter_accountid", accountId);
            }

            // commit writes synchronously, so the values are stored before finish closes the
            // activity.
            editor.commit();

            this.okButton.setText("Wait");
            this.okButton.setEnabled(false);
            this.cancelButton.setEnabled(false);
            Intent i = new Intent().setAction("Date Selected!");
            setResult(RESULT_OK, i);
            finish();
        } else if(view.equals(this.vehicleEditText)){
            // The request codes 302 (vehicle), 301 (payer) and 303 (account) must match the
            // branches in onActivityResult.
            Intent i = new Intent();
            i.setClass(this, MileageTrackerEditVehicleItem.class);
            startActivityForResult(i, 302);
        } else if(view.equals(this.payerEditText)){
            Intent i = new Intent();
            i.setClass(this, MileageTrackerEditPayerItem.class);
            startActivityForResult(i, 301);
        } else if(view.equals(this.accountEditText)){
            Intent i = new Intent();
            i.setClass(this, MileageTrackerEditAccountItem.class);
            startActivityForResult(i, 303);
        }

    }


    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must contain every id looked up below. Otherwise findViewById returns null
        // and the setOnClickListener calls throw.
        setContentView(R.layout.export_date_filter_frm);

        //Setup layout elements
        this.startDateLayout = (LinearLayout) findViewById(R.id.LinearLayout_start_date);
        this.endDateLayout = (LinearLayout) findViewById(R.id.LinearLayout_end_date);
        this.specificDateLayout = (LinearLayout) findViewById(R.id.LinearLayout_specific_date);
        this.tripTypeFilterLayout = (LinearLayout) findViewById(R.id.LinearLayoutFilterTripType);
        this.payerFilterLayout = (LinearLayout) findViewById(R.id.LinearLayoutFilterPayer);
        this.vehicleFilterLayout = (LinearLayout) findViewById(R.id.LinearLayoutFilterVehicle);
        this.accountFilterLayout = (LinearLayout) findViewById(R.id.LinearLayoutFilterAccount);

        //Setup listeners
        this.vehicleEditText = (EditText) findViewById(R.id.edittext_FilterVehicle);
        this.vehicleEditText.setOnClickListener(this);
        this.payerEditText = (EditText) findViewById(R.id.edittext_FilterPayer);
        this.payerEditText.setOnClickListener(this);
        this.accountEditText = (EditText) findViewById(R.id.edittext_FilterAccount);
        this.accountEditText.setOnClickListener(this);

        this.startDateButton = (Button)findViewById(R.id.BtnDate);
        this.startDateButton.setOnClickListener(this);
        this.endDateButton = (Button)findViewById(R.id.BtnDate1);
        this.endDateButton.setOnClickListener(this);
        this.specificDateButton = (Button)findViewById(R.id.BtnDate_specific);
        this.specificDateButton.setOnClickListener(this);
        this.cancelButton = (Button)findViewById(R.id.BtnCancel);
        this.cancelButton.setOnClickListener(this);
        this.okButton = (Button)findViewById(R.id.BtnOK);
        this.okButton.setOnClickListener(this);

        this.startDateLabel = (TextView) findViewById(R.id.vdate);
        this.endDateLabel = (TextView) findViewById(R.id.vdate1);
        this.specificDateLabel = (TextView) findViewById(R.id.vdate_specific);

        // get the current date
        final Calendar c = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.MONTH is 0-based, so adding 1 gives months 1 to 12. All three dates start at
        // the current date in the default time zone.
        this.startYear = c.get(Calendar.YEAR);
        this.startMonth = c.get(Calendar.MONTH) + 1;
        this.startDay = c.get(Calendar.DAY_OF_MONTH);
        this.endYear = c.get(Calendar.YEAR);
        this.endMonth = c.get(Calendar.MONTH) + 1;
        this.endDay = c.get(Calendar.DAY_OF_MONTH);
        this.specificYear = c.get(Calendar.YEAR);
        this.specificMonth = c.get(Calendar.MONTH) + 1;
        this.specificDay = c.get(Calendar.DAY_OF_MONTH);

        // display the current date
        updateDateLabels();

        //Set-up timePeriodType spinner
         this.timePeriodSpinner = (Spinner) findViewById(R.id.Spinner01);
         ArrayAdapter<CharSequence> timePeriodAdapter = ArrayAdapter.createFromResource(
                 this, R.array.date_range_items, android.R.layout.simple_spinner_item);
         timePeriodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.timePeriodSpinner.setAdapter(timePeriodAdapter);
         // Each spinner's listener receives this activity, which gives it access to the layouts
         // that the static helper methods toggle.
         this.timePeriodSpinner.setOnItemSelectedListener(new ExportDateRangeSpinnerListener(this));

         //Set-up fileType spinner
         this.fileTypeSpinner = (Spinner) findViewById(R.id.Spinner21);
         ArrayAdapter<CharSequence> fileTypeAdapter = ArrayAdapter.createFromResource(
                 this, R.array.file_type_items, android.R.layout.simple_spinner_item);
         fileTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.fileTypeSpinner.setAdapter(fileTypeAdapter);
         this.fileTypeSpinner.setOnItemSelectedListener(new ExportSelectionListener(this));

         //Set-up filter spinner
         this.filterOptionSpinner = (Spinner) findViewById(R.id.SpinnerFilterOptions);
         ArrayAdapter<CharSequence> filterAdapter = ArrayAdapter.createFromResource(
                 this, R.array.filter_items, android.R.layout.simple_spinner_item);
         filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.filterOptionSpinner.setAdapter(filterAdapter);
         this.filterOptionSpinner.setOnItemSelectedListener(new ExportDateRangeFilterListener(this));

         //Set-up trip type spinner
         this.tripTypeSpinner = (Spinner) findViewById(R.id.SpinnerFilterTripType);
         ArrayAdapter<CharSequence> tripTypeAdapter = ArrayAdapter.createFromResource(
                 this, R.array.account_type_items, android.R.layout.simple_spinner_item);
         tripTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         this.tripTypeSpinner.setAdapter(tripTypeAdapter);
         this.tripTypeSpinner.setOnItemSelectedListener(new ExportDateRangeSelectListener(this));

         //Load preferences
         SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
         // Every key defaults to 0 when nothing has been saved, which selects the first item of
         // each spinner.
         int timePeriodTypePosition = preferences.getInt("last_used_timeperiodtype", 0);
         int fileTypePosition = preferences.getInt("last_used_filetype", 0);
         int fxFilterPosition = preferences.getInt("last_used_filter_option", 0);
         int fxTripTypePostion = preferences.getInt("last_used_trip_type_position", 0);

         // A saved position outside the accepted range is ignored, and the spinner keeps its
         // default first item. For example, a stored 9 for the time period is skipped.
         if(0<=timePeriodTypePosition
                 && timePeriodTypePosition<=8){
             this.timePeriodSpinner.setSelection(timePeriodTypePosition);
         }

         if(0<=fileTypePosition
                 && fileTypePosition<=1){
             this.fileTypeSpinner.setSelection(fileTypePosition);
         }

         if(0<=fxFilterPosition
                 && fxFilterPosition<=4){
             this.filterOptionSpinner.setSelection(fxFilterPosition);
             //Based on what the this.filterOption Position is, and with
             //what option was choosen to filter the export,
             //load up preferences.
             switch(fxFilterPosition){
                 case 1:
                     // The test requires a position from 1 to 4, so a saved trip type position of
                     // 0 is not reapplied here.
                     if(0<fxTripTypePostion
                             && fxTripTypePostion<=4){
                         this.tripTypeSpinner.setSelection(fxTripTypePostion);
                     }
                     break;
                 case 2:
                     // The static id is replaced with the saved one, or with -1 when no id was
                     // saved. Only a positive id leads to a database lookup.
                     MileageTrackerExportDateRangeFilterDialog.vehicleId = preferences.getInt("last_used_filter_vehicleid", -1);
                     // Only a positive id is looked up.
                     if(0<MileageTrackerExportDateRangeFilterDialog.vehicleId){
                         // getInstance is called for its effect before the static getVehicle
                         // query, so the two calls must stay in this order.
                         DataAccess.getInstance(getBaseContext());
                         Cursor cur = DataAccess.getVehicle(
                             MileageTrackerExportDateRangeFilterDialog.vehicleId);
                         if(cur!=null && 0<cur.getCount()){
                             cur.moveToFirst();
                             // The vehicle name is read from cursor column 2. The payer lookup
                             // below uses the same column, but the account lookup uses column 1.
                             final String name = cur.getString(2);
                             this.vehicleEditText.setText(name);
                         }
                         // The cursor is closed whether or not it held a row.
                         if(cur!=null)
                             cur.close();
                     }
                     break;
                 case 3:
                     // Restores the payer the same way as the vehicle: the saved id replaces the
                     // static field, and only a positive id is looked up.
                     payerId = preferences.getInt("last_used_filter_payerid", -1);
                     if(0<payerId){
                         DataAccess.getInstance(getBaseContext());
                         Cursor cur = DataAccess.getPayerPayee(payerId);
                         if(cur!=null && 0<cur.getCount()){
                             cur.moveToFirst();
                             final String name = cur.getString(2);
                             this.payerEditText.setText(name);
                         }
                         if(cur!=null)
                             cur.close();
                     }
                     break;
                 case 4:
                     accountId = preferences.getInt("last_used_filter_accountid", -1);
                     // Id 0 shows fixed text without a query. Ids from 2 to 9979 are looked up. Id
                     // -1, id 1 and ids of 9980 or more leave the field empty, although accountId
                     // still holds the restored value.
                     if(accountId==0){
                         this.accountEditText.setText("Default Account");
                     }else if(1<accountId
                             &&accountId<9980){
                         DataAccess.getInstance(getBaseContext());
                         Cursor cur = DataAccess.getAccount(
                             accountId);
                         if(cur!=null && 0<cur.getCount()){
                             cur.moveToFirst();
                             final String name = cur.getString(1);
                             this.accountEditText.setText(name);
                         }
                         if(cur!=null)
                             cur.close();
                     }
                     break;
                 default:
                     break;
             }

         }//end if

    }


    //Called to create the date picker dialogs.
    protected Dialog onCreateDialog(int id) {
        // An id with no case here returns null.
        Dialog dialog = null;
        switch (id) {
            case 2:
                // set date picker as current date
                dialog = new DatePickerDialog(this, this.startDateListener, startYear,
                        startMonth - 1, startDay);
                break;
            case 4:
                // set date picker as current date
                dialog = new DatePickerDialog(this, this.endDateListener, endYear,
                        endMonth - 1, endDay);
                break;
            case 6:
                // set date picker as current date
                dialog = new DatePickerDialog(this, this.specificDateListener, specificYear,
                        specificMonth - 1, specificDay);
                break;
        }
        return dialog;
    }


    /**
     * Runs before each showing of a dialog. It resets a dialog that was created earlier to the
     * current date fields, so the picker shows the latest stored date rather than the one it was
     * created with.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            // Ids 1, 3 and 5 cast the dialog to TimePickerDialog and set it to 0:00.
            // onCreateDialog builds no dialog for these ids.
            case 1:
                ((TimePickerDialog) dialog).updateTime(0, 0);
                break;
            case 2:

                ((DatePickerDialog) dialog).updateDate(startYear, startMonth - 1,
                        startDay);
                break;

            case 3:
                ((TimePickerDialog) dialog).updateTime(0, 0);
                break;
            case 4:

                ((DatePickerDialog) dialog).updateDate(endYear, endMonth - 1,
                        endDay);
                break;

            case 5:
                ((TimePickerDialog) dialog).updateTime(0, 0);
                break;
            case 6:

                ((DatePickerDialog) dialog).updateDate(specificYear, specificMonth - 1,
                        specificDay);
                break;
        }
    }

}
