/*
 * Shows each entry of FloatMenuBall.modules as a list row with a submit button. getView binds a
 * row and puts the entry's configId in the button tag. The shared click listener reads that tag
 * and passes it to submitConfig, which uploads on a ThreadManager worker. Success is posted to the
 * handler as message 101, which shows a toast; any other result or an exception shows a failure
 * toast through AppContext.
 */
package com.dalvorio.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvorio.http.ApiManager;
import com.dalvorio.listener.AppContext;
import com.dalvorio.module.ProfileInfo;
import com.dalvorio.sdk.ThreadManager;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;

public class TestAdapter extends BaseAdapter {
	
	private static String lastTitle;
	private ViewHolder holder = null;
	
	/**
	 * Built without a Looper argument, so it runs on the looper of the thread that creates the
	 * adapter. Returning false leaves the message to the Handler's own handleMessage as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 101:
				Toast.makeText(AppContext.getInstance().context, "测试结果上传成功", Toast.LENGTH_LONG).show();
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	/**
	 * One listener serves every row, so it depends on getView having set the row's configId as the
	 * button tag before the click.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String configId = (String) v.getTag();
			submitConfig(configId);
		}
	};

	@Override
	public int getCount() {
		PrintLog.i("getCount", FloatMenuBall.modules.size() +"");
		return FloatMenuBall.modules.isEmpty() ? 0 : FloatMenuBall.modules.size();
	}

	@Override
	public Object getItem(int position) {
		PrintLog.i("getItem", position +"");
		return null;
	}

	@Override
	public long getItemId(int position) {
		PrintLog.i("position", position +"");
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a new row inflates its views and caches them in a ViewHolder; a recycled row takes
		// its holder back from the view tag. The holder field is overwritten on every call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(AppContext.getInstance().context)
					.inflate(Util.getLayoutID(AppContext.getInstance().context, "test_item"), null);
			
			holder.itemIdView = (TextView) convertView
					.findViewById(Util.getViewID(AppContext.getInstance().context, "test_itemid_tv"));
			holder.titleView = (TextView) convertView
					.findViewById(Util.getViewID(AppContext.getInstance().context, "test_itemtext_tv"));
			
			holder.submitButton = (Button) convertView
					.findViewById(Util.getViewID(AppContext.getInstance().context, "test_itemsubmit_btn"));
			holder.rootLayout = (RelativeLayout) convertView
					.findViewById(Util.getViewID(AppContext.getInstance().context, "test_linearlayout"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		


		// Row 0 binds entry 1, row 1 binds entry 2, and so on.
		ProfileInfo item = FloatMenuBall.modules.get(position + 1);
		
		PrintLog.i("dataItemData", item.id + "----" + item.action);

		String title = item.name;
		
		if (!title.equals(lastTitle)) {
			TextView titleTv = new TextView(convertView.getContext());
			titleTv.setWidth(50);
			titleTv.setHeight(30);
			titleTv.setText(title);
			titleTv.setTextSize(16);
			titleTv.getPaint().setFakeBoldText(true);
		}

		holder.itemIdView.setText(item.id);
		holder.titleView.setText(item.action);
		
		PrintLog.i("dataItemData", item.name + "--" + item.action + "--"
				+ item.id + "--" + item.configId);
		
		// The tag is rewritten on every bind, so a recycled button submits the configId of the row
		// it now shows.
		holder.submitButton.setTag(item.configId);
		holder.submitButton.setOnClickListener(clickListener);
		return convertView;
	}
	
	private void submitConfig(final String configId){
		ThreadManager.instance().execute(new Runnable() {
			@Override
			public void run() {
				try {
					PrintLog.i("config_id", configId + "******");
					String result = ApiManager.getInstance(AppContext.getInstance().context).uploadApkTested(configId, AppContext.getInstance().getAppInfo());
					// Only the exact string "success" counts as success. A null result throws here
					// and ends in the catch, which shows the same failure toast.
					if(result.equals("success")){
						Message msg = new Message();
						msg.what = 101;
						handler.sendMessage(msg);
					} else {
						AppContext.getInstance().showToast("测试结果上传失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					AppContext.getInstance().showToast("测试结果上传失败");
				}
			}
		});
	}

	public final class ViewHolder {
		public TextView itemIdView;
		public TextView titleView;
		public Button submitButton;
		public RelativeLayout rootLayout;
	}

}
