/*
 * A RecyclerView for the drawer menu that, in each constructor, creates its own
 * DrawerRecyclerAdapter and a vertical LinearLayoutManager. setElements and setListener forward
 * straight to that adapter, which holds the items and the click listener.
 */
package com.ralvirex.premiumapp3.ui.controls;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ralvirex.premiumapp3.ui.adapters.DrawerRecyclerAdapter;
import com.ralvirex.premiumapp3.ui.datatype.MenuItems;

public class DrawerRecyclerView extends RecyclerView {

	private DrawerRecyclerAdapter mAdapter;
	
	/**
	 * Runs after the super constructor in all three constructors, so mAdapter is non-null before
	 * setElements or setListener can be called.
	 */
	private void init(Context context) {
		
		mAdapter = new DrawerRecyclerAdapter(context);
		setLayoutManager(new LinearLayoutManager(context));
		setAdapter(mAdapter);
		
		// Disable the over-scroll glow at the ends of the list
		setOverScrollMode(DrawerRecyclerView.OVER_SCROLL_NEVER);

	}
	
	public DrawerRecyclerView(Context context) {
		super(context);
		init(context);
	}
	
	public DrawerRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public DrawerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setElements(MenuItems items) {
		mAdapter.setMenuItems( items );
	}
	
	public void setListener(DrawerRecyclerAdapter.DrawerRecyclerListener listener) {
		mAdapter.setListener( listener );
	}
}
