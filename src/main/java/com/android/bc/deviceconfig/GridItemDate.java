package com.android.bc.deviceconfig;

/*
* GridItemDate contain all the parameter for show one grid view item.
* mParentBgId used to indicate the bg of the grid cell.
* mItemImageBgId used to indicate the bg of the Image View in the grid cell.
* mDescription used to indicate the text of the text View in the grid cell.
* mId used to indicate the unique id of the item.
*
* */
public class GridItemDate implements Cloneable {
    private static final String TAG = "GridItemDate";
    private int mParentBgId = 0;
    private int mItemImageBgId = 0;
    private String mDescription = "";
    private int mId = 0;

    public GridItemDate()
    {

    }

    public GridItemDate(int parentBgId, int itemImageBgId, String description, int id)
    {
        mParentBgId = parentBgId;
        mItemImageBgId = itemImageBgId;
        mDescription = description;
        mId = id;
    }

    @Override
    public Object clone() {
        GridItemDate stu = null;
        try{
            stu = (GridItemDate) super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return stu;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getItemImageBgId() {
        return mItemImageBgId;
    }

    public void setItemImageBgId(int itemImageBgId) {
        mItemImageBgId = itemImageBgId;
    }

    public int getParentBgId() {
        return mParentBgId;
    }

    public void setParentBgId(int parentBgId) {
        mParentBgId = parentBgId;
    }
}
