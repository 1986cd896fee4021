/*
 * Holds the fidelity profiles and the product category list in memory, loads them from the
 * database and writes changes back. Each profile has a base discount percentage and a base points
 * rule (points per amount spent), per-category overrides for both, and a list of awards reached at
 * point thresholds. Lookups fall back to the base values when a category has no override. Edits
 * stay in memory, and deleted profile ids wait in deletedIds until saveToDB applies those
 * deletions and then rewrites every remaining profile with its child rows.
 */
package com.ixvibex.pos.fidelity;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;

public class FidelityProfiles
{
	/**
	 * Per-category override of the profile's discount percentage; lookups use the first entry
	 * found for a category.
	 */
	public class CategoryDiscount
	{
		public int categoryId;
		public double discountPerc;
		
		CategoryDiscount(int categoryId, double discountPerc)
		{
			this.categoryId = categoryId;
			this.discountPerc = discountPerc;
		}
	};
	
	/**
	 * Per-category points rule: points are earned per amount spent in that category, scaled by
	 * calcPoints.
	 */
	public class CategoryPoints
	{
		public int categoryId;
		public double amount;
		public int points;
		
		CategoryPoints(int categoryId, double amount, int points)
		{
			this.categoryId = categoryId;
			this.amount = amount;
			this.points = points;
		}
	};
	
	
	/**
	 * An award the card holder reaches once the card's points reach the given threshold.
	 */
	public class FidelityAward
	{
		public String description;
		public int points;
		
		FidelityAward(String description, int points)
		{
			this.description = description;
			this.points = points;
		}
	};
	

	/**
	 * Inner class, so each profile can read the outer categoryNames list; the three child lists
	 * start empty and are filled by the add methods or by loadFromDB.
	 */
	public class FidelityProfile
	{
		/**
		 * id is the database key; points together with amount form the base points rule for
		 * categories without their own entry.
		 */
		public int id, listino, points;
		public String name;
		public double discountPerc, amount;
		public ArrayList<CategoryDiscount> categoryDiscounts;
		public ArrayList<CategoryPoints> categoryPoints;
		public ArrayList<FidelityAward> fidelityAwards;
				
		public int getDiscountsSize() { return categoryDiscounts.size(); }
		public int getPointsSize() { return categoryPoints.size(); }
		public int getAwardsSize() { return fidelityAwards.size(); }
		
		FidelityProfile(int id, String name, int listino, double discountPerc, double amount, int points)
		{
			this.listino = listino;
			this.id = id;
			this.name = name;
			this.discountPerc = discountPerc;
			this.amount = amount;
			this.points = points;
			categoryDiscounts = new ArrayList<FidelityProfiles.CategoryDiscount>();
			categoryPoints = new ArrayList<FidelityProfiles.CategoryPoints>();
			fidelityAwards = new ArrayList<FidelityProfiles.FidelityAward>();
		}
		
		/**
		 * Takes the first matching category override, else the profile's percentage, and returns
		 * the money value of the discount: 20.0 sold at a 10% override gives 20.0 * 10 / 100 =
		 * 2.0.
		 */
		public double calcDiscount(double amountSold, long categoryId)
		{
			double perc = this.discountPerc;
			for(CategoryDiscount cd: categoryDiscounts)
			{
				if(cd.categoryId == categoryId)
				{
					perc = cd.discountPerc;
					break;
				}
			}
			return amountSold * perc / 100.0;
		}
		
		/**
		 * An award matches when its threshold is above oldPoint and at most oldPoint + increment.
		 * With awards at 50, 100 and 105, oldPoint 95 and increment 10 match 100 and 105; the last
		 * match in list order wins, and null means no threshold was crossed.
		 */
		public FidelityAward newAward(double oldPoint, double increment)
		{
			FidelityAward award = null;
			for(FidelityAward it: fidelityAwards)
			{
				if((it.points > oldPoint) && (oldPoint + increment >= it.points))
				{
					award = it;
				}
			}
			return award;
		}
		
		/**
		 * Returns the award with the highest threshold not above point: for 120 and awards at 50,
		 * 100 and 150 it is the 100 award. Because max starts at 0 and the test is strict, a
		 * 0-point award is never chosen and the first of equal thresholds is kept.
		 */
		public FidelityAward maxAward(double point)
		{
			double max = 0.0d;
			FidelityAward award = null;
			for(FidelityAward it: fidelityAwards)
			{
				if((it.points <= point) && (it.points > max))
				{
					max = it.points;
					award = it;
				}
			}					
			return award;
		}
		
		/**
		 * Scales linearly from the first matching category rule, else the base rule, without
		 * rounding: with 1 point per 10.0, 25.0 sold gives 2.5. A zero amount makes the double
		 * division give Infinity or NaN rather than throw.
		 */
		public double calcPoints(double amountSold, int categoryId)
		{
			for(CategoryPoints cp: categoryPoints)
			{
				if(cp.categoryId == categoryId)
				{
					return cp.points * amountSold / cp.amount;
				}
			}
			return points * amountSold / amount;
		}
		
		/**
		 * Unlike calcPoints, only whole multiples of the base amount earn points: with 2 points
		 * per 10.0, 35.0 gives 3.5, truncated to 3, times 2 = 6.
		 */
		public double calcPointsOverAll(double amount_)
		{
			double points_ = amount_ / amount;
			points_ = (int)points_;
			return points_ * points;
		}
		
		/**
		 * True only when the category has its own points entry; the base rule does not count.
		 */
		public boolean isCategoryEligibleForPoints(long categoryId)
		{
			for(CategoryPoints cp: categoryPoints)
			{
				if(cp.categoryId == categoryId)
				{
					return true;
				}
			}
			return false;
		}
		
		public void setName(String name) { this.name = name; }
		public void addCategoryDiscount(int categoryId, double discountPerc)
		{
			categoryDiscounts.add(new CategoryDiscount(categoryId, discountPerc));
		}
		
		
		// inserisco tutte le categorie a 0 PUNTI
		public void addCategoryPointsAll()
		{	
			// Existing entries are dropped first, then one zero entry is added for each element of
			// the outer categoryNames list, which loadFromDB fills.
			categoryPoints.clear();
			for(CategoryWithId category: categoryNames){
				addCategoryPoints(category.id, 0, 0);
			}
		}
		
		// resetta tutte le categorie
		public void resetCategoryPoints(){
			categoryPoints.clear();
		}
		
		// inserisce una nuova categoria singola a 0 PUNTI
		public void addCategoryPoints(int categoryId)
		{
			addCategoryPoints(categoryId, 0, 0);
		}
		
		public void removeCategoryPoints(int categoryId)
		{
			int i=0;
			for(CategoryPoints cp: categoryPoints)
			{
				if(cp.categoryId == categoryId)
				{
					// Only the first entry is removed, and returning at once keeps the for-each
					// loop from going on over a changed list, which would throw
					// ConcurrentModificationException.
					categoryPoints.remove(i);
					return;
				}
				i++;
			}
		}
		
		/**
		 * No duplicate check is made here; validPointsCategorySelection tells callers whether a
		 * category already has an entry.
		 */
		public void addCategoryPoints(int categoryId, double amount, int points)
		{			
			categoryPoints.add(new CategoryPoints(categoryId, amount, points));
		}
		public void addFidelityAward(String description, int points)
		{			
			fidelityAwards.add(new FidelityAward(description, points));
		}
		
		public void addCategoryPoints(CategoryPoints categoryPoint) {
			categoryPoints.add(categoryPoint);
		}
		public void addFidelityAward(FidelityAward fidelityReward){
			fidelityAwards.add(fidelityReward);
		}
		
		CategoryDiscount getCategoryDiscount(int categoryId)
		{
			for(CategoryDiscount cd: categoryDiscounts)
			{
				if(cd.categoryId == categoryId)
				{
					return cd;
				}
			}
			return null;
		}
		
		public CategoryPoints getCategoryPoints(int categoryId)
		{
			for(CategoryPoints cp: categoryPoints)
			{
				if(cp.categoryId == categoryId)
				{
					return cp;
				}
			}
			return null;
		}
		
		/**
		 * Returns the profile's own list, so changes made by the caller change the profile.
		 */
		public ArrayList<FidelityAward> getFidelityAwards(){
			return fidelityAwards;
		}
		
		/**
		 * These index-based accessors do not check bounds and throw IndexOutOfBoundsException on a
		 * bad position, unlike the value setters below.
		 */
		public void setDiscountCategoryByIndex(int position, int categoryId) {
			categoryDiscounts.get(position).categoryId = categoryId;
		}
		
		public void setPointsCategoryByIndex(int position, int categoryId){
			categoryPoints.get(position).categoryId = categoryId; 
		}
		
		public int getDiscountCategoryByIndex(int position){
			return categoryDiscounts.get(position).categoryId;
		}
		
		public void deleteDiscountCategoryByIndex(int position) {
			categoryDiscounts.remove(position);
		}
		
		public void deletePointsCategoryByIndex(int position) {
			categoryPoints.remove(position);
		}
		
		public int getPointsCategoryByIndex(int position){
			return categoryPoints.get(position).categoryId;
		}
		
		public void deleteFidelityAwardByIndex(int position) {
			fidelityAwards.remove(position);
		}
		
		/**
		 * Out-of-range positions, including negative ones, are ignored silently; the other value
		 * setters below use the same guard.
		 */
		public void setDiscountByIndex(int position, double discountPerc) {
			if(position < 0) return;
			if(position > categoryDiscounts.size()-1) return;
			categoryDiscounts.get(position).discountPerc = discountPerc;
		}
		
		public void setAmountByIndex(int position, double amount) {
			if(position < 0) return;
			if(position > categoryPoints.size()-1) return;
			categoryPoints.get(position).amount = amount;
		}
		
		public void setPointsByIndex(int position, int points) {
			if(position < 0) return;
			if(position > categoryPoints.size()-1) return;
			categoryPoints.get(position).points = points;
		}
		
		public void setAwardDescriptionByIndex(int position, String description) {
			if(position < 0) return;
			if(position > fidelityAwards.size()-1) return;
			fidelityAwards.get(position).description = description;
		}
		
		public void setAwardPointsByIndex(int position, int points) {
			if(position < 0) return;
			if(position > fidelityAwards.size()-1) return;
			fidelityAwards.get(position).points = points;
		}
		
		/**
		 * Falls back to the base points when the category has no entry; getPointsAmount does the
		 * same for the amount.
		 */
		public int getPoints(int categoryId)
		{
			CategoryPoints cp = getCategoryPoints(categoryId);
			if(cp !=null)
				return cp.points;
			return this.points;
		}
		
		public double getPointsAmount(int categoryId)
		{
			CategoryPoints cp = getCategoryPoints(categoryId);
			if(cp !=null)
				return cp.amount;
			return this.amount;
		}
		
		/**
		 * True when the category has no discount entry yet, so selecting it would not add a second
		 * one.
		 */
		public boolean validDiscuntCategorySelection(int categoryId)
		{
			CategoryDiscount fdc = getCategoryDiscount(categoryId);
			if(fdc == null) return true;
			return false;
		}
		
		public boolean validPointsCategorySelection(int categoryId)
		{
			CategoryPoints fdc = getCategoryPoints(categoryId);
			if(fdc == null) return true;
			return false;
		}
		
		
		/**
		 * Returns false only when a remote connection cannot be made.
		 */
		public boolean saveToDB(final Activity activity)
		{
			SwitchableDB db = SwitchableDB.getInstance();
			if(!connect(db, activity))
				return false;
			ContentValues vals = new ContentValues();
			// _id is sent only for a positive id, while the child rows below are always keyed by
			// this.id.
			if(id > 0)
				vals.put("_id", id);
			vals.put("fidelity_name", name);
			vals.put("fidelity_listino", listino);
			vals.put("fidelity_discount_perc", discountPerc);
			vals.put("fidelity_amount", amount);
			vals.put("fidelity_points", points);
			try {
				// If the insert throws, the same values update the row with this id, so one call
				// serves both new and edited profiles.
				db.insertOrThrow("fidelity_profile", null, vals);
			} catch(Exception e) {
				db.update("fidelity_profile", vals, "_id=" + this.id, null);
			} 
			// vals is reused for every row, so it is cleared after each write to keep one row's
			// columns out of the next.
			vals.clear();
			
			// Child rows are replaced wholesale: all rows of this profile are deleted and the
			// in-memory lists reinserted, so entries removed in memory disappear from the
			// database.
			db.delete("fidelity_discount", "discount_profile_id=" + this.id, null);
			for(CategoryDiscount cd: categoryDiscounts)
			{
				vals.put("discount_profile_id", this.id);
				vals.put("discount_category_id", cd.categoryId);
				vals.put("discount_perc", cd.discountPerc);
				db.insert("fidelity_discount", null, vals);
				vals.clear();
			}
			
			db.delete("fidelity_points", "points_profile_id=" + this.id, null);
			for(CategoryPoints cp: categoryPoints)
			{
				vals.put("points_profile_id", this.id);
				vals.put("points_category_id", cp.categoryId);
				vals.put("points_amount", cp.amount);
				vals.put("points_points", cp.points);
				db.insert("fidelity_points", null, vals);
				vals.clear();
			}
			
			db.delete("fidelity_award", "award_profile=" + this.id, null);
			for(FidelityAward fa: fidelityAwards)
			{
				vals.put("award_profile", id);
				vals.put("award_description", fa.description);
				vals.put("award_points", fa.points);
				db.insert("fidelity_award", null, vals);
				vals.clear();
			}
			
			// Disconnects only a remote database, matching connect, which only connects remote
			// ones.
			if(db.isRemote()) db.disconnect();
			return true;
		}
	}
	
	void add(FidelityProfile fp) { items.add(fp); }

	public int getSize() { return items.size(); }
	public FidelityProfile getProfile(int profileId)
	{
		for(FidelityProfile it: items)
		{
			if(it.id == profileId)
			{
				return it;
			}
		}
		return null;
	}
	
	/**
	 * Returns 0 when the id is not found, the same value as for the first profile.
	 */
	public int getProfilePosition(int profileId)
	{
		int i=0;
	
		for(FidelityProfile it: items)
		{
			if(it.id == profileId)
			{
				return i;
			}
			i++;
		}
		return 0;
	}
	
	
	/**
	 * One more than the highest id in memory: ids 1 and 4 give 5, an empty list gives 1. If the
	 * highest profile was deleted its id is reused, and since saveToDB runs queued deletions
	 * first, the old rows go before the new profile is written.
	 */
	int getFreeProfileId()
	{
		int maxU = 0;
		for(FidelityProfile prof: items)
		{
			if(prof.id > maxU)
				maxU = prof.id;
		}
		return 1 + maxU;
	}
	
	/**
	 * New profiles start with listino 1, zero discount and a zero base points rule, and exist only
	 * in memory until saveToDB.
	 */
	public int newProfile(String name)
	{
		int newId = getFreeProfileId();
		items.add(new FidelityProfile(newId, name, 1, 0.0d, 0.0d, 0));
		return newId;
	}
	
	/**
	 * The id is queued so saveToDB can delete its rows; only the first match is removed, and the
	 * early return avoids iterating a changed list.
	 */
	public void deleteProfile(int profileId)
	{
		int i=0;
		for(FidelityProfile it: items)
		{
			if(it.id == profileId)
			{
				deletedIds.add(profileId);
				items.remove(i);
				return;
			}
			i++;
		}
	}
	
	class CategoryWithId
	{
		int id;
		String name;
		
		CategoryWithId(int id, String name)
		{
			this.id = id;
			this.name = name;
		}
	}
	
	/**
	 * position indexes categoryNames in the same order as getGategoryNames; a bad index throws.
	 */
	public int getCategoryId(int position){
		return categoryNames.get(position).id;
	}
	
	public String[] getProfileNames()
	{
		String[] names = new String[items.size()];
		int i=0;
		for(FidelityProfile it: items)
		{
			names[i++] =  it.name;
		}
		return names;
	}
	
	public String[] getGategoryNames()
	{
		String[] names = new String[categoryNames.size()];
		int i=0;
		for(CategoryWithId it: categoryNames)
		{
			names[i++] =  it.name;
		}
		return names;
	}
	
	/**
	 * Returns -1 when no category has this id; getCategoryName returns null in that case.
	 */
	public int getCategoryPosition(int category_id){
		int i=0;
		for(CategoryWithId it: categoryNames){
			if(it.id == category_id)
				return i;
			i++;
		}
		return -1;
	}
	
	public String getCategoryName(int id){
		for(CategoryWithId it: categoryNames){
			if(it.id == id)
				return it.name;
		}
		return null;
	}
	
	public ArrayList<FidelityProfile> items;
	public ArrayList<CategoryWithId> categoryNames; 
	/**
	 * Ids of profiles removed in memory whose rows saveToDB must still delete.
	 */
	private ArrayList<Integer> deletedIds = new ArrayList<Integer>();
	
	
	public FidelityProfiles()
	{
		items = new ArrayList<FidelityProfile>();
		categoryNames = new ArrayList<CategoryWithId>();
	}
	
	/**
	 * Lists each award of the card's profile whose threshold the card's points reach, with points
	 * right-aligned to six characters: 50 and "Coffee" give "    50 - Coffee". Six or more digits
	 * get no padding; an unknown profile gives an empty list.
	 */
	ArrayList<String> getAwards(FidelityCard fc)
	{
		ArrayList<String> out = new ArrayList<String>();
		FidelityProfile fpr = getProfile(fc.getProfileId());
		if(fpr != null)
		{
			for(FidelityAward fa: fpr.fidelityAwards)
			{
				if(fa.points <= fc.points)
				{
					String pt = "" + fa.points;
					int pad = 6 - pt.length();
					for(int i=0; i<pad; i++)
						pt = " " + pt;
					out.add(new String(pt + " - " + fa.description));
				}
			}
		}
		return out;
	}

	/**
	 * Connects a remote database; when it cannot be reached, a toast says so and false is returned.
	 */
	private static boolean connect(SwitchableDB db, final Activity activity)
	{
		// A local database needs no connect step, so true comes back at once; the toast goes
		// through runOnUiThread so this also works from a background thread.
		if(db.isRemote()) if(!db.connect()) {
			activity.runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * Child tables are cleared before each profile row, and deletedIds is emptied only after the
	 * deletions ran, so a failed connection keeps them queued. Each profile's own save result does
	 * not change the value returned here.
	 */
	public boolean saveToDB(final Activity activity)
	{
		if(!deletedIds.isEmpty())
		{
			SwitchableDB db = SwitchableDB.getInstance();
			if(!connect(db, activity))
				return false;
			for(int delId: deletedIds)
			{
				db.delete("fidelity_discount", "discount_profile_id=" + delId, null);
				db.delete("fidelity_points", "points_profile_id=" + delId, null);
				db.delete("fidelity_award", "award_profile=" + delId, null);
				db.delete("fidelity_profile", "_id=" + delId, null);
			}
			if(db.isRemote()) db.disconnect();
			deletedIds.clear();
		}
		for(FidelityProfile fp: items)
		{
			fp.saveToDB(activity);
		}
		return true;
	}

	/**
	 * Reads each profile with its discount, points and award rows, one query per child table, then
	 * every category from category_. Rows are appended to items and categoryNames without clearing
	 * them, so a second call on one instance lists everything twice.
	 */
	public boolean loadFromDB(final Activity activity)
	{
		SwitchableDB db = SwitchableDB.getInstance();
		if(db.isRemote())
			if(!db.connect()) { 
				activity.runOnUiThread(new Runnable() {				
					@Override
					public void run() {
						Utils.errorToast(activity, activity.getString(R.string.No_server_connection_fidelity_cannot_be_used));
					}
				});
				return false; }
		
			
		Cursor c = db.query("fidelity_profile", new String[] {"_id", "fidelity_name", "fidelity_listino",
				"fidelity_discount_perc", "fidelity_amount", "fidelity_points"}, null, null, null, null, null);			
		if(c == null) 		{
			if(db.isRemote()) db.disconnect();
			return false;
		}
		while(c.moveToNext())
		{
			int profId = c.getInt(0);
			FidelityProfile fp = new FidelityProfile(c.getInt(0),
					c.getString(1), c.getInt(2), c.getDouble(3), c.getDouble(4), c.getInt(5));
			Cursor cd = db.query("fidelity_discount", 
					new String[] {"discount_category_id", "discount_perc"}, "discount_profile_id=" + profId, 
					null, null, null, null);
			while(cd.moveToNext())
			{
				fp.addCategoryDiscount(cd.getInt(0), cd.getDouble(1));
			}
			cd.close();
			
			Cursor cp = db.query("fidelity_points", 
					new String[] {"points_category_id", "points_amount", "points_points"}, "points_profile_id=" + profId, 
					null, null, null, null);
			while(cp.moveToNext())
			{
				fp.addCategoryPoints(new CategoryPoints(cp.getInt(0), cp.getDouble(1), cp.getInt(2)));
			}
			cp.close();
			
			// Awards are read ordered by award_points, so in a loaded list newAward's last match
			// is the highest threshold crossed.
			Cursor ca = db.query("fidelity_award", 
					new String[] {"award_description", "award_points"}, "award_profile=" + profId, 
					null, null, null, "award_points");
			while(ca.moveToNext())
			{
				fp.addFidelityAward(new FidelityAward(ca.getString(0), ca.getInt(1)));
			}
			ca.close();
			
			items.add(fp);
		}
		c.close();
		
		c = db.query("category_", new String[] {"_id", "category_name"}, null, null, null, null, null);			
		
		while(c.moveToNext())
		{
			categoryNames.add(new CategoryWithId(c.getInt(0), c.getString(1)));
		}
		
		c.close();
		
		if(db.isRemote()) db.disconnect();
		return true;
	}
}
