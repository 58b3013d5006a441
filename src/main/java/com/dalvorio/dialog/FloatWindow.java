package com.dalvorio.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.dalvorio.listener.AppContext;
import com.dalvorio.util.Util;

public abstract class FloatWindow
{
	protected static View	 floatView;
	public FloatMenuBall.HideTimerTask  hideTask;
	protected int				 posX		 = 10;
	protected int				 posY		 = 10;
	public WindowManager		 windowManager;
	public PopupWindow			 popupWindow;
	public WindowManager.LayoutParams layoutParams;
	public int					 state	   = -1;

	public Context hostContext;
	public Context appContext = AppContext.getInstance().context.getApplicationContext();
	protected float				 density	= appContext.getResources().getDisplayMetrics().density;

	public abstract View createView();

	int gravity;

	public FloatWindow(int x, int y, int gravity)
	{
		posX = (int) (x * density);
		posY = (int) (y * density);
		this.gravity = gravity;
	}

	public void updatePosition(int x, int y, int gravity)
	{
		posX = x;
		posY = y;

		this.gravity = gravity;
		if (floatView == null)
		{
			return;
		}

		int verticalGravity = (this.gravity & Gravity.TOP) == Gravity.TOP ? Gravity.TOP : Gravity.BOTTOM;

		if ((this.gravity & Gravity.LEFT) == Gravity.LEFT)
		{
			layoutParams.gravity = verticalGravity | Gravity.LEFT;
			layoutParams.x = posX;
		}
		else
		{
			layoutParams.gravity = verticalGravity | Gravity.RIGHT;
			layoutParams.x = posX;
		}

		int horizontalGravity = (this.gravity & Gravity.LEFT) == Gravity.LEFT ? Gravity.LEFT
				: Gravity.RIGHT;
		if ((this.gravity & Gravity.TOP) == Gravity.TOP)
		{
			layoutParams.gravity = horizontalGravity | Gravity.TOP;
			layoutParams.y = posY;
		}
		else
		{
			layoutParams.gravity = horizontalGravity | Gravity.BOTTOM;
			layoutParams.y = posY;
		}
		windowManager.updateViewLayout(floatView, layoutParams);
	}

	public synchronized void attach(Activity activity)
	{

		if (activity.isFinishing())
		{
			return;
		}

		this.hostContext = activity;

		if (floatView == null)
		{

			windowManager = (WindowManager) appContext.getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			layoutParams = new WindowManager.LayoutParams();
			layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;

			layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

			float logoSize = activity.getResources().getDimension(
					Util.getResourceIdByName(activity, "dimen", "dw_sdk_floatmenu_btn_logo"));

			layoutParams.height = (int) logoSize;
			layoutParams.width = (int) logoSize;
			layoutParams.format = PixelFormat.RGBA_8888;

			floatView = createView();
			windowManager.addView(floatView, layoutParams);
			updatePosition(posX, posY, gravity);
			floatView.setVisibility(View.VISIBLE);

			state = 1;
		}
	}

	public void dismissPopup()
	{
		if (popupWindow != null)
		{
			popupWindow.dismiss();
		}
	}

	public synchronized void hide()
	{
		remove();
		state = 0;
	}

	public synchronized void remove()
	{
		try
		{
			dismissPopup();
			if (floatView != null)
			{
				windowManager.removeView(floatView);
			}
			floatView = null;
			hideTask.cancel();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}
}
