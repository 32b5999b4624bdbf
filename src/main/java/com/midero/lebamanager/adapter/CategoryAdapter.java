/*
 * Presents several sub-adapters as one flat list in which each registered category contributes a
 * title row followed by every row of its own adapter. Each lookup walks the categories in
 * insertion order and subtracts each block's size from the position until the position lands
 * inside a block. Subclasses draw the title rows through getTitleView.
 */
package com.midero.lebamanager.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import com.midero.lebamanager.protocol.Category;

import java.util.ArrayList;
import java.util.List;

public abstract class CategoryAdapter extends BaseAdapter {

	private List<Category> categories = new ArrayList<Category>();
	
	public void addCategory(String title,Adapter adapter){
		categories.add(new Category(title,adapter));
	}
	
	@Override
	public int getCount() {
		// Each category adds its adapter's rows plus one title row, so blocks of 2 and 3 items
		// give 7.
		int total = 0;
		for(Category category:categories){
			total += category.getAdapter().getCount();
			total += 1;
			
		}
		return total;
	}

	@Override
	public Object getItem(int position) {
		for(Category category:categories){
			if(position == 0)
				return category;
			int size = category.getAdapter().getCount()+1;
			if(position<size)
				return category.getAdapter().getItem(position-1);
			// Tracing position 3 over blocks of 2 and 3: the first block spans 3, so the position
			// becomes 0 and the second category's title is returned.
			position -= size;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount(){
		// Starts at 1 to count the single type shared by all title rows.
		int total = 1;
		for(Category category:categories){
			total += category.getAdapter().getViewTypeCount();
		}
		
		return total;
	}
	
	@Override
	public int getItemViewType(int position){
		// Sub-adapter types are shifted by 1 plus the type counts of all earlier categories, so
		// the second category's type 0 becomes 1 plus the first category's count.
		int typeOffset = 1;
		for(Category category:categories){
			if(position == 0)
				return 0;
			int size = category.getAdapter().getCount()+1;
			if(position<size)
				return category.getAdapter().getItemViewType(position-1) + typeOffset;
			typeOffset += category.getAdapter().getViewTypeCount();
			position -= size;
		}
		// Positions past the last block give -1 here, and null from getItem and getView.
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int indexOfCategory = 0;
		for(Category category:categories){
			if(position == 0)
			{
				return getTitleView(category.getTitle(),indexOfCategory,convertView,parent);
			}
			int size = category.getAdapter().getCount()+1;
			if(position<size)
				return category.getAdapter().getView(position-1,convertView,parent);
			position -= size;
			indexOfCategory ++;
		}
		
		return null;
	}

	protected abstract View getTitleView(String title,int indexOfCategory,View convertView,ViewGroup parent);
	
}
