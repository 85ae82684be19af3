/*
 * List adapter for a fixed main menu. getView inflates each row from the icon layout using the
 * ListView activity's inflater. It then gives the row a label, an icon and a click listener chosen
 * by position, and each listener is built with this adapter.
 */
package com.zensazo.android.mileagetracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class MainMenuAdapter extends BaseAdapter
{

	public MainMenuAdapter(ListView listView, Context ctx)
	{
		this.listView = listView;
		context = ctx;
	}
	final ListView listView;

	@Override
	public final int getCount()
	{
		// The count must match cases 0 to 5 in getView. A larger count would add rows from the
		// default branch with no label, icon or listener.
		return 6;
	}

	@Override
	public final Object getItem(int position)
	{
		// No item objects or ids are provided, so rows exist only as the views that getView
		// builds.
		return null;
	}

	@Override
	public final long getItemId(int position)
	{
		return 0L;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = listView.getLayoutInflater();
		// A new view is inflated on every call and convertView is ignored, so each row always gets
		// a new listener.
		View view = inflater.inflate(R.layout.icon, null);
		ImageView iconImage = (ImageView) view.findViewById(R.id.icon_image);
		TextView iconText = (TextView) view.findViewById(R.id.icon_text);
		switch (position)
		{
		// Positions outside 0 to 5 keep the layout's own text and image and get no click listener.
		default:
			break;

		case 0:
			iconText.setText("Add New Trip Record");
			iconImage.setImageResource(R.drawable.add);
			view.setOnClickListener(new OpenTripLogListener(this));
			break;

		case 1:
			iconText.setText("View / Edit Mileage Log");
			iconImage.setImageResource(R.drawable.view);
			view.setOnClickListener(new OpenViewTripLogListener(this));
			break;


		case 2:
			iconText.setText("Charts and Diagrams");
			iconImage.setImageResource(R.drawable.chart);
			view.setOnClickListener(new OpenChartMonthlyListener(this));
			break;

		case 3:
			iconText.setText("Options");
			iconImage.setImageResource(R.drawable.options);
			view.setOnClickListener(new OpenPreferencesListener(this));
			break;

		case 4:
			iconText.setText("Help");
			iconImage.setImageResource(R.drawable.help);
			view.setOnClickListener(new OpenHelpListener(this));
			break;

		case 5:
			iconText.setText("Exit");
			iconImage.setImageResource(R.drawable.exit);
			view.setOnClickListener(new MainMenuRefreshListener(this));
			break;
		}
		return view;
	}

	private Context context;
}
