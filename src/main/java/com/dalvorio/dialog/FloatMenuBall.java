package com.dalvorio.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dalvorio.listener.AppContext;
import com.dalvorio.http.ApiManager;
import com.dalvorio.module.ProfileInfo;
import com.dalvorio.sdk.ThreadManager;
import com.dalvorio.util.PrintLog;
import com.dalvorio.util.Util;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatMenuBall extends FloatWindow
{
	private static Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			switch (msg.what)
			{
				// module list has been loaded, show it
				case 103 :
					new TestDialog(AppContext.getInstance().activity).show();
					break;
				default :
					break;
			}
			return false;
		}
	});

	public static HashMap<Integer, ProfileInfo> modules = new HashMap<Integer, ProfileInfo>();

	private int	  margin;
	/**菜单布局对象**/
	public View	  menuView;
	private int	  parentWidth	= 0;	// 悬浮窗口View所在父窗口的宽，高度
	private int	  parentHeight	= 0;
	private int	  screenWidth, screenHeight;
	private int		  touchDownX, touchDownY;
	Boolean			  touched		= false;
	public Context	  context;
	private Timer	  timer;
	ImageView		  logoView;
	RelativeLayout.LayoutParams	  menuLayoutParams;
	RelativeLayout.LayoutParams	  logoLayoutParams;
	Handler			  hideHandler;
	private View.OnClickListener		buttonClickListener	 = new View.OnClickListener()
															  {

																  @Override
																  public void onClick(View v)
																  {
																	  Log.i(
																			  "mBtnClickListener",
																			  "mBtnClickListener---mBtnClickListener");
																	  final int viewId = v.getId();
																	  final Animation animation = startButtonAnimation(
																			  v, true, 300);

																	  animation.setAnimationListener(new Animation.AnimationListener()
																	  {
																		  @Override
																		  public void onAnimationStart(Animation animation)
																		  {

																		  }

																		  @Override
																		  public void onAnimationRepeat(Animation animation)
																		  {
																		  }

																		  @Override
																		  public void onAnimationEnd(Animation animation)
																		  {
																			  new Handler().post(new Runnable()
																			  {
																				  @Override
																				  public void run()
																				  {
																					  if (viewId == Util.getViewID(
																							  context, "account"))
																					  {

																						  try
																						  {
																							  showAppInfo();
																						  }
																						  catch (PackageManager.NameNotFoundException e)
																						  {
																							  e.printStackTrace();
																						  }
																					  }
																					  else if (viewId == Util.getViewID(
																							  context, "packages"))
																					  {
																						  openPackages();
																					  }
																					  else if (viewId == Util.getViewID(
																							  context, "activities"))
																					  {
																						  openActivities();
																					  }
																					  else if (viewId == Util.getViewID(
																							  context, "strategy"))
																					  {
																						  openStrategy();
																					  }
																					  else if (viewId == Util.getViewID(
																							  context, "customer"))
																					  {
																						  openCustomerService();
																					  }
																					  else if (viewId == Util.getViewID(
																							  context, "help"))
																					  {
																						  openHelp();
																					  }
																					  dismissPopup();
																				  }
																			  });

																		  }

																	  });
																	  v.startAnimation(animation);
																  }
															  };
	private View.OnTouchListener	touchListener		 = new View.OnTouchListener()
																	 {
																		 @Override
																		 public boolean onTouch(View view,
																				 MotionEvent event)
																		 {
																			 resetLogo();
																			 int action = event.getAction();
																			 if (popupWindow == null
																					 || !popupWindow.isShowing())
																			 {
																				 final View parent = (View) view.getParent();
																				 switch (action)
																				 {
																					 case MotionEvent.ACTION_DOWN :
																						 touchDownX = (int) event.getRawX();
																						 touchDownY = (int) event.getRawY();
																						 parentWidth = parent.getWidth();
																						 parentHeight = parent.getHeight();
																						 DisplayMetrics dm = context
																								 .getResources()
																								 .getDisplayMetrics();
																						 screenWidth = dm.widthPixels;
																						 screenHeight = dm.heightPixels;
																						 density = dm.density;
																						 Log.d(
																								 "FloatView",
																								 "mScreenWidth:"
																										 + screenWidth
																										 + ", mScreenHeight:"
																										 + screenHeight
																										 + ", mDensity:"
																										 + density);
																						 break;

																					 case MotionEvent.ACTION_UP :
																						 rescheduleHide();

																						 if (view.isClickable())
																						 {
																							 view.startAnimation(createRotateAnimation(true));

																						 }
																						 view.post(new Runnable()
																						 {
																							 @Override
																							 public void run()
																							 {
																								 view.setClickable(true);
																							 }
																						 });

																						 // snap to the nearest screen edge
																						 if (posX < screenWidth / 2)
																						 {
																							 updatePosition(0, posY, gravity);
																						 }
																						 else
																						 {
																							 updatePosition(screenWidth - parentWidth
																									 - margin, posY, gravity);
																						 }
																						 break;

																					 case MotionEvent.ACTION_MOVE :
																						 int dX = (int) event.getRawX()
																								 - touchDownX;
																						 int dY = (int) event.getRawY()
																								 - touchDownY;
																						 if ((gravity & Gravity.LEFT) == Gravity.LEFT)
																						 {
																							 posX += dX;
																						 }
																						 else
																						 {
																							 posX -= dX;
																						 }

																						 if ((gravity & Gravity.TOP) == Gravity.TOP)
																						 {
																							 posY += dY;
																						 }
																						 else
																						 {
																							 posY -= dY;
																						 }

																						 posX = Math.max(posX, margin);
																						 posX = Math.min(posX, screenWidth
																								 - parentWidth - margin);
																						 posY = Math.max(posY, 0);
																						 posY = Math.min(posY, screenHeight
																								 - parentHeight);
																						 updatePosition(posX, posY, gravity);
																						 touchDownX = (int) event.getRawX();
																						 touchDownY = (int) event.getRawY();
																						 if (Math.abs(dX) + Math.abs(dY) > 8)
																						 {
																							 view.setClickable(false);
																						 }
																						 break;
																					 default :
																						 break;
																				 }
																			 }
																			 return false;
																		 }
																	 };
	private static final int					UI_REFRESH	 = 100;
	private Handler								uiHandler	 = new Handler()
															  {
																  @Override
																  public void handleMessage(Message msg)
																  {
																	  super.handleMessage(msg);

																	  synchronized (FloatMenuBall.this)
																	  {
																		  // 如果已经被移除则不再响应
																		  if (floatView == null)
																		  {
																			  return;
																		  }
																	  }

																	  logoView = (ImageView) floatView.findViewById(Util
																			  .getViewID(context, "btn_logo"));
																	  switch (msg.what)
																	  {
																		  case 1 :
																			  gravity = gravity ^ Gravity.LEFT;
																			  gravity = gravity ^ Gravity.RIGHT;
																			  System.out.println("mGravity:" + gravity);
																			  updatePosition(msg.arg1, posY, gravity);
																			  break;
																		  case 2 :
																			  logoView.setImageResource(Util
																					  .getDrawableID(context,
																							  "zq_sdk_float_logo"));
																			  logoView.setAlpha(150);
																			  floatView.invalidate();
																			  break;
																		  case 4 :
																			  logoView.setImageResource(Util
																					  .getDrawableID(context,
																							  "zq_sdk_float_logo"));
																			  logoView.setAlpha(255);
																			  floatView.invalidate();
																			  break;
																		  case UI_REFRESH :
																			  logoView.setImageResource(Util
																					  .getDrawableID(context,
																							  "zq_sdk_float_logo"));
																			  logoView.setAlpha(100);
																			  break;
																		  default :
																			  updatePosition(msg.arg1, posY, gravity);
																			  break;
																	  }
																  }
															  };

	class HideTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			uiHandler.obtainMessage(UI_REFRESH).sendToTarget();
		}
	}

	public FloatMenuBall(int x, int y, int gravity)
	{
		super(x, y, gravity);
		timer = new Timer(true);
		hideTask = new HideTimerTask();
		rescheduleHide();
		context = AppContext.getInstance().activity.getApplicationContext();
		menuLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		logoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		hideHandler = new Handler();
	}

	private void openCustomerService()
	{
		Log.i("floatball", "openCustormerService---openCustormerService");

		ThreadManager.instance().execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String moduleInfo = ApiManager.getInstance(AppContext.getInstance().activity).getTestInfo(
							AppContext.getInstance().getAppInfo());
					JSONObject object = new JSONObject(moduleInfo);
					parseModules(object);
					Message msg = new Message();
					msg.what = 103;
					handler.sendMessage(msg);

				}
				catch (Exception e)
				{
					e.printStackTrace();
					AppContext.getInstance().showToast("客服信息获取失败");
				}
			}
		});

	}

	private static void parseModules(JSONObject modulesObj)
	{
		for (int i = 1; i <= modulesObj.length(); i++)
		{
			String tempData;
			try
			{
				System.out.println(modulesObj.length() + "+------------++");
				tempData = modulesObj.getString(i + "");

				if (!tempData.equals(null))
				{
					System.out.println(i + "++++++");
					JSONObject subObject = new JSONObject(tempData);
					ProfileInfo info = new ProfileInfo();

					info.name = subObject.getString("name");
					info.id = subObject.getString("id");

					JSONObject actionObject = new JSONObject(subObject.getString("data"));
					info.action = actionObject.getString("action");
					info.configId = actionObject.getString("config_id");

					modules.put(i, info);

					System.out.println(modules.get(i) + "-----"
							+ modules.get(i).id);
				}
				else
				{
					Log.i("tempData", "tempData is null");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
	}

	private void showAppInfo() throws PackageManager.NameNotFoundException
	{
		HashMap<String, String> map = new HashMap<String, String>();
		Bundle bundle = Util.getMetaData(context);
		if (bundle != null)
		{
			Set<String> keys = bundle.keySet();
			for (String name : keys)
			{
				PrintLog.i(name, name);
				String val = Util.getMetaDataOfStringValue(context, name);
				if (val == null)
				{
					val = Util.getMetaDataOfIntValue(context, name) + "";
				}
				map.put(name, val);
			}
			PackageInfoDialog packageInfoDialog = new PackageInfoDialog(AppContext.getInstance().activity, map);
			packageInfoDialog.show();
		}

	}

	private void openHelp()
	{
	}

	public void openPackages()
	{
	}

	public void openActivities()
	{
	}

	private void openStrategy()
	{
	}

	private void initMenu()
	{
		rescheduleHide();
		LayoutInflater inflater = LayoutInflater.from(context);
		menuView = inflater.inflate(Util.getLayoutID(context, "zq_sdk_floatmenu_container"),
				null);
		final View account = menuView.findViewById(Util.getViewID(context, "account"));
		final View packages = menuView.findViewById(Util.getViewID(context, "packages"));
		final View activities = menuView.findViewById(Util.getViewID(context, "activities"));
		final View strategy = menuView.findViewById(Util.getViewID(context, "strategy"));
		final View help = menuView.findViewById(Util.getViewID(context, "help"));
		final View customerService = menuView.findViewById(Util.getViewID(context, "customer"));

		account.setOnClickListener(buttonClickListener);
		packages.setOnClickListener(buttonClickListener);
		help.setOnClickListener(buttonClickListener);
		strategy.setOnClickListener(buttonClickListener);
		activities.setOnClickListener(buttonClickListener);
		customerService.setOnClickListener(buttonClickListener);
		logoView = (ImageView) floatView.findViewById(Util.getViewID(context, "btn_logo"));
		logoView.setFocusable(true);
		logoView.requestFocus();
		initPopup();
		logoView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (popupWindow.isShowing())
				{
					dismissPopup();
					rescheduleHide();
					v.startAnimation(createRotateAnimation(false));
				}
				else
				{
					if (hideTask != null)
					{
						hideTask.cancel();
					}
					showMenu();
				}
			}
		});
		logoView.setOnTouchListener(touchListener);
		setViewVisible(account, 1);
		setViewVisible(customerService, View.INVISIBLE);

	}

	public void showMenu()
	{

		LinearLayout containers = (LinearLayout) menuView.findViewById(Util.getViewID(context,
				"btn_container"));
		Button account = (Button) menuView.findViewById(Util.getViewID(context, "account"));
		Button packages = (Button) menuView.findViewById(Util.getViewID(context, "packages"));
		Button activities = (Button) menuView.findViewById(Util.getViewID(context, "activities"));
		Button strategy = (Button) menuView.findViewById(Util.getViewID(context, "strategy"));
		Button help = (Button) menuView.findViewById(Util.getViewID(context, "help"));
		Button customerService = (Button) menuView
				.findViewById(Util.getViewID(context, "customer"));

		if (posX < screenWidth / 2)
		{
			containers.setBackgroundResource(Util.getDrawableID(context, "zq_choice_frame_r"));
			fillMenu(containers, account, packages, activities, strategy, help, customerService);
			popupWindow.showAtLocation(logoView, Gravity.NO_GRAVITY, (int) (logoView.getRight() - 3
					* density), logoView.getTop());
		}
		else
		{
			containers.setBackgroundResource(Util.getDrawableID(context, "zq_choice_frame_l"));
			fillMenu(containers, customerService, help, strategy, activities, packages, account);
			popupWindow.showAtLocation(logoView, Gravity.NO_GRAVITY, (int) (-popupWindow
					.getWidth() + 3 * density), logoView.getTop());
		}
	}

	private void fillMenu(LinearLayout container, Button account, Button packages,
			Button activities, Button strategy, Button help, Button customerService)
	{
		if (container.getChildCount() > 0)
		{
			container.removeAllViews();
			container.addView(account);
			container.addView(packages);
			container.addView(activities);
			container.addView(strategy);
			container.addView(help);
			container.addView(customerService);
			popupWindow.setContentView(menuView);
		}
	}

	private void initPopup()
	{
		if (popupWindow == null)
		{
			popupWindow = new PopupWindow(context);
			popupWindow.setContentView(menuView);
			popupWindow.setWidth((int) (250 * density));
			popupWindow.setHeight((int) Util.dp2px(context, 48));
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
			{
				@Override
				public void onDismiss()
				{
				}
			});
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			popupWindow.setFocusable(false);
		}
	}

	private void setViewVisible(View view, int viewState)
	{
		view.setVisibility(View.VISIBLE);
	}

	private static Animation createRotateAnimation(boolean isShow)
	{
		float start = 0f;
		float end = 720f;
		if (isShow)
		{
			start = 720f;
			end = 0f;
		}
		RotateAnimation rotate = new RotateAnimation(start, end, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setStartOffset(0);
		rotate.setDuration(400);
		rotate.setInterpolator(new DecelerateInterpolator()); // 不断减速
		rotate.setFillAfter(true);
		return rotate;
	}

	private Animation startButtonAnimation(View v, boolean run, long duration)
	{
		Animation animation = createScaleAlphaAnimation(duration, run);
		v.setAnimation(animation);
		return animation;
	}

	private static Animation createScaleAlphaAnimation(long duration, boolean isShow)
	{
		float start = 1.0f;
		float end = 0;
		if (isShow)
		{
			end = 1.5f;
		}
		AnimationSet set = new AnimationSet(true);
		Animation scale = new ScaleAnimation(1.0f, end, 1.0f, end, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		Animation alpha = new AlphaAnimation(start, 0.0f);
		set.addAnimation(scale);
		set.addAnimation(alpha);
		set.setDuration(duration);
		set.setInterpolator(new DecelerateInterpolator()); // 不断减速
		set.setFillAfter(true);
		return set;
	}

	protected void resetLogo()
	{
		logoView.setImageResource(Util.getDrawableID(context, "zq_sdk_float_logo"));
		logoView.setAlpha(255);
		touched = false;
	}

	protected void rescheduleHide()
	{
		if (timer != null)
		{
			if (hideTask != null)
			{
				hideTask.cancel();
			}
			hideTask = new HideTimerTask();
			timer.schedule(hideTask, 3 * 1000);
		}
	}

	@Override
	public synchronized void remove()
	{
		super.remove();
		if (timer != null)
		{
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public View createView()
	{
		if (timer == null)
		{
			timer = new Timer(true);
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater
				.inflate(Util.getLayoutID(context, "zq_sdk_floatmenu_logo"), null);
		floatView = view.findViewById(Util.getViewID(context, "relativeLayout"));
		initMenu();
		return view;
	}
}
