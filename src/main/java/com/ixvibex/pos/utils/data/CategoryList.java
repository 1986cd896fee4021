/*
 * Holds an ordered list of Category rows loaded through CategoryService and answers lookups by
 * position, id and name, walks the father/child tree built from each category's father id, and
 * offers static helpers that pick a VAT item or product type from one of three per-category slots
 * chosen by a preference. A second mode serves one room: the room constructors set roomId and an
 * inner categoryList, and loadSelectedRoomCategories reads the room's chosen ids from the
 * room_category table into selectedCategories. addSelectedCategory and removeSelectedCategory edit
 * that selection in memory, and createOrUpdateCategories writes the difference back and reloads
 * it, so the selection must be loaded first for the diff to be right.
 */
package com.ixvibex.pos.utils.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Vat;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.vat.VatService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class CategoryList {
	/**
	 * Backing list for every position-based accessor; the populate overloads with four or one
	 * arguments clear and refill it, while the room-mode populate fills categoryList instead.
	 */
	public ArrayList<Category> clist = new ArrayList<Category>();
	
	public CategoryList() {
		// Ordered by name (order 0), enabled categories only, visibility not filtered, active
		// only.
		populate(0, true, false, true);
	}

	public CategoryList(int order) {
		// Any order value other than 0 sorts by category_index; enabled and visible are not
		// filtered, active only.
		populate(order, false, false, true);
	}

	/**
	 * Crea una {@link CategoryList} relativa alla lista di categorie
	 * possibili per una stanza con {@code roomId} passato per parametro.
	 * Internamente viene impostato l'id di stanza e viene popolata la
	 * {@link #categoryList} con le categorie associate alla stanza, o con
	 * tutte le categorie se la stanza non ne ha associate
	 * @param roomId id di stanza
	 * @param order 0 per ordinare per nome, altrimenti per index
	 * @param enabledOnly mostra solo le abilitate
	 * @param visibleOnly mostra solo le visibili
	 */
	public CategoryList(int roomId, int order, boolean enabledOnly, boolean visibleOnly) {
		this.roomId = roomId;
		// The inner list starts empty so the three-argument populate can fill it with the room's
		// categories; this object's own clist stays empty.
		this.categoryList = new CategoryList(new ArrayList<>());
		populate(order, enabledOnly, visibleOnly);
	}

	public CategoryList(int order, boolean enabledOnly, boolean visibleOnly) {
		// Same filters as the room constructor but with no room, so clist holds every matching
		// active category.
		populate(order, enabledOnly, visibleOnly, true);
	}
	
	public CategoryList(ArrayList<Category> clist) {
		// Uses the passed list as clist itself, without copying, so later changes through either
		// reference are shared; no database query is made.
		this.clist = clist;
	}

	public CategoryList(boolean activeOnly) {
		// Loads by name with enabled only; passing false drops the active filter.
		populate(0, true, false, activeOnly);
	}


	/** item separator used to parse the string values concatenated by room id and category id */
	private static Character ITEMS_SEPARATOR 						= ',';
	/** label of column containing categories ids values associated for each room */
	private static String COLUMN_SELECTED_CATEGORY_IDS 	= "selected_category_ids";
	/** id of room for which you want to get the list of categories */
	private int roomId;
	/** list of category ids related to room of Id */
	private List<CategoryId> selectedCategories = new ArrayList<>();
	/** list of all categories */
	public CategoryList categoryList;

	/**
	 * Crea la lista di categorie selezionate per una determinata
	 * stanza {@code roomId}
	 */
	public CategoryList(boolean exRoomCategory, int roomId) {
		// The inner list is filled by the no-argument constructor (enabled, active, by name)
		// before the selection is read, because a room with no saved selection is seeded from that
		// list.
		this.roomId = roomId;
		this.categoryList = new CategoryList();
		loadSelectedRoomCategories();
	}

	/**
	 * Removes only the first entry whose id matches; ids are compared with Objects.equals so boxed
	 * values compare by value.
	 */
	public CategoryList removeCategory(Category category_) {
		
		if(category_==null)
			return this;
		
		int count=0;
		
		for(Category c_: clist) {
			if(Objects.equals(c_.getId(), category_.getId()))
				break;
			count++;
		}
		// count equals size only when the loop ran out without a match, so nothing is removed in
		// that case.
		if(count!=clist.size())
			clist.remove(count);
		
		return this;
	}
	
	
	/**
	 * Removes every descendant of the category, found through the database rather than clist, but
	 * keeps the category itself.
	 */
	public CategoryList removeChildrenCategory(Category category_) {
		
		if(category_==null)
			return this;
		
		HashMap<Long,Boolean> childList = getChildrenCategory(category_.getId());

		// Walking backwards keeps the indexes still to be visited valid after each remove.
		for(int count_=clist.size()-1;count_>=0;count_--)
			if(childList.get(clist.get(count_).getId())!=null)
				clist.remove(count_);

		return this;
	}
	
	
	/**
	 * Returns a map used as a set: every id found below the given category maps to true.
	 */
	private HashMap<Long,Boolean> getChildrenCategory(long index){

		HashMap<Long,Boolean> childIndexList = new HashMap<>();
		getChildrenCategory(index, childIndexList);
		
		return childIndexList; 
	}
	
	
	/**
	 * Depth-first walk over the database rows whose father id is index; the map also serves as the
	 * visited set, so an id already seen is neither stored again nor expanded, which stops the
	 * walk if father links loop.
	 */
	private void getChildrenCategory(long index, HashMap<Long,Boolean> childIndexList){
		
		List<Category> list = CategoryService.INSTANCE.GetCategoryByFatherId((int)index);
		
		for(Category category_: list){

			long indexProcessed = category_.getId();
			
			if(childIndexList==null)
				return;
			
			if(childIndexList.get(indexProcessed)==null){
				childIndexList.put(indexProcessed, true);
				
				getChildrenCategory(indexProcessed, childIndexList);
			}
		}
	} 
	
	public void add(Category item) {
		clist.add(item);
	}

	public void add(int pos, Category item) {
		clist.add(pos, item);
	}
	
	public void clear() {
		clist.clear();
	}
	
	/**
	 * True as soon as any entry has a father id above zero, i.e. the list holds more than one tree
	 * level.
	 */
	public boolean isMultiLevel() {
		for(Category c_: clist)
			if(c_.getFatherId()>0)
				return true;
		
		return false;
	}
	
	
	
	/**
	 * A category is a leaf when no entry in clist names it as father; entries outside clist are
	 * not consulted.
	 */
	public boolean isLeaf(Category category_) {
		
		for(Category c_: clist)
			if(c_.getFatherId().intValue()==category_.getId().intValue())
				return false;
		
		return true;
	}
	
	
	public int populate(int orderSet) {
		return populate(orderSet, false, false, true);
	}
	
	/**
	 * Returns the number of categories loaded, which is also the new size of clist.
	 */
	public int populate(int orderSet, boolean enableOnly, boolean visibleOnly, boolean activeOnly) {
		clear();
		List<Category> listOfCategories = getListOfCategories(orderSet, enableOnly, visibleOnly, activeOnly);

		for (Category category:listOfCategories) {
			add(category);
		}

		return listOfCategories.size();
	}

	/**
	 * The booleans reach the service as 1 or 0; orderSet 0 passes category_name as the sort
	 * column, any other value category_index.
	 */
	public List<Category> getListOfCategories(int orderSet, boolean enableOnly, boolean visibleOnly, boolean activeOnly) {
		List<Category> listOfCategories;
		if(orderSet==0)
			listOfCategories = CategoryService.INSTANCE.GetCategoryEnableVisibleActiveByParameters(activeOnly ? 1 : 0, enableOnly ?1 : 0 ,visibleOnly ?1: 0, "category_name");
		else
			listOfCategories = CategoryService.INSTANCE.GetCategoryEnableVisibleActiveByParameters(activeOnly ? 1 : 0, enableOnly ?1 : 0, visibleOnly ?1: 0, "category_index");
		return listOfCategories;
	}

	public ArrayList<String> getNames() {
		ArrayList<String> names = new ArrayList<>();
		for (int i=0; i<clist.size(); i++)
		{
			// A null name becomes an empty string so positions in the returned list match
			// positions in clist.
			names.add((clist.get(i).getName()!=null)?clist.get(i).getName():"");
		}
		return names;
	}

	/**
	 * Exact, case-sensitive match on the name; the first match wins and null comes back when none
	 * matches.
	 */
	public Category get(String name){
		for(Category categorySelected : clist){
			if(categorySelected.getName().equals(name)){
				return categorySelected;
			}
		}
		return null;
	}
	
	
	/**
	 * Checks the database, not clist, so categories left out by the filters still count.
	 */
	public static boolean exist(String name){
		Category categorySelected = CategoryService.INSTANCE.GetCategoryByName(name);
		if(categorySelected != null){
			return true;
		}
		return false;
	}

	/**
	 * getId() is unboxed for the comparison, so ids compare by value.
	 */
	public Category getCategory(long componentNumber){
		for (Category categorySelected : clist) {
			if (categorySelected.getId() == componentNumber) {
				return categorySelected;
			}
		}
		return null;
	}
	
	public Category get(int pos) {
		return clist.get(pos);
	}
	public long getId(int pos) {
		return clist.get(pos).getId();
	}

	public int getIndex(int pos) {return clist.get(pos).getIndex();}

	public Double getDefaultPrice(int pos) {
		return clist.get(pos).getDefaultPrice();
	}

	public int getDefaultColor(int pos){
		return clist.get(pos).getDefaultColor();
	}

	public String getName(int pos) {
		return clist.get(pos).getName();
	}

	public String getSecondaryName(int pos) {
		return clist.get(pos).getSecondaryName();
	}

	/**
	 * Id 0 is reserved for the favorites label from resources; any other id is searched in clist
	 * and yields null when absent.
	 */
	public String getNameByIndex(long departmentId,Context ctx) {
		if(departmentId==0)
			return ctx.getResources().getString(R.string.favorites);

		for(int i=0;i<size();++i)
			if(getId(i)==departmentId)
				return getName(i);

		return null;
	}

	String getImg(int pos) {
		return clist.get(pos).getImgUrl();
	}

	/* return true if the category actually has 'richiedi variante/note' set to 1 */
	public boolean mustShowVariants(int pos) {
		// A null flag counts as off; only the value 1 turns variants on, and the same rule holds
		// for the ticketing, enabled and visible checks below.
		return (clist.get(pos).getOpenNote() != null && clist.get(pos).getOpenNote() == 1);
	}

	public boolean ticketingEnabled(int pos) {
		return (clist.get(pos).getTicketing() != null && clist.get(pos).getTicketing() == 1);
	}
	
	public boolean isEnabled(int pos) {
		return (clist.get(pos).getEnabled()!=null && clist.get(pos).getEnabled()==1);
	}
	
	public boolean isVisible(int pos) {
		return (clist.get(pos).getVisible()!=null && clist.get(pos).getVisible()==1);
	}

	/**
	 * Id -1 is always treated as visible; an id not in clist is not visible.
	 */
	public boolean isVisibleById(long id) {
	
		if(id==-1)
			return true;
		
		for(int count=0;count<size(); ++count)
			if(getId(count)==id){
				if ((clist.get(count).getVisible()!=null && clist.get(count).getVisible()==1))
					return true;
				else
					return false;
			}
		return false;
	}
	
	/**
	 * Returns 0 when no entry is visible.
	 */
	public long firstVisible() {
		for(int i=0; i<size(); ++i) {
			if(isVisible(i))
				return getId(i);
		}
		return 0;
	}

	public int size() {
		return clist.size();
	}
	
	public Category findCategoryById(long id) {
		for(int i=0; i<size(); ++i) {
			if(getId(i) == id) {
				return clist.get(i);
			}
		}
		
		return null;
	}

	public boolean validIndexTotal(int index) {
		return validIndexTotal(index,-1);
	}

	/**
	 * Checks an index against every category in the database: it is valid only when no other
	 * category already uses it. departmentId excludes that category so an edit can keep its own
	 * index, and -1 excludes nothing; e.g. with category 5 holding index 3, validIndexTotal(3, 5)
	 * is true and validIndexTotal(3) is false.
	 */
	public  boolean validIndexTotal(int index, long departmentId)
	{
		List<Category> indexList = CategoryService.INSTANCE.GetAllCategoriesByName();

		Iterator<Category> iterator =  indexList.listIterator();
		while(iterator.hasNext())
		{
			Category categorySelected = iterator.next();
			long idProcessed = categorySelected.getId();

			if(departmentId==-1 || departmentId != idProcessed)
				if(categorySelected.getIndex() == index)
					return false;
		}

		return true;
	}

	/**
	 * Case-insensitive comparison against the names in clist only; the loop runs to the end, but
	 * any single match makes the result false.
	 */
	public boolean validName(String name){
		boolean valid = true;

		for(int i=0; i<size();++i){
			String categoryName = getName(i);
			if(categoryName.toLowerCase().equals(name.toLowerCase()))
				valid = false;
		}

		return valid;
	}

	public static boolean categoryExists(int id) {
		if (CategoryService.INSTANCE.GetCategory(id) != null) {
			return true;
		}
		return false;
	}

	public static int[] getCategoryColors(Context ctx) {
        return new Colors(ctx).getColorArray();
	}

	/**
	 * Roots are the entries whose father id is 0.
	 */
	public ArrayList<Category> getFirstAncestorsList(){
		ArrayList<Category> returnedList = new ArrayList<Category>();
		Category category_ = null;

		for(Iterator<Category> iter = 	clist.iterator();iter.hasNext();){ 
			category_	=	iter.next();

			if(category_.getFatherId()==0)
				returnedList.add(category_);
		}

		return returnedList;
	}


	/**
	 * Appends to the caller's list the ids of categories in clist whose father is id; with direct
	 * false it recurses depth-first so grandchildren follow each child. The father links are
	 * expected to form a tree, as there is no visited set here.
	 */
	public ArrayList<Long> getDescendents(long id, ArrayList<Long> list, boolean direct)
	{
		Category category = null;

		for(Iterator<Category> iter = 	clist.iterator();iter.hasNext();)
		{ 
			category = iter.next();

			if(category.getFatherId()==null)
				continue;

			if(category.getFatherId()==id)
			{
				// uso Long delle java.lang
				list.add(new Long(category.getId()));

				if(direct==false)
					getDescendents(category.getId(), list, direct);
			}
		}

		return list;
	}

	public ArrayList<Long> getDescendentsList(long indexProcessed, boolean direct){

		ArrayList<Long> list = new ArrayList<Long>();
		getDescendents(indexProcessed, list, direct);

		return list;
	}

	/**
	 * Finds the father of id and appends it, then with direct false repeats from that father, so
	 * ids come nearest first. E.g. A(1, father 0) > B(2, father 1) > C(3, father 2):
	 * getAncestors(3) adds 2, then 1, then stops because no category has id 0. The id must be
	 * present in clist, since its father id is read from the found entry.
	 */
	public ArrayList<Long> getAncestors(long id, ArrayList<Long> list, boolean direct)
	{
		Category category = null;

		for(Iterator<Category> iter = 	clist.iterator();iter.hasNext();)
		{
			category = iter.next();

			Category category_father = findCategoryById(id);

			if(category.getId().intValue()==category_father.getFatherId().intValue())
			{
				// uso Long delle java.lang
				list.add(new Long(category.getId()));

				if(direct==false)
					getAncestors(category.getId(), list, direct);
			}
		}

		return list;
	}
	
	public ArrayList<Long> getAncestorsList(long indexProcessed, boolean direct){

		ArrayList<Long> list = new ArrayList<Long>();
		getAncestors(indexProcessed, list, direct);

		return list;
	}

	/**
	 * Return true if at least one category in the list has the given category as father
	 * 
	 * @param categoryId to be checked
	 * @return true if the category has at least one child, false otherwise
	 */
	public boolean hasDescendents(long categoryId){

		for(Iterator<Category> iter = 	clist.iterator(); iter.hasNext();){
			Category category = iter.next();

			if(category.getFatherId() == null)
				continue;

			if(category.getFatherId() == categoryId)
				return true;
		}

		return false;
	}
	
	/**
	 * Keeps only direct children of the given id, in clist order, sharing the same Category
	 * objects.
	 */
	public CategoryList filterForFather(long indexProcessed){
		
		ArrayList<Long> descendentsList = getDescendentsList(indexProcessed,true);
		
		ArrayList<Category> returnedCategoryList = new ArrayList<Category>();
		
		Category category = null;

		for(Iterator<Category> iter = 	clist.iterator();iter.hasNext();){ 
			category	=	iter.next();

			if(descendentsList.contains(category.getId()))
				returnedCategoryList.add(category);
		}
		
		return new CategoryList(returnedCategoryList);
	}
	
	
	/**
	 * Return the current category list without null entries
	 */
	public CategoryList filterForEmpty(){
		ArrayList<Category> filteredCategoryList = new ArrayList<Category>();
	
		for(Category category:clist){
			if(category!=null)
				filteredCategoryList.add(category);
		}
		return new CategoryList(filteredCategoryList);
	}


	/**
	 * Ignores clist entirely and wraps the service's list of categories that have no products.
	 */
	public CategoryList filterCategoriesWithoutProducts()
	{
		ArrayList<Category> filteredCategoryList = (ArrayList<Category>) CategoryService.INSTANCE.GetAllWithoutProductsAssociated();
		return new CategoryList(filteredCategoryList);
	}
	
	/**
	 * Same test as isLeaf with the result inverted.
	 */
	boolean hasChildren(Category c_) {

		for(Category c : clist)
			if(c.getFatherId().intValue()==c_.getId().longValue())
				return true;
		return false;
	}
	
	/**
	 * The preference picks slot 1, 2 or 3 (default 1) of the category's VAT indexes.
	 */
	public static VatItem getFrontendVat(long departmentId){
		int vatIndex = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FRONTEND_BILL_VAT, 1);
		return getCustomVAT(departmentId,vatIndex);
	}
	
	// product type of the category for the front-end bill VAT setting
	public static int getFrontendProductType(long departmentId){ 
		Category category = CategoryService.INSTANCE.GetCategory(departmentId);
		int vatIndex = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FRONTEND_BILL_VAT, 1);
		
		if (category != null) {
			int[] allTypes = new int[]{
					category.getType(),
					category.getType2(),
					category.getType3() };

			// vatIndex is used as a 1-based slot, so the preference must be 1 to 3. E.g.
			// preference 2 with type2 set to -1 falls back to type, the first slot.
			int chosenType = allTypes[vatIndex-1];
			// for local configurations of productType != default productType
			// if nothing is set, the default type tax is ALWAYS used
			if(chosenType == -1) {
				chosenType = allTypes[0];
			}
			return chosenType;
		}
		else
			return 0;
	}
	
	/**
	 * A missing category leaves index 0, which isVatFree treats as VAT-free; a slot holding -1
	 * falls back to the first slot.
	 */
	private static VatItem getCustomVAT(long deptId, int vatIndex){
		Category department = CategoryService.INSTANCE.GetCategory(deptId);
		int categoryVatIndex = 0;
		
		if (department != null) {
			int[] allIndexes = new int[]{
				department.getVatIndex(),
				department.getVatIndex2(),
				department.getVatIndex3() };

			categoryVatIndex = allIndexes[vatIndex-1];
			// for local configurations of vatIndex != default vat
			// if nothing is set, the primary default vat INDEX is selected (vat 1)
			if(categoryVatIndex == -1)
				categoryVatIndex = allIndexes[0];
		}
		return VatTable.C().getVatItemByIndex(categoryVatIndex);
	}

	/**
	 * Only the first VAT index slot is used here; if the service lookup throws a
	 * NullPointerException, or the category is missing, the first VAT returned by GetVats is used
	 * instead.
	 */
	public static VatItem getVATbyCategoryIndex(long cindex){
		Category category = CategoryService.INSTANCE.GetCategory(cindex);

		Vat vat;

		if(category != null) {
			

			try
			{

				vat = VatService.INSTANCE.GetVatByCategoryIndex(category.getVatIndex());
			}
			catch(NullPointerException e)
			{
				Log.d("CategoryList", e.getMessage());
				List<Vat> listVat= VatService.INSTANCE.GetVats();
				vat=listVat.get(0);
			}
		} else {
			List<Vat> listVat= VatService.INSTANCE.GetVats();
			vat=listVat.get(0);
		}

		VatItem vi = null;
		if (vat != null) {
			vi = VatItem.C();
			// intValue() drops any fraction before dividing, so a stored value of 22 gives 0.22
			// while the percentage string keeps the full value.
			vi.vatValue = vat.getValue().intValue()/100.0f;
			vi.vatIndex = vat.getIndex();
			vi.vatDescriptor = vat.getDescription();
			vi.vatPercentage = vat.getValue().toString();
		}
		return  vi;
	}

	/**
	 * Returns 0 when no category has that name.
	 */
	public static long getDeptByName(String cname) {
		Category category = CategoryService.INSTANCE.GetCategoryByName(cname);		
		if(category != null) 
			return category.getId();
		else 
			return 0;
	}

	/**
	 * Decides using the slot chosen by Configs.defaultBillVAT rather than a preference; a missing
	 * category also counts as VAT-free. E.g. slots {0, 4, -1} with defaultBillVAT 3 gives -1,
	 * which falls back to slot 1, value 0, so the result is true.
	 */
	public static boolean isVatFree(long cindex) {
		Category category = CategoryService.INSTANCE.GetCategory(cindex);
		int vatIndex = 0;

		if (category != null) {
			int[] allIndexes = new int[] {
				category.getVatIndex(),
				category.getVatIndex2(),
				category.getVatIndex3() };
			
			vatIndex = allIndexes[Configs.defaultBillVAT-1];
			if(vatIndex == -1)
				vatIndex = allIndexes[0];
		}
		
		return (vatIndex==0);
	}

	/**
	 * Preference 1 returns type, 2 returns type2, and any other value returns type3; unlike the
	 * frontend version, -1 in a slot is returned as it is, and a missing category gives 1.
	 */
	public static int getTableServiceProductType(long idCategoria) {
		Category category = CategoryService.INSTANCE.GetCategory(idCategoria);
		if (category != null) {
			int vatIndex = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TABLE_BILL_VAT, 1);

			if(vatIndex == 1)
				return category.getType();

			if(vatIndex == 2)
				return category.getType2();

			return category.getType3();
		}
		return 1;
	}

	public static int getTakeAwayProductType(long idCategoria) {
		Category category = CategoryService.INSTANCE.GetCategory(idCategoria);
		// As in the table service version, a missing category returns product type 1.
		if (category == null)
			return 1;
		int vatIndex = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TAKEAWAY_BILL_VAT, 1);

		if(vatIndex == 1)
			return category.getType();

		if(vatIndex == 2)
			return category.getType2();

		return category.getType3();
	}

	public static boolean getTicketingByCategoryIndex(long cindex) {
		Category category = CategoryService.INSTANCE.GetCategory(cindex);
		// A null ticketing value on an existing category counts as not enabled.
		return category != null && category.getTicketing() != null && (category.getTicketing() == 1);
	}

	/**
	 * Same slot selection as the frontend VAT but with the take-away preference and a
	 * caller-supplied table.
	 */
	public static VatItem getTakeAwayVat(long departmentId, VatTable vatTable){
		int vatIndex = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TAKEAWAY_BILL_VAT, 1);
		return getCustomVAT(departmentId,vatIndex,vatTable);
	}

	public static VatItem getTableServiceVat(long departmentId, VatTable vatTable){
		int vatIndex = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_TABLE_BILL_VAT, 1);
		return getCustomVAT(departmentId,vatIndex,vatTable);
	}


	/**
	 * Unlike the two-argument version, any slot value of 0 or below falls back, first to slot 1 if
	 * it is positive, otherwise to 1, so an existing category never resolves to index 0. E.g.
	 * slots {0, -1, 4} with preference 2 gives -1, slot 1 is 0, so index 1 is used. A missing
	 * category still passes 0.
	 */
	private static VatItem getCustomVAT(long departmentId, int vatIndex,VatTable vatTable){
		Category department = CategoryService.INSTANCE.GetCategory(departmentId);
		int vatIndexDepartment = 0;

		if (department != null) {
			int[] allIndexes = new int[]{
				department.getVatIndex(),
				department.getVatIndex2(),
				department.getVatIndex3() };

			vatIndexDepartment = allIndexes[vatIndex-1];

			// for local configuration of vatIndex != default vat
			// if nothing is set, the primary default vat INDEX is selected (vat 1)
			if(vatIndexDepartment<=0)
			{
				if(allIndexes[0]>0)
					vatIndexDepartment = allIndexes[0];
				else
					vatIndexDepartment = 1;
			}
		}
		return vatTable.getVatItemByIndex(vatIndexDepartment);
	}

	/**
	 * Returns null when no category has that id; getDeptIndex below returns 0 in that case.
	 */
	public static String getName(long cindex) {
		Category category = CategoryService.INSTANCE.GetCategory(cindex);
		if(category != null)
			return category.getName();
		else
			return null;
	}

	public static int getDeptIndex(long cindex){
		Category category = CategoryService.INSTANCE.GetCategory(cindex);
		if(category != null)
			return category.getIndex();
		else
			return 0;
	}

	// currently this method retrieves the first index value not used.
	public static int suggestDepartmentCode(){
		List<Category> categories = CategoryService.INSTANCE.GetCategories();

		ArrayList<Integer> indexes = new ArrayList<>();
		for(Category categoryElement: categories) {
			indexes.add(categoryElement.getIndex());
		}

		int availableIndex = 0;
		boolean indexNotFound = true;

		while (indexNotFound){
			availableIndex++;
			if(!indexes.contains(availableIndex))
				indexNotFound = false;
		}

		return availableIndex;
	}

	public static Category getCategoryById(long id){
		return CategoryService.INSTANCE.GetCategory(id);
	}

	public static Category getCategoryByName(String name){
		Category category = new Category();
		category = CategoryService.INSTANCE.GetCategoryByName(name);
		return category;
	}

	public static List<Category> getSmartMenuCategories(){
		return CategoryService.INSTANCE.GetSmartMenuCategories();
	}

	/* --------------- Categories selection for room --------------- */

	/**
	 * @return id of room for which you have the category list associated as string
	 */
	private String getRoomId() {
		return String.valueOf(roomId);
	}

	/**
	 * Loads the ids of the active categories associated with the room.
	 * If the room has none, all categories are selected and stored in room_category.
	 *
	 * @return number of selected categories
	 */
	private int loadSelectedRoomCategories() {
		StringBuilder builder = new StringBuilder("");
		builder.append("SELECT\n");
		builder.append("  DISTINCT(room_category_room_id),\n");
		builder.append("  GROUP_CONCAT(room_category_category_id,'")
				.append(ITEMS_SEPARATOR)
				.append("') AS ").append(COLUMN_SELECTED_CATEGORY_IDS).append(" \n");
		builder.append("FROM\n");
		builder.append("        (SELECT * FROM \n");
		builder.append("                room_category\n");
		builder.append("                    ");
		builder.append("ORDER BY \n");
		builder.append("                room_category_room_id, room_category_category_id) AS rc\n");
		builder.append("INNER JOIN category_ c ON c._id = rc.room_category_category_id \n");
		builder.append("WHERE room_category_room_id = ? AND c.category_active = 1;");

		Cursor cursor = Static.dataBase.rawQuery(builder.toString(),new String[]{getRoomId()});

		// prepare field for creating new category list
		clearCategoryList();

		if(cursor.moveToNext()){
			String concatenatedIds = cursor.getString(cursor.getColumnIndex(COLUMN_SELECTED_CATEGORY_IDS));

			// first time:
			// select all categories for this room
			if(concatenatedIds == null || concatenatedIds.isEmpty()) {
				// Seeds the selection with every category in categoryList and saves it to
				// room_category, so the next load finds rows.
				selectedCategories.clear();
				for (int index = 0; index < categoryList.size(); index++) {
					long categoryId = categoryList.get(index).getId();
					selectedCategories.add(new CategoryId(categoryId));
				}

				// The local set shadows the categoryList field and holds only the ids to insert.
				Set<CategoryId> categoryList = new HashSet<>(selectedCategories); // SET categories
				String sqlMultipleInsertRoomCategories = getSqlMultipleInsertRoomCategories(categoryList);

				if (sqlMultipleInsertRoomCategories != null) {
					SQLiteStatement statement = Static.dataBase.compileStatement(sqlMultipleInsertRoomCategories);
					statement.execute();
				}

				return selectedCategories.size();
			}


			String splitVar = ITEMS_SEPARATOR.toString();
			String[] idArray = concatenatedIds.split(splitVar);
			// Pieces that do not parse as a long are skipped silently, so the count can be lower
			// than the number of pieces.
			for (String categoryIdElement : idArray) {
				try {
					long categoryId = Long.parseLong(categoryIdElement);
					selectedCategories.add(new CategoryId(categoryId));
				} catch (Exception e) {}
			}

			cursor.close();

		}

		return selectedCategories.size();
	}

	private void clearCategoryList() {
		selectedCategories.clear();
	}

	/**
	 * Maps each selected id to its Category in categoryList; an id missing from that list yields a
	 * null entry.
	 */
	public List<Category> getSelectedCategories() {
		return new ArrayList<Category>(){{
			for (CategoryId categoryId : selectedCategories) {
				add(categoryList.getCategory(categoryId.categoryId));
			}
		}};
	}

	/**
	 * First selection entry with that id, or null when the id is not selected.
	 */
	public CategoryId getSelectedItem(long id){
		for(CategoryId item : selectedCategories){
			if(item.categoryId == id)
				return item;
		}

		return null;
	}

	/**
	 * Both tree helpers search categoryList, not this object's clist, which is empty in room mode.
	 */
	public ArrayList<Long> getDescendantsCategory(long id, ArrayList<Long> list, boolean direct){
		return categoryList.getDescendents(id, list, direct);
	}

	public ArrayList<Long> getAncestorsCategory(long id, ArrayList<Long> list, boolean direct){
		return categoryList.getAncestors(id, list, direct);
	}

	/**
	 * Selects the category together with all its descendants and ancestors
	 */
	public void addSelectedCategory(long categoryId){
		// E.g. tree A > B > C: selecting B adds C as a descendant and A as an ancestor, each only
		// if not already selected.
		ArrayList<Long> descendants = new ArrayList<>();
		getDescendantsCategory(categoryId, descendants, false);
		for(Long descendantId : descendants){
			if(getSelectedItem(descendantId) == null)
				selectedCategories.add(new CategoryId(descendantId));
		}

		ArrayList<Long> ancestors = new ArrayList<>();
		getAncestorsCategory(categoryId, ancestors, false);
		for(Long ancestorId : ancestors){
			if(getSelectedItem(ancestorId) == null)
				selectedCategories.add(new CategoryId(ancestorId));
		}

		// The category itself is added without the duplicate check; the HashSet built in
		// createOrUpdateCategories collapses any duplicates before saving.
		selectedCategories.add(new CategoryId(categoryId));
	}

	/**
	 * Deselects the category and its descendants; an ancestor is deselected
	 * only when none of its descendants is still selected
	 */
	public void removeSelectedCategory(long id){
		ArrayList<Long> descendants = new ArrayList<>();
		getDescendantsCategory(id, descendants, false);
		for(Long descendantId : descendants){
			CategoryId selectedItem = getSelectedItem(descendantId);
			selectedCategories.remove(selectedItem);
		}

		ArrayList<Long> ancestors = new ArrayList<>();
		getAncestorsCategory(id, ancestors, false);
		for(Long ancestorId : ancestors){
			// The same list keeps growing across ancestors; the entries already in it are either
			// deselected or also descendants of the farther ancestor, since ancestors come nearest
			// first, so the check still gives the right answer.
			getDescendantsCategory(ancestorId, descendants, false);

			boolean hasSelectedDescendant = false;
			for(Long descendantId : descendants){
				// id itself is still selected at this point, so it is excluded; e.g. A with
				// children B and D, removing B keeps A only while D is selected.
				if(descendantId != id && selectedCategories.contains(getSelectedItem(descendantId))){
					hasSelectedDescendant = true;
					break;
				}
			}

			if(!hasSelectedDescendant){
				CategoryId selectedItem = getSelectedItem(ancestorId);
				selectedCategories.remove(selectedItem);
			}
		}

		CategoryId selectedItem = getSelectedItem(id);
		selectedCategories.remove(selectedItem);
	}

	/**
	 * Wraps a category id so that selections can be compared and stored in hash sets by value.
	 */
	private static class CategoryId{
		private long categoryId;

		public CategoryId(long categoryId) {
			this.categoryId = categoryId;
		}

		public long getCategoryId() {
			return categoryId;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			CategoryId that = (CategoryId) o;
			return categoryId == that.categoryId;
		}

		@Override
		public int hashCode() {
			String idValue = String.valueOf(categoryId);
			return idValue.hashCode();
		}
	}

	/**
	 * Stores the given categories as the selection of the room: the new ones are
	 * inserted into room_category, the ones no longer selected are deleted, then
	 * the selection is reloaded.
	 *
	 * DELETE FROM room_category WHERE room_category_room_id = {roomId} AND room_category_category_id IN (categories)
	 *
	 * @return false if the list is empty or the update fails
	 */
	public boolean createOrUpdateCategories(final List<Category> categories) {
		if(!categories.isEmpty()) {

			// The local categoryList is the set of wanted ids and shadows the field of the same
			// name.
			Set<CategoryId> categoryList = new HashSet<CategoryId>(){{
				for(Category category : categories)
					add(new CategoryId(category.getId()));
			}};

			Set<CategoryId> selectedCategory = new HashSet<>(selectedCategories);
			// Inserts are wanted minus selected and deletes are selected minus wanted: e.g.
			// selected {1, 2} and wanted {2, 3} insert 3 and delete 1, leaving 2 untouched.
			Set<CategoryId> categoryToBeAdded = new HashSet<CategoryId>(categoryList){{
				removeAll(selectedCategory);
			}};

			String sqlMultipleInsertRoomCategories = null;
			if(!categoryToBeAdded.isEmpty()){
				sqlMultipleInsertRoomCategories = getSqlMultipleInsertRoomCategories(categoryToBeAdded);
			}


			String sqlMultipleDeleteRoomCategories = null;
			Set<CategoryId> categoryToBeRemoved = new HashSet<CategoryId>(selectedCategory){{
				removeAll(categoryList);
			}};

			if(!categoryToBeRemoved.isEmpty()){
				StringBuilder builder = new StringBuilder();
				// The ids are numbers written into the statement text, so the DELETE needs no
				// bound arguments.
				builder.append("DELETE FROM room_category WHERE room_category_room_id = ")
						.append(getRoomId()).append(" AND ")
						.append("room_category_category_id")
						.append(" IN ");

				Iterator<CategoryId> iterator = categoryToBeRemoved.iterator();
				builder.append("(");
				while(iterator.hasNext()){
					String categoryId = String.valueOf(iterator.next().categoryId);
					builder.append(categoryId);
					if(iterator.hasNext())
						builder.append(", ");
					else
						builder.append(");");
				}

				sqlMultipleDeleteRoomCategories = builder.toString();
			}

			// Insert query and delete query are both null --> nothing to do
			if(sqlMultipleDeleteRoomCategories == null && sqlMultipleInsertRoomCategories == null)
				return true;


			// Run query
			try {
				// Delete, insert and reload share one transaction; when any step throws,
				// endTransaction runs without the success mark, so Android rolls the changes back
				// and false is returned.
				Static.dataBase.beginTransaction();

				if(sqlMultipleDeleteRoomCategories != null)
					Static.dataBase.execSQL(sqlMultipleDeleteRoomCategories);
				if (sqlMultipleInsertRoomCategories != null)
					Static.dataBase.compileStatement(sqlMultipleInsertRoomCategories).execute();

				// Reloading inside the transaction makes selectedCategories match the rows just
				// written before they are committed.
				loadSelectedRoomCategories();

				Static.dataBase.setTransactionSuccessful();
			} catch (Exception e) {
				return false;
			} finally {
				Static.dataBase.endTransaction();
			}

			return true;
		}
		return false;
	}

	/**
	 * Builds one multi-row INSERT; e.g. room 4 with ids {7, 9} gives VALUES    (4 , 7),   (4 , 9);
	 * in the set's iteration order, and an empty set gives null.
	 */
	private String getSqlMultipleInsertRoomCategories(Set<CategoryId> toBeAdded) {
		StringBuilder builder = new StringBuilder();
		builder.append("INSERT INTO room_category(room_category_room_id, room_category_category_id) VALUES ");

		Iterator<CategoryId> iterator = toBeAdded.iterator();
		if(!toBeAdded.isEmpty()) {
			while (iterator.hasNext()) {
				String categoryId = String.valueOf(iterator.next().categoryId);
				builder.append("   (").append(getRoomId()).append(" , ").append(categoryId);
				if (iterator.hasNext())
					builder.append("),");
				else
					builder.append(");");
			}

			return builder.toString();
		}
		return null;
	}

	/**
	 * Fills the inner categoryList rather than clist; clearCategoryList empties only the inner
	 * list's selection, so categories already added there stay in place. The active filter is
	 * always 1.
	 */
	public int populate(int orderSet, boolean enableOnly, boolean visibleOnly) {
		categoryList.clearCategoryList();
		List<Category> listOfCategories;

		// The room's own categories are used only when at least one of them passes the enabled and
		// visible filters; otherwise every active category with the same filters is shown.
		if(hasRoomCategoriesRelationship(enableOnly, visibleOnly))
			listOfCategories = getSqlWithCategoriesRelationship(orderSet, enableOnly, visibleOnly);
		else
			listOfCategories = getSqlWithoutCategoriesRelationship(orderSet, enableOnly, visibleOnly);


		for (Category category:listOfCategories) {
			categoryList.add(category);
		}

		return listOfCategories.size();
	}

	/**
	 * Counts the room_category rows of this room that join an existing category passing the
	 * filters; any count above zero means the room-specific list is used.
	 */
	private Boolean hasRoomCategoriesRelationship(boolean enableOnly, boolean visibleOnly) {
		StringBuilder builder = new StringBuilder();
		builder.append("SELECT rc._id FROM room_category as rc INNER JOIN category_ c ON c._id = rc.room_category_category_id \n")
				.append("WHERE room_category_room_id = ")
				.append(roomId);

		if(enableOnly)
			builder.append(" AND category_enabled=1");
		if(visibleOnly)
			builder.append(" AND category_visible=1");

		String query = builder.toString();

		Cursor cursor = Static.dataBase.rawQuery(query, null);
		int count = cursor.getCount();
		cursor.close();

		return count>0;
	}

	/**
	 * Sorts by category_name when orderSet is 0, otherwise by category_index, limited to
	 * categories linked to roomId.
	 */
	private List<Category> getSqlWithCategoriesRelationship(int orderSet, boolean enableOnly, boolean visibleOnly) {
		List<Category> listOfCategories;
		if(orderSet==0)
			listOfCategories = CategoryService.INSTANCE.GetCategoryEnableVisibleActiveWithRoomTableByParameters(1, enableOnly?1:0, visibleOnly?1:0,
					"category_name", roomId);
		else
			listOfCategories = CategoryService.INSTANCE.GetCategoryEnableVisibleActiveWithRoomTableByParameters(1, enableOnly?1:0, visibleOnly?1:0,
					"category_index", roomId);

		return listOfCategories;
	}

	/**
	 * Same sort choice, over all active categories with no room restriction.
	 */
	private List<Category> getSqlWithoutCategoriesRelationship(int orderSet, boolean enableOnly, boolean visibleOnly) {
		List<Category> listOfCategories = new ArrayList<>();
		if(orderSet==0)
			listOfCategories = CategoryService.INSTANCE.GetCategoryEnableVisibleActiveByParameters(1, enableOnly?1:0, visibleOnly?1:0,
					"category_name");
		else
			listOfCategories = CategoryService.INSTANCE.GetCategoryEnableVisibleActiveByParameters(1, enableOnly?1:0, visibleOnly?1:0,
					"category_index");

		return listOfCategories;
	}

	/* --------------- End: Categories selection for room --------------- */
}
