/*
 * Hosts the main screen. init overlays a bottom bar shared by five BaseSys sections on the
 * window's decor view. Picking a section through the SysListener callback onClicked marks it
 * selected, swaps its fragment into layout_content and puts its title bar in the action bar. The
 * activity also sets up the push and analytics/update SDKs, dispatches push payloads from the
 * launch intent on resume, and hands TakePhotoActivity results to UpYunHelper. It slides the
 * bottom bar in or out on EventBus events posted by HomePageTabUtil.
 */
package com.lansatec.dafenba;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.Tag;
import com.lansatec.dafenba.framework.util.JLog;
import com.lansatec.dafenba.mainsys.BaseSys;
import com.lansatec.dafenba.mainsys.DiscoverSys;
import com.lansatec.dafenba.mainsys.HomeSys;
import com.lansatec.dafenba.mainsys.MineSys;
import com.lansatec.dafenba.mainsys.MsgSys;
import com.lansatec.dafenba.mainsys.PhotoSys;
import com.lansatec.dafenba.photosys.activity.TakePhotoActivity;
import com.lansatec.dafenba.photosys.helper.UpYunHelper;
import com.lansatec.dafenba.push.PushEventDispatcherFactory;
import com.lansatec.dafenba.utils.Constants;
import com.lansatec.dafenba.utils.SharedPreferencesUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements BaseSys.SysListener {

	/**
	 * Request codes for camera and gallery picks; onActivityResult handles both the same way.
	 */
	private static final int REQUEST_CODE_PHTO = 11, REQUEST_CODE_SELECT = 13;

	/**
	 * Back presses counted in the current window, with mClickTime as the window start in
	 * milliseconds; see onKeyUp.
	 */
	private Integer mBackcount = 0;
	private long mClickTime;

	private LayoutInflater mLayoutInflater;

	LinearLayout mAppContainer;
	android.support.v4.app.FragmentTabHost mTabhost;
	android.widget.TabWidget mTabWidget;
	/**
	 * Sections in tab order; index 0 is the home section that onNewIntent returns to and
	 * clearFragment keeps.
	 */
	private ArrayList<BaseSys> mSysList = new ArrayList<BaseSys>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: init uses mLayoutInflater, and the content view must be set before init
		// works on the window and action bar.
		registerEventBus();
		mLayoutInflater = LayoutInflater.from(this);

		setContentView(R.layout.main);
		init();
		initUmeng();
		initGetui();
		checkIfHasNewNotification();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void init() {
		// mActionBar must be assigned here, before onClicked below installs the first section's
		// title bar in it.
		mActionBar = getSupportActionBar();
		mActionBar.setDisplayShowCustomEnabled(true);
		mActionBar.setDisplayShowHomeEnabled(false);
		mActionBar.setDisplayShowTitleEnabled(false);
		mActionBar.setDisplayUseLogoEnabled(false);

		// The bottom bar is inflated on its own and added straight onto the decor view at full
		// size, so it overlays the content. It starts hidden and only becomes visible when a show
		// event arrives.
		View view = mLayoutInflater.inflate(R.layout.mainsys_layout_app_container, null);
		mAppContainer = (LinearLayout) view.findViewById(R.id.layout_app_container);
		mAppContainer.setVisibility(View.GONE);

		ViewGroup vg = (ViewGroup) getWindow().getDecorView();
		ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		vg.addView(view, flp);
		mSysList.clear();
		mSysList.add(new HomeSys(this, mAppContainer, this));
		mSysList.add(new MsgSys(this, mAppContainer, this));
		mSysList.add(new PhotoSys(this, mAppContainer, this));
		mSysList.add(new DiscoverSys(this, mAppContainer, this));
		mSysList.add(new MineSys(this, mAppContainer, this));

		// Selects the home section at start-up.
		onClicked(mSysList.get(0));

		// The container's third child opens the photo context menu on long-press through
		// registration, and on a plain click through this listener.
		registerForContextMenu(mAppContainer.getChildAt(2));
		mAppContainer.getChildAt(2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				v.showContextMenu();
			}
		});
	}

	private void changeView(BaseSys bs) {

		for (BaseSys ba : mSysList) {
			// Each section learns whether it is the chosen one, by reference comparison.
			ba.onClicked((ba == bs) ? true : false);
		}
	}

	/**
	 * Hides every section fragment already added. The chosen one is added to layout_content under
	 * its tag on first use and only shown afterwards. Nothing happens when the section has no
	 * fragment.
	 */
	private void showFragment(BaseSys baseSys) {
		if (baseSys.getFragment() != null) {
			try {
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

				for (BaseSys ba : mSysList) {
					if (getSupportFragmentManager().findFragmentByTag(ba.getTag()) != null) {
						transaction.hide(ba.getFragment());
					}
				}

				if (getSupportFragmentManager().findFragmentByTag(baseSys.getTag()) == null) {
					transaction.add(R.id.layout_content, baseSys.getFragment(), baseSys.getTag());
				} else {
					transaction.show(baseSys.getFragment());
				}

				// Allowing state loss keeps a tab switch after state saving from throwing; any
				// exception in the block is only logged and the switch is dropped.
				transaction.commitAllowingStateLoss();
			} catch (IllegalStateException e) {
				JLog.printStackTraceAndMore(e);
			} catch (Exception e) {
				JLog.printStackTraceAndMore(e);
			}
		}
	}

	/**
	 * Removes the fragments of every section except the first, so the next showFragment adds fresh
	 * ones.
	 */
	private void clearFragment() {
		try {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (mSysList.size() > 1) {
				for (int i = 1; i < mSysList.size(); i++) {
					if (getSupportFragmentManager().findFragmentByTag(mSysList.get(i).getTag()) != null) {
						transaction.remove(mSysList.get(i).getFragment());
					}
				}
			}

			transaction.commitAllowingStateLoss();
			// Runs the removals now, so findFragmentByTag right after no longer finds them and
			// showFragment adds instead of shows.
			getSupportFragmentManager().executePendingTransactions();
		} catch (IllegalStateException e) {
			JLog.printStackTraceAndMore(e);
		} catch (Exception e) {
			JLog.printStackTraceAndMore(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results skip both the upload helper and the super call.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case REQUEST_CODE_PHTO:
			case REQUEST_CODE_SELECT:
				// Camera and gallery results both pass the returned intent to UpYunHelper and run
				// it.
				new UpYunHelper(this, data).execute();
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a push payload carried by the launch intent is handled once the
		// activity is in front.
		handlePushMsg();

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("main");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("main");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent resets the screen: other fragments are removed, each section logs out, and
		// home is selected and sent to its first page.
		clearFragment();
		for (BaseSys bs : mSysList) {
			bs.logout();
		}
		onClicked(mSysList.get(0));
		mSysList.get(0).gotoFirstPage();
	}

	/**
	 * Reads the push payload from the current intent and removes it before dispatching, so later
	 * resumes with the same intent don't dispatch it again. A failing dispatch is only logged.
	 */
	private void handlePushMsg() {
		String extras = getIntent().getStringExtra(Constants.EXTRAS);
		if (extras != null) {
			getIntent().removeExtra(Constants.EXTRAS);
			try {
				PushEventDispatcherFactory.getDispatcher(this, extras).dispatch().after(this);
			} catch (Exception e) {

				Log.e("PushEventDispatcherFactory", "dispatch message for push error.", e);
			}
		}

	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
	};

	/**
	 * Back needs two presses: the first shows a toast, and the second finishes the activity if it
	 * falls inside the window.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			mBackcount++;

			// The window restarts only when the whole seconds since mClickTime exceed 3, so at
			// least 4000 ms must pass. Example: presses at 0 and 2500 ms give 2500/1000 = 2, count
			// 2, finish. A lone second press at 5000 ms gives 5 > 3, which restarts the window
			// with count 1.
			if (mClickTime == 0) {
				mClickTime = System.currentTimeMillis();
			} else if ((System.currentTimeMillis() - mClickTime) / 1000 > 3) {
				mClickTime = System.currentTimeMillis();
				mBackcount = 1;
			}

			if (mBackcount < 2) {
				Toast.makeText(this, "再按一次退出打分吧", Toast.LENGTH_SHORT).show();
			} else {
				finish();
			}
			// Consumes the back key so the default back behaviour does not run.
			return true;
		} else
			return super.onKeyUp(keyCode, event);
	}

	private void registerEventBus() {
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/**
	 * Starts the push SDK with the application context and sets a single tag on this client.
	 */
	private void initGetui() {
		PushManager.getInstance().initialize(this.getApplicationContext());
		Tag[] tags = new Tag[1];
		Tag tag = new Tag();
		tag.setName("dafenba-system");
		tags[0] = tag;
		PushManager.getInstance().setTag(this, tags);
	}

	/**
	 * Turns off automatic activity tracking, since pages are reported by hand in onResume and
	 * onPause. The update prompt is not shown automatically; the listener below decides when to
	 * show it.
	 */
	private void initUmeng() {
		MobclickAgent.setDebugMode(true);
		MobclickAgent.openActivityDurationTrack(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		final Context context = this;
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Statuses 0 and 2 both show the update dialog, 3 shows a timeout toast, and any
				// other status is ignored.
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				case 2: // none wifi
					UmengUpdateAgent.showUpdateDialog(context, updateInfo);
					break;
				case 3: // time out
					Toast.makeText(context, "网络连接超时，请检查配置", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
		// Starts the update check, whose result reaches the listener above.
		UmengUpdateAgent.update(this);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Ids FIRST + 0 and FIRST + 1 pick camera or gallery in onContextItemSelected; the third
		// item has no case there, so choosing it does nothing further.
		menu.add(Menu.NONE, Menu.FIRST + 0, 1, "拍照");
		menu.add(Menu.NONE, Menu.FIRST + 1, 2, "从手机相册选择");
		menu.add(Menu.NONE, Menu.FIRST + 2, 3, "取消");
		super.onCreateContextMenu(menu, v, menuInfo);
	};

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case Menu.FIRST + 0:
			takePhoto(false);
			break;
		case Menu.FIRST + 1:
			takePhoto(true);
			break;

		default:
			break;
		}
		return super.onContextItemSelected(item);
	};

	/**
	 * 拍照
	 **/
	public void takePhoto(boolean selectFromSystem) {
		// The boolean goes to TakePhotoActivity as choosePhoto, and the matching request code
		// routes the result in onActivityResult.
		Intent intent = new Intent(this, TakePhotoActivity.class);
		intent.putExtra("choosePhoto", selectFromSystem);
		if (selectFromSystem)
			startActivityForResult(intent, REQUEST_CODE_SELECT);
		else
			startActivityForResult(intent, REQUEST_CODE_PHTO);
	}

	private void checkIfHasNewNotification() {
		if (SharedPreferencesUtils.getUserId(this) < 0)
			return;
	}

	/**
	 * EventBus delivers by parameter type; this toggles the tab_notif badge inside the container's
	 * second child.
	 */
	public void onEvent(final MainActivityNotificationInterface mainActivityNotificationInterface) {
		mAppContainer.getChildAt(1).findViewById(R.id.tab_notif).setVisibility(mainActivityNotificationInterface.showNotif() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the bottom bar as the event asks. isShowTab is read only when the runnable
	 * runs; the Handler uses the looper of the thread that called onEvent, and a zero delay still
	 * defers the work to a later turn of its queue.
	 */
	public void onEvent(final MainActivityInterface mainActivityInterface) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mainActivityInterface.isShowTab()){
					// Animates only on a real change: showing from GONE, hiding from VISIBLE.
					if (mAppContainer.getVisibility()==View.GONE){
						mAppContainer.setVisibility(View.VISIBLE);
						AnimatorSet animatorSet = new AnimatorSet();
						// Made visible first so the slide can be seen; it moves from one measured
						// bar height below its place up to its resting position.
						animatorSet.play(ObjectAnimator.ofFloat(mAppContainer, "translationY", mAppContainer.getMeasuredHeight(), 0));
						animatorSet.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animator) {

							}

							@Override
							public void onAnimationEnd(Animator animator) {
								// Clears any scroll offset of the bar once the slide-in ends.
								mAppContainer.scrollTo(0, 0);
							}

							@Override
							public void onAnimationCancel(Animator animator) {

							}

							@Override
							public void onAnimationRepeat(Animator animator) {

							}
						});
						animatorSet.start();
					}
				}else {
					if (mAppContainer.getVisibility()==View.VISIBLE){
						AnimatorSet animatorSet = new AnimatorSet();
						// Slides down by its measured height. GONE is set only when the slide
						// ends, so the bar stays drawn while moving.
						animatorSet.play(ObjectAnimator.ofFloat(mAppContainer, "translationY", 0, mAppContainer.getMeasuredHeight()));
						animatorSet.addListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationStart(Animator animator) {

							}

							@Override
							public void onAnimationEnd(Animator animator) {
								mAppContainer.setVisibility(View.GONE);
							}

							@Override
							public void onAnimationCancel(Animator animator) {

							}

							@Override
							public void onAnimationRepeat(Animator animator) {

							}
						});
						animatorSet.start();
					}
				}
			}
		}, 0);
	}

	/**
	 * SysListener callback for section selection, also called directly to select home.
	 */
	@Override
	public void onClicked(BaseSys baseSys) {
		changeView(baseSys);
		showFragment(baseSys);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
		// Each section supplies its own title bar, shown as a full-size custom view in the action
		// bar.
		mActionBar.setCustomView(baseSys.getTitlebar(), params);
	}

	/**
	 * Event type for the notification badge; showNotif decides whether the badge is visible.
	 */
	public static interface MainActivityNotificationInterface {
		boolean showNotif();
	}

	/**
	 * Event type posted by HomePageTabUtil; isShowTab true slides the bottom bar in, false slides
	 * it out.
	 */
	public static interface MainActivityInterface {
		boolean isShowTab();
	}

}
