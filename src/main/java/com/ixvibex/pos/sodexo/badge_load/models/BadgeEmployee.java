/*
 * Describes one row of the employee badge CSV file, read through the SimpleCSV column annotations,
 * where each annotated field is matched to the header named in its annotation. Fields marked
 * mustBeSupplied = false may be empty in a row. getBadges later fills nfcId from the separate NFC
 * file when both files hold the same key, so nfcId can change after parsing.
 */
package com.ixvibex.pos.sodexo.badge_load.models;

import com.j256.simplecsv.common.CsvColumn;

public class BadgeEmployee {
	/**
	 * Required column, since it has no mustBeSupplied = false.
	 */
	@CsvColumn(columnName = "Employee_ID")
	private String employeeId;
	
	@CsvColumn(columnName = "First_Name", mustBeSupplied = false)
	private String firstName;
	
	@CsvColumn(columnName = "Last_Name", mustBeSupplied = false)
	private String lastName;

	@CsvColumn(columnName = "Employee_STATUS")
	private String employeeStatus;
	
	@CsvColumn(columnName = "Badge_ID")
	private String badgeId;

	/**
	 * Unlike the other headers, this name has a space and no underscore, and it must match the
	 * file's header text exactly.
	 */
	@CsvColumn(columnName = "Badge Type")
	private String badgeType;
	
	@CsvColumn(columnName = "Badge_STATUS")
	private String badgeStatus;
	
	@CsvColumn(columnName = "Company_CD")
	private String companyCd;
	
	@CsvColumn(columnName = "Company_DESCR", mustBeSupplied = false)
	private String companyDescr;
	
	@CsvColumn(columnName = "Cost_Center")
	private String costCenter;
	
	@CsvColumn(columnName = "Cost_Center_DESCR", mustBeSupplied = false)
	private String costCenterDescr;

	/**
	 * Optional here, because the NFC value normally comes from the second file and getBadges sets
	 * it through setNfcId, overwriting whatever this column held.
	 */
	@CsvColumn(columnName = "Esadecimale", mustBeSupplied = false)
	private String nfcId;


	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmployeeStatus(String employeeStatus) {
		this.employeeStatus = employeeStatus;
	}

	public void setBadgeId(String badgeId) {
		this.badgeId = badgeId;
	}

	public void setBadgeType(String badgeType) {
		this.badgeType = badgeType;
	}

	public void setBadgeStatus(String badgeStatus) {
		this.badgeStatus = badgeStatus;
	}

	public void setCompanyCd(String companyCd) {
		this.companyCd = companyCd;
	}

	public void setCompanyDescr(String companyDescr) {
		this.companyDescr = companyDescr;
	}

	public void setCostCenter(String costCenter) {
		this.costCenter = costCenter;
	}

	public void setCostCenterDescr(String costCenterDescr) {
		this.costCenterDescr = costCenterDescr;
	}

	public String getEmployeeId() {
		return employeeId;
	}
	
	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmployeeStatus() {
		return employeeStatus;
	}

	public String getBadgeId() {
		return badgeId;
	}

	public String getBadgeType() {
		return badgeType;
	}

	public String getBadgeStatus() {
		return badgeStatus;
	}

	public String getCompanyCd() {
		return companyCd;
	}

	public String getCompanyDescr() {
		return companyDescr;
	}

	public String getCostCenter() {
		return costCenter;
	}

	public String getCostCenterDescr() {
		return costCenterDescr;
	}

	public String getNfcId() {
		return nfcId;
	}

	/**
	 * Called by getBadges during the merge, after the CSV reader has already filled the other
	 * fields.
	 */
	public void setNfcId(String nfcId) {
		this.nfcId = nfcId;
	}

}
