/*
 * Stores trips, vehicles, payer/payee entries, accounts and users in one private SQLite file,
 * MileageTracker.db, and exposes them through static methods. getInstance opens the file into a
 * static field that every other method reads directly, so it must succeed before any other call.
 * closeDatabase clears that field, and the next getInstance reopens the file.
 * createTablesIfMissing builds and seeds the schema on a fresh file, while upgradeSchema and
 * addOtherFeesColumnIfMissing add tables and columns to older files. Query methods hand back open
 * Cursors for the caller to close; the summary methods read and close their own cursor and return
 * text.
 */
package com.zensazo.android.mileagetracker;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zensazo.android.finance.liberary.util.CommonUtils;

/**
 * All behaviour is in static methods that share the static database handle; the single instance is
 * only a marker that the open succeeded.
 */
public final class DataAccess {
	/**
	 * Set only when the private constructor returns normally; getInstance resets it to null when
	 * opening throws.
	 */
	private static DataAccess instance = null;
	/**
	 * Shared handle used by every static method; it stays null until getInstance succeeds and
	 * again after closeDatabase, so calls made in those states throw NullPointerException.
	 */
	private static SQLiteDatabase database = null;
	/**
	 * Kept so the constructor can show its alert when opening fails.
	 */
	private Context context;
	
	/**
	 * Returns the highest trip id below 9980. An aggregate query always yields one row, so -1 is
	 * left only if the cursor itself is null.
	 */
	public static int getMaxTripId()
	{
		    Cursor mover = database.query("triplog", new String[]{"max(_id)"}, "_id is not null and _id<9980", null, null, null, null);
			int id=-1;
			if(mover!=null && mover.getCount()>0) {
				mover.moveToFirst();
				id=mover.getInt(0);
			    mover.close();
			}
	   return id;
	}
	
	
	/**
	 * Returns every triplog column for trips whose sdate falls between the two strings, compared
	 * as text. If buildFilterClause yields a clause, it is ANDed into the range. Unlike the date
	 * queries below, this method does not also try a form without leading zeros.
	 */
	public static Cursor queryTripsByDateRange(String startDateRange, String endDateRange, int filterType, int filterId) {
		String filterClause = buildFilterClause(filterType, filterId);
		if(filterClause==null) {
			return database
				.query("triplog", 
					new String[] {"_id","vehicleid","start_odometer","stop_odometer","mileage","rate","reimburse","userid","sdate","stime","sdate1","stime1","itinerary","desc","payerpayeeid","otherfees","accountid"},
					"(sdate >= '"+startDateRange+"' and sdate <= '"+endDateRange+"')", null, null, null, null);
		}
		else {
            // Uses the filter codes of buildFilterClause (1 to 4), not the 4 to 7 codes used by
            // the query and summary methods below.
            return database
            			.query("triplog", 
             				new String[] {"_id","vehicleid","start_odometer","stop_odometer","mileage","rate","reimburse","userid","sdate","stime","sdate1","stime1","itinerary","desc","payerpayeeid","otherfees","accountid"},
            				"(sdate >= '"+startDateRange+"' and sdate <= '"+endDateRange+"' and "+filterClause+")", null, null, null, null);
		}
	}
	
	   /**
	    * Matches trips on one date key, joined to vehicleitem through vehicleid. Trips whose
	    * vehicleid has no vehicleitem row are dropped by the join. The sort code is turned into an
	    * ORDER BY string by CommonUtils.
	    */
	   public static Cursor queryTripsOnDate(String date, boolean exactMatch, int sort) {
		   // Dates may be stored with or without leading zeros. Replacing "-0" with "-" turns a
		   // part such as "-03" into "-3", so both stored forms are matched.
		   String date_small=date.replace("-0", "-");
		   // Prefix mode: 'key-%' matches any sdate that starts with the key followed by a hyphen,
		   // such as every day inside a month key.
		   String select = "(a.sdate like '"+date+"-%' or a.sdate like '"+date_small+"-%')";
		   // Exact mode compares the whole sdate, in both the padded and the unpadded form.
		   if(exactMatch) select="(a.sdate = '"+date+"' or a.sdate = '"+date_small+"')";
		   String order = CommonUtils.getSortOrder(sort);
	       // Returns mileage divided by 100.0 and cast to text, and reuses the alias sdate for the
	       // date and time joined by a space; callers reading the sdate column get that combined
	       // string.
	       return database
    		   	.query("triplog a,vehicleitem b", 
    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
    			   			"a.vehicleid=b._id and "+select, 
    			   			null, 										//where args
							null, 												//groupby
							null, 												//having
							order);												//order by
       }   
	   
	   /**
	    * Same date matching as queryTripsOnDate, narrowed by one id column chosen by filterType.
	    * The filterId is added without a range check, so 0 or a negative id is used as given.
	    */
	   public static Cursor queryTripsOnDateFiltered(String date, boolean exactMatch, int filterType, int filterId, int sort) {
		   String date_small=date.replace("-0", "-");
		   String select = "(a.sdate like '"+date+"-%' or a.sdate like '"+date_small+"-%')";
		   if(exactMatch) select="(a.sdate = '"+date+"' or a.sdate = '"+date_small+"')";
		   String order = CommonUtils.getSortOrder(sort);
		   // Filter codes here run 4 to 7; any other value returns the unfiltered query.
		   switch(filterType) {
		   case 4: //userid
		       return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select+" and a.userid="+filterId, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   // Code 5 restricts on the trip's vehicleid.
		   case 5: //vehicleid
		       return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select+" and a.vehicleid="+filterId, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   // Code 6 restricts on the trip's payerpayeeid.
		   case 6: //payerpayeeid
		       return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select+" and a.payerpayeeid="+filterId, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   // Code 7 restricts on the trip's accountid.
		   case 7: //accountid
		       return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select+" and a.accountid="+filterId, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   // Any code outside 4 to 7 falls through to no filter at all.
		   default:
			   return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);
		   }
	   }
	   
	   /**
	    * Matches trips whose sdate equals any of the first seven entries of dateGroup, in padded
	    * or unpadded form. The array needs at least seven elements or an
	    * ArrayIndexOutOfBoundsException is thrown; extra entries are ignored.
	    */
	   public static Cursor queryTripsForDates(String[] dateGroup, int sort) {
		   String select = "(a.sdate = '"+dateGroup[0]+"' or " +
		   "a.sdate = '"+dateGroup[1]+"' or " +
		   "a.sdate = '"+dateGroup[2]+"' or " +
		   "a.sdate = '"+dateGroup[3]+"' or " +
		   "a.sdate = '"+dateGroup[4]+"' or " +
		   "a.sdate = '"+dateGroup[5]+"' or " +
		   "a.sdate = '"+dateGroup[6]+"'" +
		   " or + a.sdate = '"+dateGroup[0].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[1].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[2].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[3].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[4].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[5].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[6].replace("-0", "-")+"')";
		   // Ordering comes from the same CommonUtils sort code as the single-date queries.
		   String order = CommonUtils.getSortOrder(sort);
	       return database
    		   	.query("triplog a,vehicleitem b", 
    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
    			   			"a.vehicleid=b._id and "+select, 
    			   			null, 										//where args
							null, 												//groupby
							null, 												//having
							order);												//order by
       }   

	   /**
	    * The seven-date match of queryTripsForDates, narrowed by the 4 to 7 filter codes used in
	    * queryTripsOnDateFiltered.
	    */
	   public static Cursor queryTripsForDatesFiltered(String[] dateGroup, int filterType, int filterId, int sort) {
		   String select = "(a.sdate = '"+dateGroup[0]+"' or " +
		   "a.sdate = '"+dateGroup[1]+"' or " +
		   "a.sdate = '"+dateGroup[2]+"' or " +
		   "a.sdate = '"+dateGroup[3]+"' or " +
		   "a.sdate = '"+dateGroup[4]+"' or " +
		   "a.sdate = '"+dateGroup[5]+"' or " +
		   "a.sdate = '"+dateGroup[6]+"'" +
		   " or + a.sdate = '"+dateGroup[0].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[1].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[2].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[3].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[4].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[5].replace("-0", "-")+"'"+
		   " or a.sdate = '"+dateGroup[6].replace("-0", "-")+"')";
		   String order = CommonUtils.getSortOrder(sort);
		   // Each case repeats the same projection and join; only the trailing id condition
		   // differs.
		   switch(filterType) {
		   case 4: //userid
		       return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select+" and a.userid="+filterId, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   case 5: //vehicleid
		       return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select+" and a.vehicleid="+filterId, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   case 6: //payerpayeeid
		       return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select+" and a.payerpayeeid="+filterId, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   case 7: //accountid
		       return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select+" and a.accountid="+filterId, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   default:
			   return database
	    		   	.query("triplog a,vehicleitem b", 
	    			   			new String[] {"a._id _id","a.rowid rowid","vehicleid","b.name name", "b._id bid", "mileage/100.0||'' mileage", "sdate||' '||stime sdate", "itinerary"}, 
	    			   			"a.vehicleid=b._id and "+select, 
	    			   			null, 										//where args
								null, 												//groupby
								null, 												//having
								order);	
		   }
	   }
	   
	   /**
	    * Opens the database when there is no instance or the shared handle is null or closed.
	    * Otherwise it returns the existing instance.
	    */
	   public static DataAccess getInstance(Context con) {
	    	// Reopening is triggered by the state of the handle as well as the instance, so a
	    	// handle closed elsewhere is replaced on the next call.
	    	if(instance==null || database==null || !database.isOpen())	{
	    			try {
	    		      	// The constructor shows an alert and rethrows on failure. That exception
	    		      	// is caught here, and callers receive null.
	    		      	instance = new DataAccess(con);
	    			} catch(SQLiteException e) {
	    				instance=null;
	    			}
	    		}
	    	return instance;
	    }
	    
	    /**
	     * Sums mileage and reimbursement for every trip whose sdate starts with the month key,
	     * optionally filtered by the 4 to 7 codes. unitFlag picks which sum to return: 0 returns
	     * reimbursement and anything else returns mileage.
	     */
	    public static String getMonthlyTotalText(String monthgroup, int filterType, int filterId, int unitFlag) {
	    	// A month key such as "...-07" also matches rows stored as "...-7", because "-0" is
	    	// replaced by "-".
	    	String where = "(a.sdate like '"+monthgroup+"-%' or a.sdate like '"+monthgroup.replace("-0", "-")+"-%')";
	    	
	    	Cursor mover;
	    	switch(filterType) {
	    	case 4: //userid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+where+" and a.userid="+filterId, null, null, null, null);
	 	    		break;
	    	case 5: //vehicleid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+where+" and a.vehicleid="+filterId, null, null, null, null);
	 	    		break;
	    	case 6: //payerpayeeid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+where+" and a.payerpayeeid="+filterId, null, null, null, null);
	 	    		break;
	    	case 7: //accountid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+where+" and a.accountid="+filterId, null, null, null, null);
	 	    		break;
	    	default:
	    		 mover = database.query("triplog a,vehicleitem b", 
		    	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"},
		    	             		"a.vehicleid=b._id and "+where, null, null, null, null);
		    		break;
	    	
	    	}
	       
	       // Stays empty when the cursor is null.
	       String total="";
	   	   if(mover!=null) {
	   		   mover.moveToFirst();
	   		   // The aggregate gives one row, so the loop runs once. Example: a stored
	   		   // reimbursement sum of 1250 becomes "12.5" after the division by 100.0, the text
	   		   // cast and getFloat.
	   		   while(!mover.isAfterLast())  {
	   			   if(unitFlag==0)
	   			       total=""+mover.getFloat(1); 
	   		   		else
	   		   			total=""+mover.getFloat(0);
	   			   mover.moveToNext();
	   		   }	  
	   	       mover.close();
	   	   }
	   	   return total;
	    }
	    
	    
	    /**
	     * Builds "Mileage:<m> Reimbursement:<r>" for one date key. exactMatch chooses between
	     * equality on sdate and the 'key-%' prefix match.
	     */
	    public static String getMonthlySummaryText(String monthgroup, boolean exactMatch, int filterType, int filterId) {
	        // The unpadded form is used in both the exact and the prefix clauses.
	        String monthgroup_small=monthgroup.replace("-0", "-");
	    	String where = "(a.sdate = '"+monthgroup+"' or a.sdate = '"+monthgroup_small+"')";
	    	String prefixWhere="(a.sdate like '"+monthgroup+"-%' or a.sdate like '"+monthgroup_small+"-%')";
	    	// Starts from the exact clause and swaps in the prefix clause only when exactMatch is
	    	// false.
	    	if(!exactMatch) where=prefixWhere;
	    	
	    	Cursor mover;
	    	switch(filterType) {
	    	case 4: //userid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+where+" and a.userid="+filterId, null, null, null, null);
	 	    		break;
	    	case 5: //vehicleid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+where+" and a.vehicleid="+filterId, null, null, null, null);
	 	    		break;
	    	case 6: //payerpayeeid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+where+" and a.payerpayeeid="+filterId, null, null, null, null);
	 	    		break;
	    	case 7: //accountid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+where+" and a.accountid="+filterId, null, null, null, null);
	 	    		break;
	    	default:
	    		 mover = database.query("triplog a,vehicleitem b", 
		    	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"},
		    	             		"a.vehicleid=b._id and "+where, null, null, null, null);
		    		break;
	    	
	    	}
	       
	       // Returns an empty string if the cursor is null; otherwise it holds the values read
	       // from the single aggregate row.
	       String summary="";
	   	   if(mover!=null) {
	   		   mover.moveToFirst();
	   		   while(!mover.isAfterLast())  {
	   			  // Both values pass through getFloat, so a sum of 500 hundredths prints as "5.0".
	   			  summary="Mileage:"+mover.getFloat(0)+" Reimbursement:"+mover.getFloat(1);
	   			  mover.moveToNext();
	   		   }	  
	   	       mover.close();
	   	   }
	   	   return summary;
	    }
	    
	    /**
	     * Builds the mileage and reimbursement summary text for the first seven dates of
	     * dateGroup, with the same filter codes and the same padded/unpadded matching as
	     * queryTripsForDatesFiltered.
	     */
	    public static String getDatesSummaryText(String[] dateGroup, int filterType, int filterId) {
	    	String select = "(a.sdate = '"+dateGroup[0]+"' or " +
	    			   "a.sdate = '"+dateGroup[1]+"' or " +
	    			   "a.sdate = '"+dateGroup[2]+"' or " +
	    			   "a.sdate = '"+dateGroup[3]+"' or " +
	    			   "a.sdate = '"+dateGroup[4]+"' or " +
	    			   "a.sdate = '"+dateGroup[5]+"' or " +
	    			   "a.sdate = '"+dateGroup[6]+"'" +
	    			   " or + a.sdate = '"+dateGroup[0].replace("-0", "-")+"'"+
	    			   " or a.sdate = '"+dateGroup[1].replace("-0", "-")+"'"+
	    			   " or a.sdate = '"+dateGroup[2].replace("-0", "-")+"'"+
	    			   " or a.sdate = '"+dateGroup[3].replace("-0", "-")+"'"+
	    			   " or a.sdate = '"+dateGroup[4].replace("-0", "-")+"'"+
	    			   " or a.sdate = '"+dateGroup[5].replace("-0", "-")+"'"+
	    			   " or a.sdate = '"+dateGroup[6].replace("-0", "-")+"')";
	    	
	    	Cursor mover;
	    	switch(filterType) {
	    	case 4: //userid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+select+" and a.userid="+filterId, null, null, null, null);
	 	    		break;
	    	case 5: //vehicleid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+select+" and a.vehicleid="+filterId, null, null, null, null);
	 	    		break;
	    	case 6: //payerpayeeid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+select+" and a.payerpayeeid="+filterId, null, null, null, null);
	 	    		break;
	    	case 7: //accountid
	 	         mover = database.query("triplog a,vehicleitem b", 
	 	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	 	             		"a.vehicleid=b._id and "+select+" and a.accountid="+filterId, null, null, null, null);
	 	    		break;
	    	default:
	    		 mover = database.query("triplog a,vehicleitem b", 
		    	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	    	             		"a.vehicleid=b._id and "+select, null, null, null, null);
		    		break;
	    	}
	       
	       String summary="";
	   	   if(mover!=null) {
	   		   mover.moveToFirst();
	   		   while(!mover.isAfterLast())  {
	   			  summary="Mileage:"+mover.getFloat(0)+" Reimbursement:"+mover.getFloat(1);
	   			  mover.moveToNext();
	   		   }	  
	   	       mover.close();
	   	   }
	   	   return summary;
	    }
	    
	    /**
	     * Deletes only the vehicleitem row. Trips that point to it remain, and they drop out of
	     * the joined trip queries because the join no longer finds a match.
	     */
	    public static void deleteVehicle(int id) {
			database.execSQL("delete from vehicleitem where _id="+id);
		}
	    
	    /**
	     * Overwrites the stored odometer; compare increaseVehicleOdometer, which adds to it.
	     */
	    public static void setVehicleLastOdometer(int newLastOdometer, int id) {
			database.execSQL("update vehicleitem set lastodometer="+newLastOdometer+" where _id="+id);
		}
	    
	    /**
	     * Picks the next id as one more than the largest id below 9980, so seeded rows at 9980 and
	     * above never push new ids up. With the seed data (ids 0-8 and 50-56) the new id is 57.
	     * The new row gets pid 1, the id of the seeded 'Payer' row.
	     */
	    public static void insertPayerPayee(String name) {
			Cursor mover = database.query("payerpayeeitem", new String[]{"max(_id)+1"}, "_id is not null and _id<9980", null, null, null, null);
			int id=-1;
			if(mover!=null && mover.getCount()>0) {
				mover.moveToFirst();
				id=mover.getInt(0);
				// The name is bound as a parameter; the computed id is concatenated into the SQL.
				database.execSQL("insert into payerpayeeitem values (" + id +",1,?)", new Object[] {name});
		    	mover.close();
			}
		}
	    
	    /**
	     * Same id scheme as insertPayerPayee. With the seeded vehicles 0, 2, 3, 4, 9989 and 9999,
	     * the first new id is 5. The caller supplies the parent, and the last odometer starts at
	     * 0.
	     */
	    public static void insertVehicle(String name, int parentid) {
	    		Cursor mover = database.query("vehicleitem", new String[]{"max(_id)+1"}, "_id is not null and _id<9980", null, null, null, null);
				int id=-1;
				if(mover!=null && mover.getCount()>0) {
					mover.moveToFirst();
					id=mover.getInt(0);
					database.execSQL("insert into vehicleitem values (" + id +","+parentid+",?,0)", new Object[] {name});
			    	mover.close();
				}
		}
	    
	    /**
	     * Rewrites every column of the trip with id tripid. Numeric fields are concatenated into
	     * the SQL; the six text fields are bound in the order of the ? placeholders.
	     */
	    public static boolean updateTrip(int tripid, int vehicleid, int start_odometer, int stop_odometer, int mileage, int rate, int reimburse, int userid, String sdate, String stime, String sdate1, String stime1, String itinerary, String desc, int payerpayeeid, int otherfees, int accountid)
		{
	    	boolean returnValue=false;
	    	try {
		    	String sql="update triplog "+
						"set vehicleid="+vehicleid+", "+
						"start_odometer ="+start_odometer+", "+
						"stop_odometer ="+stop_odometer+", "+
						"mileage ="+mileage+", "+
						"rate ="+rate+", "+
						"reimburse ="+reimburse+", "+
						"userid ="+userid+", "+
						"sdate = ?, "+
						"stime = ?, "+
						"sdate1 = ?, "+
						"stime1 = ?, "+
						"itinerary = ?, "+
						"desc = ?, "+
						"payerpayeeid ="+payerpayeeid+", "+
						"otherfees ="+otherfees+", "+
						"accountid ="+accountid+" "+
						"where _id="+tripid;
		    	// The bound array must follow the placeholder order sdate, stime, sdate1, stime1,
		    	// itinerary, desc, or the values land in the wrong columns.
		    	database.execSQL(sql, new Object[] {sdate, stime, sdate1, stime1, itinerary, desc});
		    	// True means execSQL did not throw, even when no row matched tripid.
		    	returnValue=true;
	    	}
	    	catch(Exception e) { }
	    	return returnValue;
		}
	    
	    /**
	     * Inserts a new trip with positional values. The null first value lets the autoincrement
	     * _id assign the key. Positions must match the table's column order: the 17 columns of
	     * createTripTable, or on an upgraded file the order in which otherfees and accountid were
	     * added.
	     */
	    public static boolean insertTrip(int vehicleid, int start_odometer, int stop_odometer, int mileage, int rate, int reimburse, int userid, String sdate, String stime, String sdate1, String stime1, String itinerary, String desc, int payerpayeeid, int otherfees, int accountid)
		{
	    	boolean returnValue=false;
	    	try {
		    	// The six text fields are bound through ?; the ints are concatenated.
		    	String sql="insert into triplog values(null,"+vehicleid+","+start_odometer+","+stop_odometer+","+mileage+","+rate+","+reimburse+","+userid+",?,?,?,?,?,?,"+payerpayeeid+","+otherfees+","+accountid+")";
		    	database.execSQL(sql, new Object[] {sdate, stime, sdate1, stime1, itinerary, desc});
		    	returnValue=true;
	    	} 
	    	catch(Exception e) {}
	    	return returnValue;
		}

	    
		/**
		 * Tests for a column by compiling a SELECT of it. SQLite raises an error for an unknown
		 * column or table, which is caught and leaves the result false. No rows are read, so the
		 * cost is only the statement preparation.
		 */
		public static boolean columnExists(String tableName, String columnName)
		{
			Cursor c=null;
			boolean columnExists = false;
			try
			{
				c = database.rawQuery("SELECT " + columnName + " FROM " + tableName, null);
				columnExists = true;
			}
			catch (Exception e)
		    {
			}
			finally {
				if (c != null)
					c.close();
			}
			return columnExists;
		}

	    
		/**
		 * Returns 0 both when no vehicle has that id and when its stored odometer is 0.
		 */
		public static int getVehicleLastOdometer(int vehicleid)
		{
			Cursor mover = database.query("vehicleitem", new String[]{"lastodometer"}, "_id="+vehicleid, null, null, null, null);
			int lastodometer=0;    
			if(mover!=null && mover.getCount() > 0) {
				mover.moveToFirst();
				lastodometer= mover.getInt(0);
			}
			if(mover!=null)
				mover.close();
			
			return lastodometer;
		}

		/**
		 * Runs the full schema build and seeding only when sqlite_master has no table named
		 * dailyexpensetrackerconfig. That table serves as a first-run marker.
		 */
		public static void createTablesIfMissing()
		{
			try { 				
				String[] cols = {"type","name"};
				String selection="name='dailyexpensetrackerconfig'";
				Cursor cursor = database.query("sqlite_master", cols, selection, null, null, null, null);
				// The marker table is created first inside this block. On a later run the block is
				// skipped even if a step after it failed.
				if(cursor!=null && cursor.getCount()==0) {
					// Each step sits in its own try, so a failure such as an existing table does
					// not stop the steps after it.
					try {
				        database.execSQL("CREATE TABLE dailyexpensetrackerconfig (_ID INTEGER PRIMARY KEY,NAME TEXT);");
				    }
					catch(Exception e) {}
					
					try {
						// Autoincrement on a new table gives the four seeded users ids 1 to 4 in
						// insert order.
						database.execSQL("Create table tusers (_id integer primary key autoincrement,caption text not null)");
						String sql = "insert into tusers values (null,'Personal')";
						database.execSQL(sql);
						
						sql = "insert into tusers values (null,'Company')";
						database.execSQL(sql);
						
						sql = "insert into tusers values (null,'Charity')";
						database.execSQL(sql);
						
						sql = "insert into tusers values (null,'Medical')";
						database.execSQL(sql);
					}
					catch(Exception e) {}
					
					try {
				        // Vehicles form a tree through PID. Row 0 has a null PID and acts as the
				        // root for the seeded children below.
				        database.execSQL("CREATE TABLE vehicleitem (_ID INTEGER PRIMARY KEY,PID integer,NAME TEXT,LASTODOMETER integer);");
				    }
				    catch(Exception e) {}
					
					
					// Creates triplog with all 17 columns, including otherfees and accountid, so a
					// fresh file needs no upgrade.
					createTripTable();
					
					try {
					    database.execSQL("CREATE TABLE payerpayeeitem (_ID INTEGER PRIMARY KEY,PID integer,NAME TEXT);");
				    }
				    catch(Exception e) {}
				    
				    createAccountTable();
				    
				    try {
						// Fixed ids are used here. Ids 9989 and 9999 sit above the 9980 cutoff
						// that insertVehicle uses when it picks the next id.
						String sql = "insert into vehicleitem values (0, null, 'Vehicle',0)";
						database.execSQL(sql);
						
						sql = "insert into vehicleitem values (2, 0, 'Personal Car', 0)";
						database.execSQL(sql);
						
						sql = "insert into vehicleitem values (3, 0, 'Rental Car', 0)";
						database.execSQL(sql);
						
						sql = "insert into vehicleitem values (4, 0, 'Company Car', 0)";
						database.execSQL(sql);
		
						sql = "insert into vehicleitem values (9989,0,'Add new vehicle...',0)";
						database.execSQL(sql);
		
						sql = "insert into vehicleitem values (9999,0,'Misc.',0)";
						database.execSQL(sql);
					}
					catch(Exception e) {}
					
					try {
						// Two roots share this table: 0 'Payee' with children whose PID is 0, and
						// 1 'Payer' with children whose PID is 1, including the rows from 50
						// upward.
						String sql = "insert into payerpayeeitem values (0, null, 'Payee')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (2, 0, 'Department Store')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (3, 0, 'Gas Station')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (4, 0, 'Grocery Store')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (5, 0, 'Online Store')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (6, 0, 'IRS')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (7, 0, 'Service Provider')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (8, 0, 'Supplier')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (9989,0,'Add new Payee...')";
						database.execSQL(sql);
		
						sql = "insert into payerpayeeitem values (9998,0,'Default Payee')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (9999,0,'Misc.')";
						database.execSQL(sql);
		
						sql = "insert into payerpayeeitem values (1,null,'Payer')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (50, 1, 'Bank')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (51, 1, 'Client')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (52, 1, 'Customer')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (53, 1, 'Company')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (54, 1, 'Government')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (55, 1, 'IRS')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (56, 1, 'Rebate Center')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (9988,1,'Add new Payer...')";
						database.execSQL(sql);
		
						sql = "insert into payerpayeeitem values (9996,1,'Default Payer')";
						database.execSQL(sql);
						
						sql = "insert into payerpayeeitem values (9997,1,'Misc.')";
						database.execSQL(sql);
					}
					catch(Exception e) {}
					
					// Seeds accounts 0, 1 and 9999 into the table created by createAccountTable.
					insertDefaultAccounts();
				}
				if(cursor!=null)
					cursor.close();
			}
			catch(Exception e) {
			}
		}
		
		/**
		 * Adds distance to the stored odometer in SQL, so there is no separate read first; a
		 * negative distance lowers it.
		 */
		public static void increaseVehicleOdometer(int distance, int id) {
			database.execSQL("update vehicleitem set lastodometer=lastodometer+"+distance+" where _id="+id);
		}

	   
	    /**
	     * Next id is one more than the largest id below 9980. With the seeded accounts 0, 1 and
	     * 9999, the first new account gets id 2.
	     */
	    public static void insertAccount(String name) {
			Cursor mover = database.query("accountitem", new String[]{"max(_id)+1"}, "_id is not null and _id<9980", null, null, null, null);
			int id=-1;
			if(mover!=null && mover.getCount()>0) {
				mover.moveToFirst();
				id=mover.getInt(0);
				database.execSQL("insert into accountitem values (" + id +",?)", new Object[] {name});
		    	mover.close();
			}
		}
	    
	    /**
	     * Only the name is bound; the id is concatenated into the SQL.
	     */
	    public static void renameVehicle(String newName, int id) {
			database.execSQL("update vehicleitem set name=? where _id="+id, new Object[] {newName});
		}
	    
	    /**
	     * Calls getInstance first so the shared handle is open before counting. Returns true when
	     * triplog has zero rows.
	     */
	    public static boolean isTripLogEmpty(Context con) {
	    	DataAccess.getInstance(con);
	    	return 0L == DatabaseUtils.queryNumEntries(database, "triplog");
	    }
	
	    /**
	     * When buildFilterClause returns null, the null selection returns every trip.
	     */
	    public static Cursor getTripsByFilter(int filterType, int filterId) {
	    	String filterClause = buildFilterClause(filterType, filterId);
	        return database
	    		.query("triplog", 
	    				new String[] {"_id","vehicleid","start_odometer","stop_odometer","mileage","rate","reimburse","userid","sdate","stime","sdate1","stime1","itinerary","desc","payerpayeeid","otherfees","accountid"}, 
	    				filterClause, null, null, null, null);
		}
	    
	    /**
	     * pid is concatenated as given, so it must be a valid SQL expression such as "0". Results
	     * are sorted by name, which places the seeded 'Add new vehicle...' and 'Misc.' entries
	     * among the others.
	     */
	    public static Cursor getVehiclesByParent(String pid) {
		   return database.query("vehicleitem", 
			   			new String[] { "_id","name"},
			   			"pid="+pid, 
			   			null, 
						null, 
						null, 
						"name");
	   }
	    
	   /**
	    * Closes and clears the shared handle and the instance, so the next getInstance opens the
	    * file again.
	    */
	   public static void closeDatabase() {
		  if(database!=null) {
			  database.close();
			  database=null;
		  }
		  if(instance!=null) {
			  instance=null;
		  }
	   }

	   /**
	    * Removes only the payerpayeeitem row; trips keep whatever payerpayeeid they hold.
	    */
	   public static void deletePayerPayee(int id) {
			database.execSQL("delete from payerpayeeitem where _id="+id);
		}
	   
	   public static void renamePayerPayee(String newName, int id) {
			database.execSQL("update payerpayeeitem set name=? where _id="+id, new Object[] {newName});
		}
	   
       /**
        * Selects rows with no parent; on a seeded file this is only the 'Vehicle' root, id 0.
        */
       public static Cursor getTopLevelVehicles() {
	       return database
	    		.query("vehicleitem",
					new String[] {"_id","name","pid"},
					"pid is null", 
					null, 
					null, 
					null, 
					"pid,_id");
		}
		   
	    /**
	     * pid is concatenated as given and results are ordered by name. Passing "0" lists payees
	     * and "1" lists payers.
	     */
	    public static Cursor getPayerPayeesByParent(String pid) {
			return database
				  .query("payerpayeeitem", 
					   	new String[] { "_id","name"}, 
					   	"pid="+pid, 
					   	null, 
						null, 
						null, 
						"name");
		}
	    
	    /**
	     * Maps filter codes 1 to 4 to userid, vehicleid, payerpayeeid and accountid. It returns
	     * null for any other code, and for ids of 0 or below. Code 4 with id 0 is the one
	     * exception, so the seeded account 0 can be filtered on.
	     */
	    private static String buildFilterClause(int filterType, int filterId) {
	    	// Example: (4, 0) passes and yields "accountid=0"; (2, 0) returns null; (1, 3) yields
	    	// "userid=3".
	    	if(filterId<=0 && !(4==filterType && filterId==0)) return null;
	    	
	    	String filterClause = null;
	    	switch(filterType) {
	    	case 1:
	    		filterClause = "userid="+filterId;
	    		break;
	    	case 2:
	    		filterClause = "vehicleid="+filterId;	
	    		break;
	    	case 3:
	    		filterClause = "payerpayeeid="+filterId;	
	    		break;
	    	case 4:
	    		filterClause = "accountid="+filterId;	
	    		break;
	    	}
	    	
	    	return filterClause;
		}
	    
	   public static void deleteAccount(int id) {
			database.execSQL("delete from accountitem where _id="+id);
		}
	   
	   public static void renameAccount(String newName, int id) {
			database.execSQL("update accountitem set name=? where _id="+id, new Object[] {newName});
		}

	   /**
	    * Returns the account with id 9999, which the seed data names 'Account'.
	    */
	   public static Cursor getMiscAccount() {
		      return database
		      			.query("accountitem",
		      					new String[] {"_id","name"}, 
		      					"_id=9999", 
		      					null, 
		      					null, 
		      					null, 
		      					"_id");
		
	   }
	   
	   /**
	    * Returns one row or none for the id, with columns _id, pid, name and lastodometer.
	    */
	   public static Cursor getVehicle(int id) {
	       return database
	      			.query("vehicleitem", 
	      					new String[] {"_id","pid","name","lastodometer"}, 
	      					"_id="+id, 
	      					null, 
	      					null, 
							null,
							null);
	   }
	   
	   /**
	    * Same totals as getMonthlyTotalText without a filter. unitFlag 0 returns the reimbursement
	    * sum and any other value returns the mileage sum.
	    */
	   public static String getMonthlyTotalsDisplay(String monthgroup, int unitFlag) {
		   String where = "(a.sdate like '"+monthgroup+"-%' or a.sdate like '"+monthgroup.replace("-0", "-")+"-%')";
	       Cursor mover = database.query("triplog a,vehicleitem b", 
	             		new String[] {"sum(mileage)/100.0||'' totalmileage","sum(reimburse)/100.0||'' totalreimburse"}, 
	             		"a.vehicleid=b._id and "+where,
	             		null, null, null, null);
	       
	       String total="";
	   	   if(mover!=null) {
	   		   mover.moveToFirst();
	   		   while(!mover.isAfterLast())  {
	   			   if(unitFlag==0)				   
	   			       total=""+mover.getFloat(1); 
	   		   		else
	   		   			total=""+mover.getFloat(0);
	   			   mover.moveToNext();
	   		   }	  
	   	       mover.close();
	   	   }
	   	   return total;
	    }
	   
	   
	   /**
	    * Tests for a table by compiling a query that returns no rows. SQLite fails to prepare it
	    * when the table is missing, and the caught exception leaves the result false.
	    */
	   private static boolean tableExists(String tableName)
		{
			boolean tableExists = false;
			Cursor c=null;
			try
			{
				c = database.rawQuery("SELECT * FROM " + tableName + " WHERE 1=0", null);

				tableExists = true;
			}
			catch (Exception e)
		    {
			}
			finally {
				if (c != null)
					c.close();
			}
			return tableExists;
		}

	   /**
	    * Includes every account except 9999, so the seeded 'Default Account' (0) and '>>Add new
	    * account...' (1) are both returned, ordered by id.
	    */
	   public static Cursor getAccountsExceptMisc() {
		      return database
		      			.query("accountitem",
		      					new String[] {"_id","name"}, 
		      					"_id<9999", 
		      					null, 
		      					null, 
		      					null, 
		      					"_id");

	   }
	   
	   public static Cursor getPayerPayee(int id) {
	       return database
	      		.query("payerpayeeitem", 
					new String[] {"_id","pid","name"}, 
					"_id="+id, 
					null, 
					null, 
					null, 
					null);
	   }
	   
	   /**
	    * Selects only the row with _id 1, the seeded 'Payer' root, not every row without a parent.
	    */
	   public static Cursor getTopLevelPayerPayees() {
		   return database
		   			.query("payerpayeeitem", 
		   		   			new String[] {"_id","name","pid"}, 
		   		   			"_id=1", 
		   		   			null, 
		   		   			null, 
		   		   			null, 
		   		   			"pid,_id");
	   }
	   
	   public static Cursor getAccount(int id) {
	       return database
	      		.query("accountitem", 
					new String[] {"_id","name"}, 
					"_id="+id, 
					null, 
					null, 
					null, 
					null);
	   }
	   
	   /**
	    * Returns all users in storage order, with the seeded four first when present.
	    */
	   public static Cursor getUsers() {
		   return database
		   		.query("tusers", 
		   				new String[] {"_id","caption"}, 
		   				null, null, null, null, null);
	   }
	   
	   public static Cursor getUser(int userid) {
		   return database
		   		.query("tusers", 
		   				new String[] {"_id","caption"}, 
		   				"_id="+userid, null, null, null, null);
	   }
	   
	   /**
	    * Returns every triplog column for one trip id, in the column order used by insertTrip and
	    * updateTrip.
	    */
	   public static Cursor getTrip(int id) {
	       return database
	    		.query("triplog", 
					new String[] {"_id","vehicleid","start_odometer","stop_odometer","mileage","rate","reimburse","userid","sdate","stime","sdate1","stime1","itinerary","desc","payerpayeeid","otherfees","accountid"}, 
					"_id="+id, 
					null, 
					null, 
					null, 
					null);
	       
	   }

	   
		/**
		 * Returns true when the column was already there or was added, and false only when the
		 * ALTER fails.
		 */
		public static boolean addOtherFeesColumnIfMissing() {
		   boolean returnValue=true;
		   if(!columnExists("triplog","otherfees")) {
			   try {
			      database.execSQL("ALTER TABLE triplog ADD COLUMN otherfees INTEGER");
		       }
		       catch(Exception e) {
		    	   returnValue=false;
		       }
		   }
		   
		   return returnValue;
		}

	    /**
	     * Deletes the trip row only; vehicle odometers are left unchanged.
	     */
	    public static void deleteTrip(int id) {
			database.execSQL("delete from triplog where _id="+id);
		}
		
		
    	/**
    	 * Brings an older file up to the current schema. It creates and seeds accountitem if that
    	 * table is missing, then adds accountid to triplog.
    	 */
    	public static boolean upgradeSchema() {
    	     boolean returnValue=true;

    	     if(!tableExists("accountitem")) {
    	        createAccountTable();
			    insertDefaultAccounts();
    	     }
    	     
    	     if(!columnExists("triplog","accountid")) {
    	     	try {
    	     	   // DEFAULT 0 makes existing trips refer to account 0, which
    	     	   // insertDefaultAccounts seeds as 'Default Account'.
    	     	   database.execSQL("ALTER TABLE triplog ADD COLUMN accountid INTEGER DEFAULT 0");
    	     	}
    	     	catch(Exception e) {
    	     		// Reports only a failed ALTER, because the account table steps catch their own
    	     		// exceptions.
    	     		returnValue=false;
    	     	}
    	     }
    	     
    	     return returnValue;
    	}

        /**
         * Drops triplog, removing every trip, and recreates it empty with the current columns. It
         * returns false only if the drop throws, because createTripTable catches its own
         * exceptions.
         */
        public static boolean resetTripLog() {
        	boolean returnValue=true;
	    	try {
	    		database.execSQL("DROP TABLE IF EXISTS triplog");
				createTripTable();
			}
			catch (Exception e) {
				returnValue=false;
			}

	    	return returnValue;
        }

		/**
		 * Opens or creates the file in private mode and stores the handle in the shared static
		 * field. On SQLiteException it clears the field, shows an alert through the given context
		 * and rethrows, and getInstance catches that exception.
		 */
		private DataAccess(Context _context) {
	    	context = _context; 
	    	try {
	 		   database = context.openOrCreateDatabase("MileageTracker.db", android.content.Context.MODE_PRIVATE, null);	            
	    	}
	    	catch(SQLiteException e) {
	    		 database=null;
	    		 String message = "Database open error. Close the app and try again.";
	 			 String action="Database creation failed. Please check if you have free space for internal phone storage. You can also contact with developer for help.";
	 			 CommonUtils.showAlert(context, message, action);
	    		 
	    		 throw(e);
	    	}
	    }
		

	/**
	 * Errors, including an already existing table, are swallowed.
	 */
	private static void createAccountTable()
	{
		  try {
			   database.execSQL("CREATE TABLE accountitem (_ID INTEGER PRIMARY KEY,NAME TEXT);");
		  }
		  catch(Exception e) {}
	}
	
	/**
	 * The column order here sets the positional order that insertTrip relies on.
	 */
	private static void createTripTable()
	{
		   try {
			   database.execSQL("CREATE TABLE triplog (_id INTEGER primary key autoincrement, vehicleid integer,start_odometer integer,stop_odometer integer,mileage integer,rate integer,reimburse integer,userid integer,sdate TEXT,stime TEXT,sdate1 TEXT,stime1 TEXT,itinerary TEXT,desc TEXT, payerpayeeid integer, otherfees integer, accountid integer);");
		   }
		   catch(Exception e) {}
	}
	
	/**
	 * Seeds ids 0, 1 and 9999 in one try, so a duplicate-key error on an early insert skips the
	 * inserts after it.
	 */
	private static void insertDefaultAccounts()
	{
		   try {
		   String sql = "insert into accountitem values (0, 'Default Account')";
		   database.execSQL(sql);
		   
		   sql = "insert into accountitem values (1,'>>Add new account...')";
		   database.execSQL(sql);
		   
		   sql = "insert into accountitem values (9999,'Account')";
		   database.execSQL(sql);
		   }
		   catch(Exception e) {}
	}

}
