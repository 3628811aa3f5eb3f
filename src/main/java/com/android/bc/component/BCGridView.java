/*
 * Draws grid lines over a GridView after its children are drawn, and sizes every cell from the
 * first visible child. Lines run along each row and column boundary, starting at that child's
 * top-left corner.
 */
package com.android.bc.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.android.bc.R;

public class BCGridView extends GridView {

    private static final String TAG = "BCGridView";

    public BCGridView(Context context) {
        super(context);
    }

    public BCGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BCGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        int childCount = getChildCount();
        if (childCount==0){
            return;
        }
        // The column count is the grid width divided by this child's width. For example, 480 / 160
        // gives 3, and integer division drops any leftover width.
        View firstView = this.getChildAt(0);
        //列数
        int column = this.getWidth()/firstView.getWidth();
        Paint childPaint = new Paint();
        childPaint.setStyle(Paint.Style.STROKE);
        int color = this.getContext().getResources().getColor(R.color.gray_transplate);
        childPaint.setColor(color);
        //行数
        int row;
        // Rounds up so that a partly filled last row still counts. For example, 7 children over 3
        // columns gives 2 full rows plus 1, so 3.
        row = (childCount%column==0)?childCount/column:childCount/column+1;
        int startX,stopX,startY,stopY;
        View view = getChildAt(0);
        // Draws row + 1 horizontal lines to cover the top edge and the bottom of every row. Each
        // line spans all columns, even when the last row is only partly filled.
        for (int i = 0; i < row+1 ; i++) {
            float y = view.getTop()+view.getHeight()*i;
            startX = view.getLeft();
            stopX = view.getLeft()+view.getWidth()*column;
            startY = stopY = (int)y;
            canvas.drawLine(startX,startY,stopX,stopY,childPaint);
        }
        for (int i = 0; i < column+1 ; i++) {
            float x = view.getLeft()+view.getWidth()*i;
            startX = stopX = (int)x;
            startY = view.getTop();
            stopY = view.getTop()+view.getHeight()*row;
            canvas.drawLine(startX,startY,stopX,stopY,childPaint);
        }

    }

}
