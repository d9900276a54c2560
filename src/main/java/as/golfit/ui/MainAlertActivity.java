/*
 * Hosts the reminder screens: a reminder list, an edit screen over it and a week or type settings
 * screen over that, each opened when a fragment sends a tag to Cb_Activity. Fragmentlist records
 * the opened fragments in order, and its last entry decides which top-right buttons show and what
 * the save button saves. Reminders are loaded through BleSyncPresenter into msqlresult, which
 * hands the list to the list fragment. After a successful Bluetooth sync, the screen goes back one
 * level and reloads. mRemindData is the one record that both save paths fill.
 */
package as.golfit.ui;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;

import as.baselibray.ui.dialog.MyProgressdialog;
import as.golfit.R;
import as.golfit.application.AppSyncState;
import as.golfit.cinterface.PresentGetBleService;
import as.golfit.presenter.BleSyncPresenter;
import as.golfit.presentview.PS_GetFromSqlResult;
import as.golfit.presentview.PS_SynBleResult;
import as.golfit.ui.frame.FragmentAlertMain;
import as.golfit.ui.frame.FragmentAlertOp;
import as.golfit.ui.frame.FragmentAlertSett;
import as.golfit.util.UiUtils;

import com.blelibrary.data.AlertRemindData;
import com.blelibrary.service.BluetoothLeService;

import java.util.ArrayList;
import java.util.List;

public class MainAlertActivity extends BaseBleFragmentActivity implements PresentGetBleService,PS_SynBleResult,FrameToActivityCb
{
	// 左右控件按钮
	private ImageButton	mbtn_back;

	private ImageButton	btn_add;
	private TextView	edit_txt;
	private TextView	Save_txt;

	/**
	 * Created in onCreate with this activity in all three roles, handed to the list fragment in
	 * Fragment_init, and released and nulled in onDestroy.
	 */
	BleSyncPresenter	mPS_Alert;

	// Fragment 类
	FragmentAlertMain mFragmentAlertMain;
	MyProgressdialog mDialog;
	// 以下本页面弹出的fragment
	private FragmentAlertOp		mFragmentAlertOp;
	private FragmentAlertSett		mFragmentAlertSett;

	// 记录已打开的fragment
	private List<Fragment>			Fragmentlist		= new ArrayList<Fragment>();

	/**
	 * One shared record that right_txt_save of the edit or settings fragment fills before it is
	 * saved or passed back to the edit screen.
	 */
	private AlertRemindData	mRemindData	= new AlertRemindData();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The presenter must exist before Cr_InitView, because Fragment_init passes it to the list
		// fragment through regsiterPs.
		mPS_Alert = new BleSyncPresenter(this, this, this);

		Cr_InitView();

		mDialog = new MyProgressdialog(this);
		
		// The list starts empty until the load started in onResume delivers rows to msqlresult.
		ArrayList<AlertRemindData>	mlistdata = new ArrayList<AlertRemindData>();
		if (mFragmentAlertMain != null)
		{
			mFragmentAlertMain.UpdateShowData(mlistdata);
		}
		
	}

	// 接受子fragment的消息，根据tag来更新ui
	@Override
	public void Cb_Activity(Fragment mFragment, String tag)
	{
		as.baselibray.util.LogUtil.d("test1234", "Cb_Activity index:" + tag);
		// tag must not be null, since equals is called on it; an unknown tag changes nothing.
		if (tag.equals("openalertop"))
		{
			// 二级界面 left 返回键打开
			mbtn_back.setVisibility(View.VISIBLE);

			// Hides the list and adds a new edit fragment under the back-stack entry
			// "openalertop", so returning pops back to the list.
			FragmentTransaction	ft	= fragmentManager.beginTransaction();
			UiUtils.hideFragment(ft, mFragmentAlertMain);

			if (mFragmentAlertOp != null)
			{
				mFragmentAlertOp = null;
			}
			
			if (mFragmentAlertOp == null)
			{
				mFragmentAlertOp = new FragmentAlertOp();
				ft.add(R.id.sub_content, mFragmentAlertOp);
				// 将一个fragment加入回退栈
				ft.addToBackStack("openalertop");
				
				// A null currentRemind means a new reminder (As_EntryAddNewAlarm clears it), so no
				// arguments are set; otherwise the chosen reminder goes in under "reminddata".
				if (UiUtils.currentRemind != null)
				{
					Bundle args = new Bundle();
					args.putSerializable("reminddata", UiUtils.currentRemind);
					mFragmentAlertOp.setArguments(args);
				}

				mFragmentAlertOp.Regsiter_ToActivityCb(this);
			}

			// 如果存在则利用show（）将其显示在栈顶
			ft.show(mFragmentAlertOp);
			// 执行
			ft.commit();

			// fragemnet记录
			Fragmentlist.add(mFragmentAlertOp);

		} else if (tag.equals("week" ) || tag.equals("type"))
		{
			if ( mFragmentAlertSett != null)
			{
				mFragmentAlertSett = null;
			}
			
			// 二级界面 left 返回键打开
			mbtn_back.setVisibility(View.VISIBLE);

			// The settings screen opens over the edit screen, and the tag "week" or "type" serves
			// as both its screen type and its back-stack name.
			FragmentTransaction	ft	= fragmentManager.beginTransaction();
			UiUtils.hideFragment(ft, mFragmentAlertOp);

			// 根据tag 打开对应的设置界面
			if (  mFragmentAlertSett == null)
			{
				mFragmentAlertSett = new FragmentAlertSett();
				mFragmentAlertSett.setScreenType(tag);
				
				ft.add(R.id.sub_content,  mFragmentAlertSett);
				// 将一个fragment加入回退栈
				ft.addToBackStack(tag);

				mFragmentAlertSett.Regsiter_ToActivityCb(this);
			}

			// 如果存在则利用show（）将其显示在栈顶
			ft.show( mFragmentAlertSett);

			// 执行
			ft.commit();

			// fragemnet记录
			Fragmentlist.add( mFragmentAlertSett);
		} else if(tag.equals("showrightbtnon"))
		{
			// The add and edit buttons return only when the list is on top (or nothing is
			// recorded), so a request from below cannot cover an edit screen's save button.
			if( Fragmentlist.size() ==0 || Fragmentlist.get(Fragmentlist.size()-1) == mFragmentAlertMain )
			{
				btn_add.setVisibility(View.VISIBLE);
				edit_txt.setVisibility(View.VISIBLE);
				Save_txt.setVisibility(View.GONE);
			}	
		} else if( tag.equals("showrightbtnoff"))
		{
			btn_add.setVisibility(View.GONE);
			edit_txt.setVisibility(View.GONE);
		} else if(tag.equals("op_saveshow"))
		{
			Save_txt.setVisibility(View.VISIBLE);
			btn_add.setVisibility(View.GONE);
			edit_txt.setVisibility(View.GONE);
		}
		else if(tag.equals("op_savehide"))
		{
			// btn_add's visibility is left as it was.
			Save_txt.setVisibility(View.GONE);
			edit_txt.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		as.baselibray.util.LogUtil.d("test123", "alert onResume onResume");
		// With sync enabled, after 300 ms the wait dialog shows and every reminder is loaded;
		// otherwise loadRemind(0L, 0L) runs at once with no dialog. Both paths report to
		// msqlresult.
		if( AppSyncState.getInstance().isSyncEnabled())
		{		
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{
					mDialog.ShowProgressDiag(getString(R.string.waitsyning));
					mPS_Alert.loadAllRemind(msqlresult);
				}
			}, 300);		
		}else
		{
			mPS_Alert.loadRemind(0L, 0L, msqlresult);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The delayed reloads need mPS_Alert and this window.
		mHandler.removeCallbacksAndMessages(null);
		if( mPS_Alert != null)
		{
			mPS_Alert.release();
			mPS_Alert = null;
		}
	}
	
	@Override
	public BluetoothLeService GetBleService() 
	{
		return getBleService();
	}
	
	@Override
	public BluetoothLeService Cb_GetBleService() 
	{
		return getBleService();
	}
	
	@Override
	public void SynBleSucess(String tagid)
	{
		// First leaves the current screen the way the back button does, then reloads after 600 ms
		// in the same way as onResume.
		btn_return_clicked(null);
		
		if( AppSyncState.getInstance().isSyncEnabled())
		{		
			mHandler.postDelayed(new Runnable()
			{
				public void run()
				{					
					//弹出框
					mDialog.ShowProgressDiag(getString(R.string.waitsyning));
					mPS_Alert.loadAllRemind(msqlresult);
				}
			}, 600);		
		}else
		{
			mPS_Alert.loadRemind(0L, 0L, msqlresult);
		}
	}
	
	@Override
	public void SynBleFail(String tagid)
	{
		// Only the dialog is closed; the open screen stays as it is.
		mDialog.hide();
	}
	
	private void Cr_InitView()
	{
		mbtn_back = findViewById(R.id.btn_back);
		mbtn_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				btn_return_clicked(view);
			}
		});

		title.setText(this.getString(R.string.maptitle));
		// Marks this tab as current; it gets no listener, while the other three tabs switch
		// activity.
		btn_alert.setSelected(true);

		btn_mainset.setOnClickListener(btn_clock);
		btn_chart.setOnClickListener(btn_clock);
		btn_map.setOnClickListener(btn_clock);
		
		
		Save_txt = findViewById(R.id.right_txt);
		Save_txt.setOnClickListener(btn_clock);
		
		
		btn_add = findViewById(R.id.btn_add);
		btn_add.setOnClickListener(btn_clock);

		edit_txt = findViewById(R.id.right_edit_txt);
		edit_txt.setOnClickListener(btn_clock);

		Fragment_init();
	}

	
	private void Fragment_init()
	{
		// 第1步：开启Fragment事务
		FragmentTransaction	ft	= fragmentManager.beginTransaction();

		if (mFragmentAlertMain == null)
		{
			mFragmentAlertMain = new FragmentAlertMain();
			ft.add(R.id.sub_content, mFragmentAlertMain);
			mFragmentAlertMain.Regsiter_ToActivityCb(this);
			
			mFragmentAlertMain.regsiterPs(mPS_Alert);
			// The list is added without a back-stack entry, so popBackStack never removes it.
			Fragmentlist.add(mFragmentAlertMain);
		}
		
		ft.show(mFragmentAlertMain);
		ft.commit();		
	}
	
	final void As_EntryAddNewAlarm()
	{	
		UiUtils.currentRemind = null;
		// At ten or more rows the presenter shows its limit tip instead of the editor: 9 rows
		// opens it, 10 does not.
		if( mFragmentAlertMain.GetListItemNum() >= 10)
		{
			mPS_Alert.showAlarmLimitTip( );
		}else
		{
			Cb_Activity(null , "openalertop");
		}
		
	}
	
	final void btn_return_clicked(View view)
	{
		// 从编辑界面返回时更新右上按钮的显示
		if (Fragmentlist.size() > 0
				&& Fragmentlist.get(Fragmentlist.size() - 1) instanceof FragmentAlertOp)
		{
			as.baselibray.util.LogUtil.d("test123", "btn_return_clicked 123");
			Save_txt.setVisibility(View.GONE);
			
			if (mFragmentAlertMain.GetListItemNum() > 0)
			{
				btn_add.setVisibility(View.VISIBLE);
				edit_txt.setVisibility(View.VISIBLE);
			} else
			{
				edit_txt.setVisibility(View.GONE);
				btn_add.setVisibility(View.GONE);
			}	
		}

		// popBackStack is asynchronous, so the count read next still includes the entry being
		// popped. Leaving the edit screen alone reads 1 and hides back; leaving settings over edit
		// reads 2 and keeps it.
		fragmentManager.popBackStack();

		// 获得当前栈的数量
		int	count	= fragmentManager.getBackStackEntryCount();

		if (Fragmentlist.size() > 0)
		{
			Fragmentlist.remove(Fragmentlist.size() - 1);
		}
		
		if (count == 1)
		{
			mbtn_back.setVisibility(View.GONE);
		}
	}

	/**
	 * Tab buttons replace this activity with another main screen without animation; the top-right
	 * buttons go to their handlers.
	 */
	private  OnClickListener	btn_clock	= new OnClickListener()
	{
		public void onClick(View v)
		{
			if (v.getId() == R.id.btn_mainset)
			{
				Intent intent = new Intent(MainAlertActivity.this, MainSettingActivity.class);
				startActivity(intent);
				finish();
				MainAlertActivity.this.overridePendingTransition(0, 0);
			} else if (v.getId() == R.id.btn_chart)
			{
				Intent intent = new Intent(MainAlertActivity.this, MainChartActivity.class);
				startActivity(intent);
				finish();
				MainAlertActivity.this.overridePendingTransition(0, 0);
			} else if (v.getId() == R.id.btn_map)
			{
				Intent intent = new Intent(MainAlertActivity.this, MainGolfActivity.class);
				startActivity(intent);
				finish();
				MainAlertActivity.this.overridePendingTransition(0, 0);
			} else if(v.getId() == R.id.right_txt)
			{
				right_txt_function(v);
			}
			else if(v.getId() == R.id.right_edit_txt)
			{
				right_edit_txt_function(v);
			}else if (v.getId() == R.id.btn_add)
			{
				As_EntryAddNewAlarm();
			}
		}
	};
	
	public void right_txt_function(View view)
	{
		if( Fragmentlist.size() > 0 )
		{
			// Save acts on the screen now on top. For the edit screen, right_txt_save fills
			// mRemindData and its returned mode goes to saveRemind.
			final Fragment f = Fragmentlist.get(Fragmentlist.size() - 1);

			if( f instanceof FragmentAlertOp)
			{
				int mod = ((FragmentAlertOp)f).right_txt_save(mRemindData);
				mPS_Alert.saveRemind(mod,mRemindData);
			}else if( f instanceof FragmentAlertSett)
			{
				String repeat = ((FragmentAlertSett)f).right_txt_save(mRemindData);
				as.baselibray.util.LogUtil.d("test1234",  "repeat:" + mRemindData.week);
				as.baselibray.util.LogUtil.d("test1234",  "remind_type:" + mRemindData.type);
				
				// A null repeat keeps the settings screen open and shows the week error; otherwise
				// the edit screen gets the values and settings is closed.
				if( repeat == null)
				{
					mFragmentAlertMain.WeekError();
					return;
				}
				
				mFragmentAlertOp.UpdatWhenExitOtherFragment( mRemindData,  repeat);
				
				btn_return_clicked(null);
			}
		}
	}

	public void right_edit_txt_function(View view)
	{
		// The button's own label is the mode state: while it reads delete, a tap restores edit and
		// turns delete mode off in the list.
		if (edit_txt.getText().toString().equals(getString(R.string.delete)))
		{
			edit_txt.setText(getString(R.string.edit));
			mFragmentAlertMain.right_edit_txt_function(false);
		} else
		{
			edit_txt.setText(getString(R.string.delete));
			mFragmentAlertMain.right_edit_txt_function(true);
		}
	}
	
	/**
	 * One result sink for both load paths. On success, the list fragment gets the rows and the
	 * dialog is hidden; on failure, the result dialog shows code 1 with the message.
	 */
	PS_GetFromSqlResult msqlresult = new PS_GetFromSqlResult()
	{
		public void getSucess( Object  mlist )
		{
			//显示在主 fragment上面
			if( mFragmentAlertMain != null)
			{
				mFragmentAlertMain.UpdateShowData(mlist);
				mDialog.hide();
			}
		}

		public void getFail(String message)
		{
			mDialog.show_sucessorFailDiag(1, message);
		}
	};
	
	/**
	 * Created with the activity on the main thread, so the delayed loads posted here run on the UI
	 * thread.
	 */
	private Handler	mHandler	= new Handler()
	{
		
	};
}
