/*
 * Holds the configured happy hours, with their weekly time windows and price campaigns, and
 * answers what price a product gets at a given moment. A lazily created shared instance is loaded
 * from four database tables (happy_hour, hh_campaign, hh_products, hh_categories). Pricing lookups
 * scan the happy hours in list order, test each time window with isActive, then pick a campaign
 * with findCampaign. saveToDB writes the whole in-memory list back by replacing every row in those
 * tables.
 */
package com.ixvibex.pos.happy_hour;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.category.CategoryService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class HappyHours implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Shared instance; getInstance fills it from the database on first use, and reload discards it
	 * so the next load reads fresh rows.
	 */
	public static HappyHours instance = null;
	public static void reload() {
		instance = null;
		getInstance();
	}

	public ArrayList<HappyHour> happyHourlist = new ArrayList<HappyHour>();
	
	public class HappyHour implements Serializable
	{
		private static final long serialVersionUID = 1L;

		HappyHour(String name, int weekmask, int start, int end, ArrayList<HHCampaign> list)
		{
			this.name = name;
			this.weekmask = weekmask;
			this.start=start;
			this.end=end;
			this.campaignList=list;
		}

		@Override
		public boolean equals(Object o) 
		{
			HappyHour cc = (HappyHour)o;
			return name.equals(cc.name) &&
					weekmask==cc.weekmask &&
					start==cc.start &&
					end==cc.end &&
					campaignList.equals(cc.campaignList);
		}

		String name;
		
		/* bit (d-1) set when Calendar day-of-week d is enabled */
		int weekmask;

		/* minuti partendo dalla mezzanotte (00:00) [int((h*60)+m)] */
		int start, end; 		
		
		ArrayList<HHCampaign> campaignList=new ArrayList<HHCampaign>();
		
		/**
		 * Each new campaign gets zero prices for all six sizes and empty product and category
		 * lists, so it matches nothing until members are added. It is numbered after the current
		 * list size, so the third campaign is called "<promotion> 3".
		 */
		void addNewCampaign()
		{
			if(campaignList==null) campaignList=new ArrayList<HHCampaign>();
			double prices[]=new double[6];
			for(int i=0;i<6;i++)
				prices[i]=0.0;
			campaignList.add(new HHCampaign(
					PosApplication.getInstance().getString(R.string.promotion)+" "+(campaignList.size()+1), 
					0, 0, 0, 
					prices,
					null,
					null,
					true, false));
		}
		
		/**
		 * When end > start the window lies within one day and both ends count. Otherwise it wraps
		 * past midnight and is split in two: times up to end belong to the window that began the
		 * day before, so the previous weekday is checked. Example: start 1320 (22:00), end 120
		 * (02:00), Sunday 01:30 gives tof 90; wday 1 wraps to 7, so Saturday's bit decides. When
		 * start == end, any time at or after start matches.
		 */
		boolean isActive(long timestamp)
		{
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(timestamp);
			int wday=cal.get(Calendar.DAY_OF_WEEK);
			int tof=cal.get(Calendar.HOUR_OF_DAY)*60+cal.get(Calendar.MINUTE);
			if(end>start)
			{
				if(tof>=start && tof<= end) return isdayInMask(wday) ;
				else return false;
			}
			else
			{
				if(tof<=end) 
				{
					wday--;
					// Calendar numbers Sunday as 1, so stepping back from Sunday wraps to
					// Saturday, which is 7.
					if(wday==0)
						wday=7;
					return isdayInMask(wday);
				}
				else
				if(tof>=start)
					return isdayInMask(wday);
				else return false;
			}
		}
		
		boolean isdayInMask(int wday)
		{
			// Example: weekmask 62 (bits 1 to 5) enables Monday (2) through Friday (6) and leaves
			// Sunday and Saturday off.
			return (weekmask&(1<<(wday-1)))!=0; 
		}
		
		/**
		 * Product matches take precedence over category matches across all campaigns: a campaign
		 * listing the product wins even if an earlier campaign covers its category. Within each
		 * pass the first campaign in list order wins, and null means the product is not covered.
		 */
		HHCampaign findCampaign(long productId)
		{
			if(campaignList==null) return null;
			for(HHCampaign hh:campaignList)
			{
				for(Long prodId: hh.productList)
					if(prodId==productId) return hh;
			}
			long category=ProductList.getProductCategory(productId);
			for(HHCampaign hh:campaignList)
			{
				for(Long categoryId: hh.categoryList)
					if(categoryId==category) return hh;
			}
			return null;
		}
		
		String getDescr(Context ctx)
		{
			StringBuilder sb=new StringBuilder();
			sb.append(name);
			sb.append("\n");
			// Minutes since midnight become hh:mm; for example 1290 prints as 21:30.
			sb.append(String.format("%02d", (start/60))+":"+String.format("%02d", (start%60))+"-"+String.format("%02d", (end/60))+":"+String.format("%02d", (end%60))+"\n");
			
			String giorni[] = ctx.getResources().getStringArray(R.array.giorni_array); 
			// Entry i of the day-name array is paired with mask bit i, which is Calendar day i+1.
			// Only its first two characters are shown.
			for(int i=0;i<7;i++)
			{
				if((weekmask&(1<<i))!=0)
					sb.append(giorni[i].substring(0, 2)+" ");
			}
			sb.append("\n");
			if(campaignList!=null)
			for(HHCampaign hh: campaignList )
			{
				sb.append(hh.getDescr(ctx));
			}
			return sb.toString();
		}
		
	}

	
	public class HHCampaign implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		long id;
		String description;
		int priceList;
		double discount;
		double price; //fixed price
		/**
		 * Per-size fixed prices, indexed by size; saveToDB and addNewCampaign expect exactly six
		 * entries.
		 */
		double[] price_t;
		ArrayList<Long> productList;
		ArrayList<Long> categoryList;
		boolean discountOnListPrice;
		boolean fixedPrice;  // no discount
		
		
		@Override
		public boolean equals(Object o) 
		{
			HHCampaign ca=(HHCampaign)o;
			return  description.equals(ca.description) &&
					priceList==ca.priceList &&
					discount==ca.discount &&
					price==ca.price &&
					price_t.length==ca.price_t.length &&
					Arrays.equals(price_t, ca.price_t) &&
					discountOnListPrice==ca.discountOnListPrice &&
					fixedPrice==ca.fixedPrice &&
					productList.equals(ca.productList) && 
					categoryList.equals(ca.categoryList);
		}
		
		String getDescr(Context ctx)
		{
			StringBuilder sb=new StringBuilder();
			sb.append(description);
			sb.append("\n");
			// Shows the price list and percentage for list-price discounts; otherwise it shows the
			// single fixed price.
			if(discountOnListPrice)
				sb.append(ctx.getString(R.string.listino)+":"+priceList+","+ctx.getString(R.string.discount)+":"+Utils.formatPercent(discount)+"\n");
			else
				sb.append(ctx.getString(R.string.price)+":"+Utils.formatPriceWithCurrency(price)+"\n");

			CategoryService service = CategoryService.INSTANCE;
			if(categoryList!=null && categoryList.size()>0)
			{
				for(Long catId: categoryList)
				{
					sb.append(CategoryList.getName(catId));
					sb.append(",");
				}
				// Drops the comma after the last category name.
				sb.deleteCharAt(sb.length()-1);
			}
			if(productList!=null &&productList.size()>0)
			{
				for(Long prodId: productList)
				{
					sb.append(ProductList.getProductNameById(prodId));
					sb.append(",");
				}
				// Drops the comma after the last product name.
				sb.deleteCharAt(sb.length()-1);
			}
			return sb.toString();
		}

		HHCampaign(String decsription, int pricelist, int discount, double price, double[] price_t,
				ArrayList<Long> productList,
				ArrayList<Long> categoryList,
				boolean discountOnListPrice,
				boolean fixedPrice)
		{
			this.description=decsription;
			this.priceList=pricelist;
			this.discount=discount;
			this.price=price;
			this.price_t=price_t;
			this.productList=productList;
			this.categoryList=categoryList;
			this.discountOnListPrice=discountOnListPrice;
			this.fixedPrice=fixedPrice;
			// Null member lists become empty lists, so findCampaign, equals and saveToDB can
			// iterate them without null checks.
			if(productList==null) this.productList=new ArrayList<Long>();
			if(this.categoryList==null) this.categoryList=new ArrayList<Long>();
		}

		/**
		 * A size outside 0..price_t.length-1, other than -1, gives a price of 0.0 rather than an
		 * exception.
		 */
		double getSizePrice(int size) 
		{
			// -1: no size
			if(size == -1)
				return this.price;
			if(size>=0 && size<price_t.length)
				return price_t[size];
			else
				return 0.0;
		}

	}

	
	@Override
	public boolean equals(Object o) 
	{
		HappyHours cc = (HappyHours)o;
		return happyHourlist.equals(cc.happyHourlist);
	}
	
	
	/**
	 * Result of a price lookup. When no campaign applies, enabled stays false, price stays 0.0 and
	 * descr stays null.
	 */
	public static class HappyHourInfo implements Serializable
	{
		private static final long serialVersionUID = 1L;
		
		public boolean enabled;
		public double price;
		public String descr;
		HappyHourInfo(boolean enabled, double price, String descr) {
			this.enabled=enabled;
			this.price=price;
			this.descr=descr;
		}
	}
	
	public int getCount()
	{
		if(happyHourlist==null) return 0;
		else 	
			return happyHourlist.size();
	}
	

	public static HappyHours getInstance()
	{
		if(instance==null)
		{
			instance = new HappyHours();
			instance.loadFromDB();
		}
		return instance;
	}
	
	public HappyHour addNew()
	{
		// A new happy hour has weekmask 0, so it is never active until days are set. Its campaign
		// list is null until addNewCampaign creates one.
		HappyHour hh=new HappyHour("Happy Hour "+(happyHourlist.size()+1), 0,0,0,null);
		happyHourlist.add(hh);
		return hh;
	}
	
	/**
	 * Returns as soon as an active happy hour has a matching campaign, so an earlier happy hour
	 * wins over later ones that overlap it. The time tested is the current clock, not a time
	 * attached to the item.
	 */
	public HappyHourInfo getHappyHourInfo(Product product, int size, int price, final Double unit_price)
	{ 
		HappyHourInfo hhi=new HappyHourInfo(false,0.0, null);
		long currentTimeMillis = System.currentTimeMillis();
		for(HappyHour hh:happyHourlist)
		{
			if(hh.isActive(currentTimeMillis))
			{
				HHCampaign hhc=hh.findCampaign(product.getId());
				if(hhc!=null)
				{
					hhi.descr=hhc.description;
					hhi.enabled=true;
					// Fixed-price campaigns ignore the product's own price and take the campaign
					// price for this size.
					if(hhc.fixedPrice)
						hhi.price=hhc.getSizePrice(size);
					else
					{
						// A unit_price supplied by the caller replaces the campaign's price-list
						// lookup. Example: base 8.00 with discount 25 gives 8.00 - 2.00 = 6.00; a
						// discount of 0 leaves the base price unchanged.
						double base_price = (unit_price==null) ? ProductList.getSizePrice(product, size, hhc.priceList) : unit_price ;
						hhi.price=hhc.discount!=0 ? base_price-(hhc.discount*base_price/100.0) : base_price;
					}
					return hhi;
				}
			}
		}
		return hhi;
	}

    public HHCampaign anyCampaign_(POSBillItem item)
    {
        for(HappyHour hh:happyHourlist)
        {
            // itemTimestamp is in seconds; multiplying by 1000 gives the milliseconds that
            // isActive expects.
            if(hh.isActive(item.itemTimestamp*1000L))
            {
                HHCampaign hhc=hh.findCampaign(item.itemId);
                if (hhc != null)
                    return hhc;
            }
        }
        return null;
    }

    /**
     * Reports false when the shared instance has not been loaded yet, and does not trigger a load.
     */
    public static boolean anyCampaign(POSBillItem item) {
        if(instance == null)
            return false;

        return instance.anyCampaign_(item)!=null;
    }
	
	// salvataggio in DB
	public void saveToDB(Context ctx) 
	{
		// Child tables are emptied before their parents, and everything is rebuilt from memory.
		// Row ids change on every save, so campaign links must come from the ids that insert
		// returns during this save.
		Static.dataBase.delete("hh_products", null, null);
		Static.dataBase.delete("hh_categories", null, null);
		Static.dataBase.delete("hh_campaign", null, null);
		Static.dataBase.delete("happy_hour", null, null);	
		for(HappyHour hh:happyHourlist)
		{
			ContentValues cv=new ContentValues();
			cv.put("happy_hour_name", hh.name);
			cv.put("happy_hour_start", hh.start);
			cv.put("happy_hour_end", hh.end);
			cv.put("happy_hour_week_mask", hh.weekmask);
			// The new row id links each campaign row to this happy hour.
			long  happyHourId=Static.dataBase.insert("happy_hour", null, cv);
			if(hh.campaignList!=null)
			{
				for(HHCampaign ca: hh.campaignList)
				{
					// The same ContentValues object is reused, so it is cleared before each row;
					// otherwise columns from the previous table would leak into this insert.
					cv.clear();
					cv.put("hh_campaign_hh_id", happyHourId);
					cv.put("hh_campaign_description", ca.description);
					cv.put("hh_campaign_discount_on_list_price", ca.discountOnListPrice ? 1 : 0);
					cv.put("hh_campaign_price_list", ca.priceList);
					cv.put("hh_campaign_fixed_price", ca.fixedPrice ? 1 : 0);
					cv.put("hh_campaign_discount", ca.discount);
					cv.put("hh_campaign_price", ca.price);
					// Only the first six per-size prices are stored, one column each.
					cv.put("hh_campaign_price_t1", ca.price_t[0]);
					cv.put("hh_campaign_price_t2", ca.price_t[1]);
					cv.put("hh_campaign_price_t3", ca.price_t[2]);
					cv.put("hh_campaign_price_t4", ca.price_t[3]);
					cv.put("hh_campaign_price_t5", ca.price_t[4]);
					cv.put("hh_campaign_price_t6", ca.price_t[5]);
					long campaignId=Static.dataBase.insert("hh_campaign", null, cv);
					for(long productId: ca.productList)
					{
						cv.clear();
						cv.put("hh_product_campaign_id", campaignId);
						cv.put("hh_product_id", productId);
						Static.dataBase.insert("hh_products", null, cv);
					}
					for(long categoryId: ca.categoryList)
					{
						cv.clear();
						cv.put("hh_category_campaign_id", campaignId);
						cv.put("hh_category_id", categoryId);
						Static.dataBase.insert("hh_categories", null, cv);
					}				}
			}
		}
		// Other parts of the app are notified only after every row has been written.
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_HAPPY_HOURS_CHANGE);
		Utils.genericConfirmation(ctx, R.string.save_done, 2, 0);
	}
	
	public void loadFromDB() 
	{
		// Clears the list first, so calling this again replaces the list instead of adding
		// duplicates.
		happyHourlist.clear();
		Cursor c = Static.dataBase.query("happy_hour", null, null, null, null, null, null);
		while(c.moveToNext())
		{
			ArrayList<HHCampaign> campaignList=new ArrayList<HHCampaign>();
			// Campaigns are selected by the parent happy hour's _id, then products and categories
			// by each campaign's _id. This mirrors the links that saveToDB writes.
			Cursor campaignCursor = Static.dataBase.query("hh_campaign", null, "hh_campaign_hh_id="+c.getLong(c.getColumnIndex("_id")), null, null, null, null);
			while(campaignCursor.moveToNext())
			{
				ArrayList<Long> productList=new ArrayList<Long>();
				ArrayList<Long> categoryList=new ArrayList<Long>();
				Cursor memberCursor=Static.dataBase.query("hh_products", null, "hh_product_campaign_id="+campaignCursor.getLong(campaignCursor.getColumnIndex("_id")), null, null, null, null);
				while(memberCursor.moveToNext())
				{
					productList.add(memberCursor.getLong(memberCursor.getColumnIndex("hh_product_id")));
				}
				// Each nested cursor is closed before the next query reuses the variable, so one
				// cursor stays open per level.
				memberCursor.close();
				memberCursor=Static.dataBase.query("hh_categories", null, "hh_category_campaign_id="+campaignCursor.getLong(campaignCursor.getColumnIndex("_id")), null, null, null, null);
				while(memberCursor.moveToNext())
				{
					categoryList.add(memberCursor.getLong(memberCursor.getColumnIndex("hh_category_id")));
				}
				memberCursor.close();
				// Rebuilds the six-entry per-size price array from columns t1 to t6, matching the
				// order used when saving.
				double price_t[]=new double[6];
				price_t[0]= campaignCursor.getDouble(campaignCursor.getColumnIndex("hh_campaign_price_t1"));
				price_t[1]= campaignCursor.getDouble(campaignCursor.getColumnIndex("hh_campaign_price_t2"));
				price_t[2]= campaignCursor.getDouble(campaignCursor.getColumnIndex("hh_campaign_price_t3"));
				price_t[3]= campaignCursor.getDouble(campaignCursor.getColumnIndex("hh_campaign_price_t4"));
				price_t[4]= campaignCursor.getDouble(campaignCursor.getColumnIndex("hh_campaign_price_t5"));
				price_t[5]= campaignCursor.getDouble(campaignCursor.getColumnIndex("hh_campaign_price_t6"));

				HHCampaign ca=new HHCampaign(
						campaignCursor.getString(campaignCursor.getColumnIndex("hh_campaign_description")), 
						campaignCursor.getInt(campaignCursor.getColumnIndex("hh_campaign_price_list")), 
						campaignCursor.getInt(campaignCursor.getColumnIndex("hh_campaign_discount")),
						campaignCursor.getDouble(campaignCursor.getColumnIndex("hh_campaign_price")),
						price_t,
						productList,
						categoryList,
						campaignCursor.getInt(campaignCursor.getColumnIndex("hh_campaign_discount_on_list_price"))!=0, 
						campaignCursor.getInt(campaignCursor.getColumnIndex("hh_campaign_fixed_price"))!=0);
				campaignList.add(ca);
			}
			campaignCursor.close();
			HappyHour hh=new HappyHour(c.getString(c.getColumnIndex("happy_hour_name")), 
					c.getInt(c.getColumnIndex("happy_hour_week_mask")), 
					c.getInt(c.getColumnIndex("happy_hour_start")), 
					c.getInt(c.getColumnIndex("happy_hour_end")), 
					campaignList);

			happyHourlist.add(hh);
		}
		c.close();
	}
}
