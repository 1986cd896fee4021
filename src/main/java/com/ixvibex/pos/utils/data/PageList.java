/*
 * Keeps an in-memory list of favorite pages read from the favorite_page table, and writes renames,
 * deletes and inserts made through it to both the database and that list. A page with id
 * ADD_NEW_PAGE can be appended after the loaded pages as a marker for adding a page; it is never
 * written to the table. The operator given to the constructor decides whether that marker is
 * added.
 */
package com.ixvibex.pos.utils.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Operator;

import java.util.ArrayList;

public class PageList {
	public static final int ADD_NEW_PAGE=99999;
	public class Page {
		public int id=1;
		public String name = null; 
		public Page(){}
		public Page(int id, String name){ this.id=id; this.name=name; }
	}
	
	public ArrayList<Page>  pages = new ArrayList<Page>();
	Operator operator;

	public void add(PageList.Page e) {
		pages.add(e);
	}

	public void add(int position, PageList.Page e) {
		pages.add(position, e);
	}

	public void clear() {
		pages.clear();
	}

	public int populate() {
		clear();
		Cursor cur = Static.dataBase.query("favorite_page", new String[] {}, null, null, null, null, null, null);
		int items=0;
		while(cur.moveToNext()){
			int _id = cur.getInt(cur.getColumnIndex("_id"));
			String _name = cur.getString(cur.getColumnIndex("favorite_page_name"));
			add(new Page(_id,_name));
			items++;
		}
		cur.close();
		return items;
	}

	public PageList.Page get(int position) {
		return pages.get(position);
	}

	/**
	 * Looks a page up by its id, not by its list position, and returns null when no page has that
	 * id.
	 */
	public String getName(int index){
		for(Page r : pages)
			if(r.id==index)
				return r.name;
		return null;
	}
	
	public String getNameByIndex(int position) {
		return get(position).name;
	}

	public void setName(int id, String name){
		
		for(Page r : pages){
			if(r.id == id)
				r.name=name;
		}
	}
	public int getIndex(int position) {
		return get(position).id;
	}
	
	public int size() {
		return pages.size();
	}

	public PageList(){
		populate();
	}
	/**
	 * The operator must be non-null here, because its admin flag is read to decide on the marker
	 * page.
	 */
	public PageList(Operator operator){
		this.operator = operator;
		populate();
		
		if(operator.getIsAdmin())
			addButton();
	}
	
	public static boolean pageExists(String name){
		
		String where = "favorite_page_name='"+Utils.escape(name)+"'";
		Cursor cur = Static.dataBase.query("favorite_page", new String[] {"_id"}, where, null, null, null, null);
		boolean ret = cur.moveToFirst();
		
		cur.close();
		return ret;
	}
	
	public void updateName(String name, int index){
		

		ContentValues values = new ContentValues();
		values.put("favorite_page_name", name);
		
		Static.updateDB("favorite_page", values, "_id="+index);
		setName(index, name);
	}
	
	public void clean(int index){
		String where = "product_favorite_page="+index;
		Static.deleteDBEntry("product_favorite", where);
	}
	/**
	 * Deletes the page's product_favorite rows first, then the page row, then drops the page from
	 * the list.
	 */
	public void delete(int index){
		clean(index);
		String where = "_id="+index;
		Static.deleteDBEntry("favorite_page", where);
		remove(index);
	}
	
	private void remove(int index){
		
		for(int i=0;i<pages.size();i++)
			if(pages.get(i).id==index)
				pages.remove(i);
	}
	/**
	 * Returns true when at least one product_favorite row links this product to this page.
	 */
	public static boolean getFavorite(int page, long product_id){
		
		String where = "product_favorite_page="+page+" and product_favorite_product_id="+product_id;
		Cursor cur = Static.dataBase.query("product_favorite", new String[]{}, where, null, null, null, null);
		boolean ret = cur.moveToFirst();
		
		cur.close();
		return ret;
		
	}
	
	public void addButton(){
		Page add = new Page(ADD_NEW_PAGE,"add");
		pages.add(add);
	}
	
	/**
	 * Reloads the whole list, so the new page appears with the id the database assigned. The
	 * reload drops the marker page, so it is added again only when an operator is set and
	 * getModificaArchivi() returns 1. A list built with the no-argument constructor never gets the
	 * marker back.
	 */
	public void addNew(String name){

		ContentValues values = new ContentValues();
		values.put("favorite_page_name", name);
		
		Static.insertDB("favorite_page", values);
		clear();
		populate();
			
			if(operator!=null && operator.getModificaArchivi()==1)
				addButton();
	}
}
