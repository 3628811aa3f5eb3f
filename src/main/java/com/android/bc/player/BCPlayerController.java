/*
 * Lays out one video cell per channel in a paged grid on an OpenGL player view, and keeps each
 * cell's picture and status badges in step with its channel. Only the current page and its two
 * neighbours hold cells. updateCells rebuilds that window from scratch, and the page-change
 * listener fills pages that enter the window and empties pages that leave it. RecycleBin moves
 * cells between an index-sorted active list and a scrap stack. Channel data comes from the channel
 * provider, live-or-playback mode comes from the state provider, and counts, clicks, zoom and
 * paging go through PlayerDelegate. A nested control overlays direction and zoom arrow animations
 * on the selected cell for PTZ actions.
 */
package com.android.bc.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.bc.R;
import com.android.bc.bcsurface.BCGLPlayer;
import com.android.bc.bcsurface.Frame;
import com.android.bc.bcsurface.YUVFrameData;
import com.android.bc.devicemanager.Channel;
import com.android.bc.global.GlobalApplication;
import com.android.bc.realplay.PTZ_ACTION;
import com.android.bc.sdkdata.talk.BC_TALK_STATE_E;
import com.android.bc.util.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Every method shares the selected index, the set of filled pages and the recycle bin. The GL
 * player must be found under the root view before anything else runs, which the constructor
 * ensures.
 */
public class BCPlayerController {


    private static final String TAG = "BCPlayer";


    /**
     * The edge gap is zero, so it adds nothing to any frame. The centre gap of 1dp, in pixels,
     * separates neighbouring cells on both axes.
     */
    private static final float CELL_EDGE_GAP = 0;                               // in pixels
    private static final float CELL_CENTER_GAP = Utility.dip2px(1);       // in pixels

    //view

    private PTZAnimationControl mPTZAnimationControl;

    //container
    private View mContentView = null;

    //delegate

    private IPlayerChannelProvider mChannelProvider = null;
    /**
     * Answers whether the controller works for live view or playback; every per-cell update method
     * branches on it.
     */
    private IPlayerStateProvider mPlayerStateProvider = null;

    /**
     * Hosts every cell, supplies the page width and height for all frame math, and reports page
     * and size changes back through the listeners set below.
     */
    private BCGLPlayer mGLPlayer = null;

    //cell
    private RecycleBin mRecycleBin = new RecycleBin();
    /**
     * Page numbers whose cells currently exist. fillPage and emptyPage check it so repeated calls
     * are no-ops, and updateCells clears it before rebuilding.
     */
    private ArrayList<Integer> mFilledPages = new ArrayList<Integer>();
    /**
     * -1 means nothing is selected yet; updateCells falls back to cell 0 when this is out of
     * range.
     */
    private int mSelectionIndex = -1;

    //delegate listener
    private BCPlayerCell.TouchDelegate mCellTouchDelegate = null;
    /**
     * While this is null the channel count reads as 0 and every delegate callback is skipped.
     */
    private PlayerDelegate mPlayerDelegate = null;

    //status
    private PLAYER_DEF.SCREEN_MODE mScreenMode = PLAYER_DEF.SCREEN_MODE.DEFAULT;
    /**
     * Picks between the full screen height and a 16:9 video band plus a control strip when sizing
     * the container.
     */
    private boolean mIsLandscape = false;


    /**
     * Callbacks through which the host supplies the channel count and learns about layout, clicks,
     * zoom and paging.
     */
    public interface PlayerDelegate {

        /**
         * Read on every layout pass; it sets the page count and decides which slots show no
         * channel.
         */
        int availableChannelsCount();

        void playerLayoutDidChange();

        void playerCellDidSingleClick(int idx);

        void playerCellDidDoubleClick(int idx);

        void reconnectViewClick(int idx);

        boolean acceptElectronicZoomIn();

        void scrollLayoutZoomIn();

        void scrollLayoutZoomOut();

        /**
         * Receives the previous page first and the new page second.
         */
        void onPageChanged(int lastPage, int page);

        void onPageScroll();
    }

    //**********************************************************************************************
    //**************************** BCPlayerContoller - proc^init ***********************************
    //**********************************************************************************************

    public BCPlayerController(View rootView, IPlayerChannelProvider channelProvider, IPlayerStateProvider playerStateProvider) {

        // Every other view, including the GL player, is looked up under this container, so
        // rootView must contain it.
        mContentView = rootView.findViewById(R.id.player_cells_container);

        mChannelProvider = channelProvider;
        mPlayerStateProvider = playerStateProvider;

        // findViews must run before setListener, because the listeners are attached to the GL
        // player found there.
        findViews();
        setListener();

        // No delegate is set yet, so this first build sees zero channels and produces one page of
        // empty cells.
        updateCells();
    }

    private void findViews() {

        mGLPlayer = (BCGLPlayer) mContentView.findViewById(R.id.opengl_player_root);
        mCellTouchDelegate = new BCPlayerCellTouchDelegate();

        mScreenMode = PLAYER_DEF.SCREEN_MODE.DEFAULT;

        // Inflated once with the application context and not attached anywhere until
        // bindToViewGroup is called.
        mPTZAnimationControl = new PTZAnimationControl(GlobalApplication.getInstance().getApplicationContext());
    }

    private void setListener() {
        mGLPlayer.setOnPageChangeListener(new BCGLPlayer.OnPageChangeListener() {
            // Remembers the previous page so only the difference between the old and new
            // three-page windows is rebuilt.
            int mLastPageIndex = 0;

            @Override
            public void onPageSelected(int index) {
                Log.d(TAG, "(onPageSelected) --- onPageChanged  " + index);

                int pageCount = getPagesCount();
                // Example with six pages moving from page 2 to page 3: the old window is 1..3 and
                // the new window is 2..4. Page 1 is emptied, page 4 is filled, and pages 2 and 3
                // keep their cells.
                for (int i = 0; i < pageCount; i++) {
                    if (i >= mLastPageIndex - 1 && i <= mLastPageIndex + 1) {
                        if (!(i >= index - 1 && i <= index + 1)) {
                            emptyPage(i);
                        }
                    }
                    if (i >= index - 1 && i <= index + 1) {
                        if (!(i >= mLastPageIndex - 1 && i <= mLastPageIndex + 1)) {
                            fillPage(i);
                        }
                    }
                }

                // The delegate is called before mLastPageIndex is updated, so it still receives
                // the old page.
                if (mPlayerDelegate != null) {
                    mPlayerDelegate.onPageChanged(mLastPageIndex, index);
                }

                mLastPageIndex = index;
            }

            @Override
            public void onPageScroll() {
                if (mPlayerDelegate != null) {
                    mPlayerDelegate.onPageScroll();
                }
            }
        });

        mGLPlayer.setOnSizeChangeListener(new BCGLPlayer.OnSizeChangeListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                // Only frames of existing cells are recomputed; no cells are created or removed.
                relayoutPlayerViews();
            }
        });
    }

    /**
     * Hides the GL view. islocked below reads the GL player's own content-lock flag, not this
     * visibility.
     */
    public void lockPlayerContent(){
        if(mGLPlayer!=null){
            mGLPlayer.setVisibility(View.GONE);
        }
    }

    public void unlockPlayerContent(){
        if(mGLPlayer!=null){
            mGLPlayer.setVisibility(View.VISIBLE);
        }
    }
    public boolean islocked(){
        return mGLPlayer.isContentLocked();
    }

    /**
     * Rebuilds all cells for the current channel count and mode, then asks for a redraw.
     */
    public void reloadPlayerViews() {

        updateCells();
        mGLPlayer.requestRender();
    }

    /**
     * Portrait height is screen width × 9 / 16 plus 25dp; for example, a 1080-pixel-wide screen
     * gives about 607 pixels of video plus the strip. Landscape uses the full screen height.
     */
    public void setIsLandscapeOrientation(Boolean isLandscape) {
        mIsLandscape = isLandscape;


        GlobalApplication globalApplication = GlobalApplication.getInstance();
        int oriHeight = globalApplication.getScreenHeight();
        float vedioControlWidth = Utility.dip2px(25);
        int vedioHeight = (int) (globalApplication.getScreenWidth()*9/16+vedioControlWidth);

        mContentView.getLayoutParams().height = mIsLandscape ? oriHeight : vedioHeight;

        // Only existing cells are repositioned here; the cell count per page does not change with
        // orientation.
        relayoutPlayerViews();

    }

    /**
     * Moves every active cell to its frame for the current size and mode. Updates are bracketed by
     * lockContent and unlockContent so the GL player sees the whole batch at once.
     */
    private void relayoutPlayerViews() {

        int cellsCountPerPage = getCellsCountPerPage();
        int rowNumber = getRowCount();
        Frame.Size cellSize = getCellSize();

        float pageWidth = mGLPlayer.getWidth();
        float pageHeight = mGLPlayer.getHeight();
        float cellWidth = cellSize.width;
        float cellHeight = cellSize.height;


        mGLPlayer.lockContent();

        for (BCPlayerCell cell : mRecycleBin.getAvailableCells()) {

            int cellIndex = cell.getIndex();
            // Cells are numbered across pages, so with four cells per page cell 6 sits on page 1.
            int pageIndex = cellIndex / cellsCountPerPage;

            if (PLAYER_DEF.SCREEN_MODE.ONE == mScreenMode) {

                // In single-cell mode each cell fills a whole page, offset horizontally by its
                // page number.
                mGLPlayer.setCellFrame(cell, pageIndex * pageWidth, 0, pageWidth, pageHeight);
            } else {

                // Within a page, the column is offset % rows and the row is offset / rows. For
                // cell 6 with two rows: offset 2 gives column 0, row 1, so x = pageWidth and y =
                // cellHeight + gap.
                int positionX = (cellIndex - pageIndex * cellsCountPerPage) % rowNumber;
                int positionY = (cellIndex - pageIndex * cellsCountPerPage) / rowNumber;
                mGLPlayer.setCellFrame(cell, (pageIndex) * pageWidth + (CELL_CENTER_GAP + cellWidth) * positionX + CELL_EDGE_GAP
                        , (CELL_CENTER_GAP + cellHeight) * positionY + CELL_EDGE_GAP, cellWidth, cellHeight);
            }
        }
        mGLPlayer.unlockContent();
        mGLPlayer.requestRender();
    }


    /**
     * Full rebuild: drops every cell, refills the three pages around the selection, reselects, and
     * tells the delegate.
     */
    private void updateCells() {


        GlobalApplication globalApplication = GlobalApplication.getInstance();
        int oriHeight = globalApplication.getScreenHeight();
        float vedioControlWidth = Utility.dip2px(25);
        int vedioHeight = (int) (globalApplication.getScreenWidth()*9/16+vedioControlWidth);

        // Applies the same height rule as setIsLandscapeOrientation, so a rebuild keeps the
        // container sized for the current orientation.
        mContentView.getLayoutParams().height = mIsLandscape ? oriHeight : vedioHeight;


        int count = getChannelsCount();
        int cellCountPerPage = getCellsCountPerPage();
        int pageCount = getPagesCount();


        int idx = getSelectedCellIndex();

        // An unset or stale selection falls back to cell 0, even when there are no channels.
        if (idx < 0 || idx >= count) {
            idx = 0;
        }

        int currentPage = idx / cellCountPerPage;

        // Locked while cells are removed and added so the GL player does not draw a half-built
        // layout.
        mGLPlayer.lockContent();

        mGLPlayer.setScrollPageCount(pageCount);

        //clear all cell
        List<BCPlayerCell> availableCells = mRecycleBin.getAvailableCells();

        // Cells are detached from the GL player before moving to scrap; recycling alone does not
        // remove them from view.
        for (BCPlayerCell availableCell : availableCells) {
            availableCell.removeFromSuper();
        }

        mRecycleBin.recycleAllAvailableCells();

        // Without this, fillPage would skip pages it thinks are already built.
        mFilledPages.clear();


        //make cell
        for (int i = 0; i < pageCount; i++) {
            // Only pages currentPage-1 through currentPage+1 get cells; with selection on page 0
            // that means pages 0 and 1.
            if (i >= currentPage - 1 && i <= currentPage + 1) {
                fillPage(i);
            }
        }

        mGLPlayer.setCurrentPage(currentPage);
        mGLPlayer.unlockContent();

        // selectCellAtIndex ignores indexes outside the channel range. With no channels,
        // mSelectionIndex stays -1, and -1 / cellsPerPage truncates to page 0 below.
        selectCellAtIndex(idx);
        mGLPlayer.setCurrentPage(getSelectedPageIndex());


        // Notified only after cells exist and selection is set, so the delegate sees the finished
        // layout.
        if (mPlayerDelegate != null) {
            mPlayerDelegate.playerLayoutDidChange();
        }
    }

    /**
     * Builds one cell for every slot on the page, including slots past the last channel. It does
     * nothing if the page is already filled.
     */
    private void fillPage(int page) {

        if (!mFilledPages.contains(page)) {

            mFilledPages.add(Integer.valueOf(page));

            Log.d(TAG, "(fillPage) --- " + page);

            int count = getChannelsCount();
            int cellCountPerPage = getCellsCountPerPage();
            int rowNumber = getRowCount();
            Frame.Size cellSize = getCellSize();

            float pageWidth = mGLPlayer.getWidth();
            float pageHeight = mGLPlayer.getHeight();
            float cellWidth = cellSize.width;
            float cellHeight = cellSize.height;

            // Page 2 with four cells per page covers slots 8 to 11.
            for (int j = page * cellCountPerPage; j < (page + 1) * cellCountPerPage; j++) {

                BCPlayerCell cell = makeCell(j);

                if (PLAYER_DEF.SCREEN_MODE.ONE != mScreenMode) {
                    int positionX = (j - page * cellCountPerPage) % rowNumber;
                    int positionY = (j - page * cellCountPerPage) / rowNumber;
                    cell.setFrame(page * pageWidth + (CELL_CENTER_GAP + cellWidth) * positionX + CELL_EDGE_GAP,
                            (CELL_CENTER_GAP + cellHeight) * positionY + CELL_EDGE_GAP,
                            cellWidth, cellHeight);
                } else {
                    cell.setFrame(page * pageWidth,
                            0,
                            pageWidth, pageHeight);
                }

                // The cell is added before forcing NONE below, so the status change applies to a
                // cell already in the player.
                mGLPlayer.addCell(cell);

                // Example with six channels and four per page: page 1 covers slots 4 to 7, so
                // slots 6 and 7 show no channel.
                if (j >= count) {

                    cell.updateShowViewByStatus(PLAYER_DEF.CELL_STATUS.NONE);
                }

                // Clears any electronic zoom a reused cell may still carry.
                cell.recoverViewScale();
            }
        }
    }

    /**
     * Reuses a scrap cell when one exists, registers it as active, then loads all channel state
     * into it.
     */
    private BCPlayerCell makeCell(int idx) {

        BCPlayerCell cell = mRecycleBin.getScrapCell();

        //make new cell
        if (null == cell) {
            cell = new BCPlayerCell();
        }

        // Must come before the update calls, because each of them finds the cell by index through
        // the active list and would find nothing otherwise.
        mRecycleBin.addAvailableCell(cell);

        //add info for new cell
        cell.setIndex(idx);
        // The selection frame is drawn only in multi-cell modes.
        cell.setSelected((PLAYER_DEF.SCREEN_MODE.ONE != getScreenMode() && idx == mSelectionIndex));
        cell.setTouchDelegate(mCellTouchDelegate);

        updateCellImageData(idx);
        updateCellStatus(idx);
        updateCellRecordStatus(idx);
        updateCellTalkStatus(idx);
        updateCellAlarmStatus(idx);
        updateCellBolderStatus(idx);


        return cell;
    }

    /**
     * Detaches and recycles the cells of a filled page; slots without an active cell are skipped.
     */
    private void emptyPage(int page) {
        if (mFilledPages.contains(Integer.valueOf(page))) {

            // Integer.valueOf makes this call remove(Object), so it removes the page number itself
            // rather than the element at that position.
            mFilledPages.remove(Integer.valueOf(page));

            Log.d(TAG, "(emptyPage) --- " + page);

            int cellCountPerPage = getCellsCountPerPage();

            for (int j = page * cellCountPerPage; j < (page + 1) * cellCountPerPage; j++) {

                BCPlayerCell cell = mRecycleBin.getAvailableCellWithIndex(j);

                if (cell != null) {
                    cell.removeFromSuper();
                    // Selection is cleared before recycling so a reused cell does not come back
                    // highlighted.
                    cell.setSelected(false);
                    mRecycleBin.recycleCell(cell);
                }
            }
        }
    }


    /**
     * The mode's row value serves as both the number of columns and the number of rows per page.
     */
    private int getRowCount() {
        return mScreenMode.row;
    }

    public int getPagesCount() {

        int count = getChannelsCount();
        int cellCountPerPage = getCellsCountPerPage();

        // Ceiling division with at least one page. Nine channels at four per page give 3 pages,
        // eight give 2, and zero give 1.
        return count == 0 ? 1 : (count % cellCountPerPage == 0 ? count / cellCountPerPage : (count / cellCountPerPage) + 1);
    }

    public int getSelectedPageIndex() {

        int cellCountPerPage = getCellsCountPerPage();
        int cellIndex = getSelectedCellIndex();

        // With no selection (-1), integer division truncates toward zero and yields page 0.
        return cellIndex / cellCountPerPage;
    }

    //***************************** in recycleBin ******************************************

    private BCPlayerCell getCellAtIndex(int idx) {
        // Linear search of the active cells; returns null when the index's page is not filled.
        return mRecycleBin.getAvailableCellWithIndex(idx);
    }

    private BCPlayerCell getSelectedCell() {
        return getCellAtIndex(mSelectionIndex);
    }

    //*************************** draw cell ************************************

    public int getCellsCountPerPage() {
        return mScreenMode.count;
    }

    /**
     * Splits the player evenly by the row count on both axes after subtracting the gaps.
     */
    private Frame.Size getCellSize() {

        float rowCount = getRowCount();

        float parentViewWidth = mGLPlayer.getWidth();
        float parentViewHeight = mGLPlayer.getHeight();

        // Example: a 1000-pixel-wide player with 2 rows gives (1000 - gap) / 2 per cell.
        float cellWidth = (parentViewWidth - (rowCount - 1) * CELL_CENTER_GAP - CELL_EDGE_GAP) / rowCount;
        float cellHeight = (parentViewHeight - (rowCount - 1) * CELL_CENTER_GAP - CELL_EDGE_GAP) / rowCount;

        return new Frame.Size(cellWidth, cellHeight);

    }


    private int getChannelsCount() {

        // Read at call time, so a delegate set after construction takes effect on the next
        // rebuild.
        return mPlayerDelegate == null ? 0 : mPlayerDelegate.availableChannelsCount();
    }

    //**********************************************************************************************
    //**************************** BCPlayerContoller - proc -abt cellItem **************************
    //**********************************************************************************************

    //********************************* update cell

    public void updateAllCells() {

        List<BCPlayerCell> cells = mRecycleBin.getAvailableCells();

        for (BCPlayerCell cell : cells) {
            int cellIndex = cell.getIndex();
            updateCellImageData(cellIndex);
            updateCellStatus(cellIndex);
            updateCellRecordStatus(cellIndex);
            updateCellTalkStatus(cellIndex);
            updateCellAlarmStatus(cellIndex);
            updateCellBolderStatus(cellIndex);
        }
    }

    /**
     * A missing channel passes null path and null frame data, which clears whatever the cell
     * showed before.
     */
    public void updateCellImageData(int idx) {

        String backgroundImagePath = null;
        YUVFrameData imageData = null;
        Channel channel = mChannelProvider.getChannelAtIndex(idx);

        if (channel != null) {
            // The snapshot path is turned into a file URI for the background image.
            backgroundImagePath = "file://" + channel.getChannelSnapPath();

            // Live mode shows the preview frame and playback mode shows the playback frame of the
            // same channel.
            if (mPlayerStateProvider.getIsWorkingForLive()) {
                imageData = channel.getPreviewFrameData();
            } else {
                imageData = channel.getPlaybackFrameData();
            }
        }

        BCPlayerCell cell = getCellAtIndex(idx);

        if (cell != null) {
            cell.setBackgroundImagePath(backgroundImagePath);
            cell.setImageData(imageData);
        }
    }

    /**
     * Maps the channel's numeric play state to a cell status. -1 leaves NONE, and codes not listed
     * fall to CLOSED.
     */
    public void updateCellStatus(int idx) {

        PLAYER_DEF.CELL_STATUS status = PLAYER_DEF.CELL_STATUS.NONE;

        Channel channel = mChannelProvider.getChannelAtIndex(idx);

        if (mPlayerStateProvider.getIsWorkingForLive()) {

            // With no channel this preset hits the default branch, so the cell shows CLOSED.
            int playStatus = -7;

            if (channel != null) {
                playStatus = channel.getPreviewStatus();
            }

            switch (playStatus) {
                case -8:
                case -5:
                case -2:
                    status = PLAYER_DEF.CELL_STATUS.OPENING;
                    break;
                case -3:
                    status = PLAYER_DEF.CELL_STATUS.OPEN_SUCCEED;
                    break;
                case -1:
                    break;
                // The VIDEO_LOST status exists only in the live branch.
                case -9:
                    status = PLAYER_DEF.CELL_STATUS.VIDEO_LOST;
                    break;
                default:
                    status = PLAYER_DEF.CELL_STATUS.CLOSED;
                    break;
            }

        } else {

            // With no channel this preset also falls to the default branch and shows CLOSED.
            int playbackStatus = 3;

            if (channel != null) {
                playbackStatus = channel.getPlaybackStatus();
            }

            switch (playbackStatus) {
                case 2:
                case 7:
                    status = PLAYER_DEF.CELL_STATUS.OPENING;
                    break;
                case 6:
                    status = PLAYER_DEF.CELL_STATUS.OPEN_SUCCEED;
                    break;
                case -1:
                    break;
                default:
                    status = PLAYER_DEF.CELL_STATUS.CLOSED;
                    break;
            }
        }

        BCPlayerCell cell = getCellAtIndex(idx);

        if (cell != null) {
            cell.updateShowViewByStatus(status);
        }
    }


    /**
     * Uses the live record flag or the playback record flag according to the current mode.
     */
    public void updateCellRecordStatus(int idx) {
        boolean isRecord = false;


        Channel channel = mChannelProvider.getChannelAtIndex(idx);

        if (mPlayerStateProvider.getIsWorkingForLive()) {
            if (channel != null) {
                isRecord = channel.getIsLiveRecord();
            }
        } else {
            if (channel != null) {
                isRecord = channel.getIsPlaybackRecord();
            }
        }

        BCPlayerCell cell = getCellAtIndex(idx);

        if (cell != null) {
            cell.updateRecordSignalByRecordStatus(isRecord);
        }
    }

    public void updateCellTalkStatus(int idx) {
        boolean isTalking = false;


        Channel channel = mChannelProvider.getChannelAtIndex(idx);

        // The talk badge appears only in live mode, and only when the channel has a device whose
        // talk state is OPENSUCCESS.
        if (mPlayerStateProvider.getIsWorkingForLive() && channel != null && channel.getDevice() != null) {

            BC_TALK_STATE_E talkState = channel.getDevice().getTalkStateFromSDK();

            if (BC_TALK_STATE_E.OPENSUCCESS == talkState) {
                isTalking = true;
            } else {
                isTalking = false;
            }
        }

        BCPlayerCell cell = getCellAtIndex(idx);

        if (cell != null) {
            cell.setTalkingImageIsVisible(isTalking);
        }
    }

    public void updateCellAlarmStatus(int idx) {
        boolean isAlarming = false;


        Channel channel = mChannelProvider.getChannelAtIndex(idx);

        // The motion badge appears only in live mode; in playback it is always hidden.
        if (mPlayerStateProvider.getIsWorkingForLive() && channel != null) {
            isAlarming = channel.isSomethingMovingInLive();
        }

        BCPlayerCell cell = getCellAtIndex(idx);

        if (cell != null) {
            cell.setAlarmImageIsVisible(isAlarming);
        }
    }

    /**
     * The border is hidden in single-cell mode and shown in every grid mode.
     */
    private void updateCellBolderStatus(int idx) {
        BCPlayerCell cell = getCellAtIndex(idx);

        if (cell != null) {
            cell.setBolderVisiable(PLAYER_DEF.SCREEN_MODE.ONE != mScreenMode);
        }
    }

    //********************************* cell select

    public int getSelectedCellIndex() {
        return mSelectionIndex;
    }

    /**
     * Ignores indexes outside 0..channelCount-1. Otherwise it pages the GL player to the target
     * and moves the highlight.
     */
    public void selectCellAtIndex(int index) {
        int channelCount = getChannelsCount();

        if (index >= 0 && index < channelCount) {
            // The old cell is looked up before mSelectionIndex changes; afterwards it would not be
            // found.
            BCPlayerCell oldCell = getSelectedCell();

            int cellCountPerPage = getCellsCountPerPage();

            int pageIndex = index / cellCountPerPage;
            mGLPlayer.setCurrentPage(pageIndex);

            mSelectionIndex = index;

            BCPlayerCell newCell = getCellAtIndex(index);

            if (oldCell != null) {
                oldCell.setSelected(false);
            }
            // The new cell is null if its page is not filled; only the index is stored then.
            if (newCell != null) {
                newCell.setSelected(PLAYER_DEF.SCREEN_MODE.ONE == getScreenMode() ? false : true);
            }

        }
    }

    //***********************************5. screen mode

    public PLAYER_DEF.SCREEN_MODE getScreenMode() {
        return mScreenMode;
    }

    /**
     * Setting the same mode does nothing. A new mode changes cells per page, so all cells are
     * rebuilt.
     */
    public void setScreenMode(PLAYER_DEF.SCREEN_MODE screenMode) {
        if (mScreenMode != screenMode) {
            mScreenMode = screenMode;
            reloadPlayerViews();
        }
    }


    //***********************************6. ptz animation

    public void showPTZAnimation(PTZ_ACTION Action) {

        if (PTZ_ACTION.STOP == Action) {
            mPTZAnimationControl.unbind();
        } else {

            BCPlayerCell currentCell = getSelectedCell();

            if (null == currentCell) {
                return;
            }

            Frame frame = currentCell.getFrameInRoot();
            // If the overlay is already bound to this container, bindToViewGroup returns early and
            // the earlier position is kept.
            mPTZAnimationControl.bindToViewGroup((ViewGroup) mContentView, frame);
        }

        mPTZAnimationControl.showAnimation(Action);
    }

    //**********************************************************************************************
    //******************************* BCPlayerContoller - set init & delegate **********************
    //**********************************************************************************************

    //***************************** delegate

    public void setPlayerDelegate(PlayerDelegate playerDelegate) {
        // Does not rebuild; call reloadPlayerViews afterwards for the new channel count to take
        // effect.
        mPlayerDelegate = playerDelegate;
    }


    //***************************** delegate listener

    private class BCPlayerCellTouchDelegate implements BCPlayerCell.TouchDelegate {

        @Override
        public void playerCellDidSingleClick(BCPlayerCell playerCell) {
            if (mPlayerDelegate != null) {
                int cellIndex = playerCell.getIndex();
                mPlayerDelegate.playerCellDidSingleClick(cellIndex);
            }
        }

        @Override
        public void playerCellDidDoubleClick(BCPlayerCell playerCell) {
            // A double tap on a zoomed cell only resets its zoom and is not forwarded.
            if (playerCell.isScaled()) {
                playerCell.recoverViewScale();
            } else {
                if (mPlayerDelegate != null) {
                    int cellIndex = playerCell.getIndex();
                    mPlayerDelegate.playerCellDidDoubleClick(cellIndex);
                }
            }
        }

        @Override
        public void playerCellReconnectViewClick(BCPlayerCell playerCell) {
            if (mPlayerDelegate != null) {
                int cellIndex = playerCell.getIndex();
                mPlayerDelegate.reconnectViewClick(cellIndex);
            }
        }

        @Override
        public boolean playerCellAcceptElectronicZoomIn(BCPlayerCell playerCell) {

            BCPlayerCell selectCell = getSelectedCell();

            // Electronic zoom is accepted only on the selected cell.
            if (null == selectCell || !selectCell.equals(playerCell)) {
                return false;
            }

            if (mPlayerDelegate != null) {

                return mPlayerDelegate.acceptElectronicZoomIn();
            } else {

                // Without a delegate, zoom is allowed only in single-cell mode.
                return PLAYER_DEF.SCREEN_MODE.ONE == mScreenMode ? true : false;
            }
        }

        @Override
        public void playerCellPinchZoomIn() {

            if (mPlayerDelegate != null) {

                mPlayerDelegate.scrollLayoutZoomIn();
            }
        }

        @Override
        public void playerCellPinchZoomOut() {

            if (mPlayerDelegate != null) {

                mPlayerDelegate.scrollLayoutZoomOut();
            }
        }
    }

    //****************************** recycle bin


    private class RecycleBin {
        /**
         * Active cells, kept sorted by cell index by addAvailableCell.
         */
        private final ArrayList<BCPlayerCell> mAvailableCells = new ArrayList<BCPlayerCell>();
        /**
         * Cleared cells waiting for reuse; the most recently recycled one is handed out first.
         */
        private final Stack<BCPlayerCell> mScrapCells = new Stack<BCPlayerCell>();

        public BCPlayerCell getScrapCell() {
            return mScrapCells.empty() ? null : mScrapCells.pop();
        }

        public void addScrapCell(BCPlayerCell scrap) {
            // The cell is cleared before storing it, so reused cells start empty.
            scrap.clear();
            mScrapCells.push(scrap);
        }

        public List<BCPlayerCell> getAvailableCells() {
            return mAvailableCells;
        }

        /**
         * All cells are scrapped first and the list is cleared afterwards, avoiding changes to the
         * list during the loop.
         */
        public void recycleAllAvailableCells() {
            for (BCPlayerCell recycleCell : mAvailableCells) {
                addScrapCell(recycleCell);
            }
            mAvailableCells.clear();
        }

        public void addAvailableCell(BCPlayerCell cell) {

            // Inserts before the first cell with a larger index, so the list stays sorted. With
            // indices [4, 5, 7], adding 6 goes to position 2; an equal index goes after existing
            // ones.
            int addAtIndex = mAvailableCells.size();

            for (int i = 0; i < mAvailableCells.size(); i++) {

                BCPlayerCell obj = mAvailableCells.get(i);
                if (obj.getIndex() > cell.getIndex()) {

                    addAtIndex = i;
                    break;
                }
            }

            mAvailableCells.add(addAtIndex, cell);
        }

        public void recycleCell(BCPlayerCell cell) {
            // The contains check keeps a cell from being pushed onto the scrap stack twice.
            if (mAvailableCells.contains(cell)) {
                addScrapCell(cell);
                mAvailableCells.remove(cell);
            }
        }

        /**
         * Returns the first active cell with this index, or null.
         */
        public BCPlayerCell getAvailableCellWithIndex(int cellIndex) {

            for (BCPlayerCell cell : mAvailableCells) {
                if (cellIndex == cell.getIndex()) {
                    return cell;
                }
            }

            return null;
        }
    }

    /**
     * Eight arrow frames in one inflated overlay. A direction action animates a single frame, zoom
     * actions animate all eight, and stop hides them.
     */
    private class PTZAnimationControl {
        private static final String TAG = "PTZAnimationControl";

        private RelativeLayout mPTZPopFrameLayout;
        private ViewGroup mBindedViewGroup;
        private FrameLayout mPTZDirUp;
        private FrameLayout mPTZDirUpLeft;
        private FrameLayout mPTZDirLeft;
        private FrameLayout mPTZDirDownLeft;
        private FrameLayout mPTZDirDown;
        private FrameLayout mPTZDirDownRight;
        private FrameLayout mPTZDirRight;
        private FrameLayout mPTZDirUpRight;

        private ArrayList<FrameLayout> mDirectionList;
        /**
         * Aligned by position with mDirectionList. In the zoom-in list each frame gets its own
         * direction's arrow.
         */
        private ArrayList<Integer> mDirectionZoomInBGList;
        /**
         * Each frame gets the opposite arrow here; for example, the up frame shows the down arrow.
         */
        private ArrayList<Integer> mDirectionZoomOutBGList;

        /**
         * use the bind method to attach to its parent view
         */
        public PTZAnimationControl(Context context) {

            findViews(context);
            setListener();
        }

        private void findViews(Context context) {
            // Inflated without a parent; layout parameters are supplied when it is added in
            // bindToViewGroup.
            mPTZPopFrameLayout = (RelativeLayout) LayoutInflater.from(context).
                    inflate(R.layout.preview_ptz_direction_pop_frame, null, false);

            mPTZDirUp = (FrameLayout) mPTZPopFrameLayout.findViewById(R.id.frame_direction_up);
            mPTZDirUpLeft = (FrameLayout) mPTZPopFrameLayout.findViewById(R.id.frame_direction_upleft);
            mPTZDirLeft = (FrameLayout) mPTZPopFrameLayout.findViewById(R.id.frame_direction_left);
            mPTZDirDownLeft = (FrameLayout) mPTZPopFrameLayout.findViewById(R.id.frame_direction_leftdown);
            mPTZDirDown = (FrameLayout) mPTZPopFrameLayout.findViewById(R.id.frame_direction_down);
            mPTZDirDownRight = (FrameLayout) mPTZPopFrameLayout.findViewById(R.id.frame_direction_downright);
            mPTZDirRight = (FrameLayout) mPTZPopFrameLayout.findViewById(R.id.frame_direction_right);
            mPTZDirUpRight = (FrameLayout) mPTZPopFrameLayout.findViewById(R.id.frame_direction_upright);

            mDirectionZoomInBGList = new ArrayList<>();
            mDirectionZoomInBGList.add(R.drawable.arrow_up_list);
            mDirectionZoomInBGList.add(R.drawable.arrow_down_list);
            mDirectionZoomInBGList.add(R.drawable.arrow_left_list);
            mDirectionZoomInBGList.add(R.drawable.arrow_right_list);
            mDirectionZoomInBGList.add(R.drawable.arrow_left_up_list);
            mDirectionZoomInBGList.add(R.drawable.arrow_left_down_list);
            mDirectionZoomInBGList.add(R.drawable.arrow_right_up_list);
            mDirectionZoomInBGList.add(R.drawable.arrow_right_down_list);

            mDirectionZoomOutBGList = new ArrayList<>();
            mDirectionZoomOutBGList.add(R.drawable.arrow_down_list);
            mDirectionZoomOutBGList.add(R.drawable.arrow_up_list);
            mDirectionZoomOutBGList.add(R.drawable.arrow_right_list);
            mDirectionZoomOutBGList.add(R.drawable.arrow_left_list);
            mDirectionZoomOutBGList.add(R.drawable.arrow_right_down_list);
            mDirectionZoomOutBGList.add(R.drawable.arrow_right_up_list);
            mDirectionZoomOutBGList.add(R.drawable.arrow_left_down_list);
            mDirectionZoomOutBGList.add(R.drawable.arrow_left_up_list);

            mDirectionList = new ArrayList<>();
            mDirectionList.add(mPTZDirUp);
            mDirectionList.add(mPTZDirDown);
            mDirectionList.add(mPTZDirLeft);
            mDirectionList.add(mPTZDirRight);
            mDirectionList.add(mPTZDirUpLeft);
            mDirectionList.add(mPTZDirDownLeft);
            mDirectionList.add(mPTZDirUpRight);
            mDirectionList.add(mPTZDirDownRight);

            // Frames start with the zoom-in arrows, which direction actions also use.
            setZoomInBg();
        }

        public void setZoomInBg() {

            for (int i = 0; i < mDirectionZoomInBGList.size(); i++) {
                FrameLayout item = mDirectionList.get(i);
                item.setBackgroundResource(mDirectionZoomInBGList.get(i));
            }
        }

        public void setZoomOutBg() {
            for (int i = 0; i < mDirectionZoomOutBGList.size(); i++) {
                FrameLayout item = mDirectionList.get(i);
                item.setBackgroundResource(mDirectionZoomOutBGList.get(i));
            }
        }

        private void setListener() {

        }

        /**
         * Returns early when already bound to the same group, or when both the old and new groups
         * are null. Otherwise it detaches from the old group and adds the overlay at the frame's
         * size and offset.
         */
        public void bindToViewGroup(ViewGroup viewGroup, Frame frame) {

            if ((mBindedViewGroup != null && mBindedViewGroup.equals(viewGroup))
                    || (viewGroup == null && mBindedViewGroup == null)) {
                return;
            }

            //unbind when viewGroup is null
            if (null != mBindedViewGroup) {
                mBindedViewGroup.removeView(mPTZPopFrameLayout);
            }

            mBindedViewGroup = viewGroup;
            if (null != mBindedViewGroup) {
                // The frame is read only in this branch, so unbind can pass a null frame.
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) frame.size.width, (int) frame.size.height);
                param.setMargins((int) frame.origin.x, (int) frame.origin.y, 0, 0);
                mBindedViewGroup.addView(mPTZPopFrameLayout, param);
            }
        }

        public void unbind() {
            bindToViewGroup(null, null);
        }

        /**
         * Direction actions show and start only the matching frame. Zoom actions start every
         * frame, and STOP or any other action hides them all.
         */
        public void showAnimation(PTZ_ACTION action) {
            FrameLayout view = null;
            switch (action) {
                case DIR_UP:
                    view = mPTZDirUp;
                    break;
                case DIR_DOWN:
                    view = mPTZDirDown;
                    break;
                case DIR_UP_LEFT:
                    view = mPTZDirUpLeft;
                    break;
                case DIR_UP_RIGHT:
                    view = mPTZDirUpRight;
                    break;
                case DIR_LEFT:
                    view = mPTZDirLeft;
                    break;
                case DIR_DOWN_LEFT:
                    view = mPTZDirDownLeft;
                    break;
                case DIR_RIGHT:
                    view = mPTZDirRight;
                    break;
                case DIR_DOWN_RIGHT:
                    view = mPTZDirDownRight;
                    break;
                case ZOOM_IN:
                    zoomInAnimation();
                    break;
                case ZOOM_OUT:
                    zoomOutAnimation();
                    break;
                case STOP:
                    stopAllAnimation();
                    break;
                default:
                    stopAllAnimation();
                    break;
            }
            if (view != null) {
                for (int i = 0; i < mDirectionList.size(); i++) {
                    FrameLayout viewItem = mDirectionList.get(i);
                    // Each background must be an AnimationDrawable, as the arrow list drawables
                    // set by setZoomInBg and setZoomOutBg are expected to be; any other type makes
                    // this cast fail.
                    AnimationDrawable viewAnimation = (AnimationDrawable) viewItem.getBackground();
                    if (viewItem.equals(view)) {
                        viewItem.setVisibility(View.VISIBLE);
                        viewAnimation.start();
                    } else {
                        viewItem.setVisibility(View.INVISIBLE);
                        viewAnimation.stop();
                    }
                }
            }
        }

        private void stopAllAnimation() {
            for (int i = 0; i < mDirectionList.size(); i++) {
                FrameLayout frameItem = mDirectionList.get(i);
                frameItem.setVisibility(View.INVISIBLE);
                AnimationDrawable viewAnimation = (AnimationDrawable) frameItem.getBackground();
                viewAnimation.stop();
            }
            // Restores the zoom-in arrows so that later direction animations show the right
            // arrows.
            setZoomInBg();
        }

        private void zoomInAnimation() {

            Log.d(TAG, "(zoomInAnimation) --- ");
            // The backgrounds are set before the loop, because setBackgroundResource replaces the
            // drawable that getBackground returns.
            setZoomInBg();

            for (int i = 0; i < mDirectionList.size(); i++) {
                FrameLayout viewItem = mDirectionList.get(i);
                AnimationDrawable viewAnimation = (AnimationDrawable) viewItem.getBackground();

                viewItem.setVisibility(View.VISIBLE);
                viewAnimation.start();
            }
        }

        private void zoomOutAnimation() {

            Log.d(TAG, "(zoomOutAnimation) --- ");
            // Switches every frame to the opposite-direction arrows before starting them.
            setZoomOutBg();

            for (int i = 0; i < mDirectionList.size(); i++) {
                FrameLayout viewItem = mDirectionList.get(i);
                AnimationDrawable viewAnimation = (AnimationDrawable) viewItem.getBackground();

                viewItem.setVisibility(View.VISIBLE);
                viewAnimation.start();
            }
        }
    }
}
