package com.dalvorio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dalvorio.util.Util;

public class TestDialog extends Dialog
{
	public ListView listView;
	public BaseAdapter adapter;

	public TestDialog(Context context)
	{
		super(context, 1);
		this.setContentView(Util.getLayoutID(context, "test_lly"));
		initViews();
	}

	private void initViews()
	{
		listView = (ListView) findViewById(Util.getViewID(getContext(), "test_lv"));
		adapter = new TestAdapter();
		listView.setAdapter(adapter);
	}
}
