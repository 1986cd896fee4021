/*
 * Holds one store's sync data: lists of categories, products, variants, rooms, tables and
 * production units, plus setup info and the store id. Gson reads and writes it under the
 * snake_case keys kept in the public constants. The constructor turns each null or empty list into
 * a new empty ArrayList, so an object built through it never holds a null list. It keeps a
 * non-empty list as the caller's own reference, not a copy. toString, hashCode and equals each
 * cover all eight fields.
 */
package com.ixvibex.pos.take_away.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class TASyncSchemaRev1dot7 {

	/**
	 * Text that toString prints in place of a null field.
	 */
	public static final String NULL = "<null>";
	public static final String CATEGORIES = "categories";
	public static final String PRODUCTS = "products";
	public static final String VARIANTS = "variants";
	public static final String ROOMS = "rooms";
	public static final String TABLES = "tables";
	public static final String PRODUCTION_UNITS = "production_units";
	public static final String SETUP_INFO = "setup_info";
	public static final String STORE_ID = "store_id";
	
	@SerializedName(CATEGORIES)
	@Expose
	private final List<Category> categories;
	@SerializedName(PRODUCTS)
	@Expose
	private final List<ProductTakeAway> products;
	@SerializedName(VARIANTS)
	@Expose
	private final List<ProductVariant> variants;
	@SerializedName(ROOMS)
	@Expose
	private final List<Room> rooms;
	@SerializedName(TABLES)
	@Expose
	private final List<Table> tables;
	@SerializedName(PRODUCTION_UNITS)
	@Expose
	private final List<ProductionUnit> productionUnits;
	@SerializedName(SETUP_INFO)
	@Expose
	private final SetupInfo setupInfo;
	@SerializedName(STORE_ID)
	@Expose
	private final long storeId;

	/**
	 * Only the six lists are normalised; setupInfo is stored as given and may stay null.
	 */
	public TASyncSchemaRev1dot7(List<Category> categories, List<ProductTakeAway> products, List<ProductVariant> variants, List<Room> rooms, List<Table> tables, List<ProductionUnit> productionUnits, SetupInfo setupInfo, long storeId) {
		// For example, passing Collections.emptyList() stores a fresh mutable ArrayList, because
		// isNullOrEmpty is true for it. A list with one element is stored as the same object.
		this.categories = isNullOrEmpty(categories) ? new ArrayList<>() : categories;
		this.products = isNullOrEmpty(products) ? new ArrayList<>() : products;
		this.variants = isNullOrEmpty(variants) ? new ArrayList<>() : variants;
		this.rooms = isNullOrEmpty(rooms) ? new ArrayList<>() : rooms;
		this.tables = isNullOrEmpty(tables) ? new ArrayList<>() : tables;
		this.productionUnits = isNullOrEmpty(productionUnits) ? new ArrayList<>() : productionUnits;
		this.setupInfo = setupInfo;
		this.storeId = storeId;
	}

	public List<Category> getCategories() {
		return categories;
	}

	public List<ProductTakeAway> getProducts() {
		return products;
	}

	public List<ProductVariant> getVariants() {
		return variants;
	}

	public List<Room> getRooms() {
		return rooms;
	}

	public List<Table> getTables() {
		return tables;
	}

	public List<ProductionUnit> getProductionUnits() {
		return productionUnits;
	}

	public SetupInfo getSetupInfo() {
		return setupInfo;
	}
	
	public long getStoreId() { return storeId; }
	
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Starts with the class name and the identity hash in hex, the same prefix that
		// Object.toString uses.
		sb.append(TASyncSchemaRev1dot7.class.getName()).append('@').append(Integer.toHexString(System.identityHashCode(this))).append('[');
		sb.append(CATEGORIES);
		sb.append('=');
		sb.append((((this.categories == null)?NULL:this.categories)));
		sb.append(',');
		sb.append(PRODUCTS);
		sb.append('=');
		sb.append((((this.products == null)?NULL:this.products)));
		sb.append(',');
		sb.append(VARIANTS);
		sb.append('=');
		sb.append((((this.variants == null)?NULL:this.variants)));
		sb.append(',');
		sb.append(ROOMS);
		sb.append('=');
		sb.append((((this.rooms == null)?NULL:this.rooms)));
		sb.append(',');
		sb.append(TABLES);
		sb.append('=');
		sb.append((((this.tables == null)?NULL:this.tables)));
		sb.append(',');
		sb.append("productionUnits");
		sb.append('=');
		sb.append((((this.productionUnits == null)?NULL:this.productionUnits)));
		sb.append(',');
		sb.append("setupInfo");
		sb.append('=');
		sb.append(((this.setupInfo == null)?NULL:this.setupInfo));
		sb.append(',');
		sb.append("storeId");
		sb.append('=');
		sb.append(this.storeId);
		sb.append(',');
		// Every field append ends with ',', so that last comma becomes the closing ']' and the
		// else branch is not reached here.
		if (sb.charAt((sb.length()- 1)) == ',') {
			sb.setCharAt((sb.length()- 1), ']');
		} else {
			sb.append(']');
		}
		return sb.toString();
	}
	
	public int hashCode() {
		// Standard 31-multiplier hash over setupInfo, storeId, rooms, tables, categories,
		// variants, productionUnits and products, in that order. Reordering these lines changes
		// every hash value.
		int result = 1;
		result = ((result* 31)+((this.setupInfo == null)? 0 :this.setupInfo.hashCode()));
		// Folds the 64-bit id into an int by XOR-ing its high and low halves, as Long.hashCode
		// does. For example, 1L<<32 gives (1L<<32 ^ 1), which casts to 1.
		result = ((result* 31)+((int)(this.storeId ^ (this.storeId >>> 32))));
		result = ((result* 31)+((this.rooms == null)? 0 :this.rooms.hashCode()));
		result = ((result* 31)+((this.tables == null)? 0 :this.tables.hashCode()));
		result = ((result* 31)+((this.categories == null)? 0 :this.categories.hashCode()));
		result = ((result* 31)+((this.variants == null)? 0 :this.variants.hashCode()));
		result = ((result* 31)+((this.productionUnits == null)? 0 :this.productionUnits.hashCode()));
		result = ((result* 31)+((this.products == null)? 0 :this.products.hashCode()));
		return result;
	}
	
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if ((other instanceof TASyncSchemaRev1dot7) == false) {
			return false;
		}
		TASyncSchemaRev1dot7 rhs = ((TASyncSchemaRev1dot7) other);
		// storeId is autoboxed for Objects.equals. The chain returns false at the first field that
		// differs, and each list compares element by element in order.
		return (((((((((!Objects.equals(this.storeId, rhs.storeId))||(!Objects.equals(this.setupInfo, rhs.setupInfo)))||(!Objects.equals(this.rooms, rhs.rooms)))||(!Objects.equals(this.tables, rhs.tables)))||(!Objects.equals(this.categories, rhs.categories)))||(!Objects.equals(this.variants, rhs.variants)))||(!Objects.equals(this.productionUnits, rhs.productionUnits)))||(!Objects.equals(this.products, rhs.products)))? false : true);
	}
	
	/**
	 * Shared by all six list arguments of the constructor.
	 */
	private <T> boolean isNullOrEmpty(Collection<T> collection) {
		return collection == null || collection.size() == 0;
	}

}
