/*
 * Holds one menu entry's id, label, a visibility flag that starts true, and an int number that
 * starts at 0 and is only stored and returned here.
 */
package com.ralvirex.premiumapp3.ui.datatype;

public class MenuItem
{
    private String mMenuItemName;
    private int    id;
    private boolean mVisible    = true;
    
    private int     number = 0;
    
    public MenuItem(int id, String menuItemName)
    {
        this.id = id;
        mMenuItemName = menuItemName;
    }

    public String getItemText() { return mMenuItemName; }

    public int getMenuItemId() { return id; }
    
    public void setVisible(boolean visible) { mVisible = visible; }
    
    public boolean isVisible() { return mVisible; }
    
    public int getNumber() { return number; }

    public void setNumber(int number) { this.number = number; }
}
