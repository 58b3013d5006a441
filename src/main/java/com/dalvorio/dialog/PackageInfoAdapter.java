package com.dalvorio.dialog;

import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvorio.listener.AppContext;
import com.dalvorio.util.Util;

import java.util.HashMap;

public class PackageInfoAdapter extends BaseAdapter
{

	private HashMap<String, String>	data;

	public PackageInfoAdapter(HashMap<String, String> data)
	{
		this.data = data;
	}

	@Override
	public int getCount()
	{
		return data.isEmpty() ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	private ViewHolder	holder	= null;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		if (convertView == null)
		{
			holder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance().activity);
			convertView = inflater.inflate(Util.getLayoutID(AppContext.getInstance().activity, "package_item"),
					null);
			holder.idView = (TextView) convertView.findViewById(Util.getViewID(
					AppContext.getInstance().activity, "package_itemid_tv"));
			holder.valueView = (EditText) convertView.findViewById(Util.getViewID(AppContext.getInstance()
					.activity, "package_itemtext_tv"));

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		String id = PackageInfoDialog.keysByIndex.get(position + 1);
		String value = data.get(id);
		String shownValue = value;
		// the pay code is stored Base64-encoded
		if (id.equals("PAYCODE"))
		{
			shownValue = new String(Base64.decode(value, Base64.DEFAULT));
		}

		holder.idView.setText(id);
		holder.valueView.setText(shownValue);

		return convertView;
	}

	public final class ViewHolder
	{
		public TextView	idView;
		public EditText	valueView;
	}

}
