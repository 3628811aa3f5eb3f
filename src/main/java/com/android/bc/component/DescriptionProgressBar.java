/*
 * Extends BCProgressBar with a description line beside its animation, passing the
 * description_progress_bar layout to the superclass constructors. findViews adds lookups for the
 * container, the animation surface and the description text. showProgressBar writes the command's
 * wait string into the description before handing off to the superclass. setVisibility copies each
 * standard visibility value onto the animation surface so it follows the bar. The getters and
 * setters expose the three views and let callers replace them.
 */
package com.android.bc.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;
import com.android.bc.api.BC_CMD_E;

public class DescriptionProgressBar extends BCProgressBar
{
    private static final String TAG = "BaseDescriptionProgressBar";

    private RelativeLayout mContainerLayout;
    private ProgressSurfaceView mProgressAnimationSurfaceView;
    private TextView mDescriptionView;

    public DescriptionProgressBar(Context context)
    {
        super(context, R.layout.description_progress_bar);
    }

    public DescriptionProgressBar(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet, R.layout.description_progress_bar);
    }

    @Override
    public void findViews()
    {
        // The superclass lookups run first, and then the three views here are found in the
        // inherited mInflateLayout.
        super.findViews();
        mContainerLayout = (RelativeLayout) mInflateLayout.findViewById(R.id.description_progress_container);
        mProgressAnimationSurfaceView = (ProgressSurfaceView) mInflateLayout.findViewById(R.id.description_progressbar_image);
        mDescriptionView = (TextView) mInflateLayout.findViewById(R.id.description_progress_description);
    }

    @Override
    public void setListener()
    {
        super.setListener();
    }

    @Override
    public void showProgressBar(Object belong, BC_CMD_E cmd, IWaitResultActionDelegate iWaitResultActionDelegate)
    {
        // The text is set before delegating, so the description is already in place when the bar
        // is shown. cmd is dereferenced here and must not be null.
        setProgressBarDesText(cmd.getWaitString());
        super.showProgressBar(belong, cmd, iWaitResultActionDelegate);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
        // The surface view keeps its own visibility, so it is set to match the bar. Any value
        // other than the three View constants changes only the bar.
        switch (visibility)
        {
            case View.VISIBLE:
                mProgressAnimationSurfaceView.setVisibility(VISIBLE);
                break;
            case View.INVISIBLE:
                mProgressAnimationSurfaceView.setVisibility(INVISIBLE);
                break;
            case View.GONE:
                mProgressAnimationSurfaceView.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces the description with a literal string; the overload below takes a string resource
     * id instead.
     */
    public void setProgressBarDesText(String progressDeString)
    {
        mDescriptionView.setText(progressDeString);
    }

    public void setProgressBarDesText(int stringRes)
    {
        mDescriptionView.setText(stringRes);
    }

    public RelativeLayout getContainerLayout()
    {
        return mContainerLayout;
    }

    public void setContainerLayout(RelativeLayout containerLayout)
    {
        mContainerLayout = containerLayout;
    }

    public TextView getDescriptionView()
    {
        return mDescriptionView;
    }

    /**
     * The replacement becomes the view that both setProgressBarDesText overloads write to.
     */
    public void setDescriptionView(TextView descriptionView)
    {
        mDescriptionView = descriptionView;
    }

    public ProgressSurfaceView getProgressAnimationSurfaceView()
    {
        return mProgressAnimationSurfaceView;
    }

    /**
     * The replacement is the surface that setVisibility updates from then on.
     */
    public void setProgressAnimationSurfaceView(ProgressSurfaceView progressAnimationSurfaceView)
    {
        mProgressAnimationSurfaceView = progressAnimationSurfaceView;
    }
}
