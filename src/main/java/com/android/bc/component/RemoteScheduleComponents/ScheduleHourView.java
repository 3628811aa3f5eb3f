package com.android.bc.component.RemoteScheduleComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.bc.R;

public class ScheduleHourView extends RelativeLayout {

  TextView mHourText;

  public ScheduleHourView (Context context) {
    super (context);
    init ();
  }

  public ScheduleHourView (Context context, AttributeSet attrs) {
    super (context, attrs);
    init ();
  }

  public ScheduleHourView (Context context, AttributeSet attrs, int defStyleAttr) {
    super (context, attrs, defStyleAttr);
    init ();
  }

  private void init () {
    View view = LayoutInflater.from (getContext ()).inflate (R.layout.schedule_hour_view,null, false);

    RelativeLayout.LayoutParams layoutParams = new LayoutParams (LayoutParams.MATCH_PARENT,
                                                                 LayoutParams.MATCH_PARENT);
    addView (view, layoutParams);
    mHourText = (TextView)view.findViewById (R.id.current_hour);
  }

  /**
   * Set the label which this daily view presents for
   * @param textContent label which contains the String of the hour
   */
  public void setTextContent (String textContent) {
    mHourText.setText (textContent);
  }

  /**
   * Set text color
   * @param colorRes color value to apply
   */
  public void setTextColor (int colorRes) {
    mHourText.setTextColor (colorRes);
  }
}
