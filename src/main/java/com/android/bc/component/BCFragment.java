/*
 * Base fragment that wires itself to its host activity and moves between fragments inside one
 * container view. onActivityCreated takes progress bars from a MainActivity or SetupWizardActivity
 * host, registers the fragment as visible on a BaseActivity host, and creates mUIHandler, so the
 * posting helpers need that step first. Each fragment remembers its container id:
 * addFragmentToContainer sets it for the first fragment, and addSubFragment and
 * replaceWithFragment copy it to the next. They tag each transaction and back stack entry with the
 * new fragment's class name, which getBackStackTopFragment and the back methods rely on.
 */
package com.android.bc.component;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.bc.BaseActivity;
import com.android.bc.MainActivity;
import com.android.bc.R;
import com.android.bc.deviceconfig.SwannWifiSetUpWizard.SetupWizardActivity;
import com.android.bc.devicemanager.Channel;
import com.android.bc.devicemanager.Device;
import com.android.bc.global.GlobalAppManager;

/**
 * the base class of all the fragment
 * <p>
 * add the methods of showing toasts and adding child fragments
 */
public class BCFragment extends Fragment implements BackPressHandler
{
    private static final String TAG = "BaseControlFragment";

    /**
     * -1 means no container is known yet; addSubFragment and replaceWithFragment refuse to run
     * while it holds this value.
     */
    private int mContainerId = -1;

    protected BaseProgressBar mProgressBar;

    protected ProgressBar mDescriptionProgressBar;

    // handler for posting UI work from the fragment
    protected Handler mUIHandler;

    // for the child fragment, if set the value false, it will not be set by BaseActivity.setCurrentVisibleFragment
    protected boolean mIsAddedAsTopFragment = true;

    /**
     * Returns the host activity, so the result is null whenever the fragment is not attached.
     */
    public Context getContext() { return getActivity(); }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        initData();
    }

    private void initData()
    {
        Activity activity = getActivity();
        if (activity == null)
        {
            Log.e(TAG, "(initData) --- null activity");
            return;
        }
        // A MainActivity host supplies both bars, a SetupWizardActivity host only the description
        // bar, and any other host leaves both null, so the failure helpers below need one of these
        // two hosts.
        if (activity instanceof MainActivity)
        {
            mProgressBar = ((MainActivity) activity).getBaseProgressBar();
            mDescriptionProgressBar = ((MainActivity) activity).getDescriptionProgressBar();
        }
        else if (activity instanceof SetupWizardActivity)
        {
            mDescriptionProgressBar = ((SetupWizardActivity) activity).getDescriptionProgressBar();
        }
        // A child fragment must call setIsAddedAsTopFragment(false) before this runs if it should
        // not become the activity's current visible fragment.
        if ((activity instanceof BaseActivity) && (mIsAddedAsTopFragment))
        {
            ((BaseActivity) activity).setCurrentVisibleFragment(this);
        }

        // The only place mUIHandler is assigned, so every helper that posts to it depends on
        // onActivityCreated having run; lifecycle callbacks run on the main thread, so the handler
        // posts there.
        mUIHandler = new Handler();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        Activity activity = getActivity();
        if (activity == null)
        {
            Log.e(TAG, "(initData) --- null activity");
            return;
        }
        // Registers the fragment as current again when it is shown, for example when popping the
        // entry that addSubFragment created unhides it.
        if (!hidden && (activity instanceof BaseActivity) && (mIsAddedAsTopFragment))
        {
            ((BaseActivity) activity).setCurrentVisibleFragment(this);
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * get the container view id of the fragment
     */
    protected int getContainerId()
    {
        return mContainerId;
    }

    /**
     * set the container view id, the method can not be called by another class
     */
    private void setContainerId(int containerId)
    {
        mContainerId = containerId;
    }

    /**
     * add a fragment to a container view and remember the container id in the fragment
     */
    public static void addFragmentToContainer(FragmentManager fragmentManager, int containViewId,
            BCFragment toAddFramgent)
    {
        if (toAddFramgent == null)
        {
            Log.e(TAG, "(addFragment) --- can not add an null fragment");
            return;
        }

        if (fragmentManager == null)
        {
            Log.e(TAG, "(addFragment) --- fragment manager is null");
            return;
        }

        // init the container id
        toAddFramgent.setContainerId(containViewId);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // No back stack entry is added here, so this fragment is the bottom that
        // backToBottomFragment returns to.
        transaction.add(containViewId, toAddFramgent, toAddFramgent.getClass().getName());
        transaction.commit();
    }

    /**
     * replace the fragment, this fragment must have the container view id
     */
    public static void replaceFragment(BCFragment oldFragment, BCFragment newFragment)
    {
        if ((null == oldFragment) || (null == newFragment))
        {
            Log.e(TAG, "(replaceFragment) --- fragment is null");
            return;
        }
        oldFragment.replaceWithFragment(newFragment);
    }

    /**
     * add the fragment to this fragment's container, hide this one and add it to the back stack
     * @param toAddFramgent
     */
    public void addSubFragment(BCFragment toAddFramgent)
    {
        if (toAddFramgent == null)
        {
            Log.e(TAG, "(addSubFragment) --- can not add an null fragment");
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null)
        {
            Log.e(TAG, "(addFragment) --- fragment manager is null");
            return;
        }

        if (-1 == getContainerId())
        {
            Log.e(TAG, "(addSubFragment) --- error container id " + "--- try to use "
                    + "addFragment(int containerViewId, BCFragment" + " fragment)");
            return;
        }

        // The new fragment inherits the container, so it can in turn add or replace further
        // fragments.
        toAddFramgent.setContainerId(getContainerId());

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(getContainerId(), toAddFramgent, toAddFramgent.getClass().getName());
        // Hiding rather than removing keeps this fragment and its state; popping the entry undoes
        // the add and the hide together.
        transaction.hide(this);
        // The entry name equals the tag passed to add, which getBackStackTopFragment uses to find
        // the fragment.
        transaction.addToBackStack(toAddFramgent.getClass().getName());
        transaction.commit();
    }

    /**
     * Works like addSubFragment but takes the container explicitly, so this fragment needs no
     * stored container id, and the given id is stored into the new one.
     */
    public void goToSubFragment(BCFragment toAddFramgent, int containerId)
    {
        if (toAddFramgent == null)
        {
            Log.e(TAG, "(addSubFragment) --- can not add an null fragment");
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null)
        {
            Log.e(TAG, "(addFragment) --- fragment manager is null");
            return;
        }

        toAddFramgent.setContainerId(containerId);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(containerId, toAddFramgent, toAddFramgent.getClass().getName());
        transaction.hide(this);

        transaction.addToBackStack(toAddFramgent.getClass().getName());
        transaction.commit();
    }

    /**
     * replace this fragment in its container and add the transaction to the back stack
     * @param toAddFramgent
     */
    public void replaceWithFragment(BCFragment toAddFramgent)
    {
        if (toAddFramgent == null)
        {
            Log.e(TAG, "(replaceWithFragment) --- can not add an null fragment");
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager == null)
        {
            Log.e(TAG, "(replaceFragment) --- fragment manager is null");
            return;
        }

        if (-1 == getContainerId())
        {
            Log.e(TAG, "(replaceFragment) --- error container id");
            return;
        }

        toAddFramgent.setContainerId(getContainerId());

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Replace removes the fragments in the container, this one included; popping the back
        // stack entry restores them.
        transaction.replace(mContainerId, toAddFramgent, toAddFramgent.getClass().getName());
        transaction.addToBackStack(toAddFramgent.getClass().getName());
        transaction.commit();
    }

    /**
     * Falls back to this fragment when the back stack is empty or the top entry has no name;
     * otherwise it looks up the fragment by the entry name, which matches the class-name tag used
     * by the add and replace methods, and casts it to BCFragment.
     */
    public BCFragment getBackStackTopFragment()
    {
        BCFragment fragment = this;
        int count = getFragmentManager().getBackStackEntryCount();
        if (0 != count)
        {
            FragmentManager.BackStackEntry entry = getFragmentManager().getBackStackEntryAt(count - 1);
            if (null != entry)
            {
                String name = entry.getName();
                if (null != name)
                {
                    fragment = (BCFragment) getFragmentManager().findFragmentByTag(name);
                }
            }
        }
        return fragment;
    }

    /**
     * Always returns true here; subclasses can override it to answer differently.
     */
    @Override
    public boolean onBackPressed()
    {
        return true;
    }

    /**
     * go to the sub fragment in the container view
     */
    public void goToSubFragment(BCFragment toAddFramgent)
    {
        addSubFragment(toAddFramgent);
    }

    public void goToSubFragment(BCFragment toAddFramgent, String frgmentTag)
    {
        addSubFragment(toAddFramgent);
    }

    /**
     * back to the last fragment of the activity fragment manager's back stack
     */
    public void backToLastFragment()
    {
        if ((getFragmentManager() != null) && (getFragmentManager().getBackStackEntryCount() > 0))
        {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * back to the root one, pop every entry of the fragment manager's back stack
     */
    public void backToBottomFragment()
    {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null)
        {
            // The count is read once and popBackStack is asynchronous, so the loop queues exactly
            // that many pops; with three entries it queues three and ends at the fragment added
            // without an entry.
            int count = getFragmentManager().getBackStackEntryCount();
            Log.d(TAG, "(backToBottomFragment) --- count = " + count);
            if (count > 0)
            {
                for (int i = 0; i < count; i++)
                {
                    getFragmentManager().popBackStack();
                }

            }
        }
    }

    /**
     * A zero or negative moreNumber pops nothing.
     */
    public void backToMoreFragment(int moreNumber)
    {
        for (int i = 0; i < moreNumber; i++)
        {
            if ((getFragmentManager() != null) && (getFragmentManager().getBackStackEntryCount() > 0))
            {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * show a toast through the UI handler
     */
    protected void showToastInUIHandler(int tipInfoId, int lengthType)
    {
        // Only the two Toast length constants are accepted; any other value is logged and nothing
        // is shown.
        if ((lengthType != Toast.LENGTH_LONG) && (lengthType != Toast.LENGTH_SHORT))
        {
            Log.e(TAG, "(showToastInUIHandler) --- illegal toastTimeLengthType");
            return;
        }

        // Captured now, so the posted toast still has an activity even if getActivity() returns
        // null by the time it runs.
        final Activity activity = getActivity();
        final int stringRes = tipInfoId;
        final int toastTimeLengthType = lengthType;

        if (activity == null)
        {
            Log.e(TAG, "(initData) --- null activity");
            return;
        }

        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(activity, stringRes, toastTimeLengthType).show();
            }
        });
    }

    public void hideSoftInput()
    {
        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Checked inside the runnable because the fragment may detach between posting and
                // running.
                if (getActivity() == null)
                {
                    return;
                }

                // check it null
                if ((getActivity().getCurrentFocus() == null) || (getActivity().getCurrentFocus().getWindowToken() == null))
                {
                    return;
                }

                // The focused view's window token picks the window whose keyboard is hidden;
                // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }

    /**
     * hide the soft input, then go to the other fragment after a short delay
     */
    public void goToOtherFragmentAndHideSoftInput(final HideSoftInputDelegate hideSoftInputDelegate)
    {
        hideSoftInput();

        // This runs 100 ms after posting, behind the hide runnable queued just before it on the
        // same handler; with a null delegate only the keyboard is hidden.
        mUIHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (hideSoftInputDelegate != null)
                {
                    hideSoftInputDelegate.goToOtherFragment();
                }
            }
        }, 100);
    }

    /**
     * Each failure variant posts a long toast and hides mDescriptionProgressBar at once, so it
     * needs a host that supplied that bar in initData.
     */
    public void showFailAndHideProgress(final String failInfo)
    {
        // A null message skips both the toast and hiding the progress bar, leaving the bar as it
        // was.
        if (failInfo == null)
        {
            Log.e(TAG, "(showFailToase) --- failString is null");
            return;
        }

        mUIHandler.post(new Runnable()
        {
            public void run()
            {
                Toast.makeText(getActivity(), failInfo, Toast.LENGTH_LONG).show();
                mDescriptionProgressBar.hideImmediately();
            }
        });
    }

    public void showFailAndHideProgress(final int failInfoId)
    {
        mUIHandler.post(new Runnable()
        {
            public void run()
            {
                Toast.makeText(getActivity(), failInfoId, Toast.LENGTH_LONG).show();
                mDescriptionProgressBar.hideImmediately();
            }
        });
    }

    public void showFailAndHideProgress()
    {
        mUIHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                Toast.makeText(getActivity(), R.string.common_setting_info_failed, Toast.LENGTH_LONG).show();
                mDescriptionProgressBar.hideImmediately();
            }
        });
    }

    /**
     * Only has an effect if called before onActivityCreated or a later onHiddenChanged, where the
     * flag is read.
     */
    public void setIsAddedAsTopFragment(boolean isAddedAsTopFragment)
    {
        mIsAddedAsTopFragment = isAddedAsTopFragment;
    }

    /**
     * Implemented by callers of goToOtherFragmentAndHideSoftInput to carry out the navigation once
     * the delay has passed.
     */
    public interface HideSoftInputDelegate
    {
        public void goToOtherFragment();
    }

    /**
     * get the GlobalAppManager edit channel
     */
    protected Channel getGlobalEditChannel()
    {
        // Reads from the GlobalAppManager singleton, so every fragment sees the same edit channel,
        // and likewise the same edit device below.
        return GlobalAppManager.getInstance().getEditChannel();
    }

    /**
     * get the GlobalAppManager edit device
     */
    protected Device getGlobalEditDevice()
    {
        return GlobalAppManager.getInstance().getEditDevice();
    }

    public BaseProgressBar getProgressBar()
    {
        return mProgressBar;
    }

    public ProgressBar getDescriptionProgressBar()
    {
        return mDescriptionProgressBar;
    }

    public Handler getUIHandler()
    {
        return mUIHandler;
    }
}
