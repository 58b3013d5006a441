package com.dalvorio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvorio.listener.AppContext;
import com.dalvorio.util.Util;

import java.util.HashMap;

public class PackageInfoDialog extends Dialog
{
	private TextView					pnameView, versionCodeView, versionNameView, simNumberView,
			imeiView, phoneTypeView;
	private ListView					listView;
	private HashMap<String, String> info;

	public static HashMap<Integer, String>	keysByIndex	= new HashMap<Integer, String>();

	public PackageInfoDialog(Context context, HashMap<String, String> data)
	{
		super(context, 1);
		info = data;
		if (!info.isEmpty())
		{
			int i = 1;
			for (String key : info.keySet())
			{
				Log.i("iiiiiiii", key);
                keysByIndex.put(i, key);
                i++;
            }
        }
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(Util.getLayoutID(context, "package_info"));
        initViews();
    }

    private void initViews()
    {
        pnameView = (TextView) findViewById(Util.getViewID(getContext(),
                "package_info_pname_value"));
        versionCodeView = (TextView) findViewById(Util.getViewID(getContext(),
                "package_info_version_code_value"));
        versionNameView = (TextView) findViewById(Util.getViewID(getContext(),
                "package_info_version_name_value"));
        simNumberView = (TextView) findViewById(Util.getViewID(getContext(),
                "package_info_sim_number"));
        phoneTypeView = (TextView) findViewById(Util.getViewID(getContext(),
                "package_info_phone_type"));
        imeiView = (TextView) findViewById(Util.getViewID(getContext(), "package_info_imei_value"));
        listView = (ListView) findViewById(Util.getViewID(getContext(), "package_info_lv"));
        pnameView.setText(AppContext.getInstance().getAppInfo().getPackgeName());
        versionCodeView.setText(AppContext.getInstance().getAppInfo().getVersionCode());
        versionNameView.setText(AppContext.getInstance().getAppInfo().getVersionName());
        simNumberView.setText(AppContext.getInstance().getAppInfo().getSimNumber());
        imeiView.setText(AppContext.getInstance().getAppInfo().getImei());
        phoneTypeView.setText(Build.MODEL);

        listView.setAdapter(new PackageInfoAdapter(info));
    }
}
