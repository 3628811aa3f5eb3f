/*
 * Feeds a device list with one row per device plus a final row holding the add and buy buttons.
 * notifyDataSetChanged copies the global device list into mDevices, whose size sets the row count
 * and decides which position is the button row. getView reads each device from GlobalAppManager by
 * position and binds its name, status, icon and feature controls, whose visibility depends on
 * device type and admin permission. Each device row also holds a pager of channel snapshots driven
 * by SnapViewPagerAdapter, which writes the selected page back into the device so it is restored
 * on the next bind. Clicks are forwarded with their row position to the IDeviceListAdapterDelegate
 * given through setDeviceListAdapterDelegate, and snapshot files are deleted on one background
 * thread once they are shown.
 */
package com.android.bc.deviceconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.component.AlwaysMarqueeTextView;
import com.android.bc.component.NotifyLightImageView;
import com.android.bc.component.ViewPagerOfDeviceListView;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;
import com.android.bc.global.GlobalApplication;
import com.android.bc.info.ProductRelatedInfo;
import com.android.bc.sdkdata.device.BC_DEVICE_STATE_E;
import com.android.bc.util.Utility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceConfigDeviceListAdapter extends BaseAdapter{
	private String TAG = "DeviceConfigDeviceListAdapter";
	private LayoutInflater mLayoutInflater;
	/**
	 * Local copy of the global device list, refilled only in notifyDataSetChanged; until the first
	 * refresh it is empty, so getCount returns 1 and only the button row appears.
	 */
	private ArrayList<Device> mDevices;
	private Context mContext;
	private MainActivity mActivity;
	/**
	 * Built once in initData: empty or failed loads fall back to the device background, results
	 * are cached in memory and on disk, and RGB_565 stores 2 bytes per pixel instead of the 4 of
	 * ARGB_8888.
	 */
	private DisplayImageOptions mDisplayImageOptions;
	/**
	 * A single worker thread, so snapshot file deletions run one at a time, in the order they were
	 * submitted, away from the UI thread.
	 */
	private ExecutorService mFixedDeleteSnapThreadPool;
	/**
	 * The two row types must stay in the range 0 to ITEM_LAYOUT_TYPE_COUNT - 1, because the list
	 * keeps one recycle pool per type.
	 */
	private final static int TYPE_DEVICE_INFO = 0;
	private final static int TYPE_ADD_BUTTON = 1;
	private static final int ITEM_LAYOUT_TYPE_COUNT = 2;
	/**
	 * Stays null until setDeviceListAdapterDelegate is called; every click listener below calls it
	 * without a null check.
	 */
	private IDeviceListAdapterDelegate mAddButtonClickDelegate;
	/**
	 * Recomputed on each device-row bind from the screen width and shared by all rows and their
	 * snapshot pages.
	 */
	private int mViewPagerImageViewWidth;
	private int mViewPagerImageViewHeight;
	
	public DeviceConfigDeviceListAdapter(MainActivity mActivity) {
		super();
		mContext = mActivity;
		this.mActivity = mActivity;
		mDevices=new ArrayList<Device>();
		mLayoutInflater=LayoutInflater.from(mActivity);
		initData();
	}
	
	private void initData(){
		mDisplayImageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.device_background)
		.showImageOnFail(R.drawable.device_background)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.resetViewBeforeLoading(false)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
		mFixedDeleteSnapThreadPool = Executors.newSingleThreadExecutor();
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_LAYOUT_TYPE_COUNT;
	}

	@Override
	public int getItemViewType(int position) {
		// The button row is the position just past the last device; with 3 devices, positions 0 to
		// 2 are device rows and position 3 is the button row.
		return  position == mDevices.size() ? TYPE_ADD_BUTTON : TYPE_DEVICE_INFO;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The device comes from GlobalAppManager by position, not from mDevices; on the button row
		// it is not used.
		Device device = GlobalAppManager.getInstance().getDeviceAtIndex(position);
		// Fresh holders are created on every call and are replaced by the view's tag when a
		// recycled view is passed in.
		DeviceListHolder viewHolder = new DeviceListHolder();
		AddButtonHold addButtonHold = new AddButtonHold();
		int curViewType = getItemViewType(position);
		if(TYPE_ADD_BUTTON == curViewType){
			// The list only hands back a recycled view of the same type, so the tag cast below
			// matches the layout that was inflated.
			if(convertView == null){
				Log.e(TAG,"add button is null  " + position);
				convertView = (LinearLayout) mLayoutInflater.inflate(R.layout.devicemanager_list_add_button, null);
				addButtonHold.addButton = (Button) convertView.findViewById(R.id.devicemanager_list_add_button);
				addButtonHold.addButtonLayout = (LinearLayout) convertView.findViewById(R.id.devicemanager_list_add_layout);
				addButtonHold.buyButton = (Button) convertView.findViewById(R.id.devicemanager_list_buy_button);
				convertView.setTag(addButtonHold);
			}else{
				addButtonHold = (AddButtonHold) convertView.getTag();
			}
			// When the application name equals this fixed string, the first child of the add
			// layout is hidden; otherwise the background, text and click listener are set again on
			// every bind.
			if("AlwaysSafe".equals(GlobalApplication.getInstance().getAppName())){
				addButtonHold.addButtonLayout.getChildAt(0).setVisibility(View.GONE);
			}else{
				addButtonHold.addButtonLayout.setBackgroundColor(mContext.getResources().getColor(R.color.light_white));
				addButtonHold.addButton.setText(R.string.devices_page_add_device_button);
				addButtonHold.addButton.setOnClickListener(new AddButtonClickListener());
			}
			// A static product flag decides whether the buy button is shown; when it is hidden, no
			// listener is attached.
			if(ProductRelatedInfo.IS_SHOW_BUY_BUTTON_IN_DEVICE_LIST){
				addButtonHold.buyButton.setVisibility(View.VISIBLE);
				addButtonHold.buyButton.setText(R.string.devices_page_buy_camera_button);
				addButtonHold.buyButton.setOnClickListener(new BuyButtonClickListener());
			}else{
				addButtonHold.buyButton.setVisibility(View.GONE);
			}
		}else{
			if(convertView == null){
				convertView = mLayoutInflater.inflate(R.layout.deviceconfig_device_list_item, null);
				viewHolder.devicelistLayout = (LinearLayout) convertView.findViewById(R.id.device_listitem_container);
				viewHolder.deviceContainInfoLayout = (LinearLayout) convertView.findViewById(R.id.device_contain_info_layout);
				viewHolder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_list_icon);
				viewHolder.deviceName = (AlwaysMarqueeTextView) convertView.findViewById(R.id.deviceconfig_list_device_name);
				viewHolder.deviceStatus = (AlwaysMarqueeTextView) convertView.findViewById(R.id.deviceconfig_list_device_status);
				viewHolder.drawerButton = (RelativeLayout) convertView.findViewById(R.id.device_list_drawer_btn);
				viewHolder.pushLayout = (RelativeLayout) convertView.findViewById(R.id.device_list_push_layout);
				viewHolder.wifiLayout = (RelativeLayout) convertView.findViewById(R.id.device_list_wifi_layout);
				viewHolder.alarmLayout = (LinearLayout) convertView.findViewById(R.id.device_list_alarm_set_layout);
				viewHolder.armSetLayout = (LinearLayout) convertView.findViewById(R.id.device_alarm_arm);
				viewHolder.settingsLayout = (RelativeLayout) convertView.findViewById(R.id.device_list_set_layout);
				viewHolder.setupWizardLayout = (RelativeLayout) convertView.findViewById(R.id.device_list_setup_wizard_layout);
				viewHolder.setupWizardButton = (ImageButton) convertView.findViewById(R.id.device_list_setup_wizard_button);
				viewHolder.pushButton = (ImageButton) convertView.findViewById(R.id.device_push_image);
				viewHolder.wifiButton = (ImageButton) convertView.findViewById(R.id.device_list_wifi);
				viewHolder.rfButton = (ImageButton) convertView.findViewById(R.id.device_rf_image);
				viewHolder.rfLayout = (RelativeLayout) convertView.findViewById(R.id.device_list_rf_layout);
				viewHolder.batteryPowerBtn = (ImageButton) convertView.findViewById(R.id.battery_power_button);
				viewHolder.batteryHasNotify = (NotifyLightImageView) convertView.findViewById(R.id.battery_has_notify);
				viewHolder.setButton = (ImageButton) convertView.findViewById(R.id.device_list_set);
				viewHolder.artImageView = (ImageView) convertView.findViewById(R.id.device_alarm_arm_image);
				viewHolder.homeSetLayout = (LinearLayout) convertView.findViewById(R.id.device_alarm_home_layout);
				viewHolder.homeImageView = (ImageView) convertView.findViewById(R.id.device_alarm_home_image);
				viewHolder.disArmSetLayout = (LinearLayout) convertView.findViewById(R.id.device_alarm_disarm_layout);
				viewHolder.disArmImageView = (ImageView) convertView.findViewById(R.id.device_alarm_disarm_image);
				viewHolder.sleepSetLayout = (LinearLayout) convertView.findViewById(R.id.device_alarm_sleep_layout);
				viewHolder.sleepImageView = (ImageView) convertView.findViewById(R.id.device_alarm_sleep_image);
				viewHolder.channelSnapViewPager = (ViewPagerOfDeviceListView)convertView.findViewById(R.id.channels_screenshot_viewPager);
				viewHolder.channelSnapLayout = (RelativeLayout)convertView.findViewById(R.id.channels_snap_layout);
				viewHolder.lastSnapBtn = (Button)convertView.findViewById(R.id.btn_last_snap);
				viewHolder.nextSnapBtn = (Button)convertView.findViewById(R.id.btn_next_snap);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(DeviceListHolder)convertView.getTag();
			}
			
			int channelSnapLayoutWidth = GlobalApplication.getInstance().getScreenWidth();
			// Image width is the screen width minus the left and right snapshot margins; for
			// example, a 1080 px screen and margins that convert to 40 px give 1040 px.
			mViewPagerImageViewWidth = (int)(channelSnapLayoutWidth - Utility.dip2px(mActivity.getResources().getDimension(R.dimen.device_list_item_snap_margin_left) 
				+ mActivity.getResources().getDimension(R.dimen.device_list_item_snap_margin_right)));
			//This ratio is 16:9
			mViewPagerImageViewHeight = (mViewPagerImageViewWidth * 9) / 16;
			// The container adds the bottom padding to the 16:9 image height; with a 1040 px width
			// the height is 1040 * 9 / 16 = 585 under integer division.
			int channelSnapLayoutHeight = (int) (mViewPagerImageViewHeight + Utility.dip2px(mActivity.getResources().getDimension(R.dimen.device_list_item_snap_padding_bottom)));
			LinearLayout.LayoutParams snapLayoutParams = new LinearLayout.LayoutParams(channelSnapLayoutWidth, channelSnapLayoutHeight);
			viewHolder.channelSnapLayout.setLayoutParams(snapLayoutParams);
			
			// Listeners are recreated on every bind so that they carry this row's position; a
			// recycled view would otherwise report the position it was first built for.
			viewHolder.pushButton.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.setButton.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.setupWizardButton.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.drawerButton.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.wifiButton.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.rfButton.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.batteryPowerBtn.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.armSetLayout.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.homeSetLayout.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.disArmSetLayout.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.sleepSetLayout.setOnClickListener(new ItemButtonClickListener(position));
			viewHolder.devicelistLayout.setClickable(true);
			viewHolder.devicelistLayout.setOnClickListener(new ItemLayoutClickListener(position));
			// With no device at this position, the row keeps whatever a recycled view showed
			// before.
			if(null != device){
				// Battery devices show Wi-Fi with admin permission or the user name admin; other
				// devices need both Wi-Fi support and admin permission.
				boolean isShowWifi;
				if(device.isBatteryDevice()){
					if(device.getHasAdminPermission() || "admin".equals(device.getUserName())){
						isShowWifi = true;
					}else{
						isShowWifi = false;
					}
				}else{
					if(device.getIsWifiDevice() && device.getHasAdminPermission()){
						isShowWifi = true;
					}else{
						isShowWifi = false;
					}
				}
				
				if(isShowWifi){
					viewHolder.wifiLayout.setVisibility(View.VISIBLE);
				}else{
					viewHolder.wifiLayout.setVisibility(View.GONE);
				}
				
				// Exactly one of settings and setup wizard is visible; the wizard replaces
				// settings only for admins on devices flagged to show it.
				if(device.getIsShowSetupWizard() && device.getHasAdminPermission()){
					viewHolder.settingsLayout.setVisibility(View.GONE);
					viewHolder.setupWizardLayout.setVisibility(View.VISIBLE);
				}else{
					viewHolder.settingsLayout.setVisibility(View.VISIBLE);
					viewHolder.setupWizardLayout.setVisibility(View.GONE);
				}
				
				viewHolder.deviceName.setText(device.getDeviceName());
				BC_DEVICE_STATE_E status = device.getDeviceState();
				// A missing state is treated as closed, so the status text and the checks below
				// never see null.
				if(null == status){
					status = BC_DEVICE_STATE_E.BC_DEVICE_STATE_CLOSED;
				}
				
				// Status text priority: an opened device with an unsafe password asks for a new
				// password, a password error with default credentials asks for a user name and
				// password, and anything else uses the state's own string.
				String deviceStateToShow;
				if((BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED == status) && device.getIsUnsafePassword()){
					deviceStateToShow = Utility.getResString(R.string.devices_page_device_status_create_password);
				}else if(status == BC_DEVICE_STATE_E.BC_DEVICE_STATE_PASSWORD_ERROR && device.isDeviceUsernamePasswordDefault()){
					deviceStateToShow = Utility.getResString(R.string.devices_page_device_status_input_username_and_password);
				}else{
					deviceStateToShow = status.getStateString();
				}
				viewHolder.deviceStatus.setText(deviceStateToShow);
				
				// Final copy so the anonymous listeners can reach this row's pager.
				final DeviceListHolder finalViewHolder = viewHolder;
				viewHolder.lastSnapBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						// Steps back one page with smooth scrolling; ViewPager clamps the index,
						// so pressing it on page 0 stays on page 0.
						finalViewHolder.channelSnapViewPager.setCurrentItem(finalViewHolder.channelSnapViewPager.getCurrentItem() - 1, true);
					}
				});
				viewHolder.nextSnapBtn.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						finalViewHolder.channelSnapViewPager.setCurrentItem(finalViewHolder.channelSnapViewPager.getCurrentItem() + 1, true);
					}
				});
				
				/* The snap for the item of device list*/
				List<View> snapList = new ArrayList<View>();
				// One size object shared by every snapshot image of this row, matching the 16:9
				// size computed above.
				ViewGroup.LayoutParams snapItemParams = new ViewGroup.LayoutParams(mViewPagerImageViewWidth, mViewPagerImageViewHeight);
				// Pages reuse the image views the pager already holds, by index, so it must hold
				// at least as many views as the device has channels, or one view when there are
				// none.
				int snapNum = device.getChannelCount();
				if (snapNum > 0) {
					for (int i = 0; i < snapNum; i++) {
						ImageView snapImageView = (ImageView) viewHolder.channelSnapViewPager.getSnapImageViews().get(i);
						snapImageView.setLayoutParams(snapItemParams);
						snapImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						Channel currentChannel = device.getChannelAtIndex(i);
						// A null channel is skipped and never added to snapList, so the page count
						// can be lower than the channel count; 4 channels with one null give 3
						// pages.
						if (null == currentChannel) {
							Log.e(TAG, "(getView) ---currentChannel is null");
							continue;
						} else {
							loadBitmap(snapImageView, currentChannel);
						}
						
						snapList.add(snapImageView);
					}
				} else {
					/* Device without channels: show the default background */
					ImageView snapImageView = (ImageView)viewHolder.channelSnapViewPager.getSnapImageViews().get(0);
					// A device without channels gets a single page showing the default background.
					snapImageView.setLayoutParams(snapItemParams);
					snapImageView.setImageResource(R.drawable.device_background);
					
					snapList.add(snapImageView);
				}
				
				// A new pager adapter on every bind; it looks up the device again by position to
				// store the selected page.
				SnapViewPagerAdapter snapViewPagerAdapter = new SnapViewPagerAdapter(snapList, position);
				// The arrow buttons must be set before refreshButtonState, which uses them.
				snapViewPagerAdapter.setViewPagerLastBtn(viewHolder.lastSnapBtn);
				snapViewPagerAdapter.setViewPagerNextBtn(viewHolder.nextSnapBtn);
				viewHolder.channelSnapViewPager.setAdapter(snapViewPagerAdapter);
				viewHolder.channelSnapViewPager.setOnPageChangeListener(snapViewPagerAdapter);
				// Restores the page stored by onPageSelected, then updates the arrows for that
				// page directly.
				viewHolder.channelSnapViewPager.setCurrentItem(device.getPagerPosition());
				snapViewPagerAdapter.refreshButtonState(device.getPagerPosition());
				
				// Unboxed in the if below.
				Boolean isIpc = device.getIsIPCDevice();
				// The icon selector draws the selected state for an opened device; an opened
				// camera with an unsafe password gets a separate drawable instead.
				if(isIpc){
					viewHolder.deviceIcon.setBackgroundResource(R.drawable.device_list_ipc_selector);
					if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED != device.getDeviceState()){
						viewHolder.deviceIcon.setSelected(false);
					} else if (device.getIsUnsafePassword()) {
						viewHolder.deviceIcon.setBackgroundResource(R.drawable.devicemanager_camera_unsafe);
					} else {
						viewHolder.deviceIcon.setSelected(true);
					}
				}else{
					viewHolder.deviceIcon.setBackgroundResource(R.drawable.device_list_device_selector);
					if (BC_DEVICE_STATE_E.BC_DEVICE_STATE_OPEN_SUCCEED != device.getDeviceState()){
						viewHolder.deviceIcon.setSelected(false);
					} else {
						viewHolder.deviceIcon.setSelected(true);
					}
				}
				
				// Alarm modes only for non-camera devices with admin permission: RF versions 1 and
				// 2 show arm, home and sleep; version 3 also shows disarm; any other version hides
				// the whole alarm row.
				if(!isIpc && device.getHasAdminPermission()){
					if(1 == device.getDBDeviceInfo().getRfVersion() || 2 == device.getDBDeviceInfo().getRfVersion()){
						viewHolder.alarmLayout.setVisibility(View.VISIBLE);
						viewHolder.disArmSetLayout.setVisibility(View.GONE);
						// Selects the button that matches the device's current RF mode.
						refreshAlarmView(device.getRFMode(), viewHolder.armSetLayout, viewHolder.homeSetLayout, viewHolder.disArmSetLayout, viewHolder.sleepSetLayout);
					}else if(3 == device.getDBDeviceInfo().getRfVersion()){
						viewHolder.alarmLayout.setVisibility(View.VISIBLE);
						viewHolder.disArmSetLayout.setVisibility(View.VISIBLE);
						refreshAlarmView(device.getRFMode(), viewHolder.armSetLayout, viewHolder.homeSetLayout, viewHolder.disArmSetLayout, viewHolder.sleepSetLayout);
					}else{
						viewHolder.alarmLayout.setVisibility(View.GONE);
					}
				}else{
					viewHolder.alarmLayout.setVisibility(View.GONE);
				}
				
				// The RF toggle shows for admins on camera devices whose RF version is 2, or on
				// battery devices; its selected state mirrors the stored RF alarm flag.
				if(((isIpc && 2 == device.getRfVersion()) || device.isBatteryDevice()) && device.getHasAdminPermission()){
					viewHolder.rfLayout.setVisibility(View.VISIBLE);
					boolean isEnable = device.getDBDeviceInfo().getIsRfAlarmOpen();
					viewHolder.rfButton.setSelected(isEnable);
				}else{
					viewHolder.rfLayout.setVisibility(View.GONE);
				}
				
				// The battery icon needs ability data; the notify light is switched on when there
				// are too many alarms or a device exception report.
				if(device.isBatteryDevice() && device.isHasAbilityData()){
					viewHolder.batteryPowerBtn.setVisibility(View.VISIBLE);
					if(device.isLowBattery()){
						viewHolder.batteryPowerBtn.setBackgroundResource(R.drawable.device_battery_low_power);
					}else{
						viewHolder.batteryPowerBtn.setBackgroundResource(R.drawable.device_battery_enough_power);
					}
					if(device.isShowTooMuchAlarm() || device.isReportDeviceException()){
						viewHolder.batteryHasNotify.setVisibility(View.VISIBLE);
						viewHolder.batteryHasNotify.setNotifyOn(true);
					}else{
						viewHolder.batteryHasNotify.setVisibility(View.GONE);
					}
				}else{
					viewHolder.batteryPowerBtn.setVisibility(View.GONE);
					viewHolder.batteryHasNotify.setVisibility(View.GONE);
				}
				
				// The push button's selected state mirrors whether push is on, and only devices
				// that support push show it.
				if (device.getIsSupportPush()) {
					viewHolder.pushLayout.setVisibility(View.VISIBLE);
					if (device.getIsPushOn()) {
						viewHolder.pushButton.setSelected(true);
					} else {
						viewHolder.pushButton.setSelected(false);
					}
					
				} else {
					viewHolder.pushLayout.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Serves the snapshot views as pager pages and listens to its own pager, so a page change is
	 * stored in the device and the arrow buttons follow it.
	 */
	private class SnapViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
		public SnapViewPagerAdapter(List<View> mList, int deviceIndex){
			list = mList;
			// The device is captured once here; onPageSelected writes the page index into this
			// object.
			device = GlobalAppManager.getInstance().getDeviceAtIndex(deviceIndex);
			currentDeviceIndex = deviceIndex;
			if(null == mList){
				Log.e(TAG, "(SnapViewPagerAdapter) --- mList is null");
			}
		}
		List<View> list;
		Device device;
		int currentDeviceIndex;
		Button viewPagerLastBtn;
		Button viewPagerNextBtn;
		@Override
		public int getCount() {
			return list.size();
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the view itself, so identity is the match.
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page is added to the pager and, when clicked, reports the owning row's position
			// just like a click on the row body.
			container.addView(list.get(position));
			list.get(position).setOnClickListener(new ItemLayoutClickListener(currentDeviceIndex));
			return list.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added at the same position.
			container.removeView(list.get(position));
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int pagePosition) {
			// Without a device, page changes are neither stored nor reflected in the arrows.
			if(null != device){
				device.setPagerPosition(pagePosition);
				refreshButtonState(pagePosition);
			}
		}

		/**
		 * Arrow rules: with 0 or 1 pages both are hidden; on the last page only the previous arrow
		 * shows; on page 0 only the next arrow shows; otherwise both show. With 3 pages, page 1
		 * shows both arrows.
		 */
		private void refreshButtonState(int pagePosition){
			if(0 >= list.size() || 1 >= list.size()){
				viewPagerNextBtn.setVisibility(View.GONE);
				viewPagerLastBtn.setVisibility(View.GONE);
			}else if(pagePosition == list.size() - 1 && viewPagerNextBtn != null){
				viewPagerNextBtn.setVisibility(View.GONE);
				viewPagerLastBtn.setVisibility(View.VISIBLE);
			}else if(pagePosition == 0 && viewPagerLastBtn != null){
				viewPagerLastBtn.setVisibility(View.GONE);
				viewPagerNextBtn.setVisibility(View.VISIBLE);
			}else{
				if(viewPagerNextBtn != null && viewPagerNextBtn.getVisibility() != View.VISIBLE){
					viewPagerNextBtn.setVisibility(View.VISIBLE);
				}
				
				if(viewPagerLastBtn != null && viewPagerLastBtn.getVisibility() != View.VISIBLE){
					viewPagerLastBtn.setVisibility(View.VISIBLE);
				}
			}			
		}
		
		public Button getViewPagerLastBtn() {
			return viewPagerLastBtn;
		}
		
		/**
		 * Must be called before refreshButtonState, whose first branch uses both buttons without a
		 * null check.
		 */
		public void setViewPagerLastBtn(Button viewPagerLeftBtn) {
			this.viewPagerLastBtn = viewPagerLeftBtn;
		}
		
		public Button getViewPagerNextBtn() {
			return viewPagerNextBtn;
		}
		
		public void setViewPagerNextBtn(Button viewPagerRightBtn) {
			this.viewPagerNextBtn = viewPagerRightBtn;
		}		
	}
	
	@Override
	public int getCount() {
		// One extra position for the button row.
		return mDevices.size() + 1;
	}
	@Override
	public Object getItem(int position) {
		// Indexes the local copy mDevices.
		return mDevices.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Row ids are just positions and change when the list changes.
		return position;
	}
	
	/**
	 * Receives every click from the list; each item callback gets the row position, which is also
	 * the device index in GlobalAppManager.
	 */
	public interface IDeviceListAdapterDelegate {
		void itemLayoutClick(View view, int position);
		void addButtonClick(View view);
		void buyButtonClick(View view);
		void itemArmButtonClick(View view, int position);
		void itemHomeButtonClick(View view, int position);
		void itemDisArmButtonClick(View view, int position);
		void itemSleepArmButtonClick(View view, int position);
		void itemDrawerButtonClick(View view, int position);
		void itemPushButtonClick(View view, int position);
		void itemSetButtonClick(View view, int position);
		void itemWifiButtonClick(View view, int position);
		void itemRfButtonClick(View view, int position);
		void lowPowerClick(View view, int position);
		void itemSetupWizardClick(View view, int position);
	}
	
	/**
	 * Used for the row body and for each snapshot page, so tapping a snapshot acts like tapping
	 * the row.
	 */
	public class ItemLayoutClickListener implements android.view.View.OnClickListener{
		int mPosition;
		public ItemLayoutClickListener(int mPosition){
			this.mPosition=mPosition;
		}
		@Override
		public void onClick(View view) {
			mAddButtonClickDelegate.itemLayoutClick(view, mPosition);
		}		
	}
	
	/**
	 * One listener class for every row control; it picks the delegate callback by the clicked
	 * view's id.
	 */
	public class ItemButtonClickListener implements android.view.View.OnClickListener{
		int mPosition;
		public ItemButtonClickListener(int mPosition){
			this.mPosition = mPosition;
		}
		@Override
		public void onClick(View view) {
			// The position and the current device count are passed to Utility.isInList, and a null
			// device is checked, before any callback, because the list can change between bind and
			// click.
			if(Utility.isInList(mPosition, GlobalAppManager.getInstance().getDevicesCount())){
				Device device = GlobalAppManager.getInstance().getDeviceAtIndex(mPosition);
				if(null != device){
					// An id not listed below is ignored.
					switch(view.getId()){
					case R.id.device_list_drawer_btn:
						mAddButtonClickDelegate.itemDrawerButtonClick(view,mPosition);
						break;
					case R.id.device_push_image:
						mAddButtonClickDelegate.itemPushButtonClick(view,mPosition);
						break;
					case R.id.device_list_set:
						mAddButtonClickDelegate.itemSetButtonClick(view,mPosition);
						break;
					case R.id.device_list_wifi:
						mAddButtonClickDelegate.itemWifiButtonClick(view,mPosition);
						break;
					case R.id.device_rf_image:
						mAddButtonClickDelegate.itemRfButtonClick(view,mPosition);
						break;
					case R.id.battery_power_button:
						mAddButtonClickDelegate.lowPowerClick(view, mPosition);
						break;
					case R.id.device_list_setup_wizard_button:
						mAddButtonClickDelegate.itemSetupWizardClick(view, mPosition);
						break;
					case R.id.device_alarm_arm:
						mAddButtonClickDelegate.itemArmButtonClick(view, mPosition);
						break;
					case R.id.device_alarm_home_layout:
						mAddButtonClickDelegate.itemHomeButtonClick(view, mPosition);
						break;
					case R.id.device_alarm_sleep_layout:
						mAddButtonClickDelegate.itemSleepArmButtonClick(view, mPosition);
						break;
					case R.id.device_alarm_disarm_layout:
						mAddButtonClickDelegate.itemDisArmButtonClick(view, mPosition);
						break;
					default:
						break;
					}
				}
			}
		}		
	}
	
	/**
	 * Forwards the buy button click to the delegate.
	 */
	public class BuyButtonClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			mAddButtonClickDelegate.buyButtonClick(v);	
		}		
	}
	
	/**
	 * Forwards the add button click to the delegate.
	 */
	public class AddButtonClickListener implements android.view.View.OnClickListener{
		@Override
		public void onClick(View v) {
			mAddButtonClickDelegate.addButtonClick(v);
		}
		
	}
	/**
	 * Caches the views of a device row so a recycled row skips the findViewById calls.
	 */
	private static class DeviceListHolder
	{
		public LinearLayout devicelistLayout;
		public LinearLayout deviceContainInfoLayout;
		public LinearLayout deviceInfoLayout;
		public ImageView deviceIcon;
		public RelativeLayout drawerButton;
		public RelativeLayout pushLayout;
		public ImageButton pushButton;
		public AlwaysMarqueeTextView deviceName;
		public AlwaysMarqueeTextView deviceStatus;
		public ImageButton setButton;
		public NotifyLightImageView batteryHasNotify;
		public RelativeLayout wifiLayout;
		public ImageButton wifiButton;
		public RelativeLayout rfLayout;
		public ImageButton rfButton;
		public ImageButton batteryPowerBtn;
		public LinearLayout alarmLayout;
		public Boolean isAramLayoutShow = false;
		public LinearLayout armSetLayout;
		public LinearLayout homeSetLayout;
		public LinearLayout disArmSetLayout;
		public LinearLayout sleepSetLayout;
		public RelativeLayout settingsLayout;
		public RelativeLayout setupWizardLayout;
		public ImageButton setupWizardButton;
		public ImageView artImageView;
		public ImageView homeImageView;
		public ImageView sleepImageView;
		public ImageView disArmImageView;
		public ViewPagerOfDeviceListView channelSnapViewPager;
		public RelativeLayout channelSnapLayout;
		public Button lastSnapBtn;
		public Button nextSnapBtn;
	}
	
	/**
	 * Caches the views of the button row.
	 */
	private static class AddButtonHold{
		public LinearLayout addButtonLayout;
		public Button addButton;
		public Button buyButton;
	}
	
	@Override
	public void notifyDataSetChanged() {
		mDevices.clear();
		mDevices.addAll(GlobalAppManager.getInstance().getDeviceList());
		super.notifyDataSetChanged();
	}
	
	/**
	 * Maps an RF mode to a single selected button: 0 arm, 1 home, 2 sleep; -1 and any other value
	 * end with only disarm selected.
	 */
	public void refreshAlarmView(int type, LinearLayout armLayout, LinearLayout homeLayout, LinearLayout disArmLayout, LinearLayout sleepLayout){
		switch (type) {
		case 0:
			armLayout.setSelected(true);
			homeLayout.setSelected(false);
			disArmLayout.setSelected(false);
			sleepLayout.setSelected(false);
			break;
		case 1:
			armLayout.setSelected(false);
			homeLayout.setSelected(true);
			disArmLayout.setSelected(false);
			sleepLayout.setSelected(false);
			break;
		case 2:
			armLayout.setSelected(false);
			homeLayout.setSelected(false);
			disArmLayout.setSelected(false);
			sleepLayout.setSelected(true);
			break;
		case -1:
			armLayout.setSelected(false);
			homeLayout.setSelected(false);
			disArmLayout.setSelected(true);
		default:
			armLayout.setSelected(false);
			homeLayout.setSelected(false);
			disArmLayout.setSelected(true);
			sleepLayout.setSelected(false);
			break;
		}
	}
	
	/**
	 * Loads a channel's snapshot file into the given image view asynchronously, attaching a
	 * listener that knows the channel so its file can be deleted after display.
	 */
	private void loadBitmap(final ImageView snapImageView, final Channel channel) {
		if (channel == null) {
			Log.e(TAG, "(loadBitmap) ---channel is null");
			return;
		}
		// The channel's snapshot path is turned into a file URI for ImageLoader.
		String channelSnapFilePath = "file://" + channel.getChannelSnapPath();
		if(channelSnapFilePath == null || channelSnapFilePath.isEmpty()){
			Log.e(TAG, "(getView) ---null == channelSnapFilePath || channelSnapFilePath.isEmpty()");
		} else {
			DisplaySnapNormalListener displaySnapListener = new DisplaySnapNormalListener();
			displaySnapListener.setCurrentChannel(channel);
			// The options from initData supply the fallback background and the caching rules.
			ImageLoader.getInstance().displayImage(channelSnapFilePath,
					snapImageView, mDisplayImageOptions, displaySnapListener);
		}
	}
	
	/**
	 * Shows the loaded snapshot and then deletes the snapshot file of the channel.
	 */
	private class DisplaySnapNormalListener extends SimpleImageLoadingListener {
		/**
		 * Set by loadBitmap before displayImage, so it is in place when a load completes.
		 */
		Channel mCurrentChannel;
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
			
			// Only a successful load shows the bitmap and queues deletion of the channel's
			// snapshot file; a failed load leaves the file in place.
			if(loadedImage != null){
				((ImageView) view).setImageBitmap(loadedImage);
				mFixedDeleteSnapThreadPool.execute(new Runnable(){
					@Override
					public void run() {
						mCurrentChannel.deleteChannelSnapInDisk();
					}
				});
			}
		}
		
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			super.onLoadingStarted(imageUri, view);
		}
		
		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// A failure is only logged; the fail image set in the options is what the view shows.
			Log.d(TAG, "ImageLoader (onLoadingFailed) ---");
			super.onLoadingFailed(imageUri, view, failReason);
		}
		public void setCurrentChannel(Channel channel){
			mCurrentChannel = channel;
		}
	}
	
	/**
	 * Must be called before any row or button is clicked, since every listener calls the delegate
	 * directly.
	 */
	public void setDeviceListAdapterDelegate(IDeviceListAdapterDelegate delegate){
		mAddButtonClickDelegate = delegate;
	}
}
