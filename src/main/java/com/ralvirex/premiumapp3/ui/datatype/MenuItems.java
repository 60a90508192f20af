/*
 * Keeps an ordered list of MenuItem entries whose ids are their starting positions, and lets
 * callers hide, remove or count entries by id, or fetch them by position.
 */
package com.ralvirex.premiumapp3.ui.datatype;

import java.util.ArrayList;
import java.util.List;

public class MenuItems
{
    private List<MenuItem> mMenuItems = new ArrayList<>();
    
    public MenuItems()
    {

    }
    
    /**
     * Each string's index becomes its item's id, so ids stay tied to the original order even after
     * removals.
     */
    public MenuItems(List<String> menuStrings)
    {
        for (int i = 0; i < menuStrings.size(); i++)
        {
            mMenuItems.add(new MenuItem(i, menuStrings.get(i)));
        }
    }
    
    /**
     * The copy holds the same MenuItem objects rather than new ones, so an item's id need not
     * match its position in the copy, and a visibility change made through either list shows in
     * both.
     */
    public MenuItems getVisibleMenuItems()
    {
        MenuItems newItems = new MenuItems();
        for (MenuItem item : mMenuItems)
        {
            if (item.isVisible())
            {
                newItems.addMenuItem(item);
            }
        }
        return newItems;
    }
    
    public void setItemVisibility(int id, boolean visible)
    {
        for (MenuItem item : mMenuItems)
        {
            if (item.getMenuItemId() == id)
            {
                item.setVisible(visible);
                // Stops at the first item with that id; an unknown id changes nothing.
                break;
            }
        }
    }

    public void removeItem(int id)
    {
        MenuItem menuItemToRemove = null;
        // With no break, the last item with that id is the one removed; an unknown id leaves the
        // list unchanged.
        for (MenuItem item : mMenuItems)
        {
            if (item.getMenuItemId() == id)
            {
                menuItemToRemove = item;
            }
        }
        if (menuItemToRemove != null)
        {
            mMenuItems.remove(menuItemToRemove);
        }
    }

    /**
     * Looks up by list position, not id; a position outside 0 to size() - 1 makes List.get throw
     * IndexOutOfBoundsException.
     */
    public MenuItem getItem(int position)
    {
        return mMenuItems.get(position);
    }
    
    public int size()
    {
        return mMenuItems.size();
    }

    public int sizeNonHidden()
    {
        int s = 0;
        
        for (MenuItem item : mMenuItems)
        {
            if (item.isVisible())
            {
                s++;
            }
        }
        return s;
    }

    private void addMenuItem(MenuItem item)
    {
        mMenuItems.add(item);
    }
}
