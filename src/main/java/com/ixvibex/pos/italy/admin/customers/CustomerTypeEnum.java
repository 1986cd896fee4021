/*
 * Defines the Italian customer types. Each type has a numeric id, a label resource and an optional
 * default destination code. Types can be looked up by id, or inferred from a destination code.
 */
package com.ixvibex.pos.italy.admin.customers;

import android.content.Context;

import com.ixvibex.pos.italy.R;

public enum CustomerTypeEnum {

    PRIVATE(0, R.string.customer_type_private_label, "0000000"),
    COMPANY(1, R.string.customer_type_company_label, null),
    PA(2, R.string.customer_type_pa_label, null),
    FOREIGN(3, R.string.customer_type_foreign_label, "XXXXXXX");

    /**
     * The default destination code is null for COMPANY and PA, whose codes are entered per
     * customer.
     */
    private CustomerTypeEnum(int cte, int labelResourceId, String defaultDestinationCode) {
        id = cte;
        this.labelResourceId = labelResourceId;
        this.defaultDestinationCode = defaultDestinationCode;
    }

    public int getId() {
        return id;
    }

    public String getLabel(Context ctx) {
        return ctx.getString(labelResourceId);
    }

    public String getDefaultDestinationCode() {
        return defaultDestinationCode;
    }

    /**
     * Returns null for a null id or an id that matches no type. The `Integer` is unboxed for the
     * comparison.
     */
    public static CustomerTypeEnum getById(Integer id) {
        if (id == null)
            return null;

        for (CustomerTypeEnum ct : CustomerTypeEnum.values()) {
            if (id == ct.getId())
                return ct;
        }

        return null;
    }

    /**
     * Inference is by value, then by length. The exact default codes are checked first, so
     * "0000000", which has 7 characters, resolves to PRIVATE rather than COMPANY. After that, any
     * 6-character code gives PA and any 7-character code gives COMPANY. Other lengths, and null,
     * give null.
     */
    public static CustomerTypeEnum calculate(String destinationCode) {
    	if (destinationCode == null)
    		return null;
    	
		if (destinationCode.equals(CustomerTypeEnum.PRIVATE.getDefaultDestinationCode()))
			return CustomerTypeEnum.PRIVATE;
		if (destinationCode.equals(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode()))
			return CustomerTypeEnum.FOREIGN;
		if (destinationCode.length() == 6)
			return CustomerTypeEnum.PA;
		if (destinationCode.length() == 7)
			return CustomerTypeEnum.COMPANY;
			
		return null;
    }

    private int id;
    private int labelResourceId;
    private String defaultDestinationCode;
}
