/*
 * Builds the rows of a list screen for editing a device's email alert settings, reading and
 * writing the device's EmailInfo. Rows sit at fixed positions 0 to 12: blank dividers at 0, 5 and
 * 10, three receiver address rows at 7 to 9, and setting rows at the rest. notifyDataSetChanged
 * rebuilds the shared state first: row count, receiver row-to-slot map, number of receiver rows
 * shown and whether the interval row appears. getView then reads that state. Text edits and most
 * clicks go to an IEmailPageDelegate, while adding or deleting a receiver row changes the state
 * here and refreshes the list.
 */
package com.android.bc.remoteConfig;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.component.BCClearEditView;
import com.android.bc.component.EmailEditItemLayout;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.devicemanager.DeviceRemoteManager;
import com.android.bc.sdkdata.remoteConfig.email.EmailInfo;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most text watchers and the interval and attachment click handlers call mEmailPageDelegate with
 * no null check, so setEmailPageDelegate should be called before the list can be edited or
 * clicked.
 */
public class EmailAdapter extends RemoteBaseAdapter
{
	/**
	 * Fixed list positions. 0, 5 and 10 are blank divider rows, 7 to 9 are the receiver rows, and
	 * getView picks the content of every other row by its position.
	 */
	public static final int SENDER_INFO_SECTION = 0;
	public static final int SENDER_NAME_POSITION = 1;
	public static final int SERVER_TYPE_POSITION = 2;
	public static final int SENDER_ADDRESS_POSITION = 3;
	public static final int PASSWORD_POSITION = 4;
	public static final int RECEIVER_INFO_SECTION = 5;
	public static final int RECEIVER_ADDRESS_TITLE = 6;
	public static final int RECEIVER_ONE_POSITION = 7;
	public static final int RECEIVER_TWO_POSITION = 8;
	public static final int RECEIVER_THREE_POSITION = 9;
	public static final int EMAIL_CONTENT_SECTION = 10;
	public static final int ATTACHMENT_POSITION = 11;
	public static final int INTERVAL_POSITION = 12;
	/**
	 * Non-divider count used by the constructor. With the three dividers it gives 10 rows, and
	 * notifyDataSetChanged adds 3 more to reach 13, so positions 0 to 12 are all bound.
	 */
	public static final int NORMAL_ITEM_NUMBER = 7;

	/**
	 * getItemViewType returns 0 for a divider, 1 for a setting row and this value for receiver
	 * rows. ITEM_VIEW_TYPE, which is 3, is returned as the type count so all three fit.
	 */
	public static final int EMAIL_EDIT_VIEW_TYPE = 2;
	public static final int ITEM_VIEW_TYPE = 3;

	private static final String TAG = "EmailAdapter";

	/**
	 * Receiver rows shown, 1 to 3 once set. 0 means not yet chosen, and notifyDataSetChanged only
	 * sets it then, so counts changed by add or delete clicks survive later refreshes.
	 */
	private int mReceiverEmailShowCount = 0;
	private boolean mIsIntervalItemShown;
	/**
	 * Maps receiver row index (0 to 2, top to bottom) to EmailInfo address slot (0 is RecAdd1, 1
	 * is RecAdd2, 2 is RecAdd3), with filled slots first. It stays empty until the first
	 * notifyDataSetChanged, and until then the lookup helpers return null.
	 */
	private Map<Integer,Integer> mReceiverIndexAndViewIndexMap;

	private IEmailPageDelegate mEmailPageDelegate;
	/**
	 * These click listeners are created once in the constructor and reused on every bind. The text
	 * watchers, by contrast, are created fresh each time a row is bound.
	 */
	private ReceiverTitleOnClickListener mReceiverTitleOnClickListener;
	private Receiver1OnClickListener mReceiver1OnClickListener;
	private Receiver2OnClickListener mReceiver2OnClickListener;
	private Receiver3OnClickListener mReceiver3OnClickListener;

	private SmtpServerClick mSmtpServerClick;

	public EmailAdapter(Context context)
	{
		super(context);

		// Without email info the count is 0, so the list shows nothing. Also in that case
		// mDividerPositions is left as the base class holds it.
		if(null != mDevice && null != mDevice.getDeviceRemoteManager() && null != mDevice.getDeviceRemoteManager().getEmailInfo())
		{
			mDividerPositions = new int[] {SENDER_INFO_SECTION, RECEIVER_INFO_SECTION, EMAIL_CONTENT_SECTION};
			mTotalItemCount = NORMAL_ITEM_NUMBER + mDividerPositions.length;
		}
		else
		{
			Log.e(TAG, "(refreshViews) --- mDevice or mDevice.getDeviceRemoteManager() or mDevice.getDeviceRemoteManager().getEmailInfo() is null");
			mTotalItemCount = 0;
		}

		mReceiverIndexAndViewIndexMap = new HashMap<Integer,Integer>();

		mReceiver1OnClickListener = new Receiver1OnClickListener();
		mReceiver2OnClickListener = new Receiver2OnClickListener();
		mReceiver3OnClickListener = new Receiver3OnClickListener();
		mReceiverTitleOnClickListener = new ReceiverTitleOnClickListener();
		mSmtpServerClick = new SmtpServerClick();
	}

	@Override
	public void notifyDataSetChanged()
	{
		if(null != mDevice && null != mDevice.getDeviceRemoteManager() && null != mDevice.getDeviceRemoteManager().getEmailInfo())
		{
			mDividerPositions = new int[] {SENDER_INFO_SECTION, RECEIVER_INFO_SECTION, EMAIL_CONTENT_SECTION};
			// 7 + 3 + 3 = 13 rows, so positions 0 to 12 are bound, including ATTACHMENT_POSITION
			// (11) and INTERVAL_POSITION (12).
			mTotalItemCount = NORMAL_ITEM_NUMBER + mDividerPositions.length + 3;

			EmailInfo emailInfo = mDevice.getDeviceRemoteManager().getEmailInfo();

			// Cleared so the map is rebuilt from the current addresses. Filled slots are added
			// first and empty ones after, giving rows 0 to 2 exactly one slot each.
			mReceiverIndexAndViewIndexMap.clear();

			List<Integer> emptyReceiverAddress = new ArrayList<Integer>();

			// A null or empty address counts as empty. Its slot is held back and appended after
			// the filled ones.
			if(emailInfo.getRecAdd1() == null || TextUtils.isEmpty(emailInfo.getRecAdd1()))
			{
				emptyReceiverAddress.add(0);
			}
			else
			{
				// Using the current map size as the key hands filled slots consecutive rows
				// starting at 0. Example: RecAdd1 "", RecAdd2 "a", RecAdd3 "b" gives 0→1, 1→2,
				// then the empty slot is appended as 2→0.
				mReceiverIndexAndViewIndexMap.put(mReceiverIndexAndViewIndexMap.size(), 0);
			}

			if(emailInfo.getRecAdd2() == null || TextUtils.isEmpty(emailInfo.getRecAdd2()))
			{
				emptyReceiverAddress.add(1);
			}
			else
			{
				mReceiverIndexAndViewIndexMap.put(mReceiverIndexAndViewIndexMap.size(), 1);
			}

			if(emailInfo.getRecAdd3() == null || TextUtils.isEmpty(emailInfo.getRecAdd3()))
			{
				emptyReceiverAddress.add(2);
			}
			else
			{
				mReceiverIndexAndViewIndexMap.put(mReceiverIndexAndViewIndexMap.size(), 2);
			}

			if(0 == mReceiverEmailShowCount)
			{
				// Shows one row per filled address, but never fewer than one. Two filled gives 3 −
				// 1 = 2, and none filled gives max(0, 1) = 1.
				mReceiverEmailShowCount = Math.max(3 - emptyReceiverAddress.size(), 1);
			}

			// Empty slots fill the remaining rows in slot order, so the map always ends with three
			// entries.
			for(int i = 0; i < emptyReceiverAddress.size(); i++)
			{
				mReceiverIndexAndViewIndexMap.put(mReceiverIndexAndViewIndexMap.size(), emptyReceiverAddress.get(i));
			}

			// Battery devices get no interval row. getView hides row 12 for them and gives the
			// attachment row the closing divider mode.
			mIsIntervalItemShown = !mDevice.isBatteryDevice();
		}
		else
		{
			Log.e(TAG, "(refreshViews) --- mDevice or mDevice.getDeviceRemoteManager() or mDevice.getDeviceRemoteManager().getEmailInfo() is null");
			mTotalItemCount = 0;
		}

		// Called last so the list rebinds only after the count, map and flags above are current,
		// because getView reads all of them.
		super.notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount()
	{
		return ITEM_VIEW_TYPE;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Starts at -1 and ends as 0, 1 or 2. Any position that is neither a divider nor a
		// receiver row falls through to 1.
		int itemViewType = -1;

		for(int i = 0; i < mDividerPositions.length; i++)
		{
			// A divider match wins and stops the loop. Otherwise a receiver position keeps
			// EMAIL_EDIT_VIEW_TYPE after the loop.
			if(position == mDividerPositions[i])
			{
				// blank divider item
				itemViewType = 0;
				break;
			}

			if(RECEIVER_ONE_POSITION == position || RECEIVER_TWO_POSITION == position || RECEIVER_THREE_POSITION == position)
			{
				itemViewType = EMAIL_EDIT_VIEW_TYPE;
			}
		}

		// Every remaining value, including the -1 start, becomes the normal setting-row type 1.
		if(0 != itemViewType && EMAIL_EDIT_VIEW_TYPE != itemViewType)
		{
			// normal item
			itemViewType = 1;
		}

		return itemViewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BlankHolder blankHolder = null;
		RemoteItemHolder remoteItemHolder = null;
		EmailEditHolder emailEditHolder = null;
		RemoteItemLayout remoteItemLayout = null;
		EmailEditItemLayout emailEditItemLayout = null;
		EmailInfo emailInfo;

		// mDevice is replaced by getTmpDevice() on every bind, so the helpers and listeners called
		// later read this same device.
		mDevice = getTmpDevice();

		// Without email info nothing is bound, and the recycled view, possibly null, is handed
		// back as is.
		if(null == mDevice || null == mDevice.getDeviceRemoteManager() || null == mDevice.getDeviceRemoteManager().getEmailInfo())
		{
			Log.e(TAG, "(refreshViews) --- mDevice or mDevice.getDeviceRemoteManager() or mDevice.getDeviceRemoteManager().getEmailInfo() is null");
			return convertView;
		}

		int itemType = getItemViewType(position);

		switch(itemType)
		{
			case 0:
			{
				if(null == convertView)
				{
					blankHolder = new BlankHolder();
					RelativeLayout currentBlankLayout = new RelativeLayout(mContext);
					// A divider row is an empty full-width layout whose only job is the
					// mBlankLayoutHeight gap.
					AbsListView.LayoutParams currentLayout = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBlankLayoutHeight);
					currentBlankLayout.setLayoutParams(currentLayout);
					blankHolder.blankLayout = (RelativeLayout) (convertView = currentBlankLayout);
					convertView.setTag(blankHolder);
				}
				else
				{
					blankHolder = (BlankHolder) convertView.getTag();
				}
				break;
			}

			case 1:
			{
				if(null == convertView)
				{
					remoteItemHolder = new RemoteItemHolder();
					RemoteItemLayout currentRemoteItemLayout = new RemoteItemLayout(mContext);
					remoteItemHolder.remoteItemLayout = (RemoteItemLayout) (convertView = currentRemoteItemLayout);
					convertView.setTag(remoteItemHolder);
				}
				else
				{
					remoteItemHolder = (RemoteItemHolder) convertView.getTag();
				}

				Log.d(TAG, "(getView) --- position = "+position);

				remoteItemLayout = remoteItemHolder.remoteItemLayout;

				BCClearEditView bcClearEditView = (BCClearEditView) remoteItemLayout.getEditText();

				// Recycled rows still carry the watchers and length limits of the row they showed
				// before. Clearing them first stops typing in one row from reaching another row's
				// delegate method.
				bcClearEditView.clearTextChangedListeners();
				remoteItemLayout.getEditText().setFilters(new InputFilter[] {});

				emailInfo = mDevice.getDeviceRemoteManager().getEmailInfo();

				if(null == emailInfo)
				{
					Log.e(TAG, "(getView) --- emailInfo is null");
					break;
				}

				switch(position)
				{
					case SENDER_NAME_POSITION:
					{
						// The nickname row is filled only when the device supports it; otherwise
						// the row is hidden. Its limit is 127 characters, while the sender
						// address, password and receivers allow 31.
						if(mDevice.getIsSupportEmailNickName())
						{
							remoteItemLayout.setClickable(false);
							remoteItemLayout.setEditModeWithParams(Utility.getResString(R.string.email_settings_page_sender_name_label),
									emailInfo.getSenderNickname(), Utility.getResString(R.string.email_settings_page_sender_name_placeholder));
							remoteItemLayout.setDiverMode(0);
							remoteItemLayout.getEditText().addTextChangedListener(new SenderNicknameTextChanged());
							remoteItemLayout.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(127)});

							requestEditTextFocusInListView(remoteItemLayout);
						}
						else
						{
							hideNormalItem(remoteItemLayout);
						}
						break;
					}


					case SERVER_TYPE_POSITION:
					{
						remoteItemLayout.setDiverMode(1);

						String smtp;
						// An empty server name shows a "no server" text instead. Tapping the row
						// goes to the delegate through mSmtpServerClick.
						if(TextUtils.isEmpty(emailInfo.getSMTPServer()))
						{
							smtp = Utility.getResString(R.string.email_settings_page_no_server);
						}
						else
						{
							smtp = emailInfo.getSMTPServer();
						}

						remoteItemLayout.setHasSubModeWithParams(Utility.getResString(R.string.email_settings_page_server_type_label),
								smtp);

						remoteItemLayout.setOnClickListener(mSmtpServerClick);
						break;
					}

					case SENDER_ADDRESS_POSITION:
					{
						remoteItemLayout.setClickable(false);
						// Filled straight from the current EmailInfo. Edits reach the delegate
						// through SenderAddrTextChanged and are not written back here.
						remoteItemLayout.setEditModeWithParams(getResourceString(R.string.email_settings_page_sender_address),
								mDevice.getDeviceRemoteManager().getEmailInfo().getSenderAddress(),
								getResourceString(R.string.email_settings_page_sender_address_placeholder));

						requestEditTextFocusInListView(remoteItemLayout);
						remoteItemLayout.setDiverMode(1);
						remoteItemLayout.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
						remoteItemLayout.getEditText().addTextChangedListener(new SenderAddrTextChanged());
						break;
					}

					case PASSWORD_POSITION:
					{
						remoteItemLayout.setClickable(false);
						// The password is shown masked by the input type set below, and its edits
						// go to the delegate through PassWordTextChanged.
						remoteItemLayout.setEditModeWithParams(getResourceString(R.string.email_settings_page_sender_password),
								mDevice.getDeviceRemoteManager().getEmailInfo().getPassword(), getResourceString(R.string.email_settings_page_sender_password_placeholder));

						requestEditTextFocusInListView(remoteItemLayout);
						remoteItemLayout.setDiverMode(2);
						remoteItemLayout.getEditText().setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
						remoteItemLayout.getEditText().setInputType(129);	// (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
						remoteItemLayout.getEditText().addTextChangedListener(new PassWordTextChanged());

						break;
					}

					case RECEIVER_ADDRESS_TITLE:
					{
						remoteItemLayout.setCustomImageModeWithParams(Utility.getResString(R.string.email_settings_page_recipient_label),
								Utility.getResString(R.string.email_settings_page_recipient_des), R.drawable.email_receiver_add_selector);

						remoteItemLayout.setDiverMode(0);
						// Only the right-side icon is wired. Tapping it adds one receiver row, up
						// to three.
						remoteItemLayout.getCustomRightView().setOnClickListener(mReceiverTitleOnClickListener);
						break;
					}

					case ATTACHMENT_POSITION:
					{
						// With no interval row below it, the attachment row is the last visible
						// row and takes divider mode 3 instead of 0.
						if(mIsIntervalItemShown)
						{
							remoteItemLayout.setDiverMode(0);
						}
						else
						{
							remoteItemLayout.setDiverMode(3);
						}

						remoteItemLayout.setOnClickListener(new AttachPicClick());

						int textId;
						// Attach type 0 is no attachment, 2 is video and 1 is picture, with
						// picture attach type 0 meaning picture alone and any other value picture
						// plus text. Any other attach type is shown as no attachment.
						if(0 == mDevice.getDeviceRemoteManager().getEmailInfo().getAttachType())
						{
							textId = R.string.email_attach_page_no_attach_item;
						} else if(2 == mDevice.getDeviceRemoteManager().getEmailInfo().getAttachType())
						{
							textId = R.string.email_attach_page_attach_video_item;
						} else if(1 == mDevice.getDeviceRemoteManager().getEmailInfo().getAttachType())
						{
							if(0  == mDevice.getDeviceRemoteManager().getEmailInfo().getPictureAttachType())
							{
								textId = R.string.email_attach_page_attach_picture_item;
							}
							else
							{
								textId = R.string.email_attach_page_attach_picture_and_text_item;
							}
						}
						else
						{
								textId = R.string.email_attach_page_no_attach_item;
						}

						remoteItemLayout.setHasSubModeWithParams(
								getResourceString(R.string.email_settings_page_attachment),
								getResourceString(textId));

						break;
					}

					case INTERVAL_POSITION:
					{
						// Shown only when mIsIntervalItemShown is set. DeviceRemoteManager turns
						// the stored interval into its display text.
						if(mIsIntervalItemShown)
						{
							remoteItemLayout.setDiverMode(2);
							remoteItemLayout.setHasSubModeWithParams(
									getResourceString(R.string.email_settings_page_email_interval),
									DeviceRemoteManager.getEmailIntervalString(mDevice.getDeviceRemoteManager().getEmailInfo().getInterval()));

							remoteItemLayout.setOnClickListener(new IntervalClick());
						}
						else
						{
							hideNormalItem(remoteItemLayout);
						}
						break;
					}

					// Reached for any setting-row position not listed above. The row is left with
					// whatever the recycled view held, minus its watchers and filters.
					default:
					{
						Log.e(TAG, "(getView) --- NORMAL_ITEM_TYPE item is illegal");
						break;
					}
				}

				break;
			}


			case EMAIL_EDIT_VIEW_TYPE:
			{
				if(null == convertView)
				{
					emailEditHolder = new EmailEditHolder();
					EmailEditItemLayout currentEmailEditItemLayout = new EmailEditItemLayout(mContext);
					emailEditHolder.emailEditItemLayout = (EmailEditItemLayout) (convertView = currentEmailEditItemLayout);
					convertView.setTag(emailEditHolder);
				}
				else
				{
					emailEditHolder = (EmailEditHolder) convertView.getTag();
				}

				emailEditItemLayout = emailEditHolder.emailEditItemLayout;

				emailInfo = mDevice.getDeviceRemoteManager().getEmailInfo();

				if(null == emailInfo)
				{
					Log.e(TAG, "(getView) --- emailInfo is null");
					break;
				}

				// Receiver rows get the same focus handling and watcher and filter reset as
				// setting rows, for the same recycling reason.
				emailEditItemLayout.setClickable(false);
				requestEditTextFocusInListView(emailEditItemLayout);


				BCClearEditView bcClearEditView = (BCClearEditView) emailEditItemLayout.getEditText();

				bcClearEditView.clearTextChangedListeners();
				emailEditItemLayout.getEditText().setFilters(new InputFilter[] {});

				switch(position)
				{
					case RECEIVER_ONE_POSITION:
					{
						// Row 0 shows the address of whatever slot the map gives it, not always
						// RecAdd1. After a delete, for example, row 0 may show RecAdd2.
						emailEditItemLayout.setEditModeWithParams(getContentOfRecEditText(0),
								Utility.getResString(R.string.email_settings_page_recipient_placeholder),
								R.drawable.email_receiver_delete_selector);

						// The last visible receiver row takes divider mode 2 to close the group,
						// and the others take mode 1.
						if(1 == mReceiverEmailShowCount)
						{
							emailEditItemLayout.setDiverMode(2);
						}
						else
						{
							emailEditItemLayout.setDiverMode(1);
						}

						emailEditItemLayout.getEditText()
								.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
						emailEditItemLayout.getCustomRightView().setOnClickListener(mReceiver1OnClickListener);
						emailEditItemLayout.getEditText().addTextChangedListener(new RecAddr1TextChanged());

						break;
					}

					case RECEIVER_TWO_POSITION:
					{
						// Rows two and three appear only once the show count reaches them;
						// otherwise they are hidden.
						if(mReceiverEmailShowCount >= 2)
						{
							emailEditItemLayout.setEditModeWithParams(getContentOfRecEditText(1),
									Utility.getResString(R.string.email_settings_page_recipient_placeholder),
									R.drawable.email_receiver_delete_selector);

							if(2 == mReceiverEmailShowCount)
							{
								emailEditItemLayout.setDiverMode(2);
							}
							else
							{
								emailEditItemLayout.setDiverMode(1);
							}

							emailEditItemLayout.getEditText()
									.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
							emailEditItemLayout.getCustomRightView().setOnClickListener(mReceiver2OnClickListener);
							emailEditItemLayout.getEditText().addTextChangedListener(new RecAddr2TextChanged());
						}
						else
						{
							hideNormalItem(emailEditItemLayout);
						}
						break;
					}

					case RECEIVER_THREE_POSITION:
					{
						if(mReceiverEmailShowCount >= 3)
						{
							emailEditItemLayout.setEditModeWithParams(getContentOfRecEditText(2), Utility.getResString(
									R.string.email_settings_page_recipient_placeholder), R.drawable.email_receiver_delete_selector);
							emailEditItemLayout.setDiverMode(2);
							emailEditItemLayout.getEditText()
									.setFilters(new InputFilter[] {new InputFilter.LengthFilter(31)});
							emailEditItemLayout.getCustomRightView().setOnClickListener(mReceiver3OnClickListener);
							emailEditItemLayout.getEditText().addTextChangedListener(new RecAddr3TextChanged());
						}
						else
						{
							hideNormalItem(emailEditItemLayout);
						}
						break;
					}

					default:
					{
						break;
					}
				}
				break;

			}

			default:
			{
				Log.e(TAG, "(getView) --- ITEM_TYPE is illegal");
				break;
			}
		}

		return convertView;
	}

	/**
	 * Returns the address shown in a receiver row by mapping the row to its slot. Example: with
	 * map 0→1, row 0 returns RecAdd2. It returns null for an index outside the map, including
	 * before the first refresh, or when there is no device or email info.
	 */
	private String getContentOfRecEditText(int editTextIndex)
	{
		String content = null;

		// Because the map keys run from 0 to size − 1, any index that passes this check has a
		// mapping, so the lookup below is never null.
		if(editTextIndex < 0 || editTextIndex >= mReceiverIndexAndViewIndexMap.size())
		{
			return content;
		}


		if(null == mDevice)
		{
			Log.e(TAG, "(getContentOfRecEditText) --- mDevice is null");
		}
		else
		{
			EmailInfo emailInfo = mDevice.getDeviceRemoteManager().getEmailInfo();

			if(null == emailInfo)
			{
				Log.e(TAG, "(getView) --- emailInfo is null");
			}
			else
			{
				Integer recAddressIndex = mReceiverIndexAndViewIndexMap.get(editTextIndex);

				if(recAddressIndex == 0)
				{
					content = emailInfo.getRecAdd1();
				}
				else if(recAddressIndex == 1)
				{
					content = emailInfo.getRecAdd2();
				}
				else if(recAddressIndex == 2)
				{
					content =  emailInfo.getRecAdd3();
				}
			}
		}

		return content;
	}

	/**
	 * Same row-to-slot lookup, returning the slot number 0 to 2 instead of the address. It returns
	 * null on a bad index or when there is no device or email info.
	 */
	private Integer getRecAddressInexOfRecEditIndex(int receiverEditTextIndex)
	{
		Integer recAddressIndex = null;

		if(receiverEditTextIndex < 0 || receiverEditTextIndex >= mReceiverIndexAndViewIndexMap.size())
		{
			return recAddressIndex;
		}

		if(null == mDevice)
		{
			Log.e(TAG, "(getRecAddressInexOfRecEditIndex) --- mDevice is null");
		}
		else
		{
			EmailInfo emailInfo = mDevice.getDeviceRemoteManager().getEmailInfo();

			if(null == emailInfo)
			{
				Log.e(TAG, "(getView) --- emailInfo is null");
			}
			else
			{
				recAddressIndex = mReceiverIndexAndViewIndexMap.get(receiverEditTextIndex);
			}
		}

		return recAddressIndex;
	}

	// Lets the list hand focus to the edit text while it is focused.
	public Boolean requestEditTextFocusInListView(EmailEditItemLayout emailEditItemLayout)
	{
		// Returns false without installing a listener when there is no layout or no delegate to
		// forward focus changes to.
		if(null == emailEditItemLayout || null == mRemoteBaseDelegate)
		{
			return false;
		}

		// On focus, the delegate is asked to let the list's descendants take focus; on losing
		// focus it switches back to the list taking focus first. This keeps the edit text from
		// losing focus while the list relayouts.
		emailEditItemLayout.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if(hasFocus)
				{
					mRemoteBaseDelegate.requestFocusAfterDescendants();
				}

				else
				{
					mRemoteBaseDelegate.requestFocusBeforeDescendants();
				}
			}
		});

		return true;
	}

	public void hideNormalItem(EmailEditItemLayout emailEditItemLayout)
	{
		if(null == emailEditItemLayout)
		{
			Log.e(TAG, "(hideItem) --- emailEditItemLayout is null");
		}
		else
		{
			// Hides a row by making its first child GONE, so the row collapses but stays in the
			// count.
			emailEditItemLayout.getChildAt(0).setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the slot behind a receiver row and drops one row from the display. Example: slots a,
	 * b, c shown in 3 rows; deleting row 0 empties RecAdd1, the count drops to 2, and the refresh
	 * rebuilds the map as 0→1, 1→2, 2→0, so the rows now show b and c.
	 */
	private void deleteReceiverAddressOnClick(int receiverAddressEditIndex)
	{
		Integer recAddressIndex = getRecAddressInexOfRecEditIndex(receiverAddressEditIndex);

		if(recAddressIndex == null)
		{
			Log.e(TAG, "(onClick) -- recAddressIndex is null");
		}
		else if(null == mDevice || null == mDevice.getDeviceRemoteManager() || null == mDevice.getDeviceRemoteManager().getEmailInfo())
		{
			Log.e(TAG, "(onClick) --- null == mDevice || null == mDevice.getDeviceRemoteManager() || null == mDevice.getDeviceRemoteManager().getEmailInfo()");
		}
		else
		{
			EmailInfo emailInfo = mDevice.getDeviceRemoteManager().getEmailInfo();

			if(0 == recAddressIndex)
			{
				// The slot is set to "" rather than null. Either way, the refresh treats it as
				// empty and moves it behind the filled slots.
				emailInfo.setRecAdd1("");
			}
			else if(1 == recAddressIndex )
			{
				emailInfo.setRecAdd2("");
			}
			else if(2 == recAddressIndex )
			{
				emailInfo.setRecAdd3("");
			}

			// The count never drops below one, so a receiver row always stays on screen.
			if(mReceiverEmailShowCount > 1)
			{
				mReceiverEmailShowCount-- ;
			}

			// Rebuilds the map from the cleared slot and redraws. The change is made on EmailInfo
			// directly and is not passed to the delegate.
			notifyDataSetChanged();
		}
	}

	/**
	 * Routes a receiver row's text to the delegate method of the slot that row shows, not of the
	 * row's own number. Row 0 showing RecAdd3, for example, calls recAddr3TextChanged.
	 */
	private void onReceiverEditTextChange(int receiverAddressEditIndex, String content)
	{
		Integer recAddressIndex = getRecAddressInexOfRecEditIndex(receiverAddressEditIndex);

		if(recAddressIndex == null)
		{
			Log.e(TAG, "(onClick) -- recAddressIndex is null");
		}
		else if(recAddressIndex < 0 || recAddressIndex > 2)
		{
			return;
		}
		else if(null == mEmailPageDelegate)
		{
			Log.e(TAG, "(onReceiverEditTextChange) ---mEmailPageDelegate is null");
		}
		else
		{
			if(recAddressIndex == 0)
			{
				mEmailPageDelegate.recAddr1TextChanged(content);
			}
			else if(recAddressIndex == 1)
			{
				mEmailPageDelegate.recAddr2TextChanged(content);
			}
			else if(recAddressIndex == 2)
			{
				mEmailPageDelegate.recAddr3TextChanged(content);
			}
		}
	}

	/**
	 * Callbacks the screen hosting this list implements. Rows report edits and taps here instead
	 * of saving them, apart from receiver deletion.
	 */
	public interface IEmailPageDelegate
	{
		void senderNicknameTextChanged(CharSequence charSequence);

		void smtpServerClick();

		void SMTPServerTextChanged(CharSequence charSequence);

		void SMTPPortTextChanged(CharSequence charSequence);

		void SSLSelItemButtonClick();

		void senderAddrTextChanged(CharSequence charSequence);

		void passWordTextChanged(CharSequence charSequence);

		void recAddr1TextChanged(CharSequence charSequence);

		void recAddr2TextChanged(CharSequence charSequence);

		void recAddr3TextChanged(CharSequence charSequence);

		void picTypeClick();

		void attachPicClick();

		void intervalClick();
	}

	/**
	 * The text watchers below each forward the new text from onTextChanged to one delegate method.
	 * beforeTextChanged and afterTextChanged are left empty.
	 */
	private class SenderNicknameTextChanged implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			mEmailPageDelegate.senderNicknameTextChanged(s);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class SMTPServerTextChanged implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			mEmailPageDelegate.SMTPServerTextChanged(s);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class SMTPPortTextChanged implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			mEmailPageDelegate.SMTPPortTextChanged(s);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class SenderAddrTextChanged implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			mEmailPageDelegate.senderAddrTextChanged(s);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class PassWordTextChanged implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			mEmailPageDelegate.passWordTextChanged(s);
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class RecAddr1TextChanged implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			// Passes the row index, not a slot. onReceiverEditTextChange maps it to the slot that
			// row currently shows.
			onReceiverEditTextChange(0, s.toString());
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class RecAddr2TextChanged implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			onReceiverEditTextChange(1, s.toString());
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	private class RecAddr3TextChanged implements TextWatcher
	{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void onTextChanged(final CharSequence s, int start, int before, int count)
		{
			onReceiverEditTextChange(2, s.toString());
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	}

	/**
	 * The click listeners below each forward a tap to one delegate method. Only SmtpServerClick
	 * checks the delegate for null first.
	 */
	private class IntervalClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			mEmailPageDelegate.intervalClick();
		}
	}

	private class PicTypeClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			mEmailPageDelegate.picTypeClick();
		}
	}

	private class AttachPicClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			mEmailPageDelegate.attachPicClick();
		}
	}

	private class SSLSelItemButtonClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			mEmailPageDelegate.SSLSelItemButtonClick();
		}
	}

	private class SmtpServerClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(null == mEmailPageDelegate)
			{
				Log.e(TAG, "(onClick) --- mEmailPageDelegate is null");
			}
			else
			{
				mEmailPageDelegate.smtpServerClick();
			}
		}
	}

	/**
	 * Adds a receiver row up to the maximum of three, then refreshes so getView shows it. A newly
	 * shown row maps to an empty slot because filled slots come first.
	 */
	private class ReceiverTitleOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if(mReceiverEmailShowCount < 3)
			{
				mReceiverEmailShowCount++ ;
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Deletes through the row-to-slot mapping, so row 2 clears whichever slot it currently shows.
	 */
	private class Receiver3OnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			deleteReceiverAddressOnClick(2);
		}
	}

	private class Receiver2OnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			deleteReceiverAddressOnClick(1);
		}
	}

	private class Receiver1OnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// A tap on the first row's delete icon does nothing while it is the only receiver row
			// shown.
			if(1 != mReceiverEmailShowCount)
			{
				deleteReceiverAddressOnClick(0);
			}
		}
	}

	/**
	 * Holder type for a button row. getView does not use it.
	 */
	class AddButtonHold
	{
		public Button addButton;
		public LinearLayout addButtonLayout;
	}

	/**
	 * Stored as the tag of receiver row views so getView can reuse a recycled layout without
	 * rebuilding it.
	 */
	protected class EmailEditHolder
	{
		public EmailEditItemLayout emailEditItemLayout;
	}

	/**
	 * The count set by the constructor or notifyDataSetChanged, which is 0 when there is no email
	 * info.
	 */
	public int getTotalItemCount()
	{
		return mTotalItemCount;
	}

	public void setTotalItemCount(int totalItemCount)
	{
		// The count is recomputed by the next notifyDataSetChanged, which overrides a value set
		// here.
		this.mTotalItemCount = totalItemCount;
	}

	public Channel getSelChannel()
	{
		return mSelChannel;
	}

	public void setSelChannel(Channel selChannel)
	{
		this.mSelChannel = selChannel;
	}

	public Device getDevice()
	{
		return mDevice;
	}

	public void setDevice(Device device)
	{
		// getView replaces this with getTmpDevice() on every bind, so it only affects code that
		// runs before the next bind.
		this.mDevice = device;
	}

	public int[] getDividerPositions()
	{
		return mDividerPositions;
	}

	public void setDividerPositions(int[] dividerPositions)
	{
		// notifyDataSetChanged resets this to 0, 5 and 10 whenever email info exists.
		this.mDividerPositions = dividerPositions;
	}

	public IEmailPageDelegate getEmailPageDelegate()
	{
		return mEmailPageDelegate;
	}

	public void setEmailPageDelegate(IEmailPageDelegate emailPageDelegate)
	{
		// Must be set before rows are edited or clicked, because most watchers and listeners call
		// it without a null check.
		mEmailPageDelegate = emailPageDelegate;
	}
}
