/*
 * Holds one menu item line of a sales campaign as a plain value object. The constructor copies
 * every argument into its field with no checks, and callers read the fields directly, since none
 * is private.
 */
package com.ixvibex.pos.frontend.salescampaign;

class SalesCampaignMenuItem {
    public String menuType = "";
    public String menuId ="";
    public String itemIdMenu = "";
    public String itemName = "";
    public String itemNote = "";
    double quantity = 0;
    double price = 0;
    public float vatValue = 0;
    public int vatIndex = 1;

    public SalesCampaignMenuItem( String menuType, String menuId, String itemIdMenu, String itemName, String itemNote, double quantity, double price, int vatIndex, float vatValue ){
        this.menuType = menuType;
        this.menuId = menuId;
        this.itemIdMenu = itemIdMenu;
        this.itemName = itemName;
        this.itemNote = itemNote;
        this.quantity = quantity;
        this.price = price;
        this.vatIndex = vatIndex;
        this.vatValue = vatValue;
    }
}
