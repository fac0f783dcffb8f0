/*
 * Generic list adapter base that holds items in an ArrayList, optionally capped by MAX_SIZE, and
 * can show an empty-state row. setItems keeps the first MAX_SIZE items, while appendItem and
 * appendItems keep the last MAX_SIZE. When an empty view is set and there are no items, getCount
 * reports one disabled row and getView returns the empty view; subclasses override getView for
 * real rows. filledInLayout adds every row directly to a ViewGroup instead of going through a list
 * view.
 */
package droid.frame.activity.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类（泛型）
 * 
 */
public abstract class BaseAdapterExt<T> extends BaseAdapter {

	protected Activity context;
	
	protected ArrayList<T> items;

	/**
	 * 0 means no limit.
	 */
	protected int MAX_SIZE = 0;//设置ArrayList最大数量 默认0不限制
	
	protected ViewGroup listView;

	public BaseAdapterExt(ArrayList<T> items, Activity context,ViewGroup listView) {
		this.items = items;
		this.context = context;
		this.listView=listView;
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}
	}
	public BaseAdapterExt(ArrayList<T> items, Activity context) {
		this(items,context,null);
	}
	/**设置ArrayList最大数量*/
	public void setMaxSize(int size){
		this.MAX_SIZE=size;
	}
	
	public void setItems(ArrayList<T> items, boolean refresh) {
		// A null list becomes an empty list. A non-null list is held by reference until trimming
		// replaces it with a new list.
		this.items = (items == null ? new ArrayList<T>() : items);
		if(MAX_SIZE==0){
			
		}else{
			if(this.items.size()>MAX_SIZE){
				// Example: MAX_SIZE 3 with 5 items keeps items 0 to 2.
				this.items = new ArrayList<T>(this.items.subList(0, MAX_SIZE));
			}
		}
		
		if (refresh)
			notifyDataSetChanged();
	}

	private Object emptyView;
	/**是否有空布局*/
	protected boolean hasEmptyView(){
		// This is true only when an empty view was set and no items are held. getCount and
		// isEnabled both depend on it.
		return emptyView!=null&&items.size()==0;
	}
	/**
	 * @param emptyView
	 *            int/View
	 */
	public void setEmptyView(Object emptyView) {
		this.emptyView = emptyView;

	}

	public void appendItem(T item, boolean refresh) {
		this.items.add(item);
		if(MAX_SIZE==0){
			
		}else{
			if(this.items.size()>MAX_SIZE){
				// Example: MAX_SIZE 3 with 4 items after the add keeps indices 1 to 3, so the
				// oldest item is dropped.
				this.items = new ArrayList<T>(this.items.subList(this.items.size()-MAX_SIZE,this.items.size()));
			}
		}
		
		if (refresh)
			notifyDataSetChanged();
	}

	public void appendItems(List<T> items, boolean refresh) {
		items = (items == null ? new ArrayList<T>() : items);
		this.items.addAll(items);
		if(MAX_SIZE!=0&&this.items.size()>MAX_SIZE){
			// Keeps the newest MAX_SIZE items, as appendItem does.
			this.items = new ArrayList<T>(this.items.subList(this.items.size()-MAX_SIZE,this.items.size()));
		}
		if (refresh)
			notifyDataSetChanged();
	}

	public ArrayList<T> getItems() {
		return items;
	}

	public String getPrice(String price) {
		return "￥" + price;
	}
	protected ViewGroup getListView(){
		return listView;
	}
	
	public void filledInLayout(ViewGroup mListLayout) {
		mListLayout.removeAllViews();
		for (int i = 0; i < getCount(); i++) {
			// Rows are built with no recycled view, inside the layout they are added to.
			mListLayout.addView(getView(i, null, mListLayout));
		}
	}

	@Override
	@Deprecated
	public int getCount() {
		// The single empty-state row is counted so that the list displays it.
		if(hasEmptyView()){
			return 1;
		}
		return items.size();
	}

	public boolean isEmpty() {
		return items.size() == 0;
	}
	
	public int getItemsSize(){
		return items==null?0:items.size();
	}

	@Override
	public T getItem(int position) {
		// On an empty list this returns null; on a non-empty list, an out-of-range position
		// throws.
		if (items != null && items.size() > 0) {
			return items.get(position);
		}
		return null;
	}

	//ListView调用时必须设置Id
	private long itemId;
	public long getItemId(int position) {
		// Every position returns the same id, the value last passed to setItemId.
		return itemId;
	}
	public void setItemId(long itemId){
		this.itemId=itemId;
	}
	public void setItemId(String mItemId) throws ClassCastException{
		// Long.valueOf throws NumberFormatException for a non-numeric string.
		this.itemId=Long.valueOf(mItemId);
	}


	@Override
	public boolean isEnabled(int position) {
		if(hasEmptyView()){
			return false;
		}else{
			return super.isEnabled(position);
		}
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The base getView renders only the empty state. A View is returned as is; otherwise
		// emptyView's string form is parsed as a layout id.
		if(emptyView instanceof View){
			return (View) emptyView;
		}else{
			try {
				// A null emptyView becomes the string "null", which fails to parse, so the trace
				// is printed and null is returned.
				Integer emptyViewId=Integer.valueOf(emptyView+"");
				convertView=LayoutInflater.from(context).inflate(emptyViewId, parent,false);
				ViewGroup.LayoutParams params=convertView.getLayoutParams();
				// The inflated empty view is sized to the parent's current width and height so
				// that it fills the list.
				params.height=parent.getHeight();
				params.width=parent.getWidth();
				convertView.setLayoutParams(params);
				return convertView;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * 根据资源id获取颜色值
	 */
	public int getColor(int color){
		// Resolves a color resource id through the adapter's activity.
		return context.getResources().getColor(color);
	}
}
